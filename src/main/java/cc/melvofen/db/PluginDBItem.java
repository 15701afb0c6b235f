/*
 * Holds one plugin record: a creation date kept in a Calendar plus a latitude and longitude. It
 * can also measure the straight-line distance in meters from a given Location to that point.
 */
package cc.melvofen.db;

import android.location.Location;

import cc.melvofen.util.MelvofenTime;

import java.util.Calendar;
import java.util.Date;

public class PluginDBItem {
	/**
	 * Defaults to the moment the item is constructed. setCreateDate(Date) changes this Calendar in
	 * place, while setCreateDate(Calendar) replaces it with the caller's object.
	 */
	private Calendar mCreateDate = Calendar.getInstance();
	private double mLatitude = 0;
	private double mLongitude = 0;
	
	public String getCreateDateString() {
		return MelvofenTime.getDateFormat(mCreateDate.getTime());
	}

	public void setCreateDate(Calendar createDate) {
		this.mCreateDate = createDate;
	}
	
	public void setCreateDate(Date date) {
		mCreateDate.setTime(date);
	}
	
	/**
	 * Returns the internal Calendar itself, so changes made through it alter this item.
	 */
	public Calendar getCreateDate() {
		return mCreateDate;
	}
	
	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	public float locationDistance(Location location) {
		// A null location yields 0, the same value as a zero distance.
		if (location == null) return 0.0f;
		
		// distanceTo uses only the coordinates; the provider label plays no part in the result.
		Location thisLocation = new Location("A");
		thisLocation.setLatitude(mLatitude);
		thisLocation.setLongitude(mLongitude);
		
		return location.distanceTo(thisLocation);
	}
}
