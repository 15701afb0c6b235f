package cc.melvofen.sns;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;

/**
 * News feed screen. It hosts SnsNewsFeedFragment, which loads the feed, opens the items and
 * confirms the news feed badge.
 */
public class NewsfeedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsfeed);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.newsfeed_title);

		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.fl_newsfeed, SnsNewsFeedFragment.newInstance()).commit();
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
