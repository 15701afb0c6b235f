package cc.melvofen.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.sns.login.SnsMgr;

/**
 * Friends screen. It hosts FriendFragmentIcs, opened on the tab of the optional "friend_tab"
 * extra (a FriendFragmentIcs.FriendTabIcsItems); without it my friends show.
 */
public class FriendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.friend_title);

		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			FriendFragmentIcs.FriendTabIcsItems tab = (FriendFragmentIcs.FriendTabIcsItems) getIntent()
					.getSerializableExtra("friend_tab");
			getFragmentManager().beginTransaction().add(R.id.fl_friend, FriendFragmentIcs.newInstance(tab)).commit();
		}
	}

	/**
	 * An invitation may need an SNS login, whose result comes back here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SnsMgr.INSTANCE.onActivityResult(this, requestCode, resultCode, data);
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
