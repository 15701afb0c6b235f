package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosMessageVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosMessageVO extends com.google.api.client.json.GenericJson {

  /**
   * Kept as a String exactly as sent; no date parsing happens here.
   */
  @com.google.api.client.util.Key("add_time")
  private String addTime;

  /**
   * Integer with no allowed range enforced here; absent means null, not zero.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer direction;

  @com.google.api.client.util.Key
  private String message;

  @com.google.api.client.util.Key("message_id")
  private String messageId;

  @com.google.api.client.util.Key("target_user_id")
  private String targetUserId;

  /**
   * Nested object parsed as MelvofenVosProfileVO; null when the key is absent.
   */
  @com.google.api.client.util.Key
  private MelvofenVosProfileVO user;

  /**
   * @return value or {@code null} for none
   */
  public String getAddTime() {
    return addTime;
  }

  /**
   * @param addTime addTime or {@code null} for none
   */
  public MelvofenVosMessageVO setAddTime(String addTime) {
    this.addTime = addTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getDirection() {
    return direction;
  }

  /**
   * @param direction direction or {@code null} for none
   */
  public MelvofenVosMessageVO setDirection(java.lang.Integer direction) {
    this.direction = direction;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getMessage() {
    return message;
  }

  /**
   * @param message message or {@code null} for none
   */
  public MelvofenVosMessageVO setMessage(String message) {
    this.message = message;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getMessageId() {
    return messageId;
  }

  /**
   * @param messageId messageId or {@code null} for none
   */
  public MelvofenVosMessageVO setMessageId(String messageId) {
    this.messageId = messageId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTargetUserId() {
    return targetUserId;
  }

  /**
   * @param targetUserId targetUserId or {@code null} for none
   */
  public MelvofenVosMessageVO setTargetUserId(String targetUserId) {
    this.targetUserId = targetUserId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosProfileVO getUser() {
    return user;
  }

  /**
   * @param user user or {@code null} for none
   */
  public MelvofenVosMessageVO setUser(MelvofenVosProfileVO user) {
    this.user = user;
    return this;
  }

  /**
   * Narrows the return type for chaining; undeclared names go into the generic map.
   */
  @Override
  public MelvofenVosMessageVO set(String fieldName, Object value) {
    return (MelvofenVosMessageVO) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosMessageVO clone() {
    return (MelvofenVosMessageVO) super.clone();
  }

}
