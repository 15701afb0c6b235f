/*
 * Robolectric tests for ReportActivity's two targets: a user, reached through another account's
 * profile menu, and a spot, opened directly with a spot_id extra. Each test reads the size of
 * AppRun's stored "reports" list first, checks that refused sends leave it unchanged, and then
 * waits for exactly one new record. It then checks that record's kind, target_id, type and
 * contents. A host is set up before each test, and the account is signed out after it.
 */
package cc.melvofen.more;

import android.content.Intent;
import android.widget.EditText;

import cc.melvofen.AppRun;
import cc.melvofen.MelvofenLanuncher;
import cc.melvofen.R;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.ProfileActivity;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reporting a user (from the profile's menu) or a spot. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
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
	public void userReportFromProfileMenu() throws Exception {
		mHome = AppRun.launcher();
		assertTrue(AppRun.signIn("facebook", "report-user", "Rita"));
		// Signs in a second account on another device, "troll-phone" at battery 40. Its user_id is
		// the one reported.
		JSONObject other = AppRun.signInElsewhere(mHome.get(), "report-target", "Troll", "troll-phone", 40);
		Intent intent = new Intent(mHome.get(), ProfileActivity.class).putExtra("user_id", other.getString("user_id"));
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		// Waits for the profile to show the other account's name before the menu is used.
		assertTrue(AppRun.until(() -> AppRun.texts(profile).contains("Troll")));
		AppRun.clickMenu(profile, R.id.action_bad_report);
		ReportActivity report = AppRun.next(profile, ReportActivity.class);
		List<?> reports = (List<?>) AppRun.stored("reports");
		int sent = reports.size();

		// no reason picked, then "other" without words: refused
		report.findViewById(R.id.btn_ok).performClick();
		assertEquals(report.getString(R.string.toast_empty_report), ShadowToast.getTextOfLatestToast());
		// Picks the fourth reason, which, as the assertions show, still needs words in
		// et_other_report.
		report.findViewById(R.id.ll_report_4).performClick();
		// Clears the toast from the first refused tap, so the next assertion sees a toast from
		// this tap only.
		ShadowToast.reset();
		report.findViewById(R.id.btn_ok).performClick();
		assertEquals(report.getString(R.string.toast_empty_report), ShadowToast.getTextOfLatestToast());
		// Lets pending work run before the count is checked, so a send started by a refused tap
		// would show up in the count.
		AppRun.settle(0);
		assertEquals(sent, reports.size());

		((EditText) report.findViewById(R.id.et_other_report)).setText("spam messages");
		report.findViewById(R.id.btn_ok).performClick();
		assertTrue(AppRun.until(() -> reports.size() == sent + 1 && report.isFinishing()));
		JsonObject stored = (JsonObject) reports.get(sent);
		assertEquals("user", stored.get("kind").getAsString());
		assertEquals(other.getString("user_id"), stored.get("target_id").getAsString());
		// The fourth row, ll_report_4, is stored as type "3". In the spot test, ll_report_3
		// becomes "2", so the stored type is one less than the row number.
		assertEquals("3", stored.get("type").getAsString());
		assertEquals("spam messages", stored.get("contents").getAsString());
		assertEquals(MyProfile.INSTANCE.getUserId(), stored.get("user_id").getAsString());
		assertTrue(report.isFinishing());
	}

	@Test
	public void spotReportAsTheSpotDetailSendsIt() throws Exception {
		mHome = AppRun.launcher();
		assertTrue(AppRun.signIn("facebook", "report-spot", "Sven"));
		// neither a user nor a spot: nothing to report
		assertTrue(Robolectric.buildActivity(ReportActivity.class).setup().get().isFinishing());
		Intent intent = new Intent(mHome.get(), ReportActivity.class).putExtra("spot_id", "s-closed");
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		List<?> reports = (List<?>) AppRun.stored("reports");
		int sent = reports.size();
		// For a spot, a send with no reason picked stores nothing.
		report.findViewById(R.id.btn_ok).performClick();
		AppRun.settle(0);
		assertEquals(sent, reports.size());

		report.findViewById(R.id.ll_report_3).performClick();
		report.findViewById(R.id.btn_ok).performClick();
		assertTrue(AppRun.until(() -> reports.size() == sent + 1 && report.isFinishing()));
		JsonObject stored = (JsonObject) reports.get(sent);
		assertEquals("spot", stored.get("kind").getAsString());
		assertEquals("s-closed", stored.get("target_id").getAsString());
		assertEquals("2", stored.get("type").getAsString());
		assertTrue(report.isFinishing());
	}
}
