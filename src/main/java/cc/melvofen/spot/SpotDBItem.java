/*
 * Holds a spot's id, coordinates, name and B2B code and name, copied from a SpotItem or given as
 * id and coordinates, with setters for each and a distance helper.
 */
package cc.melvofen.spot;

import android.location.Location;

import com.google.api.client.util.Strings;

public class SpotDBItem {
	private String mId;
	private double mLatitude = 0;
	private double mLongitude = 0;
	private String mName;
	private String mB2bCode;
	private String mB2bName;
	
	public SpotDBItem(SpotItem spot) {
		mId = spot.getId();
		mLatitude = spot.getLatitude();
		mLongitude = spot.getLongitude();
		mName = spot.getName();
		mB2bCode = spot.getB2bCode();
		mB2bName = spot.getB2bName();
	}
	
	public boolean isBtoB() {
		// B2B means the code is neither null nor empty.
		return Strings.isNullOrEmpty(mB2bCode) == false;
	}
	
	
	public void setB2bName(String b2bName) {
		mB2bName = b2bName;
	}
	public String getB2bName() {
		return mB2bName;
	}


	public void setB2bCode(String b2bCode) {
		mB2bCode = b2bCode;
	}
	public String getB2bCode() {
		return mB2bCode;
	}
	
	/**
	 * The name and both B2B fields stay null here, so isBtoB returns false.
	 */
	public SpotDBItem(String id , double latitude, double longitude) {
		mId = id;
		mLatitude = latitude;
		mLongitude = longitude;
	}
	
	public String getId() {
		return mId;
	}
	public void setId(String id) {
		this.mId = id;
	}

	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}
	
	/**
	 * Returns Location.distanceTo in meters from the given start to this spot. A null start gives
	 * 0, the same as a zero distance.
	 */
	public float locationDistance(Location startLocation) {
		if (startLocation == null) return 0f;
		
		Location location = new Location(mName);
		location.setLatitude(mLatitude);
		location.setLongitude(mLongitude);
		return startLocation.distanceTo(location);
	}
}
