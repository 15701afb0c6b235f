package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for MelvofenVosGeoVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosGeoVO extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private Float lat;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Float lon;

  /**
   * @return value or {@code null} for none
   */
  public Float getLat() {
    // Latitude as a Float, so precision is single-precision.
    return lat;
  }

  /**
   * @param lat lat or {@code null} for none
   */
  public MelvofenVosGeoVO setLat(Float lat) {
    this.lat = lat;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Float getLon() {
    // Longitude as a Float, with the same single-precision limit as latitude.
    return lon;
  }

  /**
   * @param lon lon or {@code null} for none
   */
  public MelvofenVosGeoVO setLon(Float lon) {
    this.lon = lon;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosGeoVO set(String fieldName, Object value) {
    return (MelvofenVosGeoVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosGeoVO clone() {
    // The cast holds because the inherited clone preserves the runtime class.
    return (MelvofenVosGeoVO) super.clone();
  }

}
