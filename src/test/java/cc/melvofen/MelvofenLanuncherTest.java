/*
 * Robolectric tests of the launcher screen, each built on a hosted app through AppRun. setUp hosts
 * the app before setting the account, and tearDown signs out, so no login carries over from one
 * test to the next. The tests feed in battery levels, an invite sent between two accounts, or the
 * nested Contacts provider. They then read the screen's texts, the badge, the latest dialog, the
 * server's stored user record and the intents that button clicks start. The Contacts provider
 * answers every query with the same two numbers, so the upload test knows exactly what the server
 * must hold.
 */
package cc.melvofen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import cc.melvofen.battery.BatteryUtilActivity;
import cc.melvofen.dialog.SpotMddangHelpDialog;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.more.MelvofenMoreActivity;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.MultiGuideActivity;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.spot.SpotActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher grid: battery header, badges, help guide, contact upload, its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MelvofenLanuncherTest {

	/** The phone's contacts (the system's part): two numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the NUMBER column exists, and the projection, selection and order arguments are
			// ignored, so every query gets both rows in this order.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			cursor.addRow(new Object[] { "010-2000-3000" });
			cursor.addRow(new Object[] { "+82 10 4000 5000" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports a successful start, which buildContentProvider needs before
			// it registers the provider.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes do nothing: insert gives no uri, and delete and update report zero rows, so the
		 * launcher can only read these contacts.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		AppRun.host();
		AppRun.account(null, null, null);
	}

	@After
	public void tearDown() {
		AppRun.signOut();
	}

	@Test
	public void batteryPercentAndTimeFromTheBatteryService() {
		// The header fills in asynchronously, so the check polls with until until both the percent
		// and the used-time label appear.
		AppRun.battery(64, false);
		MelvofenLanuncher home = AppRun.launcher().get();
		String used = home.getString(R.string.bm_bat_used_time);
		assertTrue(AppRun.until(() -> AppRun.texts(home).contains("64%") && AppRun.texts(home).contains(used)));
		List<String> texts = AppRun.texts(home);
		// The joined texts must hold no literal "%s", which would mean a format string was shown
		// without its value.
		assertFalse(texts.toString(), texts.toString().contains("%s"));

		// Going to 100% while charging must swap the label to the charge-complete string; if the
		// wait fails, the texts are printed as the failure message.
		AppRun.battery(100, true);
		String complete = home.getString(R.string.bm_charge_complete);
		assertTrue(AppRun.texts(home).toString(), AppRun.until(() -> AppRun.texts(home).contains("100%") && AppRun.texts(home).contains(complete)));
	}

	/** A friend request waiting for the user shows on the friends button after login. */
	@Test
	public void badgeOfAFriendRequest() {
		// The receiving account signs in first only to learn its user id; the sending account then
		// signs in and sends the invite.
		assertTrue(AppRun.signIn("naver", "badge-to", "Tia"));
		String toId = MyProfile.INSTANCE.getUserId();
		assertTrue(AppRun.signIn("google", "badge-from", "Fay"));
		boolean[] sent = new boolean[1];
		// The one-element array lets the callback lambda record whether the send succeeded, and
		// until waits for it to turn true.
		EndPointMgr.INSTANCE.sendInvite(RuntimeEnvironment.getApplication(), toId, (ok, result, err) -> sent[0] = ok);
		assertTrue(AppRun.until(() -> sent[0]));

		// Signing back in as the receiver before the launcher is built lets the screen load the
		// pending request; "1" counts the single invite.
		assertTrue(AppRun.signIn("naver", "badge-to", "Tia"));
		MelvofenLanuncher home = AppRun.launcher().get();
		TextView badge = (TextView) home.findViewById(R.id.tv_friend_marker);
		assertTrue(AppRun.until(() -> badge.isShown() && "1".equals(badge.getText().toString())));
	}

	@Test
	public void helpGuideOnTheFirstRunOnly() {
		AppRun.launcher().get();
		// The first launch must show the help dialog; reset clears the latest dialog, so the
		// second check sees only what the second launch opens.
		assertTrue(ShadowDialog.getLatestDialog() instanceof SpotMddangHelpDialog);
		ShadowDialog.reset();
		AppRun.launcher().get();
		assertFalse(ShadowDialog.getLatestDialog() instanceof SpotMddangHelpDialog);
	}

	/** The phone book goes to the server with the token of the last login, then waits a week. */
	@Test
	public void contactsAreUploaded() throws Exception {
		// The provider is registered under the contacts authority before sign-in and launch, so
		// the upload reads these two rows.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		assertTrue(AppRun.signIn("facebook", "contacts-1", "Cai"));
		MelvofenLanuncher home = AppRun.launcher().get();
		// A phone-book time above zero marks the upload as done; the server's user record must
		// then hold both numbers in its phoneBook field.
		assertTrue(AppRun.until(() -> MelvofenSettings.INSTANCE.getPbTime(home) > 0));
		Object phoneBook = AppRun.stored("users", MyProfile.INSTANCE.getUserId(), "phoneBook");
		assertTrue(String.valueOf(phoneBook), phoneBook.toString().contains("010-2000-3000") && phoneBook.toString().contains("+82 10 4000 5000"));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		MelvofenLanuncher home = AppRun.launcher().get();
		// Each row gives the button id, the activity class it must start, and the LOGIN_ACTION
		// extra it must carry, where null means no extra; the message button uses FRIEND, like the
		// friends button.
		Object[][] buttons = { { R.id.btn_battery, BatteryUtilActivity.class, null }, { R.id.btn_more, MelvofenMoreActivity.class, null },
				{ R.id.btn_spot, SpotActivity.class, null }, { R.id.rl_multi_guide, MultiGuideActivity.class, null },
				{ R.id.btn_friend, MelvofenLoginActivity.class, LogInMgr.LoginAction.FRIEND },
				{ R.id.btn_message, MelvofenLoginActivity.class, LogInMgr.LoginAction.FRIEND },
				{ R.id.btn_newsfeed, MelvofenLoginActivity.class, LogInMgr.LoginAction.NEWSFEED },
				{ R.id.btn_spot_add, MelvofenLoginActivity.class, LogInMgr.LoginAction.ADD_SPOT },
				{ R.id.btn_muti_device, MelvofenLoginActivity.class, LogInMgr.LoginAction.MULTI_DEVICE } };
		for (Object[] button : buttons) {
			home.findViewById((Integer) button[0]).performClick();
			// getNextStartedActivity hands out started intents one at a time, so each click is
			// matched with its own intent, in row order.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
			assertEquals(button[2], started.getSerializableExtra(LogInMgr.LOGIN_ACTION));
		}
	}
}
