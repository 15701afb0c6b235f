package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosPurchaseItemVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosPurchaseItemVOList extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosPurchaseItemVO> items;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("used_items")
  private java.util.List<MelvofenVosPurchaseItemVO> usedItems;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosPurchaseItemVO> getItems() {
    // List read from "items"; null when the key is absent and kept apart from usedItems.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosPurchaseItemVOList setItems(java.util.List<MelvofenVosPurchaseItemVO> items) {
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosPurchaseItemVO> getUsedItems() {
    // Read from the JSON key "used_items"; holds the same element type as items.
    return usedItems;
  }

  /**
   * @param usedItems usedItems or {@code null} for none
   */
  public MelvofenVosPurchaseItemVOList setUsedItems(java.util.List<MelvofenVosPurchaseItemVO> usedItems) {
    // Keeps the caller's list by reference.
    this.usedItems = usedItems;
    return this;
  }

  @Override
  public MelvofenVosPurchaseItemVOList set(String fieldName, Object value) {
    // Typed set so calls chain on this list class.
    return (MelvofenVosPurchaseItemVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosPurchaseItemVOList clone() {
    // Narrowed clone of both lists and any unknown keys.
    return (MelvofenVosPurchaseItemVOList) super.clone();
  }

}
