/*
 * Tests the friend, message and newsfeed screens while switching the signed-in user with as().
 * request() signs in both users in turn so the other user can send a request (and the first accept
 * it), and it always ends with the first user signed in. open() clicks a home button, takes the
 * activity the home screen started for result, and builds that activity directly. Names get a
 * unique suffix per instance so rows from other tests' users don't match. MyProfile reflects
 * whoever as() signed in last, so an id must be read right after the matching as().
 */
package cc.melvofen.sns;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.MelvofenLanuncher;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends on both tabs, a request accepted, a user found by name and invited, a Yo, and
 * the newsfeed with its items, from the home screen of a logged-in user. The other user is another
 * account logged in through the same login screen before.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {
	/**
	 * The launcher activity, used as the context for endpoint calls and as the source of started
	 * activities.
	 */
	private MelvofenLanuncher mHome;
	/**
	 * Made unique per test instance, so each test works with users of its own.
	 */
	private final String mName = AppRun.unique("Ann ");
	private final String mOther = AppRun.unique("Bob ");

	@Before
	public void setUp() throws Exception {
		AppRun.host();
		mHome = AppRun.launcher().get();
	}

	@After
	public void tearDown() {
		AppRun.signOut();
	}

	/** Logs the user in on the login screen and returns the user id. */
	private String as(String name) {
		// The provider id is derived from the name, so the same name always signs into the same
		// account; calling as() again switches back to it.
		assertTrue(AppRun.signIn("google", "g-" + name, name));
		return MyProfile.INSTANCE.getUserId();
	}

	/** The other user sends the user a request (and the user accepts it, when friends). */
	private void request(boolean friends) {
		// The first user signs in to get an id, then the other user signs in and invites that id.
		// The other's id is captured while still signed in as the other, then the first user signs
		// back in to accept.
		String me = as(mName);
		as(mOther);
		call(EndPointMgr.INSTANCE::sendInvite, me);
		String other = MyProfile.INSTANCE.getUserId();
		as(mName);
		if (friends) {
			call(EndPointMgr.INSTANCE::acceptFriend, other);
		}
	}

	/**
	 * Gives sendInvite, acceptFriend and cancelInvite one shape, so each can be passed as a method
	 * reference to call().
	 */
	private interface UserCall {
		void call(android.content.Context context, String id, UserEndPointConnector.ResultDone done);
	}

	private void call(UserCall call, String id) {
		final boolean[] ok = new boolean[1];
		// Only a successful result sets the flag; a failing call leaves it false, until returns
		// false, and the assertion fails.
		call.call(mHome, id, (success, result, err) -> ok[0] = success);
		assertTrue(AppRun.until(() -> ok[0]));
	}

	/** Opens the screen the home button starts, as the logged-in user. */
	private Activity open(int homeButton) throws Exception {
		mHome.findViewById(homeButton).performClick();
		// The home screen starts these screens for result, so the target class is resolved by name
		// from that intent and built with it.
		Intent intent = shadowOf(mHome).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** The list row showing the name. */
	private static View row(Activity screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.lv_friend_list);
		// Only child views currently laid out are searched, so a row scrolled off screen counts as
		// absent.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** The button of the name's row, once the row is listed. */
	private static void click(Activity screen, String name, int button) {
		// Rows appear asynchronously; after waiting, the row is looked up again rather than
		// reused.
		assertTrue(AppRun.until(() -> row(screen, name) != null));
		row(screen, name).findViewById(button).performClick();
	}

	/** Whether the screen shows the text (waiting for it). */
	private static boolean shows(Activity screen, String text) {
		return AppRun.until(() -> AppRun.texts(screen).contains(text));
	}

	@Test
	public void friendsOnEachTab() throws Exception {
		// Once the two are friends, the friends tab lists the other user, while the request tab
		// shows zero received, shows the search box, and has no row for them.
		request(true);
		Activity screen = open(R.id.btn_friend);
		assertTrue(AppRun.until(() -> row(screen, mOther) != null));
		screen.findViewById(R.id.btn_tab_friend_request).performClick();
		assertTrue(shows(screen, "Received requests (0)"));
		assertTrue(screen.findViewById(R.id.ll_friend_search).isShown());
		assertNull(row(screen, mOther));
	}

	/** A request push opens the home screen, which logs in again and opens the request tab. */
	@Test
	public void acceptRequest() throws Exception {
		request(false);
		// The launcher opened with the friend-request flag first starts login. The test waits for
		// the login screen to finish, hands its result back to the launcher, and only then does
		// the launcher start FriendActivity on the request tab.
		Intent push = new Intent(mHome, MelvofenLanuncher.class).putExtra("push_friend_request", true);
		MelvofenLanuncher home = Robolectric.buildActivity(MelvofenLanuncher.class, push).setup().get();
		Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
		Activity loginScreen = Robolectric.buildActivity(MelvofenLoginActivity.class, login).setup().get();
		assertTrue(AppRun.until(loginScreen::isFinishing));
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, shadowOf(loginScreen).getResultIntent());
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		Activity screen = Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
		// One request is received, and accepting it moves the other user into the friends tab.
		assertTrue(shows(screen, "Received requests (1)"));
		assertTrue(screen.findViewById(R.id.ll_friend_search).isShown());
		click(screen, mOther, R.id.btn_friend_action);
		assertTrue(shows(screen, "Received requests (0)"));
		screen.findViewById(R.id.btn_tab_my_friend).performClick();
		assertTrue(AppRun.until(() -> row(screen, mOther) != null));
	}

	/** A request withdrawn after the list loaded can't be accepted: the user is told, no friend is made. */
	@Test
	public void acceptWithdrawnRequest() throws Exception {
		// The other user withdraws after the request row is already shown; tapping the stale row
		// must give the failure toast and add no friend.
		request(false);
		String me = MyProfile.INSTANCE.getUserId();
		Activity screen = open(R.id.btn_friend);
		screen.findViewById(R.id.btn_tab_friend_request).performClick();
		assertTrue(AppRun.until(() -> row(screen, mOther) != null));
		as(mOther);
		call(EndPointMgr.INSTANCE::cancelInvite, me);
		as(mName);
		click(screen, mOther, R.id.btn_friend_action);
		assertTrue(AppRun.until(() -> "The request failed.".equals(ShadowToast.getTextOfLatestToast())));
		screen.findViewById(R.id.btn_tab_my_friend).performClick();
		// settle(0) lets pending work finish, so the row's absence is not just a list still
		// loading.
		AppRun.settle(0);
		assertNull(row(screen, mOther));
	}

	@Test
	public void searchAndInvite() throws Exception {
		// The other user signs in once only so that the account exists for the name search to
		// find.
		as(mOther);
		as(mName);
		Activity screen = open(R.id.btn_friend);
		screen.findViewById(R.id.btn_tab_friend_request).performClick();
		((EditText) screen.findViewById(R.id.et_search_word)).setText(mOther);
		screen.findViewById(R.id.btn_search).performClick();
		assertTrue(shows(screen, "Search results (1)"));
		click(screen, mOther, R.id.btn_friend_action);
		// After the invite, the search re-runs: the sent count reads 1 and the row offers Cancel.
		assertTrue(shows(screen, "Sent requests (1)"));
		// the search re-runs after the action: its row no longer offers "Add friend"
		assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("Cancel") && !AppRun.texts(screen).contains("Add friend")));
	}

	/** The invite row's dialog shares an invitation with the user's name and the app link. */
	@Test
	public void inviteByShare() throws Exception {
		as(mName);
		Activity screen = open(R.id.btn_friend);
		ListView list = (ListView) screen.findViewById(R.id.lv_friend_list);
		// The first row is the invite entry. Its dialog's share button reuses the btn_google_login
		// id and starts an ACTION_SEND intent.
		assertTrue(AppRun.until(() -> list.getChildCount() > 0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_google_login).performClick();
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text must carry the user's name and the app link; the text itself is the
		// failure message.
		assertTrue(text, text.contains(mName) && text.contains("https://bnc.lt/play"));
	}

	@Test
	public void yo() throws Exception {
		request(true);
		// On the message screen, the friend row's action button opens the message dialog. A
		// successful send shows the sent toast and dismisses the dialog.
		Activity screen = open(R.id.btn_message);
		click(screen, mOther, R.id.btn_friend_action);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_message)).setText("Yo!");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(AppRun.until(() -> "Message sent.".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newsfeedAndItem() throws Exception {
		// After the friendship, the newsfeed holds exactly one item naming the other user. Tapping
		// it opens ProfileActivity for the viewer's own id, not the other user's.
		request(true);
		String me = MyProfile.INSTANCE.getUserId();
		Activity screen = open(R.id.btn_newsfeed);
		ListView list = (ListView) screen.findViewById(R.id.lv_newsfeed_list);
		assertTrue(shows(screen, mOther));
		assertTrue(AppRun.until(() -> list.getChildCount() > 0));
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(me, profile.getStringExtra("user_id"));
	}
}
