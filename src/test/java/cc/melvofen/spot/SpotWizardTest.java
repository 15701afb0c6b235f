package cc.melvofen.spot;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new spot through the wizard opened from the main screen, its place picked on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowGeocoderService.class)
public class SpotWizardTest {
	private SpotNewAcitivity mHome;

	@Before
	public void setUp() throws Exception {
		AppRun.host();
	}

	@After
	public void signOut() {
		AppRun.signOut();
		AppRun.sAddress = null;
	}

	/** Signs in from the add button and gets the wizard to its map step with a gallery picture. */
	private ShadowActivity.IntentForResult wizardAtMap(String user) throws Exception {
		mHome = AppRun.main();
		AppRun.location(AppRun.HERE);
		mHome.findViewById(R.id.ib_add_spot).performClick();
		AppRun.signIn(mHome, "facebook", user, "Wes");
		ShadowActivity.IntentForResult started = shadowOf(mHome).getNextStartedActivityForResult();
		assertEquals(SpotWizardActivity.class.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	private static View map(Activity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.google_map).getView();
	}

	@Test
	public void wizardAddsSpotAtTheTappedPlace() throws Exception {
		ShadowActivity.IntentForResult started = wizardAtMap("spot-wizard");
		SpotWizardActivity wizard = org.robolectric.Robolectric.buildActivity(SpotWizardActivity.class, started.intent).setup().get();
		View next = wizard.findViewById(R.id.btn_next);
		assertFalse(next.isEnabled());
		wizard.findViewById(R.id.btn_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(wizard).getNextStartedActivityForResult();
		shadowOf(wizard).receiveResult(pick.intent, Activity.RESULT_OK, AppRun.picture(wizard.getCacheDir() + "/wizard.png"));
		AppRun.settle(700);

		// the map step: no place yet, then a tap off the centre picks one
		assertFalse(next.isEnabled());
		AppRun.sAddress = AppRun.seoulAddress();
		AppRun.tap(map(wizard), 60, 80);
		assertTrue(next.isEnabled());
		assertEquals("Seoul Gangnam-gu Teheran-ro ", ((TextView) wizard.findViewById(R.id.tv_address)).getText().toString());
		double lat = wizard.getSpot().getLatitude();
		assertTrue(lat < AppRun.HERE.latitude - 0.001 && wizard.getSpot().getLongitude() > AppRun.HERE.longitude + 0.001);

		next.performClick();
		AppRun.settle(700);
		next.performClick();
		AppRun.settle(700);
		((EditText) wizard.findViewById(R.id.et_spot_name)).setText("Wizard Cafe");
		wizard.findViewById(R.id.btn_free).performClick();
		wizard.findViewById(R.id.btn_save).performClick();
		assertTrue(AppRun.until(wizard::isFinishing));
		String id = null;
		for (Map.Entry<?, ?> spot : ((Map<?, ?>) AppRun.stored("spots")).entrySet()) {
			JsonObject fields = (JsonObject) AppRun.stored("spots", spot.getKey(), "fields");
			if ("Wizard Cafe".equals(fields.get("spot_name").getAsString())) {
				id = (String) spot.getKey();
				assertEquals(lat, fields.getAsJsonObject("geo_pt").get("lat").getAsDouble(), 0.0001);
				assertEquals("Seoul Gangnam-gu Teheran-ro", fields.get("address1").getAsString().trim());
			}
		}
		assertEquals(1, ((List<?>) AppRun.stored("spots", id, "photos")).size());

		// back on the main screen, the spot screen opens at the new spot
		shadowOf(mHome).receiveResult(started.intent, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
		SpotActivity list = AppRun.next(mHome, SpotActivity.class);
		assertTrue(AppRun.texts(list.findViewById(R.id.ll_spot_items)).contains("Wizard Cafe"));
	}

	/** Recreated (as on a rotation) on the map step, the wizard stays there with its place and picture. */
	@Test
	public void recreatedWizardKeepsItsStep() throws Exception {
		ShadowActivity.IntentForResult started = wizardAtMap("spot-turned");
		ActivityController<SpotWizardActivity> controller = Robolectric.buildActivity(SpotWizardActivity.class, started.intent).setup();
		SpotWizardActivity wizard = controller.get();
		wizard.findViewById(R.id.btn_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(wizard).getNextStartedActivityForResult();
		shadowOf(wizard).receiveResult(pick.intent, Activity.RESULT_OK, AppRun.picture(wizard.getCacheDir() + "/turned.png"));
		AppRun.settle(700);
		AppRun.sAddress = AppRun.seoulAddress();
		AppRun.tap(map(wizard), 60, 80);

		SpotWizardActivity turned = controller.recreate().get();
		AppRun.settle(700);
		assertTrue(turned.findViewById(R.id.iv_step_indi_2).isSelected());
		assertTrue(turned.findViewById(R.id.btn_next).isEnabled());
		turned.findViewById(R.id.btn_prv).performClick();
		AppRun.settle(700);
		assertTrue(turned.findViewById(R.id.btn_next).isEnabled());
	}

	/** A place the geocoder can't name can't be taken; one named with no locality can. */
	@Test
	public void placeWithoutAddressKeepsTheMapStepClosed() throws Exception {
		ShadowActivity.IntentForResult started = wizardAtMap("spot-nowhere");
		SpotWizardActivity wizard = org.robolectric.Robolectric.buildActivity(SpotWizardActivity.class, started.intent).setup().get();
		wizard.findViewById(R.id.btn_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(wizard).getNextStartedActivityForResult();
		shadowOf(wizard).receiveResult(pick.intent, Activity.RESULT_OK, AppRun.picture(wizard.getCacheDir() + "/nowhere.png"));
		AppRun.settle(700);

		AppRun.tap(map(wizard), 30, 30);
		assertFalse(wizard.findViewById(R.id.btn_next).isEnabled());

		AppRun.sAddress = AppRun.seoulAddress();
		AppRun.sAddress.setLocality(null);
		AppRun.tap(map(wizard), -30, 60);
		assertTrue(wizard.findViewById(R.id.btn_next).isEnabled());
		assertEquals("Seoul Teheran-ro ", ((TextView) wizard.findViewById(R.id.tv_address)).getText().toString());
	}
}
