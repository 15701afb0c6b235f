/*
 * Robolectric tests that drive the launcher's "more" menu. Each test opens the menu with openMore
 * and taps rows with click, then checks the intents started, the toasts shown and the records in
 * AppRun's stored collections. setUp calls AppRun.host before every test, and signOut runs after
 * it, so no signed-in state carries over. The version test hands each closing screen's result to
 * the screen below with receiveResult: first from the version screen to more, then from more to
 * the launcher.
 */
package cc.melvofen.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cc.melvofen.AppRun;
import cc.melvofen.LogInMgr;
import cc.melvofen.MelvofenLanuncher;
import cc.melvofen.R;
import cc.melvofen.profile.MyProfile;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's "more" menu: review, notices, inquiry, version and terms, unregister. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Launcher controller. The version test replaces it with a fresh launcher before it signs in.
	 */
	private ActivityController<MelvofenLanuncher> mHome;

	@Before
	public void setUp() throws Exception {
		AppRun.host();
	}

	@After
	public void signOut() {
		AppRun.signOut();
	}

	@Test
	public void reviewNoticesAndInquiryAfterSignIn() throws Exception {
		mHome = AppRun.launcher();
		MelvofenMoreActivity more = openMore(mHome.get());
		click(more, MelvofenMoreActivity.MoreItems.REVIEW);
		// getNextStartedActivity removes the intent it returns, so the FAQ check that follows sees
		// only the intent started by the FAQ tap.
		assertEquals("market://details?id=cc.melvofen", shadowOf(more).getNextStartedActivity().getDataString());
		click(more, MelvofenMoreActivity.MoreItems.FAQ);
		assertEquals(NoticeActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		// not signed in: the inquiry goes through the sign-in screen first
		click(more, MelvofenMoreActivity.MoreItems.INQUIRE);
		// The inquiry tap opened the sign-in screen. Passing the more screen here completes that
		// sign-in, after which the inquiry screen is expected as the next activity.
		AppRun.signIn(more, "facebook", "more-inquiry", "Ines");
		InqurieActivity inquiry = AppRun.next(more, InqurieActivity.class);
		EditText email = inquiry.findViewById(R.id.et_email);
		EditText message = inquiry.findViewById(R.id.et_message);
		inquiry.findViewById(R.id.btn_ok).performClick();
		assertEquals(inquiry.getString(R.string.toast_empty_email), ShadowToast.getTextOfLatestToast());
		// An address of the form ines@mail draws the same empty-email toast as an empty field, so
		// the check is stricter than non-empty.
		email.setText("ines@mail");
		message.setText("Where is the nearest spot?");
		inquiry.findViewById(R.id.btn_ok).performClick();
		assertEquals(inquiry.getString(R.string.toast_empty_email), ShadowToast.getTextOfLatestToast());
		email.setText("ines@mail.example");
		// A message made only of spaces counts as empty and draws the empty-report toast instead.
		message.setText("  ");
		inquiry.findViewById(R.id.btn_ok).performClick();
		assertEquals(inquiry.getString(R.string.toast_empty_report), ShadowToast.getTextOfLatestToast());
		List<?> contacts = (List<?>) AppRun.stored("contacts");
		// The count before the valid send. The new record is then expected at index sent, for
		// example 0 if nothing was stored yet.
		int sent = contacts.size();

		message.setText("Where is the nearest spot?");
		inquiry.findViewById(R.id.btn_ok).performClick();
		// Waits for exactly one new contact and the inquiry screen finishing. The boolean that
		// until returns is asserted.
		assertTrue(AppRun.until(() -> contacts.size() == sent + 1 && inquiry.isFinishing()));
		JsonObject contact = (JsonObject) contacts.get(sent);
		assertEquals("ines@mail.example", contact.get("user_email").getAsString());
		assertEquals("Where is the nearest spot?", contact.get("contents").getAsString());
		// The record carries the id of the account that just signed in.
		assertEquals(MyProfile.INSTANCE.getUserId(), contact.get("user_id").getAsString());
		assertTrue(inquiry.isFinishing());
	}

	@Test
	public void versionTermsAndUnregister() throws Exception {
		mHome = AppRun.launcher();
		MelvofenMoreActivity more = openMore(mHome.get());
		click(more, MelvofenMoreActivity.MoreItems.VERSION);
		VsersionInfoActivity version = AppRun.next(more, VsersionInfoActivity.class);
		ListView items = version.findViewById(R.id.lv_info_list);
		// signed out: no unregister row
		assertEquals(4, items.getAdapter().getCount());
		// Position 2 of the four signed-out rows opens the service terms page.
		items.performItemClick(null, 2, 0);
		assertEquals("http://www.app-site.example/service.html", shadowOf(version).getNextStartedActivity().getDataString());
		assertTrue(AppRun.texts(version).contains("1.0"));
		// the latest version is only known signed in: until then the update button is offered
		version.findViewById(R.id.btn_update).performClick();
		assertEquals("market://details?id=cc.melvofen", shadowOf(version).getNextStartedActivity().getDataString());

		// A new launcher for the signed-in half, so the more screen opened next sees the signed-in
		// state.
		mHome = AppRun.launcher();
		assertTrue(AppRun.signIn("facebook", "more-unregister", "Uma"));
		String me = MyProfile.INSTANCE.getUserId();
		more = openMore(mHome.get());
		click(more, MelvofenMoreActivity.MoreItems.VERSION);
		// The request intent is kept so the version screen's result can be handed back to more
		// under it.
		ShadowActivity.IntentForResult started = shadowOf(more).getNextStartedActivityForResult();
		version = AppRun.next(more, VsersionInfoActivity.class);
		items = version.findViewById(R.id.lv_info_list);
		// Signed in, a fifth row at index 4 is UNREGISTER, and the update button is hidden.
		assertEquals(VsersionInfoActivity.VersionInfoItems.UNREGISTER, items.getAdapter().getItem(4));
		assertEquals(View.GONE, version.findViewById(R.id.btn_update).getVisibility());
		items.performItemClick(null, 4, 0);
		// Confirms the unregister dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Copy for the lambda, because version is assigned more than once and cannot be captured.
		VsersionInfoActivity shown = version;
		assertTrue(AppRun.until(() -> Boolean.FALSE.equals(AppRun.stored("users", me, "active")) && shown.isFinishing()));

		// the answer travels back: more closes with logout, the home screen signs out
		shadowOf(more).receiveResult(started.intent, shadowOf(version).getResultCode(), shadowOf(version).getResultIntent());
		assertTrue(more.isFinishing());
		Intent back = shadowOf(more).getResultIntent();
		assertTrue(back.getBooleanExtra("logout", false));
		// The launcher receives more's result under a request naming MelvofenMoreActivity.
		shadowOf(mHome.get()).receiveResult(new Intent(mHome.get(), MelvofenMoreActivity.class), shadowOf(more).getResultCode(), back);
		assertFalse(LogInMgr.INSTANCE.isLogined());
		assertNull(MyProfile.INSTANCE.getUserId());
	}

	/** The home screen's "more" button and the screen it opens. */
	static MelvofenMoreActivity openMore(Activity home) {
		// Taps the launcher's more button and returns the screen it started. SettingsTest uses
		// this too.
		home.findViewById(R.id.btn_more).performClick();
		return AppRun.next(home, MelvofenMoreActivity.class);
	}

	/**
	 * Taps the row at the item's ordinal, so lv_more must list its rows in MoreItems order.
	 * SettingsTest uses this too.
	 */
	static void click(MelvofenMoreActivity more, MelvofenMoreActivity.MoreItems item) {
		ListView list = more.findViewById(R.id.lv_more);
		list.performItemClick(null, item.ordinal(), 0);
	}
}
