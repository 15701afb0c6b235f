/*
 * Runs the check-in flow end to end through AppRun. Each test starts a fresh process with a
 * signed-in user, one saved spot and a start-real-user time in the past, then reports charging and
 * a location fix. The rating notification RATE_ID is posted, and a plug-in time stored, only for a
 * fix near the spot that comes soon after that time with no recent plug-in time. Each other test
 * breaks one of those conditions and expects no notification.
 */
package cc.melvofen.util;

import android.app.Application;
import android.content.Intent;

import cc.melvofen.AppRun;
import cc.melvofen.more.MelvofenSettings;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging a few minutes after looking at spots checks in at the spot and asks for a rating. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
	private static final int RATE_ID = 2346443;
	private static final double LAT = 35.1;
	private static final double LNG = 129.04;
	private Application mApp;
	private String mSpotId;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		AppRun.newProcess();
		assertTrue(AppRun.signIn("kakao", "12001", "User 12001"));
		mSpotId = AppRun.addSpot(mApp, "Corner Cafe", new LatLng(LAT, LNG));
		// Five minutes before now (5 * 60000 ms); the last test moves it back to forty minutes.
		MelvofenSettings.INSTANCE.setStartRealUser(mApp, System.currentTimeMillis() - 5 * 60000L);
	}

	@Test
	public void chargingAtTheSpotChecksInAndAsksForARating() {
		AppRun.battery(40, true);
		// 0.0002 degrees of latitude is about 22 m north of the spot.
		AppRun.location(new LatLng(LAT + 0.0002, LNG));

		Intent open = shadowOf(AppRun.posted(RATE_ID).contentIntent).getSavedIntent();
		assertEquals(mSpotId, open.getStringExtra("spot_id"));
		assertTrue(open.getBooleanExtra("rate", false));
		assertTrue(AppRun.until(() -> MelvofenSettings.INSTANCE.getPluginTime(mApp) > 0));
		assertEquals(-1, MelvofenSettings.INSTANCE.getStartRealUser(mApp));
	}

	@Test
	public void chargingFartherThan50mDoesNothing() {
		AppRun.battery(40, true);
		// 0.001 degrees of latitude is about 111 m, beyond the 50 m in the test name.
		AppRun.location(new LatLng(LAT + 0.001, LNG));
		assertNull(AppRun.notification(RATE_ID));
		assertEquals(0, MelvofenSettings.INSTANCE.getPluginTime(mApp));
	}

	@Test
	public void noSecondCheckInWithinHalfAnHour() {
		long pluggedIn = System.currentTimeMillis() - 10 * 60000L;
		// A plug-in ten minutes ago must stay unchanged and block a second check-in.
		MelvofenSettings.INSTANCE.setPluginTime(mApp, pluggedIn);
		AppRun.battery(40, true);
		AppRun.location(new LatLng(LAT, LNG));
		assertNull(AppRun.notification(RATE_ID));
		assertEquals(pluggedIn, MelvofenSettings.INSTANCE.getPluginTime(mApp));
	}

	@Test
	public void chargingLongAfterLookingDoesNothing() {
		MelvofenSettings.INSTANCE.setStartRealUser(mApp, System.currentTimeMillis() - 40 * 60000L);
		AppRun.battery(40, true);
		AppRun.location(new LatLng(LAT, LNG));
		assertNull(AppRun.notification(RATE_ID));
	}
}
