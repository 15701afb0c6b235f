/*
 * Tests when a charge leads to a new-spot suggestion. charge() sends power connected, moves the
 * clock, and sends power disconnected. It then waits to see whether MySpotNotify registers for
 * location updates. The location fix given afterwards decides whether the notification is posted,
 * and its content intent is read through its saved intent.
 */
package cc.melvofen.battery;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import cc.melvofen.AppRun;
import cc.melvofen.more.MelvofenSettings;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A long charge far from every place charged at before suggests adding a new spot. */
@RunWith(RobolectricTestRunner.class)
public class MySpotNotifyTest {
	/**
	 * Id of the new-spot notification looked up after the final charge.
	 */
	private static final int NEW_SPOT_ID = 54364;
	private static final long DAY = 24 * 3600000L;
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		AppRun.newProcess();
	}

	@Test
	public void chargingSomewhereNewSuggestsAddingIt() throws Exception {
		assertTrue(AppRun.signIn("kakao", "13001", "User 13001"));
		// Two days after install, a 21-minute charge asks for a location, and the fix at this
		// point becomes an earlier charge place.
		MelvofenSettings.INSTANCE.setInstallDay(mApp, System.currentTimeMillis() - 2 * DAY);
		charge(21, true);
		AppRun.location(new LatLng(36.0, 128.0));

		// Eleven days after install, a charge 0.005 degrees north, about 560 m away, must post
		// nothing; one at 36.1, about 11 km away, must post the suggestion.
		MelvofenSettings.INSTANCE.setInstallDay(mApp, System.currentTimeMillis() - 11 * DAY);
		charge(21, true);
		AppRun.location(new LatLng(36.005, 128.0));
		assertNull(AppRun.notification(NEW_SPOT_ID));

		charge(21, true);
		AppRun.location(new LatLng(36.1, 128.0));
		Intent open = shadowOf(AppRun.posted(NEW_SPOT_ID).contentIntent).getSavedIntent();
		assertTrue(open.getBooleanExtra("spot_new_add", false));
	}

	@Test
	public void shortChargesAndLoggedOutPhonesAskNoLocation() throws Exception {
		// Logged out, a 21-minute charge asks nothing; logged in, a 20-minute charge asks nothing
		// either.
		AppRun.battery(50, false);
		charge(21, false);
		assertTrue(AppRun.signIn("kakao", "13002", "User 13002"));
		charge(20, false);
	}

	/** Plugged in, the minutes pass, unplugged; whether a location fix is then asked for. */
	private void charge(int minutes, boolean asksLocation) throws Exception {
		mApp.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		// The main looper is idled so the connect broadcast is handled before the clock moves.
		shadowOf(Looper.getMainLooper()).idle();
		AppRun.elapse(minutes);
		mApp.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		LocationManager manager = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
		if (asksLocation) {
			assertTrue(AppRun.until(() -> shadowOf(manager).getLocationUpdateListeners().contains(MySpotNotify.INSTANCE)));
		} else {
			// settle(0) runs what is already queued, so a late registration would still be seen
			// before the absence check.
			AppRun.settle(0);
			assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(MySpotNotify.INSTANCE));
		}
	}
}
