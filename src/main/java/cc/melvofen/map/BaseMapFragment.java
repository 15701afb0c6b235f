/*
 * Provides the shared lifecycle and placement logic for a map fragment that is generic over a map
 * type and a marker type, and leaves all drawing to subclasses through abstract methods. onCreate
 * loads the pin bitmap and starts a Volley request queue, which onDestroy stops. onCreateView
 * reads the serialized MapSetupItem stored under "setup" and seeds mLatestPoint from it.
 * moveDefaultLocation then chooses a starting point and updateItems chooses which spots to mark;
 * both steer by the setup flags and call back into move, setMyLocation and addMarker. mMarkersMap
 * links each drawn marker to its SpotItem so marker events can find their spot.
 */
package cc.melvofen.map;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.melvofen.LocationControl;
import cc.melvofen.LocationSelectActivity;
import cc.melvofen.R;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Maps;

import java.util.List;
import java.util.Map;

public abstract class BaseMapFragment<MAP, MARKER> extends Fragment {
	/**
	 * Keyed by the subclass's marker objects; getStopItem and the marker listeners look up the
	 * spot behind a tapped marker here, so an entry is added whenever a marker is drawn and
	 * cleared along with the map.
	 */
	final Map<MARKER, SpotItem> mMarkersMap = Maps.newHashMap();
	RequestQueue mRequestQueue;
	MAP mMap;
	MapSetupItem mMapSetup;
	/**
	 * Last point the camera moved to, or the point given by the setup; when it is set,
	 * moveDefaultLocation goes straight there and skips the location lookup.
	 */
	LatLng mLatestPoint;
	Bitmap mMyLocationIcon;
	/**
	 * Width in pixels of the pin drawable, used by subclasses as the target size for downloaded
	 * marker icons.
	 */
	int mDefaultIconSize;
	MARKER mMyLocationMarker;

	/**
	 * Gate for camera-change handling; it stays false until setChangeNoti(true) is called.
	 */
	boolean mMapChangeNoti = false;
	private static final String TAG = "BaseMapFragment";
	/**
	 * Search radius levels in kilometres, returned by getMapLevel.
	 */
	public static final int LEVEL_KM_1 = 5;
	public static final int LEVEL_KM_2 = 20;
	public static final int LEVEL_KM_3 = 50;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields come from the same drawable: the bitmap is kept for the my-location pin, and
		// its width becomes the default icon size.
		mMyLocationIcon = ((BitmapDrawable)getResources().getDrawable(R.drawable.spot_place_pin_ic)).getBitmap();
		mDefaultIconSize = ((BitmapDrawable)getResources().getDrawable(R.drawable.spot_place_pin_ic)).getBitmap().getWidth();
		
		// One queue per fragment instance, used by subclasses for marker image downloads.
		mRequestQueue = Volley.newRequestQueue(getActivity());
	}

	@Override
	public void onDestroy() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() has to be non-null here, so the fragment is expected to be built through
		// a factory that sets the "setup" bundle; a null setup leaves mLatestPoint unchanged.
		mMapSetup = (MapSetupItem) getArguments().getSerializable("setup");
		if (mMapSetup != null && mMapSetup.getPoint() != null) {
			mLatestPoint = mMapSetup.getPoint();
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 기본 장소에대한 아이템 출력
	 */
	public void updateItems() {
		// mMapSetup is used without a null check, so this must run after onCreateView has read the
		// setup.
		if(mMapSetup.isUpdateLocation()) {
			updateMyLocation();			
		}
		
		// 마커 표시
		if (mMapSetup.isMapMddang()) {
			// In Mddang mode a spot passed in the arguments is shown on its own; without one, the
			// direct spots from SpotMgr are shown instead.
			SpotItem spotItem = getSpotItem();
			if(spotItem != null) {
				List<SpotItem> items = Lists.newArrayList();
				items.add(getSpotItem());
				addMarker(items);				
			} else {
				addMarker(SpotMgr.INSTANCE.getDirectSpot());				
			}
		} else if (mMapSetup.isLoadSpotMgrItem()) {
			// Otherwise the setup may ask for every spot SpotMgr already holds.
			addMarker(SpotMgr.INSTANCE.getSpotItems());
		} else {
			// Fallback: mark only the argument spot, or nothing if none was passed.
			SpotItem spotItem = getSpotItem();
			if(spotItem != null) {
				List<SpotItem> items = Lists.newArrayList();
				items.add(getSpotItem());
				addMarker(items);				
			}
		}
	}
	
	public SpotItem getStopItem(MARKER marker) {
		return mMarkersMap.get(marker);
	}

	public SpotItem getSpotItem() {
		Bundle extras = getArguments();
		if (extras == null)
			return null;
		// Null when the fragment was created without a "spot_item" extra.
		return (SpotItem) extras.getSerializable("spot_item");
	}

	public void setChangeNoti(boolean flag) {
		mMapChangeNoti = flag;
	}

	public LatLng getLatestPoint() {
		return mLatestPoint;
	}

	public void setLatestPoint(LatLng point) {
		this.mLatestPoint = point;
	}

	/**
	 * 기본 장소로 지도 이동 및 마커 표시
	 */
	public void moveDefaultLocation() {
		// 기본 장소로 이동
		if(getLatestPoint() != null) {
			// A known latest point wins over the device and saved locations, and in that case the
			// my-location marker is not set.
			move(getLatestPoint(), false);
			return;
		}
		
		// Fallback order: current device fix, then the location saved in settings, then the
		// server-supplied location. Example: with no fix and nothing saved, the camera moves to
		// getServerLocation().
		Location location = LocationControl.getInstance().getCurretLocation();
		if (location == null) {
			LatLng latLng = MelvofenSettings.INSTANCE.getLocation(getActivity());
			if (latLng == null) {
				latLng = LocationControl.getInstance().getServerLocation();
				move(latLng, false);
			} else {
				move(latLng, false);
			}
		} else {
			// With a fix and a spot argument, the camera centres on the spot while the user's
			// position is still marked; without a spot, it centres on the user.
			if(getSpotItem() != null) {
				move(getSpotItem().getLatLng(), false);
				setMyLocation(new LatLng(location.getLatitude(), location.getLongitude()));
			} else {
				setMyLocation(new LatLng(location.getLatitude(), location.getLongitude()));
				moveLocation(location);
			}
		}
	}

	/**
	 * A full-screen map picks a location: a tap moves the pin there and goes on as a location
	 * change to the observer keyed by LocationSelectActivity (the picker or the wizard's map step).
	 */
	void selectLocation(LatLng point) {
		if (mMapSetup.getMapMode() == MapMode.ONLY_FULL_SCREEN) {
			setLocation(point);
			MapEventManager.INSTANCE.changeLocation(LocationSelectActivity.class, point);
		}
	}

	public void moveLocation(Location location) {
		if (location != null) {
			move(new LatLng(location.getLatitude(), location.getLongitude()), false);
		}
	}
	
	/**
	 * Display modes read from MapSetupItem.getMapMode(); selectLocation reacts only to
	 * ONLY_FULL_SCREEN.
	 */
	public enum MapMode {
		VIEW,
		// 장소에 관한 상세
		DETAIL_SPOT,
		// 무조건 FULL SCREEN MAP 
		ONLY_FULL_SCREEN;
	}

	public abstract void addMarker(List<SpotItem> stopItems);
	
	public abstract void setLocation(LatLng latLng);
	
	public abstract void removeMap();

	public abstract void clearMaker();

	public abstract void changeNormalView();

	/**
	 * aniDuration true asks for an animated camera move, false for an immediate jump.
	 */
	public abstract void move(LatLng point, boolean aniDuration);

	public abstract void setMyLocation(LatLng myLocation);

	public abstract void updateMapView();

	public abstract void updateMyLocation();
	
	public abstract LatLng getCenterPosition();
	
	/**
	 * Returns one of the LEVEL_KM_* values.
	 */
	public abstract int getMapLevel(); 
	
	
}
