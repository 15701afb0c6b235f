package cc.melvofen.battery;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;

import cc.melvofen.AppRun;
import cc.melvofen.LogInMgr;
import cc.melvofen.MyDeviceInfo;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.multidevice.DeviceIndiMgr;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.sns.login.KakaoLogin;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.widget.MelvofenWidget_4x1;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system's and the user's part around the battery jobs: a fresh process, time passing, the
 * battery broadcasts, location fixes, signing in through the login screen, and what the server
 * holds for this account's devices.
 */
public final class BatteryHost {
	private BatteryHost() {
	}

	/** State a newly started process has: no battery reading, nothing sent, no login, no plug-in time. */
	public static void newProcess(Context app) throws Exception {
		// Each Robolectric sandbox (graphics mode) has its own AppRun and backend, but the server
		// setting is one system property: point it at this sandbox's backend again.
		System.setProperty("melvofen.server", AppRun.backend().url());
		DeviceIndiMgr indicator = new DeviceIndiMgr(DeviceIndiMgr.IndiMode.VIEW);
		indicator.init(app, new MyDeviceInfo(app));
		BatteryControl.INSTANCE.mIndiMgr = indicator;
		BatteryControl.INSTANCE.mDeviceInfo = null;
		set(BatteryControl.INSTANCE, "mBatteryInfo", new BatteryInfo());
		set(BatteryControl.INSTANCE, "mSendBatteryTime", -1L);
		set(BatteryService.class, "sClientMessenger", null);
		set(MelvofenWidget_4x1.class, "sUpdateTime", null);
		set(MySpotNotify.INSTANCE, "mStartTime", -1L);
		NearSpotNotify.INSTANCE.reset();
		LogInMgr.INSTANCE.init();
		EndPointMgr.INSTANCE.clearAccessToken();
		MyProfile.INSTANCE.clearDeviceInfo();
		KakaoLogin.INSTANCE.logout();
		AppRun.account(null, null, null);
	}

	/** Minutes pass for the times the battery jobs keep in memory. */
	public static void elapse(int minutes) throws Exception {
		shift(BatteryControl.INSTANCE, "mSendBatteryTime", minutes * 60000L);
		shift(MySpotNotify.INSTANCE, "mStartTime", minutes * 60000L);
	}

	/**
	 * Signs in with the login screen's Kakao button as the given (numeric) Kakao account, on a
	 * phone of its own (its ANDROID_ID), so the server keeps one device per account.
	 */
	public static void login(Context app, String kakaoId) {
		login(app, kakaoId, "phone-" + kakaoId);
	}

	/** Signs in as the Kakao account on the named phone (its ANDROID_ID). */
	public static void login(Context app, String kakaoId, String phone) {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, phone);
		SnsMgr.INSTANCE.logOut(app);
		KakaoLogin.INSTANCE.logout();
		AppRun.account("kakao", kakaoId, "User " + kakaoId);
		final Activity login = Robolectric.buildActivity(MelvofenLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_cacao_login).performClick();
		until(login::isFinishing);
	}

	/** Runs the main looper while the app's threads answer, until the condition holds (about 20 s at most). */
	public static boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			AppRun.settle(0);
		}
		return condition.getAsBoolean();
	}

	/** The notification with that id once it is posted. */
	public static Notification posted(final Context app, final int id) {
		until(() -> notification(app, id) != null);
		return notification(app, id);
	}

	/** The sticky ACTION_BATTERY_CHANGED the system sends, e.g. level 57 of 100 discharging. */
	public static void battery(Context app, int level, int status) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
		AppRun.settle(1000);
	}

	/** A fix delivered on each provider that has listeners. */
	public static void fix(Context app, double lat, double lng) {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getAllProviders()) {
			if (!shadowOf(manager).getLocationUpdateListeners(provider).isEmpty()) {
				Location location = new Location(provider);
				location.setLatitude(lat);
				location.setLongitude(lng);
				location.setTime(System.currentTimeMillis());
				shadowOf(manager).simulateLocation(location);
			}
		}
		AppRun.settle(2000);
	}

	/** The posted notification with that id, or null. */
	public static Notification notification(Context app, int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The signed-in account's devices as the server lists them. */
	public static List<DeviceItem> serverDevices(Context app) {
		final List<DeviceItem> devices = new ArrayList<DeviceItem>();
		final boolean[] done = new boolean[1];
		EndPointMgr.INSTANCE.loadMultiDevice(app, new UserEndPointConnector.ResultDevicesListDone() {
			@Override
			public void onDone(boolean success, List<DeviceItem> resultList, EndPointMgr.EndPointError err) {
				if (resultList != null) {
					devices.addAll(resultList);
				}
				done[0] = true;
			}
		});
		until(() -> done[0]);
		return devices;
	}

	/** A field of the target, or a static one when the target is a class. */
	private static void set(Object target, String name, Object value) throws Exception {
		Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	private static void shift(Object target, String name, long millis) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		long time = field.getLong(target);
		if (time != -1) {
			field.setLong(target, time - millis);
		}
	}
}
