/*
 * Robolectric tests for MelvofenSettingActivity, reached from the launcher or the main screen
 * through the more menu's SETTING row. The first test turns the battery indicator on, changes its
 * style and turns it off, reading the ongoing notification's small icon each time. The second test
 * changes the sleep window, alerts, map type, distance unit and logout, and reads each value back
 * where it is used: MelvofenSettings, MapMgr, the main screen's text and AppRun's stored sessions.
 * The back helper passes each closing screen's result down, as Back presses would, and the other
 * helpers reuse MoreTest's openMore and click.
 */
package cc.melvofen.more;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.LogInMgr;
import cc.melvofen.MelvofenLanuncher;
import cc.melvofen.R;
import cc.melvofen.data.MelvofenIndicator;
import cc.melvofen.map.MapMgr;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.spot.SpotMapType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (home, more, settings); each value is read back where it is used. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Id under which the indicator notification is looked up. DeviceIndiMgrTest uses the same
	 * value.
	 */
	private static final int INDICATOR_NOTIFICATION = 74342341;
	private ActivityController<MelvofenLanuncher> mHome;

	@Before
	public void setUp() throws Exception {
		AppRun.host();
	}

	@After
	public void signOut() {
		AppRun.signOut();
	}

	@Test
	public void indicatorSwitchAndStyleDriveTheOngoingNotification() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Battery at 57% and not charging, set before the launcher starts, so every expected icon
		// is getIcon(57).
		AppRun.battery(57, false);
		mHome = AppRun.launcher();
		MelvofenSettingActivity settings = openSettings(mHome.get());
		// signed out: no logout row
		assertEquals(View.GONE, settings.findViewById(R.id.ll_logout).getVisibility());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		click(settings, R.id.btn_battery_indi_noti);
		// Switching the indicator on shows the CIRCLE style first.
		assertTrue(AppRun.until(() -> icon(notifications) == MelvofenIndicator.CIRCLE.getIcon(57)));
		click(settings, R.id.ib_indi_number);
		assertTrue(AppRun.until(() -> icon(notifications) == MelvofenIndicator.NUMBER.getIcon(57)));
		assertTrue(settings.findViewById(R.id.ib_indi_number).isSelected());
		click(settings, R.id.btn_battery_indi_noti);
		// A second tap on the switch removes the notification.
		assertTrue(AppRun.until(() -> shadowOf(notifications).getNotification(INDICATOR_NOTIFICATION) == null));
	}

	/**
	 * The ko-rKR qualifier runs the test in a Korean locale, which the visible map-setting row
	 * below relies on.
	 */
	@Test
	@Config(qualifiers = "ko-rKR")
	public void alertsMapAndUnitsAreReadWhereUsedAndLogoutSignsOut() throws Exception {
		// The spot lies 0.0171 degrees of latitude north of HERE. At about 111.2 km per degree
		// that is 1.9 km, shown as "1.9km", and 1.9 / 1.609 gives the "1.18mi" checked after the
		// unit switch.
		AppRun.spot("Unit Cafe", AppRun.HERE.latitude + 0.0171, AppRun.HERE.longitude);
		SpotNewAcitivity home = AppRun.main();
		assertTrue(AppRun.signIn("facebook", "settings-values", "Sora"));
		String me = MyProfile.INSTANCE.getUserId();
		// The location is set after sign-in, and the main screen then shows the spot's distance.
		AppRun.location(AppRun.HERE);
		assertTrue(AppRun.until(() -> AppRun.texts(home).contains("1.9km")));
		MelvofenMoreActivity more = openMore(home);
		// The request intent is kept so back can hand settings' result to more.
		ShadowActivity.IntentForResult toSettings = openSettingsFrom(more);
		MelvofenSettingActivity settings = AppRun.next(more, MelvofenSettingActivity.class);

		// sleep window: the battery alert reads isSleepTime
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		settings.findViewById(R.id.rl_sleep_open).performClick();
		setTime(hour);
		settings.findViewById(R.id.rl_sleep_close).performClick();
		setTime(hour);
		// The open time starts with the zero-padded hour, so hour 7 shows "07".
		assertEquals(String.format("%02d", hour), ((TextView) settings.findViewById(R.id.tv_open_time)).getText().toString().substring(0, 2));
		assertTrue(MelvofenSettings.INSTANCE.isSleepTime(settings));
		// With the sleep alert switched off, isSleepTime is false even inside the window.
		settings.findViewById(R.id.btn_sleep_alert_noti).performClick();
		assertFalse(MelvofenSettings.INSTANCE.isSleepTime(settings));

		settings.findViewById(R.id.btn_battery_noti).performClick();
		assertFalse(MelvofenSettings.INSTANCE.isBatteryAlertNoti(settings));
		((SeekBar) settings.findViewById(R.id.sb_battery_empty_setting)).setProgress(30);
		assertEquals(30, MelvofenSettings.INSTANCE.getBatteryEmptyPercent(settings));
		assertEquals("30%", ((TextView) settings.findViewById(R.id.tv_empty_battery_percent)).getText().toString());
		settings.findViewById(R.id.btn_friend_noti).performClick();
		assertFalse(MelvofenSettings.INSTANCE.isFriendAlertNoti(settings));

		// T map is offered in Korea; the spot map reads the choice
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_map_setting).getVisibility());
		settings.findViewById(R.id.ll_t_map).performClick();
		assertEquals(SpotMapType.T_MAP, MapMgr.loadMapType(settings));
		// Back twice: the open main screen shows its spot's distance in miles
		settings.findViewById(R.id.ll_mile).performClick();
		back(home, more, toSettings.intent, settings);
		// The failure message lists the main screen's texts.
		assertTrue(AppRun.texts(home).toString(), AppRun.until(() -> AppRun.texts(home).contains("1.18mi")));

		more = openMore(home);
		toSettings = openSettingsFrom(more);
		settings = AppRun.next(more, MelvofenSettingActivity.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_logout).getVisibility());
		settings.findViewById(R.id.ll_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		MelvofenSettingActivity closing = settings;
		assertTrue(AppRun.until(closing::isFinishing));
		// After logout, no stored session maps to this account's id.
		assertFalse(((Map<?, ?>) AppRun.stored("sessions")).containsValue(me));
		back(home, more, toSettings.intent, settings);
		assertFalse(LogInMgr.INSTANCE.isLogined());
		assertNull(MyProfile.INSTANCE.getUserId());
	}

	/** Settings closes (Back, which finishes a screen above another, where still open), then More; each result goes to the screen below. */
	private static void back(SpotNewAcitivity home, MelvofenMoreActivity more, Intent toSettings, MelvofenSettingActivity settings) {
		// Finishes settings only if it has not finished itself, as it does after logout.
		if (!settings.isFinishing()) {
			settings.finish();
		}
		// More receives settings' result under the request intent recorded when settings was
		// opened.
		shadowOf(more).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		if (!more.isFinishing()) {
			more.finish();
		}
		// The main screen receives more's result under a request naming MelvofenMoreActivity.
		shadowOf(home).receiveResult(new Intent(home, MelvofenMoreActivity.class), shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
	}

	private static MelvofenMoreActivity openMore(android.app.Activity home) {
		return MoreTest.openMore(home);
	}

	/**
	 * Taps the SETTING row and returns the started-for-result record, whose intent back needs.
	 */
	private static ShadowActivity.IntentForResult openSettingsFrom(MelvofenMoreActivity more) {
		MoreTest.click(more, MelvofenMoreActivity.MoreItems.SETTING);
		return shadowOf(more).getNextStartedActivityForResult();
	}

	/**
	 * Opens settings and drops the request intent, for tests that never pass results back.
	 */
	private static MelvofenSettingActivity openSettings(MelvofenLanuncher home) {
		MelvofenMoreActivity more = openMore(home);
		openSettingsFrom(more);
		return AppRun.next(more, MelvofenSettingActivity.class);
	}

	/** A tap on the indicator settings, which take the next tap a second later. */
	private static void click(MelvofenSettingActivity settings, int id) {
		settings.findViewById(id).performClick();
		// Advances the main looper by DELAY_TIME, so delayed work runs and the next tap is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MelvofenSettingActivity.DELAY_TIME));
	}

	private static int icon(NotificationManager notifications) {
		android.app.Notification indicator = shadowOf(notifications).getNotification(INDICATOR_NOTIFICATION);
		// Compares by resource id, with 0 when no notification is posted.
		return indicator == null ? 0 : indicator.getSmallIcon().getResId();
	}

	/**
	 * Sets hour:00 on the latest time picker and confirms it with its positive button.
	 */
	private static void setTime(int hour) {
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
