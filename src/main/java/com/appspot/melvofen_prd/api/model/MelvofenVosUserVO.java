package com.appspot.melvofen_prd.api.model;

import java.util.List;

/**
 * Model definition for MelvofenVosUserVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosUserVO extends com.google.api.client.json.GenericJson {

  /**
   * Boxed types are used for every field so that a key absent from the JSON stays null instead of
   * defaulting to zero or false, and a null field is left out when the object is serialized.
   */
  @com.google.api.client.util.Key
  private Integer battery;

  /**
   * The string passed to Key is the JSON property name on the wire; the Java field name can be
   * renamed freely, but changing this string changes the JSON that is read and written.
   */
  @com.google.api.client.util.Key("battery_state")
  private String batteryState;

  /**
   * Kept as a string exactly as the server sends it; this class does no date parsing, so any
   * format checks belong to the caller.
   */
  @com.google.api.client.util.Key("battery_update_time")
  private String batteryUpdateTime;

  @com.google.api.client.util.Key
  private String birthday;

  @com.google.api.client.util.Key
  private String city;

  @com.google.api.client.util.Key
  private Integer coins;

  @com.google.api.client.util.Key
  private String country;

  /**
   * Each element is parsed into MelvofenVosDeviceVO; the list may be null when the key is absent,
   * so callers must check before iterating.
   */
  @com.google.api.client.util.Key
  private List<MelvofenVosDeviceVO> devices;

  @com.google.api.client.util.Key("friend_count")
  private Integer friendCount;

  @com.google.api.client.util.Key
  private String gender;

  /**
   * A Boolean field may be true, false or null, and null means the key was absent, so callers
   * should not unbox it without checking.
   */
  @com.google.api.client.util.Key("is_login")
  private Boolean isLogin;

  @com.google.api.client.util.Key("is_message_block")
  private Boolean isMessageBlock;

  @com.google.api.client.util.Key("item_count")
  private Integer itemCount;

  @com.google.api.client.util.Key("item_use")
  private Boolean itemUse;

  /**
   * Held as a raw string; any JSON inside it is not parsed by this class and reaches callers as
   * text.
   */
  @com.google.api.client.util.Key("json_data")
  private String jsonData;

  @com.google.api.client.util.Key
  private Integer level;

  @com.google.api.client.util.Key("level_point")
  private Integer levelPoint;

  @com.google.api.client.util.Key("nick_name")
  private String nickName;

  @com.google.api.client.util.Key("phone_number")
  private String phoneNumber;

  @com.google.api.client.util.Key("plugin_count")
  private Integer pluginCount;

  @com.google.api.client.util.Key("profile_photo")
  private String profilePhoto;

  @com.google.api.client.util.Key("profile_url")
  private String profileUrl;

  /**
   * Integer rather than Boolean, so the server's numeric code is passed through unchanged and no
   * mapping is applied here.
   */
  @com.google.api.client.util.Key("public_battery")
  private Integer publicBattery;

  @com.google.api.client.util.Key("public_profile")
  private Integer publicProfile;

  @com.google.api.client.util.Key("relation_type")
  private Integer relationType;

  @com.google.api.client.util.Key("sns_id")
  private String snsId;

  @com.google.api.client.util.Key("sns_type")
  private String snsType;

  @com.google.api.client.util.Key("spot_count")
  private Integer spotCount;

  @com.google.api.client.util.Key("stamp_count")
  private Integer stampCount;

  /**
   * A nested object parsed into MelvofenVosPurchaseItemVO, or null when the key is missing.
   */
  @com.google.api.client.util.Key("used_item_info")
  private MelvofenVosPurchaseItemVO usedItemInfo;

  @com.google.api.client.util.Key("user_activate")
  private Boolean userActivate;

  @com.google.api.client.util.Key("user_email")
  private String userEmail;

  @com.google.api.client.util.Key("user_id")
  private String userId;

  @com.google.api.client.util.Key("user_name")
  private String userName;

  /**
   * @return value or {@code null} for none
   */
  public Integer getBattery() {
    return battery;
  }

  /**
   * @param battery battery or {@code null} for none
   */
  public MelvofenVosUserVO setBattery(Integer battery) {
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
  public MelvofenVosUserVO setBatteryState(String batteryState) {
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
  public MelvofenVosUserVO setBatteryUpdateTime(String batteryUpdateTime) {
    this.batteryUpdateTime = batteryUpdateTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getBirthday() {
    return birthday;
  }

  /**
   * @param birthday birthday or {@code null} for none
   */
  public MelvofenVosUserVO setBirthday(String birthday) {
    this.birthday = birthday;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCity() {
    return city;
  }

  /**
   * @param city city or {@code null} for none
   */
  public MelvofenVosUserVO setCity(String city) {
    this.city = city;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getCoins() {
    return coins;
  }

  /**
   * @param coins coins or {@code null} for none
   */
  public MelvofenVosUserVO setCoins(Integer coins) {
    this.coins = coins;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCountry() {
    return country;
  }

  /**
   * @param country country or {@code null} for none
   */
  public MelvofenVosUserVO setCountry(String country) {
    this.country = country;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosDeviceVO> getDevices() {
    return devices;
  }

  /**
   * @param devices devices or {@code null} for none
   */
  public MelvofenVosUserVO setDevices(List<MelvofenVosDeviceVO> devices) {
    this.devices = devices;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getFriendCount() {
    return friendCount;
  }

  /**
   * @param friendCount friendCount or {@code null} for none
   */
  public MelvofenVosUserVO setFriendCount(Integer friendCount) {
    this.friendCount = friendCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getGender() {
    return gender;
  }

  /**
   * @param gender gender or {@code null} for none
   */
  public MelvofenVosUserVO setGender(String gender) {
    this.gender = gender;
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
  public MelvofenVosUserVO setIsLogin(Boolean isLogin) {
    this.isLogin = isLogin;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsMessageBlock() {
    return isMessageBlock;
  }

  /**
   * @param isMessageBlock isMessageBlock or {@code null} for none
   */
  public MelvofenVosUserVO setIsMessageBlock(Boolean isMessageBlock) {
    this.isMessageBlock = isMessageBlock;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getItemCount() {
    return itemCount;
  }

  /**
   * @param itemCount itemCount or {@code null} for none
   */
  public MelvofenVosUserVO setItemCount(Integer itemCount) {
    this.itemCount = itemCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getItemUse() {
    return itemUse;
  }

  /**
   * @param itemUse itemUse or {@code null} for none
   */
  public MelvofenVosUserVO setItemUse(Boolean itemUse) {
    this.itemUse = itemUse;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getJsonData() {
    return jsonData;
  }

  /**
   * @param jsonData jsonData or {@code null} for none
   */
  public MelvofenVosUserVO setJsonData(String jsonData) {
    this.jsonData = jsonData;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getLevel() {
    return level;
  }

  /**
   * @param level level or {@code null} for none
   */
  public MelvofenVosUserVO setLevel(Integer level) {
    this.level = level;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getLevelPoint() {
    return levelPoint;
  }

  /**
   * @param levelPoint levelPoint or {@code null} for none
   */
  public MelvofenVosUserVO setLevelPoint(Integer levelPoint) {
    this.levelPoint = levelPoint;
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
  public MelvofenVosUserVO setNickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPhoneNumber() {
    return phoneNumber;
  }

  /**
   * @param phoneNumber phoneNumber or {@code null} for none
   */
  public MelvofenVosUserVO setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPluginCount() {
    return pluginCount;
  }

  /**
   * @param pluginCount pluginCount or {@code null} for none
   */
  public MelvofenVosUserVO setPluginCount(Integer pluginCount) {
    this.pluginCount = pluginCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getProfilePhoto() {
    return profilePhoto;
  }

  /**
   * @param profilePhoto profilePhoto or {@code null} for none
   */
  public MelvofenVosUserVO setProfilePhoto(String profilePhoto) {
    this.profilePhoto = profilePhoto;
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
  public MelvofenVosUserVO setProfileUrl(String profileUrl) {
    this.profileUrl = profileUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPublicBattery() {
    return publicBattery;
  }

  /**
   * @param publicBattery publicBattery or {@code null} for none
   */
  public MelvofenVosUserVO setPublicBattery(Integer publicBattery) {
    this.publicBattery = publicBattery;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPublicProfile() {
    return publicProfile;
  }

  /**
   * @param publicProfile publicProfile or {@code null} for none
   */
  public MelvofenVosUserVO setPublicProfile(Integer publicProfile) {
    this.publicProfile = publicProfile;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getRelationType() {
    return relationType;
  }

  /**
   * @param relationType relationType or {@code null} for none
   */
  public MelvofenVosUserVO setRelationType(Integer relationType) {
    this.relationType = relationType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSnsId() {
    return snsId;
  }

  /**
   * @param snsId snsId or {@code null} for none
   */
  public MelvofenVosUserVO setSnsId(String snsId) {
    this.snsId = snsId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSnsType() {
    return snsType;
  }

  /**
   * @param snsType snsType or {@code null} for none
   */
  public MelvofenVosUserVO setSnsType(String snsType) {
    this.snsType = snsType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getSpotCount() {
    return spotCount;
  }

  /**
   * @param spotCount spotCount or {@code null} for none
   */
  public MelvofenVosUserVO setSpotCount(Integer spotCount) {
    this.spotCount = spotCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getStampCount() {
    return stampCount;
  }

  /**
   * @param stampCount stampCount or {@code null} for none
   */
  public MelvofenVosUserVO setStampCount(Integer stampCount) {
    this.stampCount = stampCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosPurchaseItemVO getUsedItemInfo() {
    return usedItemInfo;
  }

  /**
   * @param usedItemInfo usedItemInfo or {@code null} for none
   */
  public MelvofenVosUserVO setUsedItemInfo(MelvofenVosPurchaseItemVO usedItemInfo) {
    this.usedItemInfo = usedItemInfo;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getUserActivate() {
    return userActivate;
  }

  /**
   * @param userActivate userActivate or {@code null} for none
   */
  public MelvofenVosUserVO setUserActivate(Boolean userActivate) {
    this.userActivate = userActivate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUserEmail() {
    return userEmail;
  }

  /**
   * @param userEmail userEmail or {@code null} for none
   */
  public MelvofenVosUserVO setUserEmail(String userEmail) {
    this.userEmail = userEmail;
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
  public MelvofenVosUserVO setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUserName() {
    return userName;
  }

  /**
   * @param userName userName or {@code null} for none
   */
  public MelvofenVosUserVO setUserName(String userName) {
    this.userName = userName;
    return this;
  }

  /**
   * Narrows the return type of GenericJson.set so chained calls keep this class's type; names not
   * bound to a Key field are kept as unknown keys.
   */
  @Override
  public MelvofenVosUserVO set(String fieldName, Object value) {
    return (MelvofenVosUserVO) super.set(fieldName, value);
  }

  /**
   * GenericJson.clone is a deep copy, so the cast is safe because it returns an instance of the
   * same runtime class.
   */
  @Override
  public MelvofenVosUserVO clone() {
    return (MelvofenVosUserVO) super.clone();
  }

}
