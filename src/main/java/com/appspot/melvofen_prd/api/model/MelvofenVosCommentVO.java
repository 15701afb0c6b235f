package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for MelvofenVosCommentVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosCommentVO extends GenericJson {

  /**
   * datetime of sending
   * The value may be {@code null}.
   */
  @Key("add_time")
  private String addTime;

  /**
   * The value may be {@code null}.
   */
  @Key
  private MelvofenVosProfileVO author;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String comment;

  /**
   * The value may be {@code null}.
   */
  @Key("comment_id")
  private String commentId;

  /**
   * datetime of sending
   * @return value or {@code null} for none
   */
  public String getAddTime() {
    // Kept as the raw string from the JSON "add_time" key. No date parsing happens here.
    return addTime;
  }

  /**
   * datetime of sending
   * @param addTime addTime or {@code null} for none
   */
  public MelvofenVosCommentVO setAddTime(String addTime) {
    this.addTime = addTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MelvofenVosProfileVO getAuthor() {
    // Nested profile object, parsed from its JSON object into MelvofenVosProfileVO.
    return author;
  }

  /**
   * @param author author or {@code null} for none
   */
  public MelvofenVosCommentVO setAuthor(MelvofenVosProfileVO author) {
    this.author = author;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getComment() {
    return comment;
  }

  /**
   * @param comment comment or {@code null} for none
   */
  public MelvofenVosCommentVO setComment(String comment) {
    this.comment = comment;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCommentId() {
    return commentId;
  }

  /**
   * @param commentId commentId or {@code null} for none
   */
  public MelvofenVosCommentVO setCommentId(String commentId) {
    this.commentId = commentId;
    return this;
  }

  /**
   * Narrows the return type for chaining. Names that are not mapped are kept as unknown JSON keys.
   */
  @Override
  public MelvofenVosCommentVO set(String fieldName, Object value) {
    return (MelvofenVosCommentVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosCommentVO clone() {
    // The cast holds because the inherited clone preserves the runtime class.
    return (MelvofenVosCommentVO) super.clone();
  }

}
