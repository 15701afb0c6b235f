// Stand-in for Google Play Services Maps' MarkerOptions (not served by any registry): the builder
// that GoogleMap.addMarker turns into a Marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng mPosition;
	String mTitle;
	BitmapDescriptor mIcon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng latLng) {
		mPosition = latLng;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}
}
