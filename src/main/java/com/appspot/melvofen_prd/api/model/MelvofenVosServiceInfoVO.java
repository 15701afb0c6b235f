package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosServiceInfoVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosServiceInfoVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String descr;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("exchange_fee")
  private java.lang.String exchangeFee;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("os_type")
  private java.lang.String osType;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("purchase_fee")
  private java.lang.String purchaseFee;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String title;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer version;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDescr() {
    // Text read from the JSON key "descr".
    return descr;
  }

  /**
   * @param descr descr or {@code null} for none
   */
  public MelvofenVosServiceInfoVO setDescr(java.lang.String descr) {
    this.descr = descr;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getExchangeFee() {
    // Fee is kept as the string from "exchange_fee"; no numeric parsing or rounding happens here.
    return exchangeFee;
  }

  /**
   * @param exchangeFee exchangeFee or {@code null} for none
   */
  public MelvofenVosServiceInfoVO setExchangeFee(java.lang.String exchangeFee) {
    this.exchangeFee = exchangeFee;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getOsType() {
    // Read from "os_type" as a free string; values are not restricted here.
    return osType;
  }

  /**
   * @param osType osType or {@code null} for none
   */
  public MelvofenVosServiceInfoVO setOsType(java.lang.String osType) {
    this.osType = osType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getPurchaseFee() {
    // Fee kept as the raw string from "purchase_fee".
    return purchaseFee;
  }

  /**
   * @param purchaseFee purchaseFee or {@code null} for none
   */
  public MelvofenVosServiceInfoVO setPurchaseFee(java.lang.String purchaseFee) {
    this.purchaseFee = purchaseFee;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getTitle() {
    return title;
  }

  /**
   * @param title title or {@code null} for none
   */
  public MelvofenVosServiceInfoVO setTitle(java.lang.String title) {
    this.title = title;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getVersion() {
    // Version is a boxed Integer, while the fees are strings; null when "version" is absent.
    return version;
  }

  /**
   * @param version version or {@code null} for none
   */
  public MelvofenVosServiceInfoVO setVersion(java.lang.Integer version) {
    this.version = version;
    return this;
  }

  @Override
  public MelvofenVosServiceInfoVO set(String fieldName, Object value) {
    // Typed set for chaining on this service info.
    return (MelvofenVosServiceInfoVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosServiceInfoVO clone() {
    // Narrowed clone of this service info.
    return (MelvofenVosServiceInfoVO) super.clone();
  }

}
