// Stand-in for Google Play Services Maps' UiSettings (not served by any registry): the map's UI
// switches. The stand-in draws no zoom buttons and has no pan/zoom gestures, so the values are
// only kept.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean mZoomControlsEnabled = true;
	private boolean mAllGesturesEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControlsEnabled = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		mAllGesturesEnabled = enabled;
	}
}
