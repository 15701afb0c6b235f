package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosItemVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosItemVOList extends com.google.api.client.json.GenericJson {

  /**
   * Null when the key is absent; an empty JSON array yields an empty list instead.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosItemVO> items;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosItemVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosItemVOList setItems(java.util.List<MelvofenVosItemVO> items) {
    this.items = items;
    return this;
  }

  /**
   * Narrows the return type so chained calls keep MelvofenVosItemVOList.
   */
  @Override
  public MelvofenVosItemVOList set(String fieldName, Object value) {
    return (MelvofenVosItemVOList) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosItemVOList clone() {
    return (MelvofenVosItemVOList) super.clone();
  }

}
