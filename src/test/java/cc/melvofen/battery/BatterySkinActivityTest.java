/*
 * Tests the skin screen, reached by real navigation. setUp turns battery notifications on, opens
 * the main screen, and clicks through to BatteryUtilActivity, built from the intent the click
 * started. A click on the picture row then leads to the skin activity, built from the for-result
 * intent. make() creates a skin by handing back a gallery photo and stepping through the crop. The
 * tests then follow the selected path setting, the thumbnails, the files on disk, the widget
 * update broadcasts and the notification.
 */
package cc.melvofen.battery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import cc.melvofen.AppRun;
import cc.melvofen.R;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.widget.MelvofenDeviceWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Battery skins made, selected and deleted on the skin screen reached from the battery screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatterySkinActivityTest {
	/**
	 * Id of the notification looked up through AppRun.posted after a skin is selected.
	 */
	private static final int INDICATOR_ID = 74342341;
	private Application mApp;
	private Activity mSkins;
	private ViewGroup mThumbs;

	@Before
	public void setUp() throws Exception {
		mApp = AppRun.host();
		// Battery notifications are turned on before the main screen opens, so a notification
		// exists for the check after a skin is selected.
		MelvofenSettings.INSTANCE.setBatteryNoti(mApp, true);
		Activity main = AppRun.main();
		AppRun.battery(57, false);
		main.findViewById(R.id.btn_battery).performClick();
		Activity battery = Robolectric.buildActivity(BatteryUtilActivity.class, AppRun.started(main, BatteryUtilActivity.class)).setup().get();
		battery.findViewById(R.id.rl_battery_picture).performClick();
		mSkins = Robolectric.buildActivity(BatterySkinActivity.class, shadowOf(battery).getNextStartedActivityForResult().intent).setup().get();
		mThumbs = (ViewGroup) mSkins.findViewById(R.id.ll_thumb_container);
	}

	@Test
	public void madeSkinsAreSelectedAndDeletedAndTheServiceRedrawsWithThem() throws Exception {
		// The starting count includes any thumbnails the screen showed when it opened; each new
		// skin adds one.
		int before = mThumbs.getChildCount();
		final String first = make();
		String second = make();
		assertEquals(before + 2, mThumbs.getChildCount());
		// A newly made skin becomes the selected one, and two makes give two different paths.
		assertEquals(second, MelvofenSettings.INSTANCE.getBatteryImageFilePath(mApp));
		assertNotEquals(first, second);

		// Old broadcasts and notifications are cleared first, so widgetsRedrawn and posted see
		// only what this selection caused.
		shadowOf(mApp).clearBroadcastIntents();
		((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		mThumbs.findViewWithTag(first).performClick();
		assertEquals(first, MelvofenSettings.INSTANCE.getBatteryImageFilePath(mApp));
		assertTrue(AppRun.until(this::widgetsRedrawn));
		assertNotNull(AppRun.posted(INDICATOR_ID));

		shadowOf(mApp).clearBroadcastIntents();
		// The delete button switches to delete mode; a click on the thumbnail then asks for
		// confirmation, and the positive button removes the skin.
		mSkins.findViewById(R.id.ib_thumb_delete).performClick();
		mThumbs.findViewWithTag(first).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The file may vanish asynchronously, so the check waits first and then asserts on its
		// own.
		AppRun.until(() -> !new File(first).exists());
		assertFalse(new File(first).exists());
		assertEquals(before + 1, mThumbs.getChildCount());
		// Deleting the selected skin resets the selection to an empty path.
		assertEquals("", MelvofenSettings.INSTANCE.getBatteryImageFilePath(mApp));
		assertTrue(AppRun.until(this::widgetsRedrawn));

		// A second click leaves delete mode; finishing must hand SKIN_UPDATE true back to the
		// battery screen.
		mSkins.findViewById(R.id.ib_thumb_delete).performClick();
		mSkins.finish();
		assertTrue(shadowOf(mSkins).getResultIntent().getBooleanExtra(BatterySkinActivity.SKIN_UPDATE, false));
	}

	@Test
	public void aSkinWhoseFileIsGoneIsLeftOutWhenTheScreenOpens() throws Exception {
		String first = make();
		// The second skin's file is removed behind the screen's back. mThumbs already shows both
		// skins, so the reopened screen must list one fewer, and the first must still be there.
		assertTrue(new File(make()).delete());
		Activity again = Robolectric.buildActivity(BatterySkinActivity.class, mSkins.getIntent()).setup().get();
		ViewGroup thumbs = (ViewGroup) again.findViewById(R.id.ll_thumb_container);
		assertEquals(mThumbs.getChildCount() - 1, thumbs.getChildCount());
		assertNotNull(thumbs.findViewWithTag(first));
	}

	/** Picks a gallery photo and goes through the three crop steps; the path of the new skin. */
	private String make() throws Exception {
		// The old path is kept, so the wait below can see when the new skin becomes the selected
		// one.
		final String before = MelvofenSettings.INSTANCE.getBatteryImageFilePath(mApp);
		// The first next click opens the picker for a result, and receiveResult hands back the
		// photo's file uri.
		mSkins.findViewById(R.id.btn_next).performClick();
		Intent pick = shadowOf(mSkins).getNextStartedActivityForResult().intent;
		shadowOf(mSkins).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		// Three more next clicks walk through the three crop steps.
		for (int step = 0; step < 3; step++) {
			mSkins.findViewById(R.id.btn_next).performClick();
		}
		AppRun.until(() -> !before.equals(MelvofenSettings.INSTANCE.getBatteryImageFilePath(mApp)));
		String path = MelvofenSettings.INSTANCE.getBatteryImageFilePath(mApp);
		assertTrue(new File(path).exists());
		return path;
	}

	private boolean widgetsRedrawn() {
		// Any broadcast carrying the widget's battery-image action since the last clear counts as
		// a redraw.
		for (Intent sent : shadowOf(mApp).getBroadcastIntents()) {
			if (MelvofenDeviceWidget.ACTION_UPDATE_BATTERY_IMAGE.equals(sent.getAction())) {
				return true;
			}
		}
		return false;
	}

	private File photo() throws Exception {
		// A 300×200 solid blue PNG in the files directory; every call writes over the same file.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File file = new File(mApp.getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
