package com.appspot.melvofen_prd.api;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;

/**
 * Base class for all Api requests.
 */
@SuppressWarnings("javadoc")
public abstract class ApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * Data format for the response. Sent as the "alt" query parameter because the field name doubles
   * as the wire key.
   */
  @com.google.api.client.util.Key
  private String alt;

  /**
   * Selector for a partial response, sent as the "fields" query parameter.
   */
  @com.google.api.client.util.Key
  private String fields;

  /**
   * API key, sent as the "key" query parameter.
   */
  @com.google.api.client.util.Key
  private String key;

  /** OAuth 2.0 token for the current user. */
  @com.google.api.client.util.Key("oauth_token")
  private String oauthToken;

  /** Returns response with indentations and line breaks. */
  @com.google.api.client.util.Key
  private Boolean prettyPrint;

  /** Available to use for quota purposes for server-side applications. */
  @com.google.api.client.util.Key
  private String quotaUser;

  /** IP address of the site where the request originates. */
  @com.google.api.client.util.Key
  private String userIp;

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL. If it starts with a "/"
   *        the base path from the base URL will be stripped out. The URI template can also be a
   *        full URL. URI template expansion is done using
   *        {@link com.google.api.client.http.UriTemplate#expand(String, String, Object, boolean)}
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public ApiRequest(
      Api client, String method, String uriTemplate, Object content, Class<T> responseClass) {
    // The request keeps the client it was built with, so getAbstractGoogleClient can cast it back
    // to Api.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  public String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public ApiRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public ApiRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  public String getKey() {
    return key;
  }

  /** API key. */
  public ApiRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public ApiRequest<T> setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public ApiRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes for server-side applications. */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes for server-side applications. */
  public ApiRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public ApiRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * Returns the client narrowed to Api, so callers need no cast of their own. The cast cannot fail
   * because the constructor only accepts an Api.
   */
  @Override
  public final Api getAbstractGoogleClient() {
    return (Api) super.getAbstractGoogleClient();
  }

  /**
   * Narrows the return type so chained calls stay typed as ApiRequest. The cast holds because the
   * superclass setter returns this.
   */
  @Override
  public ApiRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (ApiRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  /**
   * Narrows the return type for chaining. The headers object replaces the current request headers.
   */
  @Override
  public ApiRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (ApiRequest<T>) super.setRequestHeaders(headers);
  }

  /**
   * Sets an arbitrary query parameter by name and keeps ApiRequest typing for chained calls.
   */
  @Override
  public ApiRequest<T> set(String parameterName, Object value) {
    return (ApiRequest<T>) super.set(parameterName, value);
  }
}
