package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosNewsFeedVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosNewsFeedVOList extends com.google.api.client.json.GenericJson {

  /**
   * Paging flag; null when absent, so avoid unboxing it directly.
   */
  @com.google.api.client.util.Key("has_more")
  private java.lang.Boolean hasMore;

  /**
   * Null or empty list when there are no entries on this page.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosNewsFeedVO> items;
  static {
    // creates the null placeholder for the list element type
    com.google.api.client.util.Data.nullOf(MelvofenVosNewsFeedVO.class);
  }

  /**
   * Offset is a String to be sent back as is, not a number to compute with.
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
  public MelvofenVosNewsFeedVOList setHasMore(java.lang.Boolean hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosNewsFeedVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosNewsFeedVOList setItems(java.util.List<MelvofenVosNewsFeedVO> items) {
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
  public MelvofenVosNewsFeedVOList setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosNewsFeedVOList set(String fieldName, Object value) {
    return (MelvofenVosNewsFeedVOList) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosNewsFeedVOList clone() {
    return (MelvofenVosNewsFeedVOList) super.clone();
  }

}
