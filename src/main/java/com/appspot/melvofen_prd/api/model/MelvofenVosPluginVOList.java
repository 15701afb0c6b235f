package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosPluginVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosPluginVOList extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("has_more")
  private java.lang.Boolean hasMore;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosPluginVO> items;

  static {
    // looks up the null placeholder for MelvofenVosPluginVO; the result is discarded
    com.google.api.client.util.Data.nullOf(MelvofenVosPluginVO.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("next_offset")
  private java.lang.String nextOffset;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getHasMore() {
    // Returns the boxed value as parsed, so a response without "has_more" yields null rather than
    // false; callers testing it directly risk an unboxing exception.
    return hasMore;
  }

  /**
   * @param hasMore hasMore or {@code null} for none
   */
  public MelvofenVosPluginVOList setHasMore(java.lang.Boolean hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosPluginVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosPluginVOList setItems(java.util.List<MelvofenVosPluginVO> items) {
    // Stores the caller's list reference as is; later changes to that list show up when this
    // object is serialized.
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getNextOffset() {
    // Opaque paging token read from "next_offset"; null when the response carries no such key.
    return nextOffset;
  }

  /**
   * @param nextOffset nextOffset or {@code null} for none
   */
  public MelvofenVosPluginVOList setNextOffset(java.lang.String nextOffset) {
    this.nextOffset = nextOffset;
    return this;
  }

  @Override
  public MelvofenVosPluginVOList set(String fieldName, Object value) {
    // Narrows the return type so chained calls keep this class; unknown names land in the generic
    // map instead of a typed field.
    return (MelvofenVosPluginVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosPluginVOList clone() {
    // Copy made by the GenericJson clone, cast back so callers need no cast of their own.
    return (MelvofenVosPluginVOList) super.clone();
  }

}
