package com.appspot.melvofen_prd.api.model;

import com.google.api.client.util.Data;

/**
 * Model definition for MelvofenVosSpotVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is transmitted over HTTP when working
 * with the melvofen.
 * </p>
 *
 */
public final class MelvofenVosSpotVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("ad_level")
  private Integer adLevel;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("ad_list")
  private java.util.List<MelvofenVosSpotADVO> adList;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("ad_marker_url")
  private String adMarkerUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("ad_thumbnail_url")
  private String adThumbnailUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("add_time")
  private String addTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String address1;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String address2;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private MelvofenVosProfileVO author;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("b2b_code")
  private String b2bCode;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("b2b_name")
  private String b2bName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("bi_blob_key")
  private String biBlobKey;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<String> chargers;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("charging_devices")
  private java.util.List<String> chargingDevices;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("charging_fee")
  private String chargingFee;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("charging_method")
  private String chargingMethod;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("charging_methods")
  private java.util.List<String> chargingMethods;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("charging_type")
  private String chargingType;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("close_hour")
  private String closeHour;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("country_long_name")
  private String countryLongName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("country_short_name")
  private String countryShortName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("delete_description")
  private String deleteDescription;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("delete_flag")
  private Boolean deleteFlag;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("geo_pt")
  private MelvofenVosGeoVO geoPt;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String homepage;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String icon;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("is_bi")
  private Boolean isBi;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("is_like")
  private Boolean isLike;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("is_photo")
  private Boolean isPhoto;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("like_count")
  private Integer likeCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("mod_users")
  private java.util.List<MelvofenVosProfileVO> modUsers;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("open_hour")
  private String openHour;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean parking;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("phone_number")
  private String phoneNumber;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("photo_count")
  private Integer photoCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<String> photos;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("plugin_count")
  private Integer pluginCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("plugin_users")
  private java.util.List<MelvofenVosProfileVO> pluginUsers;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("rate_point")
  private Float ratePoint;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("spot_description")
  private String spotDescription;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("spot_id")
  private String spotId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("spot_level")
  private Integer spotLevel;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("spot_name")
  private String spotName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("spot_thumbnail_url")
  private String spotThumbnailUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("spot_type")
  private String spotType;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("svc_code")
  private String svcCode;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("svc_name")
  private String svcName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("thumbnail_url")
  private String thumbnailUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("user_rate_point")
  private Float userRatePoint;

  static {
    // Force loading of the list element types used in JSON parsing.
    Data.nullOf(MelvofenVosProfileVO.class);
    Data.nullOf(MelvofenVosProfileVO.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getAdLevel() {
    // Every field in this class is a nullable wrapper type. Null means the key was absent from the
    // JSON, so callers must check for null before unboxing.
    return adLevel;
  }

  /**
   * @param adLevel adLevel or {@code null} for none
   */
  public MelvofenVosSpotVO setAdLevel(Integer adLevel) {
    // Every setter returns this, so a request body can be built in one chained expression. Passing
    // null removes the key from the serialized JSON rather than sending zero.
    this.adLevel = adLevel;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosSpotADVO> getAdList() {
    // This returns the stored list itself, with no copy made. Changes made through it are seen by
    // the next serialization of this object.
    return adList;
  }

  /**
   * @param adList adList or {@code null} for none
   */
  public MelvofenVosSpotVO setAdList(java.util.List<MelvofenVosSpotADVO> adList) {
    // The list is kept by reference. The caller must not keep changing it after handing it in
    // unless it means those changes to be sent.
    this.adList = adList;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getAdMarkerUrl() {
    return adMarkerUrl;
  }

  /**
   * @param adMarkerUrl adMarkerUrl or {@code null} for none
   */
  public MelvofenVosSpotVO setAdMarkerUrl(String adMarkerUrl) {
    this.adMarkerUrl = adMarkerUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getAdThumbnailUrl() {
    return adThumbnailUrl;
  }

  /**
   * @param adThumbnailUrl adThumbnailUrl or {@code null} for none
   */
  public MelvofenVosSpotVO setAdThumbnailUrl(String adThumbnailUrl) {
    this.adThumbnailUrl = adThumbnailUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getAddTime() {
    // The JSON "add_time" is mapped to a String, so the value arrives exactly as the server
    // formats it and is not parsed here.
    return addTime;
  }

  /**
   * @param addTime addTime or {@code null} for none
   */
  public MelvofenVosSpotVO setAddTime(String addTime) {
    this.addTime = addTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getAddress1() {
    return address1;
  }

  /**
   * @param address1 address1 or {@code null} for none
   */
  public MelvofenVosSpotVO setAddress1(String address1) {
    this.address1 = address1;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getAddress2() {
    return address2;
  }

  /**
   * @param address2 address2 or {@code null} for none
   */
  public MelvofenVosSpotVO setAddress2(String address2) {
    this.address2 = address2;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosProfileVO getAuthor() {
    // The author is a nested model object and is parsed with the same key rules as this class. It
    // is null when "author" is absent.
    return author;
  }

  /**
   * @param author author or {@code null} for none
   */
  public MelvofenVosSpotVO setAuthor(MelvofenVosProfileVO author) {
    this.author = author;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getB2bCode() {
    return b2bCode;
  }

  /**
   * @param b2bCode b2bCode or {@code null} for none
   */
  public MelvofenVosSpotVO setB2bCode(String b2bCode) {
    this.b2bCode = b2bCode;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getB2bName() {
    return b2bName;
  }

  /**
   * @param b2bName b2bName or {@code null} for none
   */
  public MelvofenVosSpotVO setB2bName(String b2bName) {
    this.b2bName = b2bName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getBiBlobKey() {
    return biBlobKey;
  }

  /**
   * @param biBlobKey biBlobKey or {@code null} for none
   */
  public MelvofenVosSpotVO setBiBlobKey(String biBlobKey) {
    this.biBlobKey = biBlobKey;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getChargers() {
    // Here "chargers" is a list of plain strings, unlike modUsers and pluginUsers, which hold
    // profile objects.
    return chargers;
  }

  /**
   * @param chargers chargers or {@code null} for none
   */
  public MelvofenVosSpotVO setChargers(java.util.List<String> chargers) {
    this.chargers = chargers;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getChargingDevices() {
    return chargingDevices;
  }

  /**
   * @param chargingDevices chargingDevices or {@code null} for none
   */
  public MelvofenVosSpotVO setChargingDevices(java.util.List<String> chargingDevices) {
    this.chargingDevices = chargingDevices;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getChargingFee() {
    // The fee is carried as a String rather than a number, so no numeric form or unit is assumed
    // by this class.
    return chargingFee;
  }

  /**
   * @param chargingFee chargingFee or {@code null} for none
   */
  public MelvofenVosSpotVO setChargingFee(String chargingFee) {
    this.chargingFee = chargingFee;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getChargingMethod() {
    // Both a single chargingMethod and a chargingMethods list exist. They map to the separate keys
    // "charging_method" and "charging_methods" and are not kept in step here.
    return chargingMethod;
  }

  /**
   * @param chargingMethod chargingMethod or {@code null} for none
   */
  public MelvofenVosSpotVO setChargingMethod(String chargingMethod) {
    this.chargingMethod = chargingMethod;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getChargingMethods() {
    return chargingMethods;
  }

  /**
   * @param chargingMethods chargingMethods or {@code null} for none
   */
  public MelvofenVosSpotVO setChargingMethods(java.util.List<String> chargingMethods) {
    this.chargingMethods = chargingMethods;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getChargingType() {
    return chargingType;
  }

  /**
   * @param chargingType chargingType or {@code null} for none
   */
  public MelvofenVosSpotVO setChargingType(String chargingType) {
    this.chargingType = chargingType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCloseHour() {
    // The close hour is carried as an unparsed String, like openHour. Any comparison of hours is
    // left to the caller.
    return closeHour;
  }

  /**
   * @param closeHour closeHour or {@code null} for none
   */
  public MelvofenVosSpotVO setCloseHour(String closeHour) {
    this.closeHour = closeHour;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCountryLongName() {
    return countryLongName;
  }

  /**
   * @param countryLongName countryLongName or {@code null} for none
   */
  public MelvofenVosSpotVO setCountryLongName(String countryLongName) {
    this.countryLongName = countryLongName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCountryShortName() {
    return countryShortName;
  }

  /**
   * @param countryShortName countryShortName or {@code null} for none
   */
  public MelvofenVosSpotVO setCountryShortName(String countryShortName) {
    this.countryShortName = countryShortName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDeleteDescription() {
    return deleteDescription;
  }

  /**
   * @param deleteDescription deleteDescription or {@code null} for none
   */
  public MelvofenVosSpotVO setDeleteDescription(String deleteDescription) {
    this.deleteDescription = deleteDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getDeleteFlag() {
    // A null deleteFlag is different from false: it means the key was not present in the JSON.
    return deleteFlag;
  }

  /**
   * @param deleteFlag deleteFlag or {@code null} for none
   */
  public MelvofenVosSpotVO setDeleteFlag(Boolean deleteFlag) {
    this.deleteFlag = deleteFlag;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosGeoVO getGeoPt() {
    // The JSON key is "geo_pt", while the Java name is geoPt. Renaming the field is harmless, but
    // changing the key string breaks parsing.
    return geoPt;
  }

  /**
   * @param geoPt geoPt or {@code null} for none
   */
  public MelvofenVosSpotVO setGeoPt(MelvofenVosGeoVO geoPt) {
    this.geoPt = geoPt;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getHomepage() {
    return homepage;
  }

  /**
   * @param homepage homepage or {@code null} for none
   */
  public MelvofenVosSpotVO setHomepage(String homepage) {
    this.homepage = homepage;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getIcon() {
    return icon;
  }

  /**
   * @param icon icon or {@code null} for none
   */
  public MelvofenVosSpotVO setIcon(String icon) {
    this.icon = icon;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsBi() {
    // Boolean getters keep the "get" prefix even for names that already start with "is", because
    // the names follow the JSON keys.
    return isBi;
  }

  /**
   * @param isBi isBi or {@code null} for none
   */
  public MelvofenVosSpotVO setIsBi(Boolean isBi) {
    this.isBi = isBi;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsLike() {
    return isLike;
  }

  /**
   * @param isLike isLike or {@code null} for none
   */
  public MelvofenVosSpotVO setIsLike(Boolean isLike) {
    this.isLike = isLike;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsPhoto() {
    return isPhoto;
  }

  /**
   * @param isPhoto isPhoto or {@code null} for none
   */
  public MelvofenVosSpotVO setIsPhoto(Boolean isPhoto) {
    this.isPhoto = isPhoto;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getLikeCount() {
    return likeCount;
  }

  /**
   * @param likeCount likeCount or {@code null} for none
   */
  public MelvofenVosSpotVO setLikeCount(Integer likeCount) {
    this.likeCount = likeCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosProfileVO> getModUsers() {
    // This list is parsed into MelvofenVosProfileVO elements. The static block loads that class
    // before any parse that needs it.
    return modUsers;
  }

  /**
   * @param modUsers modUsers or {@code null} for none
   */
  public MelvofenVosSpotVO setModUsers(java.util.List<MelvofenVosProfileVO> modUsers) {
    this.modUsers = modUsers;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getOpenHour() {
    return openHour;
  }

  /**
   * @param openHour openHour or {@code null} for none
   */
  public MelvofenVosSpotVO setOpenHour(String openHour) {
    this.openHour = openHour;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getParking() {
    return parking;
  }

  /**
   * @param parking parking or {@code null} for none
   */
  public MelvofenVosSpotVO setParking(Boolean parking) {
    this.parking = parking;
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
  public MelvofenVosSpotVO setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPhotoCount() {
    return photoCount;
  }

  /**
   * @param photoCount photoCount or {@code null} for none
   */
  public MelvofenVosSpotVO setPhotoCount(Integer photoCount) {
    this.photoCount = photoCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getPhotos() {
    // Photos are plain strings, while photoCount is a separate key. Nothing here keeps the count
    // equal to the list size.
    return photos;
  }

  /**
   * @param photos photos or {@code null} for none
   */
  public MelvofenVosSpotVO setPhotos(java.util.List<String> photos) {
    this.photos = photos;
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
  public MelvofenVosSpotVO setPluginCount(Integer pluginCount) {
    this.pluginCount = pluginCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosProfileVO> getPluginUsers() {
    // The users list and pluginCount come from separate keys and are not checked against each
    // other.
    return pluginUsers;
  }

  /**
   * @param pluginUsers pluginUsers or {@code null} for none
   */
  public MelvofenVosSpotVO setPluginUsers(java.util.List<MelvofenVosProfileVO> pluginUsers) {
    this.pluginUsers = pluginUsers;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Float getRatePoint() {
    // The rating is a Float, so JSON numbers with a fractional part are read with single
    // precision.
    return ratePoint;
  }

  /**
   * @param ratePoint ratePoint or {@code null} for none
   */
  public MelvofenVosSpotVO setRatePoint(Float ratePoint) {
    this.ratePoint = ratePoint;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSpotDescription() {
    return spotDescription;
  }

  /**
   * @param spotDescription spotDescription or {@code null} for none
   */
  public MelvofenVosSpotVO setSpotDescription(String spotDescription) {
    this.spotDescription = spotDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSpotId() {
    return spotId;
  }

  /**
   * @param spotId spotId or {@code null} for none
   */
  public MelvofenVosSpotVO setSpotId(String spotId) {
    this.spotId = spotId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getSpotLevel() {
    return spotLevel;
  }

  /**
   * @param spotLevel spotLevel or {@code null} for none
   */
  public MelvofenVosSpotVO setSpotLevel(Integer spotLevel) {
    this.spotLevel = spotLevel;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSpotName() {
    return spotName;
  }

  /**
   * @param spotName spotName or {@code null} for none
   */
  public MelvofenVosSpotVO setSpotName(String spotName) {
    this.spotName = spotName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSpotThumbnailUrl() {
    return spotThumbnailUrl;
  }

  /**
   * @param spotThumbnailUrl spotThumbnailUrl or {@code null} for none
   */
  public MelvofenVosSpotVO setSpotThumbnailUrl(String spotThumbnailUrl) {
    this.spotThumbnailUrl = spotThumbnailUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSpotType() {
    return spotType;
  }

  /**
   * @param spotType spotType or {@code null} for none
   */
  public MelvofenVosSpotVO setSpotType(String spotType) {
    this.spotType = spotType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSvcCode() {
    return svcCode;
  }

  /**
   * @param svcCode svcCode or {@code null} for none
   */
  public MelvofenVosSpotVO setSvcCode(String svcCode) {
    this.svcCode = svcCode;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSvcName() {
    return svcName;
  }

  /**
   * @param svcName svcName or {@code null} for none
   */
  public MelvofenVosSpotVO setSvcName(String svcName) {
    this.svcName = svcName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  /**
   * @param thumbnailUrl thumbnailUrl or {@code null} for none
   */
  public MelvofenVosSpotVO setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Float getUserRatePoint() {
    // userRatePoint is a separate key from ratePoint, and the two are never derived from each
    // other here.
    return userRatePoint;
  }

  /**
   * @param userRatePoint userRatePoint or {@code null} for none
   */
  public MelvofenVosSpotVO setUserRatePoint(Float userRatePoint) {
    this.userRatePoint = userRatePoint;
    return this;
  }

  /**
   * set is overridden only to narrow the return type, so calls can be chained on this class
   * without a cast. A name that matches no annotated key is still kept, in the generic map that
   * GenericJson holds for unknown JSON members.
   */
  @Override
  public MelvofenVosSpotVO set(String fieldName, Object value) {
    return (MelvofenVosSpotVO) super.set(fieldName, value);
  }

  /**
   * clone is overridden only to narrow the return type. The cast cannot fail, because GenericJson
   * clones into an instance of the runtime class.
   */
  @Override
  public MelvofenVosSpotVO clone() {
    return (MelvofenVosSpotVO) super.clone();
  }

}
