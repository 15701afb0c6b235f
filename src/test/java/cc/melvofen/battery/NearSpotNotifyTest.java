/*
 * Tests the low-battery notice. setUp puts one direct spot at 37.5, 127.0 in the backend, signs
 * in, and waits until loadDirectSpot has copied it into the local database. Each test then drops
 * the battery from 30 to 25 or 12 and gives a location fix. It checks the posted notice's intent,
 * and the push count the backend stores for the main device.
 */
package cc.melvofen.battery;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import cc.melvofen.AppRun;
import cc.melvofen.db.DBMgr;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;

import com.google.gson.JsonObject;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The battery falling to the alert level brings the nearest partner spot and tells the main device. */
@RunWith(RobolectricTestRunner.class)
public class NearSpotNotifyTest {
	/**
	 * Id of the near-spot notification.
	 */
	private static final int NEAR_SPOT_ID = 231343;
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		AppRun.newProcess();
		MelvofenSettings.INSTANCE.setSleep(mApp, false);
		// The spot's geo_pt is a nested object holding lat and lon.
		JsonObject point = new JsonObject();
		point.addProperty("lat", 37.5);
		point.addProperty("lon", 127.0);
		JsonObject direct = new JsonObject();
		direct.addProperty("id", "direct-6");
		direct.addProperty("name", "Battery Stand");
		direct.addProperty("address", "1 Main St");
		direct.addProperty("descr", "Battery exchange");
		direct.add("geo_pt", point);
		AppRun.backend().store().putDirect(direct);
		assertTrue(AppRun.signIn("kakao", "6001", "User 6001"));
		SpotMgr.INSTANCE.loadDirectSpot(mApp, null);
		AppRun.until(() -> !DBMgr.INSTANCE.getManddangSpots(mApp).isEmpty());
	}

	@Test
	public void alertShowsTheNearestPartnerSpotAndTellsTheMainDevice() throws Exception {
		// The push count is taken before the drop, so exactly one new push can be expected.
		final int pushes = pushes().size();
		AppRun.battery(30, false);
		AppRun.battery(25, false);
		// 0.001 degrees north is about 110 m, well inside 500 m.
		AppRun.location(new LatLng(37.501, 127.0));

		Intent open = shadowOf(AppRun.posted(NEAR_SPOT_ID).contentIntent).getSavedIntent();
		assertEquals("direct-6", open.getStringExtra("spot_id"));
		assertEquals("Battery Stand", ((SpotItem) open.getSerializableExtra("spot")).getName());
		// The extra key is read with this exact spelling.
		assertTrue(open.getBooleanExtra("driect", false));
		assertTrue(AppRun.until(() -> pushes().size() == pushes + 1));
		// The new push names this device as its sender.
		assertEquals(MyProfile.INSTANCE.getDeviceId(mApp), pushes().get(pushes).get("from_device_id").getAsString());
	}

	@Test
	public void spotsFartherThan500mBringNoNotice() {
		AppRun.battery(30, false);
		AppRun.battery(25, false);
		// 0.01 degrees north is about 1.1 km, so no notice is posted.
		AppRun.location(new LatLng(37.51, 127.0));
		assertNull(AppRun.notification(NEAR_SPOT_ID));
	}

	@Test
	public void withoutLocationOnlyTheMainDeviceIsTold() throws Exception {
		// With location off, the push is still sent, but no spot notice is posted.
		shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		final int pushes = pushes().size();
		AppRun.battery(30, false);
		AppRun.battery(25, false);
		assertTrue(AppRun.until(() -> pushes().size() == pushes + 1));
		assertNull(AppRun.notification(NEAR_SPOT_ID));
	}

	@Test
	public void withoutLoginOnlyTheSpotIsShown() throws Exception {
		// After logout, 0.001 degrees east at this latitude, about 88 m, still brings the spot
		// notice, while the push count stays the same.
		SnsMgr.INSTANCE.logOut(mApp);
		int pushes = pushes().size();
		AppRun.battery(30, false);
		AppRun.battery(12, false);
		AppRun.location(new LatLng(37.5, 127.001));
		assertEquals("direct-6", shadowOf(AppRun.posted(NEAR_SPOT_ID).contentIntent).getSavedIntent().getStringExtra("spot_id"));
		assertEquals(pushes, pushes().size());
	}

	@SuppressWarnings("unchecked")
	private static List<JsonObject> pushes() {
		// The backend's stored pushes are cast to JSON objects without a check.
		return (List<JsonObject>) AppRun.stored("pushes");
	}
}
