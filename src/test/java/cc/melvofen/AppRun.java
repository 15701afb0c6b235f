package cc.melvofen;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.melvofen.backend.BackendServer;
import cc.melvofen.sns.login.SnsMgr;

import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the backend stand-in on a free loopback port with the app's server
 * setting pointed at it, a sign-in account handed to the sign-in stand-ins, and the main looper
 * settled while the app's own threads answer.
 */
public final class AppRun {
	private static BackendServer sBackend;

	private AppRun() {
	}

	public static synchronized BackendServer backend() throws Exception {
		if (sBackend == null) {
			sBackend = new BackendServer();
			sBackend.start(0);
			System.setProperty("melvofen.server", sBackend.url());
		}
		return sBackend;
	}

	/**
	 * The system's part that Robolectric leaves out: the backend, and each service of the manifest
	 * created when the app binds to it, as Android would.
	 */
	public static Application host() throws Exception {
		backend();
		Application app = RuntimeEnvironment.getApplication();
		ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		for (ServiceInfo info : services) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
			Intent intent = new Intent(app, cls);
			Service service = Robolectric.buildService(cls, intent).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
		}
		return app;
	}

	/** The system's sticky battery broadcast (level of 100), as the host sends it on a change. */
	public static void battery(int level, boolean charging) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PRESENT, true)
				.putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
	}

	/** A location fix from every enabled provider, as the system gives one to the listeners. */
	public static void location(double lat, double lon) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			Location fix = new Location(provider);
			fix.setLatitude(lat);
			fix.setLongitude(lon);
			fix.setTime(System.currentTimeMillis());
			shadowOf(manager).simulateLocation(fix);
		}
	}

	/** An account the sign-in stand-ins open a session for; null sns signs out of them. */
	public static void account(String sns, String id, String name) {
		if (sns == null) {
			System.clearProperty("sns");
			System.clearProperty("sns.id");
			System.clearProperty("sns.name");
		} else {
			System.setProperty("sns", sns);
			System.setProperty("sns.id", id);
			System.setProperty("sns.name", name);
		}
	}

	/** A cafe spot (free, Android charger) the backend holds, as a user had registered it; returns its id. */
	public static String spot(String name, double lat, double lon) throws Exception {
		return backend().store().putSpot(JsonParser.parseString("{spot_name:'" + name + "',address1:'" + name + " street',spot_type:'spot_00001',"
				+ "charging_type:'c1',charging_devices:['1'],geo_pt:{lat:" + lat + ",lon:" + lon + "}}").getAsJsonObject());
	}

	/** The app's own logout (as after the settings' logout), closing the SNS session it holds. */
	public static void signOut() {
		Robolectric.buildActivity(MelvofenLoginActivity.class).get().logout();
	}

	/**
	 * The user signs in on the login screen with this account (policy boxes ticked, the SNS's
	 * button pressed), as on an earlier run; the app remembers the SNS and its token. True when
	 * the app is logged in afterwards.
	 */
	public static boolean signIn(String sns, String id, String name) {
		signOut();
		account(sns, id, name);
		Activity login = Robolectric.buildActivity(MelvofenLoginActivity.class).setup().get();
		login.findViewById(R.id.ib_privacy_policy).performClick();
		login.findViewById(R.id.ib_terms_of_service).performClick();
		login.findViewById(SnsMgr.SupportSns.valueOf(sns.toUpperCase()).loginBtnRes).performClick();
		until(() -> login.isFinishing(), 10000);
		return LogInMgr.INSTANCE.isLogined();
	}

	/** Runs the main looper's due tasks, without moving its clock, until the condition holds. */
	public static boolean until(BooleanSupplier condition, long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			looper.idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return condition.getAsBoolean();
	}

	/** A value the backend keeps, by field names and map keys from its store down (test code only). */
	public static Object stored(Object... path) throws Exception {
		Object value = backend().store();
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

	/** Runs the main looper, its delayed tasks up to the given time and the replies of the app's threads. */
	public static void settle(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + Math.max(millis, 1500);
		while (System.currentTimeMillis() < end) {
			looper.idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		looper.idle();
	}

	/** The texts of the visible text views under a view, in layout order. */
	public static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
