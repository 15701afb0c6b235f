/*
 * Robolectric tests for the battery indicator notification as MelvofenSettingActivity switches it
 * on and changes its style. They also cover the two-column layout it uses when the account has a
 * second device. setUp starts the host, a new process and the main screen before each test.
 * Results are read from the posted notification: its icon, and the percent labels found by
 * inflating its RemoteViews with text.
 */
package cc.melvofen.multidevice;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.R;
import cc.melvofen.data.MelvofenIndicator;
import cc.melvofen.more.MelvofenSettingActivity;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.sns.login.SnsMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status-bar battery indicator as the settings switch it on and pick its style. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIndiMgrTest {
	/**
	 * Same id as SettingsTest's INDICATOR_NOTIFICATION.
	 */
	private static final int INDICATOR_ID = 74342341;
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		AppRun.newProcess();
		AppRun.main();
	}

	@Test
	public void eachStyleShowsThePercent() {
		// Set before settings is built, so every expected icon is getIcon(57).
		AppRun.battery(57, false);
		Activity settings = Robolectric.buildActivity(MelvofenSettingActivity.class).setup().get();
		click(settings, R.id.btn_battery_indi_noti);
		Notification indicator = AppRun.posted(INDICATOR_ID);
		// The first style after switching on is CIRCLE, and it labels the level "57%".
		assertEquals(MelvofenIndicator.CIRCLE.getIcon(57), indicator.icon);
		assertEquals("57%", text(indicator, R.id.tv_percent_1));

		click(settings, R.id.ib_indi_number);
		assertTrue(AppRun.until(() -> icon() == MelvofenIndicator.NUMBER.getIcon(57)));
		click(settings, R.id.ib_indi_normal);
		assertTrue(AppRun.until(() -> icon() == MelvofenIndicator.NORMAL.getIcon(57)));

		click(settings, R.id.btn_battery_indi_noti);
		assertTrue(AppRun.until(() -> AppRun.notification(INDICATOR_ID) == null));
	}

	@Test
	public void anotherDeviceOfTheAccountGetsItsColumn() throws Exception {
		// The local level is set and awaited before each sign-in: the tablet signs in at 80, then
		// this phone at 57.
		AppRun.battery(80, false);
		AppRun.until(() -> MyProfile.INSTANCE.getLocalBatteryPercent() == 80);
		signIn("tablet-5001");
		AppRun.battery(57, false);
		AppRun.until(() -> MyProfile.INSTANCE.getLocalBatteryPercent() == 57);
		signIn("phone-5001");
		// the indicator picks its column from the devices the app keeps, loaded after the sign-in
		AppRun.until(() -> MyProfile.INSTANCE.getAllDeviceInfo().size() == 2);

		Activity settings = Robolectric.buildActivity(MelvofenSettingActivity.class).setup().get();
		click(settings, R.id.btn_battery_indi_noti);
		// Waits until the indicator uses the two-device layout, not just until it is posted.
		assertTrue(AppRun.until(() -> AppRun.notification(INDICATOR_ID) != null
				&& AppRun.notification(INDICATOR_ID).contentView.getLayoutId() == R.layout.melvofen_bat_multi_two_noti));
		Notification indicator = AppRun.notification(INDICATOR_ID);
		// This phone's 57% fills the first column and the other device's 80% the second.
		assertEquals("57%", text(indicator, R.id.tv_percent_1));
		assertEquals("80%", text(indicator, R.id.tv_percent_2));
	}

	/**
	 * The account signs in on one of its phones (its ANDROID_ID), each with an app of its own: the
	 * other phone's SNS session is closed, but this app was never logged out (which ends in a
	 * restart).
	 */
	private void signIn(String phone) {
		// Rewrites ANDROID_ID so each sign-in counts as a different device of the same account.
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, phone);
		SnsMgr.INSTANCE.logOut(mApp);
		// Signing in with no activity returns an intent whose "login" extra must be true.
		assertTrue(AppRun.signIn(null, "kakao", "5001", "User 5001").getBooleanExtra("login", false));
	}

	/** A tap on the settings screen, which takes the next tap a second later. */
	private static void click(Activity settings, int id) {
		settings.findViewById(id).performClick();
		// Advances the main looper by DELAY_TIME so the delayed work runs and the next tap is
		// taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MelvofenSettingActivity.DELAY_TIME));
	}

	private int icon() {
		Notification indicator = AppRun.notification(INDICATOR_ID);
		// Reads the notification's icon field, or 0 once the notification is gone.
		return indicator == null ? 0 : indicator.icon;
	}

	private String text(Notification notification, int id) {
		// Inflates the notification's RemoteViews into a throwaway FrameLayout so its labels can
		// be read.
		View view = notification.contentView.apply(mApp, new FrameLayout(mApp));
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
