/*
 * Tests the spot list, its device filter and map, and the spot detail with its likes, rating,
 * comments, report, gallery, check-ins and the lists they lead to. The shared path: list() opens a
 * fresh main screen and its map button. detail() taps the list row whose tagged SpotItem has the
 * name, keeps the start intent in mDetailIntent, and builds the detail. loaded() then waits for
 * the server's address line. The fields hold the latest screen of each kind so that later steps
 * can feed the detail's result back to the list. AppRun.stored reads backend collections keyed by
 * spot and user id.
 */
package cc.melvofen.spot;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.R;
import cc.melvofen.more.ReportActivity;
import cc.melvofen.plugin.PluginPeopleListActivity;
import cc.melvofen.profile.MyProfile;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The spot list, filter and map opened from the main screen's drawer, and a spot's detail. */
@RunWith(RobolectricTestRunner.class)
public class SpotDetailTest {
	/**
	 * Set by each test or by list(), and replaced whenever a new main screen is opened.
	 */
	private SpotNewAcitivity mHome;
	/**
	 * The list screen that detail() searches and that later receives the detail's result.
	 */
	private SpotActivity mList;
	/**
	 * Kept from detail() so receiveResult can match the detail's result to the request that
	 * started it.
	 */
	private Intent mDetailIntent;

	@Before
	public void setUp() throws Exception {
		AppRun.host();
	}

	@After
	public void signOut() {
		AppRun.signOut();
	}

	private SpotDetailActivity detailFromList(String name) throws Exception {
		// list() must run first, because detail() reads its rows from mList.
		list();
		return detail(name);
	}

	/**
	 * The spot list from a main screen opened anew: the list shows the spots the main screen
	 * loaded, so one opened before the test added its spots would not show them.
	 */
	private SpotActivity list() {
		// Opening a fresh main screen here ensures it loads the spots the test has just added.
		mHome = AppRun.main();
		mHome.findViewById(R.id.btn_map).performClick();
		return mList = AppRun.next(mHome, SpotActivity.class);
	}

	/** Taps the list's row of the spot and shows the detail it opens. */
	private SpotDetailActivity detail(String name) {
		assertTrue(name + " not listed", AppRun.until(() -> row(name) != null));
		row(name).performClick();
		// The detail is started for result, so its intent is taken from the for-result queue and
		// kept.
		mDetailIntent = shadowOf(mList).getNextStartedActivityForResult().intent;
		return loaded(Robolectric.buildActivity(SpotDetailActivity.class, mDetailIntent).setup().get());
	}

	/** The detail once it shows the spot the server sent (the tests' spots are all at Teheran-ro 1). */
	private static SpotDetailActivity loaded(SpotDetailActivity detail) {
		// The address line appears only once the server's copy of the spot has been shown, not
		// just the data the intent carried.
		assertTrue(AppRun.until(() -> AppRun.texts(detail).contains(detail.getString(R.string.common_address) + " : Teheran-ro 1")));
		return detail;
	}

	private View row(String name) {
		ViewGroup rows = (ViewGroup) mList.findViewById(R.id.ll_spot_items);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Rows are matched by the SpotItem in their tag, not by their text; rows without a tag
			// are skipped.
			SpotItem spot = (SpotItem) rows.getChildAt(i).getTag();
			if (spot != null && name.equals(spot.getName())) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void listAndMapShowNearSpotsAndOpenTheDetail() throws Exception {
		mHome = AppRun.main();
		// The location is set before spots are added and listed, so the list is built around it.
		AppRun.location(AppRun.HERE);
		assertTrue(AppRun.signIn("facebook", "spot-list", "Lia"));
		AppRun.addSpot(mHome, "Volt Cafe", new LatLng(37.4985, 127.0280));
		// The far spot lies about 2.3 degrees of latitude away (roughly 258 km), so it is expected
		// to be missing from the near list.
		AppRun.addSpot(mHome, "Far Cafe", new LatLng(35.1796, 129.0756));

		SpotActivity list = list();
		assertTrue(AppRun.until(() -> AppRun.texts(list).contains("Volt Cafe")));
		assertTrue(!AppRun.texts(list).contains("Far Cafe"));

		// filtering by a device the spot doesn't serve reloads the list without it
		list.findViewById(R.id.ll_filter_device).performClick();
		// The near spot was added without this device, so after the filter's reload finishes it
		// must disappear; loading is awaited before checking.
		ChargerDevice.IPHONE5.getFilterView((ViewGroup) list.findViewById(R.id.ll_filter_item)).performClick();
		assertTrue(AppRun.until(() -> !SpotMgr.INSTANCE.isSpotLoading()));
		assertTrue(!AppRun.texts(list).contains("Volt Cafe"));
		list.findViewById(R.id.ll_filter_device).performClick();
		// Choosing all devices reloads the list, and the spot returns.
		list.findViewById(R.id.rl_device_all).performClick();
		assertTrue(AppRun.until(() -> AppRun.texts(list).contains("Volt Cafe")));

		// a tap on the small map opens it full screen; back returns to the list
		View map = list.getFragmentManager().findFragmentById(R.id.google_map).getView();
		// A tap on the small map expands it, hiding the item list; back then collapses the map
		// instead of finishing the screen.
		AppRun.tap(map, -140, -90);
		assertEquals(View.GONE, list.findViewById(R.id.ll_spot_items).getVisibility());
		list.onBackPressed();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_spot_items).getVisibility());
		assertTrue(!list.isFinishing());

		// Opening the detail from the list's row shows the spot's name.
		assertTrue(AppRun.texts(detail("Volt Cafe")).contains("Volt Cafe"));
	}

	@Test
	public void likeRateCommentAndReportReachTheServer() throws Exception {
		mHome = AppRun.main();
		AppRun.location(AppRun.HERE);
		assertTrue(AppRun.signIn("facebook", "spot-like", "Kai"));
		String id = AppRun.addSpot(mHome, "Kai Cafe", new LatLng(37.4982, 127.0271));
		String me = MyProfile.INSTANCE.getUserId();
		SpotDetailActivity detail = detailFromList("Kai Cafe");

		// liking asks for a message, which goes on as a comment
		detail.findViewById(R.id.btn_like).performClick();
		Dialog like = ShadowDialog.getLatestDialog();
		((EditText) like.findViewById(R.id.et_message)).setText("Nice place");
		like.findViewById(R.id.btn_ok).performClick();
		// The like button reads the liked label, a space and the count, so the expected text after
		// one like ends in " 1".
		String liked = detail.getString(R.string.spot_detail_liked) + " 1";
		assertTrue(AppRun.until(() -> liked.equals(((TextView) detail.findViewById(R.id.btn_like)).getText().toString())));
		assertTrue(likes(id, me));

		detail.findViewById(R.id.btn_rate).performClick();
		// Picking 4 stores 4.0 under the user's id in the spot's rates.
		detail.findViewById(R.id.rate_4).performClick();
		assertTrue(AppRun.until(() -> AppRun.stored("spots", id, "rates", me) != null));
		assertEquals(4.0, (Double) AppRun.stored("spots", id, "rates", me), 0.001);

		((EditText) detail.findViewById(R.id.et_comment)).setText("  Fast charger ");
		// Sent with surrounding spaces and stored trimmed. It is the second comment, because the
		// like's message was stored as the first, and the input field is cleared after sending.
		detail.findViewById(R.id.btn_send_comment).performClick();
		List<?> comments = (List<?>) AppRun.stored("comments", id);
		assertTrue(AppRun.until(() -> comments.size() == 2 && ((EditText) detail.findViewById(R.id.et_comment)).getText().length() == 0));
		// The stored comment's text field is read by reflection.
		assertEquals("Fast charger", comment(comments.get(1)));

		// a second tap takes the like back without asking
		detail.findViewById(R.id.btn_like).performClick();
		assertTrue(AppRun.until(() -> ((Collection<?>) AppRun.stored("likes", id)).isEmpty()));

		detail.findViewById(R.id.btn_report).performClick();
		ReportActivity report = AppRun.next(detail, ReportActivity.class);
		// Choosing report option 3 and confirming finishes the report screen; the last stored
		// report targets this spot with kind "spot".
		report.findViewById(R.id.ll_report_3).performClick();
		report.findViewById(R.id.btn_ok).performClick();
		assertTrue(AppRun.until(report::isFinishing));
		List<?> reports = (List<?>) AppRun.stored("reports");
		JsonObject sent = (JsonObject) reports.get(reports.size() - 1);
		assertEquals(id, sent.get("target_id").getAsString());
		assertEquals("spot", sent.get("kind").getAsString());

		// liked again with no message: no comment; closing the detail updates the list's row
		detail.findViewById(R.id.btn_like).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(AppRun.until(() -> likes(id, me)));
		AppRun.settle(0);
		assertEquals(2, ((List<?>) AppRun.stored("comments", id)).size());
		detail.finish();
		// Finishing alone delivers nothing in Robolectric, so the detail's result code and intent
		// are handed to the list by hand; the row's tv_rate then shows a like count of 1.
		shadowOf(mList).receiveResult(mDetailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		TextView likes = (TextView) row("Kai Cafe").findViewById(R.id.tv_rate);
		assertTrue(likes.isShown());
		assertEquals("1", likes.getText().toString());
	}

	/** Whether the backend keeps the user's like of the spot. */
	private static boolean likes(String spot, String user) {
		// The spot's likes are null when it has never been liked, which counts as not liked.
		Collection<?> likes = (Collection<?>) AppRun.stored("likes", spot);
		return likes != null && likes.contains(user);
	}

	private static String comment(Object comment) throws Exception {
		java.lang.reflect.Field text = comment.getClass().getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(comment);
	}

	@Test
	public void commentsPhotosAndCheckInsAreListed() throws Exception {
		mHome = AppRun.main();
		AppRun.location(AppRun.HERE);
		assertTrue(AppRun.signIn("facebook", "spot-lists", "Noa"));
		String id = AppRun.addSpot(mHome, "Noa Cafe", new LatLng(37.4976, 127.0279));
		SpotDetailActivity detail = detailFromList("Noa Cafe");
		// Ten comments are sent one at a time, waiting for each to be stored, then an eleventh, so
		// the comment list runs past one page of ten.
		for (int more = 1; more <= 10; more++) {
			((EditText) detail.findViewById(R.id.et_comment)).setText("More " + more);
			detail.findViewById(R.id.btn_send_comment).performClick();
			final int sent = more;
			assertTrue(AppRun.until(() -> AppRun.stored("comments", id) != null && ((List<?>) AppRun.stored("comments", id)).size() == sent));
		}
		((EditText) detail.findViewById(R.id.et_comment)).setText("Two sockets");
		detail.findViewById(R.id.btn_send_comment).performClick();
		// Checking in changes the people button to the check-in label followed by " 1".
		detail.findViewById(R.id.btn_plugin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		String checkedIn = detail.getString(R.string.common_plugin) + " 1";
		assertTrue(AppRun.until(() -> checkedIn.equals(((TextView) detail.findViewById(R.id.btn_plugin_people)).getText().toString())));

		detail.findViewById(R.id.btn_comments).performClick();
		SpotCommentListActivity comments = AppRun.next(detail, SpotCommentListActivity.class);
		assertTrue(AppRun.until(() -> AppRun.texts(comments).contains("Two sockets") && AppRun.texts(comments).contains("Noa")));
		// past a page of ten the list ends in a loading row, which a tap or a long press passes by
		ListView rows = (ListView) comments.findViewById(R.id.lv_people);
		// The list has one footer at the last position. Earlier starts are cleared, so the null
		// check below proves that neither a tap nor a long press on the footer started anything.
		assertEquals(1, rows.getFooterViewsCount());
		int footer = rows.getCount() - 1;
		shadowOf(comments).clearNextStartedActivities();
		rows.performItemClick(null, footer, 0);
		assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, footer, 0));
		assertNull(shadowOf(comments).getNextStartedActivity());

		detail.findViewById(R.id.btn_gallery).performClick();
		// The gallery for this spot must list exactly one item.
		GridView gallery = (GridView) AppRun.next(detail, SpotGalleryActivity.class).findViewById(R.id.gv_gallery);
		assertTrue(AppRun.until(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0));
		assertEquals(1, gallery.getAdapter().getCount());

		detail.findViewById(R.id.btn_plugin_people).performClick();
		PluginPeopleListActivity people = AppRun.next(detail, PluginPeopleListActivity.class);
		// The check-in people list names the user who checked in.
		assertTrue(AppRun.until(() -> AppRun.texts(people).contains("Noa")));

		// one check-in per half hour
		detail.findViewById(R.id.btn_plugin).performClick();
		// A second check-in within the half hour is refused with the time-limit toast, and the
		// spot still has one stored check-in.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		String limit = detail.getString(R.string.plugin_limit_time_info);
		assertTrue(AppRun.until(() -> limit.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, ((List<?>) AppRun.stored("spots", id, "plugins")).size());
	}

	/** A spot notification opens the detail signed out; liking goes through sign-in and then on. */
	@Test
	public void likeSignedOutSignsInFirst() throws Exception {
		mHome = AppRun.main();
		AppRun.location(AppRun.HERE);
		assertTrue(AppRun.signIn("facebook", "spot-owner", "Ona"));
		String id = AppRun.addSpot(mHome, "Ona Cafe", new LatLng(37.4981, 127.0266));
		// After logout, a main screen opened with spot_id and spot extras goes straight to that
		// spot's detail, signed out.
		mHome.logout();

		Intent noti = new Intent(mHome, SpotNewAcitivity.class).putExtra("spot_id", id)
				.putExtra("spot", new SpotItem(id, "Ona Cafe", 37.4981, 127.0266));
		mHome = Robolectric.buildActivity(SpotNewAcitivity.class, noti).setup().get();
		SpotDetailActivity detail = AppRun.next(mHome, SpotDetailActivity.class);
		detail.findViewById(R.id.btn_like).performClick();
		// The like tap while signed out starts sign-in. After it completes, the like dialog
		// appears, and confirming it stores the new user's like.
		AppRun.signIn(detail, "facebook", "spot-fan", "Fen");
		Dialog like = ShadowDialog.getLatestDialog();
		assertNotNull(like);
		like.findViewById(R.id.btn_ok).performClick();
		assertTrue(AppRun.until(() -> likes(id, MyProfile.INSTANCE.getUserId())));
	}

	/** Far from the spot (found by search, as the list shows only near ones) the check-in is refused. */
	@Test
	public void checkInFarAwayIsRefused() throws Exception {
		mHome = AppRun.main();
		// The user stands about 0.07 degrees of latitude and 0.05 of longitude from the spot, too
		// far for the near list, so the spot is reached through search.
		AppRun.location(new LatLng(37.5665, 126.9780));
		assertTrue(AppRun.signIn("facebook", "spot-far", "Pim"));
		String id = AppRun.addSpot(mHome, "Pim Cafe", new LatLng(37.4990, 127.0290));
		mHome.findViewById(R.id.btn_map).performClick();
		SpotActivity list = AppRun.next(mHome, SpotActivity.class);
		shadowOf(list).clickMenuItem(R.id.action_search_spot);
		SpotSearchActivity search = AppRun.next(list, SpotSearchActivity.class);
		((EditText) search.findViewById(R.id.et_search_word)).setText("Pim Cafe");
		search.findViewById(R.id.btn_search).performClick();
		ListView results = (ListView) search.findViewById(R.id.lv_search);
		assertTrue(AppRun.until(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0));
		results.performItemClick(null, 0, 0);
		SpotDetailActivity detail = loaded(AppRun.next(search, SpotDetailActivity.class));

		detail.findViewById(R.id.btn_plugin).performClick();
		// A check-in from this distance is refused with the distance toast, and nothing is stored
		// in the spot's check-ins.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		String far = detail.getString(R.string.plugin_limit_distance_info);
		assertTrue(AppRun.until(() -> far.equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(((List<?>) AppRun.stored("spots", id, "plugins")).isEmpty());
	}
}
