/*
 * Drives the profile screens end to end under Robolectric, starting from the launcher built in
 * setUp. Each test signs in through AppRun helpers, clicks real views, and then checks both the
 * visible text and the values AppRun.stored reads back from the backend. Requests complete after
 * the click returns, so results are awaited with AppRun.until rather than asserted at once.
 * MyProfile.INSTANCE supplies the signed-in user's id, which keys the stored "users" records.
 * signOut runs after every test, and the first test expects to begin signed out.
 */
package cc.melvofen.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cc.melvofen.AppRun;
import cc.melvofen.MelvofenLanuncher;
import cc.melvofen.R;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.more.ReportActivity;
import cc.melvofen.util.FileUtils;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile and another user's, reached from the home screen's header. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Launcher controller built anew before each test; its activity is the home screen every test
	 * starts from and the context it passes to endpoint calls.
	 */
	private ActivityController<MelvofenLanuncher> mHome;

	@Before
	public void setUp() throws Exception {
		// The app run is hosted before the launcher is built on it, and the tests then take
		// mHome.get() as their home screen.
		AppRun.host();
		mHome = AppRun.launcher();
	}

	@After
	public void signOut() {
		AppRun.signOut();
	}

	@Test
	public void myProfileFromHomeSignsInThenEditsNameAndPrivacy() throws Exception {
		// While signed out, this click leads to the sign-in screen; the signIn call below
		// completes that login, and only then does ProfileActivity open.
		mHome.get().findViewById(R.id.rl_profile).performClick();
		// not signed in: the header goes through the sign-in screen first
		AppRun.signIn(mHome.get(), "facebook", "profile-me", "Mina");
		ProfileActivity profile = AppRun.next(mHome.get(), ProfileActivity.class);
		assertTrue(AppRun.texts(profile).contains("Mina"));
		// Read after sign-in, because the id exists only once a user is signed in; it keys every
		// AppRun.stored lookup in this test.
		String me = MyProfile.INSTANCE.getUserId();

		// The rl_profile inside multi_view opens a menu dialog whose name button opens a second
		// dialog, so the latest dialog is fetched twice in sequence.
		profile.findViewById(R.id.multi_view).findViewById(R.id.rl_profile).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_name).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((EditText) nameDialog.findViewById(R.id.et_new_name)).setText(" M ");
		// A single letter padded with spaces is refused with the minimum-length toast, and the
		// same dialog is reused for the retry, so it must stay open after a refusal.
		nameDialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(profile.getString(R.string.profie_modify_nickname_min_noti), ShadowToast.getTextOfLatestToast());
		((EditText) nameDialog.findViewById(R.id.et_new_name)).setText("Minari");
		nameDialog.findViewById(R.id.btn_ok).performClick();
		// The screen check waits for the update, and only then is the stored nickname read once;
		// reversing the two would race the request.
		assertTrue(AppRun.until(() -> AppRun.texts(profile).contains("Minari")));
		assertEquals("Minari", AppRun.stored("users", me, "nickName"));

		// Two taps make the profile and the battery private; the backend records each as 0, and
		// both are awaited in one condition because the requests finish independently.
		profile.findViewById(R.id.rl_profile_private).performClick();
		profile.findViewById(R.id.rl_bat_status_private).performClick();
		assertTrue(AppRun.until(() -> Integer.valueOf(0).equals(AppRun.stored("users", me, "publicProfile"))
				&& Integer.valueOf(0).equals(AppRun.stored("users", me, "publicBattery"))));
		// the battery sender reads the stored battery setting
		assertEquals(MyProfile.SettingBattery.PRIVATE.index, MelvofenSettings.INSTANCE.getOpenBatterySetting(profile));
		// The row's selected state is how the screen marks the private setting.
		assertTrue(profile.findViewById(R.id.rl_profile_private).isSelected());
	}

	@Test
	public void photoChangeUploadsTheCropResult() throws Exception {
		// This sign-in form needs no screen and returns whether the login succeeded.
		assertTrue(AppRun.signIn("facebook", "profile-photo", "Pia"));
		String me = MyProfile.INSTANCE.getUserId();
		ProfileActivity profile = openMyProfile(mHome.get());
		// The battery-gauge row starts the photo pick. pickAndCrop returns the crop request, and a
		// picture is written at the crop temp path before RESULT_OK is delivered, so the activity
		// finds a file to upload when it handles the result.
		profile.findViewById(R.id.rl_battery_gage).performClick();
		Intent crop = AppRun.pickAndCrop(profile);
		AppRun.picture(FileUtils.getCropTempImagePath(profile));
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Once MyProfile holds a photo, the URL stored for the user must equal it, showing that
		// the upload's URL came back into the app.
		AppRun.until(() -> MyProfile.INSTANCE.getProfile().getProfilePhoto() != null);
		String url = (String) AppRun.stored("users", me, "profileUrl");
		assertNotNull(url);
		assertEquals(url, MyProfile.INSTANCE.getProfile().getProfilePhoto());
	}

	@Test
	public void historyListsMyCheckinsAndSpots() throws Exception {
		assertTrue(AppRun.signIn("facebook", "profile-history", "Hana"));
		// One spot and one check-in on it are created first, so each history list below has
		// exactly one entry.
		String spotId = AppRun.addSpot(mHome.get(), "Corner Cafe", new LatLng(37.5665, 126.978));
		boolean[] checkedIn = new boolean[1];
		EndPointMgr.INSTANCE.plugin(mHome.get(), spotId, (success, result, err) -> checkedIn[0] = success);
		assertTrue(AppRun.until(() -> checkedIn[0]));

		ProfileActivity profile = openMyProfile(mHome.get());
		// Both buttons open ProfileHistoryActivity; for each, the test opens the screen and
		// expects the single entry made above.
		for (int id : new int[] { R.id.ll_plugin, R.id.ll_spot }) {
			profile.findViewById(id).performClick();
			ProfileHistoryActivity history = AppRun.next(profile, ProfileHistoryActivity.class);
			ListView list = history.findViewById(R.id.lv_profile);
			// Waiting for a non-null adapter with rows before counting avoids reading the list
			// while it is still empty.
			assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
			assertEquals(1, list.getAdapter().getCount());
		}
	}

	@Test
	public void anotherUsersProfileAddsRemovesFriendAndReports() throws Exception {
		assertTrue(AppRun.signIn("facebook", "profile-viewer", "Vera"));
		String me = MyProfile.INSTANCE.getUserId();
		// A second user is signed in on another device; the returned JSON supplies that user's
		// user_id and access_token.
		JSONObject other = AppRun.signInElsewhere(mHome.get(), "profile-other", "Olga", "other-phone", 50);
		String otherId = other.getString("user_id");

		// A user_id extra makes ProfileActivity show that user rather than the signed-in one.
		Intent intent = new Intent(mHome.get(), ProfileActivity.class).putExtra("user_id", otherId);
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().visible().get();
		assertTrue(AppRun.until(() -> AppRun.texts(profile).contains("Olga")));
		// friends-only profile of a stranger: private
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_private).getVisibility());

		// Olga asked first; adding her makes us friends
		boolean[] asked = new boolean[1];
		// asUser runs the invite under the other user's token and waits on the last lambda, so the
		// request exists before the add-friend menu is used.
		AppRun.asUser(other.getString("access_token"), () -> EndPointMgr.INSTANCE.sendInvite(mHome.get(), me, (s, r, e) -> asked[0] = s), () -> asked[0]);
		AppRun.clickMenu(profile, R.id.action_add_friend);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Because a request was already pending, adding completes the friendship: the menu swaps
		// add for release, and the viewer's stored friends set holds the other id.
		assertTrue(AppRun.until(() -> offered(profile, R.id.action_release_friend)));
		assertTrue(((java.util.Set<?>) AppRun.stored("users", me, "friends")).contains(otherId));

		AppRun.clickMenu(profile, R.id.action_release_friend);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Releasing the friend empties the viewer's stored friends set.
		assertTrue(AppRun.until(() -> ((java.util.Set<?>) AppRun.stored("users", me, "friends")).isEmpty()));

		AppRun.clickMenu(profile, R.id.action_bad_report);
		// The report item starts ReportActivity directly, with the reported user's id as its
		// user_id extra.
		Intent report = shadowOf(profile).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(otherId, report.getStringExtra("user_id"));
	}

	/** Whether the screen's options menu shows the item. */
	private static boolean offered(Activity activity, int id) {
		// The shadow's options menu may lack the item entirely, so a null item counts as not
		// offered.
		android.view.MenuItem item = shadowOf(activity).getOptionsMenu().findItem(id);
		return item != null && item.isVisible();
	}

	/** The home header's profile button, signed in: my profile. */
	private static ProfileActivity openMyProfile(Activity home) {
		// When a user is already signed in, the header button opens ProfileActivity with no
		// sign-in screen in between.
		home.findViewById(R.id.rl_profile).performClick();
		return AppRun.next(home, ProfileActivity.class);
	}
}
