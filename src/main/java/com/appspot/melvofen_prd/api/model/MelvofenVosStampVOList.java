package com.appspot.melvofen_prd.api.model;

import com.google.api.client.util.Data;

/**
 * Model definition for MelvofenVosStampVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is transmitted over HTTP when working
 * with the melvofen.
 * </p>
 *
 */
public final class MelvofenVosStampVOList extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<MelvofenVosStampVO> items;

  static {
    // Force loading of the list element type used in JSON parsing.
    Data.nullOf(MelvofenVosStampVO.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosStampVO> getItems() {
    // Elements are parsed as MelvofenVosStampVO, whose class the static block loads ahead of
    // parsing. The list is returned without copying.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosStampVOList setItems(java.util.List<MelvofenVosStampVO> items) {
    // The given list is stored by reference, and null drops "items" from the output.
    this.items = items;
    return this;
  }

  @Override
  public MelvofenVosStampVOList set(String fieldName, Object value) {
    // set is overridden only to narrow the return type for chained calls.
    return (MelvofenVosStampVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosStampVOList clone() {
    // clone is overridden only to narrow the return type to this class.
    return (MelvofenVosStampVOList) super.clone();
  }

}
