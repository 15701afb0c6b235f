package cc.melvofen.spot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cc.melvofen.AppRun;
import cc.melvofen.LogInMgr;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.server.PhotoType;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.sns.login.SnsMgr;

import com.appspot.melvofen_prd.api.model.MelvofenVosImageUploadInfoVO;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system's answers the spot jobs need (location fix, geocoder, gallery, sign-in screen), and reads of the backend. */
public final class SpotRun {
	/** Where the tests stand; spots are placed near it. */
	static final LatLng HERE = new LatLng(37.4979, 127.0276);

	/** What the geocoder answers for any point; null answers nothing. */
	static Address sAddress;

	private SpotRun() {
	}

	/** The platform geocoder service: one address for any point, at that point. */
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

	static Address seoulAddress() {
		Address address = new Address(java.util.Locale.KOREA);
		address.setCountryCode("KR");
		address.setCountryName("Korea");
		address.setAdminArea("Seoul");
		address.setLocality("Gangnam-gu");
		address.setThoroughfare("Teheran-ro");
		return address;
	}

	/** A location fix from the GPS and network providers, as the system gives it. */
	static void fix(LatLng point) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(manager).setProviderEnabled(provider, true);
			Location location = new Location(provider);
			location.setLatitude(point.latitude);
			location.setLongitude(point.longitude);
			location.setAccuracy(10);
			location.setTime(System.currentTimeMillis());
			location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(manager).simulateLocation(location);
		}
		AppRun.settle(500);
	}

	/** The main screen with the backend up, signed out, and the first location fix at the point. */
	static SpotNewAcitivity home(LatLng at) throws Exception {
		AppRun.host();
		SpotNewAcitivity home = Robolectric.buildActivity(SpotNewAcitivity.class).setup().get();
		AppRun.settle(1500);
		fix(at);
		return home;
	}

	/** Signs in through LogInMgr with the run's account. */
	static void login(Activity activity, String id, String name) {
		AppRun.account("facebook", id, name);
		final boolean[] done = new boolean[1];
		LogInMgr.INSTANCE.login(activity, SnsMgr.SupportSns.FACEBOOK, new LogInMgr.LoginDone() {
			@Override
			public void call(boolean success) {
				done[0] = success;
			}
		});
		AppRun.settle(2500);
		assertTrue(done[0]);
	}

	/** Runs the sign-in screen that the activity opened for a result and hands its answer back. */
	static void signIn(Activity from, String id, String name) {
		ShadowActivity.IntentForResult login = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(MelvofenLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		AppRun.account("facebook", id, name);
		MelvofenLoginActivity screen = Robolectric.buildActivity(MelvofenLoginActivity.class, login.intent).setup().get();
		if (screen.findViewById(R.id.ll_check_policy).isShown()) {
			screen.findViewById(R.id.ib_privacy_policy).performClick();
			screen.findViewById(R.id.ib_terms_of_service).performClick();
		}
		screen.findViewById(R.id.btn_facebook_login).performClick();
		AppRun.settle(2500);
		shadowOf(from).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The activity of the class that the given one started (the latest such), created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null;) {
			if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
				T activity = Robolectric.buildActivity(cls, intent).setup().get();
				AppRun.settle(1500);
				return activity;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	/** A spot with one photo, added as the signed-in user through SpotMgr and ServerConnector; returns its id. */
	static String addSpot(Activity activity, String name, LatLng at) {
		SpotItem spot = SpotItem.createEmptySpot();
		spot.setName(name);
		spot.setLocation(at);
		spot.setAddress("Teheran-ro 1");
		spot.setType(SpotTypes.values()[0]);
		spot.setPaymentMethod(PaymentMethod.FREE);
		spot.addChargerDevice(ChargerDevice.ANDROID);
		spot.addChargerMethod(ChargerMethod.PIN_8_ANDROID);
		spot.setHasPhotos(true);
		final MelvofenVosImageUploadInfoVO[] info = new MelvofenVosImageUploadInfoVO[1];
		SpotMgr.INSTANCE.sendSpotEndPoint(activity, spot, new SpotMgr.SpotRegisterEndPointEvent() {
			@Override
			public void onDone(boolean success, MelvofenVosImageUploadInfoVO result) {
				info[0] = result;
			}
		});
		AppRun.settle(1500);
		new ServerConnector((ServerConnector.Done) null).imageUpload(PhotoType.SPOT_IMAGE, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888),
				MyProfile.INSTANCE.getUserId(), info[0].getParentId(), info[0].getUploadUrl());
		AppRun.settle(1500);
		return info[0].getParentId();
	}

	/** A picture in the gallery, as the picker hands it back. */
	static Intent picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Intent().setData(Uri.fromFile(file));
	}

	/** A finger tap on the view, dx/dy pixels off its centre. */
	static void tap(View view, float dx, float dy) {
		float x = view.getWidth() / 2f + dx;
		float y = view.getHeight() / 2f + dy;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A value the backend holds, by field names and map keys from its store. */
	static Object stored(Object... path) throws Exception {
		Object value = AppRun.backend().store();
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
}
