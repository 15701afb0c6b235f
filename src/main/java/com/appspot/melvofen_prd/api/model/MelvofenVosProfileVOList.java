package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosProfileVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosProfileVOList extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosProfileVO> profiles;

  static {
    // looks up the null placeholder for MelvofenVosProfileVO; the result is discarded
    com.google.api.client.util.Data.nullOf(MelvofenVosProfileVO.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosProfileVO> getProfiles() {
    // Holds MelvofenVosProfileVO entries parsed from "profiles"; null when the key is missing, so
    // callers must not assume an empty list.
    return profiles;
  }

  /**
   * @param profiles profiles or {@code null} for none
   */
  public MelvofenVosProfileVOList setProfiles(java.util.List<MelvofenVosProfileVO> profiles) {
    // Keeps the given list by reference, with no copying or null filtering.
    this.profiles = profiles;
    return this;
  }

  @Override
  public MelvofenVosProfileVOList set(String fieldName, Object value) {
    // Returns this class so setters and set calls chain without casts.
    return (MelvofenVosProfileVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosProfileVOList clone() {
    // Narrowed clone of the whole object, unknown keys included.
    return (MelvofenVosProfileVOList) super.clone();
  }

}
