package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosModifyVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosModifyVO extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key("add_time")
  private String addTime;

  /**
   * Nested profile object; null when the key is absent.
   */
  @com.google.api.client.util.Key
  private MelvofenVosProfileVO author;

  /**
   * Opaque String payload; its format is not interpreted by this class.
   */
  @com.google.api.client.util.Key("mod_data")
  private String modData;

  @com.google.api.client.util.Key("spot_id")
  private String spotId;

  /**
   * @return value or {@code null} for none
   */
  public String getAddTime() {
    return addTime;
  }

  /**
   * @param addTime addTime or {@code null} for none
   */
  public MelvofenVosModifyVO setAddTime(String addTime) {
    this.addTime = addTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosProfileVO getAuthor() {
    return author;
  }

  /**
   * @param author author or {@code null} for none
   */
  public MelvofenVosModifyVO setAuthor(MelvofenVosProfileVO author) {
    this.author = author;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getModData() {
    return modData;
  }

  /**
   * @param modData modData or {@code null} for none
   */
  public MelvofenVosModifyVO setModData(String modData) {
    this.modData = modData;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSpotId() {
    return spotId;
  }

  /**
   * @param spotId spotId or {@code null} for none
   */
  public MelvofenVosModifyVO setSpotId(String spotId) {
    this.spotId = spotId;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosModifyVO set(String fieldName, Object value) {
    return (MelvofenVosModifyVO) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosModifyVO clone() {
    return (MelvofenVosModifyVO) super.clone();
  }

}
