package cc.melvofen.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cc.melvofen.AppRun;
import cc.melvofen.MelvofenLanuncher;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.MyDeviceInfo;
import cc.melvofen.R;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.more.ReportActivity;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.sns.SnsProfile;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotTypes;
import cc.melvofen.util.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: my profile and another user's, reached from the home screen's header. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private ActivityController<MelvofenLanuncher> mHome;

	@After
	public void signOut() {
		if (mHome != null) {
			mHome.get().logout();
		}
	}

	@Test
	public void myProfileFromHomeSignsInThenEditsNameAndPrivacy() throws Exception {
		mHome = home();
		mHome.get().findViewById(R.id.rl_profile).performClick();
		// not signed in: the header goes through the sign-in screen first
		signIn(mHome.get(), "profile-me", "Mina");
		ProfileActivity profile = start(mHome.get(), ProfileActivity.class);
		assertTrue(texts(profile).contains("Mina"));
		String me = MyProfile.INSTANCE.getUserId();

		profile.findViewById(R.id.multi_view).findViewById(R.id.rl_profile).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_name).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((EditText) nameDialog.findViewById(R.id.et_new_name)).setText(" M ");
		nameDialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(profile.getString(R.string.profie_modify_nickname_min_noti), ShadowToast.getTextOfLatestToast());
		((EditText) nameDialog.findViewById(R.id.et_new_name)).setText("Minari");
		nameDialog.findViewById(R.id.btn_ok).performClick();
		AppRun.settle(1500);
		assertEquals("Minari", stored("users", me, "nickName"));
		assertTrue(texts(profile).contains("Minari"));

		profile.findViewById(R.id.rl_profile_private).performClick();
		profile.findViewById(R.id.rl_bat_status_private).performClick();
		AppRun.settle(1500);
		assertEquals(0, stored("users", me, "publicProfile"));
		assertEquals(0, stored("users", me, "publicBattery"));
		// the battery sender reads the stored battery setting
		assertEquals(MyProfile.SettingBattery.PRIVATE.index, MelvofenSettings.INSTANCE.getOpenBatterySetting(profile));
		assertTrue(profile.findViewById(R.id.rl_profile_private).isSelected());
	}

	@Test
	public void photoChangeUploadsTheCropResult() throws Exception {
		mHome = signedInHome("profile-photo", "Pia");
		String me = MyProfile.INSTANCE.getUserId();
		ProfileActivity profile = openMyProfile(mHome.get());
		Intent crop = pickAndCrop(profile, true);
		writeImage(FileUtils.getCropTempImagePath(profile));
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
		until(() -> MyProfile.INSTANCE.getProfile().getProfilePhoto() != null);
		String url = (String) stored("users", me, "profileUrl");
		assertNotNull(url);
		assertEquals(url, MyProfile.INSTANCE.getProfile().getProfilePhoto());
	}

	@Test
	public void historyListsMyCheckinsAndSpots() throws Exception {
		mHome = signedInHome("profile-history", "Hana");
		SpotItem spot = new SpotItem(null, "Corner Cafe", 37.5665, 126.978);
		spot.setType(SpotTypes.values()[0]);
		spot.setPaymentMethod(PaymentMethod.FREE);
		final String[] spotId = new String[1];
		SpotMgr.INSTANCE.sendSpotEndPoint(mHome.get(), spot, (success, info) -> spotId[0] = info.getParentId());
		AppRun.settle(1500);
		EndPointMgr.INSTANCE.plugin(mHome.get(), spotId[0], (success, result, err) -> { });
		AppRun.settle(1500);

		ProfileActivity profile = openMyProfile(mHome.get());
		for (int id : new int[] { R.id.ll_plugin, R.id.ll_spot }) {
			profile.findViewById(id).performClick();
			ProfileHistoryActivity history = start(profile, ProfileHistoryActivity.class);
			AppRun.settle(1500);
			ListView list = history.findViewById(R.id.lv_profile);
			assertEquals(1, list.getAdapter().getCount());
		}
	}

	@Test
	public void anotherUsersProfileAddsRemovesFriendAndReports() throws Exception {
		mHome = signedInHome("profile-viewer", "Vera");
		String me = MyProfile.INSTANCE.getUserId();
		JSONObject other = signInElsewhere(mHome.get(), "profile-other", "Olga", "other-phone", 50);
		String otherId = other.getString("user_id");

		Intent intent = new Intent(mHome.get(), ProfileActivity.class).putExtra("user_id", otherId);
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().visible().get();
		AppRun.settle(1500);
		assertTrue(texts(profile).contains("Olga"));
		// friends-only profile of a stranger: private
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_private).getVisibility());

		// Olga asked first; adding her makes us friends
		asUser(mHome.get(), other.getString("access_token"), () -> EndPointMgr.INSTANCE.sendInvite(mHome.get(), me, (s, r, e) -> { }));
		clickMenu(profile, R.id.action_add_friend);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppRun.settle(1500);
		assertTrue(((java.util.Set<?>) stored("users", me, "friends")).contains(otherId));

		clickMenu(profile, R.id.action_release_friend);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppRun.settle(1500);
		assertTrue(((java.util.Set<?>) stored("users", me, "friends")).isEmpty());

		clickMenu(profile, R.id.action_bad_report);
		Intent report = shadowOf(profile).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(otherId, report.getStringExtra("user_id"));
	}

	// ---------------------------------------------------------------- host support for these jobs

	/** The home screen (MelvofenLanuncher) as the launcher starts it, nobody signed in. */
	public static ActivityController<MelvofenLanuncher> home() throws Exception {
		AppRun.host();
		ActivityController<MelvofenLanuncher> home = Robolectric.buildActivity(MelvofenLanuncher.class).setup();
		AppRun.settle(500);
		return home;
	}

	/** The home screen with the user signed in through the app's sign-in path (LogInMgr). */
	public static ActivityController<MelvofenLanuncher> signedInHome(String id, String name) throws Exception {
		ActivityController<MelvofenLanuncher> home = home();
		AppRun.account("facebook", id, name);
		cc.melvofen.LogInMgr.INSTANCE.login(home.get(), SnsMgr.SupportSns.FACEBOOK, null);
		until(() -> cc.melvofen.LogInMgr.INSTANCE.isLogined());
		return home;
	}

	/**
	 * The sign-in screen the app just opened from the given screen: policy boxes ticked, signed in
	 * with Facebook; its result then goes back to that screen as the system returns it.
	 */
	public static void signIn(Activity from, String id, String name) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(MelvofenLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		AppRun.account("facebook", id, name);
		MelvofenLoginActivity login = Robolectric.buildActivity(MelvofenLoginActivity.class, started.intent).setup().get();
		login.findViewById(R.id.ib_privacy_policy).performClick();
		login.findViewById(R.id.ib_terms_of_service).performClick();
		login.findViewById(R.id.btn_facebook_login).performClick();
		until(login::isFinishing);
		assertTrue(login.isFinishing());
		shadowOf(from).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/**
	 * Another account, or another phone of the same one, signs in through the app's ServerConnector
	 * as that phone would (its own ANDROID_ID, battery level); returns the login reply's info. This
	 * phone's session cookie is kept.
	 */
	public static JSONObject signInElsewhere(Context context, String id, String name, String androidId, int battery) throws Exception {
		String mine = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		MyDeviceInfo phone = new MyDeviceInfo(context);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, mine);
		SnsProfile profile = new SnsProfile(SnsMgr.SupportSns.FACEBOOK);
		profile.setId(id);
		profile.setName(name);
		final JSONObject[] reply = new JSONObject[1];
		String cookies = ServerConnector.getCookies();
		new ServerConnector((ServerConnector.Done) (success, json) -> reply[0] = json).login(profile, phone, battery, null, "1.0", "en");
		until(() -> reply[0] != null);
		ServerConnector.setCookies(cookies);
		return reply[0].getJSONObject("info");
	}

	/** Runs endpoint calls with another user's access token, then puts this user's back. */
	public static void asUser(Context context, String token, Runnable calls) {
		String mine = EndPointMgr.INSTANCE.loadAccessToken(context);
		EndPointMgr.INSTANCE.saveAccessToken(context, token);
		calls.run();
		AppRun.settle(1000);
		EndPointMgr.INSTANCE.saveAccessToken(context, mine);
	}

	/** The home header's profile button, signed in: my profile. */
	public static ProfileActivity openMyProfile(Activity home) {
		home.findViewById(R.id.rl_profile).performClick();
		return start(home, ProfileActivity.class);
	}

	/** Picks an item of the screen's options menu as shown (it must be visible there). */
	public static void clickMenu(Activity activity, int id) {
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(id);
		assertTrue(item.isVisible());
		activity.onOptionsItemSelected(item);
	}

	/** Settles until the condition holds (20 s at most), for answers that take long on a slow host. */
	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		do {
			AppRun.settle(0);
		} while (!done.call() && System.currentTimeMillis() < end);
	}

	/** The activity the given one started last, created and shown. */
	public static <T extends Activity> T start(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		AppRun.settle(1000);
		return activity;
	}

	/** Gallery pick answered with an image; returns the crop request the app then made. */
	public static Intent pickAndCrop(Activity activity, boolean fromHeader) {
		if (fromHeader) {
			activity.findViewById(R.id.rl_battery_gage).performClick();
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/** What the crop activity leaves behind: an image file at the path. */
	public static void writeImage(String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		AppRun.texts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/** A value the backend stand-in keeps: field names and map keys from its store down. */
	public static Object stored(Object... path) throws Exception {
		Object value = AppRun.backend().store();
		for (Object key : path) {
			if (value instanceof Map) {
				value = ((Map<?, ?>) value).get(key);
			} else {
				Field field = value.getClass().getDeclaredField((String) key);
				field.setAccessible(true);
				value = field.get(value);
			}
		}
		return value;
	}
}
