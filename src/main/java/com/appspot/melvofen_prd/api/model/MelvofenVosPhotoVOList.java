package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosPhotoVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosPhotoVOList extends com.google.api.client.json.GenericJson {

  /**
   * Paging flag; null when absent, so check it before unboxing.
   */
  @com.google.api.client.util.Key("has_more")
  private java.lang.Boolean hasMore;

  /**
   * Null or empty list when there are no photos on this page.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosPhotoVO> items;
  static {
    // creates the null placeholder for the list element type
    com.google.api.client.util.Data.nullOf(MelvofenVosPhotoVO.class);
  }

  /**
   * Offset is a String to be sent back as is for the next page.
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
  public MelvofenVosPhotoVOList setHasMore(java.lang.Boolean hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosPhotoVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosPhotoVOList setItems(java.util.List<MelvofenVosPhotoVO> items) {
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
  public MelvofenVosPhotoVOList setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosPhotoVOList set(String fieldName, Object value) {
    return (MelvofenVosPhotoVOList) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosPhotoVOList clone() {
    return (MelvofenVosPhotoVOList) super.clone();
  }

}
