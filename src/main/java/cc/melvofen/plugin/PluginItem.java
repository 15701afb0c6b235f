/*
 * Describes a spot: id, name, coordinates, two addresses, thumbnail, plugin count, a set of types,
 * and a cached distance from the user. Instances are made only through the createPlugin factories.
 * The distance is filled in afterwards, then read for display and by the plugin dialog's distance
 * limit.
 */
package cc.melvofen.plugin;

import android.location.Location;

import cc.melvofen.spot.SpotTypes;
import cc.melvofen.util.ImageSetting;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Strings;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.EnumSet;
import java.util.Set;

public class PluginItem implements Serializable {

	private static final long serialVersionUID = 3629411653116297868L;

	private String mSpotId;
	private String mSpotName;

	private double mLatitude = 0;
	private double mLongitude = 0;

	private String mOldAdderss;
	private String mNewAdderss;

	private String mThumbUrl;

	private int mPluginCount;

	/**
	 * As an EnumSet it ignores duplicate types and iterates in enum declaration order, and getType
	 * depends on that order.
	 */
	private Set<SpotTypes> mSpotTypes = EnumSet.noneOf(SpotTypes.class);

	/**
	 * 0 is treated as unknown, so getDistanceString returns an empty string. An exact zero
	 * distance looks the same.
	 */
	private float mLocationDistance = 0;

	private PluginItem(String spotId, String spotName, double lat, double lng) {
		mSpotId = spotId;
		mSpotName = spotName;
		mLatitude = lat;
		mLongitude = lng;
	}

	public static PluginItem createPlugin(String spotId,
			String spotName, LatLng latLng) {
		// Rejects an empty name or null coordinates with IllegalArgumentException.
		if (Strings.isNullOrEmpty(spotName) || Strings.isNullOrEmpty(spotName)
				|| latLng == null) {
			throw new IllegalArgumentException();
		}
		return new PluginItem(spotId, spotName, latLng.latitude, latLng.longitude);
	}

	public static PluginItem createPlugin(String spotId,
			String spotName, double lat, double lng) {
		// This overload requires both id and name to be non-empty and takes the coordinates as
		// given.
		if (Strings.isNullOrEmpty(spotId) || Strings.isNullOrEmpty(spotName)) {
			throw new IllegalArgumentException();
		}
		return new PluginItem(spotId, spotName, lat, lng);
	}

	public void setAddress(String address) {
		mNewAdderss = address;
	}

	public String getAddress() {
		return mNewAdderss;
	}

	public void setAddress2(String address) {
		mOldAdderss = address;
	}

	/**
	 * Prefers the older address and falls back to the newer one when it is null or empty.
	 */
	public String getAddress2() {
		return Strings.isNullOrEmpty(mOldAdderss) ? mNewAdderss : mOldAdderss;
	}

	public void setThumbUrl(String thumbnail) {
		mThumbUrl = thumbnail;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public String getSpotName() {
		return mSpotName;
	}

	public String getSpotId() {
		return mSpotId;
	}

	/**
	 * Converts to kilometres with at most one decimal place. Example: 1234.5 gives 1.2345 and
	 * prints "1.2km", while 2000 prints "2km" with no trailing ".0".
	 */
	public String getDistanceString() {
		if (mLocationDistance == 0) {
			return "";
		}
		DecimalFormat dcimalFormat = new DecimalFormat("#####.#");
		return new StringBuilder().append(
				dcimalFormat.format(mLocationDistance / 1000)).append("km").toString();
	}

	public float getLocationDistance() {
		return mLocationDistance;
	}

	/**
	 * Places a Location at the spot, labelled with the spot name as its provider, and stores the
	 * straight-line distance in meters. A null location leaves the old value.
	 */
	public void setLocationDistance(Location location) {
		if (location != null) {
			Location locationA = new Location(mSpotName);
			locationA.setLatitude(mLatitude);
			locationA.setLongitude(mLongitude);
			setLocationDistance(location.distanceTo(locationA));
		}
	}

	public void setLocationDistance(float distance) {
		mLocationDistance = distance;
	}

	public void setPluginCount(int count) {
		mPluginCount = count;
	}

	public int getPluginCount() {
		return mPluginCount;
	}

	/**
	 * Returns the stored thumbnail URL with the small-icon query appended, or null when there is
	 * no thumbnail.
	 */
	public String getTnumbUrl() {
		return Strings.isNullOrEmpty(mThumbUrl) ? null : (mThumbUrl + ImageSetting.ICON_SMALL.query);
	}

	/**
	 * Type strings that SpotTypes does not recognise are ignored.
	 */
	public void setType(String strType) {
		SpotTypes type = SpotTypes.getType(strType);
		if (type == null) {
			return;
		}
		mSpotTypes.add(type);
	}

	/**
	 * Returns the first type in enum order, or ECT when none was added. The loop body returns on
	 * its first element.
	 */
	public SpotTypes getType() {
		if (mSpotTypes.isEmpty()) {
			return SpotTypes.ECT;
		}
		for (SpotTypes type : mSpotTypes) {
			return type;
		}
		return SpotTypes.ECT;
	}

	public LatLng getLatLng() {
		return new LatLng(mLatitude, mLongitude);
	}
}
