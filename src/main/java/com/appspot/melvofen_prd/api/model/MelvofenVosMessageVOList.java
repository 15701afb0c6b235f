package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosMessageVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosMessageVOList extends com.google.api.client.json.GenericJson {

  /**
   * Null when the key is absent; the static block below registers a null placeholder for the
   * element type.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosMessageVO> messages;
  static {
    // creates the null placeholder for the list element type
    com.google.api.client.util.Data.nullOf(MelvofenVosMessageVO.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosMessageVO> getMessages() {
    return messages;
  }

  /**
   * @param messages messages or {@code null} for none
   */
  public MelvofenVosMessageVOList setMessages(java.util.List<MelvofenVosMessageVO> messages) {
    this.messages = messages;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosMessageVOList set(String fieldName, Object value) {
    return (MelvofenVosMessageVOList) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosMessageVOList clone() {
    return (MelvofenVosMessageVOList) super.clone();
  }

}
