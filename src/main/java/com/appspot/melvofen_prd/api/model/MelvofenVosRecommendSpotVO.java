package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosRecommendSpotVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosRecommendSpotVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private MelvofenVosSpotVO b2b;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private MelvofenVosSpotVO cafe;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private MelvofenVosSpotVO charger;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private MelvofenVosSpotVO distance;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private MelvofenVosSpotVO fare;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("mobile_shop")
  private MelvofenVosSpotVO mobileShop;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private MelvofenVosSpotVO popular;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("public")
  private MelvofenVosSpotVO publicSpot;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private MelvofenVosSpotVO quick;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private MelvofenVosSpotVO share;

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getB2b() {
    // Each category getter returns its own nested MelvofenVosSpotVO, and any of them may be null on
    // its own.
    return b2b;
  }

  /**
   * @param b2b b2b or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setB2b(MelvofenVosSpotVO b2b) {
    this.b2b = b2b;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getCafe() {
    return cafe;
  }

  /**
   * @param cafe cafe or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setCafe(MelvofenVosSpotVO cafe) {
    this.cafe = cafe;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getCharger() {
    return charger;
  }

  /**
   * @param charger charger or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setCharger(MelvofenVosSpotVO charger) {
    this.charger = charger;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getDistance() {
    return distance;
  }

  /**
   * @param distance distance or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setDistance(MelvofenVosSpotVO distance) {
    this.distance = distance;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getFare() {
    return fare;
  }

  /**
   * @param fare fare or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setFare(MelvofenVosSpotVO fare) {
    this.fare = fare;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getMobileShop() {
    // Read from "mobile_shop"; the other category keys match their field names exactly.
    return mobileShop;
  }

  /**
   * @param mobileShop mobileShop or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setMobileShop(MelvofenVosSpotVO mobileShop) {
    this.mobileShop = mobileShop;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getPopular() {
    return popular;
  }

  /**
   * @param popular popular or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setPopular(MelvofenVosSpotVO popular) {
    this.popular = popular;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getPublic() {
    // The getter is named getPublic, but the field is publicSpot because public is a Java keyword;
    // the JSON key stays "public".
    return publicSpot;
  }

  /**
   * @param publicSpot publicSpot or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setPublic(MelvofenVosSpotVO publicSpot) {
    // Writes publicSpot, which is serialized under the key "public".
    this.publicSpot = publicSpot;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getQuick() {
    return quick;
  }

  /**
   * @param quick quick or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setQuick(MelvofenVosSpotVO quick) {
    this.quick = quick;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getShare() {
    return share;
  }

  /**
   * @param share share or {@code null} for none
   */
  public MelvofenVosRecommendSpotVO setShare(MelvofenVosSpotVO share) {
    this.share = share;
    return this;
  }

  @Override
  public MelvofenVosRecommendSpotVO set(String fieldName, Object value) {
    // Typed set for chaining; keys that match no declared field go into the generic map.
    return (MelvofenVosRecommendSpotVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosRecommendSpotVO clone() {
    // Narrowed clone covering all the category fields.
    return (MelvofenVosRecommendSpotVO) super.clone();
  }

}
