/*
 * Tracks which of this user's other devices appear next to the current device's battery level, and
 * draws them both in an in-app preview and in an ongoing system notification. Two setting slots
 * are read into an ordered list of at most MAX_DEVICE_COUNT device ids. An empty slot falls back
 * to the first other device not yet listed. The list size picks the layout: one, two or three
 * entries, with the current device always first. The four-argument init must run before
 * updateNotiView or deleteDevice, because it finds the views and stores the battery service
 * connector; startIndiNoti uses only the lighter init.
 */
package cc.melvofen.multidevice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.battery.BatteryServiceConnector;
import cc.melvofen.battery.RemainTime;
import cc.melvofen.data.MelvofenIndicator;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;
import cc.melvofen.widget.WidgetBatteryImage;

import com.google.api.client.util.Strings;

import java.util.LinkedList;
import java.util.List;

public class DeviceIndiMgr {
	/**
	 * Fixed notification id shared by notify and cancel, so each new notification replaces the
	 * previous one and stopIndiNoti removes it.
	 */
	private static final int BATTERY_NOTY_ID = 74342341;
	/**
	 * Marker written into a slot; loadNotiSetting skips it without auto-picking a device, unlike a
	 * null or empty slot value, which triggers the fallback pick.
	 */
	public static final String EMPTY = "empty";

	/**
	 * Capacity of mViewIndicator, so with the current device shown first a layout holds one to
	 * three entries.
	 */
	public static final int MAX_DEVICE_COUNT = 2;
	public static final int[] sDeviceIconBg = new int[] { R.drawable.multi_device_icon_bg_1, R.drawable.multi_device_icon_bg_2, R.drawable.multi_device_icon_bg_3,
			R.drawable.multi_device_icon_bg_4, R.drawable.multi_device_icon_bg_5, R.drawable.multi_device_icon_bg_6, R.drawable.multi_device_icon_bg_7,
			R.drawable.multi_device_icon_bg_8, R.drawable.multi_device_icon_bg_9, R.drawable.multi_device_icon_bg_10 };

	/**
	 * GUIDE hides the rl_icon view inside each of the three containers during init; VIEW leaves
	 * them as laid out.
	 */
	public static enum IndiMode {
		VIEW, GUIDE
	};

	final IndiMode mMode;

	/**
	 * Device ids in insertion order, oldest at the head; index 0 maps to the second on-screen
	 * position and setting slot 0, and index 1 maps to the third position and slot 1.
	 */
	private LinkedList<String> mViewIndicator = new LinkedList<String>();
	/**
	 * This device's battery percent, always drawn in the first position; seeded from the profile
	 * in init and replaced by setCurrentPercent.
	 */
	private int mCurrentPercent;
	/**
	 * Assigned only by the four-argument init, yet updateNotiView and deleteDevice call it, so
	 * those need that init first.
	 */
	private BatteryServiceConnector mBatteryService;

	private TextView mTvNotiDeviceTwo1;
	private TextView mTvNotiDeviceTwo2;
	private TextView mTvPercentDeviceTwo1;
	private TextView mTvPercentDeviceTwo2;

	private ImageView mIvNotiDeviceTwo1;
	private ImageView mIvNotiDeviceTwo2;

	private TextView mTvNotiDeviceThree1;
	private TextView mTvNotiDeviceThree2;
	private TextView mTvNotiDeviceThree3;
	private TextView mTvPercentDeviceThree1;
	private TextView mTvPercentDeviceThree2;
	private TextView mTvPercentDeviceThree3;

	private ImageView mIvNotiDeviceThree1;
	private ImageView mIvNotiDeviceThree2;
	private ImageView mIvNotiDeviceThree3;

	private TextView mTvSinglePercent;
	private TextView mTvSingleDevice;
	private ImageView mIvSingleDevice;

	/**
	 * Root view searched for the single, two-device and three-device containers; updateNotiView
	 * shows exactly one of them and makes the other two invisible.
	 */
	private View mContainer;
	private View mSingleContainer;
	private View mMultiTwoContainer;
	private View mMultiThreeContainer;

	MyDeviceInfo mMyDevice;
	BatteryInfo mBatteryInfo;

	public DeviceIndiMgr(IndiMode mode) {
		mMode = mode;
	}

	/**
	 * Slot 0 must load before slot 1, because slot 1's fallback skips ids already added by slot 0
	 * and so picks a different device.
	 */
	public void loadSetting(Context context, MyDeviceInfo myDevice) {
		loadNotiSetting(context, myDevice, 0);
		loadNotiSetting(context, myDevice, 1);
	}

	public void init(Context context, BatteryServiceConnector serviceConnector, MyDeviceInfo myDevice, View container) {
		mMyDevice = myDevice;
		mContainer = container;
		mMultiTwoContainer = mContainer.findViewById(R.id.inc_multi_two_noti_setting);
		mMultiThreeContainer = mContainer.findViewById(R.id.inc_multi_three_noti_setting);
		mSingleContainer = mContainer.findViewById(R.id.inc_single_noti_setting);

		// Clearing first keeps a repeated init from stacking ids, which would otherwise push
		// earlier choices out through the eviction in addIndicatorDevice.
		mViewIndicator.clear();
		mCurrentPercent = MyProfile.INSTANCE.getLocalBatteryPercent();
		mBatteryService = serviceConnector;

		if (mMode == IndiMode.GUIDE) {
			mMultiThreeContainer.findViewById(R.id.rl_icon).setVisibility(View.GONE);
			mMultiTwoContainer.findViewById(R.id.rl_icon).setVisibility(View.GONE);
			mSingleContainer.findViewById(R.id.rl_icon).setVisibility(View.GONE);
		}
		// Loading happens before the views are resolved, but nothing is drawn until updateNotiView
		// below.
		loadSetting(context, myDevice);

		mTvNotiDeviceTwo1 = (TextView) mMultiTwoContainer.findViewById(R.id.tv_device_1);
		mTvNotiDeviceTwo2 = (TextView) mMultiTwoContainer.findViewById(R.id.tv_device_2);
		mTvPercentDeviceTwo1 = (TextView) mMultiTwoContainer.findViewById(R.id.tv_percent_1);
		mTvPercentDeviceTwo2 = (TextView) mMultiTwoContainer.findViewById(R.id.tv_percent_2);
		mIvNotiDeviceTwo1 = (ImageView) mMultiTwoContainer.findViewById(R.id.iv_noti_device_1);
		mIvNotiDeviceTwo2 = (ImageView) mMultiTwoContainer.findViewById(R.id.iv_noti_device_2);

		mTvNotiDeviceThree1 = (TextView) mMultiThreeContainer.findViewById(R.id.tv_device_1);
		mTvNotiDeviceThree2 = (TextView) mMultiThreeContainer.findViewById(R.id.tv_device_2);
		mTvNotiDeviceThree3 = (TextView) mMultiThreeContainer.findViewById(R.id.tv_device_3);
		mTvPercentDeviceThree1 = (TextView) mMultiThreeContainer.findViewById(R.id.tv_percent_1);
		mTvPercentDeviceThree2 = (TextView) mMultiThreeContainer.findViewById(R.id.tv_percent_2);
		mTvPercentDeviceThree3 = (TextView) mMultiThreeContainer.findViewById(R.id.tv_percent_3);
		mIvNotiDeviceThree1 = (ImageView) mMultiThreeContainer.findViewById(R.id.iv_noti_device_1);
		mIvNotiDeviceThree2 = (ImageView) mMultiThreeContainer.findViewById(R.id.iv_noti_device_2);
		mIvNotiDeviceThree3 = (ImageView) mMultiThreeContainer.findViewById(R.id.iv_noti_device_3);

		mTvSinglePercent = (TextView) mSingleContainer.findViewById(R.id.tv_percent_1);
		mTvSingleDevice = (TextView) mSingleContainer.findViewById(R.id.tv_remain);
		mIvSingleDevice = (ImageView) mSingleContainer.findViewById(R.id.iv_noti_device_1);

		// Saving straight after loading writes any auto-picked fallback devices into the slots, so
		// the next load reads them as stored choices.
		saveNotiSetting(context);
		updateNotiView(context);

	}

	/**
	 * Reloads only the id list for the notification path; it touches neither views nor the
	 * service, and a null device leaves all state unchanged.
	 */
	public void init(Context context, MyDeviceInfo myDevice) {
		if (myDevice != null) {
			mMyDevice = myDevice;
			mViewIndicator.clear();
			loadNotiSetting(context, myDevice, 0);
			loadNotiSetting(context, myDevice, 1);
		}
	}

	private boolean isEmptyNotiDeviceSetting() {
		return mViewIndicator.isEmpty();
	}

	private int getDeviceCount() {
		return mViewIndicator.size();
	}

	/**
	 * Three cases: a null or empty slot auto-picks a device, EMPTY adds nothing, and any other
	 * value is added as is. Example: both slots empty and profile devices [current, A, B]; slot 0
	 * adds A, then slot 1 skips current and A and adds B.
	 */
	public void loadNotiSetting(Context context, MyDeviceInfo myDevice, int index) {
		final String deviceId = MelvofenSettings.INSTANCE.getMultiDeiviceIndi(context, index);
		PLog.d(TaskLog.MULTY_DEVICE, "loadNotiSetting : " + deviceId + " index : " + index);

		if (Strings.isNullOrEmpty(deviceId)) {
			// Nothing saved for this slot: pick the first other device not yet shown
			final List<DeviceItem> devices = MyProfile.INSTANCE.getAllDeviceInfo();
			for (DeviceItem item : devices) {
				// Skips the device this code runs on, since it is always drawn first, and any id
				// already listed.
				if (item.isCurrentDevice(myDevice) || mViewIndicator.contains(item.deviceId)) {
					continue;
				} else {
					// The item is known not to be listed here, so the toggle always adds it.
					settingViewIndicator(item);
					// Returning after the first pick fills this one slot with at most one device.
					return;
				}
			}
		} else {
			if (!deviceId.equals(EMPTY)) {
				addIndicatorDevice(deviceId);
			}
		}
	}

	/**
	 * Toggle: a listed id is removed; otherwise it is added, which may evict the oldest entry.
	 */
	public void settingViewIndicator(DeviceItem device) {
		if (isViewIndicatorDevice(device.deviceId)) {
			removeIndicatorDevice(device.deviceId);
		} else {
			addIndicatorDevice(device.deviceId);
		}
	}

	public boolean isViewIndicatorDevice(String deviceId) {
		return mViewIndicator.contains(deviceId);
	}

	/**
	 * Keeps the size at MAX_DEVICE_COUNT or less by dropping the head before appending, e.g. [A,
	 * B] plus C gives [B, C].
	 */
	public void addIndicatorDevice(String deviceId) {
		if (mViewIndicator.size() >= MAX_DEVICE_COUNT) {
			mViewIndicator.removeFirst();
		}
		mViewIndicator.addLast(deviceId);
	}

	/**
	 * Removes by value; an id that is not listed leaves the list unchanged.
	 */
	public void removeIndicatorDevice(String deviceId) {
		if (!mViewIndicator.isEmpty()) {
			mViewIndicator.remove(deviceId);
		}
	}

	/**
	 * Writes the list into the two slots and fills unused slots with "" when the profile has at
	 * most MAX_DEVICE_COUNT devices, otherwise with EMPTY. Example: three profile devices and list
	 * [A] store A in slot 0 and EMPTY in slot 1, so the next load leaves slot 1 blank instead of
	 * auto-picking.
	 */
	public void saveNotiSetting(Context context) {
		final List<DeviceItem> devices = MyProfile.INSTANCE.getAllDeviceInfo();
		String noti2Emapty = "";
		if (devices.size() > MAX_DEVICE_COUNT) {
			noti2Emapty = EMPTY;
		}
		PLog.d(TaskLog.MULTY_DEVICE, "::: Multi saveNotiSetting noti2Emapty : [" + noti2Emapty + "] SIZE : " + devices.size() + " Indicator Size : "
				+ mViewIndicator.size());
		if (mViewIndicator.isEmpty()) {
			MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, noti2Emapty, 0);
			MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, noti2Emapty, 1);
		} else if (mViewIndicator.size() == 1) {
			MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, mViewIndicator.get(0), 0);
			MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, noti2Emapty, 1);
		} else {
			MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, mViewIndicator.get(0), 0);
			MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, mViewIndicator.get(1), 1);
		}

	}

	/**
	 * Chooses the container from the list size, draws the current device first with
	 * mCurrentPercent, and takes each listed device's battery from the profile list. Each branch
	 * uses its own bar-width dimension so the bar images fit that layout.
	 */
	public void updateNotiView(Context context) {
		final int deviceCnt = getDeviceCount();
		if (deviceCnt == 0) {
			mSingleContainer.setVisibility(View.VISIBLE);
			mMultiTwoContainer.setVisibility(View.INVISIBLE);
			mMultiThreeContainer.setVisibility(View.INVISIBLE);

			// The single layout shows only a fixed label in tv_remain here; the notification path
			// fills in the real remaining-time text.
			final int width = context.getResources().getDimensionPixelSize(R.dimen.multi_device_indi_bar_one_width);
			mTvSinglePercent.setText(mCurrentPercent + "%");
			mTvSinglePercent.setTextColor(PUtil.getBatteryColor(context, mCurrentPercent));
			mTvSingleDevice.setText(R.string.bm_bat_used_time);
			mIvSingleDevice.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(context, width, mCurrentPercent));

		} else if (deviceCnt == 1) {
			mSingleContainer.setVisibility(View.INVISIBLE);
			mMultiTwoContainer.setVisibility(View.VISIBLE);
			mMultiThreeContainer.setVisibility(View.INVISIBLE);

			final int width = context.getResources().getDimensionPixelSize(R.dimen.multi_device_indi_bar_two_width);

			// When the profile has no matching device, the nickname text is left as it was.
			DeviceItem device = MyProfile.INSTANCE.getCurrentDevice(mMyDevice);
			if (device != null) {
				mTvNotiDeviceTwo1.setText(device.getNickName());
			}
			mTvPercentDeviceTwo1.setText(mCurrentPercent + "%");
			mTvPercentDeviceTwo1.setTextColor(PUtil.getBatteryColor(context, mCurrentPercent));
			mIvNotiDeviceTwo1.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(context, width, mCurrentPercent));

			// For each listed id, the profile list is scanned for the first device with that id;
			// an id with no match leaves its position showing earlier content. Devices with null
			// or empty ids are skipped before equals is called.
			for (int index = 0; index < mViewIndicator.size(); index++) {
				List<DeviceItem> devices = MyProfile.INSTANCE.getAllDeviceInfo();
				for (DeviceItem item : devices) {
					if (Strings.isNullOrEmpty(item.deviceId) || !item.deviceId.equals(mViewIndicator.get(index))) {
						continue;
					}
					// With one listed device only index 0 can occur, so the two-device layout
					// needs no third position.
					if (index == 0) {
						mTvNotiDeviceTwo2.setText(item.getNickName());
						mTvPercentDeviceTwo2.setText(item.battery + "%");
						mTvPercentDeviceTwo2.setTextColor(PUtil.getBatteryColor(context, item.battery));
						mIvNotiDeviceTwo2.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(context, width, item.battery));
					}
					break;
				}
			}

		} else if (deviceCnt == 2) {
			mSingleContainer.setVisibility(View.INVISIBLE);
			mMultiTwoContainer.setVisibility(View.INVISIBLE);
			mMultiThreeContainer.setVisibility(View.VISIBLE);

			final int width = context.getResources().getDimensionPixelSize(R.dimen.multi_device_indi_bar_three_width);

			DeviceItem device = MyProfile.INSTANCE.getCurrentDevice(mMyDevice);
			if (device != null) {
				mTvNotiDeviceThree1.setText(device.getNickName());
			}
			mTvPercentDeviceThree1.setText(mCurrentPercent + "%");
			mTvPercentDeviceThree1.setTextColor(PUtil.getBatteryColor(context, mCurrentPercent));
			mIvNotiDeviceThree1.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(context, width, mCurrentPercent));

			for (int index = 0; index < mViewIndicator.size(); index++) {
				List<DeviceItem> devices = MyProfile.INSTANCE.getAllDeviceInfo();
				for (DeviceItem item : devices) {
					if (Strings.isNullOrEmpty(item.deviceId) || !item.deviceId.equals(mViewIndicator.get(index))) {
						continue;
					}
					if (index == 0) {
						mTvNotiDeviceThree2.setText(item.getNickName());
						mTvPercentDeviceThree2.setText(item.battery + "%");
						mTvPercentDeviceThree2.setTextColor(PUtil.getBatteryColor(context, item.battery));
						mIvNotiDeviceThree2.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(context, width, item.battery));
					} else if (index == 1) {
						mTvNotiDeviceThree3.setText(item.getNickName());
						mTvPercentDeviceThree3.setText(item.battery + "%");
						mTvPercentDeviceThree3.setTextColor(PUtil.getBatteryColor(context, item.battery));
						mIvNotiDeviceThree3.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(context, width, item.battery));
					}
					break;
				}
			}
		}
		// Runs for every list size, including none, so the service is always told the setting
		// changed after a redraw.
		mBatteryService.setUpdateSetting();
	}

	public void setCurrentPercent(int cur) {
		mCurrentPercent = cur;
	}

	/**
	 * After the process restarts the list can be empty while settings still hold choices, so a
	 * multi-device profile reloads the slots before the layout is chosen.
	 */
	public void startIndiNoti(Context context, int cur, BatteryInfo info) {
		setCurrentPercent(cur);
		mBatteryInfo = info;
		PLog.d(TaskLog.MULTY_DEVICE, "PMulti] : notification INIT");
		if (mViewIndicator.isEmpty() && MyProfile.INSTANCE.isMultiDevice()) {
			PLog.d(TaskLog.MULTY_DEVICE, "PMulti] : notification INIT");
			init(context, mMyDevice);
		}

		if (isEmptyNotiDeviceSetting()) {
			PLog.d(TaskLog.MULTY_DEVICE, "PMulti] : notification SINGLE");
			notification(context);
		} else {
			PLog.d(TaskLog.MULTY_DEVICE, "PMulti] : notification MULTI");
			notiMultiIndi(context);
		}
	}

	private void notiMultiIndi(Context context) {
		notification(context);
	}

	/**
	 * Does nothing when the battery notification setting is off. Otherwise it posts an ongoing
	 * notification with custom content whose tap opens SpotNewAcitivity on top of its parent back
	 * stack; FLAG_UPDATE_CURRENT reuses an existing pending intent and refreshes its extras.
	 */
	public void notification(Context context) {

		if (MelvofenSettings.INSTANCE.isBatteryNoti(context)) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(getSmallIoconImage(context))
					.setContent(getNotiRemoteViews(context, mCurrentPercent)).setOngoing(true);
			Intent resultIntent = new Intent(context, SpotNewAcitivity.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			// Adds the back stack for the Intent (but not the Intent itself)
			stackBuilder.addParentStack(SpotNewAcitivity.class);
			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager ntificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			ntificationManager.notify(BATTERY_NOTY_ID, mBuilder.build());
		}

	}

	/**
	 * The icon comes from the saved indicator style and depends on the current percent, so it
	 * changes as the battery level moves.
	 */
	private int getSmallIoconImage(Context context) {
		int saved_ind = MelvofenSettings.INSTANCE.getIndicator(context);
		MelvofenIndicator saved_ind_enum = MelvofenIndicator.getIndicator(saved_ind);
		return saved_ind_enum.getIcon(mCurrentPercent);
	}

	/**
	 * The layout is chosen from the list size, so every view id later written into the RemoteViews
	 * exists in it. Only the single layout also gets remaining-time text.
	 */
	private RemoteViews getNotiRemoteViews(Context context, int currentPercent) {
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), getBatteryNotiView());
		if (isEmptyNotiDeviceSetting()) {
			updatePercent(context, remoteView, currentPercent);
			updateRemain(context, remoteView);

			DeviceItem device = MyProfile.INSTANCE.getCurrentDevice(mMyDevice);
			if (device != null) {
				remoteView.setTextViewText(R.id.tv_device_1, device.getNickName());
			}

		} else {
			updateMultiRemoteViews(context, remoteView, currentPercent);
		}
		return remoteView;
	}

	/**
	 * A remaining time of -1 minutes leaves both text views untouched. Otherwise the minutes are
	 * split into hours and minutes, e.g. 135 gives 2 and 15.
	 */
	private void updateRemain(Context context, RemoteViews remoteView) {
		if (mBatteryInfo != null) {
			RemainTime remain = mBatteryInfo.getRemainTime();
			long temp = remain.getRemainMinutes();
			if (temp != -1) {
				final int hour = (int) (temp / 60);
				final int minutes = (int) (temp % 60);
				final int now_percent = mBatteryInfo.getPercent();

				// When isChanging is true, the label reads complete at 100 percent; otherwise it
				// shows the charge-completed-time wording.
				if (remain.isChanging()) {
					if (now_percent == 100) {
						remoteView.setTextViewText(R.id.tv_remain, context.getString(R.string.bm_charge_complete));
					} else {
						remoteView.setTextViewText(R.id.tv_remain, context.getString(R.string.bm_charge_completed_time));
					}
				} else {
					remoteView.setTextViewText(R.id.tv_remain, context.getString(R.string.bm_bat_used_time));
				}

				// At 100 percent while isChanging is true, the time text is blanked, because the
				// label alone says charging is complete.
				if (now_percent == 100 && remain.isChanging()) {
					remoteView.setTextViewText(R.id.tv_remain_time, "");
				} else {
					remoteView.setTextViewText(R.id.tv_remain_time, PUtil.getBatteryTime(context, hour, minutes));
				}
			}

		}

	}

	/**
	 * A size of 0, or any size outside 1 and 2, keeps the single-device layout.
	 */
	private int getBatteryNotiView() {
		int deviceCnt = getDeviceCount();
		int view = R.layout.melvofen_bat_noti;
		if (deviceCnt == 0) {
		} else if (deviceCnt == 1) {
			view = R.layout.melvofen_bat_multi_two_noti;
		} else if (deviceCnt == 2) {
			view = R.layout.melvofen_bat_multi_three_noti;
		}
		return view;
	}

	private void updateMultiRemoteViews(Context context, RemoteViews remoteView, int currentPercent) {
		final int deviceCnt = getDeviceCount();
		// Called only with a non-empty list: one listed device uses the two-entry width, and any
		// other size uses the three-entry width.
		final int width = context.getResources().getDimensionPixelSize(
				deviceCnt == 1 ? R.dimen.multi_device_indi_bar_two_width : R.dimen.multi_device_indi_bar_three_width);
		remoteView.setTextViewText(R.id.tv_percent_1, currentPercent + "%");

		DeviceItem device = MyProfile.INSTANCE.getCurrentDevice(mMyDevice);
		if (device != null) {
			remoteView.setTextViewText(R.id.tv_device_1, device.getNickName());
		}

		remoteView.setTextColor(R.id.tv_percent_1, PUtil.getBatteryColor(context, currentPercent));
		remoteView.setImageViewBitmap(R.id.iv_noti_device_1, WidgetBatteryImage.makePercentImage2x1(context, width, currentPercent));

		// Same matching as in updateNotiView: the first profile device with the listed id fills
		// position 2 or 3 by list index.
		for (int index = 0; index < mViewIndicator.size(); index++) {
			List<DeviceItem> devices = MyProfile.INSTANCE.getAllDeviceInfo();
			for (DeviceItem item : devices) {
				if (Strings.isNullOrEmpty(item.deviceId) || !item.deviceId.equals(mViewIndicator.get(index))) {
					continue;
				}
				if (index == 0) {
					remoteView.setTextViewText(R.id.tv_percent_2, item.battery + "%");
					remoteView.setTextViewText(R.id.tv_device_2, item.getNickName());
					remoteView.setTextColor(R.id.tv_percent_2, PUtil.getBatteryColor(context, item.battery));
					remoteView.setImageViewBitmap(R.id.iv_noti_device_2, WidgetBatteryImage.makePercentImage2x1(context, width, item.battery));

				} else if (index == 1) {
					remoteView.setTextViewText(R.id.tv_percent_3, item.battery + "%");
					remoteView.setTextViewText(R.id.tv_device_3, item.getNickName());
					remoteView.setTextColor(R.id.tv_percent_3, PUtil.getBatteryColor(context, item.battery));
					remoteView.setImageViewBitmap(R.id.iv_noti_device_3, WidgetBatteryImage.makePercentImage2x1(context, width, item.battery));
				}
				break;
			}
		}
	}

	/**
	 * Uses the single-entry bar width, which matches the default layout that getNotiRemoteViews
	 * pairs it with.
	 */
	public void updatePercent(Context context, RemoteViews remoteView, int currentPercent) {
		remoteView.setTextViewText(R.id.tv_percent_1, currentPercent + "%");
		remoteView.setTextColor(R.id.tv_percent_1, PUtil.getBatteryColor(context, currentPercent));
		final int width = context.getResources().getDimensionPixelSize(R.dimen.multi_device_indi_bar_one_width);
		remoteView.setImageViewBitmap(R.id.iv_noti_device_1, WidgetBatteryImage.makePercentImage2x1(context, width, currentPercent));
	}

	/**
	 * Cycles through the ten backgrounds by remainder, e.g. 13 selects entry 3.
	 */
	public static int getDeviceIconBg(int cnt) {
		return sDeviceIconBg[cnt % 10];
	}

	public void stopIndiNoti(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(BATTERY_NOTY_ID);
	}

	/**
	 * Writes "" rather than EMPTY into both slots, so the next load auto-picks devices again.
	 */
	public static void clearSetting(Context context) {
		MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, "", 0);
		MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, "", 1);
	}

	/**
	 * Drops the id from the list and removes the first profile entry with that id. It then
	 * persists the slots and tells the service; an empty or null id changes nothing.
	 */
	public void deleteDevice(Context context, String deviceId) {
		if (Strings.isNullOrEmpty(deviceId)) {
			return;
		}
		removeIndicatorDevice(deviceId);

		List<DeviceItem> items = MyProfile.INSTANCE.getAllDeviceInfo();
		for (DeviceItem delete : items) {
			if (deviceId.equals(delete.deviceId)) {
				MyProfile.INSTANCE.getAllDeviceInfo().remove(delete);
				break;
			}
		}
		// Persisting after removal keeps the slots from holding the deleted id on the next load.
		saveNotiSetting(context);
		mBatteryService.setUpdateSetting();

	}
}
