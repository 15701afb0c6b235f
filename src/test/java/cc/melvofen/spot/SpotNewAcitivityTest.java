package cc.melvofen.spot;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import cc.melvofen.AppRun;
import cc.melvofen.LocationControl;
import cc.melvofen.LogInActivity;
import cc.melvofen.LogInMgr;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.battery.BatteryUtilActivity;
import cc.melvofen.dialog.NoticeDialog;
import cc.melvofen.dialog.VersionConfirmDialog;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.map.GoogleMapFragment;
import cc.melvofen.more.MelvofenMoreActivity;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.sns.FriendActivity;
import cc.melvofen.sns.FriendFragmentIcs;

import com.google.gson.JsonParser;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main home screen: intro, server check, auto-login, notice, invite link, update dialog, drawer. */
@RunWith(RobolectricTestRunner.class)
public class SpotNewAcitivityTest {

	@Before
	public void setUp() throws Exception {
		AppRun.host();
		AppRun.account(null, null, null);
		AppRun.battery(70, false);
	}

	@After
	public void tearDown() throws Exception {
		AppRun.signOut();
		System.clearProperty("backend.latitude");
		System.clearProperty("backend.longitude");
		System.clearProperty("backend.latestVersion");
		System.clearProperty("backend.forceUpdate");
		AppRun.backend().store().setEvents(JsonParser.parseString("[]").getAsJsonArray());
	}

	private static SpotNewAcitivity start(Intent intent) {
		return Robolectric.buildActivity(SpotNewAcitivity.class, intent).setup().get();
	}

	@Test
	public void introThenTheSpotsAroundTheFix() throws Exception {
		AppRun.spot("Intro Cafe", 46.2044, 6.1432);
		SpotNewAcitivity home = start(null);
		assertFalse(LogInMgr.INSTANCE.isLoging() || LogInMgr.INSTANCE.isLogined());
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_intro).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_body).getVisibility());
		assertNull(home.getFragmentManager().findFragmentById(R.id.container));

		AppRun.location(new LatLng(46.2040, 6.1430));
		assertTrue(AppRun.texts(home).toString(), AppRun.until(() -> AppRun.texts(home).contains("Intro Cafe")));
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_body).getVisibility());
		assertTrue(home.getFragmentManager().findFragmentById(R.id.container) instanceof SpotNormalFragment);
	}

	/** Recreated (as on a rotation), the screen has its map manager again: the map button makes the map anew. */
	@Test
	public void recreatedScreenKeepsItsMap() {
		ActivityController<SpotNewAcitivity> controller = Robolectric.buildActivity(SpotNewAcitivity.class).setup();
		AppRun.settle(3000);
		SpotNewAcitivity home = controller.recreate().get();
		AppRun.settle(3000);
		Fragment map = home.getFragmentManager().findFragmentById(R.id.map_container);
		home.findViewById(R.id.btn_google_map).performClick();
		AppRun.settle(500);
		Fragment made = home.getFragmentManager().findFragmentById(R.id.map_container);
		assertTrue(made instanceof GoogleMapFragment && made != map);
	}

	@Test
	public void serverCheckGivesTheServerLocation() {
		System.setProperty("backend.latitude", "35.1796");
		System.setProperty("backend.longitude", "129.0756");
		start(null);
		assertTrue(AppRun.until(() -> LogInMgr.INSTANCE.getCheckInfo() != null));
		assertEquals(35.1796, LocationControl.getInstance().getServerLocation().latitude, 1e-6);
		assertEquals(129.0756, LocationControl.getInstance().getServerLocation().longitude, 1e-6);
		assertFalse(LogInMgr.INSTANCE.isServerConnectFailed());
	}

	/** A returning user is logged in again with the last SNS account. */
	@Test
	public void autoLoginWithTheLastSnsAccount() {
		assertTrue(AppRun.signIn("facebook", "home-auto", "Aki"));
		String firstToken = EndPointMgr.INSTANCE.getAccessToken();
		start(null);
		assertTrue(AppRun.until(() -> LogInMgr.INSTANCE.isLogined()));
		assertFalse(firstToken.equals(EndPointMgr.INSTANCE.getAccessToken()));
		assertEquals("Aki", MyProfile.INSTANCE.getProfile().getName());
		assertEquals(70, MyProfile.INSTANCE.getLocalBatteryPercent());
	}

	@Test
	public void noticeOfTheServerEventOnceUntilDismissedForGood() throws Exception {
		AppRun.backend().store().setEvents(JsonParser.parseString("[{no:41,title:'Summer',details:[{order:1,link:'',image_url:''}]}]").getAsJsonArray());
		assertTrue(AppRun.signIn("google", "home-notice", "Noa"));
		SpotNewAcitivity home = start(null);
		assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing()));
		Dialog notice = ShadowDialog.getLatestDialog();
		notice.findViewById(R.id.btn_do_not_again).performClick();
		assertEquals(41, MelvofenSettings.INSTANCE.getLastEventNumber(home));

		ShadowDialog.reset();
		start(null);
		AppRun.until(() -> LogInMgr.INSTANCE.isLogined());
		AppRun.settle(1500);
		assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
	}

	/** melvofen://invite/<key>: the login screen first, then the key is redeemed and the two are friends. */
	@Test
	public void inviteLinkIsRedeemedAfterLogin() throws Exception {
		assertTrue(AppRun.signIn("facebook", "home-host", "Hal"));
		SpotNewAcitivity owner = start(null);
		AppRun.until(() -> LogInMgr.INSTANCE.isLogined());
		String ownerId = MyProfile.INSTANCE.getUserId();
		String[] key = new String[1];
		EndPointMgr.INSTANCE.getInviteKey(owner, (ok, result, err) -> key[0] = result.getMessage());
		assertTrue(AppRun.until(() -> key[0] != null));
		owner.logout();

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melvofen://invite/" + key[0]));
		assertEquals(SpotNewAcitivity.class.getName(), owner.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		SpotNewAcitivity home = start(link);
		assertEquals(key[0], PreferenceManager.getDefaultSharedPreferences(home).getString(SpotNewAcitivity.INVITE_KEY, ""));
		AppRun.signIn(home, "google", "home-guest", "Gil");
		Intent friends = shadowOf(home).getNextStartedActivity();
		assertEquals(FriendActivity.class.getName(), friends.getComponent().getClassName());
		assertEquals(FriendFragmentIcs.FriendTabIcsItems.FRIEND_REQUEST, friends.getSerializableExtra("friend_tab"));
		AppRun.until(() -> "".equals(PreferenceManager.getDefaultSharedPreferences(home).getString(SpotNewAcitivity.INVITE_KEY, "")));
		assertTrue(((Set<?>) AppRun.stored("users", MyProfile.INSTANCE.getUserId(), "friends")).contains(ownerId));
	}

	/** The server names a newer version: an update dialog; declined, it is not offered again and login goes on. */
	@Test
	public void updateDialogForANewerVersion() {
		System.setProperty("backend.latestVersion", "9.9");
		SpotNewAcitivity home = start(null);
		assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof VersionConfirmDialog));
		Dialog update = ShadowDialog.getLatestDialog();
		update.findViewById(R.id.btn_cancel).performClick();
		assertTrue(AppRun.until(() -> "9.9".equals(PreferenceManager.getDefaultSharedPreferences(home).getString(LogInActivity.UPDATE_VERSION, ""))));
		assertFalse(home.isFinishing());

		System.setProperty("backend.forceUpdate", "true");
		ShadowDialog.reset();
		SpotNewAcitivity forced = start(null);
		assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof VersionConfirmDialog));
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(AppRun.until(() -> forced.isFinishing()));
	}

	@Test
	public void drawerButtonsOpenTheirScreens() {
		SpotNewAcitivity home = AppRun.main();
		home.findViewById(R.id.ll_menu).performClick();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.navigation_drawer)));
		Object[][] buttons = { { R.id.btn_map, SpotActivity.class }, { R.id.ib_search_spot, SpotActivity.class },
				{ R.id.btn_battery, BatteryUtilActivity.class }, { R.id.btn_more, MelvofenMoreActivity.class },
				{ R.id.btn_friend, MelvofenLoginActivity.class }, { R.id.btn_spot_more, MelvofenLoginActivity.class } };
		for (Object[] button : buttons) {
			home.findViewById((Integer) button[0]).performClick();
			assertEquals(((Class<?>) button[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
