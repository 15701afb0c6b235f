// Stand-in for Google Play Services Maps' MapFragment (not served by any registry): an
// android.app.Fragment whose view is a plain FrameLayout standing for the map surface; getMap()
// gives the GoogleMap that lives on it (taps on that view reach the map's listeners).
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
	private GoogleMap mMap;
	private FrameLayout mMapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMapView = new FrameLayout(inflater.getContext());
		if (mMap != null) {
			mMap.setView(mMapView);
		}
		return mMapView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mMap != null) {
			mMap.setView(null);
		}
		mMapView = null;
	}

	public final GoogleMap getMap() {
		// A map is made even before onCreateView here; the real getMap() returns null while the
		// fragment's view is not ready.
		if (mMap == null) {
			mMap = new GoogleMap(getActivity());
			if (mMapView != null) {
				mMap.setView(mMapView);
			}
		}
		return mMap;
	}
}
