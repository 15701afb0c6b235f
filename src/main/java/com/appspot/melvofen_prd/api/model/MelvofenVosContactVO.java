package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for MelvofenVosContactVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosContactVO extends GenericJson {

  /**
   * Content of contact
   * The value may be {@code null}.
   */
  @Key
  private String contents;

  /**
   * The value may be {@code null}.
   */
  @Key
  private MelvofenVosDeviceVO device;

  /**
   * Type of contact
   * The value may be {@code null}.
   */
  @Key
  private String type;

  /**
   * Email of sender
   * The value may be {@code null}.
   */
  @Key("user_email")
  private String userEmail;

  /**
   * Content of contact
   * @return value or {@code null} for none
   */
  public String getContents() {
    // Contact body text, stored as sent.
    return contents;
  }

  /**
   * Content of contact
   * @param contents contents or {@code null} for none
   */
  public MelvofenVosContactVO setContents(String contents) {
    this.contents = contents;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosDeviceVO getDevice() {
    // Nested device details. Null when the JSON has no "device" object.
    return device;
  }

  /**
   * @param device device or {@code null} for none
   */
  public MelvofenVosContactVO setDevice(MelvofenVosDeviceVO device) {
    this.device = device;
    return this;
  }

  /**
   * Type of contact
   * @return value or {@code null} for none
   */
  public String getType() {
    return type;
  }

  /**
   * Type of contact
   * @param type type or {@code null} for none
   */
  public MelvofenVosContactVO setType(String type) {
    this.type = type;
    return this;
  }

  /**
   * Email of sender
   * @return value or {@code null} for none
   */
  public String getUserEmail() {
    // Serialized under the JSON key "user_email".
    return userEmail;
  }

  /**
   * Email of sender
   * @param userEmail userEmail or {@code null} for none
   */
  public MelvofenVosContactVO setUserEmail(String userEmail) {
    this.userEmail = userEmail;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosContactVO set(String fieldName, Object value) {
    return (MelvofenVosContactVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosContactVO clone() {
    // The cast holds because the inherited clone preserves the runtime class.
    return (MelvofenVosContactVO) super.clone();
  }

}
