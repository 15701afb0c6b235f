package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for MelvofenVosDeviceVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosDeviceVO extends GenericJson {

  /**
   * versionName of device
   * The value may be {@code null}.
   */
  @Key("app_version")
  private String appVersion;

  /**
   * battery 배터리 레벨 0 - 100
   * The value may be {@code null}.
   */
  @Key
  private Integer battery;

  /**
   * Battery Charging State
   * The value may be {@code null}.
   */
  @Key("battery_state")
  private String batteryState;

  /**
   * Battery Updated Time
   * The value may be {@code null}.
   */
  @Key("battery_update_time")
  private String batteryUpdateTime;

  /**
   * deviceId of device
   * The value may be {@code null}.
   */
  @Key("device_id")
  private String deviceId;

  /**
   * device level
   * The value may be {@code null}.
   */
  @Key("device_level")
  private Integer deviceLevel;

  /**
   * device type
   * The value may be {@code null}.
   */
  @Key("device_type")
  private Integer deviceType;

  /**
   * device vendor
   * The value may be {@code null}.
   */
  @Key("device_vendor")
  private String deviceVendor;

  /**
   * For Private Use
   * The value may be {@code null}.
   */
  @Key
  private String imei;

  /**
   * if device is currently in Use
   * The value may be {@code null}.
   */
  @Key("is_active")
  private Boolean isActive;

  /**
   * Application specific #OsLanguage
   * The value may be {@code null}.
   */
  @Key
  private String language;

  /**
   * get Model Name
   * The value may be {@code null}.
   */
  @Key("model_name")
  private String modelName;

  /**
   * Name of user
   * The value may be {@code null}.
   */
  @Key("nick_name")
  private String nickName;

  /**
   * OS type
   * The value may be {@code null}.
   */
  @Key("os_type")
  private String osType;

  /**
   * OsVersion of device
   * The value may be {@code null}.
   */
  @Key("os_version")
  private String osVersion;

  /**
   * android.os.Build.PRODUCT value
   * The value may be {@code null}.
   */
  @Key("product_name")
  private String productName;

  /**
   * telecom vendor
   * The value may be {@code null}.
   */
  @Key("telecom_vendor")
  private String telecomVendor;

  /**
   * Thumbnail Image of Device
   * The value may be {@code null}.
   */
  @Key("thumbnail_url")
  private String thumbnailUrl;

  /**
   * versionName of device
   * @return value or {@code null} for none
   */
  public String getAppVersion() {
    return appVersion;
  }

  /**
   * versionName of device
   * @param appVersion appVersion or {@code null} for none
   */
  public MelvofenVosDeviceVO setAppVersion(String appVersion) {
    this.appVersion = appVersion;
    return this;
  }

  /**
   * battery 배터리 레벨 0 - 100
   * @return value or {@code null} for none
   */
  public Integer getBattery() {
    // Battery level, described as 0 to 100. The range is not checked here.
    return battery;
  }

  /**
   * battery 배터리 레벨 0 - 100
   * @param battery battery or {@code null} for none
   */
  public MelvofenVosDeviceVO setBattery(Integer battery) {
    // Accepts any Integer or null. Nothing here limits it to 0 to 100.
    this.battery = battery;
    return this;
  }

  /**
   * Battery Charging State
   * @return value or {@code null} for none
   */
  public String getBatteryState() {
    return batteryState;
  }

  /**
   * Battery Charging State
   * @param batteryState batteryState or {@code null} for none
   */
  public MelvofenVosDeviceVO setBatteryState(String batteryState) {
    this.batteryState = batteryState;
    return this;
  }

  /**
   * Battery Updated Time
   * @return value or {@code null} for none
   */
  public String getBatteryUpdateTime() {
    // Raw string from "battery_update_time". It is not parsed as a date.
    return batteryUpdateTime;
  }

  /**
   * Battery Updated Time
   * @param batteryUpdateTime batteryUpdateTime or {@code null} for none
   */
  public MelvofenVosDeviceVO setBatteryUpdateTime(String batteryUpdateTime) {
    this.batteryUpdateTime = batteryUpdateTime;
    return this;
  }

  /**
   * deviceId of device
   * @return value or {@code null} for none
   */
  public String getDeviceId() {
    // Device ID, carried under the JSON key "device_id".
    return deviceId;
  }

  /**
   * deviceId of device
   * @param deviceId deviceId or {@code null} for none
   */
  public MelvofenVosDeviceVO setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * device level
   * @return value or {@code null} for none
   */
  public Integer getDeviceLevel() {
    return deviceLevel;
  }

  /**
   * device level
   * @param deviceLevel deviceLevel or {@code null} for none
   */
  public MelvofenVosDeviceVO setDeviceLevel(Integer deviceLevel) {
    this.deviceLevel = deviceLevel;
    return this;
  }

  /**
   * device type
   * @return value or {@code null} for none
   */
  public Integer getDeviceType() {
    // Plain JSON number under "device_type". It is not sent as a string.
    return deviceType;
  }

  /**
   * device type
   * @param deviceType deviceType or {@code null} for none
   */
  public MelvofenVosDeviceVO setDeviceType(Integer deviceType) {
    this.deviceType = deviceType;
    return this;
  }

  /**
   * device vendor
   * @return value or {@code null} for none
   */
  public String getDeviceVendor() {
    return deviceVendor;
  }

  /**
   * device vendor
   * @param deviceVendor deviceVendor or {@code null} for none
   */
  public MelvofenVosDeviceVO setDeviceVendor(String deviceVendor) {
    this.deviceVendor = deviceVendor;
    return this;
  }

  /**
   * For Private Use
   * @return value or {@code null} for none
   */
  public String getImei() {
    // IMEI string, passed through unchanged.
    return imei;
  }

  /**
   * For Private Use
   * @param imei imei or {@code null} for none
   */
  public MelvofenVosDeviceVO setImei(String imei) {
    this.imei = imei;
    return this;
  }

  /**
   * if device is currently in Use
   * @return value or {@code null} for none
   */
  public Boolean getIsActive() {
    // Boxed Boolean, so null means "is_active" was absent, which is not the same as false.
    return isActive;
  }

  /**
   * if device is currently in Use
   * @param isActive isActive or {@code null} for none
   */
  public MelvofenVosDeviceVO setIsActive(Boolean isActive) {
    this.isActive = isActive;
    return this;
  }

  /**
   * Application specific #OsLanguage
   * @return value or {@code null} for none
   */
  public String getLanguage() {
    return language;
  }

  /**
   * Application specific #OsLanguage
   * @param language language or {@code null} for none
   */
  public MelvofenVosDeviceVO setLanguage(String language) {
    this.language = language;
    return this;
  }

  /**
   * get Model Name
   * @return value or {@code null} for none
   */
  public String getModelName() {
    return modelName;
  }

  /**
   * get Model Name
   * @param modelName modelName or {@code null} for none
   */
  public MelvofenVosDeviceVO setModelName(String modelName) {
    this.modelName = modelName;
    return this;
  }

  /**
   * Name of user
   * @return value or {@code null} for none
   */
  public String getNickName() {
    // The JSON key is "nick_name", which differs from the Java field name.
    return nickName;
  }

  /**
   * Name of user
   * @param nickName nickName or {@code null} for none
   */
  public MelvofenVosDeviceVO setNickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  /**
   * OS type
   * @return value or {@code null} for none
   */
  public String getOsType() {
    return osType;
  }

  /**
   * OS type
   * @param osType osType or {@code null} for none
   */
  public MelvofenVosDeviceVO setOsType(String osType) {
    this.osType = osType;
    return this;
  }

  /**
   * OsVersion of device
   * @return value or {@code null} for none
   */
  public String getOsVersion() {
    return osVersion;
  }

  /**
   * OsVersion of device
   * @param osVersion osVersion or {@code null} for none
   */
  public MelvofenVosDeviceVO setOsVersion(String osVersion) {
    this.osVersion = osVersion;
    return this;
  }

  /**
   * android.os.Build.PRODUCT value
   * @return value or {@code null} for none
   */
  public String getProductName() {
    // Carries the "product_name" key, described as the Android Build.PRODUCT value.
    return productName;
  }

  /**
   * android.os.Build.PRODUCT value
   * @param productName productName or {@code null} for none
   */
  public MelvofenVosDeviceVO setProductName(String productName) {
    this.productName = productName;
    return this;
  }

  /**
   * telecom vendor
   * @return value or {@code null} for none
   */
  public String getTelecomVendor() {
    return telecomVendor;
  }

  /**
   * telecom vendor
   * @param telecomVendor telecomVendor or {@code null} for none
   */
  public MelvofenVosDeviceVO setTelecomVendor(String telecomVendor) {
    this.telecomVendor = telecomVendor;
    return this;
  }

  /**
   * Thumbnail Image of Device
   * @return value or {@code null} for none
   */
  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  /**
   * Thumbnail Image of Device
   * @param thumbnailUrl thumbnailUrl or {@code null} for none
   */
  public MelvofenVosDeviceVO setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
    return this;
  }

  /**
   * Narrows the return type for chaining. Keys that are not mapped are kept.
   */
  @Override
  public MelvofenVosDeviceVO set(String fieldName, Object value) {
    return (MelvofenVosDeviceVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosDeviceVO clone() {
    // The cast holds because the inherited clone preserves the runtime class.
    return (MelvofenVosDeviceVO) super.clone();
  }

}
