package cc.melvofen.util;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import cc.melvofen.AppRun;
import cc.melvofen.battery.BatteryHost;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotTypes;

import com.appspot.melvofen_prd.api.model.MelvofenVosImageUploadInfoVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: charging a few minutes after looking at spots checks in at the spot and asks for a rating. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
	private static final int RATE_ID = 2346443;
	private static final double LAT = 35.1;
	private static final double LNG = 129.04;
	private Application mApp;
	private final String[] mSpotId = new String[1];

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		BatteryHost.newProcess(mApp);
		BatteryHost.login(mApp, "12001");
		SpotItem spot = new SpotItem(null, "Corner Cafe", LAT, LNG);
		spot.setType(SpotTypes.CAFE);
		spot.setPaymentMethod(PaymentMethod.PAY);
		SpotMgr.INSTANCE.sendSpotEndPoint(mApp, spot, new SpotMgr.SpotRegisterEndPointEvent() {
			@Override
			public void onDone(boolean success, MelvofenVosImageUploadInfoVO result) {
				mSpotId[0] = result.getParentId();
			}
		});
		BatteryHost.until(() -> mSpotId[0] != null);
		MelvofenSettings.INSTANCE.setStartRealUser(mApp, System.currentTimeMillis() - 5 * 60000L);
	}

	@Test
	public void chargingAtTheSpotChecksInAndAsksForARating() {
		BatteryHost.battery(mApp, 40, BatteryManager.BATTERY_STATUS_CHARGING);
		BatteryHost.fix(mApp, LAT + 0.0002, LNG);

		Intent open = shadowOf(BatteryHost.posted(mApp, RATE_ID).contentIntent).getSavedIntent();
		assertEquals(mSpotId[0], open.getStringExtra("spot_id"));
		assertTrue(open.getBooleanExtra("rate", false));
		assertTrue(BatteryHost.until(() -> MelvofenSettings.INSTANCE.getPluginTime(mApp) > 0));
		assertEquals(-1, MelvofenSettings.INSTANCE.getStartRealUser(mApp));
	}

	@Test
	public void chargingFartherThan50mDoesNothing() {
		BatteryHost.battery(mApp, 40, BatteryManager.BATTERY_STATUS_CHARGING);
		BatteryHost.fix(mApp, LAT + 0.001, LNG);
		assertNull(BatteryHost.notification(mApp, RATE_ID));
		assertEquals(0, MelvofenSettings.INSTANCE.getPluginTime(mApp));
	}

	@Test
	public void noSecondCheckInWithinHalfAnHour() {
		long pluggedIn = System.currentTimeMillis() - 10 * 60000L;
		MelvofenSettings.INSTANCE.setPluginTime(mApp, pluggedIn);
		BatteryHost.battery(mApp, 40, BatteryManager.BATTERY_STATUS_CHARGING);
		BatteryHost.fix(mApp, LAT, LNG);
		assertNull(BatteryHost.notification(mApp, RATE_ID));
		assertEquals(pluggedIn, MelvofenSettings.INSTANCE.getPluginTime(mApp));
	}

	@Test
	public void chargingLongAfterLookingDoesNothing() {
		MelvofenSettings.INSTANCE.setStartRealUser(mApp, System.currentTimeMillis() - 40 * 60000L);
		BatteryHost.battery(mApp, 40, BatteryManager.BATTERY_STATUS_CHARGING);
		BatteryHost.fix(mApp, LAT, LNG);
		assertNull(BatteryHost.notification(mApp, RATE_ID));
	}
}
