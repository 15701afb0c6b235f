package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for MelvofenVosCommentVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosCommentVOList extends GenericJson {

  /**
   * more feeds
   * The value may be {@code null}.
   */
  @Key("has_more")
  private Boolean hasMore;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<MelvofenVosCommentVO> items;

  /**
   * next offset
   * The value may be {@code null}.
   */
  @Key("next_offset")
  private String nextOffset;

  /**
   * more feeds
   * @return value or {@code null} for none
   */
  public Boolean getHasMore() {
    // Boxed Boolean, so a missing "has_more" reads as null, not false.
    return hasMore;
  }

  /**
   * more feeds
   * @param hasMore hasMore or {@code null} for none
   */
  public MelvofenVosCommentVOList setHasMore(Boolean hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosCommentVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosCommentVOList setItems(List<MelvofenVosCommentVO> items) {
    this.items = items;
    return this;
  }

  /**
   * next offset
   * @return value or {@code null} for none
   */
  public String getNextOffset() {
    // Offset for the next page, passed back as a string. Null may mean the server sent no offset.
    return nextOffset;
  }

  /**
   * next offset
   * @param nextOffset nextOffset or {@code null} for none
   */
  public MelvofenVosCommentVOList setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosCommentVOList set(String fieldName, Object value) {
    return (MelvofenVosCommentVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosCommentVOList clone() {
    // The cast holds because the inherited clone preserves the runtime class.
    return (MelvofenVosCommentVOList) super.clone();
  }

}
