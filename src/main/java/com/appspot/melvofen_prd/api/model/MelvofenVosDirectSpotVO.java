package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for MelvofenVosDirectSpotVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosDirectSpotVO extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String address;

  /**
   * businesstime defined as CSV sample : 0-7:00-24:30|7: ~
   * The value may be {@code null}.
   */
  @Key("business_time")
  private String businessTime;

  /**
   * The value may be {@code null}.
   */
  @Key("charging_fee")
  private String chargingFee;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String descr;

  /**
   * The value may be {@code null}.
   */
  @Key("geo_pt")
  private MelvofenVosGeoVO geoPt;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @Key("last_modify")
  private String lastModify;

  /**
   * internal use
   * The value may be {@code null}.
   */
  @Key("manage_id")
  private String manageId;

  /**
   * The value may be {@code null}.
   */
  @Key("marker_url")
  private String markerUrl;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String name;

  /**
   * The value may be {@code null}.
   */
  @Key("phone_number")
  private String phoneNumber;

  /**
   * photo urls
   * The value may be {@code null}.
   */
  @Key
  private List<String> photos;

  /**
   * Array of Service ID
   * The value may be {@code null}.
   */
  @Key
  private List<Integer> services;

  /**
   * internal use
   * The value may be {@code null}.
   */
  @Key("shop_code")
  private String shopCode;

  /**
   * The value may be {@code null}.
   */
  @Key("thumbnail_url")
  private String thumbnailUrl;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String type;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String website;

  /**
   * @return value or {@code null} for none
   */
  public String getAddress() {
    return address;
  }

  /**
   * @param address address or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setAddress(String address) {
    this.address = address;
    return this;
  }

  /**
   * businesstime defined as CSV sample : 0-7:00-24:30|7: ~
   * @return value or {@code null} for none
   */
  public String getBusinessTime() {
    // Business hours as one encoded string, stored as sent and not parsed here.
    return businessTime;
  }

  /**
   * businesstime defined as CSV sample : 0-7:00-24:30|7: ~
   * @param businessTime businessTime or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setBusinessTime(String businessTime) {
    this.businessTime = businessTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getChargingFee() {
    // Fee is a free-form string, not a number.
    return chargingFee;
  }

  /**
   * @param chargingFee chargingFee or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setChargingFee(String chargingFee) {
    this.chargingFee = chargingFee;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDescr() {
    return descr;
  }

  /**
   * @param descr descr or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setDescr(String descr) {
    this.descr = descr;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosGeoVO getGeoPt() {
    // Coordinates come from the "geo_pt" object as a nested MelvofenVosGeoVO.
    return geoPt;
  }

  /**
   * @param geoPt geoPt or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setGeoPt(MelvofenVosGeoVO geoPt) {
    this.geoPt = geoPt;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLastModify() {
    // Raw string from "last_modify". It is not parsed as a time.
    return lastModify;
  }

  /**
   * @param lastModify lastModify or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setLastModify(String lastModify) {
    this.lastModify = lastModify;
    return this;
  }

  /**
   * internal use
   * @return value or {@code null} for none
   */
  public String getManageId() {
    // Serialized as "manage_id".
    return manageId;
  }

  /**
   * internal use
   * @param manageId manageId or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setManageId(String manageId) {
    this.manageId = manageId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getMarkerUrl() {
    return markerUrl;
  }

  /**
   * @param markerUrl markerUrl or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setMarkerUrl(String markerUrl) {
    this.markerUrl = markerUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getName() {
    return name;
  }

  /**
   * @param name name or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setName(String name) {
    this.name = name;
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
  public MelvofenVosDirectSpotVO setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  /**
   * photo urls
   * @return value or {@code null} for none
   */
  public List<String> getPhotos() {
    // List of photo URLs, held by reference.
    return photos;
  }

  /**
   * photo urls
   * @param photos photos or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setPhotos(List<String> photos) {
    this.photos = photos;
    return this;
  }

  /**
   * Array of Service ID
   * @return value or {@code null} for none
   */
  public List<Integer> getServices() {
    // Service IDs as integers, held by reference.
    return services;
  }

  /**
   * Array of Service ID
   * @param services services or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setServices(List<Integer> services) {
    this.services = services;
    return this;
  }

  /**
   * internal use
   * @return value or {@code null} for none
   */
  public String getShopCode() {
    // Serialized as "shop_code".
    return shopCode;
  }

  /**
   * internal use
   * @param shopCode shopCode or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setShopCode(String shopCode) {
    this.shopCode = shopCode;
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
  public MelvofenVosDirectSpotVO setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getType() {
    // Spot type, kept as a string.
    return type;
  }

  /**
   * @param type type or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setType(String type) {
    this.type = type;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getWebsite() {
    return website;
  }

  /**
   * @param website website or {@code null} for none
   */
  public MelvofenVosDirectSpotVO setWebsite(String website) {
    this.website = website;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosDirectSpotVO set(String fieldName, Object value) {
    return (MelvofenVosDirectSpotVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosDirectSpotVO clone() {
    // The cast holds because the inherited clone preserves the runtime class.
    return (MelvofenVosDirectSpotVO) super.clone();
  }

}
