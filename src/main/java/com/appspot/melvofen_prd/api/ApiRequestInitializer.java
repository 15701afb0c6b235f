/*
 * Runs the common JSON request set-up first and then hands the same request to
 * initializeApiRequest, where subclasses add their own set-up. The entry point is final, so that
 * order always holds.
 */
package com.appspot.melvofen_prd.api;

/**
 * Api request initializer for setting properties like key and userIp.
 */
public class ApiRequestInitializer extends com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {

  public ApiRequestInitializer() {
    super();
  }

  @Override
  public final void initializeJsonRequest(com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<?> request) throws java.io.IOException {
    super.initializeJsonRequest(request);
    // Every request reaching this initializer is cast to ApiRequest, so it must be one.
    initializeApiRequest((ApiRequest<?>) request);
  }

  /**
   * Initializes Api request, for subclasses to override.
   */
  protected void initializeApiRequest(ApiRequest<?> request) throws java.io.IOException {
  }
}
