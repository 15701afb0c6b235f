/*
 * Creates, swaps and drives the map fragment shown in an activity's container. The map type lives
 * in one static field shared by every instance and by the static helpers. Building a map first
 * reloads the stored type from MelvofenSettings, asks that type for a new fragment, and replaces
 * the container's content under a tag equal to the type's name. Switching types saves the choice,
 * removes the current fragment and builds a new one in R.id.map_container. The per-map operations
 * find the live fragment through the current type, and do nothing or return a fallback when none
 * is found.
 */
package cc.melvofen.map;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;

import cc.melvofen.R;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMapType;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MapMgr {
	/**
	 * Listener whose methods are all empty by default, so a subclass overrides only the events it
	 * needs; cameraChange reports false unless overridden.
	 */
	public static abstract class MapEvent {
		public void onFullScreenMap() {}
		public void onChangeNormalView() {}
		public boolean cameraChange(LatLng maker) { return false; }
		public void onClickListener(LatLng maker) {}
		public void onMarkerClickListener(SpotItem spot) {}
		public void onClickRefreshListener(LatLng maker) {}
		public void onChangedLocation(LatLng point) {}
	}
	private static final String MAP_TYPE_KEY = "map_type";
	/**
	 * Current map type, static so every MapMgr instance sees the same value; it starts as the
	 * Google map and loadMapType overwrites it whenever settings return a type.
	 */
	private static SpotMapType sMap = SpotMapType.GOOGLE_MAP;

	/**
	 * Builds the map at construction; a null or finishing activity leaves the container untouched.
	 */
	public MapMgr(Activity activity, int container, MapSetupItem setup) {
		makeMap(activity, container, setup);
	}

	/**
	 * Same as above, but the new map is centred on the given spot; only a null activity is skipped
	 * here.
	 */
	public MapMgr(Activity activity, int container, MapSetupItem setup, SpotItem item) {
		makeMap(activity, container, item, setup);
	}
	
	public SpotMapType getMap() {
		return sMap;
	}

	/**
	 * Changes only the in-memory type, so the next makeMap may replace it with the stored type.
	 */
	public void setMap(SpotMapType map) {
		sMap = map;
	}

	/*
	 * function : 맵을 생성합니다. @type 디폴트 @param setup 맵을 생성할때 이벤트를위한 설정값
	 */
	public void makeMap(Activity activity, int container, MapSetupItem setup) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Refreshes sMap from settings so the fragment built below matches the saved choice.
		loadMapType(activity);
		try {
			FragmentManager fragmentManager = activity.getFragmentManager();
			Fragment newFragment = getMap().createMap(setup);
			// The type's name is used as the tag so removeMap can find the Google fragment by tag;
			// replace drops whatever fragment the container held. Any exception is printed and
			// swallowed, and no new map is shown.
			fragmentManager.beginTransaction().replace(container, newFragment, getMap().toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * function : 맵을 생성합니다. @type 스팟위치이동 @param spotItem 센터가될 스팟아이템
	 * 
	 * @param setup 맵을 생성할때 이벤트를위한 설정값
	 */
	public void makeMap(Activity activity, int container, SpotItem spotItem, MapSetupItem setup) {
		if (activity == null) {
			return;
		}
		loadMapType(activity);
		try {
			FragmentManager fragmentManager = activity.getFragmentManager();
			Fragment newFragment = getMap().createMap(setup, spotItem);
			fragmentManager.beginTransaction().replace(container, newFragment, getMap().toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static so it can run without an instance. It first lets a fragment tagged as the Google map
	 * release its map, then removes whatever fragment sits in R.id.map_container, of any type.
	 */
	public static void removeMap(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		FragmentManager fa = activity.getFragmentManager();
		if(fa == null) {
			return;
		}
		// The fragment found under the Google map tag is cast to GoogleMapFragment; when none is
		// found this step is skipped.
		GoogleMapFragment fg = (GoogleMapFragment) fa.findFragmentByTag(SpotMapType.GOOGLE_MAP.toString());
		if(fg != null) {
			fg.removeMap();
		}
		try {
			Fragment fragment = fa.findFragmentById(R.id.map_container);
			if (fragment != null) {
				FragmentTransaction transaction = fa.beginTransaction();
				transaction.remove(fragment);
				transaction.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeMap(Activity activity, SpotMapType type, MapSetupItem setup) {
		// changeMap saves the type, since makeMap reloads the stored type before creating the map.
		setMap(type);
		saveMapType(activity, type);
		updateMap(activity, setup);
	}

	/**
	 * Removal runs before creation, and creation always targets R.id.map_container, the same
	 * container removeMap clears.
	 */
	private void updateMap(Activity activity, MapSetupItem setup) {
		if(activity != null) {
			// remove
			removeMap(activity);
			// create
			makeMap(activity, R.id.map_container, setup);			
		}
	}

	public void addMaker(Activity activity, List<SpotItem> items) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			map.addMarker(items);
		}
	}
	
	public void setSelectedLocation(Activity activity, LatLng point) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			map.setLocation(point);
		}
	}
	
	/**
	 * Resolves the live fragment through the current type. The methods below treat null as "no
	 * map" and do nothing.
	 */
	public BaseMapFragment<?, ?> getSelectedMap(Activity activity) {
		FragmentManager fa = activity.getFragmentManager();
		if (fa == null)
			return null;
		return  sMap.getMapFagment(activity);
	}
	
	/********* map listener **********/
	
	public void setEventListener(MapEvent event) {
		
	}

	/********* map method **********/
	public void onFullScreenMap() {
		
	}
	
	public void changeNormalView(Activity activity) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			map.changeNormalView();
		}
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		
	}
	
	public void moveLocation(Activity activity, LatLng point) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			map.move(point, false);
		}
	}
	
	public void clearMaker(Activity activity) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			map.clearMaker();
		}
	}
	
	public void setChangeNoti(Activity activity, boolean notiChange) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			map.setChangeNoti(notiChange);
		}
	}

	/********* map setting **********/
	public static void setMapType(SpotMapType type) {
		sMap = type;
	}

	/**
	 * Persists only the type's index; loadMapType reads it back as a SpotMapType.
	 */
	public static void saveMapType(Context context, SpotMapType type) {
		int mapType = type.index;
		MelvofenSettings.INSTANCE.setMapType(context, mapType);
	}

	/**
	 * The stored type takes priority; when settings return null, the current sMap is kept and
	 * returned unchanged.
	 */
	public static SpotMapType loadMapType(Context context) {
		SpotMapType map = MelvofenSettings.INSTANCE.getMapType(context);
		if(map != null) {
			sMap =  map;
		}
		return sMap;
	}
	
	/**
	 * Returns null when no map fragment is found.
	 */
	public LatLng getLatestPoint(Activity activity) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			return map.getLatestPoint();
		}
		return null;
	}
	
	public void setLatestPoint(Activity activity, LatLng point) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			map.setLatestPoint(point);
		}
	}

	public int getMapLevel(Activity activity) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			return map.getMapLevel();
		}
		// Fallback zoom level used when no map fragment is found; it matches the fixed value
		// TMapFragment.getMapLevel reports.
		return 5;
		
	}
	
	public LatLng getCenterPosition(Activity activity) {
		BaseMapFragment<?, ?> map = getSelectedMap(activity);
		if(map != null) {
			return map.getCenterPosition();
		}
		return null;
		
	}
}
