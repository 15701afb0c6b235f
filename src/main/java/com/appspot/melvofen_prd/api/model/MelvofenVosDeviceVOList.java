package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for MelvofenVosDeviceVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosDeviceVOList extends GenericJson {

  /**
   * Is there more data?
   * The value may be {@code null}.
   */
  @Key("has_more")
  private Boolean hasMore;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<MelvofenVosDeviceVO> items;

  /**
   * next page offset
   * The value may be {@code null}.
   */
  @Key("next_offset")
  private String nextOffset;

  /**
   * Is there more data?
   * @return value or {@code null} for none
   */
  public Boolean getHasMore() {
    // Null when "has_more" is absent. Callers should not unbox it without checking.
    return hasMore;
  }

  /**
   * Is there more data?
   * @param hasMore hasMore or {@code null} for none
   */
  public MelvofenVosDeviceVOList setHasMore(Boolean hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosDeviceVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosDeviceVOList setItems(List<MelvofenVosDeviceVO> items) {
    this.items = items;
    return this;
  }

  /**
   * next page offset
   * @return value or {@code null} for none
   */
  public String getNextOffset() {
    // Page offset as a string, passed back for the next request.
    return nextOffset;
  }

  /**
   * next page offset
   * @param nextOffset nextOffset or {@code null} for none
   */
  public MelvofenVosDeviceVOList setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosDeviceVOList set(String fieldName, Object value) {
    return (MelvofenVosDeviceVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosDeviceVOList clone() {
    // The cast holds because the inherited clone preserves the runtime class.
    return (MelvofenVosDeviceVOList) super.clone();
  }

}
