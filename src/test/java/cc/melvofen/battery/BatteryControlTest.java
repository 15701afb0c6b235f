/*
 * Checks what reaches the server after battery broadcasts. Each test hosts the app and calls
 * newProcess, signs in or stays logged out, and sends battery changes through AppRun. It then
 * reads the account's device list back through loadMultiDevice. serverDevices waits on a done flag
 * set by the callback, so every check reads the server only after the upload queued before it.
 */
package cc.melvofen.battery;

import android.app.Application;

import cc.melvofen.AppRun;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.profile.MyProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The battery broadcasts reach the server through BatteryService and BatteryControl. */
@RunWith(RobolectricTestRunner.class)
public class BatteryControlTest {
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		AppRun.newProcess();
	}

	@Test
	public void sendsPercentAndStateNoMoreThanEveryTwoMinutes() throws Exception {
		assertTrue(AppRun.signIn("kakao", "4001", "User 4001"));
		AppRun.battery(57, false);
		// The first level after sign-in is sent at once.
		assertDevice(57, "Unplugged");

		AppRun.battery(58, true);
		// A second change inside the two-minute spacing is held back, so the server still shows 57
		// and Unplugged.
		assertDevice(57, "Unplugged");

		// Once two minutes have passed, the next broadcast goes through with its own level and the
		// Charging state.
		AppRun.elapse(2);
		AppRun.battery(59, true);
		assertDevice(59, "Charging");
	}

	@Test
	public void privateBatteryIsNotSent() throws Exception {
		assertTrue(AppRun.signIn("kakao", "4002", "User 4002"));
		// The device is recorded before the setting changes; after PRIVATE, a level of 33 must
		// leave the battery and state exactly as they were.
		DeviceItem before = serverDevices().get(0);
		MelvofenSettings.INSTANCE.setOpenBatterySetting(mApp, MyProfile.SettingBattery.PRIVATE.index);
		AppRun.battery(33, false);
		assertDevice(before.battery, before.batteryState);
	}

	@Test
	public void nothingIsSentWithoutLogin() throws Exception {
		AppRun.battery(33, false);
		AppRun.elapse(2);
		assertTrue(AppRun.signIn("kakao", "4003", "User 4003"));
		// A level broadcast while logged out is not sent later: even two minutes on and after
		// sign-in, the server's battery is not 33.
		assertNotEquals(33, serverDevices().get(0).battery);
	}

	@Test
	public void rejectedSessionDropsTheLogin() throws Exception {
		assertTrue(AppRun.signIn("kakao", "4004", "User 4004"));
		// Replacing the saved token makes the next upload get refused; the app then clears the
		// stored access token to an empty string.
		EndPointMgr.INSTANCE.saveAccessToken(mApp, "expired-token");
		AppRun.battery(57, false);
		assertTrue(AppRun.until(() -> "".equals(MelvofenSettings.INSTANCE.getAccessToken(mApp))));
	}

	/** The signed-in account's devices as the server lists them. */
	private List<DeviceItem> serverDevices() {
		// The callback copies any returned list and then sets the flag. The result of until is
		// ignored, so a timeout returns whatever was collected, possibly an empty list.
		List<DeviceItem> devices = new ArrayList<DeviceItem>();
		boolean[] done = new boolean[1];
		EndPointMgr.INSTANCE.loadMultiDevice(mApp, (success, list, err) -> {
			if (list != null) {
				devices.addAll(list);
			}
			done[0] = true;
		});
		AppRun.until(() -> done[0]);
		return devices;
	}

	/** The device as the server keeps it (asked after what the app sends, on the same serial executor). */
	private void assertDevice(int battery, String state) {
		// Exactly one device is expected, since each test signs in with its own account id.
		List<DeviceItem> devices = serverDevices();
		assertEquals(1, devices.size());
		assertEquals(battery, devices.get(0).battery);
		assertEquals(state, devices.get(0).batteryState);
	}
}
