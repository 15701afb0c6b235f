package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosRecommendVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosRecommendVOList extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<java.lang.String> users;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<java.lang.String> getUsers() {
    // List of plain strings read from "users"; null when the key is absent.
    return users;
  }

  /**
   * @param users users or {@code null} for none
   */
  public MelvofenVosRecommendVOList setUsers(java.util.List<java.lang.String> users) {
    // Stores the list reference without copying it.
    this.users = users;
    return this;
  }

  @Override
  public MelvofenVosRecommendVOList set(String fieldName, Object value) {
    // Typed set so calls chain on this class.
    return (MelvofenVosRecommendVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosRecommendVOList clone() {
    // Narrowed clone of this user list.
    return (MelvofenVosRecommendVOList) super.clone();
  }

}
