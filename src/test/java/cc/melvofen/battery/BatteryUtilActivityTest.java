/*
 * Tests the battery screen, always opened through the main screen's button. setUp stores one
 * discharge session of 600 and one charge session of 300 before the main screen starts. The
 * remaining-time texts are derived from these sessions. The tests feed battery levels, sign in
 * from the screen, push a hand-built day of stats into the time table, and send a device id the
 * server rejects. They then read texts, backgrounds and toasts.
 */
package cc.melvofen.battery;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.R;
import cc.melvofen.db.DBMgr;
import cc.melvofen.profile.MyProfile;

import com.appspot.melvofen_prd.api.model.MelvofenVosDayStatVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosTimeStatVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The battery screen opened from the main screen, fed by the battery broadcasts and the server's week stats. */
@RunWith(RobolectricTestRunner.class)
public class BatteryUtilActivityTest {
	/**
	 * Day suffixes of the table's cell ids, with Sunday at 0 to match DAY_OF_WEEK minus SUNDAY.
	 */
	private static final String[] DAYS = { "sun", "mon", "tues", "wednes", "thurs", "fri", "satur" };
	private Application mApp;
	private Activity mMain;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		AppRun.newProcess();
		// The same object is stored twice with setPerTime changed in between. The asserted texts
		// fit seconds per percent: 60 × 600 s = 36000 s = "10h 0m", and 50 × 300 s = 15000 s = "4h
		// 10m".
		BatteryTime session = new BatteryTime();
		session.setPerTime(600);
		DBMgr.INSTANCE.addDischargeTime(mApp, session);
		session.setPerTime(300);
		DBMgr.INSTANCE.addChargeTime(mApp, session);
		mMain = AppRun.main();
	}

	@Test
	public void showsPercentRemainingAndChargeTimeThenTheWeekAfterLogin() throws Exception {
		AppRun.battery(60, false);
		// The screen is opened only once the profile holds the new level, so it shows 60 and not
		// an older value.
		AppRun.until(() -> MyProfile.INSTANCE.getLocalBatteryPercent() == 60);
		Activity screen = open();
		assertEquals("60%", text(screen, R.id.tv_battery_percent));
		assertEquals(mApp.getString(R.string.bm_bat_used_time), text(screen, R.id.tv_remain));
		assertEquals("10h 0m", text(screen, R.id.tv_remain_time));
		// While logged out, the login-required panel is shown.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_login_required).getVisibility());

		screen.findViewById(R.id.ll_login_required).performClick();
		// Signing in from the screen must reveal the battery-time panel without reopening it.
		AppRun.signIn(screen, "facebook", "3001", "Kim");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_battery_time).getVisibility());

		// Time moves on before the next level, and a newly opened screen must tint the current
		// two-hour cell blue once the week's stats arrive.
		AppRun.elapse(2);
		AppRun.battery(50, false);
		AppRun.until(() -> MyProfile.INSTANCE.getLocalBatteryPercent() == 50);
		final Activity week = open();
		assertTrue(AppRun.until(() -> background(week, cellNow()) == color(R.color.c_blue_main_alpha_10)));

		// When the battery is plugged in at 50%, the label switches to the charge-completed time,
		// which is "4h 10m" from the 300-second charge session.
		AppRun.battery(50, true);
		AppRun.until(() -> MyProfile.INSTANCE.getBatteryRemainTime().isChanging());
		screen = open();
		assertEquals(mApp.getString(R.string.bm_charge_completed_time), text(screen, R.id.tv_remain));
		assertEquals("4h 10m", text(screen, R.id.tv_remain_time));
	}

	@Test
	public void everyTwoHourSlotFillsItsOwnRow() {
		Activity screen = open();
		BatteryTimeTable table = (BatteryTimeTable) screen.findViewById(R.id.battery_time_table);
		MelvofenVosDayStatVO day = new MelvofenVosDayStatVO();
		day.setWeekDay(0L);
		List<MelvofenVosTimeStatVO> hours = new ArrayList<MelvofenVosTimeStatVO>();
		// Twelve two-hour slots with averages 5 to 60 and sums 0 to 11.
		for (long slot = 0; slot < 12; slot++) {
			hours.add(new MelvofenVosTimeStatVO().setIndex(slot).setAvg(slot * 5 + 5).setSum(slot));
		}
		table.setBatteryTimeTable(day.setHours(hours));
		for (int slot = 0; slot < 12; slot++) {
			// Slot s lands in the hour-2s cell of the mon column even though weekDay is 0; slot
			// 0's toast starts "Mon 00:00~02:00".
			View cell = screen.findViewById(cell(slot * 2, "mon"));
			assertTrue("slot " + slot, background(screen, cell(slot * 2, "mon")) != color(R.color.white_color));
			cell.performClick();
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
					.startsWith(String.format("Mon %02d:00~%02d:00", slot * 2, slot * 2 + 2)));
		}
	}

	@Test
	public void serverErrorLeavesTheWeekEmpty() throws Exception {
		assertTrue(AppRun.signIn("kakao", "3002", "User 3002"));
		// The server does not know this device id, so the week request fails and the screen must
		// show the connection-failure toast.
		MyProfile.INSTANCE.saveDeviceId(mApp, "gone");
		open();
		AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(mApp.getString(R.string.toast_server_connect_fail), ShadowToast.getTextOfLatestToast());
	}

	private Activity open() {
		mMain.findViewById(R.id.btn_battery).performClick();
		// Each call clicks again and builds a new screen from the intent that click started.
		return Robolectric.buildActivity(BatteryUtilActivity.class, AppRun.started(mMain, BatteryUtilActivity.class)).setup().get();
	}

	private int cellNow() {
		Calendar now = Calendar.getInstance();
		// Integer division rounds the hour down to an even one: at 15:xx on a Wednesday the cell
		// is btn_14_wednes.
		return cell(now.get(Calendar.HOUR_OF_DAY) / 2 * 2, DAYS[now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]);
	}

	private int cell(int hour, String day) {
		// getIdentifier gives 0 when no such id exists.
		return mApp.getResources().getIdentifier(String.format("btn_%02d_%s", hour, day), "id", mApp.getPackageName());
	}

	private int color(int res) {
		return mApp.getResources().getColor(res);
	}

	private static int background(Activity screen, int id) {
		Drawable drawable = screen.findViewById(id).getBackground();
		// Any background that is not a ColorDrawable reads as 0.
		return drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : 0;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
