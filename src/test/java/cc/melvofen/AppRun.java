/*
 * Gives Robolectric tests one set of helpers for driving the app as the system and the user would.
 * backend() starts a BackendServer once per sandbox and points the "melvofen.server" property at
 * it. host() adds bound manifest services, and newProcess() resets app singletons by reflection.
 * Screen and sign-in helpers build activities through Robolectric, then wait in until() or
 * settle(). Those loops advance the main looper's clock and sleep briefly, so replies from app
 * threads are posted and run. Call host() before launcher() or main(), since those wait on the
 * server check.
 */
package cc.melvofen;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import cc.melvofen.backend.BackendServer;
import cc.melvofen.battery.BatteryControl;
import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.battery.BatteryService;
import cc.melvofen.battery.MySpotNotify;
import cc.melvofen.battery.NearSpotNotify;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.multidevice.DeviceIndiMgr;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.server.PhotoType;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.sns.SnsProfile;
import cc.melvofen.sns.login.KakaoLogin;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.spot.ChargerDevice;
import cc.melvofen.spot.ChargerMethod;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.spot.SpotTypes;
import cc.melvofen.widget.MelvofenWidget_4x1;

import com.appspot.melvofen_prd.api.model.MelvofenVosImageUploadInfoVO;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's and the user's part of a run, for every test: the backend stand-in on a free
 * loopback port with the app's server setting pointed at it, the system's services, broadcasts,
 * location fixes and gallery pictures, signing in, waiting while the app's own threads answer,
 * and reading what the backend keeps.
 */
public final class AppRun {
	/** Where the spot tests stand; their spots are placed near it. */
	public static final LatLng HERE = new LatLng(37.4979, 127.0276);

	/** What the geocoder answers for any point (see {@link ShadowGeocoderService}); null answers nothing. */
	public static Address sAddress;

	/**
	 * Null until the first backend() call and never cleared here, so its store outlives single
	 * tests; unique() names rely on that.
	 */
	private static BackendServer sBackend;

	private AppRun() {
	}

	/**
	 * This sandbox's backend, started on first use. Each Robolectric sandbox has its own, while the
	 * server setting is one system property, so every call points the setting at this one.
	 */
	public static synchronized BackendServer backend() {
		try {
			if (sBackend == null) {
				sBackend = new BackendServer();
				// The property below is set only after start, so url() carries the port actually
				// chosen.
				sBackend.start(0);
			}
		} catch (Exception e) {
			// Any start failure reaches the caller as an unchecked exception that keeps the cause.
			throw new IllegalStateException(e);
		}
		System.setProperty("melvofen.server", sBackend.url());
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
			// create() runs onCreate before onBind, so the binder comes from a created service.
			Service service = Robolectric.buildService(cls, intent).create().get();
			// Registers that binder for this intent, so a later bindService with an equal intent
			// is connected to this service.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
		}
		return app;
	}

	/**
	 * State a newly started process has, for the tests of one class after the first (they share
	 * one process): no battery reading, nothing sent, no login, no plug-in time.
	 */
	public static void newProcess() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DeviceIndiMgr indicator = new DeviceIndiMgr(DeviceIndiMgr.IndiMode.VIEW);
		// The fields below are replaced by reflection through set(). A value of -1 for the two
		// times means none is kept, which shift() leaves alone.
		indicator.init(app, new MyDeviceInfo(app));
		set(BatteryControl.INSTANCE, "mIndiMgr", indicator);
		set(BatteryControl.INSTANCE, "mDeviceInfo", null);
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
		// Clears the sns system properties, so no sign-in opens a session until a test sets an
		// account.
		account(null, null, null);
	}

	/** Minutes pass for the times the battery jobs keep in memory. */
	public static void elapse(int minutes) throws Exception {
		// Kept times move back by minutes × 60000 ms, computed as a long. elapse(5) turns a kept
		// 1,000,000 into 700,000; a -1 stays -1.
		shift(BatteryControl.INSTANCE, "mSendBatteryTime", minutes * 60000L);
		shift(MySpotNotify.INSTANCE, "mStartTime", minutes * 60000L);
	}

	/** The home screen (MelvofenLanuncher) as the launcher starts it, once started up. */
	public static ActivityController<MelvofenLanuncher> launcher() {
		// setup() runs the activity through create, start, resume and visible before waiting.
		ActivityController<MelvofenLanuncher> home = Robolectric.buildActivity(MelvofenLanuncher.class).setup();
		startedUp();
		return home;
	}

	/** The main screen (SpotNewAcitivity) as the launcher starts it, once started up. */
	public static SpotNewAcitivity main() {
		SpotNewAcitivity main = Robolectric.buildActivity(SpotNewAcitivity.class).setup().get();
		startedUp();
		return main;
	}

	/** What a home screen does first: the server check answered, and the sign-in it may start again done. */
	private static void startedUp() {
		// until() gives up after 20 s and returns false, which fails the assertion. The wait ends
		// once the check has an answer or has failed, and no login is running.
		assertTrue(until(() -> (LogInMgr.INSTANCE.getCheckInfo() != null || LogInMgr.INSTANCE.isServerConnectFailed())
				&& !LogInMgr.INSTANCE.isLoging()));
	}

	/** The sticky ACTION_BATTERY_CHANGED the system sends (level of 100), as on a change. */
	public static void battery(int level, boolean charging) {
		// With a scale of 100, the level reads as a percentage. The plugged extra is AC while
		// charging and 0 otherwise.
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PRESENT, true)
				.putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0);
		// Sent sticky, so a receiver registered later still gets this last state. Idling then runs
		// the receivers that are already registered.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A location fix at the point from every enabled provider, as the system gives one to their listeners. */
	public static void location(LatLng at) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			// The passive provider is skipped; it gets no simulated fix of its own.
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				Location fix = new Location(provider);
				fix.setLatitude(at.latitude);
				fix.setLongitude(at.longitude);
				fix.setAccuracy(10);
				fix.setTime(System.currentTimeMillis());
				// Both wall time and elapsed realtime are set, along with provider and accuracy,
				// so the fix is complete for Location.isComplete.
				fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				shadowOf(manager).simulateLocation(fix);
			}
		}
		// Listeners are called on the main looper, so it is idled to deliver the fixes now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The platform geocoder service: {@link #sAddress} for any point, at that point. */
	@Implements(Geocoder.class)
	public static class ShadowGeocoderService {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> found = new ArrayList<Address>();
			if (sAddress != null) {
				sAddress.setLatitude(latitude);
				sAddress.setLongitude(longitude);
				found.add(sAddress);
			}
			return found;
		}
	}

	/**
	 * The launcher's side of a partial widget update, which the host leaves out: the new actions
	 * are applied to the view the widget shows.
	 */
	@Implements(AppWidgetManager.class)
	public static class ShadowPartialWidgetUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
			// Each id goes to the single-id overload below.
			for (int appWidgetId : appWidgetIds) {
				partiallyUpdateAppWidget(appWidgetId, views);
			}
		}

		@Implementation
		protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
			// getViewFor gives the view the shadow host built for that widget. An unknown id gives
			// null, and then nothing is applied.
			View view = getViewFor(appWidgetId);
			if (view != null) {
				// reapply runs only this update's actions on the existing view, so what earlier
				// updates set is kept.
				views.reapply(RuntimeEnvironment.getApplication(), view);
			}
		}
	}

	/**
	 * An address with country, area, locality and street but no coordinates. Set as sAddress, it
	 * makes the geocoder answer with the asked point.
	 */
	public static Address seoulAddress() {
		Address address = new Address(java.util.Locale.KOREA);
		address.setCountryCode("KR");
		address.setCountryName("Korea");
		address.setAdminArea("Seoul");
		address.setLocality("Gangnam-gu");
		address.setThoroughfare("Teheran-ro");
		return address;
	}

	/** A picture at the path (64x64 PNG); the gallery picker's answer with it. */
	public static Intent picture(String path) throws Exception {
		// The file is written and closed before the intent is built, so the returned URI names a
		// complete PNG.
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Intent().setData(Uri.fromFile(new java.io.File(path)));
	}

	/** The gallery pick (from the photo dialog the screen shows) answered with an image; returns the crop request the app then made. */
	public static Intent pickAndCrop(Activity activity) {
		// Expects the photo dialog to be the latest dialog shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The gallery result is delivered against the pick intent itself, so the activity sees the
		// request code it asked with.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The next started-for-result intent after handling the pick is the crop request.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/** A finger tap on the view, dx/dy pixels off its centre. */
	public static void tap(View view, float dx, float dy) {
		// For a 100×40 view with dx 10 and dy 0, the tap lands at (60, 20). The up event comes 50
		// ms after the down event, and both share the down time.
		float x = view.getWidth() / 2f + dx;
		float y = view.getHeight() / 2f + dy;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Picks an item of the screen's options menu as shown (it must be visible there). */
	public static void clickMenu(Activity activity, int id) {
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(id);
		// A hidden item fails the test rather than being picked as the user could not.
		assertTrue(item.isVisible());
		activity.onOptionsItemSelected(item);
	}

	/** The intent of the activity of that class the given one starts (others it started are passed over). */
	public static Intent started(Activity from, Class<? extends Activity> cls) {
		// A one-slot array lets the lambda pass its find out.
		Intent[] found = new Intent[1];
		until(() -> {
			// Drains the queue of started activities until a match. Intents of other classes taken
			// on the way are gone afterwards, while those after the match stay queued.
			for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null;) {
				if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
				}
			}
			return found[0] != null;
		});
		assertNotNull(cls.getSimpleName() + " not started", found[0]);
		return found[0];
	}

	/** The activity of that class the given one starts, created and shown (what it loads may still be on its way). */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The found intent is used, so the new activity gets its extras.
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** A name no other test of the class uses, so the backend, kept for the whole class, finds no one else by it. */
	public static String unique(String name) {
		// Appends the low part of nanoTime in base 36, at most six digits: a remainder of 1295
		// makes unique("fb") into "fbzz".
		return name + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	/** An account the sign-in stand-ins open a session for; a null sns or id: none. */
	public static void account(String sns, String id, String name) {
		// Either null clears all three properties.
		if (sns == null || id == null) {
			System.clearProperty("sns");
			System.clearProperty("sns.id");
			System.clearProperty("sns.name");
		} else {
			System.setProperty("sns", sns);
			System.setProperty("sns.id", id);
			System.setProperty("sns.name", name);
		}
	}

	/** The app's own logout (as after the settings' logout), closing the SNS session it holds; no run account. */
	public static void signOut() {
		// The activity is only built, with no lifecycle calls, since logout() alone is needed.
		Robolectric.buildActivity(MelvofenLoginActivity.class).get().logout();
		account(null, null, null);
	}

	/**
	 * The user signs in on the login screen with this account, as on an earlier run; the app
	 * remembers the SNS and its token. True when the app is logged in afterwards.
	 */
	public static boolean signIn(String sns, String id, String name) {
		// Logging out first means a session from an earlier test cannot count as this sign-in.
		Robolectric.buildActivity(MelvofenLoginActivity.class).get().logout();
		return signIn(null, sns, id, name).getBooleanExtra("login", false);
	}

	/**
	 * The user signs in with this account (none with a null id) on the login screen the activity
	 * just opened for a result (a login screen of its own without one): the policy boxes ticked
	 * where shown, the SNS's button pressed. The screen's result, once it closes, goes back to the
	 * activity; returns it.
	 */
	public static Intent signIn(Activity from, String sns, String id, String name) {
		// The account is set before the login screen is created.
		account(sns, id, name);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelvofenLoginActivity.class);
		if (from != null) {
			// With a caller, the intent it actually started is used, and it must target the login
			// screen.
			intent = shadowOf(from).getNextStartedActivityForResult().intent;
			assertEquals(MelvofenLoginActivity.class.getName(), intent.getComponent().getClassName());
		}
		MelvofenLoginActivity login = Robolectric.buildActivity(MelvofenLoginActivity.class, intent).setup().get();
		// The policy boxes are ticked only when that row is shown, as it is under the ko-rKR
		// locale in LoginTest.
		if (login.findViewById(R.id.ll_check_policy).isShown()) {
			login.findViewById(R.id.ib_privacy_policy).performClick();
			login.findViewById(R.id.ib_terms_of_service).performClick();
		}
		// sns is needed even with a null id, and in any case must name a SupportSns constant:
		// "kakao" becomes KAKAO.
		View button = login.findViewById(SnsMgr.SupportSns.valueOf(sns.toUpperCase()).loginBtnRes);
		// the user presses what the screen shows
		assertTrue(from == null || button.isShown());
		button.performClick();
		// The screen finishes on success and on failure alike, so the wait covers both outcomes.
		assertTrue(until(login::isFinishing));
		if (from != null) {
			// The login screen's own result code and data are passed back under the request
			// intent.
			shadowOf(from).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		}
		return shadowOf(login).getResultIntent();
	}

	/**
	 * Another account, or another phone of the same one, signs in through the app's ServerConnector
	 * as that phone would (its own ANDROID_ID, battery level); returns the login reply's info. This
	 * phone's session cookie is kept.
	 */
	public static JSONObject signInElsewhere(Context context, String id, String name, String androidId, int battery) throws Exception {
		String mine = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The other ANDROID_ID is in place only while MyDeviceInfo is built, then ours goes back
		// at once.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		MyDeviceInfo phone = new MyDeviceInfo(context);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, mine);
		SnsProfile profile = new SnsProfile(SnsMgr.SupportSns.FACEBOOK);
		profile.setId(id);
		profile.setName(name);
		final JSONObject[] reply = new JSONObject[1];
		// Our session cookies are saved here and restored after the reply, since the login sets
		// its own.
		String cookies = ServerConnector.getCookies();
		// The cast picks the Done callback for the constructor. The reply's JSON is kept whatever
		// success says.
		new ServerConnector((ServerConnector.Done) (success, json) -> reply[0] = json).login(profile, phone, battery, null, "1.0", "en");
		until(() -> reply[0] != null);
		ServerConnector.setCookies(cookies);
		// The login reply must carry an "info" object.
		return reply[0].getJSONObject("info");
	}

	/** Endpoint calls made with another user's access token until they are done; then this user's token again. */
	public static void asUser(String token, Runnable calls, BooleanSupplier done) {
		Context app = RuntimeEnvironment.getApplication();
		// Our token is read before the swap and saved back only after done holds.
		String mine = EndPointMgr.INSTANCE.loadAccessToken(app);
		EndPointMgr.INSTANCE.saveAccessToken(app, token);
		calls.run();
		assertTrue(until(done));
		EndPointMgr.INSTANCE.saveAccessToken(app, mine);
	}

	/** A cafe spot (free, Android charger) the backend holds, as a user had registered it; returns its id. */
	public static String spot(String name, double lat, double lon) {
		// JsonParser parses leniently, so the single-quoted strings and bare keys here are
		// accepted. putSpot returns the new id.
		return backend().store().putSpot(JsonParser.parseString("{spot_name:'" + name + "',address1:'" + name + " street',spot_type:'spot_00001',"
				+ "charging_type:'c1',charging_devices:['1'],geo_pt:{lat:" + lat + ",lon:" + lon + "}}").getAsJsonObject());
	}

	/** A spot with one photo, added as the signed-in user through SpotMgr and ServerConnector; returns its id. */
	public static String addSpot(Context context, String name, LatLng at) {
		SpotItem spot = SpotItem.createEmptySpot();
		spot.setName(name);
		spot.setLocation(at);
		spot.setAddress("Teheran-ro 1");
		spot.setType(SpotTypes.values()[0]);
		spot.setPaymentMethod(PaymentMethod.FREE);
		spot.addChargerDevice(ChargerDevice.ANDROID);
		spot.addChargerMethod(ChargerMethod.PIN_8_ANDROID);
		spot.setHasPhotos(true);
		MelvofenVosImageUploadInfoVO[] info = new MelvofenVosImageUploadInfoVO[1];
		// The first step registers the spot through the endpoint, which answers with the parent id
		// and upload URL for its photo.
		SpotMgr.INSTANCE.sendSpotEndPoint(context, spot, (success, result) -> info[0] = result);
		assertTrue(until(() -> info[0] != null));
		boolean[] uploaded = new boolean[1];
		// The second step uploads a 32×32 image to that URL, under the signed-in user's id and the
		// spot's parent id.
		new ServerConnector((ServerConnector.Done) (success, json) -> uploaded[0] = true).imageUpload(PhotoType.SPOT_IMAGE,
				Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), MyProfile.INSTANCE.getUserId(), info[0].getParentId(), info[0].getUploadUrl());
		assertTrue(until(() -> uploaded[0]));
		return info[0].getParentId();
	}

	/** The posted notification with that id, or null. */
	public static Notification notification(int id) {
		Context app = RuntimeEnvironment.getApplication();
		// The notification manager's shadow answers null for an id not posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The notification with that id once it is posted. */
	public static Notification posted(int id) {
		// If no notification is posted within 20 s, the result is null.
		until(() -> notification(id) != null);
		return notification(id);
	}

	/**
	 * Runs the main looper (its clock running on as in {@link #settle}) while the app's threads
	 * answer, until the condition holds, 20 s at most; whether it holds.
	 */
	public static boolean until(BooleanSupplier condition) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The deadline uses real time, so slow app threads get the full 20 s whatever the looper's
		// clock shows.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Each pass moves the looper's clock 100 ms and runs tasks due by then. The 20 ms
			// sleep lets background threads post their replies; three passes advance the clock 300
			// ms.
			looper.idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// On interrupt, the condition is checked one last time and that answer returned.
				return condition.getAsBoolean();
			}
		}
		return true;
	}

	/** Runs the main looper, its delayed tasks up to the given time and the replies of the app's threads. */
	public static void settle(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs for at least 1500 ms of real time. When each pass takes about 20 ms, settle(1500)
		// makes about 75 passes and moves the looper clock about 7.5 s.
		long end = System.currentTimeMillis() + Math.max(millis, 1500);
		while (System.currentTimeMillis() < end) {
			looper.idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A last idle runs whatever became due during the final sleep.
		looper.idle();
	}

	/** A value the backend keeps, by field names and map keys from its store down (test code only). */
	public static Object stored(Object... path) {
		// Each key is used as a map key when the current value is a Map, and otherwise as a field
		// name, which must then be a String. Only fields declared on that value's own class are
		// found.
		Object value = backend().store();
		try {
			for (Object key : path) {
				if (value instanceof Map) {
					value = ((Map<?, ?>) value).get(key);
				} else {
					Field field = value.getClass().getDeclaredField((String) key);
					field.setAccessible(true);
					value = field.get(value);
				}
			}
		} catch (ReflectiveOperationException e) {
			// A missing field reaches the caller as an unchecked exception that keeps the cause.
			throw new IllegalArgumentException(e);
		}
		return value;
	}

	/** The texts of the visible text views of the activity's window, in layout order. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the visible text views under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// An invisible or gone view drops its whole subtree, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty texts are left out.
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited in index order, depth first, giving the layout order.
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}

	private static void shift(Object target, String name, long millis) throws Exception {
		// Only a long field declared on the target's own class can be shifted.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		long time = field.getLong(target);
		// -1 means no time is kept, so it is never shifted into a negative time.
		if (time != -1) {
			field.setLong(target, time - millis);
		}
	}

	/** A field of the target, or a static one when the target is a class. */
	private static void set(Object target, String name, Object value) throws Exception {
		// For a Class target the field is static, and Field.set ignores the object passed. For
		// example, set(BatteryService.class, "sClientMessenger", null) clears that static field.
		Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
