package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosPhoneBookVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosPhoneBookVOList extends com.google.api.client.json.GenericJson {

  /**
   * Plain Strings with no element model, so no null placeholder is registered; null when the key
   * is absent.
   */
  @com.google.api.client.util.Key
  private java.util.List<String> items;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosPhoneBookVOList setItems(java.util.List<String> items) {
    this.items = items;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosPhoneBookVOList set(String fieldName, Object value) {
    return (MelvofenVosPhoneBookVOList) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosPhoneBookVOList clone() {
    return (MelvofenVosPhoneBookVOList) super.clone();
  }

}
