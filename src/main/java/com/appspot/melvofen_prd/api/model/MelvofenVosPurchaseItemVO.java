package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosPurchaseItemVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosPurchaseItemVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("add_time")
  private java.lang.String addTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("expire_time")
  private java.lang.String expireTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("item_count")
  private java.lang.Integer itemCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("item_id")
  private java.lang.String itemId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer period;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("target_people")
  private MelvofenVosProfileVO targetPeople;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAddTime() {
    // Time is kept as the raw string from "add_time"; no date parsing or time zone handling
    // happens in this class.
    return addTime;
  }

  /**
   * @param addTime addTime or {@code null} for none
   */
  public MelvofenVosPurchaseItemVO setAddTime(java.lang.String addTime) {
    this.addTime = addTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getExpireTime() {
    // Raw "expire_time" string, unparsed, and null when absent.
    return expireTime;
  }

  /**
   * @param expireTime expireTime or {@code null} for none
   */
  public MelvofenVosPurchaseItemVO setExpireTime(java.lang.String expireTime) {
    this.expireTime = expireTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getItemCount() {
    // Boxed count from "item_count"; a missing key gives null, not zero.
    return itemCount;
  }

  /**
   * @param itemCount itemCount or {@code null} for none
   */
  public MelvofenVosPurchaseItemVO setItemCount(java.lang.Integer itemCount) {
    this.itemCount = itemCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getItemId() {
    return itemId;
  }

  /**
   * @param itemId itemId or {@code null} for none
   */
  public MelvofenVosPurchaseItemVO setItemId(java.lang.String itemId) {
    this.itemId = itemId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPeriod() {
    // Boxed Integer read from "period"; null is possible, so unboxing needs a check first.
    return period;
  }

  /**
   * @param period period or {@code null} for none
   */
  public MelvofenVosPurchaseItemVO setPeriod(java.lang.Integer period) {
    this.period = period;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosProfileVO getTargetPeople() {
    // Nested profile object parsed from "target_people"; null when the key is absent.
    return targetPeople;
  }

  /**
   * @param targetPeople targetPeople or {@code null} for none
   */
  public MelvofenVosPurchaseItemVO setTargetPeople(MelvofenVosProfileVO targetPeople) {
    // Stores the profile reference itself, so changes to it after this call are seen on
    // serialization.
    this.targetPeople = targetPeople;
    return this;
  }

  @Override
  public MelvofenVosPurchaseItemVO set(String fieldName, Object value) {
    // Narrowed set so calls can be chained on this class.
    return (MelvofenVosPurchaseItemVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosPurchaseItemVO clone() {
    // Narrowed clone of this purchase item.
    return (MelvofenVosPurchaseItemVO) super.clone();
  }

}
