// Stand-in for Google Play Services GooglePlayServicesUtil (not served by any registry): the
// stand-ins in this tree are Play Services, so it is always available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
