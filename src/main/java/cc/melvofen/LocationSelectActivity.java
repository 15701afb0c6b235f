/*
 * Lets the user pick a point on a full-screen map. onCreate builds the MapMgr, centred on the
 * edited spot when there is one. The MapEvent registered in onResume stores each tapped point in
 * mPoint, and the OK button hands mPoint back as the result. The observer is registered only
 * between onResume and onPause, and the map is removed in onDestroy.
 */
package cc.melvofen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import cc.melvofen.map.BaseMapFragment.MapMode;
import cc.melvofen.map.MapEventManager;
import cc.melvofen.map.MapMgr;
import cc.melvofen.map.MapMgr.MapEvent;
import cc.melvofen.map.MapSetupItem;
import cc.melvofen.spot.SpotItem;

import com.google.android.gms.maps.model.LatLng;

/**
 * Full-screen map for picking a spot's location. A tap on the map picks the point; "Done" returns
 * it as a LatLng under SELECT_LOCATION. With "select_location" and a "spot_item" (edit mode) the
 * map starts at that spot and its point is the initial pick.
 */
public class LocationSelectActivity extends Activity implements View.OnClickListener {
	public static final String SELECT_LOCATION = "selected_location";

	private MapMgr mMapMgr;
	/**
	 * Null until a point is picked, except in edit mode, where it starts as the spot's own point;
	 * onClick checks it before returning a result.
	 */
	private LatLng mPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_select);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.location_select_title);

		findViewById(R.id.btn_ok).setOnClickListener(this);

		SpotItem spot = (SpotItem) getIntent().getSerializableExtra("spot_item");
		// Edit mode needs all three conditions: the flag, a spot, and a spot with a location. A
		// spot without a location opens the plain map with nothing picked.
		if (getIntent().getBooleanExtra("select_location", false) && spot != null && spot.getLatLng() != null) {
			mPoint = spot.getLatLng();
			mMapMgr = new MapMgr(this, R.id.map_container, new MapSetupItem(MapMode.ONLY_FULL_SCREEN), spot);
		} else {
			mMapMgr = new MapMgr(this, R.id.map_container, new MapSetupItem(MapMode.ONLY_FULL_SCREEN));
		}
	}

	/**
	 * The full-screen map pins a tapped point and hands it to the observer keyed by this class,
	 * which is this screen while it is resumed.
	 */
	MapEvent mMapEvent = new MapEvent() {
		@Override
		public void onChangedLocation(LatLng point) {
			mPoint = point;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MapEventManager.INSTANCE.registerOptionObserver(LocationSelectActivity.class, mMapEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MapEventManager.INSTANCE.removeOptionObserver(LocationSelectActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called with this activity, the same one the MapMgr was built with in onCreate.
		MapMgr.removeMap(this);
	}

	/**
	 * Done without a picked point returns nothing and keeps the screen open.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok && mPoint != null) {
			Intent data = new Intent();
			// LatLng is Parcelable, so the caller reads the result back with
			// getParcelableExtra(SELECT_LOCATION).
			data.putExtra(SELECT_LOCATION, mPoint);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
