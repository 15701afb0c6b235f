package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosModifyVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosModifyVOList extends com.google.api.client.json.GenericJson {

  /**
   * Paging flag; a missing value is null, so test it with Boolean.TRUE.equals rather than
   * unboxing.
   */
  @com.google.api.client.util.Key("has_more")
  private java.lang.Boolean hasMore;

  /**
   * One page of results; may be null or empty even when the paging fields are set.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosModifyVO> items;
  static {
    // creates the null placeholder for the list element type
    com.google.api.client.util.Data.nullOf(MelvofenVosModifyVO.class);
  }

  /**
   * Offset is a String to be sent back as is for the next page, not a number to compute with.
   */
  @com.google.api.client.util.Key("next_offset")
  private String nextOffset;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getHasMore() {
    return hasMore;
  }

  /**
   * @param hasMore hasMore or {@code null} for none
   */
  public MelvofenVosModifyVOList setHasMore(java.lang.Boolean hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosModifyVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosModifyVOList setItems(java.util.List<MelvofenVosModifyVO> items) {
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNextOffset() {
    return nextOffset;
  }

  /**
   * @param nextOffset nextOffset or {@code null} for none
   */
  public MelvofenVosModifyVOList setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosModifyVOList set(String fieldName, Object value) {
    return (MelvofenVosModifyVOList) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosModifyVOList clone() {
    return (MelvofenVosModifyVOList) super.clone();
  }

}
