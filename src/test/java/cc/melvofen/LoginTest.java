package cc.melvofen;

import android.app.Activity;
import android.content.Intent;

import cc.melvofen.profile.MyProfile;
import cc.melvofen.sns.FriendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2: a login-gated home button opens MelvofenLoginActivity, whose SNS button logs in through
 * LogInMgr, SnsMgr, the SNS's sign-in stand-in and ServerConnector; the home screen then opens the
 * screen asked for. Kakao and Naver are offered in Korea, where the terms must be ticked first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private MelvofenLanuncher mHome;

	@Before
	public void setUp() throws Exception {
		AppRun.host();
		mHome = Robolectric.buildActivity(MelvofenLanuncher.class).setup().get();
		AppRun.settle(1500);
	}

	@After
	public void tearDown() {
		mHome.logout();
		AppRun.account(null, null, null);
	}

	/** A name no other test uses, so the backend, kept for the whole run, finds no one else by it. */
	public static String unique(String name) {
		return name + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	/**
	 * Clicks a login-gated button of the home screen and logs in on the login screen with the SNS
	 * button (ticking the terms where asked); returns the login screen's result as the home screen
	 * got it, or null when the login screen stayed open.
	 */
	public static Intent signIn(Activity home, int homeButton, int snsButton, boolean agree) {
		home.findViewById(homeButton).performClick();
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MelvofenLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		MelvofenLoginActivity screen = Robolectric.buildActivity(MelvofenLoginActivity.class, login.intent).setup().get();
		if (agree && screen.findViewById(R.id.ll_check_policy).isShown()) {
			screen.findViewById(R.id.ib_privacy_policy).performClick();
			screen.findViewById(R.id.ib_terms_of_service).performClick();
		}
		assertTrue(screen.findViewById(snsButton).isShown());
		screen.findViewById(snsButton).performClick();
		AppRun.settle(2500);
		if (!screen.isFinishing()) {
			return null;
		}
		Intent result = shadowOf(screen).getResultIntent();
		shadowOf(home).receiveResult(login.intent, shadowOf(screen).getResultCode(), result);
		return result;
	}

	/** Logs the account in through the home screen's friend button; true when logged in. */
	public static boolean signIn(Activity home, String sns, String id, String name, int snsButton) {
		AppRun.account(sns, id, name);
		Intent result = signIn(home, R.id.btn_friend, snsButton, true);
		shadowOf(home).getNextStartedActivityForResult();
		return result != null && result.getBooleanExtra("login", false);
	}

	private void assertLoggedIn(String name, int snsButton) {
		Intent result = signIn(mHome, R.id.btn_friend, snsButton, true);
		assertTrue(result.getBooleanExtra("login", false));
		assertTrue(LogInMgr.INSTANCE.isLogined());
		assertEquals(name, MyProfile.INSTANCE.getUserName());
		assertEquals(FriendActivity.class.getName(), shadowOf(mHome).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void facebook() {
		String name = unique("Fay ");
		AppRun.account("facebook", unique("fb"), name);
		assertLoggedIn(name, R.id.btn_facebook_login);
	}

	@Test
	public void google() {
		String name = unique("Gil ");
		AppRun.account("google", unique("g"), name);
		assertLoggedIn(name, R.id.btn_google_login);
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void kakao() {
		String name = unique("Kang ");
		AppRun.account("kakao", String.valueOf(System.nanoTime() % 1000000000L), name);
		assertLoggedIn(name, R.id.btn_cacao_login);
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void naver() {
		String name = unique("Nam ");
		AppRun.account("naver", unique("nv"), name);
		assertLoggedIn(name, R.id.btn_naver_login);
	}

	/** Without a run-provided account each sign-in ends, the screen closes logged out, nothing opens. */
	@Test
	@Config(qualifiers = "ko-rKR")
	public void withoutAccountEachLoginFailsCleanly() {
		AppRun.account(null, null, null);
		int[] buttons = { R.id.btn_facebook_login, R.id.btn_google_login, R.id.btn_cacao_login, R.id.btn_naver_login };
		for (int button : buttons) {
			Intent result = signIn(mHome, R.id.btn_friend, button, true);
			assertFalse(result.getBooleanExtra("login", true));
			assertFalse(LogInMgr.INSTANCE.isLogined());
			assertFalse(LogInMgr.INSTANCE.isLoging());
			assertNull(shadowOf(mHome).getNextStartedActivityForResult());
		}
	}

	/** In Korea no login starts until both the privacy policy and the terms are ticked. */
	@Test
	@Config(qualifiers = "ko-rKR")
	public void termsMustBeTicked() {
		AppRun.account("kakao", "7", unique("Kim "));
		assertNull(signIn(mHome, R.id.btn_friend, R.id.btn_cacao_login, false));
		assertFalse(LogInMgr.INSTANCE.isLogined());
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}
}
