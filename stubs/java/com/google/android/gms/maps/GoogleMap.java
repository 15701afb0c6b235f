// Stand-in for Google Play Services Maps' GoogleMap (not served by any registry). It draws
// nothing; it keeps its markers, camera position, settings and listeners, and calls the listeners
// when things happen:
//  - moveCamera/animateCamera set the camera at once and then call the camera-change listener;
//  - a tap on the map's view (MapFragment's FrameLayout) that lands on a marker (projected with
//    Web Mercator from the camera, 24dp around its position) goes to the marker-click listener
//    (when there is none, or it returns false, the marker's info window opens); any other tap goes
//    to the map-click listener with the tapped position;
//  - while the my-location layer is on and a my-location listener is set, fixes from the device's
//    LocationManager providers other than "passive" (the latest known one first) go to that
//    listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	private static final String TAG = "GoogleMap";
	private static final float TILE_DP = 256f;
	private static final float MARKER_HIT_DP = 24f;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final UiSettings mUiSettings = new UiSettings();
	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);

	private OnMapClickListener mMapClickListener;
	private OnMyLocationChangeListener mMyLocationChangeListener;
	private OnCameraChangeListener mCameraChangeListener;
	private OnMarkerClickListener mMarkerClickListener;
	private OnInfoWindowClickListener mInfoWindowClickListener;
	private InfoWindowAdapter mInfoWindowAdapter;

	private Context mContext;
	private View mView;
	private boolean mMyLocationEnabled;
	private boolean mRequestingLocation;
	private float mDownX;
	private float mDownY;

	GoogleMap(Context context) {
		mContext = context;
	}

	/** Called by MapFragment when its view is made (or dropped, with null). */
	void setView(View view) {
		if (mView != null) {
			mView.setOnTouchListener(null);
		}
		mView = view;
		if (view != null) {
			if (mContext == null) {
				mContext = view.getContext();
			}
			view.setOnTouchListener(mTouchListener);
		}
		updateLocationRequests();
	}

	public final UiSettings getUiSettings() {
		return mUiSettings;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		updateLocationRequests();
	}

	public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		mMyLocationChangeListener = listener;
		updateLocationRequests();
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mCameraChangeListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		// This listener is never called here, because no info window is drawn to tap; the real map
		// calls it when an info window is tapped.
		mInfoWindowClickListener = listener;
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		// The adapter is kept but never asked for a view; the real map asks it for one when an
		// info window opens.
		mInfoWindowAdapter = adapter;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, mMarkers);
		mMarkers.add(marker);
		return marker;
	}

	public final void clear() {
		for (Marker marker : new ArrayList<Marker>(mMarkers)) {
			marker.remove();
		}
	}

	public final CameraPosition getCameraPosition() {
		return mCamera;
	}

	public final void moveCamera(CameraUpdate update) {
		applyCamera(update);
	}

	/** Applied at once, like moveCamera. */
	public final void animateCamera(CameraUpdate update) {
		applyCamera(update);
	}

	private void applyCamera(CameraUpdate update) {
		mCamera = new CameraPosition(update.mTarget, update.mZoom, mCamera.tilt, mCamera.bearing);
		if (mCameraChangeListener != null) {
			mCameraChangeListener.onCameraChange(mCamera);
		}
	}

	// ---- taps on the map view ----

	private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mDownX = event.getX();
				mDownY = event.getY();
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
				if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
					tap(v, event.getX(), event.getY());
				}
			}
			return true;
		}
	};

	private void tap(View view, float x, float y) {
		float density = view.getResources().getDisplayMetrics().density;
		double worldSize = TILE_DP * density * Math.pow(2, mCamera.zoom);
		double[] centre = toWorld(mCamera.target, worldSize);
		double left = centre[0] - view.getWidth() / 2.0;
		double top = centre[1] - view.getHeight() / 2.0;

		for (int i = mMarkers.size() - 1; i >= 0; i--) {
			Marker marker = mMarkers.get(i);
			if (marker.getPosition() == null) continue;
			double[] p = toWorld(marker.getPosition(), worldSize);
			if (Math.hypot(p[0] - left - x, p[1] - top - y) <= MARKER_HIT_DP * density) {
				// A false or missing answer only opens the info window here; the real map also
				// moves the camera to centre the marker.
				if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
				return;
			}
		}
		if (mMapClickListener != null) {
			double wx = left + x;
			double wy = top + y;
			double lng = wx / worldSize * 360.0 - 180.0;
			double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * wy / worldSize))));
			mMapClickListener.onMapClick(new LatLng(lat, lng));
		}
	}

	private static double[] toWorld(LatLng point, double worldSize) {
		double lat = Math.max(-85.0511, Math.min(85.0511, point.latitude));
		double sin = Math.sin(Math.toRadians(lat));
		double x = (point.longitude + 180.0) / 360.0 * worldSize;
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
		return new double[] { x, y };
	}

	// ---- my-location layer ----

	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (mMyLocationEnabled && mMyLocationChangeListener != null && location != null) {
				mMyLocationChangeListener.onMyLocationChange(location);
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

	private void updateLocationRequests() {
		boolean wanted = mMyLocationEnabled && mMyLocationChangeListener != null && mView != null && mContext != null;
		if (wanted == mRequestingLocation) {
			return;
		}
		LocationManager manager = mContext == null ? null
				: (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		mRequestingLocation = wanted;
		try {
			if (!wanted) {
				manager.removeUpdates(mLocationListener);
				return;
			}
			Location latest = null;
			for (String provider : manager.getProviders(true)) {
				if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					// it only repeats the other providers' fixes
					continue;
				}
				manager.requestLocationUpdates(provider, 0L, 0f, mLocationListener, Looper.getMainLooper());
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (latest == null || known.getTime() > latest.getTime())) {
					latest = known;
				}
			}
			if (latest != null) {
				final Location fix = latest;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						mLocationListener.onLocationChanged(fix);
					}
				});
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no location permission: " + e.getMessage());
		}
	}
}
