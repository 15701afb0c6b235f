package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosRateVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosRateVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("rate_point")
  private java.lang.Double ratePoint;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getRatePoint() {
    // Double read from "rate_point"; null when the key is absent, and no range is enforced here.
    return ratePoint;
  }

  /**
   * @param ratePoint ratePoint or {@code null} for none
   */
  public MelvofenVosRateVO setRatePoint(java.lang.Double ratePoint) {
    // Any Double is accepted, null included.
    this.ratePoint = ratePoint;
    return this;
  }

  @Override
  public MelvofenVosRateVO set(String fieldName, Object value) {
    // Typed set that returns this class for chaining.
    return (MelvofenVosRateVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosRateVO clone() {
    // Narrowed clone of this rating object.
    return (MelvofenVosRateVO) super.clone();
  }

}
