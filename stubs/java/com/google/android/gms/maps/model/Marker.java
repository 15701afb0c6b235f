// Stand-in for Google Play Services Maps' Marker (not served by any registry): a marker on a
// GoogleMap. Each instance is its own identity (the map hands the same object to its listeners),
// so the default equals/hashCode serve as map keys. remove() takes it off the map it was added to.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> mOwner;
	/**
	 * The position is final here; the real Marker can be moved with setPosition.
	 */
	private final LatLng mPosition;
	private final String mTitle;
	private BitmapDescriptor mIcon;
	private boolean mInfoWindowShown;

	/** Made by GoogleMap.addMarker; owner is the map's list of markers. */
	public Marker(MarkerOptions options, List<Marker> owner) {
		mOwner = owner;
		mPosition = options.mPosition;
		mTitle = options.mTitle;
		mIcon = options.mIcon;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setIcon(BitmapDescriptor icon) {
		mIcon = icon;
	}

	public void showInfoWindow() {
		mInfoWindowShown = true;
	}

	public void hideInfoWindow() {
		mInfoWindowShown = false;
	}

	public void remove() {
		mInfoWindowShown = false;
		mOwner.remove(this);
	}
}
