package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosStampVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is transmitted over HTTP when working
 * with the melvofen.
 * </p>
 *
 */
public final class MelvofenVosStampVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("add_time")
  private String addTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("is_active")
  private Boolean isActive;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("reward_coin")
  private Integer rewardCoin;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("stamp_description")
  private String stampDescription;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("stamp_id")
  private String stampId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("stamp_name")
  private String stampName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("stamp_type")
  private String stampType;

  /**
   * @return value or {@code null} for none
   */
  public String getAddTime() {
    // This is kept as the raw String from "add_time", with no date parsing in this class.
    return addTime;
  }

  /**
   * @param addTime addTime or {@code null} for none
   */
  public MelvofenVosStampVO setAddTime(String addTime) {
    this.addTime = addTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsActive() {
    // Null here means "is_active" was absent, which is different from an explicit false.
    return isActive;
  }

  /**
   * @param isActive isActive or {@code null} for none
   */
  public MelvofenVosStampVO setIsActive(Boolean isActive) {
    this.isActive = isActive;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getRewardCoin() {
    // The reward is an Integer, so a JSON number outside the int range cannot be stored in this
    // field.
    return rewardCoin;
  }

  /**
   * @param rewardCoin rewardCoin or {@code null} for none
   */
  public MelvofenVosStampVO setRewardCoin(Integer rewardCoin) {
    this.rewardCoin = rewardCoin;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStampDescription() {
    return stampDescription;
  }

  /**
   * @param stampDescription stampDescription or {@code null} for none
   */
  public MelvofenVosStampVO setStampDescription(String stampDescription) {
    this.stampDescription = stampDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStampId() {
    // The id is a String key with no format check made here.
    return stampId;
  }

  /**
   * @param stampId stampId or {@code null} for none
   */
  public MelvofenVosStampVO setStampId(String stampId) {
    this.stampId = stampId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStampName() {
    return stampName;
  }

  /**
   * @param stampName stampName or {@code null} for none
   */
  public MelvofenVosStampVO setStampName(String stampName) {
    this.stampName = stampName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStampType() {
    return stampType;
  }

  /**
   * @param stampType stampType or {@code null} for none
   */
  public MelvofenVosStampVO setStampType(String stampType) {
    this.stampType = stampType;
    return this;
  }

  @Override
  public MelvofenVosStampVO set(String fieldName, Object value) {
    // set is overridden only to narrow the return type. Unknown names are still kept in the
    // generic map.
    return (MelvofenVosStampVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosStampVO clone() {
    // clone is overridden only to narrow the return type to this class.
    return (MelvofenVosStampVO) super.clone();
  }

}
