/*
 * Sends GCM messages through the app's broadcast receiver and the intent service it starts, then
 * inspects the notification that results. push broadcasts the RECEIVE intent and drains the main
 * looper so the receiver runs. It then skips other started services until it finds
 * GcmIntentService, runs that service's handleIntent, and returns the notification posted under
 * the given id, or null when none is posted. Each test starts after the app is hosted and
 * AppRun.newProcess is called.
 */
package cc.melvofen.push;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import cc.melvofen.AppRun;
import cc.melvofen.LogInMgr;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.spot.SpotDetailActivity;
import cc.melvofen.spot.SpotNewAcitivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GCM registration at start, and each pushed message as a notification that opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
	/**
	 * Ids under which AppRun.notification reads back the notification for general messages and for
	 * admin messages.
	 */
	private static final int GENERAL_ID = 623456;
	private static final int ADMIN_ID = 623457;
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		AppRun.newProcess();
	}

	@Test
	public void startRegistersOnlyWithAnIdTheRunProvides() {
		// With no gcm.regid property set, starting the main screen leaves the registration id
		// empty.
		AppRun.main();
		assertEquals("", PushMgr.INSTANCE.getRegId());

		// The property is set only around the main-screen start and cleared in finally so no later
		// test sees it. The id obtained here must then survive a second PushMgr.init.
		System.setProperty("gcm.regid", "reg-21");
		try {
			Robolectric.buildActivity(SpotNewAcitivity.class).setup();
			AppRun.until(() -> "reg-21".equals(PushMgr.INSTANCE.getRegId()));
		} finally {
			System.clearProperty("gcm.regid");
		}
		assertEquals("reg-21", PushMgr.INSTANCE.getRegId());
		PushMgr.INSTANCE.init(mApp);
		assertEquals("reg-21", PushMgr.INSTANCE.getRegId());
	}

	@Test
	public void eachMessageTypeBecomesItsNotification() {
		// Each row holds the message id, its args (a JSON array, or plain text for DIRECT), the
		// boolean extra the opening intent must carry, and the expected title and text. For
		// example, YO with ["Ann","hi"] takes its title from the first arg and its text from the
		// second.
		String[][] messages = {
				{ "PUSH_MSG_REQUEST_FRIEND", "[\"Ann\"]", "push_friend_request", "Friend request", "Ann sent you a friend request." },
				{ "PUSH_MSG_FRIEND", "[\"Ann\"]", "push_friend_msg", "New friend", "You and Ann are now friends." },
				{ "PUSH_MSG_JOIN_FRIEND", "[\"Ann\"]", "push_join_msg", "Melvofen", "Your friend Ann joined Melvofen." },
				{ "PUSH_MSG_YO", "[\"Ann\",\"hi\"]", "push_yo_msg", "Ann", "hi" },
				{ "PUSH_MSG_DIRECT", "Open today", "push_msg_direct", "Melvofen", "Open today" },
				{ "PUSH_MSG_SPOT_COMMENT", "[\"Ann\",\"Cafe\",\"s9\"]", "push_spot_comment", "Melvofen", "Ann commented on Cafe." },
				{ "PUSH_MSG_NEW_SUB_DEVICE", "[\"Ann\"]", "push_msg_new_sub_device", "Melvofen", "A new device was added to Ann's account." },
				{ "PUSH_MSG_TO_MAIN_DEVICE", "[\"Ann\"]", "push_muit_battery_noti", "Melvofen", "Check the battery of Ann's device." },
				{ "PUSH_MSG_USE_ITEM", "[\"Ann\"]", "push_share_battery", "Melvofen", "Ann shared battery with you." } };
		for (String[] message : messages) {
			Notification notification = push(general(message[0], message[1]), GENERAL_ID);
			assertEquals(message[3], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(message[4], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// The content intent must open SpotNewAcitivity with the row's flag set to true; the
			// assertion message names the failing message id.
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(SpotNewAcitivity.class.getName(), open.getComponent().getClassName());
			assertTrue(message[0], open.getBooleanExtra(message[2], false));
		}
		// Admin messages have no msg_id; their text travels in the mgs_str extra, and they post
		// under ADMIN_ID.
		Notification admin = push(new Intent().putExtra("msg_type", "admin").putExtra("mgs_str", "Maintenance at 2am"), ADMIN_ID);
		assertEquals("Maintenance at 2am", admin.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void theMainScreenOpensWhatTheMessageIsAbout() {
		// The third arg of a spot comment is the spot id, so opening the main screen with this
		// intent goes on to SpotDetailActivity for "s9".
		Intent comment = shadowOf(push(general("PUSH_MSG_SPOT_COMMENT", "[\"Ann\",\"Cafe\",\"s9\"]"), GENERAL_ID).contentIntent).getSavedIntent();
		ActivityController<SpotNewAcitivity> main = Robolectric.buildActivity(SpotNewAcitivity.class, comment).setup();
		Intent detail = AppRun.started(main.get(), SpotDetailActivity.class);
		assertEquals("s9", detail.getStringExtra("spot_id"));

		// A friend-request notification leads to the login screen with the FRIEND action rather
		// than straight to a friend list.
		Intent request = shadowOf(push(general("PUSH_MSG_REQUEST_FRIEND", "[\"Ann\"]"), GENERAL_ID).contentIntent).getSavedIntent();
		main = Robolectric.buildActivity(SpotNewAcitivity.class, request).setup();
		Intent login = AppRun.started(main.get(), MelvofenLoginActivity.class);
		assertEquals(LogInMgr.LoginAction.FRIEND, login.getSerializableExtra(LogInMgr.LOGIN_ACTION));
	}

	@Test
	public void friendAlertsOffDropsGeneralMessagesOnly() {
		// With friend alerts off, general messages post nothing, while admin messages still do.
		MelvofenSettings.INSTANCE.setFriendAlertNoti(mApp, false);
		assertNull(push(general("PUSH_MSG_FRIEND", "[\"Ann\"]"), GENERAL_ID));
		assertTrue(push(new Intent().putExtra("msg_type", "admin").putExtra("mgs_str", "Hello"), ADMIN_ID) != null);
	}

	private static Intent general(String id, String args) {
		return new Intent().putExtra("msg_type", "general").putExtra("msg_id", id).putExtra("msg_args", args);
	}

	/** GCM delivers the message to the app's receiver; the system then runs the service it starts. */
	private Notification push(Intent message, int id) {
		// The RECEIVE action together with the package category is what routes the broadcast to
		// the app's GCM receiver.
		mApp.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(mApp.getPackageName()));
		// Broadcasts are delivered on the main looper, so it is idled before looking for the
		// service the receiver started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Other services may have been started as well; they are discarded. If GcmIntentService
		// was never started, getNextStartedService returns null and the loop stops on a
		// NullPointerException.
		do {
			started = shadowOf(mApp).getNextStartedService();
		} while (!GcmIntentService.class.getName().equals(started.getComponent().getClassName()));
		// handleIntent runs the service's work synchronously on the test thread, so the
		// notification exists when this returns.
		Robolectric.buildIntentService(GcmIntentService.class, started).handleIntent();
		return AppRun.notification(id);
	}
}
