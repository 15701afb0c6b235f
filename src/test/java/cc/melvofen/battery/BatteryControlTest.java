package cc.melvofen.battery;

import android.app.Application;
import android.os.BatteryManager;

import cc.melvofen.AppRun;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.profile.MyProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** J4: the battery broadcasts reach the server through BatteryService and BatteryControl. */
@RunWith(RobolectricTestRunner.class)
public class BatteryControlTest {
	private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
	private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		BatteryHost.newProcess(mApp);
	}

	@Test
	public void sendsPercentAndStateNoMoreThanEveryTwoMinutes() throws Exception {
		BatteryHost.login(mApp, "4001");
		BatteryHost.battery(mApp, 57, DISCHARGING);
		assertDevice(57, "Unplugged");

		BatteryHost.battery(mApp, 58, CHARGING);
		assertDevice(57, "Unplugged");

		BatteryHost.elapse(2);
		BatteryHost.battery(mApp, 59, CHARGING);
		assertDevice(59, "Charging");
	}

	@Test
	public void privateBatteryIsNotSent() throws Exception {
		BatteryHost.login(mApp, "4002");
		DeviceItem before = BatteryHost.serverDevices(mApp).get(0);
		MelvofenSettings.INSTANCE.setOpenBatterySetting(mApp, MyProfile.SettingBattery.PRIVATE.index);
		BatteryHost.battery(mApp, 33, DISCHARGING);
		assertDevice(before.battery, before.batteryState);
	}

	@Test
	public void nothingIsSentWithoutLogin() throws Exception {
		BatteryHost.battery(mApp, 33, DISCHARGING);
		BatteryHost.elapse(2);
		BatteryHost.login(mApp, "4003");
		assertNotEquals(33, BatteryHost.serverDevices(mApp).get(0).battery);
	}

	@Test
	public void rejectedSessionDropsTheLogin() throws Exception {
		BatteryHost.login(mApp, "4004");
		EndPointMgr.INSTANCE.saveAccessToken(mApp, "expired-token");
		BatteryHost.battery(mApp, 57, DISCHARGING);
		assertEquals("", MelvofenSettings.INSTANCE.getAccessToken(mApp));
	}

	private void assertDevice(int battery, String state) {
		List<DeviceItem> devices = BatteryHost.serverDevices(mApp);
		assertEquals(1, devices.size());
		assertEquals(battery, devices.get(0).battery);
		assertEquals(state, devices.get(0).batteryState);
	}
}
