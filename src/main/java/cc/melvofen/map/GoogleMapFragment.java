/*
 * Implements the base map fragment on top of the Google Maps Android API, with Marker as the
 * marker type. onCreateView inflates a layout that holds a MapFragment, and initMap fetches its
 * GoogleMap, wires the listeners, applies mode settings from MapSetupItem, and then calls
 * moveDefaultLocation and updateItems in that order. Spot markers are drawn with a cached or
 * bundled icon; when a marker URL is not cached, the marker is repainted once a Volley download
 * finishes. Taps, marker clicks, the refresh button and location fixes are forwarded to
 * MapEventManager observers. lastOpenned and lastOpenned2 track the last selected marker so its
 * icon can be reset.
 */
package cc.melvofen.map;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.melvofen.LocationControl;
import cc.melvofen.R;
import cc.melvofen.spot.ChargerDevice;
import cc.melvofen.spot.SpotDetailActivity;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.Analytics.Category;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.PUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.api.client.util.Strings;

import java.util.List;
import java.util.Map;

public class GoogleMapFragment extends BaseMapFragment<com.google.android.gms.maps.GoogleMap, Marker> implements OnClickListener {
	protected ViewGroup mContainer;
	private View mBtnRefresh;
	private static final String TAG = "GoogleMapFragment";
	// 구글맵 default icon size
	private static final int DEFAULT_ICON_SIZE = 173;
	
	/**
	 * In VIEW mode a tap first takes the setup out of small mode and tells all observers the map
	 * went full screen. Every tap then tries selectLocation, which acts only in ONLY_FULL_SCREEN,
	 * and is broadcast as a map click.
	 */
	GoogleMap.OnMapClickListener mMapClickListener = new GoogleMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng point) {
			// full screen
			if (mMapSetup.getMapMode() == MapMode.VIEW) {
				mMapSetup.setIsSmallMode(false);
				updateMapView();
				MapEventManager.INSTANCE.notifyFullScreenMap();
			}
			selectLocation(point);
			MapEventManager.INSTANCE.mapClick(point);
		}
	};

	GoogleMap.OnMyLocationChangeListener mLocationChangeListener = new OnMyLocationChangeListener() {
		@Override
		public void onMyLocationChange(Location location) {
			if (mMap != null) {
				// The fix is stored in LocationControl and the my-location layer is switched off;
				// updateMyLocation switches it on again.
				mMap.setMyLocationEnabled(false);
				LocationControl.getInstance().updateLocation(location);
				
				// 화면이 비어있어 장소 표시
				if (SpotMgr.INSTANCE.isEmpty()) {
					// Spots are fetched around the fix only if SpotMgr holds none, using the
					// radius level for the current zoom; reset runs before the load.
					SpotMgr.INSTANCE.reset();
					SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(
							new LatLng(location.getLatitude(), location.getLongitude()), getMapLevel()));
				}
				
				// Centres the camera on the fix without animation.
				moveLocation(location);
				setMyLocation(new LatLng(location.getLatitude(), location.getLongitude()));
			}
		}
	};
	
	// Map Info window
	public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		/**
		 * A single inflated view is reused for every marker, so getInfoContents resets each field
		 * it sets. It is inflated when the adapter is built, which needs the fragment to be
		 * attached to an activity.
		 */
		View mWindow = getActivity().getLayoutInflater().inflate(R.layout.map_google_info_window, null);

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null keeps the default window frame and makes the map ask getInfoContents
			// for the contents instead.
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			// Markers with no mapped spot fall back to showing the marker's title.
			SpotItem spot = mMarkersMap.get(marker);

			TextView markerLabel = (TextView) mWindow.findViewById(R.id.tv_title);
			if (spot != null) {
				markerLabel.setText(spot.getName());
				TextView subTitle = (TextView) mWindow.findViewById(R.id.tv_sub_title);
				View llChargerContainer = mWindow.findViewById(R.id.ll_charger_container);
				subTitle.setText("");

				// Each ChargerDevice icon in the layout is shown only if the spot lists that
				// device. Example: a spot with one device shows one icon, and every other icon is
				// GONE.
				for (ChargerDevice device : ChargerDevice.values()) {
					mWindow.findViewById(device.iconRes).setVisibility(spot.getChargerDevices().contains(device) ? View.VISIBLE : View.GONE);
				}
				
				// The sub-title is cleared and hidden, and the charger row is shown in its place.
				subTitle.setVisibility(View.GONE);
				llChargerContainer.setVisibility(View.VISIBLE);
			} else {
				markerLabel.setText(marker.getTitle());
			}

			return mWindow;
		}
	}
	
	/**
	 * Stores the setup under "setup", the key onCreateView reads.
	 */
	public static Fragment newInstance(MapSetupItem setupItem) {
		Fragment googleMap = new GoogleMapFragment();
		Bundle extras = new Bundle();
		extras.putSerializable("setup", setupItem);
		googleMap.setArguments(extras);
		return googleMap;
	}

	/**
	 * Also stores a spot under "spot_item", which getSpotItem reads to decide what to centre on
	 * and mark.
	 */
	public static Fragment newInstance(MapSetupItem setupItem, SpotItem item) {
		Fragment googleMap = new GoogleMapFragment();
		Bundle extras = new Bundle();
		extras.putSerializable("spot_item", item);
		extras.putSerializable("setup", setupItem);
		googleMap.setArguments(extras);
		return googleMap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base call must run first because it reads mMapSetup, which initMap uses.
		super.onCreateView(inflater, container, savedInstanceState);

		mContainer = (ViewGroup) inflater.inflate(R.layout.google_map, null);
		mBtnRefresh = mContainer.findViewById(R.id.btn_refresh);
		// Both outcomes return the inflated layout; when initMap fails, the map is left without
		// listeners, markers or a camera position.
		if (!initMap()) {
			return mContainer;
		}
		
		return mContainer;
	}

	private boolean initMap() {

		try {
			// If the Maps library fails to initialise, setup stops before the map is touched.
			MapsInitializer.initialize(getActivity().getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// The GoogleMap is looked up through the activity's fragment manager by the google_map id;
		// a null map also stops setup.
		mMap = ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.google_map)).getMap();

		if (mMap == null) {
			return false;
		}

		UiSettings uiSetting = mMap.getUiSettings();

		// Current Location Listener 등록
		if(LocationControl.getInstance().isEmpty()) {
			// The fix listener is registered only while LocationControl holds no location; both
			// branches enable the my-location layer.
			mMap.setMyLocationEnabled(true);
			mMap.setOnMyLocationChangeListener(mLocationChangeListener);			
		} else {
			mMap.setMyLocationEnabled(true);
		}

		// Zoom button 미표시.
		uiSetting.setZoomControlsEnabled(false);

		// init option
		mMap.setOnMapClickListener(mMapClickListener);

		// DETAIL_SPOT turns off all gestures so the map can't be panned or zoomed by touch;
		// ONLY_FULL_SCREEN only keeps the location layer on.
		if(mMapSetup.getMapMode() == MapMode.DETAIL_SPOT) {
			mMap.setMyLocationEnabled(true);
			uiSetting.setAllGesturesEnabled(false);
		} else if (mMapSetup.getMapMode() == MapMode.ONLY_FULL_SCREEN) {
			mMap.setMyLocationEnabled(true);
		}

		updateMapView();

		// Refresh Btn Click
		mBtnRefresh.setOnClickListener(this);
		// Camera Event Listener
		mMap.setOnCameraChangeListener(new OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				// The refresh button appears on a camera move only when the setup offers it and
				// setChangeNoti(true) has been called.
				if (mMapSetup.isRefreshBtn() && mMapChangeNoti) {
					mBtnRefresh.setVisibility(View.VISIBLE);
				}
			}
		});

		// 기본 장소로 지도 이동 및 마커 표시
		moveDefaultLocation();
		// 장소 아이템 표시
		updateItems();

		return true;
	}

	@Override
	public void updateMapView() {
	}

	@Override
	public void updateMyLocation() {
		// Re-enables the layer and the listener, so the next fix again updates LocationControl and
		// moves the camera.
		mMap.setMyLocationEnabled(true);
		mMap.setOnMyLocationChangeListener(mLocationChangeListener);
	}
	
	@Override
	public void setMyLocation(LatLng myLocation) {
		if (myLocation != null && mMap != null && mMapSetup.getMapMode() != MapMode.ONLY_FULL_SCREEN) {
			if (mMyLocationMarker != null) {
				mMyLocationMarker.remove();
			}
		}
	}

	@Override
	public void removeMap() {
		try {
			// Removes the nested MapFragment; errors are only logged, so the map reference below
			// is still cleared.
			Fragment fragment = getFragmentManager().findFragmentById(R.id.google_map);
			if (fragment == null) {
				return;
			}
			FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Once mMap is null, addMarker draws nothing, getMapLevel returns LEVEL_KM_1 and
		// getCenterPosition returns null.
		if (mMap != null) {
			mMap.clear();
			mMap = null;
		}
	}

	@Override
	public void addMarker(List<SpotItem> stopItems) {
		// A null list or a removed map draws nothing.
		if (stopItems == null || mMap == null)
			return;

		for (final SpotItem spot : stopItems) {
			LatLng geocode = spot.getLatLng();
			// Spots without coordinates are skipped, and a spot already mapped to a marker is not
			// drawn twice; containsValue compares spots with SpotItem equality.
			if (geocode == null) continue;
			if (mMarkersMap.containsValue(spot)) continue;

			BitmapDescriptor markerIcon;
			final String markerUrl = spot.getMarkerUrl();
			if (!Strings.isNullOrEmpty(markerUrl)) {
				// With a marker URL, a cached thumbnail is used directly; otherwise the bundled
				// marker resource is shown at once and a download is queued to replace it.
				Bitmap marker = ImageCache.SPOT.getThumb(markerUrl);
				ImageRequest req;
				if(marker == null) {
					// The download is scaled to at most mDefaultIconSize on each side in
					// ARGB_8888; a failed download is only logged and leaves the bundled icon in
					// place.
					req = new ImageRequest(spot.getMarkerUrl(), new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							// The cache is checked again because several spots sharing a URL each
							// queue a request; only the first response to arrive caches the bitmap
							// and repaints the markers.
							Bitmap bitmap = ImageCache.SPOT.getThumb(markerUrl);
							if(bitmap == null) {
								/**
								 * 1. thumb cache
								 */
								ImageCache.SPOT.putThumb(markerUrl, response);
								
								/**
								 *  2. update img
								 */
								for (Map.Entry<Marker, SpotItem> set : mMarkersMap.entrySet()) {
									// Every mapped marker whose spot uses this URL gets the
									// downloaded bitmap, including markers drawn after the request
									// was queued.
									Marker markerObj = set.getKey();
									SpotItem currMarkerSpot = mMarkersMap.get(markerObj);
									if(currMarkerSpot != null && markerUrl.equals(currMarkerSpot.getMarkerUrl())) {
										markerObj.setIcon(BitmapDescriptorFactory.fromBitmap(response));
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
					mRequestQueue.add(req);
					
					markerIcon = BitmapDescriptorFactory.fromResource(spot.getMarker());
				} else {
					markerIcon = BitmapDescriptorFactory.fromBitmap(marker);
				}
			} else {
				try {
					// Without a URL the bundled resource is used; a NullPointerException here
					// skips the spot entirely.
					markerIcon = BitmapDescriptorFactory.fromResource(spot.getMarker());
				} catch(NullPointerException e) {
					e.printStackTrace();
					continue;
				}
			}
			Marker ggMarker = mMap.addMarker(
					new MarkerOptions().position(geocode).title(spot.getName())
					.icon(markerIcon));
			// Registering the marker here is what lets info windows, clicks and image updates find
			// this spot.
			mMarkersMap.put(ggMarker, spot);
			// Map Info Window
			if(!Strings.isNullOrEmpty(spot.getId())) {
				// These listeners are map-wide, so setting them for any spot with an id affects
				// every marker.
				mMap.setOnInfoWindowClickListener(mMarkerInfoClickListener);
				mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
			}
			// Also map-wide and replaced on every pass of the loop; each replacement behaves the
			// same.
			mMap.setOnMarkerClickListener(new OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Tapping the marker that is already selected hides its window, keeps it in
					// lastOpenned2, clears the selection and consumes the tap. Example: tap A,
					// then tap A again; lastOpenned becomes null and lastOpenned2 becomes A.
					if(lastOpenned != null) {
						lastOpenned.hideInfoWindow();
						if(lastOpenned.equals(marker)) {
							lastOpenned2 = lastOpenned;
							lastOpenned = null;
							return true;
						}
						lastOpenned2 = null;
					}
					
					// With active markers, the tap is broadcast and the selected icon is swapped
					// in; otherwise the info window opens.
					if (mMapSetup.isMarkerActive()) {
						SpotItem item = mMarkersMap.get(marker);
						if (item != null) {
							MapEventManager.INSTANCE.mapMarkerClick(item);
	
							// The previously selected marker, or the one just deselected through
							// lastOpenned2, gets its normal icon back; if it has no mapped spot,
							// the tapped spot's icon is used. Example: tap A, tap A, tap B
							// restores A's icon.
							if(lastOpenned != null) {
								SpotItem lastSpot = mMarkersMap.get(lastOpenned);
								if(lastSpot != null) {
									lastOpenned.setIcon(BitmapDescriptorFactory.fromResource(lastSpot.getMarker()));									
								} else {
									lastOpenned.setIcon(BitmapDescriptorFactory.fromResource(item.getMarker()));
								}
							} else if(lastOpenned2 != null) {
								SpotItem lastSpot = mMarkersMap.get(lastOpenned2);
								if(lastSpot != null) {
									lastOpenned2.setIcon(BitmapDescriptorFactory.fromResource(lastSpot.getMarker()));
								} else {
									lastOpenned2.setIcon(BitmapDescriptorFactory.fromResource(item.getMarker()));
								}
							}
							
							int markerResourceId = item.getSelectedMarker();
							marker.setIcon(BitmapDescriptorFactory.fromResource(markerResourceId));
						}
					} else {
						marker.showInfoWindow();
					}
					lastOpenned = marker;
					Analytics.sendOlnyGaEvent(getActivity(), Category.SPOT.title, "Btn Press", "1-B4. Pin BTN");
					// Returning true replaces the map's default behaviour of centring the camera
					// and opening the window.
					return true;
				}
			});
		}

	}
	
	/**
	 * Last tapped marker; cleared when it is tapped again or the markers are cleared.
	 */
	Marker lastOpenned = null;
	/**
	 * Marker deselected by a second tap, kept so that a later tap on another marker can restore
	 * its icon.
	 */
	Marker lastOpenned2 = null;
	SpotItem lastOpennedSpot = null;

	GoogleMap.OnInfoWindowClickListener mMarkerInfoClickListener = new GoogleMap.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick(Marker marker) {
			SpotItem spot = getStopItem(marker);
			if(spot != null) {
				Analytics.sendOlnyGaEvent(getActivity(), Category.SPOT.title, "Btn Press", "1-B5. Info window BTN");
				// Opens the spot detail with both its id and the whole spot, under request code
				// 100.
				Intent intent = new Intent(getActivity(), SpotDetailActivity.class);
				intent.putExtra("spot_id", spot.getId());
				intent.putExtra("spot", spot);
				intent.putExtra("spot_full", true);
				intent.putExtra("detail_tag", "18-2. Detail Spot Map");
				startActivityForResult(intent, 100);
			}
		}
	};
	
	@Override
	public void setLocation(LatLng latLng) {
		// Wipes all markers and the selection state, then draws a single pin at the chosen point;
		// because mMarkersMap is emptied, later tap lookups find no spot.
		lastOpenned = null;
		lastOpenned2 = null;
		mMap.clear();
		if(mMarkersMap != null)
			mMarkersMap.clear();
		setMyLocation(LocationControl.getInstance().getCurretLocationPoint());
		mMap.addMarker(new MarkerOptions()
			.position(latLng)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.spot_place_pin_ic)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_my_location:
			// Centres on the current device fix with animation; nothing happens without a fix.
			Location location = LocationControl.getInstance().getCurretLocation();
			if (location != null) {
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				move(latLng, true);
			}
			break;

		case R.id.btn_refresh:
			if(mMapSetup.isRefreshBtn()) {
				Analytics.sendOlnyGaEvent(getActivity(), Category.SPOT.title, "Btn Press", "1-B6. Current Search BTN");
				// Observers get the current camera centre so they can reload spots there, and the
				// button stays hidden until the camera moves again.
				MapEventManager.INSTANCE.refreshSpot(mMap.getCameraPosition().target);
				mBtnRefresh.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}
	
	@Override
	public void move(LatLng point, boolean aniDuration) {
		// fixed point for the melvofen manager in Mddang mode
		if(PUtil.isMelvofenMgr(getActivity()) && mMapSetup.isMapMddang()) {
			// In Mddang mode the melvofen manager always sees this fixed point, whatever was asked.
			point = new LatLng(37.5109966, 127.0233467);
		}
		
		if(point != null) {
			// mLatestPoint is updated before the move so that moveDefaultLocation can later return
			// to it.
			mLatestPoint = point;
			float zoom;
			// Mddang mode zooms to 13 and other modes to 15.5; through getMapLevel, zoom 13 maps
			// to LEVEL_KM_2 and 15.5 to LEVEL_KM_1.
			if(mMapSetup.isMapMddang()) {
				zoom = 13f;
			}else {
				zoom = 15.5f;
			}
			
			if (aniDuration) {
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, zoom));
			} else {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoom));
			}
		}
	}

	@Override
	public void clearMaker() {
		// The same reset as setLocation but without a new pin, and it tolerates a missing map.
		lastOpenned = null;
		lastOpenned2 = null;
		if (mMap != null)
			mMap.clear();
		if(mMarkersMap != null)
			mMarkersMap.clear();
		setMyLocation(LocationControl.getInstance().getCurretLocationPoint());
	}

	@Override
	public void changeNormalView() {
		// Reverse of the VIEW-mode tap: observers are told first, then the setup returns to small
		// mode.
		MapEventManager.INSTANCE.notifyNormalMap();
		mMapSetup.setIsSmallMode(true);
		updateMapView();
	}
	
	/**
	 * 주변 장소 (50,20,5)km 반경 
	 */
	@Override
	public int getMapLevel() {
		// Zoom 15 or more gives LEVEL_KM_1, below 9 gives LEVEL_KM_3, and anything between gives
		// LEVEL_KM_2; for example, zoom 12 gives 20. With no map, the smallest radius is returned.
		if(mMap == null) return LEVEL_KM_1;
		
		float level = mMap.getCameraPosition().zoom;
		
		if (level >= 15f) {
			return LEVEL_KM_1;
        } else if (level < 9f) {	
        	return LEVEL_KM_3;
        }
		
		return LEVEL_KM_2;
	}
	
	@Override
	public LatLng getCenterPosition() {
		// Null once the map has been removed.
		if(mMap == null) return null;
		
		return mMap.getCameraPosition().target;
	}
}
