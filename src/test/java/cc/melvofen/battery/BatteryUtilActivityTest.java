package cc.melvofen.battery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.db.DBMgr;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.spot.SpotNewAcitivity;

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
import static org.robolectric.Shadows.shadowOf;

/** J3: the battery screen opened from the main screen, fed by the battery broadcasts and the server's week stats. */
@RunWith(RobolectricTestRunner.class)
public class BatteryUtilActivityTest {
	private static final String[] DAYS = { "sun", "mon", "tues", "wednes", "thurs", "fri", "satur" };
	private Application mApp;
	private Activity mMain;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		BatteryHost.newProcess(mApp);
		BatteryTime session = new BatteryTime();
		session.setPerTime(600);
		DBMgr.INSTANCE.addDischargeTime(mApp, session);
		session.setPerTime(300);
		DBMgr.INSTANCE.addChargeTime(mApp, session);
		mMain = Robolectric.buildActivity(SpotNewAcitivity.class).setup().get();
		AppRun.settle(2000);
	}

	@Test
	public void showsPercentRemainingAndChargeTimeThenTheWeekAfterLogin() throws Exception {
		BatteryHost.battery(mApp, 60, BatteryManager.BATTERY_STATUS_DISCHARGING);
		BatteryHost.until(() -> MyProfile.INSTANCE.getLocalBatteryPercent() == 60);
		Activity screen = open();
		assertEquals("60%", text(screen, R.id.tv_battery_percent));
		assertEquals(mApp.getString(R.string.bm_bat_used_time), text(screen, R.id.tv_remain));
		assertEquals("10h 0m", text(screen, R.id.tv_remain_time));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_login_required).getVisibility());

		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-3001");
		AppRun.account("kakao", "3001", "Kim");
		screen.findViewById(R.id.ll_login_required).performClick();
		Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity loginScreen = Robolectric.buildActivity(MelvofenLoginActivity.class, login).setup().get();
		loginScreen.findViewById(R.id.btn_cacao_login).performClick();
		BatteryHost.until(loginScreen::isFinishing);
		shadowOf(screen).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_battery_time).getVisibility());

		BatteryHost.elapse(2);
		BatteryHost.battery(mApp, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		BatteryHost.until(() -> MyProfile.INSTANCE.getLocalBatteryPercent() == 50);
		final Activity week = open();
		assertTrue(BatteryHost.until(() -> background(week, cellNow()) == color(R.color.c_blue_main_alpha_10)));

		BatteryHost.battery(mApp, 50, BatteryManager.BATTERY_STATUS_CHARGING);
		BatteryHost.until(() -> MyProfile.INSTANCE.getBatteryRemainTime().isChanging());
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
		for (long slot = 0; slot < 12; slot++) {
			hours.add(new MelvofenVosTimeStatVO().setIndex(slot).setAvg(slot * 5 + 5).setSum(slot));
		}
		table.setBatteryTimeTable(day.setHours(hours));
		for (int slot = 0; slot < 12; slot++) {
			View cell = screen.findViewById(cell(slot * 2, "mon"));
			assertTrue("slot " + slot, background(screen, cell(slot * 2, "mon")) != color(R.color.white_color));
			cell.performClick();
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
					.startsWith(String.format("Mon %02d:00~%02d:00", slot * 2, slot * 2 + 2)));
		}
	}

	@Test
	public void serverErrorLeavesTheWeekEmpty() throws Exception {
		BatteryHost.login(mApp, "3002");
		MyProfile.INSTANCE.saveDeviceId(mApp, "gone");
		open();
		BatteryHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(mApp.getString(R.string.toast_server_connect_fail), ShadowToast.getTextOfLatestToast());
	}

	private Activity open() {
		mMain.findViewById(R.id.btn_battery).performClick();
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		while (!intent.getComponent().getClassName().equals(BatteryUtilActivity.class.getName())) {
			intent = shadowOf(mMain).getNextStartedActivity();
		}
		return Robolectric.buildActivity(BatteryUtilActivity.class, intent).setup().get();
	}

	private int cellNow() {
		Calendar now = Calendar.getInstance();
		return cell(now.get(Calendar.HOUR_OF_DAY) / 2 * 2, DAYS[now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]);
	}

	private int cell(int hour, String day) {
		return mApp.getResources().getIdentifier(String.format("btn_%02d_%s", hour, day), "id", mApp.getPackageName());
	}

	private int color(int res) {
		return mApp.getResources().getColor(res);
	}

	private static int background(Activity screen, int id) {
		Drawable drawable = screen.findViewById(id).getBackground();
		return drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : 0;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
