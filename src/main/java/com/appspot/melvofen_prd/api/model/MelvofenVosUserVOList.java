package com.appspot.melvofen_prd.api.model;

import java.util.List;

/**
 * Model definition for MelvofenVosUserVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosUserVOList extends com.google.api.client.json.GenericJson {

  /**
   * Boxed so that a missing key stays null and is left out when the object is written back.
   */
  @com.google.api.client.util.Key
  private Integer coins;

  /**
   * Paging flag: when true, the caller can request the next page, normally by passing nextOffset.
   */
  @com.google.api.client.util.Key("has_more")
  private Boolean hasMore;

  @com.google.api.client.util.Key
  private List<MelvofenVosUserVO> items;

  /**
   * An opaque cursor kept as a string; callers should send it back unchanged rather than doing
   * arithmetic on it.
   */
  @com.google.api.client.util.Key("next_offset")
  private String nextOffset;

  /**
   * Parsed into MelvofenVosStampVO elements, and null when the key is absent from the response.
   */
  @com.google.api.client.util.Key
  private List<MelvofenVosStampVO> stamps;

  /**
   * @return value or {@code null} for none
   */
  public Integer getCoins() {
    return coins;
  }

  /**
   * @param coins coins or {@code null} for none
   */
  public MelvofenVosUserVOList setCoins(Integer coins) {
    this.coins = coins;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getHasMore() {
    return hasMore;
  }

  /**
   * @param hasMore hasMore or {@code null} for none
   */
  public MelvofenVosUserVOList setHasMore(Boolean hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosUserVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosUserVOList setItems(List<MelvofenVosUserVO> items) {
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
  public MelvofenVosUserVOList setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosStampVO> getStamps() {
    return stamps;
  }

  /**
   * @param stamps stamps or {@code null} for none
   */
  public MelvofenVosUserVOList setStamps(List<MelvofenVosStampVO> stamps) {
    this.stamps = stamps;
    return this;
  }

  /**
   * Overridden only to narrow the return type to this class for chaining.
   */
  @Override
  public MelvofenVosUserVOList set(String fieldName, Object value) {
    return (MelvofenVosUserVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosUserVOList clone() {
    return (MelvofenVosUserVOList) super.clone();
  }

}
