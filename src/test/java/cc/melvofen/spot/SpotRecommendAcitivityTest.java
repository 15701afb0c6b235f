/*
 * Robolectric tests for SpotRecommendAcitivity. setUp resets the AppRun host, clears the account
 * and sets the battery at 45 percent. One test feeds a location fix and checks the recommended
 * list, battery text and detail launch; the other checks which activity each button starts.
 */
package cc.melvofen.spot;

import android.content.Intent;
import android.widget.ListView;

import cc.melvofen.AppRun;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.battery.BatteryUtilActivity;
import cc.melvofen.more.MelvofenMoreActivity;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommending home screen: spots recommended near the location fix, battery status, bottom buttons. */
@RunWith(RobolectricTestRunner.class)
public class SpotRecommendAcitivityTest {

	@Before
	public void setUp() throws Exception {
		AppRun.host();
		AppRun.account(null, null, null);
		AppRun.battery(45, false);
	}

	@Test
	public void spotsRecommendedNearTheFix() throws Exception {
		// Tiber Corner is a few metres from the fix and Tiber Far about 0.4 degrees away, so the
		// nearer one comes first with the DISTANCE label.
		String near = AppRun.spot("Tiber Corner", 41.9030, 12.4966);
		AppRun.spot("Tiber Far", 41.5, 12.9);
		SpotRecommendAcitivity home = Robolectric.buildActivity(SpotRecommendAcitivity.class).setup().get();
		AppRun.location(new LatLng(41.9028, 12.4964));
		ListView list = (ListView) home.findViewById(R.id.lv_spot);
		// Waits for adapter items and laid-out child views, since the click below needs
		// getChildAt(0).
		assertTrue(AppRun.until(() -> list.isShown() && list.getCount() > 0 && list.getChildCount() > 0));
		SpotItem first = (SpotItem) list.getItemAtPosition(0);
		assertEquals("Tiber Corner", first.getName());
		assertEquals(SpotRecommendLabel.DISTANCE, first.getLabel());
		// 45% is the battery level set in setUp.
		assertTrue(AppRun.texts(home).toString(), AppRun.texts(home).contains("45%"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(SpotDetailActivity.class.getName(), detail.getComponent().getClassName());
		// spot_id carries the id returned by AppRun.spot.
		assertEquals(near, detail.getStringExtra("spot_id"));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		SpotRecommendAcitivity home = Robolectric.buildActivity(SpotRecommendAcitivity.class).setup().get();
		// Waits 1500 ms for startup work before the buttons are clicked.
		AppRun.settle(1500);
		Object[][] buttons = { { R.id.btn_map, SpotActivity.class }, { R.id.ib_search_spot, SpotActivity.class },
				{ R.id.btn_battery, BatteryUtilActivity.class }, { R.id.btn_more, MelvofenMoreActivity.class },
				{ R.id.btn_friend, MelvofenLoginActivity.class }, { R.id.ib_add_spot, MelvofenLoginActivity.class },
				{ R.id.btn_spot_more, MelvofenLoginActivity.class } };
		// With no sign-in, friend, add-spot and spot-more start MelvofenLoginActivity.
		for (Object[] button : buttons) {
			home.findViewById((Integer) button[0]).performClick();
			assertEquals(((Class<?>) button[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
