package com.appspot.melvofen_prd.api.model;

import com.google.api.client.util.Data;

/**
 * Model definition for MelvofenVosSpotVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is transmitted over HTTP when working
 * with the melvofen.
 * </p>
 *
 */
public final class MelvofenVosSpotVOList extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("has_more")
  private Boolean hasMore;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosSpotVO> items;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("next_offset")
  private String nextOffset;

  static {
    // Force loading of the list element type used in JSON parsing.
    Data.nullOf(MelvofenVosSpotVO.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getHasMore() {
    // A null hasMore should be handled by callers, since only an explicit true or false comes from
    // the JSON.
    return hasMore;
  }

  /**
   * @param hasMore hasMore or {@code null} for none
   */
  public MelvofenVosSpotVOList setHasMore(Boolean hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosSpotVO> getItems() {
    // These are the spots of one page. They are parsed as MelvofenVosSpotVO, the type loaded in the
    // static block above.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosSpotVOList setItems(java.util.List<MelvofenVosSpotVO> items) {
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNextOffset() {
    // The offset is an opaque String that is passed back as it is to fetch the next page. No
    // numeric meaning is assumed here.
    return nextOffset;
  }

  /**
   * @param nextOffset nextOffset or {@code null} for none
   */
  public MelvofenVosSpotVOList setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
    return this;
  }

  /**
   * set is overridden only to narrow the return type for chaining. Unknown names go into the
   * generic map.
   */
  @Override
  public MelvofenVosSpotVOList set(String fieldName, Object value) {
    return (MelvofenVosSpotVOList) super.set(fieldName, value);
  }

  /**
   * clone is overridden only to narrow the return type to this class.
   */
  @Override
  public MelvofenVosSpotVOList clone() {
    return (MelvofenVosSpotVOList) super.clone();
  }

}
