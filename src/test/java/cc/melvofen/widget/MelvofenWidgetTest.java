/*
 * Exercises the app's home-screen widget providers under Robolectric with native graphics. Widgets
 * are created in ShadowAppWidgetManager, set up through their configure activities, and then read
 * back from the views that shadow holds. Battery levels come in through AppRun.battery. Friends
 * are made against AppRun's backend by signing in a second account and exchanging an invite, and
 * waiting is done with AppRun.until and settle. Every helper works on the one mWidgets shadow, so
 * any widget id they return is looked up there. The skin test uses a red-and-green gradient photo,
 * so the crop's position maps to colour and shown pixels can be checked against the crop.
 */
package cc.melvofen.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.R;
import cc.melvofen.battery.CustomBatteryMakerView;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.ProfileItem;
import cc.melvofen.sns.login.SnsMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widgets, placed and configured as a launcher does, fed by the battery broadcasts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppRun.ShadowPartialWidgetUpdates.class)
public class MelvofenWidgetTest {
	private Application mApp;
	/**
	 * The shadow of the app's widget manager; place creates widgets in it, and text, picture and
	 * refresh read each widget's current view from it.
	 */
	private ShadowAppWidgetManager mWidgets;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		AppRun.newProcess();
		mWidgets = shadowOf(AppWidgetManager.getInstance(mApp));
	}

	@Test
	public void skinWidgetsShowTheChosenPartOfTheSkinAndThePercent() throws Exception {
		// A level is set before any widget is placed, so their first battery query has an answer;
		// the later 58 is a change they must show.
		AppRun.battery(57, false);
		int w1x2 = place(MelvofenWidget_1x2.class, R.layout.widget_layout_1x2);
		int w2x1 = place(MelvofenWidget_2x1.class, R.layout.widget_layout_2x1);
		int w2x2 = place(MelvofenWidget_2x2.class, R.layout.widget_layout_2x2);
		// The step counts are how many crop steps each configure screen takes; configure asserts
		// it finishes after that many Next taps.
		Bitmap band1x2 = configure(SkinWidgetConfigure_1x2.class, w1x2, 2);
		Bitmap band2x1 = configure(SkinWidgetConfigure_2x1.class, w2x1, 2);
		Bitmap square = configure(SkinWidgetConfigure_2x2.class, w2x2, 1);

		// Without dropping the kept info, the providers would hold the object BatteryControl
		// already changed, unlike fresh providers on a device.
		newProviders();
		AppRun.battery(58, false);
		for (int id : new int[] { w1x2, w2x1, w2x2 }) {
			assertEquals("58%", text(id, R.id.tv_percent));
		}
		Bitmap shown = picture(w1x2, R.id.iv_widget_battery);
		// Tolerance 4 applies per channel to red and green only; in the 400-pixel photo one
		// channel step spans about 1.6 pixels (399 / 255), so 4 allows a shift of roughly six
		// photo pixels before any scaling.
		assertSame(band1x2.getPixel(0, band1x2.getHeight() / 2), shown.getPixel(0, shown.getHeight() / 2), 4);
		shown = picture(w2x1, R.id.iv_widget_battery);
		assertSame(band2x1.getPixel(band2x1.getWidth() / 2, 0), shown.getPixel(shown.getWidth() / 2, 0), 4);
		shown = picture(w2x2, R.id.iv_widget_picture);
		// the round picture is laid under a faint dark tint
		assertSame(square.getPixel(square.getWidth() / 2, square.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), 16);
	}

	@Test
	public void friendWidgetShowsTheFriendsBatteryAndRefreshesOncePerMinute() throws Exception {
		assertTrue(AppRun.signIn("kakao", "22001", "User 22001"));
		// A friend without the battery item, whom the 4x1 configure list must leave out;
		// friendWidget asserts the list holds only one row.
		befriend("22003", 30, false);
		final int id = friendWidget(befriend("22002", 64, true));
		assertEquals("64%", text(id, R.id.tv_percent));

		// the friend's phone reports again; a refresh brings it, with the friend's name
		AppRun.signInElsewhere(mApp, "22002", "User 22002", "phone-22002", 70);
		refresh(id);
		assertTrue(AppRun.until(() -> "70%".equals(text(id, R.id.tv_percent))));
		assertEquals("User 22002", text(id, R.id.tv_user_name));
		// A refresh that brought new data leaves no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());

		// A second refresh straight after, within the minute, must end in the latest-refresh
		// toast.
		refresh(id);
		String latest = mApp.getString(R.string.toast_latest_refresh);
		assertTrue(AppRun.until(() -> latest.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aRefreshTheServerRefusesMayBeRetriedAtOnce() throws Exception {
		assertTrue(AppRun.signIn("kakao", "22005", "User 22005"));
		final int id = friendWidget(befriend("22004", 64, true));
		// After log-out the refresh is refused; once the refresh button is visible again, an
		// immediate retry must show no toast, so a refused refresh does not start the one-minute
		// wait.
		SnsMgr.INSTANCE.logOut(mApp);
		refresh(id);
		AppRun.until(() -> mWidgets.getViewFor(id).findViewById(R.id.ib_refresh).getVisibility() == View.VISIBLE);
		refresh(id);
		AppRun.settle(0);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Another account, on its phone at that battery level, with the battery item bought or not, asks
	 * the signed-in user to be friends, who accepts; its user id.
	 */
	private String befriend(String kakaoId, int battery, boolean itemUse) throws Exception {
		JSONObject other = AppRun.signInElsewhere(mApp, kakaoId, "User " + kakaoId, "phone-" + kakaoId, battery);
		String otherId = other.getString("user_id");
		// Set straight in the backend's store, since the 4x1 configure list offers only friends
		// with the item.
		AppRun.backend().store().setItemUse(otherId, itemUse);
		String me = MyProfile.INSTANCE.getUserId();
		boolean[] done = new boolean[2];
		// The invite goes out under the other account's access token; done[0] turns true when its
		// callback reports success and is passed as asUser's last argument.
		AppRun.asUser(other.getString("access_token"), () -> EndPointMgr.INSTANCE.sendInvite(mApp, me, (ok, result, err) -> done[0] = ok), () -> done[0]);
		// Accepting runs as the signed-in user, so it needs the invite sent above to exist
		// already.
		EndPointMgr.INSTANCE.acceptFriend(mApp, otherId, (ok, result, err) -> done[1] = ok);
		assertTrue(AppRun.until(() -> done[1]));
		return otherId;
	}

	/**
	 * A 4x1 widget placed, its configure screen offering the friends with the battery item (only
	 * that one here); the friend picked. Returns the widget id.
	 */
	private int friendWidget(String friendId) throws Exception {
		int id = place(MelvofenWidget_4x1.class, R.layout.widget_layout_4x1);
		Activity config = Robolectric.buildActivity(WidgetConfigure_4x1.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		ListView friends = (ListView) config.findViewById(R.id.lv_friend_list);
		// The list fills later, so it is polled before its size is checked.
		assertTrue(AppRun.until(() -> friends.getAdapter().getCount() > 0));
		assertEquals(1, friends.getAdapter().getCount());
		assertEquals(friendId, ((ProfileItem) friends.getAdapter().getItem(0)).getUserId());
		// Picking the only row must finish the screen with RESULT_OK, which Android requires
		// before it keeps a widget that has a configure activity.
		friends.performItemClick(null, 0, 0);
		assertTrue(config.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		return id;
	}

	/** The launcher places the widget, which first asks BatteryService for the battery. */
	private int place(Class<? extends AppWidgetProvider> provider, int layout) {
		int id = mWidgets.createWidget(provider, layout);
		// 500 is given to settle so the first battery request is answered before anything reads
		// the widget.
		AppRun.settle(500);
		return id;
	}

	/** Runs the configure screen the launcher opens: a gallery photo, each crop step dragged a little. */
	private Bitmap configure(Class<? extends Activity> screen, int widgetId, int steps) throws Exception {
		Activity config = Robolectric.buildActivity(screen, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
		// Next first opens the photo picker; its result is then answered with the gradient photo
		// as a file URI.
		config.findViewById(R.id.btn_next).performClick();
		Intent pick = shadowOf(config).getNextStartedActivityForResult().intent;
		shadowOf(config).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		CustomBatteryMakerView picture = (CustomBatteryMakerView) config.findViewById(R.id.custom_battery_makerView);
		Bitmap chosen = null;
		// Each step drags the crop, keeps the crop bitmap and taps Next; only the last step's
		// bitmap is returned as what the widget should show.
		for (int step = 0; step < steps; step++) {
			drag(picture);
			chosen = picture.makeCropImage();
			config.findViewById(R.id.btn_next).performClick();
		}
		AppRun.until(config::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		// The result must carry the same widget id back, as Android's widget configure contract
		// expects.
		assertEquals(widgetId, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		return chosen;
	}

	/**
	 * Android makes a new provider object for each broadcast; Robolectric keeps one, whose battery
	 * info is then the very object BatteryControl updates, so the kept info is dropped.
	 */
	private void newProviders() {
		// Every receiver for the charge-update action is checked, but only MelvofenDeviceWidget
		// instances hold mBatteryInfo.
		for (BroadcastReceiver receiver : shadowOf(mApp).getReceiversForIntent(new Intent(MelvofenDeviceWidget.ACTION_BATTERY_CHARGE_UPDATE))) {
			if (receiver instanceof MelvofenDeviceWidget) {
				((MelvofenDeviceWidget) receiver).mBatteryInfo = null;
			}
		}
	}

	private void refresh(int id) {
		mWidgets.getViewFor(id).findViewById(R.id.ib_refresh).performClick();
		// Idling the main looper runs the work the click posted before the caller reads the view.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id, int view) {
		return ((TextView) mWidgets.getViewFor(id).findViewById(view)).getText().toString();
	}

	private Bitmap picture(int id, int view) {
		return ((BitmapDrawable) ((ImageView) mWidgets.getViewFor(id).findViewById(view)).getDrawable()).getBitmap();
	}

	/** A 400x400 photo whose red grows to the right and green downwards. */
	private File photo() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 400; y++) {
				// x * 255 / 399 maps 0..399 onto 0..255 with both ends exact: x = 0 gives 0, x =
				// 399 gives 255, and x = 200 gives 127 by integer division.
				bitmap.setPixel(x, y, Color.rgb(x * 255 / 399, y * 255 / 399, 0));
			}
		}
		File file = new File(mApp.getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality value, so the file keeps the exact gradient.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void drag(View view) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// All three events share the down time, with event times 0, 50 and 100 ms after it, ending
		// 40 px right of and below the centre.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + 40, y + 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + 40, y + 40, 0));
	}

	/**
	 * Only red and green are compared, the two channels the test photo varies; blue and alpha are
	 * ignored, and the message shows both colours in hex.
	 */
	private static void assertSame(int expected, int actual, int tolerance) {
		String message = Integer.toHexString(expected) + " / " + Integer.toHexString(actual);
		assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance);
		assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance);
	}
}
