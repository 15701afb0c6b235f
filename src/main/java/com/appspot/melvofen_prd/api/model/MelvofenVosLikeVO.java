package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosLikeVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosLikeVO extends com.google.api.client.json.GenericJson {

  /**
   * Boxed so that an absent count reads as null rather than zero.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer count;

  /**
   * Boolean, not boolean: a missing flag is null, and unboxing it in a condition throws.
   */
  @com.google.api.client.util.Key("is_like")
  private java.lang.Boolean isLike;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getCount() {
    return count;
  }

  /**
   * @param count count or {@code null} for none
   */
  public MelvofenVosLikeVO setCount(java.lang.Integer count) {
    this.count = count;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIsLike() {
    return isLike;
  }

  /**
   * @param isLike isLike or {@code null} for none
   */
  public MelvofenVosLikeVO setIsLike(java.lang.Boolean isLike) {
    this.isLike = isLike;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosLikeVO set(String fieldName, Object value) {
    return (MelvofenVosLikeVO) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosLikeVO clone() {
    return (MelvofenVosLikeVO) super.clone();
  }

}
