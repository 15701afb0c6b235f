package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosTimeStatVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is transmitted over HTTP when working
 * with the melvofen.
 * </p>
 *
 */
public final class MelvofenVosTimeStatVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private Long avg;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private Long index;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private Long sum;

  /**
   * @return value or {@code null} for none
   */
  public Long getAvg() {
    // Because of @JsonString, avg travels as a JSON string such as "1500" and is parsed into a
    // Long. A plain JSON number would not match this mapping.
    return avg;
  }

  /**
   * @param avg avg or {@code null} for none
   */
  public MelvofenVosTimeStatVO setAvg(Long avg) {
    // On output the Long is written as a quoted string, for example 1500 becomes "1500". This
    // keeps 64-bit values exact for JSON readers that use doubles.
    this.avg = avg;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getIndex() {
    // The index is also a string-encoded Long and is null when the key is absent.
    return index;
  }

  /**
   * @param index index or {@code null} for none
   */
  public MelvofenVosTimeStatVO setIndex(Long index) {
    this.index = index;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getSum() {
    // The sum is string-encoded like avg. Nothing here checks that it agrees with avg.
    return sum;
  }

  /**
   * @param sum sum or {@code null} for none
   */
  public MelvofenVosTimeStatVO setSum(Long sum) {
    this.sum = sum;
    return this;
  }

  @Override
  public MelvofenVosTimeStatVO set(String fieldName, Object value) {
    // set is overridden only to narrow the return type for chained calls.
    return (MelvofenVosTimeStatVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosTimeStatVO clone() {
    // clone is overridden only to narrow the return type to this class.
    return (MelvofenVosTimeStatVO) super.clone();
  }

}
