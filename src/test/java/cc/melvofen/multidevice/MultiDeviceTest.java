/*
 * Robolectric tests for MultiDeviceActivity and the launcher header's device views. The main test
 * registers two other devices of one account and signs this phone in through the multi-device
 * button. It then uses the list to change the indicator choice in edit mode, switch the main
 * device, rename a device, set its photo and delete it. After each step it checks AppRun's stored
 * "devices" records, and after each result is handed back with receiveResult, the header. The
 * device helper finds rows by battery level and tap finds them by device id, so the tests never
 * depend on list order.
 */
package cc.melvofen.multidevice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.AppRun;
import cc.melvofen.MelvofenLanuncher;
import cc.melvofen.MyDeviceInfo;
import cc.melvofen.R;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One account on three phones, managed from the home screen's multi-device button. */
@RunWith(RobolectricTestRunner.class)
public class MultiDeviceTest {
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
	public void listSetMainRenamePhotoDeleteAndIndicators() throws Exception {
		mHome = AppRun.launcher();
		// Two other devices of the multi-me account, "tablet" at 42% and "watch" at 77%, are
		// registered before this phone signs in.
		AppRun.signInElsewhere(mHome.get(), "multi-me", "Max", "tablet", 42);
		AppRun.signInElsewhere(mHome.get(), "multi-me", "Max", "watch", 77);

		mHome.get().findViewById(R.id.btn_muti_device).performClick();
		// The launcher is paused for the sign-in screen the button leads to and resumed after it.
		mHome.pause();
		AppRun.signIn(mHome.get(), "facebook", "multi-me", "Max");
		mHome.resume();
		// a sub phone's first sign-in also turns the battery indicator on
		assertTrue(MelvofenSettings.INSTANCE.isBatteryNoti(mHome.get()));
		// the header's multi view shows the other phones' battery
		View header = mHome.get().findViewById(R.id.header_view).findViewById(R.id.inc_muti_two);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("42%", ((TextView) header.findViewById(R.id.tv_percent_1)).getText().toString());
		assertEquals("77%", ((TextView) header.findViewById(R.id.tv_percent_2)).getText().toString());

		// After the sign-in, the multi-device screen is the next activity.
		MultiDeviceActivity multi = AppRun.next(mHome.get(), MultiDeviceActivity.class);
		// the list shows the devices kept here while the server's list is on its way
		AppRun.settle(0);
		ListView list = multi.findViewById(R.id.lv_multi_device_list);
		// Three rows: the tablet, the watch and this phone.
		assertEquals(3, list.getAdapter().getCount());
		String tablet = device(list, 42).deviceId;
		String watch = device(list, 77).deviceId;
		String mine = device(list, -1).deviceId;

		// indicators: both other phones at first; tapping the tablet in edit mode leaves the watch
		assertEquals(tablet, MelvofenSettings.INSTANCE.getMultiDeiviceIndi(multi, 0));
		multi.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
		// In edit mode, a tap on the tablet drops it: slot 0 moves to the watch and slot 1 becomes
		// EMPTY.
		tap(list, tablet);
		multi.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
		assertEquals(watch, MelvofenSettings.INSTANCE.getMultiDeiviceIndi(multi, 0));
		assertEquals(DeviceIndiMgr.EMPTY, MelvofenSettings.INSTANCE.getMultiDeiviceIndi(multi, 1));
		View indicator = multi.findViewById(R.id.inc_multi_two_noti_setting);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		// The preview shows the watch's 77% in its second column.
		assertEquals("77%", ((TextView) indicator.findViewById(R.id.tv_percent_2)).getText().toString());

		tap(list, mine);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_main).performClick();
		// Copy for the lambdas, because list is assigned again later.
		final ListView shown = list;
		assertTrue(AppRun.until(() -> device(shown, -1) != null && device(shown, -1).isMainDevice()));
		// The stored level 0 marks this phone as the main device.
		assertEquals(0, AppRun.stored("devices", mine, "level"));

		tap(list, tablet);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_name).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.et_new_name)).setText(" ");
		name.findViewById(R.id.btn_ok).performClick();
		assertEquals(multi.getString(R.string.profie_modify_nickname_min_noti), ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.et_new_name)).setText("Tablet");
		name.findViewById(R.id.btn_ok).performClick();
		// Copy for the lambda, because multi is assigned again later.
		final MultiDeviceActivity renamed = multi;
		assertTrue(AppRun.until(() -> AppRun.texts(renamed).contains("Tablet")));
		assertEquals("Tablet", AppRun.stored("devices", tablet, "nickName"));

		tap(list, tablet);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_image).performClick();
		// Starts the pick-and-crop flow and writes a picture at the crop temp path before the crop
		// result arrives.
		Intent crop = AppRun.pickAndCrop(multi);
		AppRun.picture(FileUtils.getCropTempImagePath(multi));
		shadowOf(multi).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// the home screen's header reads the devices the app keeps, refreshed apart from this list
		AppRun.until(() -> device(shown, 42) != null && device(shown, 42).tnumbUrl != null && MyProfile.INSTANCE.getAllDeviceInfo().size() == 3);
		String url = (String) AppRun.stored("devices", tablet, "thumbnailUrl");
		assertNotNull(url);
		// The listed thumbnail is the URL stored for the tablet.
		assertEquals(url, device(list, 42).tnumbUrl);

		// back home: the header shows the renamed tablet
		multi.finish();
		// The launcher receives the result, and the header then shows the new name.
		shadowOf(mHome.get()).receiveResult(new Intent(mHome.get(), MultiDeviceActivity.class), shadowOf(multi).getResultCode(), null);
		assertEquals("Tablet", ((TextView) header.findViewById(R.id.tv_device_1)).getText().toString());

		// again from the home button, now signed in: delete the tablet (now a sub phone)
		mHome.get().findViewById(R.id.btn_muti_device).performClick();
		multi = AppRun.next(mHome.get(), MultiDeviceActivity.class);
		AppRun.settle(0);
		list = multi.findViewById(R.id.lv_multi_device_list);
		tap(list, mine);
		// There is no delete button for this phone, which is now the main device.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_delete).getVisibility());
		tap(list, tablet);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		final ListView left = list;
		// Both the list and MyProfile drop to two devices.
		assertTrue(AppRun.until(() -> left.getAdapter().getCount() == 2 && MyProfile.INSTANCE.getAllDeviceInfo().size() == 2));
		assertFalse(((Map<?, ?>) AppRun.stored("devices")).containsKey(tablet));
		multi.finish();
		shadowOf(mHome.get()).receiveResult(new Intent(mHome.get(), MultiDeviceActivity.class), shadowOf(multi).getResultCode(), null);
		// With one other device left, the header switches to the single-column view showing the
		// watch's 77%.
		View one = mHome.get().findViewById(R.id.header_view).findViewById(R.id.inc_muti_one);
		assertEquals(View.VISIBLE, one.getVisibility());
		assertEquals("77%", ((TextView) one.findViewById(R.id.tv_percent_1)).getText().toString());
	}

	@Test
	public void headerGuideShowsOnceThenTheSingleView() throws Exception {
		mHome = AppRun.launcher();
		View header = mHome.get().findViewById(R.id.header_view);
		View guide = header.findViewById(R.id.rl_multi_guide);
		// The guide shows on a fresh launch; after returning from the guide screen, the single
		// view replaces the multi view.
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		MultiGuideActivity shown = AppRun.next(mHome.get(), MultiGuideActivity.class);
		shown.finish();
		shadowOf(mHome.get()).receiveResult(new Intent(mHome.get(), MultiGuideActivity.class), shadowOf(shown).getResultCode(), null);
		assertEquals(View.VISIBLE, header.findViewById(R.id.single_view).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.multi_view).getVisibility());
	}

	/** The listed device with that battery level (-1: this phone, whose level isn't known here). */
	private static DeviceItem device(ListView list, int battery) {
		// Linear scan that returns null when no row matches, a case the until lambdas test for.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			DeviceItem item = (DeviceItem) list.getAdapter().getItem(i);
			// A negative level matches this phone by comparing uuids with MyDeviceInfo for the
			// list's context.
			if (battery < 0 ? item.uuid.equals(new MyDeviceInfo(list.getContext()).uuid) : item.battery == battery) {
				return item;
			}
		}
		return null;
	}

	private static void tap(ListView list, String deviceId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((DeviceItem) list.getAdapter().getItem(i)).deviceId.equals(deviceId)) {
				// Clicks the row with both position and id set to its index.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Fails with the id if no row has it.
		throw new AssertionError("no device " + deviceId);
	}
}
