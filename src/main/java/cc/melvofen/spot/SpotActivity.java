package cc.melvofen.spot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;

/**
 * Spot list and map screen. It hosts SpotFragment, which reads the optional "spot_item" extra to
 * centre on a new spot and builds the map the settings choose through MapMgr.
 */
public class SpotActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_activity);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.common_spot);

		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, SpotFragment.newInstance(), SpotFragment.TAG).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_spot, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else if (item.getItemId() == R.id.action_search_spot) {
			startActivity(new Intent(this, SpotSearchActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back first closes an open filter panel, then leaves the full-screen map, then the screen.
	 * Both states live in SpotFragment.
	 */
	@Override
	public void onBackPressed() {
		SpotFragment fragment = (SpotFragment) getFragmentManager().findFragmentByTag(SpotFragment.TAG);
		if (fragment != null && fragment.isFilterMode()) {
			fragment.enableFilterMode(false);
		} else if (fragment != null && SpotFragment.getViewType() == SpotFragment.ViewType.VIEW_MAP) {
			// The map reports the change back through MapEventManager; if no map answers (none
			// made yet), the screen closes instead.
			fragment.changeNormalView();
			if (SpotFragment.getViewType() == SpotFragment.ViewType.VIEW_MAP) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
}
