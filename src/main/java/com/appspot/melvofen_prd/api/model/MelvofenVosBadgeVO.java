package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for MelvofenVosBadgeVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosBadgeVO extends GenericJson {

  /**
   * New feeds
   * The value may be {@code null}.
   */
  @Key
  private List<String> feeds;

  /**
   * New invites
   * The value may be {@code null}.
   */
  @Key
  private List<String> invite;

  /**
   * New messages
   * The value may be {@code null}.
   */
  @Key
  private List<String> message;

  /**
   * New notices
   * The value may be {@code null}.
   */
  @Key
  private List<String> notice;

  /**
   * Total count of badge
   * The value may be {@code null}.
   */
  @Key("total_count")
  private Integer totalCount;

  /**
   * New feeds
   * @return value or {@code null} for none
   */
  public List<String> getFeeds() {
    // Returns the stored list itself, not a copy, so changes by the caller show in this object.
    return feeds;
  }

  /**
   * New feeds
   * @param feeds feeds or {@code null} for none
   */
  public MelvofenVosBadgeVO setFeeds(List<String> feeds) {
    // Keeps the given list by reference. Null leaves the key unset for serialization.
    this.feeds = feeds;
    return this;
  }

  /**
   * New invites
   * @return value or {@code null} for none
   */
  public List<String> getInvite() {
    return invite;
  }

  /**
   * New invites
   * @param invite invite or {@code null} for none
   */
  public MelvofenVosBadgeVO setInvite(List<String> invite) {
    this.invite = invite;
    return this;
  }

  /**
   * New messages
   * @return value or {@code null} for none
   */
  public List<String> getMessage() {
    return message;
  }

  /**
   * New messages
   * @param message message or {@code null} for none
   */
  public MelvofenVosBadgeVO setMessage(List<String> message) {
    this.message = message;
    return this;
  }

  /**
   * New notices
   * @return value or {@code null} for none
   */
  public List<String> getNotice() {
    return notice;
  }

  /**
   * New notices
   * @param notice notice or {@code null} for none
   */
  public MelvofenVosBadgeVO setNotice(List<String> notice) {
    this.notice = notice;
    return this;
  }

  /**
   * Total count of badge
   * @return value or {@code null} for none
   */
  public Integer getTotalCount() {
    // Total count as sent by the server. Nothing here ties it to the sizes of the four lists.
    return totalCount;
  }

  /**
   * Total count of badge
   * @param totalCount totalCount or {@code null} for none
   */
  public MelvofenVosBadgeVO setTotalCount(Integer totalCount) {
    // Sent under the JSON key "total_count", not the field name.
    this.totalCount = totalCount;
    return this;
  }

  @Override
  public MelvofenVosBadgeVO set(String fieldName, Object value) {
    return (MelvofenVosBadgeVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosBadgeVO clone() {
    // The cast holds because the inherited clone keeps the runtime class. Nested lists and objects
    // may still be shared with the original.
    return (MelvofenVosBadgeVO) super.clone();
  }

}
