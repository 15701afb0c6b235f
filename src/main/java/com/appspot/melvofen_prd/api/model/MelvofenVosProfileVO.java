package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosProfileVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosProfileVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("is_block_user")
  private java.lang.Boolean isBlockUser;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("nick_name")
  private java.lang.String nickName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("profile_url")
  private java.lang.String profileUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("user_activate")
  private java.lang.Boolean userActivate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("user_id")
  private java.lang.String userId;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIsBlockUser() {
    // Boxed Boolean from "is_block_user"; null means the key was absent, which differs from an
    // explicit false.
    return isBlockUser;
  }

  /**
   * @param isBlockUser isBlockUser or {@code null} for none
   */
  public MelvofenVosProfileVO setIsBlockUser(java.lang.Boolean isBlockUser) {
    this.isBlockUser = isBlockUser;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getNickName() {
    // Bound to the JSON key "nick_name"; renaming the Java field does not change the wire name,
    // but changing the Key string does.
    return nickName;
  }

  /**
   * @param nickName nickName or {@code null} for none
   */
  public MelvofenVosProfileVO setNickName(java.lang.String nickName) {
    this.nickName = nickName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getProfileUrl() {
    return profileUrl;
  }

  /**
   * @param profileUrl profileUrl or {@code null} for none
   */
  public MelvofenVosProfileVO setProfileUrl(java.lang.String profileUrl) {
    this.profileUrl = profileUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getUserActivate() {
    // Null when "user_activate" was absent, so callers must check before unboxing to a primitive.
    return userActivate;
  }

  /**
   * @param userActivate userActivate or {@code null} for none
   */
  public MelvofenVosProfileVO setUserActivate(java.lang.Boolean userActivate) {
    this.userActivate = userActivate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getUserId() {
    // Kept as a String, so ids are compared as text and never parsed as numbers here.
    return userId;
  }

  /**
   * @param userId userId or {@code null} for none
   */
  public MelvofenVosProfileVO setUserId(java.lang.String userId) {
    this.userId = userId;
    return this;
  }

  @Override
  public MelvofenVosProfileVO set(String fieldName, Object value) {
    // Typed override of set, letting field updates by JSON name be chained on this class.
    return (MelvofenVosProfileVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosProfileVO clone() {
    // Cast is safe because the GenericJson clone returns an instance of the runtime class.
    return (MelvofenVosProfileVO) super.clone();
  }

}
