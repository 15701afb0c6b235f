package com.appspot.melvofen_prd.api.model;

/**
 * Model definition for MelvofenVosSparkVO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the API.
 * </p>
 *
 */
public final class MelvofenVosSparkVO extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("order_or_recipe")
  private java.lang.String orderOrRecipe;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("purchase_item_id")
  private java.lang.String purchaseItemId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("purchase_spark")
  private java.lang.Integer purchaseSpark;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("purchase_state")
  private java.lang.Integer purchaseState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("purchase_time")
  @com.google.api.client.json.JsonString
  private java.lang.Long purchaseTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("secret_key")
  private java.lang.String secretKey;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getOrderOrRecipe() {
    // Read from "order_or_recipe" and kept as a plain string.
    return orderOrRecipe;
  }

  /**
   * @param orderOrRecipe orderOrRecipe or {@code null} for none
   */
  public MelvofenVosSparkVO setOrderOrRecipe(java.lang.String orderOrRecipe) {
    this.orderOrRecipe = orderOrRecipe;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getPurchaseItemId() {
    return purchaseItemId;
  }

  /**
   * @param purchaseItemId purchaseItemId or {@code null} for none
   */
  public MelvofenVosSparkVO setPurchaseItemId(java.lang.String purchaseItemId) {
    this.purchaseItemId = purchaseItemId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPurchaseSpark() {
    // Boxed Integer read from "purchase_spark", unrelated to purchaseState.
    return purchaseSpark;
  }

  /**
   * @param purchaseSpark purchaseSpark or {@code null} for none
   */
  public MelvofenVosSparkVO setPurchaseSpark(java.lang.Integer purchaseSpark) {
    this.purchaseSpark = purchaseSpark;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPurchaseState() {
    // Boxed Integer read from "purchase_state"; null when absent.
    return purchaseState;
  }

  /**
   * @param purchaseState purchaseState or {@code null} for none
   */
  public MelvofenVosSparkVO setPurchaseState(java.lang.Integer purchaseState) {
    this.purchaseState = purchaseState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getPurchaseTime() {
    // @JsonString means this Long goes over the wire as a quoted string, so JSON number precision
    // limits do not apply; for example 1234567890123 is sent as "1234567890123".
    return purchaseTime;
  }

  /**
   * @param purchaseTime purchaseTime or {@code null} for none
   */
  public MelvofenVosSparkVO setPurchaseTime(java.lang.Long purchaseTime) {
    // The value is written back as a quoted string on serialization because of @JsonString.
    this.purchaseTime = purchaseTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSecretKey() {
    // Read from "secret_key"; this value is serialized with the rest of the object, including in
    // any logged JSON.
    return secretKey;
  }

  /**
   * @param secretKey secretKey or {@code null} for none
   */
  public MelvofenVosSparkVO setSecretKey(java.lang.String secretKey) {
    this.secretKey = secretKey;
    return this;
  }

  @Override
  public MelvofenVosSparkVO set(String fieldName, Object value) {
    // Typed set for chaining.
    return (MelvofenVosSparkVO) super.set(fieldName, value);
  }

  @Override
  public MelvofenVosSparkVO clone() {
    // Narrowed clone; the clone holds the same field values, secretKey included.
    return (MelvofenVosSparkVO) super.clone();
  }

}
