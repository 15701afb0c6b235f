package cc.melvofen.spot;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.LocationSelectActivity;
import cc.melvofen.R;
import cc.melvofen.backend.BackendServer;

import com.google.android.gms.maps.model.LatLng;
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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SpotRegisterActivity with LocationSelectActivity, for a new spot and for an edit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowGeocoderService.class)
public class SpotRegisterTest {
	/** Paused at the end, so its map observer doesn't outlive the test. */
	private ActivityController<SpotRegisterActivity> mForm;

	@Before
	public void setUp() throws Exception {
		AppRun.host();
	}

	@After
	public void signOut() {
		if (mForm != null) {
			mForm.pause();
		}
		AppRun.signOut();
		AppRun.sAddress = null;
	}

	/** The form from the old launcher's add button, which signs in first. */
	private ActivityController<SpotRegisterActivity> form(String user) throws Exception {
		Activity home = AppRun.launcher().get();
		home.findViewById(R.id.btn_spot_add).performClick();
		AppRun.signIn(home, "facebook", user, "Rae");
		mForm = Robolectric.buildActivity(SpotRegisterActivity.class, AppRun.started(home, SpotRegisterActivity.class)).setup();
		return mForm;
	}

	/** Opens the picker from the form, taps the map (unless tap is null), presses Done and hands the result back. */
	private static LocationSelectActivity pick(ActivityController<SpotRegisterActivity> form, float[] tap) {
		form.get().findViewById(R.id.ll_map_location).performClick();
		Intent intent = shadowOf(form.get()).getNextStartedActivity();
		form.pause();
		ActivityController<LocationSelectActivity> picker = Robolectric.buildActivity(LocationSelectActivity.class, intent).setup();
		AppRun.settle(500);
		if (tap != null) {
			AppRun.tap(picker.get().getFragmentManager().findFragmentById(R.id.google_map).getView(), tap[0], tap[1]);
		}
		picker.get().findViewById(R.id.btn_ok).performClick();
		picker.pause();
		form.resume();
		if (picker.get().isFinishing()) {
			shadowOf(form.get()).receiveResult(intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
		}
		return picker.get();
	}

	private static Address usAddress() {
		Address address = new Address(Locale.US);
		address.setCountryCode("US");
		address.setAddressLine(0, "1 Main St");
		address.setAddressLine(1, "Springfield");
		address.setAddressLine(2, "USA");
		return address;
	}

	private static void send(SpotRegisterActivity form) {
		shadowOf(form).clickMenuItem(R.id.action_send);
	}

	@Test
	public void formAddsSpotWithPickedPlaceAndPhoto() throws Exception {
		ActivityController<SpotRegisterActivity> controller = form("spot-form");
		SpotRegisterActivity form = controller.get();
		((EditText) form.findViewById(R.id.et_spot_name)).setText(" Form Cafe ");
		form.findViewById(R.id.tv_spot_type).performClick();
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_type);
		types.performItemClick(null, 1, 1);
		form.findViewById(R.id.btn_pay).performClick();
		form.findViewById(R.id.btn_device_iphone5).performClick();

		AppRun.sAddress = usAddress();
		pick(controller, new float[] { 40, -40 });
		assertEquals("1 Main St Springfield USA", ((TextView) form.findViewById(R.id.et_address)).getText().toString());

		form.findViewById(R.id.btn_image_upload).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, AppRun.picture(form.getCacheDir() + "/form.png"));

		send(form);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(AppRun.until(form::isFinishing));
		assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("register", false));
		SpotItem sent = (SpotItem) shadowOf(form).getResultIntent().getSerializableExtra("spot_item");
		for (Map.Entry<?, ?> spot : ((Map<?, ?>) AppRun.stored("spots")).entrySet()) {
			JsonObject fields = (JsonObject) AppRun.stored("spots", spot.getKey(), "fields");
			if ("Form Cafe".equals(fields.get("spot_name").getAsString())) {
				assertEquals("1 Main St Springfield USA", fields.get("address1").getAsString());
				assertEquals(sent.getLatitude(), fields.getAsJsonObject("geo_pt").get("lat").getAsDouble(), 0.0001);
				assertEquals(SpotTypes.values()[1], sent.getType());
				assertEquals(ChargerDevice.IPHONE5.id, fields.getAsJsonArray("charging_devices").get(0).getAsString());
				assertEquals(1, ((List<?>) AppRun.stored("spots", spot.getKey(), "photos")).size());
				return;
			}
		}
		throw new AssertionError("Form Cafe not stored");
	}

	/** Sending names the first missing field; Done on the picker without a pick keeps it open. */
	@Test
	public void formNamesWhatIsMissing() throws Exception {
		ActivityController<SpotRegisterActivity> controller = form("spot-form-missing");
		SpotRegisterActivity form = controller.get();
		((EditText) form.findViewById(R.id.et_spot_name)).setText("Half Cafe");
		form.findViewById(R.id.tv_spot_type).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_type)).performItemClick(null, 0, 0);
		form.findViewById(R.id.btn_free).performClick();
		send(form);
		assertEquals(form.getString(R.string.toast_msg_spot_reg_check_location), ShadowToast.getTextOfLatestToast());

		assertFalse(pick(controller, null).isFinishing());

		AppRun.sAddress = usAddress();
		pick(controller, new float[] { -50, 50 });
		// a gallery file that can't be read is refused, and stays in the gallery
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File broken = new File(form.getCacheDir(), "broken.jpg");
		Files.write(broken.toPath(), "not a picture".getBytes());
		form.findViewById(R.id.btn_image_upload).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
		assertEquals(form.getString(R.string.toast_not_support_image), ShadowToast.getTextOfLatestToast());
		AppRun.settle(3500);
		assertTrue(broken.exists());
		send(form);
		assertEquals(form.getString(R.string.toast_msg_spot_reg_check_photo), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	/** A photo whose upload fails doesn't hold the new spot's form open. */
	@Test
	public void formClosesWhenThePhotoUploadFails() throws Exception {
		ActivityController<SpotRegisterActivity> controller = form("spot-form-upload");
		SpotRegisterActivity form = controller.get();
		((EditText) form.findViewById(R.id.et_spot_name)).setText("Offline Cafe");
		form.findViewById(R.id.tv_spot_type).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_type)).performItemClick(null, 0, 0);
		form.findViewById(R.id.btn_free).performClick();
		AppRun.sAddress = usAddress();
		pick(controller, new float[] { 20, 20 });
		form.findViewById(R.id.btn_image_upload).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, AppRun.picture(form.getCacheDir() + "/offline.png"));

		Map<?, ?> spots = (Map<?, ?>) AppRun.stored("spots");
		int before = spots.size();
		send(form);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// the spot is stored; the server goes away before the app has the reply and sends the photo
		long end = System.currentTimeMillis() + 20000;
		while (spots.size() == before && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		BackendServer server = AppRun.backend();
		int port = URI.create(server.url()).getPort();
		// the backend answers each request holding its store, so the new spot's reply is made first
		synchronized (server.store()) {
			server.stop();
		}
		try {
			assertTrue(AppRun.until(form::isFinishing));
		} finally {
			server.start(port);
		}
		assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("register", false));
	}

	/** Edit from a spot's detail: the picker starts at the spot, a tap moves it, the change is sent. */
	@Test
	public void editFromDetailMovesTheSpot() throws Exception {
		SpotNewAcitivity home = AppRun.main();
		AppRun.location(AppRun.HERE);
		assertTrue(AppRun.signIn("facebook", "spot-editor", "Eda"));
		String id = AppRun.addSpot(home, "Edit Cafe", new LatLng(37.4972, 127.0262));
		Intent open = new Intent(home, SpotDetailActivity.class).putExtra("spot_id", id);
		SpotDetailActivity detail = Robolectric.buildActivity(SpotDetailActivity.class, open).setup().get();
		String address = detail.getString(R.string.common_address) + " : ";
		assertTrue(AppRun.until(() -> AppRun.texts(detail).contains(address + "Teheran-ro 1")));

		detail.findViewById(R.id.btn_edit).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
		ActivityController<SpotRegisterActivity> controller = Robolectric.buildActivity(SpotRegisterActivity.class, edit.intent).setup();
		mForm = controller;
		SpotRegisterActivity form = controller.get();
		assertEquals("Edit Cafe", ((EditText) form.findViewById(R.id.et_spot_name)).getText().toString());

		AppRun.sAddress = AppRun.seoulAddress();
		LocationSelectActivity picker = pick(controller, new float[] { 0, -60 });
		assertTrue(picker.getIntent().getBooleanExtra("select_location", false));
		send(form);
		assertTrue(AppRun.until(form::isFinishing));
		JsonObject fields = (JsonObject) AppRun.stored("spots", id, "fields");
		assertTrue(fields.getAsJsonObject("geo_pt").get("lat").getAsDouble() > 37.4972 + 0.001);
		assertEquals("Seoul Gangnam-gu Teheran-ro", fields.get("address1").getAsString().trim());
		assertEquals(1, ((List<?>) AppRun.stored("spots", id, "modifies")).size());

		// the detail reads the spot again
		shadowOf(detail).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		TextView shown = (TextView) detail.findViewById(R.id.tv_address);
		assertTrue(AppRun.until(() -> (address + "Seoul Gangnam-gu Teheran-ro").equals(shown.getText().toString().trim())));

		// the edit form opens the spot's edit history, which lists the edit and its author
		SpotRegisterActivity again = Robolectric.buildActivity(SpotRegisterActivity.class, edit.intent).setup().get();
		AppRun.clickMenu(again, R.id.action_history);
		SpotModifyHistoryListActivity history = AppRun.next(again, SpotModifyHistoryListActivity.class);
		assertTrue(AppRun.until(() -> AppRun.texts(history).contains("Eda")));

		// an edit the server turns down (the spot is gone) is not reported as saved
		((EditText) again.findViewById(R.id.et_spot_name)).setText("Gone Cafe");
		((Map<?, ?>) AppRun.stored("spots")).remove(id);
		send(again);
		assertTrue(AppRun.until(again::isFinishing));
		assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("register", true));
	}
}
