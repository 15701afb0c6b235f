package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosSpotADVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosSpotADVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("banner_image_url")
  private java.lang.String bannerImageUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("bg_color_hex")
  private java.lang.String bgColorHex;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String contents;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("contents_image_url")
  private java.lang.String contentsImageUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("external_link")
  private java.lang.String externalLink;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("font_color_hex")
  private java.lang.String fontColorHex;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String id;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String title;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getBannerImageUrl() {
    // URL kept as a plain string read from "banner_image_url"; it is not parsed or checked here.
    return bannerImageUrl;
  }

  /**
   * @param bannerImageUrl bannerImageUrl or {@code null} for none
   */
  public MelvofenVosSpotADVO setBannerImageUrl(java.lang.String bannerImageUrl) {
    this.bannerImageUrl = bannerImageUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getBgColorHex() {
    // Colour string read from "bg_color_hex"; its format is not checked here.
    return bgColorHex;
  }

  /**
   * @param bgColorHex bgColorHex or {@code null} for none
   */
  public MelvofenVosSpotADVO setBgColorHex(java.lang.String bgColorHex) {
    this.bgColorHex = bgColorHex;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getContents() {
    return contents;
  }

  /**
   * @param contents contents or {@code null} for none
   */
  public MelvofenVosSpotADVO setContents(java.lang.String contents) {
    this.contents = contents;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getContentsImageUrl() {
    // Image URL string read from "contents_image_url", separate from the banner URL.
    return contentsImageUrl;
  }

  /**
   * @param contentsImageUrl contentsImageUrl or {@code null} for none
   */
  public MelvofenVosSpotADVO setContentsImageUrl(java.lang.String contentsImageUrl) {
    this.contentsImageUrl = contentsImageUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getExternalLink() {
    // Link string read from "external_link", passed through unchanged.
    return externalLink;
  }

  /**
   * @param externalLink externalLink or {@code null} for none
   */
  public MelvofenVosSpotADVO setExternalLink(java.lang.String externalLink) {
    this.externalLink = externalLink;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getFontColorHex() {
    // Read from "font_color_hex" and stored unchecked, like bgColorHex.
    return fontColorHex;
  }

  /**
   * @param fontColorHex fontColorHex or {@code null} for none
   */
  public MelvofenVosSpotADVO setFontColorHex(java.lang.String fontColorHex) {
    this.fontColorHex = fontColorHex;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getId() {
    // Id kept as text; the JSON key matches the field name.
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public MelvofenVosSpotADVO setId(java.lang.String id) {
    this.id = id;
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
  public MelvofenVosSpotADVO setTitle(java.lang.String title) {
    this.title = title;
    return this;
  }

  @Override
  public MelvofenVosSpotADVO set(String fieldName, Object value) {
    // Typed set for chaining on this ad object.
    return (MelvofenVosSpotADVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosSpotADVO clone() {
    // Narrowed clone of this ad.
    return (MelvofenVosSpotADVO) super.clone();
  }

}
