package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosPhotoVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosPhotoVO extends com.google.api.client.json.GenericJson {

  /**
   * Nested profile object; null when the key is absent.
   */
  @com.google.api.client.util.Key
  private MelvofenVosProfileVO author;

  /**
   * The parent ID is a String with no type recorded alongside it here.
   */
  @com.google.api.client.util.Key("parent_id")
  private String parentId;

  @com.google.api.client.util.Key("photo_description")
  private String photoDescription;

  @com.google.api.client.util.Key("photo_id")
  private String photoId;

  /**
   * Stored as a plain String; it is not checked as a URL.
   */
  @com.google.api.client.util.Key("photo_url")
  private String photoUrl;

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosProfileVO getAuthor() {
    return author;
  }

  /**
   * @param author author or {@code null} for none
   */
  public MelvofenVosPhotoVO setAuthor(MelvofenVosProfileVO author) {
    this.author = author;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getParentId() {
    return parentId;
  }

  /**
   * @param parentId parentId or {@code null} for none
   */
  public MelvofenVosPhotoVO setParentId(String parentId) {
    this.parentId = parentId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPhotoDescription() {
    return photoDescription;
  }

  /**
   * @param photoDescription photoDescription or {@code null} for none
   */
  public MelvofenVosPhotoVO setPhotoDescription(String photoDescription) {
    this.photoDescription = photoDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPhotoId() {
    return photoId;
  }

  /**
   * @param photoId photoId or {@code null} for none
   */
  public MelvofenVosPhotoVO setPhotoId(String photoId) {
    this.photoId = photoId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPhotoUrl() {
    return photoUrl;
  }

  /**
   * @param photoUrl photoUrl or {@code null} for none
   */
  public MelvofenVosPhotoVO setPhotoUrl(String photoUrl) {
    this.photoUrl = photoUrl;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosPhotoVO set(String fieldName, Object value) {
    return (MelvofenVosPhotoVO) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosPhotoVO clone() {
    return (MelvofenVosPhotoVO) super.clone();
  }

}
