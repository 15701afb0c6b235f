package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosInviteVOList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosInviteVOList extends com.google.api.client.json.GenericJson {

  /**
   * Both lists hold MelvofenVosUserVO; either may be null when the key is absent from the response.
   */
  @com.google.api.client.util.Key("in_list")
  private java.util.List<MelvofenVosUserVO> inList;

  /**
   * Unlike the other list models, neither list here registers a null placeholder for its element
   * type.
   */
  @com.google.api.client.util.Key("out_list")
  private java.util.List<MelvofenVosUserVO> outList;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosUserVO> getInList() {
    return inList;
  }

  /**
   * @param inList inList or {@code null} for none
   */
  public MelvofenVosInviteVOList setInList(java.util.List<MelvofenVosUserVO> inList) {
    this.inList = inList;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<MelvofenVosUserVO> getOutList() {
    return outList;
  }

  /**
   * @param outList outList or {@code null} for none
   */
  public MelvofenVosInviteVOList setOutList(java.util.List<MelvofenVosUserVO> outList) {
    this.outList = outList;
    return this;
  }

  /**
   * Returns this same object typed as MelvofenVosInviteVOList so calls can be chained.
   */
  @Override
  public MelvofenVosInviteVOList set(String fieldName, Object value) {
    return (MelvofenVosInviteVOList) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosInviteVOList clone() {
    return (MelvofenVosInviteVOList) super.clone();
  }

}
