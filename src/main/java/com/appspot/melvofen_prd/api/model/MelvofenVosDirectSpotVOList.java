package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for MelvofenVosDirectSpotVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosDirectSpotVOList extends GenericJson {

  /**
   * more data
   * The value may be {@code null}.
   */
  @Key("has_more")
  private Boolean hasMore;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<MelvofenVosDirectSpotVO> items;

  /**
   * In case of Incremental DirectSpots query
   * The value may be {@code null}.
   */
  @Key("last_updated")
  private String lastUpdated;

  /**
   * The value may be {@code null}.
   */
  @Key("next_offset")
  private String nextOffset;

  /**
   * The value may be {@code null}.
   */
  @Key("service_info")
  private List<MelvofenVosServiceInfoVO> serviceInfo;

  static {
    // keeps MelvofenVosServiceInfoVO referenced so ProGuard does not strip it
    Data.nullOf(MelvofenVosServiceInfoVO.class);
  }

  /**
   * more data
   * @return value or {@code null} for none
   */
  public Boolean getHasMore() {
    return hasMore;
  }

  /**
   * more data
   * @param hasMore hasMore or {@code null} for none
   */
  public MelvofenVosDirectSpotVOList setHasMore(Boolean hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosDirectSpotVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosDirectSpotVOList setItems(List<MelvofenVosDirectSpotVO> items) {
    this.items = items;
    return this;
  }

  /**
   * In case of Incremental DirectSpots query
   * @return value or {@code null} for none
   */
  public String getLastUpdated() {
    // Marker from "last_updated", described as used by incremental queries. Stored as a string.
    return lastUpdated;
  }

  /**
   * In case of Incremental DirectSpots query
   * @param lastUpdated lastUpdated or {@code null} for none
   */
  public MelvofenVosDirectSpotVOList setLastUpdated(String lastUpdated) {
    this.lastUpdated = lastUpdated;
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
  public MelvofenVosDirectSpotVOList setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosServiceInfoVO> getServiceInfo() {
    // Service info entries sent alongside the spot items.
    return serviceInfo;
  }

  /**
   * @param serviceInfo serviceInfo or {@code null} for none
   */
  public MelvofenVosDirectSpotVOList setServiceInfo(List<MelvofenVosServiceInfoVO> serviceInfo) {
    // Keeps the given list by reference.
    this.serviceInfo = serviceInfo;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosDirectSpotVOList set(String fieldName, Object value) {
    return (MelvofenVosDirectSpotVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosDirectSpotVOList clone() {
    // The cast holds because the inherited clone preserves the runtime class.
    return (MelvofenVosDirectSpotVOList) super.clone();
  }

}
