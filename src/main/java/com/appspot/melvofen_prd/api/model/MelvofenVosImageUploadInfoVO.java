package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosImageUploadInfoVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosImageUploadInfoVO extends com.google.api.client.json.GenericJson {

  /**
   * The bare Key annotation makes the JSON name the field name itself, "coins"; renaming the field
   * would change the wire name.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer coins;

  /**
   * Explicit snake_case keys map JSON names onto camelCase fields; the string, not the field name,
   * must match what the server sends.
   */
  @com.google.api.client.util.Key("parent_id")
  private java.lang.String parentId;

  @com.google.api.client.util.Key("parent_type")
  private java.lang.String parentType;

  /**
   * Parsed as a list of MelvofenVosStampVO; a missing key leaves this null, while an empty JSON
   * array gives an empty list.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosStampVO> stamps;
  static {
    // creates the null placeholder for the list element type
    com.google.api.client.util.Data.nullOf(MelvofenVosStampVO.class);
  }

  /**
   * Stored as a plain String; nothing here checks that it is a well-formed URL.
   */
  @com.google.api.client.util.Key("upload_url")
  private java.lang.String uploadUrl;

  @com.google.api.client.util.Key("user_id")
  private java.lang.String userId;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getCoins() {
    return coins;
  }

  /**
   * @param coins coins or {@code null} for none
   */
  public MelvofenVosImageUploadInfoVO setCoins(java.lang.Integer coins) {
    this.coins = coins;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getParentId() {
    return parentId;
  }

  /**
   * @param parentId parentId or {@code null} for none
   */
  public MelvofenVosImageUploadInfoVO setParentId(java.lang.String parentId) {
    this.parentId = parentId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getParentType() {
    return parentType;
  }

  /**
   * @param parentType parentType or {@code null} for none
   */
  public MelvofenVosImageUploadInfoVO setParentType(java.lang.String parentType) {
    this.parentType = parentType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosStampVO> getStamps() {
    return stamps;
  }

  /**
   * @param stamps stamps or {@code null} for none
   */
  public MelvofenVosImageUploadInfoVO setStamps(java.util.List<MelvofenVosStampVO> stamps) {
    this.stamps = stamps;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getUploadUrl() {
    return uploadUrl;
  }

  /**
   * @param uploadUrl uploadUrl or {@code null} for none
   */
  public MelvofenVosImageUploadInfoVO setUploadUrl(java.lang.String uploadUrl) {
    this.uploadUrl = uploadUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getUserId() {
    return userId;
  }

  /**
   * @param userId userId or {@code null} for none
   */
  public MelvofenVosImageUploadInfoVO setUserId(java.lang.String userId) {
    this.userId = userId;
    return this;
  }

  /**
   * Overridden only to narrow the return type so chained calls keep this class; unknown names are
   * kept as extra GenericJson entries.
   */
  @Override
  public MelvofenVosImageUploadInfoVO set(String fieldName, Object value) {
    return (MelvofenVosImageUploadInfoVO) super.set(fieldName, value);
  }

  /**
   * The narrowing cast holds because GenericJson clone returns an instance of the runtime class.
   */
  @Override
  public MelvofenVosImageUploadInfoVO clone() {
    return (MelvofenVosImageUploadInfoVO) super.clone();
  }

}
