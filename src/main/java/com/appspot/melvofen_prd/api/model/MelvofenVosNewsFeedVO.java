package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosNewsFeedVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosNewsFeedVO extends com.google.api.client.json.GenericJson {

  /**
   * One flat record covering several kinds of feed entries; fields that do not apply are simply
   * absent and read as null.
   */
  @com.google.api.client.util.Key("add_time")
  private String addTime;

  /**
   * Both author and friendInfo use MelvofenVosProfileVO; either may be null.
   */
  @com.google.api.client.util.Key
  private MelvofenVosProfileVO author;

  /**
   * The key is singular "coin" here, unlike "coins" elsewhere; it must match the server exactly.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer coin;

  @com.google.api.client.util.Key("friend_info")
  private MelvofenVosProfileVO friendInfo;

  @com.google.api.client.util.Key("item_id")
  private String itemId;

  @com.google.api.client.util.Key("item_name")
  private String itemName;

  /**
   * Boxed so that an absent level reads as null rather than zero.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer level;

  @com.google.api.client.util.Key("spot_id")
  private String spotId;

  @com.google.api.client.util.Key("spot_name")
  private String spotName;

  @com.google.api.client.util.Key("spot_thumbnail_url")
  private String spotThumbnailUrl;

  @com.google.api.client.util.Key("spot_type")
  private String spotType;

  @com.google.api.client.util.Key("stamp_id")
  private String stampId;

  @com.google.api.client.util.Key("stamp_name")
  private String stampName;

  /**
   * The key is named plain "type"; its allowed values are not checked here.
   */
  @com.google.api.client.util.Key
  private String type;

  /**
   * @return value or {@code null} for none
   */
  public String getAddTime() {
    return addTime;
  }

  /**
   * @param addTime addTime or {@code null} for none
   */
  public MelvofenVosNewsFeedVO setAddTime(String addTime) {
    this.addTime = addTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosProfileVO getAuthor() {
    return author;
  }

  /**
   * @param author author or {@code null} for none
   */
  public MelvofenVosNewsFeedVO setAuthor(MelvofenVosProfileVO author) {
    this.author = author;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getCoin() {
    return coin;
  }

  /**
   * @param coin coin or {@code null} for none
   */
  public MelvofenVosNewsFeedVO setCoin(java.lang.Integer coin) {
    this.coin = coin;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosProfileVO getFriendInfo() {
    return friendInfo;
  }

  /**
   * @param friendInfo friendInfo or {@code null} for none
   */
  public MelvofenVosNewsFeedVO setFriendInfo(MelvofenVosProfileVO friendInfo) {
    this.friendInfo = friendInfo;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getItemId() {
    return itemId;
  }

  /**
   * @param itemId itemId or {@code null} for none
   */
  public MelvofenVosNewsFeedVO setItemId(String itemId) {
    this.itemId = itemId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getItemName() {
    return itemName;
  }

  /**
   * @param itemName itemName or {@code null} for none
   */
  public MelvofenVosNewsFeedVO setItemName(String itemName) {
    this.itemName = itemName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getLevel() {
    return level;
  }

  /**
   * @param level level or {@code null} for none
   */
  public MelvofenVosNewsFeedVO setLevel(java.lang.Integer level) {
    this.level = level;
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
  public MelvofenVosNewsFeedVO setSpotId(String spotId) {
    this.spotId = spotId;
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
  public MelvofenVosNewsFeedVO setSpotName(String spotName) {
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
  public MelvofenVosNewsFeedVO setSpotThumbnailUrl(String spotThumbnailUrl) {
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
  public MelvofenVosNewsFeedVO setSpotType(String spotType) {
    this.spotType = spotType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStampId() {
    return stampId;
  }

  /**
   * @param stampId stampId or {@code null} for none
   */
  public MelvofenVosNewsFeedVO setStampId(String stampId) {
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
  public MelvofenVosNewsFeedVO setStampName(String stampName) {
    this.stampName = stampName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getType() {
    return type;
  }

  /**
   * @param type type or {@code null} for none
   */
  public MelvofenVosNewsFeedVO setType(String type) {
    this.type = type;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosNewsFeedVO set(String fieldName, Object value) {
    return (MelvofenVosNewsFeedVO) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosNewsFeedVO clone() {
    return (MelvofenVosNewsFeedVO) super.clone();
  }

}
