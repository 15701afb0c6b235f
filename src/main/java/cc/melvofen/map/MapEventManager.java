/*
 * Keeps one MapEvent observer per registering class in a singleton enum and fans map events out to
 * them. Broadcast methods call every non-null observer, while the overloads taking a Class reach
 * only the observer registered under that key. Registering again with the same class replaces the
 * earlier observer, and removeOptionObserver drops it.
 */
package cc.melvofen.map;

import cc.melvofen.map.MapMgr.MapEvent;
import cc.melvofen.spot.SpotItem;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Maps;

import java.util.Map;

public enum MapEventManager {
	INSTANCE;
	
	/**
	 * A plain HashMap without synchronisation; the order in which observers are called is
	 * unspecified, and a null observer can be stored, which is why every dispatch checks for null.
	 */
	private Map<Class<?>, MapEvent> mObserverMap = Maps.newHashMap();
			
	public final void notifyFullScreenMap() {
		for (MapEvent event : mObserverMap.values()) {
			if (event != null) {
				event.onFullScreenMap();				
			}
		}
	}
	
	/**
	 * Targeted variant: does nothing when no observer is registered for cls.
	 */
	public final void notifyFullScreenMap(Class<?> cls) {
		MapEvent event = mObserverMap.get(cls);
		if (event != null) {
			event.onFullScreenMap();
		}
	}
	
	public final void notifyNormalMap() {
		for (MapEvent event : mObserverMap.values()) {
			if (event != null) {
				event.onChangeNormalView();				
			}
		}		
	}
	
	public final void refreshSpot(LatLng point) {
		for (MapEvent event : mObserverMap.values()) {
			if (event != null) {
				event.onClickRefreshListener(point);
			}
		}
	}
	
	public final void notifyNormalMap(Class<?> cls) {
		MapEvent event = mObserverMap.get(cls);
		if (event != null) {
			event.onChangeNormalView();
		}
	}
	
	public final void mapClick(LatLng point) {
		for (MapEvent event : mObserverMap.values()) {
			if(event != null) {
				event.onClickListener(point);
			}
		}
	}
	
	public final void mapMarkerClick(SpotItem item) {
		for (MapEvent event : mObserverMap.values()) {
			if (event != null) {
				event.onMarkerClickListener(item);
			}
		}
	}
	
	public final void mapClick(Class<?> cls, LatLng point) {
		MapEvent event = mObserverMap.get(cls);
		if (event != null) {
			event.onClickListener(point);
		}
	}
	
	public final void changeLocation(Class<?> cls, LatLng point) {
		MapEvent event = mObserverMap.get(cls);
		if (event != null) {
			event.onChangedLocation(point);
		}
	}
	
	public void registerOptionObserver(Class<?> cls, MapEvent event) {
		// Replaces any observer already stored for cls.
		mObserverMap.put(cls, event);
	}
	
	public void removeOptionObserver(Class<?> cls) {
		mObserverMap.remove(cls);
	}
	
	/**
	 * Broadcast like mapClick; every non-null observer gets the new camera target.
	 */
	public void cameraChange(LatLng latlng){
		for (MapEvent event : mObserverMap.values()) {
			if(event != null) {
				event.cameraChange(latlng);
			}
		}
	}
}
