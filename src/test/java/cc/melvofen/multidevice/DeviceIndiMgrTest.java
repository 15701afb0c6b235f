package cc.melvofen.multidevice;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.R;
import cc.melvofen.battery.BatteryHost;
import cc.melvofen.data.MelvofenIndicator;
import cc.melvofen.more.MelvofenSettingActivity;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.spot.SpotNewAcitivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5: the status-bar battery indicator as the settings switch it on and pick its style. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIndiMgrTest {
	private static final int INDICATOR_ID = 74342341;
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		BatteryHost.newProcess(mApp);
		Robolectric.buildActivity(SpotNewAcitivity.class).setup();
		AppRun.settle(2000);
	}

	@Test
	public void eachStyleShowsThePercent() {
		BatteryHost.battery(mApp, 57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		Activity settings = Robolectric.buildActivity(MelvofenSettingActivity.class).setup().get();
		click(settings, R.id.btn_battery_indi_noti);
		Notification indicator = BatteryHost.posted(mApp, INDICATOR_ID);
		assertEquals(MelvofenIndicator.CIRCLE.getIcon(57), indicator.icon);
		assertEquals("57%", text(indicator, R.id.tv_percent_1));

		click(settings, R.id.ib_indi_number);
		assertTrue(BatteryHost.until(() -> icon() == MelvofenIndicator.NUMBER.getIcon(57)));
		click(settings, R.id.ib_indi_normal);
		assertTrue(BatteryHost.until(() -> icon() == MelvofenIndicator.NORMAL.getIcon(57)));

		click(settings, R.id.btn_battery_indi_noti);
		assertTrue(BatteryHost.until(() -> BatteryHost.notification(mApp, INDICATOR_ID) == null));
	}

	@Test
	public void anotherDeviceOfTheAccountGetsItsColumn() throws Exception {
		BatteryHost.battery(mApp, 80, BatteryManager.BATTERY_STATUS_DISCHARGING);
		BatteryHost.until(() -> MyProfile.INSTANCE.getLocalBatteryPercent() == 80);
		BatteryHost.login(mApp, "5001", "tablet-5001");
		BatteryHost.battery(mApp, 57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		BatteryHost.until(() -> MyProfile.INSTANCE.getLocalBatteryPercent() == 57);
		BatteryHost.login(mApp, "5001", "phone-5001");

		Activity settings = Robolectric.buildActivity(MelvofenSettingActivity.class).setup().get();
		click(settings, R.id.btn_battery_indi_noti);
		assertTrue(BatteryHost.until(() -> BatteryHost.notification(mApp, INDICATOR_ID) != null
				&& BatteryHost.notification(mApp, INDICATOR_ID).contentView.getLayoutId() == R.layout.melvofen_bat_multi_two_noti));
		Notification indicator = BatteryHost.notification(mApp, INDICATOR_ID);
		assertEquals("57%", text(indicator, R.id.tv_percent_1));
		assertEquals("80%", text(indicator, R.id.tv_percent_2));
	}

	/** A tap on the settings screen, which takes the next tap a second later. */
	private static void click(Activity settings, int id) {
		settings.findViewById(id).performClick();
		AppRun.settle(MelvofenSettingActivity.DELAY_TIME);
	}

	private int icon() {
		Notification indicator = BatteryHost.notification(mApp, INDICATOR_ID);
		return indicator == null ? 0 : indicator.icon;
	}

	private String text(Notification notification, int id) {
		View view = notification.contentView.apply(mApp, new FrameLayout(mApp));
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
