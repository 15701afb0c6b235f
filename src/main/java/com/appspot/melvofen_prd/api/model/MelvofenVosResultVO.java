package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosResultVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosResultVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer coins;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosDeviceVO> devices;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String message;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosStampVO> stamps;

  static {
    // looks up the null placeholder for MelvofenVosStampVO; the result is discarded
    com.google.api.client.util.Data.nullOf(MelvofenVosStampVO.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("user_info")
  private MelvofenVosUserVO userInfo;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getCoins() {
    // Boxed coin count; a missing "coins" key gives null, not zero.
    return coins;
  }

  /**
   * @param coins coins or {@code null} for none
   */
  public MelvofenVosResultVO setCoins(java.lang.Integer coins) {
    this.coins = coins;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosDeviceVO> getDevices() {
    // Device list; unlike stamps, no null placeholder is looked up for MelvofenVosDeviceVO in this
    // class.
    return devices;
  }

  /**
   * @param devices devices or {@code null} for none
   */
  public MelvofenVosResultVO setDevices(java.util.List<MelvofenVosDeviceVO> devices) {
    this.devices = devices;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getMessage() {
    return message;
  }

  /**
   * @param message message or {@code null} for none
   */
  public MelvofenVosResultVO setMessage(java.lang.String message) {
    this.message = message;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosStampVO> getStamps() {
    // Stamp list read from "stamps"; null when absent.
    return stamps;
  }

  /**
   * @param stamps stamps or {@code null} for none
   */
  public MelvofenVosResultVO setStamps(java.util.List<MelvofenVosStampVO> stamps) {
    this.stamps = stamps;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosUserVO getUserInfo() {
    // Nested user object read from "user_info"; null when the key is missing.
    return userInfo;
  }

  /**
   * @param userInfo userInfo or {@code null} for none
   */
  public MelvofenVosResultVO setUserInfo(MelvofenVosUserVO userInfo) {
    // Keeps the user object by reference.
    this.userInfo = userInfo;
    return this;
  }

  @Override
  public MelvofenVosResultVO set(String fieldName, Object value) {
    // Typed set that returns this class for chaining.
    return (MelvofenVosResultVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosResultVO clone() {
    // Narrowed clone of the whole result.
    return (MelvofenVosResultVO) super.clone();
  }

}
