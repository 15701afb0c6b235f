// Stand-in for Google Play Services Maps' MapsInitializer (not served by any registry): there is
// nothing to load here, so initialising always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	private MapsInitializer() {
	}

	/** Returns 0 (success). */
	public static int initialize(Context context) {
		return 0;
	}
}
