// Stand-in for Google Play Services Api (not served by any registry): only a token naming an API
// (Plus.API) for GoogleApiClient.Builder.addApi; the real class is generic over its options.
package com.google.android.gms.common.api;

public final class Api {
}
