package com.appspot.melvofen_prd.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for MelvofenVosDayStatVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */

@SuppressWarnings("javadoc")
public final class MelvofenVosDayStatVO extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<MelvofenVosTimeStatVO> hours;

  /**
   * Week day
   * The value may be {@code null}.
   */
  @Key("week_day")
  @JsonString
  private Long weekDay;

  static {
    // keeps MelvofenVosTimeStatVO referenced so ProGuard does not strip it
    Data.nullOf(MelvofenVosTimeStatVO.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosTimeStatVO> getHours() {
    return hours;
  }

  /**
   * @param hours hours or {@code null} for none
   */
  public MelvofenVosDayStatVO setHours(List<MelvofenVosTimeStatVO> hours) {
    this.hours = hours;
    return this;
  }

  /**
   * Week day
   * @return value or {@code null} for none
   */
  public Long getWeekDay() {
    // @JsonString makes the JSON carry this Long as a quoted string; it is parsed back to a number
    // on read.
    return weekDay;
  }

  /**
   * Week day
   * @param weekDay weekDay or {@code null} for none
   */
  public MelvofenVosDayStatVO setWeekDay(Long weekDay) {
    // The value will be written as a JSON string, such as "3" instead of 3.
    this.weekDay = weekDay;
    return this;
  }

  /**
   * Narrows the return type for chaining.
   */
  @Override
  public MelvofenVosDayStatVO set(String fieldName, Object value) {
    return (MelvofenVosDayStatVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosDayStatVO clone() {
    // The cast holds because the inherited clone preserves the runtime class.
    return (MelvofenVosDayStatVO) super.clone();
  }

}
