package com.appspot.melvofen_prd.api.model;

import java.util.List;

/**
 * Model definition for MelvofenVosWidgetVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosWidgetVOList extends com.google.api.client.json.GenericJson {

  /**
   * The only field; it is null rather than empty when the response has no items key.
   */
  @com.google.api.client.util.Key
  private List<MelvofenVosWidgetVO> items;

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosWidgetVO> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public MelvofenVosWidgetVOList setItems(List<MelvofenVosWidgetVO> items) {
    this.items = items;
    return this;
  }

  /**
   * Narrows the return type so chained calls keep this class's type.
   */
  @Override
  public MelvofenVosWidgetVOList set(String fieldName, Object value) {
    return (MelvofenVosWidgetVOList) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosWidgetVOList clone() {
    return (MelvofenVosWidgetVOList) super.clone();
  }

}
