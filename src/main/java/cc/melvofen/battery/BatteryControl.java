/*
 * Singleton that listens to battery and power broadcasts and keeps the latest BatteryInfo. It
 * passes each change on to the status-bar indicator, the home-screen widgets, the low-battery
 * alert, the local battery history database and a remote endpoint. beginReceiver registers the
 * receiver. On each ACTION_BATTERY_CHANGED the receiver first decides whether the percent or the
 * charging state changed. updateBatteryStatus then refreshes mBatteryInfo, alerts and redraws
 * widgets, and sendBatteryPercent reports to the server after login, privacy and rate-limit
 * checks. mBatteryInfo, mSendBatteryTime and the two update flags are shared across these calls,
 * so the receiver's order of steps matters.
 */
package cc.melvofen.battery;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.widget.RemoteViews;

import cc.melvofen.BuildOptions;
import cc.melvofen.MyDeviceInfo;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.data.MelvofenIndicator;
import cc.melvofen.db.DBMgr;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.DeviceIndiMgr;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.util.Conversion;
import cc.melvofen.util.PLog;
import cc.melvofen.widget.MelvofenWidget_1x2;
import cc.melvofen.widget.MelvofenWidget_2x1;
import cc.melvofen.widget.MelvofenWidget_2x2;

import com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.Calendar;
import java.util.List;

/**
 * Enum singleton, so its state lives for the whole process and is shared by every caller.
 */
public enum BatteryControl {
	INSTANCE;
	
	public interface OnChangeListener {
		public void onBatteryChange(Context context, Intent intent);
	}
	
	public interface OnDeviceChangeListener {
		public void onDeviceChange(Context context);
	}
	
	/**
	 * Display bands produced by BatteryInfo.getBatteryStatus: STATUS_0 to STATUS_4 step through
	 * 20-point percentage ranges, and charging is its own value.
	 */
	public enum BatteryStatus {
		STATUS_0,
		STATUS_1,
		STATUS_2,
		STATUS_3,
		STATUS_4,
		STATUS_CHARGING
	}
	
	private static final String TAG = "BatteryControl";
	/**
	 * Whole minutes after the last stamp past which a battery broadcast is reported even when
	 * neither the percent nor the charging state changed.
	 */
	private static final int OLD_SEND_BAT_TIME = 90;
	
	/**
	 * Sends are refused while at most this many whole minutes have passed since the last stamp;
	 * see isEarlySendBattery.
	 */
	private static final int MIN_SEND_BAT_TIME = 1;

	/**
	 * Created lazily on the first applied battery change and passed to the endpoint with each
	 * percent report.
	 */
	MyDeviceInfo mDeviceInfo;
   	DeviceIndiMgr mIndiMgr;
	private OnChangeListener mChangeListener;
	private OnDeviceChangeListener mDeviceChangeListener;
	private BroadcastReceiver mBatteryReceiver;
	
	private Bitmap mNotiPercentImage;

	/**
	 * Latest battery state; it is updated in place, sent to widgets as a serializable extra and
	 * read by listeners.
	 */
	private BatteryInfo mBatteryInfo = new BatteryInfo();
	/**
	 * Both flags start true, so isStatusUpdated reports a change before the first broadcast; the
	 * receiver overwrites them on each ACTION_BATTERY_CHANGED.
	 */
	private boolean mIsUpdatePercent = true;
	private boolean mIsUpdateCharged = true;
	
	/**
	 * Time in ms of the last send that finished or was refused; -1 means none yet, which makes the
	 * next check count as old and not early.
	 */
	private long mSendBatteryTime = -1;
	
	/**
	 * Returns -1 until a broadcast carrying both level and scale has been applied.
	 */
	public int getCurrrentPercent() {
		return mBatteryInfo.getPercent();
	}
	
	private BatteryControl() {
		mIndiMgr = new DeviceIndiMgr(DeviceIndiMgr.IndiMode.VIEW);
	}
	
	private void onChangeBattery(Context context, Intent intent) {
		PLog.d(TaskLog.BATTERY, "onChangeBattery");
		// Must be read before update, because notification compares old and new percent to detect
		// a falling level.
		int beforePercent = getCurrrentPercent();
		mBatteryInfo.update(context, intent);
		
		if(mDeviceInfo == null)
			mDeviceInfo = new MyDeviceInfo(context);
		
		notification(context, beforePercent);
		updateWidget(context);
	}
	

	/**
	 * Sends one explicit broadcast per widget size. Each carries the current BatteryInfo and the
	 * ids of that size's placed instances, so every provider redraws from the same snapshot.
	 */
	private void updateWidget(Context context) {
		PLog.d(TAG, "updateWidget");
		 @SuppressWarnings("unchecked")
		Class<?>[] parms = {
			 	MelvofenWidget_2x2.class,
			 	MelvofenWidget_2x1.class,
				MelvofenWidget_1x2.class,
			};
		 
	    for(Class<?> widgetClass : parms) {
	    	Intent intent = new Intent(context, widgetClass);
		    intent.putExtra("battery_info", mBatteryInfo);
		    intent.setAction("cc.melvofen.action.BATTERY_CHARGE_UPDATE");
		    
		    AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
		    int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), widgetClass));
		    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		    context.sendBroadcast(intent);
		}
		
	}

	/**
	 * Shows or hides the ongoing indicator per setting, then raises the near-spot alert when the
	 * level falls onto the empty threshold or half of it. Example: with threshold 20, a drop from
	 * 21 to 20 or from 11 to 10 alerts, but a drop from 19 to 18 does not. The alert stays latched
	 * until the level reaches 80 or more. On the first broadcast beforePercent is -1, so
	 * currnetPercent < beforePercent fails and nothing alerts.
	 */
	private void notification(Context context, int beforePercent) {
		int currnetPercent = getCurrrentPercent();
		
		if(MelvofenSettings.INSTANCE.isBatteryNoti(context)) {
			mIndiMgr.startIndiNoti(context, getCurrrentPercent(), mBatteryInfo);
			
		} else {
			mIndiMgr.stopIndiNoti(context);
		}
		
		// No alert during sleep time, when alerts are off, or when the previous percent was 0.
		if(!MelvofenSettings.INSTANCE.isSleepTime(context) && MelvofenSettings.INSTANCE.isBatteryAlertNoti(context) && beforePercent != 0) {
			int emptyPercent  = MelvofenSettings.INSTANCE.getBatteryEmptyPercent(context);
			if(currnetPercent == emptyPercent || currnetPercent == emptyPercent / 2) {
				if(currnetPercent < beforePercent) {
					if(!NearSpotNotify.INSTANCE.isNotified()) {
						NearSpotNotify.INSTANCE.notifySpot(context);
						
						sendMultiNoti(context);
					}
				}
				
			
			} else if(currnetPercent >= 80) {
				if(NearSpotNotify.INSTANCE.isNotified()) 
					NearSpotNotify.INSTANCE.reset();
			}
		}
	}
	
	
	public void startIndiNoti(Context context) {
		mIndiMgr.startIndiNoti(context, getCurrrentPercent(), mBatteryInfo);
	}
	
	public void stopIndiNoti(Context context) {
		mIndiMgr.stopIndiNoti(context);
	}
	
	/**
	 * Writes the percent as text such as 45% into the given remote view.
	 */
	public void updatePercent(Context context , RemoteViews remoteView, int percent) {
		remoteView.setTextViewText(R.id.tv_percent, new StringBuilder()
				.append(percent).append("%")
				.toString());
	}
	

	/**
	 * Asks the endpoint to notify the user's other devices. It returns quietly without an access
	 * token or a device id, and the result is ignored.
	 */
	private void sendMultiNoti(Context context) {
		String accessToken = EndPointMgr.INSTANCE.loadAccessToken(context);
		if(Strings.isNullOrEmpty(accessToken)) {
			PLog.d(TaskLog.BATTERY, "::: Access Token EMPTY ");
			return;
		}
		
		String deviceId = MyProfile.INSTANCE.getDeviceId(context);
		if(Strings.isNullOrEmpty(deviceId)) { 
			PLog.d(TaskLog.BATTERY, "::: DEVICE ID EMPTY ");
			return;
		}
		
		
		EndPointMgr.INSTANCE.sendMultiBatteryNoti(context , deviceId, new UserEndPointConnector.ResultDone() {

			@Override
			public void onDone(boolean success, MelvofenVosResultVO result, EndPointMgr.EndPointError err) {
				
			}
			
		});
	}
	
	/**
	 * Reports the percent and a status string to the server. A missing token, a missing device id,
	 * a percent of 0 or less and the PRIVATE sharing setting each stamp mSendBatteryTime and
	 * return. This blocks sends for the next two minutes and restarts the 90-minute staleness
	 * timer.
	 */
	private void sendBatteryPercent(final Context context, final int percent, MyDeviceInfo deviceInfo ) {
		PLog.d(TaskLog.BATTERY, "::: sendBatterPercent[START] : " + String.valueOf(percent));
		
		final long curretTime = Calendar.getInstance().getTimeInMillis();
		String accessToken = EndPointMgr.INSTANCE.loadAccessToken(context);
		if(Strings.isNullOrEmpty(accessToken)) {
			PLog.d(TaskLog.BATTERY, "::: sendBatterPercent[FAILED] Access Token EMPTY ");
			mSendBatteryTime = curretTime;
			return;
		}
		
		String deviceId = MyProfile.INSTANCE.getDeviceId(context);
		if(Strings.isNullOrEmpty(deviceId)) { 
			PLog.d(TaskLog.BATTERY, "::: sendBatterPercent[FAILED] DEVICE ID EMPTY ");
			mSendBatteryTime = curretTime;
			return;
		}
		
		if(percent <= 0) {
			mSendBatteryTime = curretTime;
			return;
		}
		
		int openBatterySetting = MelvofenSettings.INSTANCE.getOpenBatterySetting(context);
		MyProfile.SettingBattery setting = MyProfile.SettingBattery.getSetting(openBatterySetting);
		
		if(setting != null) {
			if(setting == MyProfile.SettingBattery.PRIVATE) {
				PLog.d(TaskLog.BATTERY, "::: sendBatterPercent[FAILED] PRIVATE ");
				mSendBatteryTime = curretTime;
				return;
			}
		}
		
		// The rate limit is skipped when BuildOptions says so. An early refusal does not restamp
		// the time, so the window still runs from the previous stamp.
		if(!BuildOptions.isSkipBattery()) {
			if(isEarlySendBattery(curretTime)) {
				PLog.d(TaskLog.BATTERY, "::: sendBatterPercent[FAILED] Early Battery Do not Send ");
				return;
			}
		}
		
		// Charging is checked first, so a charging device at 100% reports Charging and not Full.
		String status = "Unplugged";
		if(mBatteryInfo.isCharging()) {
			status = "Charging";
		} else if(percent == 100) {
			status = "Full";
		}
		
		EndPointMgr.INSTANCE.sendBatteryPercent(context, percent, status, deviceInfo, deviceId, new UserEndPointConnector.ResultDone() {

			@Override
			public void onDone(boolean success, MelvofenVosResultVO result, EndPointMgr.EndPointError err) {
				// Login or token errors clear the login info and leave mSendBatteryTime unchanged;
				// any other outcome, success or failure, stamps it.
				if(err == EndPointMgr.EndPointError.LOGOUT || err == EndPointMgr.EndPointError.TOKEN_EMPTY || 
						err == EndPointMgr.EndPointError.TOKEN_EXPIRATION) {
					PLog.e(TaskLog.BATTERY, "::: sendBatterPercent [ERROR] : ");
					EndPointMgr.INSTANCE.clearLogininfo(context);
				} else {
					if(success) {
						PLog.d(TaskLog.BATTERY, "::: sendBatterPercent[SUCCESS] END : " + String.valueOf(percent));
						// On success, the server's device list replaces the profile's device info.
						// With more than one device and the indicator enabled, the multi-device
						// notification is refreshed.
						List<DeviceItem> devices = Lists.newArrayList();
						if(result.getDevices() != null) {
							for(MelvofenVosDeviceVO deviceVO : result.getDevices()) {
								DeviceItem resultDevice = new DeviceItem(deviceVO);
								PLog.d(TaskLog.MULTY_DEVICE, "SREV ADD DEVICE : " + resultDevice.getNickName());
								devices.add(resultDevice);
							}
							
							MyProfile.INSTANCE.updateDeviceInfo(devices);
							
							if(devices.size() > 1 && MelvofenSettings.INSTANCE.isBatteryNoti(context)) {
								if(mBatteryInfo != null || mBatteryInfo.getPercent() > 0) {
									mIndiMgr.notification(context);
								}
							}
						}
						
						// Fires on every success, even when the server returned no device list.
						if(mDeviceChangeListener != null) {
							mDeviceChangeListener.onDeviceChange(context);
						}
					}
					
					mSendBatteryTime = curretTime;
				}
			}});
	}

	/**
	 * Uses whole minutes since the last stamp, truncated; 91 or more counts as old. Example:
	 * 5,460,000 ms is 91 minutes and old, while 5,459,999 ms truncates to 90 and is not.
	 */
	private boolean isOldSendBattery(long curretTime) {
		return mSendBatteryTime == -1 || (curretTime - mSendBatteryTime) / (1000 * 60) > OLD_SEND_BAT_TIME;
	}
	
	/**
	 * True while the truncated minute count is 0 or 1, which is just under two minutes: 119,999 ms
	 * gives 1 and is early, and 120,000 ms gives 2 and is not.
	 */
	private boolean isEarlySendBattery(long curretTime) {
		return mSendBatteryTime != -1 && (curretTime - mSendBatteryTime) / (1000 * 60) <= MIN_SEND_BAT_TIME;
	}

	/**
	 * True if the latest battery broadcast changed the percent or the charging state.
	 */
	public boolean isStatusUpdated() {
		boolean result = mIsUpdatePercent || mIsUpdateCharged;
		return result;
	}

	public void setOnChangeListener(OnChangeListener changeListener) {
		mChangeListener = changeListener;
	}

	public void setOnDeviceChangeListener(OnDeviceChangeListener changeListener) {
		mDeviceChangeListener = changeListener;
	}
	
	/**
	 * The receiver and the indicator manager setup run once per begin/end cycle, but registration
	 * runs on each call. ACTION_BATTERY_CHANGED is sticky, so registering delivers the current
	 * state at once.
	 */
	public void beginReceiver(Context context) {
		if(mBatteryReceiver == null) {
			mIndiMgr.init(context, new MyDeviceInfo(context));
			mBatteryReceiver = craeteBatteryReceiver();
		}
		
		PLog.d(TAG, "beginReceiver");
		context.registerReceiver(mBatteryReceiver, getIntentFilter());
	}
	
	private BroadcastReceiver craeteBatteryReceiver() {
		return new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if(context == null || intent == null)
					return;
				
				String actonName = intent.getAction();
				
				if(actonName.equals(Intent.ACTION_BATTERY_CHANGED)) {
					
					// Must run before updateBatteryStatus, since it compares the new level with
					// the stored percent.
					mIsUpdatePercent = isChangePercent(intent);
					
					// In skip mode every battery broadcast updates the state and sends, with no
					// change detection.
					if(BuildOptions.isSkipBattery()) {
						updateBatteryStatus(context, intent);
						sendBatteryPercent(context, getCurrrentPercent(), mDeviceInfo);
						
					} else {
						// A charging change is found by comparing the new status with the stored
						// one; the flag is true when exactly one of them is charging.
						int status = intent.getIntExtra("status", -1);
						if(status == BatteryManager.BATTERY_STATUS_CHARGING) {
							mIsUpdateCharged = !mBatteryInfo.isCharging();
						} else {
							mIsUpdateCharged = mBatteryInfo.isCharging();
						}
						
						long curretTime = Calendar.getInstance().getTimeInMillis(); 
						// Reports when the percent or charging state changed, or when the last
						// stamp is over 90 minutes old. Updating first makes mDeviceInfo non-null
						// and the percent current for the send.
						if(mIsUpdatePercent || mIsUpdateCharged || isOldSendBattery(curretTime)) {
							PLog.d(TaskLog.BATTERY, "::: START BATTERY UPDATE");
							updateBatteryStatus(context, intent);
							sendBatteryPercent(context, getCurrrentPercent(), mDeviceInfo);
						 
						// Conversion runs only in this branch, when the refreshed state is
						// charging and Conversion allows it.
						if(mBatteryInfo.isCharging() && Conversion.INSTANCE.checkConversion(context))
							runConversion(context);
						}
					}
					
					// Every battery-changed broadcast is stored in history, whether or not
					// anything else happened.
					saveBatteryInfo(context);
				}
				
				if(actonName.equals(Intent.ACTION_BATTERY_LOW)) {
					
				}
				
				if(actonName.equals(Intent.ACTION_BATTERY_OKAY)) {
					
				}
				
				if(actonName.equals(Intent.ACTION_POWER_CONNECTED)) {
					MySpotNotify.INSTANCE.connect();
				}
				
				// Power loss runs the disConnectPower hook, then the my-spot notification only if
				// an access token is held.
				if(actonName.equals(Intent.ACTION_POWER_DISCONNECTED)) {
					disConnectPower(context);
					runMySpot(context);
				}
				
			}};
		
	}

	private void runMySpot(Context context) {
		String accessToken = EndPointMgr.INSTANCE.getAccessToken();
		
		if(!Strings.isNullOrEmpty(accessToken)) {
			MySpotNotify.INSTANCE.mySpotNoti(context);
		}
	}

	protected void runConversion(Context context) {
		Conversion.INSTANCE.setMode(Conversion.ConversionMode.NORMAL);
		Conversion.INSTANCE.runConversionSpot(context);
	}

	/**
	 * Stores the raw level and the charging flag, stamped with the current time.
	 */
	protected void saveBatteryInfo(Context context) {
		if(mBatteryInfo != null) {
			BatteryDBInfo dbInfo = new BatteryDBInfo(mBatteryInfo);
			DBMgr.INSTANCE.addBatteryInfo(context, dbInfo);

		}
	}

	protected void disConnectPower(Context context) {}

	/**
	 * Applies the intent to mBatteryInfo, runs the indicator, alert and widget updates, then tells
	 * the registered listener.
	 */
	protected void updateBatteryStatus(Context context, Intent intent) {
		onChangeBattery(context, intent);
		
		if(mChangeListener != null) {
			PLog.d(TaskLog.BATTERY, "BroadcastReceiver onBatteryChange");
			mChangeListener.onBatteryChange(context, intent);
		}
		
	}

	/**
	 * Compares the raw EXTRA_LEVEL with the stored percent: level 50 against a stored 50 gives
	 * false. A missing level counts as a change.
	 */
	protected boolean isChangePercent(Intent intent) {
		int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		
		if(percent != -1) {
			if(percent == getCurrrentPercent()) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Unregister errors are printed and ignored. Clearing the field makes the next beginReceiver
	 * rebuild the receiver and re-initialise the indicator manager.
	 */
	public void endReceiver(Context context) {
		if(mBatteryReceiver != null) {
			try {
				context.unregisterReceiver(mBatteryReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mBatteryReceiver = null;
		}
	}

	private IntentFilter getIntentFilter() {
		IntentFilter result = new IntentFilter();
		result.addAction(Intent.ACTION_BATTERY_CHANGED);
		result.addAction(Intent.ACTION_BATTERY_LOW);
		result.addAction(Intent.ACTION_BATTERY_OKAY);
		
		result.addAction(Intent.ACTION_POWER_CONNECTED);
		result.addAction(Intent.ACTION_POWER_DISCONNECTED);
		
		return result;
	}


	public BatteryInfo getCurrentInfo() {
		return mBatteryInfo;
	}
	
	
	
	/**
	 * Maps the current percent to an icon resource through the indicator style chosen in settings.
	 */
	private int getSmallIoconImage(Context context) {
		int setIndicator = MelvofenSettings.INSTANCE.getIndicator(context);
		MelvofenIndicator indicator = MelvofenIndicator.getIndicator(setIndicator);
		
		int percent = getCurrrentPercent();
		
		return indicator.getIcon(percent);
	}

		
	/**
	 * Drops the cached bitmap and asks widgets to redraw their battery image. It then restarts the
	 * indicator with fresh device info or stops it, depending on the setting.
	 */
	public void updateBatteryImage(Context context) {
		if(mNotiPercentImage != null)
			mNotiPercentImage.recycle();
		
		mNotiPercentImage = null;
		updateWidgetBatteryImage(context);

		if(MelvofenSettings.INSTANCE.isBatteryNoti(context)) {
			mIndiMgr.init(context, new MyDeviceInfo(context));
			startIndiNoti(context);
		} else {
			stopIndiNoti(context);
		}
	}
	
	private void updateWidgetBatteryImage(Context context) {
		if(context != null) {
			PLog.d(TAG, "updateWidgetBatteryImage");
			@SuppressWarnings("unchecked")
			Class<?>[] parms = {
						MelvofenWidget_1x2.class,
						MelvofenWidget_2x1.class,
					 	MelvofenWidget_2x2.class
				};
					 
				for(Class<?> widgetClass : parms) {
					Intent intent = new Intent(context, widgetClass);
				    intent.putExtra("battery_info", mBatteryInfo);
				    intent.setAction("cc.melvofen.action.UPDATE_BATTERY_IMAGE");
					AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
				    int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), widgetClass));
				    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				    context.sendBroadcast(intent);

				}
			}
	}
}
