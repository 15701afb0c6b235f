/*
 * Serializable set of options handed to a map fragment as an argument. It holds the map mode, an
 * optional starting point, and on/off flags for location updates, spot loading, the refresh
 * button, marker selection, small and expandable layout, and MapMddang zoom. TMapFragment reads
 * these flags when it handles touches and sets the zoom, and flips the small-mode flag when it
 * toggles full-screen view.
 */
package cc.melvofen.map;

import cc.melvofen.map.BaseMapFragment.MapMode;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class MapSetupItem implements Serializable {
	/**
	 * Fixed so instances stored in a Bundle deserialize against this class.
	 */
	private static final long serialVersionUID = -2301841430990281646L;
	private MapMode mMapMode;
	private double mLatitude;
	private double mLongitude;
	private boolean mUpdateLocation;
	private boolean mLoadSpotMgrItem;
	private boolean mLoadDirectSpotMgrItem;
	private boolean mRefreshBtn;
	private boolean mMarkerActive;
	private boolean mIsSmallMode;
	private boolean mMapExpand;
	private boolean mMapMddang;
	/**
	 * All flags start false and the point starts at 0,0, which checkLocationPoint treats as no
	 * point; only the mode comes from the caller.
	 */
	public MapSetupItem(MapMode mode) {
		mMapMode = MapMode.VIEW;
		mLatitude = 0;
		mLongitude = 0;
		mUpdateLocation = false;
		mLoadSpotMgrItem = false;
		mLoadDirectSpotMgrItem = false;
		mRefreshBtn = false;
		mMarkerActive = false;
		mIsSmallMode = false;
		mMapExpand = false;
		mMapMddang = false;
		mMapMode = mode;		
	}

	public MapMode getMapMode() {
		return mMapMode;
	}

	public void setMapMode(MapMode mapMode) {
		this.mMapMode = mapMode;
	}
	

	/**
	 * latlng must not be null; only its two coordinates are kept.
	 */
	public void setPoint(LatLng latlng) {
		mLatitude = latlng.latitude;
		mLongitude = latlng.longitude;
	}
	
	/**
	 * Builds a new LatLng on each call, or returns null while no point is set.
	 */
	public LatLng getPoint() {
		if(!checkLocationPoint()) {
			return null;
		}
		return new LatLng(mLatitude, mLongitude);
	}

	/**
	 * A coordinate of exactly 0 on either axis counts as unset. For example, (37.5, 0.0) returns
	 * false, so getPoint yields null; any point lying exactly on the equator or the prime meridian
	 * is treated the same way.
	 */
	public boolean checkLocationPoint() {
		if(Double.compare(mLatitude, 0f) == 0 || Double.compare(mLongitude, 0f) == 0) {
			return false;
		}
		return true;
	}

	public void updateLocation(boolean update) {
		mUpdateLocation = update;		
	}
	public boolean isUpdateLocation() {
		return mUpdateLocation;
	}
	
	public boolean isLoadSpotMgrItem() {
		return mLoadSpotMgrItem;
	}
	
	public boolean isLoadDriectSpotMgrItem() {
		return mLoadDirectSpotMgrItem;
	}

	public void setLoadSpotMgrItem(boolean loadSpotMgrItem) {
		this.mLoadSpotMgrItem = loadSpotMgrItem;
	}
	
	public void setLoadDirectSpotMgrItem(boolean loadSpotMgrItem) {
		this.mLoadDirectSpotMgrItem = loadSpotMgrItem;
	}

	public void setRefreshBtn(boolean refreshBtn) {
		this.mRefreshBtn = refreshBtn;
	}
	
	public boolean isRefreshBtn() {
		return mRefreshBtn;
	}

	public boolean isSmallMode() {
		return mIsSmallMode;
	}

	/**
	 * Flipped by TMapFragment.updateMapView when the map switches between small and full-screen
	 * view.
	 */
	public void setIsSmallMode(boolean isExpansberMode) {
		this.mIsSmallMode = isExpansberMode;
	}

	public boolean isMapExpand() {
		return mMapExpand;
	}

	public void setMapExpand(boolean MapExpand) {
		this.mMapExpand = MapExpand;
	}

	public void setMarkerActive(boolean active) {
		this.mMarkerActive = active;
	}
	
	public boolean isMarkerActive() {
		return mMarkerActive;
	}

	public void setMapMddang(boolean mddang) {
		mMapMddang = mddang;
	}
	
	public boolean isMapMddang() {
		return mMapMddang;
	}
}
