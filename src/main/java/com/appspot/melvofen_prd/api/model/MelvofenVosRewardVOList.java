package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosRewardVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosRewardVOList extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosRewardVO> items;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosRewardVO> getItems() {
    // Reward entries read from "items"; null rather than empty when the key is missing.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosRewardVOList setItems(java.util.List<MelvofenVosRewardVO> items) {
    // Stores the list reference as given.
    this.items = items;
    return this;
  }

  @Override
  public MelvofenVosRewardVOList set(String fieldName, Object value) {
    // Typed set for chaining.
    return (MelvofenVosRewardVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosRewardVOList clone() {
    // Narrowed clone of this reward list.
    return (MelvofenVosRewardVOList) super.clone();
  }

}
