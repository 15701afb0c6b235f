/*
 * Checks the launcher's shop button under two locale qualifiers. Under ko-rKR it is visible, and a
 * click starts an ACTION_VIEW intent for the shop address. Under en-rUS it is INVISIBLE. Each test
 * hosts the app through launcher() before it builds the screen.
 */
package cc.melvofen;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's shop link, offered where BuildOptions says Korea. */
@RunWith(RobolectricTestRunner.class)
public class ShopLinkTest {

	@Test
	@Config(qualifiers = "ko-rKR")
	public void koreanLauncherOpensTheShop() throws Exception {
		MelvofenLanuncher home = launcher();
		View shop = home.findViewById(R.id.btn_coonimall);
		assertEquals(View.VISIBLE, shop.getVisibility());
		shop.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.coonimall.example/", intent.getDataString());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void elsewhereTheShopIsHidden() throws Exception {
		// INVISIBLE rather than GONE, so the button still takes up its place in the layout.
		assertEquals(View.INVISIBLE, launcher().findViewById(R.id.btn_coonimall).getVisibility());
	}

	private static MelvofenLanuncher launcher() throws Exception {
		AppRun.host();
		return AppRun.launcher().get();
	}
}
