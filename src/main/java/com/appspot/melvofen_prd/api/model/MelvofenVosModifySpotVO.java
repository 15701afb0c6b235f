package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosModifySpotVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosModifySpotVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("json_data")
  private java.lang.String jsonData;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getJsonData() {
    // Returns the raw JSON text as a String; it is not parsed into objects here.
    return jsonData;
  }

  /**
   * @param jsonData jsonData or {@code null} for none
   */
  public MelvofenVosModifySpotVO setJsonData(java.lang.String jsonData) {
    this.jsonData = jsonData;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosModifySpotVO set(String fieldName, Object value) {
    return (MelvofenVosModifySpotVO) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosModifySpotVO clone() {
    return (MelvofenVosModifySpotVO) super.clone();
  }

}
