/*
 * Robolectric tests for SpotSearchActivity reached from the main screen. search signs in, opens
 * SpotActivity through the map button and then the search screen through its action_search_spot
 * menu item, keeping the home screen in mHome for adding spots. find types a word and presses
 * search; results arrive asynchronously, so tests poll the list adapter. signOut ends the session
 * after each test.
 */
package cc.melvofen.spot;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cc.melvofen.AppRun;
import cc.melvofen.R;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keyword search from the spot screen's action bar; a result opens the spot's detail. */
@RunWith(RobolectricTestRunner.class)
public class SpotSearchTest {
	private SpotNewAcitivity mHome;

	@Before
	public void setUp() throws Exception {
		AppRun.host();
	}

	@After
	public void signOut() {
		AppRun.signOut();
	}

	private SpotSearchActivity search(String user) throws Exception {
		mHome = AppRun.main();
		AppRun.location(AppRun.HERE);
		assertTrue(AppRun.signIn("facebook", user, "Sol"));
		mHome.findViewById(R.id.btn_map).performClick();
		SpotActivity list = AppRun.next(mHome, SpotActivity.class);
		shadowOf(list).clickMenuItem(R.id.action_search_spot);
		return AppRun.next(list, SpotSearchActivity.class);
	}

	private static void find(SpotSearchActivity search, String word) {
		((EditText) search.findViewById(R.id.et_search_word)).setText(word);
		search.findViewById(R.id.btn_search).performClick();
	}

	@Test
	public void keywordFindsFarSpotAndOpensItsDetail() throws Exception {
		SpotSearchActivity search = search("spot-search");
		// The spot lies at 35.1796, 129.0756 and the keyword is lowercase, yet exactly this one
		// spot is expected as the result.
		String id = AppRun.addSpot(mHome, "Zephyr Plug Bar", new LatLng(35.1796, 129.0756));
		find(search, "zephyr plug");
		ListView results = (ListView) search.findViewById(R.id.lv_search);
		assertTrue(AppRun.until(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0));
		assertEquals(1, results.getAdapter().getCount());
		assertEquals(id, ((SpotItem) results.getAdapter().getItem(0)).getId());

		// Clicking position 0 opens SpotDetailActivity, which shows the spot's name.
		results.performItemClick(null, 0, 0);
		SpotDetailActivity detail = AppRun.next(search, SpotDetailActivity.class);
		assertTrue(AppRun.until(() -> AppRun.texts(detail).contains("Zephyr Plug Bar")));
	}

	@Test
	public void blankKeywordAsksAgainAndNoMatchSaysSo() throws Exception {
		SpotSearchActivity search = search("spot-nomatch");
		// A keyword of spaces only brings the profie_modify_nickname_min_noti toast and leaves the
		// empty notice hidden.
		find(search, "   ");
		AppRun.settle(0);
		assertEquals(search.getString(R.string.profie_modify_nickname_min_noti), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.inc_empty_noti).getVisibility());

		find(search, "no such spot anywhere");
		// A word matching nothing shows inc_empty_noti and leaves the adapter with 0 items.
		assertTrue(AppRun.until(() -> search.findViewById(R.id.inc_empty_noti).getVisibility() == View.VISIBLE));
		assertEquals(0, ((ListView) search.findViewById(R.id.lv_search)).getAdapter().getCount());
	}
}
