package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosWidgetVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosWidgetVO extends com.google.api.client.json.GenericJson {

  /**
   * Wire keys here match the same keys in MelvofenVosUserVO, so the same JSON property names map to
   * the same Java types in both classes.
   */
  @com.google.api.client.util.Key
  private Integer battery;

  /**
   * The string in Key is the JSON property name; changing it breaks parsing of existing responses.
   */
  @com.google.api.client.util.Key("battery_state")
  private String batteryState;

  /**
   * Kept as the raw string from the server; no time parsing is done in this class.
   */
  @com.google.api.client.util.Key("battery_update_time")
  private String batteryUpdateTime;

  /**
   * May be null when the key is absent, so unboxing it without a check throws a
   * NullPointerException.
   */
  @com.google.api.client.util.Key("is_login")
  private Boolean isLogin;

  @com.google.api.client.util.Key("nick_name")
  private String nickName;

  @com.google.api.client.util.Key("profile_url")
  private String profileUrl;

  /**
   * The identifier is held as a string exactly as it is transmitted.
   */
  @com.google.api.client.util.Key("user_id")
  private String userId;

  /**
   * @return value or {@code null} for none
   */
  public Integer getBattery() {
    return battery;
  }

  /**
   * @param battery battery or {@code null} for none
   */
  public MelvofenVosWidgetVO setBattery(Integer battery) {
    this.battery = battery;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getBatteryState() {
    return batteryState;
  }

  /**
   * @param batteryState batteryState or {@code null} for none
   */
  public MelvofenVosWidgetVO setBatteryState(String batteryState) {
    this.batteryState = batteryState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getBatteryUpdateTime() {
    return batteryUpdateTime;
  }

  /**
   * @param batteryUpdateTime batteryUpdateTime or {@code null} for none
   */
  public MelvofenVosWidgetVO setBatteryUpdateTime(String batteryUpdateTime) {
    this.batteryUpdateTime = batteryUpdateTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsLogin() {
    return isLogin;
  }

  /**
   * @param isLogin isLogin or {@code null} for none
   */
  public MelvofenVosWidgetVO setIsLogin(Boolean isLogin) {
    this.isLogin = isLogin;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNickName() {
    return nickName;
  }

  /**
   * @param nickName nickName or {@code null} for none
   */
  public MelvofenVosWidgetVO setNickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getProfileUrl() {
    return profileUrl;
  }

  /**
   * @param profileUrl profileUrl or {@code null} for none
   */
  public MelvofenVosWidgetVO setProfileUrl(String profileUrl) {
    this.profileUrl = profileUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUserId() {
    return userId;
  }

  /**
   * @param userId userId or {@code null} for none
   */
  public MelvofenVosWidgetVO setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  /**
   * Overridden only to narrow the return type to this class.
   */
  @Override
  public MelvofenVosWidgetVO set(String fieldName, Object value) {
    return (MelvofenVosWidgetVO) super.set(fieldName, value);
  }

  /**
   * The deep copy from GenericJson keeps the runtime class, so this cast cannot fail.
   */
  @Override
  public MelvofenVosWidgetVO clone() {
    return (MelvofenVosWidgetVO) super.clone();
  }

}
