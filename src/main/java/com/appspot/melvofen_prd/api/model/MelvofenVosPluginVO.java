package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosPluginVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosPluginVO extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key("add_time")
  private String addTime;

  @com.google.api.client.util.Key
  private MelvofenVosProfileVO author;

  /**
   * Boxed count; null when absent, which differs from zero.
   */
  @com.google.api.client.util.Key("plugin_count")
  private java.lang.Integer pluginCount;

  /**
   * Nested spot object parsed as MelvofenVosSpotVO; null when the key is absent.
   */
  @com.google.api.client.util.Key
  private MelvofenVosSpotVO spot;

  /**
   * @return value or {@code null} for none
   */
  public String getAddTime() {
    return addTime;
  }

  /**
   * @param addTime addTime or {@code null} for none
   */
  public MelvofenVosPluginVO setAddTime(String addTime) {
    this.addTime = addTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosProfileVO getAuthor() {
    return author;
  }

  /**
   * @param author author or {@code null} for none
   */
  public MelvofenVosPluginVO setAuthor(MelvofenVosProfileVO author) {
    this.author = author;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPluginCount() {
    return pluginCount;
  }

  /**
   * @param pluginCount pluginCount or {@code null} for none
   */
  public MelvofenVosPluginVO setPluginCount(java.lang.Integer pluginCount) {
    this.pluginCount = pluginCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosSpotVO getSpot() {
    return spot;
  }

  /**
   * @param spot spot or {@code null} for none
   */
  public MelvofenVosPluginVO setSpot(MelvofenVosSpotVO spot) {
    this.spot = spot;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosPluginVO set(String fieldName, Object value) {
    return (MelvofenVosPluginVO) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosPluginVO clone() {
    return (MelvofenVosPluginVO) super.clone();
  }

}
