// Stand-in for SK planet's T map SDK TMapView (not served by any registry). A plain View that
// draws no map; it keeps its marker items by id, centre point, zoom level, location point, API key
// and language (setters are safe from any thread), and reports presses to the click callback:
// on a press and on its release it calls onPressEvent / onPressUpEvent with the markers within
// 24dp of the touch (projected with Web Mercator from the centre and zoom), no POIs, the touched
// map point and the touch position in the view.
package com.skp.Tmap;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TMapView extends FrameLayout {
	private static final float TILE_DP = 256f;
	private static final float MARKER_HIT_DP = 24f;

	public interface OnClickListenerCallback {
		boolean onPressEvent(ArrayList<TMapMarkerItem> markerlist, ArrayList<TMapPOIItem> poilist, TMapPoint point, PointF pointf);

		boolean onPressUpEvent(ArrayList<TMapMarkerItem> markerlist, ArrayList<TMapPOIItem> poilist, TMapPoint point, PointF pointf);
	}

	private final Map<String, TMapMarkerItem> mMarkers = new LinkedHashMap<String, TMapMarkerItem>();
	private volatile OnClickListenerCallback mClickCallback;
	private volatile String mApiKey;
	private volatile int mLanguage;
	private volatile float mZoom = 15f;
	private volatile TMapPoint mCenter = new TMapPoint(0, 0);
	private volatile TMapPoint mLocationPoint;

	public TMapView(Context context) {
		super(context);
	}

	public void setOnClickListenerCallBack(OnClickListenerCallback callback) {
		mClickCallback = callback;
	}

	public void setSKPMapApiKey(String apiKey) {
		mApiKey = apiKey;
	}

	public void setLanguage(int language) {
		mLanguage = language;
	}

	public void setZoom(float zoomLevel) {
		mZoom = zoomLevel;
	}

	public void MapZoomIn() {
		mZoom = mZoom + 1;
	}

	public void MapZoomOut() {
		mZoom = mZoom - 1;
	}

	public TMapPoint getCenterPoint() {
		return mCenter;
	}

	/** Longitude first. Applied at once, animated or not. */
	public void setCenterPoint(double longitude, double latitude, boolean animate) {
		mCenter = new TMapPoint(latitude, longitude);
	}

	/** Longitude first. */
	public void setLocationPoint(double longitude, double latitude) {
		mLocationPoint = new TMapPoint(latitude, longitude);
	}

	/** A marker with the same id is replaced. */
	public void addMarkerItem(String id, TMapMarkerItem item) {
		synchronized (mMarkers) {
			mMarkers.put(id, item);
		}
	}

	/** Unknown (or null) ids are ignored. */
	public void removeMarkerItem(String id) {
		synchronized (mMarkers) {
			mMarkers.remove(id);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		OnClickListenerCallback callback = mClickCallback;
		int action = event.getActionMasked();
		if (callback == null || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)) {
			return super.onTouchEvent(event) || callback != null;
		}
		float x = event.getX();
		float y = event.getY();
		float density = getResources().getDisplayMetrics().density;
		double worldSize = TILE_DP * density * Math.pow(2, mZoom);
		double[] centre = toWorld(mCenter, worldSize);
		double left = centre[0] - getWidth() / 2.0;
		double top = centre[1] - getHeight() / 2.0;

		ArrayList<TMapMarkerItem> hit = new ArrayList<TMapMarkerItem>();
		synchronized (mMarkers) {
			for (TMapMarkerItem item : mMarkers.values()) {
				TMapPoint p = item.getTMapPoint();
				if (p == null) continue;
				double[] w = toWorld(p, worldSize);
				if (Math.hypot(w[0] - left - x, w[1] - top - y) <= MARKER_HIT_DP * density) {
					hit.add(item);
				}
			}
		}
		double wx = left + x;
		double wy = top + y;
		double lon = wx / worldSize * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * wy / worldSize))));
		TMapPoint point = new TMapPoint(lat, lon);
		PointF pointf = new PointF(x, y);
		if (action == MotionEvent.ACTION_DOWN) {
			callback.onPressEvent(hit, new ArrayList<TMapPOIItem>(), point, pointf);
		} else {
			callback.onPressUpEvent(hit, new ArrayList<TMapPOIItem>(), point, pointf);
		}
		return true;
	}

	private static double[] toWorld(TMapPoint point, double worldSize) {
		double lat = Math.max(-85.0511, Math.min(85.0511, point.getLatitude()));
		double sin = Math.sin(Math.toRadians(lat));
		double x = (point.getLongitude() + 180.0) / 360.0 * worldSize;
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
		return new double[] { x, y };
	}
}
