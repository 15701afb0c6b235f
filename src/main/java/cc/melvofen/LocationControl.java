/*
 * Keeps one shared device location for the app. startLocation subscribes a LocationManager
 * listener that overwrites the held fix and forwards it to the single registered listener, and
 * updateLocation lets the map feed in its own fix silently. The server's start-up position is held
 * beside it as a fallback, and both getCurret methods return null until some fix arrives.
 * removeUpdates ends the subscription, and startLocation calls it before subscribing again.
 */
package cc.melvofen;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

/**
 * Process-wide holder of the device location: the last fix from LocationManager (or from the
 * map's my-location layer), plus the position the server gave at start-up as a fallback.
 */
public class LocationControl {
	/**
	 * 1000 * 60 = 60 000 ms, the minimum time between updates that is asked of the provider.
	 */
	private static final long UPDATE_TIME = 1000 * 60;
	/**
	 * Minimum movement, in metres, before the provider delivers another update.
	 */
	private static final float UPDATE_DISTANCE = 100;

	private static LocationControl sInstance;

	private LocationManager mLocationManager;
	private Location mCurrentLocation;
	private LatLng mServerLocation;
	private LocationChangedListener mListener;

	/**
	 * Only one listener is kept; setting another replaces it.
	 */
	public interface LocationChangedListener {
		void onLoacationChanged(Location location);
	}

	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// The fix is stored before the listener runs, so a listener that calls
			// getCurretLocation already sees the new fix.
			mCurrentLocation = location;
			if (mListener != null) {
				mListener.onLoacationChanged(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private LocationControl() {
	}

	public static synchronized LocationControl getInstance() {
		if (sInstance == null) {
			sInstance = new LocationControl();
		}
		return sInstance;
	}

	public static Criteria getCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/**
	 * Asks for updates from the best enabled provider, or the network provider when none fits,
	 * and takes that provider's last known fix if no location is held yet.
	 */
	public void startLocation(Activity activity) {
		// Dropping the old subscription first means that a second call leaves only one
		// subscription, on the newly chosen provider.
		removeUpdates();
		mLocationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager == null) {
			return;
		}
		// With enabledOnly true, only a provider that is switched on can be chosen, and null means
		// no enabled provider fits the coarse, low-power criteria.
		String provider = mLocationManager.getBestProvider(getCriteria(), true);
		if (provider == null) {
			provider = LocationManager.NETWORK_PROVIDER;
		}
		// A fix already held, for example one given by updateLocation, is not replaced by the
		// provider's last known fix, which may be older.
		if (mCurrentLocation == null) {
			mCurrentLocation = mLocationManager.getLastKnownLocation(provider);
		}
		// Without a Looper argument, callbacks arrive on the calling thread's looper, so this must
		// run on a looper thread such as the activity's main thread.
		mLocationManager.requestLocationUpdates(provider, UPDATE_TIME, UPDATE_DISTANCE, mLocationListener);
	}

	public void removeUpdates() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
	}

	public void setOnLocationChangedListener(LocationChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Takes a fix found elsewhere (the map's my-location layer). The listener is not called.
	 */
	public void updateLocation(Location location) {
		if (location != null) {
			mCurrentLocation = location;
		}
	}

	public boolean isEmpty() {
		return mCurrentLocation == null;
	}

	/**
	 * Null until a fix is known.
	 */
	public Location getCurretLocation() {
		return mCurrentLocation;
	}

	public LatLng getCurretLocationPoint() {
		if (mCurrentLocation == null) {
			return null;
		}
		return new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
	}

	/**
	 * Null until the server's start-up reply gave a position.
	 */
	public LatLng getServerLocation() {
		return mServerLocation;
	}

	public void setServerLocation(LatLng latlng) {
		mServerLocation = latlng;
	}
}
