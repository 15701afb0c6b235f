package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosReportVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosReportVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String contents;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("target_id")
  private java.lang.String targetId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String type;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getContents() {
    // Free text read from "contents"; null when absent, and no length check is made here.
    return contents;
  }

  /**
   * @param contents contents or {@code null} for none
   */
  public MelvofenVosReportVO setContents(java.lang.String contents) {
    this.contents = contents;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getTargetId() {
    // Id kept as a string, read from "target_id".
    return targetId;
  }

  /**
   * @param targetId targetId or {@code null} for none
   */
  public MelvofenVosReportVO setTargetId(java.lang.String targetId) {
    this.targetId = targetId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getType() {
    // Plain string with no enumeration, so any value is accepted and passed through as is.
    return type;
  }

  /**
   * @param type type or {@code null} for none
   */
  public MelvofenVosReportVO setType(java.lang.String type) {
    this.type = type;
    return this;
  }

  @Override
  public MelvofenVosReportVO set(String fieldName, Object value) {
    // Typed set for chaining on this report object.
    return (MelvofenVosReportVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosReportVO clone() {
    // Narrowed clone of this report.
    return (MelvofenVosReportVO) super.clone();
  }

}
