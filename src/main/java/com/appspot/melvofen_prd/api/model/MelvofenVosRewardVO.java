package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosRewardVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosRewardVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("reward_coin")
  private java.lang.Integer rewardCoin;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("reward_id")
  private java.lang.String rewardId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("reward_type")
  private java.lang.String rewardType;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getRewardCoin() {
    // Boxed Integer read from "reward_coin"; null when absent, and no sign check is made.
    return rewardCoin;
  }

  /**
   * @param rewardCoin rewardCoin or {@code null} for none
   */
  public MelvofenVosRewardVO setRewardCoin(java.lang.Integer rewardCoin) {
    this.rewardCoin = rewardCoin;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getRewardId() {
    // Id read from "reward_id", kept as text.
    return rewardId;
  }

  /**
   * @param rewardId rewardId or {@code null} for none
   */
  public MelvofenVosRewardVO setRewardId(java.lang.String rewardId) {
    this.rewardId = rewardId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getRewardType() {
    // Free string read from "reward_type"; values are not restricted here.
    return rewardType;
  }

  /**
   * @param rewardType rewardType or {@code null} for none
   */
  public MelvofenVosRewardVO setRewardType(java.lang.String rewardType) {
    this.rewardType = rewardType;
    return this;
  }

  @Override
  public MelvofenVosRewardVO set(String fieldName, Object value) {
    // Typed set for chaining on this reward.
    return (MelvofenVosRewardVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosRewardVO clone() {
    // Narrowed clone of this reward.
    return (MelvofenVosRewardVO) super.clone();
  }

}
