package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosVerifyVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosVerifyVO extends com.google.api.client.json.GenericJson {

  /**
   * Wire name feed_unconfirm_count; null means the key was absent, which differs from zero.
   */
  @com.google.api.client.util.Key("feed_unconfirm_count")
  private Integer feedUnconfirmCount;

  /**
   * Boxed Integer, so it is null when the response leaves the key out.
   */
  @com.google.api.client.util.Key("invite_in")
  private Integer inviteIn;

  /**
   * @return value or {@code null} for none
   */
  public Integer getFeedUnconfirmCount() {
    return feedUnconfirmCount;
  }

  /**
   * @param feedUnconfirmCount feedUnconfirmCount or {@code null} for none
   */
  public MelvofenVosVerifyVO setFeedUnconfirmCount(Integer feedUnconfirmCount) {
    this.feedUnconfirmCount = feedUnconfirmCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getInviteIn() {
    return inviteIn;
  }

  /**
   * @param inviteIn inviteIn or {@code null} for none
   */
  public MelvofenVosVerifyVO setInviteIn(Integer inviteIn) {
    this.inviteIn = inviteIn;
    return this;
  }

  /**
   * Overridden only to narrow the return type of GenericJson.set.
   */
  @Override
  public MelvofenVosVerifyVO set(String fieldName, Object value) {
    return (MelvofenVosVerifyVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosVerifyVO clone() {
    return (MelvofenVosVerifyVO) super.clone();
  }

}
