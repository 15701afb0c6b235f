/*
 * Map fragment built on the T map view. It keeps the setup and optional spot passed in as
 * arguments and reports user actions through MapEventManager. onCreateView inflates the layout,
 * wires the zoom, my-location and refresh buttons, and creates the map view with touch and press
 * callbacks, then configures it on a background thread. Spot markers are kept in mMarkersMap,
 * keyed by marker, which both the tap handler and the icon loader use to get from a marker back to
 * its spot. A location fix reloads spots and redraws the own-location marker.
 */
package cc.melvofen.map;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cc.melvofen.LocationControl;
import cc.melvofen.R;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.util.ImageCache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Strings;
import com.skp.Tmap.TMapGpsManager;
import com.skp.Tmap.TMapMarkerItem;
import com.skp.Tmap.TMapPOIItem;
import com.skp.Tmap.TMapPoint;
import com.skp.Tmap.TMapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fills the generic base with TMapView as the map and TMapMarkerItem as the marker type. The
 * fragment is also the click listener for its buttons and the location listener registered by
 * updateMyLocation.
 */
public class TMapFragment extends BaseMapFragment<TMapView, TMapMarkerItem> implements View.OnClickListener, LocationControl.LocationChangedListener {
	@SuppressWarnings("unused")
	private static final String TAG = "TMapFragment";
	public static String mApiKey = "YOUR_TMAP_API_KEY"; 
	public static String  mBizAppID; 
	protected ViewGroup mContainer;
	/**
	 * Marker currently showing its selected icon; it is set back to its normal icon when another
	 * marker is picked.
	 */
	TMapMarkerItem mSelectedMarker;
	TMapGpsManager mGpsManager;
	private View mBtnMyLocation;
	private View mBtnRefresh;
	/**
	 * Arrow image used as each spot marker's callout button.
	 */
	Bitmap bitmap_i;
	/**
	 * Pin image drawn at the point passed to setLocation.
	 */
	Bitmap mSelectedPosition	;
	
	/**
	 * The setup travels as a serializable fragment argument, so it is available again if the
	 * system recreates the fragment.
	 */
	public static Fragment newInstance(MapSetupItem setup) {
		Fragment fragment = new TMapFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("setup", setup);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Also stores the spot to centre on, under its own key.
	 */
	public static Fragment newInstance(MapSetupItem setup, SpotItem spotItem) {
		Fragment fragment = new TMapFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("spot_item", spotItem);
		bundle.putSerializable("setup", setup);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mContainer = (ViewGroup) inflater.inflate(R.layout.t_map, null);

		mBtnMyLocation = mContainer.findViewById(R.id.ib_my_location);
		mBtnRefresh = mContainer.findViewById(R.id.btn_refresh);

		mContainer.findViewById(R.id.btn_zoom_in).setOnClickListener(this);
		mContainer.findViewById(R.id.btn_zoom_out).setOnClickListener(this);

		// Both images are decoded before the map is built, because the markers added afterwards
		// reuse them.
		bitmap_i = BitmapFactory.decodeResource(getResources(),R.drawable.pin_arrow_ic);
		mSelectedPosition = BitmapFactory.decodeResource(getResources(),R.drawable.spot_place_pin_ic);

		if (!initMap()) {
			return mContainer;
		}
		moveDefaultLocation();
		updateItems();
		return mContainer;
	}

	@SuppressWarnings("unchecked")
	private boolean initMap() {
		mMap = new TMapView(getActivity());
		// ACTION_DOWN clears the change flag and ACTION_UP sets it, so each finished gesture shows
		// the refresh button when the setup enables it. Returning false leaves the gesture to the
		// map view for panning and zooming.
		mMap.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if(mMapSetup.isRefreshBtn()) {
						if (mMapChangeNoti == false) {
							mMapChangeNoti = true;
						}
						if (mMapChangeNoti) {
							mBtnRefresh.setVisibility(View.VISIBLE);
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mMapChangeNoti = false;

				}
				return false;
			}
		});
		// onPressEvent stores where the press started so that onPressUpEvent can tell a tap from a
		// drag.
		mMap.setOnClickListenerCallBack(new TMapView.OnClickListenerCallback() {
			PointF mPointf;
			@Override
			public boolean onPressUpEvent(ArrayList<TMapMarkerItem> markerlist, ArrayList<TMapPOIItem> poilist, TMapPoint point, PointF pointf) {
				// In marker mode only the first marker under the touch counts. A marker missing
				// from mMarkersMap, such as the own-location marker, is ignored.
				if(mMapSetup.isMarkerActive()) {
					if(markerlist.isEmpty()) {
						return false;
					}
					TMapMarkerItem targetMarker = markerlist.get(0);
					SpotItem spotItem = mMarkersMap.get(targetMarker);
					if(spotItem != null) {
						// The previous selection gets its spot's normal icon back before the new
						// one is marked, so this path leaves one marker with the selected icon.
						if(mSelectedMarker != null) {
							SpotItem tempItem = mMarkersMap.get(mSelectedMarker);
							if(tempItem != null) {
								mSelectedMarker.setIcon(((BitmapDrawable)getResources().getDrawable(tempItem.getMarker())).getBitmap()); 
							}
						}
						mSelectedMarker = targetMarker;
						targetMarker.setIcon(((BitmapDrawable)getResources().getDrawable(spotItem.getSelectedMarker())).getBitmap()); 
						MapEventManager.INSTANCE.mapMarkerClick(spotItem);
					}
				}else {
					// With no recorded press, the release is accepted as a tap.
					if(mPointf == null) {
						selectLocation(new LatLng(point.getLatitude(),point.getLongitude()));
						MapEventManager.INSTANCE.mapClick(new LatLng(point.getLatitude(),point.getLongitude()));
					}else {
						// A release counts as a tap only if the finger moved less than 30 px on
						// both axes. A press at (100,200) and release at (120,215) differ by 20
						// and 15, so the point is selected; a release at (140,200) differs by 40
						// and is taken as a pan.
						if(Math.abs(pointf.x - mPointf.x) < 30f && Math.abs(pointf.y - mPointf.y) < 30f) {
							selectLocation(new LatLng(point.getLatitude(),point.getLongitude()));
							MapEventManager.INSTANCE.mapClick(new LatLng(point.getLatitude(),point.getLongitude()));
						}
					}
				}
				return false;
			}

			@Override
			public boolean onPressEvent(ArrayList<TMapMarkerItem> markerlist, ArrayList<TMapPOIItem> poilist, TMapPoint point, PointF pointf) {
				mPointf = pointf;
				return false;
			}

		});


		// The my-location button is hidden on a spot detail map.
		if (mMapSetup.getMapMode() == MapMode.DETAIL_SPOT) {
			mBtnMyLocation.setVisibility(View.INVISIBLE);
		}

		mBtnMyLocation.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);

		ViewGroup gv = (ViewGroup) mContainer.findViewById(R.id.fl_t_map);
		gv.addView(mMap);
		configureMapView();
		return true;
	}

	/**
	 * The key, language and zoom are set off the main thread; the zoom is 16, or 14 when the
	 * setup's MapMddang flag is on.
	 */
	private void configureMapView() {
		new Thread() {
			public void run() {
				mMap.setSKPMapApiKey(mApiKey);
				mMap.setLanguage(0);
				float level = 16f;
				if(mMapSetup.isMapMddang()) {
					level = 14f;
				}
				mMap.setZoom(level);

			};
		}.start();

	}

	@Override
	public void removeMap() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_zoom_in) {
			mMap.MapZoomIn();
		} else if (id == R.id.btn_zoom_out) {
			mMap.MapZoomOut();
		} else if (id == R.id.ib_my_location) {
			// Moves with animation to the last known location, and does nothing until a fix
			// exists.
			Location mylocation = LocationControl.getInstance().getCurretLocation();
			if (mylocation != null) {
				LatLng pint = new LatLng(mylocation.getLatitude(), mylocation.getLongitude());
				move(pint, true);
			}
		} else if(id == R.id.btn_refresh) {
			// Sends the current centre to refreshSpot and hides the button until the next gesture
			// shows it again; nothing happens while the view has no centre point.
			if(mMapSetup.isRefreshBtn()) {
				TMapPoint postion = mMap.getCenterPoint();
				if(postion != null) {
					MapEventManager.INSTANCE.refreshSpot(new LatLng(postion.getLatitude(), postion.getLongitude()));
					mBtnRefresh.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Skips a null list and any spot without coordinates. Each marker is registered in the view
	 * under the spot's id and in mMarkersMap under the marker itself.
	 */
	@Override
	public void addMarker(List<SpotItem> items) {
		if(items == null) return;
		for(SpotItem spot : items) {
			LatLng latlng = spot.getLatLng();
			if(latlng == null) {
				continue;
			}
			TMapMarkerItem marker = new TMapMarkerItem();
			marker.setTMapPoint(new TMapPoint(latlng.latitude, latlng.longitude)); // 마커의 좌표 지정
			marker.setName(spot.getName()); // 마커의 타이틀 지정
			marker.setVisible(2);
			marker.setCalloutRightButtonImage(bitmap_i);

			final String markerUrl = spot.getMarkerUrl();
			// The icon comes from a cached thumbnail for the spot's marker URL when one exists.
			// Otherwise the resource icon is used now and a mDefaultIconSize square bitmap is
			// downloaded; with no URL, only the resource icon is used.
			if(!Strings.isNullOrEmpty(markerUrl)) {
				Bitmap bm = ImageCache.SPOT.getThumb(markerUrl);
				if(bm == null) {
					ImageRequest thumb = new ImageRequest(spot.getMarkerUrl(), new Response.Listener<Bitmap>() { 
						@Override 
						public void onResponse(Bitmap response) { 
							// If another response already cached this URL, nothing changes.
							// Otherwise the bitmap is cached and set on every marker whose spot
							// has the same URL, so one download serves all markers that share it.
							Bitmap bm = ImageCache.SPOT.getThumb(markerUrl);
							if(bm == null) {
								ImageCache.SPOT.putThumb(markerUrl, response);
								Iterator<Map.Entry<TMapMarkerItem, SpotItem>> it = mMarkersMap.entrySet().iterator();
								while(it.hasNext()) {
									Map.Entry<TMapMarkerItem, SpotItem> entry = it.next();
									TMapMarkerItem marker = entry.getKey();
									SpotItem spot = mMarkersMap.get(marker);
									if(spot == null) {
										continue;
									}
									String url = spot.getMarkerUrl();
									if(url != null && markerUrl.equals(url)) {
										marker.setIcon(response);
									}
								}								
							}
						} 
					}, mDefaultIconSize, mDefaultIconSize, Bitmap.Config.ARGB_8888, new Response.ErrorListener() { 
						@Override 
						public void onErrorResponse(VolleyError error) { 
							error.printStackTrace();
						} 
					});
					// The queued request completes later, so the resource icon is shown until its
					// response arrives.
					mRequestQueue.add(thumb);
					marker.setIcon(((BitmapDrawable)getResources().getDrawable(spot.getMarker())).getBitmap());
				}else {
					marker.setIcon(bm);
				}
			}else {
				Bitmap bm = ((BitmapDrawable)getResources().getDrawable(spot.getMarker())).getBitmap();
				marker.setIcon(bm);			
			}
			mMap.addMarkerItem(spot.getId(), marker);
			mMarkersMap.put(marker, spot);
		}
	}
	
	@Override
	public void move(LatLng point, boolean moveAniCamera) {
		if(point != null) {
			mMap.setCenterPoint(point.longitude, point.latitude, moveAniCamera);
			mMap.setLocationPoint(point.longitude, point.latitude);
		}
	}

	@Override
	public void clearMaker() {
		Iterator<SpotItem> it = mMarkersMap.values().iterator();
		while(it.hasNext()) {
			SpotItem item = it.next();
			mMap.removeMarkerItem(item.getId());
		}
		mMarkersMap.clear();
	}

	@Override
	public void onLoacationChanged(Location startLocation) {
		if (startLocation != null) {
			LocationControl.getInstance().removeUpdates();
			SpotMgr.INSTANCE.reset();	
			SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(new LatLng(startLocation.getLatitude(),startLocation.getLongitude()), getMapLevel()));
			moveLocation(startLocation);
			LatLng curLocation = new LatLng(startLocation.getLatitude(),startLocation.getLongitude());
			setMyLocation(curLocation);
		}

	}

	@Override
	public void setMyLocation(LatLng location) {
		if (location != null && mMap != null) {
			if(mMyLocationMarker != null) {
				mMap.removeMarkerItem(mMyLocationMarker.getName());
			}
			TMapMarkerItem marker = new TMapMarkerItem();

			marker.setTMapPoint(new TMapPoint(location.latitude, location.longitude)); // 마커의
			// 좌표 지정
			marker.setVisible(2);
			marker.setIcon(mMyLocationIcon);
			marker.setCanShowCallout(true);
			mMap.addMarkerItem("my_location", marker);
			mMyLocationMarker = marker;
		}
	}

	@Override
	public void setLocation(LatLng location) {
		clearMaker();
		setMyLocation(LocationControl.getInstance().getCurretLocationPoint());
		TMapMarkerItem marker = new TMapMarkerItem();
		marker.setTMapPoint(new TMapPoint(location.latitude, location.longitude)); // 마커의 좌표 지정
		marker.setVisible(2);
		marker.setIcon(mSelectedPosition);
		mMap.addMarkerItem("selected_position", marker);
	}

	@Override
	public void updateMyLocation() {
		LocationControl.getInstance().startLocation(getActivity());
		LocationControl.getInstance().setOnLocationChangedListener(this);
	}

	@Override
	public void changeNormalView() {
		updateMapView();
	}
	
	@Override
	public void updateMapView() {
		if(mMapSetup.isMapExpand()) {
			if(mMapSetup.isSmallMode()) {
				mMapSetup.setIsSmallMode(false);
				MapEventManager.INSTANCE.notifyFullScreenMap();
			}else {
				mMapSetup.setIsSmallMode(true);
				MapEventManager.INSTANCE.notifyNormalMap();
			}			
		}		
	}

	@Override
	public int getMapLevel() {
		return 5;
	}

	@Override
	public LatLng getCenterPosition() {
		if(mMap == null) return null;
		TMapPoint point = mMap.getCenterPoint();
		LatLng latlng = new LatLng(point.getLatitude(), point.getLongitude());
		return latlng;
	}

}
