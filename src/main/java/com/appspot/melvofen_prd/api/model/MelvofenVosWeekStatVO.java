package com.appspot.melvofen_prd.api.model;

import java.util.List;

/**
 * Model definition for MelvofenVosWeekStatVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosWeekStatVO extends com.google.api.client.json.GenericJson {

  /**
   * Each element is parsed as MelvofenVosDayStatVO; the list is null when the key is missing.
   */
  @com.google.api.client.util.Key
  private List<MelvofenVosDayStatVO> days;

  /**
   * Both dates stay as the server's strings; no parsing, and no check that start comes before end.
   */
  @com.google.api.client.util.Key("end_date")
  private String endDate;

  @com.google.api.client.util.Key("start_date")
  private String startDate;

  /**
   * @return value or {@code null} for none
   */
  public List<MelvofenVosDayStatVO> getDays() {
    return days;
  }

  /**
   * @param days days or {@code null} for none
   */
  public MelvofenVosWeekStatVO setDays(List<MelvofenVosDayStatVO> days) {
    this.days = days;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEndDate() {
    return endDate;
  }

  /**
   * @param endDate endDate or {@code null} for none
   */
  public MelvofenVosWeekStatVO setEndDate(String endDate) {
    this.endDate = endDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStartDate() {
    return startDate;
  }

  /**
   * @param startDate startDate or {@code null} for none
   */
  public MelvofenVosWeekStatVO setStartDate(String startDate) {
    this.startDate = startDate;
    return this;
  }

  /**
   * Overridden only to narrow the return type of GenericJson.set to this class.
   */
  @Override
  public MelvofenVosWeekStatVO set(String fieldName, Object value) {
    return (MelvofenVosWeekStatVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosWeekStatVO clone() {
    return (MelvofenVosWeekStatVO) super.clone();
  }

}
