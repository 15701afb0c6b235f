/*
 * Runs a sticky background service that pushes battery and multi-device readings to one registered
 * client through Messenger messages. A client's what=0 hello is answered with what=0 carrying this
 * service's messenger. After that, what=1 registers the sender in sClientMessenger and sends the
 * current reading, what=3 reapplies the notification setting, and what=1000 gets a what=1001
 * reply. BatteryControl callbacks then push what=1 for battery changes and what=4 for device list
 * changes to the registered client. sMessenger is created in onCreate, so it exists before onBind
 * hands out its binder.
 */
package cc.melvofen.battery;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.TaskLog;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.PLog;

import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class BatteryService extends Service implements BatteryControl.OnChangeListener,
		BatteryControl.OnDeviceChangeListener {
	private final static String TAG = "BatteryService";

	/**
	 * Static so the static sendClientMessage can stamp it as replyTo on every outgoing message,
	 * which lets the receiver answer the service.
	 */
	private static Messenger sMessenger;
	/**
	 * Only one client is kept, so a later what=1 registration replaces the earlier one; while this
	 * is null, battery and device pushes are skipped.
	 */
	private static Messenger sClientMessenger;

	@Override
	public IBinder onBind(Intent intent) {
		PLog.d(TAG, "BatteryService :: onBind");
		return sMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PLog.d(TAG, "BatteryService :: onCreate");

		// Created before the listeners are attached, so callbacks that reply through sMessenger,
		// and onBind, find it already set.
		sMessenger = new Messenger(new MessageHandler());
		
		BatteryControl.INSTANCE.beginReceiver(this);
		BatteryControl.INSTANCE.setOnChangeListener(this);
		BatteryControl.INSTANCE.setOnDeviceChangeListener(this);
		SpotMgr.INSTANCE.init(this);
		SpotMgr.INSTANCE.getFilterItem().init(this);
		SpotMgr.INSTANCE.setPageCount(10);
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PLog.d(TAG, "BatteryService :: onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed, which keeps the
		// battery receiver running without any bound client.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Undoes the beginReceiver call made in onCreate.
		BatteryControl.INSTANCE.endReceiver(this);
		Analytics.close(((MelvofenAplication) getApplication()));
		super.onDestroy();
	}

	/**
	 * With battery notifications on, this clears the cached device info, shows the indicator
	 * notification and starts an asynchronous device reload whose callback refreshes the
	 * notification again. With them off, it only stops the notification. The battery image is
	 * updated in both cases.
	 */
	private void updateSetting() {
		if (MelvofenSettings.INSTANCE.isBatteryNoti(this)) {
			MyProfile.INSTANCE.clearDeviceInfo();
			BatteryControl.INSTANCE.startIndiNoti(this);
			loadDeviceInfo();
		} else {
			BatteryControl.INSTANCE.stopIndiNoti(this);
		}
		BatteryControl.INSTANCE.updateBatteryImage(this);
	}

	private void loadDeviceInfo() {
		PLog.d(TaskLog.MULTY_DEVICE, "::: loadDeviceInfo ");
		// Both an access token and a device id are required; if either is null or empty, the
		// reload is skipped and the device info cleared by updateSetting stays cleared.
		String accessToken = EndPointMgr.INSTANCE.loadAccessToken(this);
		if (Strings.isNullOrEmpty(accessToken)) {
			PLog.d(TaskLog.MULTY_DEVICE, "::: Access Token EMPTY ");
			return;
		}
		
		String device_Id = MyProfile.INSTANCE.getDeviceId(this);
		if (Strings.isNullOrEmpty(device_Id)) {
			PLog.d(TaskLog.MULTY_DEVICE, "::: DEVICE ID EMPTY ");
			return;
		}
		
		// MULTY_DEVICE RUN - call Service
		EndPointMgr.INSTANCE.loadMultiDevice(BatteryService.this,
				new UserEndPointConnector.ResultDevicesListDone() {
					@Override
					public void onDone(boolean success, List<DeviceItem> resultList, EndPointMgr.EndPointError err) {
						// On failure the profile is left as updateSetting made it, with device
						// info cleared.
						if (success) {
							MyProfile.INSTANCE.updateDeviceInfo(resultList);
						}

						// The setting is read again here because the user may have changed it
						// while the request was running.
						if (MelvofenSettings.INSTANCE.isBatteryNoti(BatteryService.this)) {
							BatteryControl.INSTANCE.startIndiNoti(BatteryService.this);
						} else {
							BatteryControl.INSTANCE.stopIndiNoti(BatteryService.this);
						}
					}
				});
	}

	public class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// These codes are requests from clients; outgoing codes have their own meanings on the
			// client side, where 1 carries battery data and 4 carries device data.
			switch (msg.what) {
			case 0: {
				PLog.d(TAG, "MessageHandler : SERVICE_CLIENT_CONNECTED");
				// Hello reply: the client takes this message's replyTo as the service messenger
				// and then sends what=1 to register.
				sendClientMessage(msg.replyTo, 0);
				break;
			}
			case 1: {
				PLog.d(TAG, "MessageHandler : SERVICE_REGISTER_CLIENT");
				sClientMessenger = msg.replyTo;

				updateBatteryInfo();
				break;
			}
			case 2: {
				PLog.d(TAG, "MessageHandler : SERVICE_UNREGISTER_CLIENT");
				break;
			}
			// Codes 2 and 4 are only logged and change no state.
			case 4: {
				PLog.d(TAG, "MessageHandler : SERVICE_CANCEL_NOTIFICATION_AND_RELOAD_SETTINGS");
				break;
			}
			case 3: {
				PLog.d(TAG, "MessageHandler : SERVICE_UPDATE_SETTINGS");
				updateSetting();
				break;
			}
			case 1000: {
				PLog.d(TAG, "MessageHandler : WIDGET_CONNECTED");
				// Widgets get the current reading directly as a what=1001 reply and are not
				// registered for later pushes.
				BatteryInfo info = BatteryControl.INSTANCE.getCurrentInfo();
				sendClientMessage(msg.replyTo, 1001, info.getBundle());
				break;
			}
			default: {
				super.handleMessage(msg);
				break;
			}
			}
		}
	}

	private static void sendClientMessage(Messenger msgHandler, int msgId) {
		sendClientMessage(msgHandler, msgId, null);
	}

	/**
	 * Sends through the given messenger with replyTo set to this service's messenger. Any send
	 * failure, including a dead remote process, is printed and the message is dropped.
	 */
	private static void sendClientMessage(Messenger msgHandler, int msgId, Bundle msgdata) {
		Message msg = Message.obtain();
		msg.what = msgId;
		msg.replyTo = sMessenger;
		msg.setData(msgdata);

		try {
			msgHandler.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBatteryChange(Context context, Intent intent) {
		updateBatteryInfo();
	}

	private void updateBatteryInfo() {
		PLog.d(TaskLog.BATTERY, "updateBatteryInfo");
		BatteryInfo batteryInfo = BatteryControl.INSTANCE.getCurrentInfo();
		
		// A percent of -1 means no valid reading; nothing is sent then.
		if(batteryInfo.getPercent() == -1){
			PLog.d(TaskLog.BATTERY, ":::::: BAD PERCET");
		}
		else{
		
			// Send Client.
			if (sClientMessenger != null) {
				sendClientMessage(sClientMessenger, 1, batteryInfo.getBundle());
			}
		}
	}

	@Override
	public void onDeviceChange(Context context) {
		// Only runs for multi-device profiles; otherwise nothing is sent.
		if( MyProfile.INSTANCE.isMultiDevice() ){
			List<DeviceItem> deviceList = MyProfile.INSTANCE.getAllDeviceInfo();

			// The DeviceItem list is flattened into parallel lists, one per field, all in device
			// order, so entry i of every list belongs to the same device. For two devices,
			// device_count is 2, and device_nickName[1] and device_battery[1] both describe the
			// second device.
			ArrayList<String> device_nickName = Lists.newArrayList();
			ArrayList<String> device_batteryState = Lists.newArrayList();
			ArrayList<String> device_tnumbUrl = Lists.newArrayList();
			ArrayList<String> device_batteryUpdateTime = Lists.newArrayList();
			ArrayList<String> device_productName = Lists.newArrayList();
			ArrayList<String> device_deviceId = Lists.newArrayList();
			ArrayList<String> device_modelName = Lists.newArrayList();
			ArrayList<String> device_osType = Lists.newArrayList();
			ArrayList<String> device_osVersion = Lists.newArrayList();
			ArrayList<String> device_uuid = Lists.newArrayList();

			ArrayList<Integer> device_battery = Lists.newArrayList();
			ArrayList<Integer> device_deviceLevel = Lists.newArrayList();

			for (DeviceItem info : deviceList) {
				device_nickName.add(info.nickName);
				device_batteryState.add(info.batteryState);
				device_tnumbUrl.add(info.tnumbUrl);
				device_batteryUpdateTime.add(info.batteryUpdateTime);
				device_productName.add(info.productName);
				device_deviceId.add(info.deviceId);
				device_modelName.add(info.modelName);
				device_osType.add(info.osType);
				device_osVersion.add(info.osVersion);
				device_uuid.add(info.uuid);

				device_battery.add(info.battery);
				device_deviceLevel.add(info.deviceLevel);
			}

			Bundle bundle = new Bundle();

			// Equals the length of every list put below, so the receiver can index them together.
			bundle.putInt("device_count", deviceList.size());
			
			bundle.putStringArrayList("device_nickName", device_nickName);
			bundle.putStringArrayList("device_batteryState", device_batteryState);
			bundle.putStringArrayList("device_tnumbUrl", device_tnumbUrl);
			bundle.putStringArrayList("device_batteryUpdateTime", device_batteryUpdateTime);
			bundle.putStringArrayList("device_productName", device_productName);
			bundle.putStringArrayList("device_deviceId", device_deviceId);
			bundle.putStringArrayList("device_modelName", device_modelName);
			bundle.putStringArrayList("device_osType", device_osType);
			bundle.putStringArrayList("device_osVersion", device_osVersion);
			bundle.putStringArrayList("device_uuid", device_uuid);

			bundle.putIntegerArrayList("device_battery", device_battery);
			bundle.putIntegerArrayList("device_deviceLevel", device_deviceLevel);

			// Send Client.
			if (sClientMessenger != null) {
				sendClientMessage(sClientMessenger, 4, bundle);
			}
		}
	}

}
