/*
 * Drives the home screen's friend button, which needs a login, through the login screen with an
 * account set as system properties. Each test checks the result, LogInMgr's state and the screen
 * opened next. The backend and a started-up home screen are prepared before every test, and each
 * test ends logged out. Tests under ko-rKR must tick the policy boxes.
 */
package cc.melvofen;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A login-gated home button opens MelvofenLoginActivity, whose SNS button logs in through
 * LogInMgr, SnsMgr, the SNS's sign-in stand-in and ServerConnector; the home screen then opens the
 * screen asked for. Kakao and Naver are offered in Korea, where the terms must be ticked first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private MelvofenLanuncher mHome;

	@Before
	public void setUp() throws Exception {
		AppRun.host();
		// launcher() returns only after the server check has been answered.
		mHome = AppRun.launcher().get();
	}

	@After
	public void tearDown() {
		// Logs out and clears the account, so the next test starts from no session.
		AppRun.signOut();
	}

	/** The home screen's friend button, then the login screen it opens with this account and SNS; its result. */
	private Intent signIn(String sns, String id, String name) {
		mHome.findViewById(R.id.btn_friend).performClick();
		return AppRun.signIn(mHome, sns, id, name);
	}

	private void assertLoggedIn(String sns, String id, String name) {
		Intent result = signIn(sns, id, name);
		assertTrue(result.getBooleanExtra("login", false));
		assertTrue(LogInMgr.INSTANCE.isLogined());
		assertEquals(name, MyProfile.INSTANCE.getUserName());
		// After a successful login the home screen goes on to start FriendActivity for a result.
		assertEquals(FriendActivity.class.getName(), shadowOf(mHome).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void facebook() {
		assertLoggedIn("facebook", AppRun.unique("fb"), AppRun.unique("Fay "));
	}

	@Test
	public void google() {
		assertLoggedIn("google", AppRun.unique("g"), AppRun.unique("Gil "));
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void kakao() {
		// Unlike the other tests, this id is all decimal digits, up to nine.
		assertLoggedIn("kakao", String.valueOf(System.nanoTime() % 1000000000L), AppRun.unique("Kang "));
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void naver() {
		assertLoggedIn("naver", AppRun.unique("nv"), AppRun.unique("Nam "));
	}

	/** Without a run-provided account each sign-in ends, the screen closes logged out, nothing opens. */
	@Test
	@Config(qualifiers = "ko-rKR")
	public void withoutAccountEachLoginFailsCleanly() {
		for (String sns : new String[] { "facebook", "google", "kakao", "naver" }) {
			// A null id clears the account, while sns still picks the button pressed; the friend
			// button is clicked again on each pass.
			Intent result = signIn(sns, null, null);
			assertFalse(result.getBooleanExtra("login", true));
			assertFalse(LogInMgr.INSTANCE.isLogined());
			assertFalse(LogInMgr.INSTANCE.isLoging());
			// Nothing started for a result means the home screen opened no screen after the failed
			// login.
			assertNull(shadowOf(mHome).getNextStartedActivityForResult());
		}
	}

	/** In Korea no login starts until both the privacy policy and the terms are ticked. */
	@Test
	@Config(qualifiers = "ko-rKR")
	public void termsMustBeTicked() {
		// An account is set, so only the unticked boxes can stop the login.
		AppRun.account("kakao", "7", AppRun.unique("Kim "));
		mHome.findViewById(R.id.btn_friend).performClick();
		Intent intent = shadowOf(mHome).getNextStartedActivityForResult().intent;
		// The screen is built directly, rather than through AppRun.signIn, which would tick the
		// boxes.
		MelvofenLoginActivity login = Robolectric.buildActivity(MelvofenLoginActivity.class, intent).setup().get();
		assertTrue(login.findViewById(R.id.ll_check_policy).isShown());
		login.findViewById(R.id.btn_cacao_login).performClick();
		// Gives any login the press might have started time to run before the checks.
		AppRun.settle(1500);
		assertFalse(login.isFinishing());
		assertFalse(LogInMgr.INSTANCE.isLogined());
		// A toast with some text must have been shown for the refused press.
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}
}
