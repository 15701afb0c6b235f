// Stand-in for SK planet's T map SDK TMapPoint (not served by any registry): a latitude/longitude
// pair in degrees.
package com.skp.Tmap;

public class TMapPoint {
	private final double mLatitude;
	private final double mLongitude;

	public TMapPoint(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
