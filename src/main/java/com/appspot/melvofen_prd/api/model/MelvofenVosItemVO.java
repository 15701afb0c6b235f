package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosItemVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the melvofen.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class MelvofenVosItemVO extends com.google.api.client.json.GenericJson {

  /**
   * Timestamps arrive as Strings and are not parsed into dates; callers must parse them.
   */
  @com.google.api.client.util.Key("add_time")
  private String addTime;

  @com.google.api.client.util.Key("item_description")
  private String itemDescription;

  @com.google.api.client.util.Key("item_id")
  private String itemId;

  @com.google.api.client.util.Key("item_name")
  private String itemName;

  /**
   * Integer, not int, so an absent value stays null instead of becoming zero.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer period;

  /**
   * Null means the key was absent, which differs from a price of zero.
   */
  @com.google.api.client.util.Key("purchase_coins")
  private java.lang.Integer purchaseCoins;

  /**
   * Null when absent; callers must check before unboxing to avoid a NullPointerException.
   */
  @com.google.api.client.util.Key("target_people_count")
  private java.lang.Integer targetPeopleCount;

  /**
   * @return value or {@code null} for none
   */
  public String getAddTime() {
    return addTime;
  }

  /**
   * @param addTime addTime or {@code null} for none
   */
  public MelvofenVosItemVO setAddTime(String addTime) {
    this.addTime = addTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getItemDescription() {
    return itemDescription;
  }

  /**
   * @param itemDescription itemDescription or {@code null} for none
   */
  public MelvofenVosItemVO setItemDescription(String itemDescription) {
    this.itemDescription = itemDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getItemId() {
    return itemId;
  }

  /**
   * @param itemId itemId or {@code null} for none
   */
  public MelvofenVosItemVO setItemId(String itemId) {
    this.itemId = itemId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getItemName() {
    return itemName;
  }

  /**
   * @param itemName itemName or {@code null} for none
   */
  public MelvofenVosItemVO setItemName(String itemName) {
    this.itemName = itemName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPeriod() {
    return period;
  }

  /**
   * @param period period or {@code null} for none
   */
  public MelvofenVosItemVO setPeriod(java.lang.Integer period) {
    this.period = period;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPurchaseCoins() {
    return purchaseCoins;
  }

  /**
   * @param purchaseCoins purchaseCoins or {@code null} for none
   */
  public MelvofenVosItemVO setPurchaseCoins(java.lang.Integer purchaseCoins) {
    this.purchaseCoins = purchaseCoins;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getTargetPeopleCount() {
    return targetPeopleCount;
  }

  /**
   * @param targetPeopleCount targetPeopleCount or {@code null} for none
   */
  public MelvofenVosItemVO setTargetPeopleCount(java.lang.Integer targetPeopleCount) {
    this.targetPeopleCount = targetPeopleCount;
    return this;
  }

  /**
   * Narrows the return type to this class for chaining; any name not declared above goes into the
   * generic map.
   */
  @Override
  public MelvofenVosItemVO set(String fieldName, Object value) {
    return (MelvofenVosItemVO) super.set(fieldName, value);
  }

  /**
   * The cast holds because the clone keeps the runtime class.
   */
  @Override
  public MelvofenVosItemVO clone() {
    return (MelvofenVosItemVO) super.clone();
  }

}
