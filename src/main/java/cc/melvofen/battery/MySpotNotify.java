/*
 * Decides whether the device's current position is a new place worth announcing. connect stamps a
 * start time; a later mySpotNoti call, once more than 20 whole minutes have passed, asks for a
 * location fix. onLocationChanged stops further updates and compares that fix with plug-in records
 * stored over about the last three months. Positions near a known record, or taken in the first
 * ten days after install, are stored; a far position after that raises a notification instead. The
 * singleton shares its context, location manager and start time across these calls, and clearing
 * the start time means connect must run again before the next check.
 */
package cc.melvofen.battery;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cc.melvofen.LocationControl;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.db.DBMgr;
import cc.melvofen.db.PluginDBItem;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.util.PLog;

import java.util.Calendar;
import java.util.List;

public enum MySpotNotify implements LocationListener {
	INSTANCE;

	private final static String TAG = "MySpotNotify";

	private static final int NEW_STORE_NOTI_ID = 54364;
	private static final float MAX_DISTANCE = 1000;
	/**
	 * 100 * 60 * 1000 = 6,000,000 ms, i.e. 100 minutes; with the 1000 m minimum distance this only
	 * paces the provider, since the first fix unregisters the listener.
	 */
	private static final int UPDATE_TIME = 100 * 60 * 1000;

	private LocationManager mLocationManager;
	private Context mContext;

	/**
	 * -1 means no pending measurement; checkNoti returns false until connect sets it.
	 */
	private long mStartTime = -1;

	public void connect() {
		mStartTime = Calendar.getInstance().getTimeInMillis();
	}

	public void mySpotNoti(Context context) {
		if (context != null && checkNoti(context)) {
			PLog.d(TaskLog.TEST2, "MySpotNotify notifySpot");
			mContext = context;
			mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (mLocationManager != null) {
				String providerName = mLocationManager
						.getBestProvider(LocationControl.getCriteria(), true);
				// With no enabled provider matching the criteria, the network provider is
				// requested directly.
				if (providerName == null) {
					mLocationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, UPDATE_TIME,
							MAX_DISTANCE, this);
				} else {
					mLocationManager.requestLocationUpdates(providerName,
							UPDATE_TIME, MAX_DISTANCE, this);
				}
			}
		}
	}

	public boolean checkNoti(Context context) {

		if (mStartTime != -1) {
			Calendar calendar = Calendar.getInstance();
			long endTime = calendar.getTimeInMillis();

			long time = endTime - mStartTime;
			// Integer division truncates, so 20 min 59 s counts as 20 and fails the > 20 test; 21
			// full minutes are needed.
			long mnute = time / (60 * 1000);
			PLog.d(TaskLog.TEST2, "MySpotNotify::: checkNoti MIN : " + mnute);

			if (mnute > 20) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Unregistered before processing so that each mySpotNoti request handles a single fix.
		mLocationManager.removeUpdates(this);

		checkMySpot(location);
	}

	private void checkMySpot(Location location) {

		if (mContext != null) {
			Calendar cal = Calendar.getInstance();

			int endYear = cal.get(Calendar.YEAR);
			int endMonth = cal.get(Calendar.MONTH) + 1;

			int startYear = endYear;
			// The window starts three months back and wraps into the previous year: endMonth 2
			// gives -1, which becomes 11 of the year before, and endMonth 3 gives 0, which becomes
			// 12.
			int startMonth = endMonth - 3;

			if (startMonth <= 0) {
				startMonth = 12 + startMonth;
				startYear = endYear - 1;
			}

			// 3개월 동안의 플러그 기록
			List<PluginDBItem> pluginList = DBMgr.INSTANCE.getPluginList(
					mContext, startYear, startMonth, endYear, endMonth);

			PLog.d(TaskLog.TEST2, "::: startYear : " + startYear
					+ " startMonth : " + startMonth + " endYear : " + endYear
					+ " endMonth : " + endMonth);

			long endTime = 0;
			long installTime = 0;

			/* 설치 시간 체크 */
			try {
				installTime = MelvofenSettings.INSTANCE.getInstallDay(mContext);
			} catch (Exception e) {
				e.printStackTrace();
				// Returning here leaves mStartTime set, so a later mySpotNoti can check again
				// without a new connect.
				return;
			}

			Calendar cal1 = Calendar.getInstance();
			endTime = cal1.getTimeInMillis();

			// Whole days since install; 10 days 23 hours counts as 10, which still takes the
			// store-only branch.
			long ADay = (endTime - installTime) / (86400000); // 날짜 변환..

			if (ADay > 10) {

				boolean isNoti = false;
				for (PluginDBItem item : pluginList) {
					float distance = item.locationDistance(location);

					if (distance < MAX_DISTANCE) {
						isNoti = true;
						break;
					}
				}

				// An empty history has nothing to compare against, so the fix becomes the first
				// record; a far fix with history is announced and not stored.
				if (isNoti || pluginList.isEmpty())
					insertDBItem(location);
				else
					notifyNewSpot();
			} else {
				insertDBItem(location);
			}

			// Clears the pending measurement so checkNoti fails until the next connect.
			mStartTime = -1;
		}
	}

	private void insertDBItem(Location location) {
		PluginDBItem dbItem = new PluginDBItem();
		dbItem.setCreateDate(Calendar.getInstance());
		dbItem.setLatitude(location.getLatitude());
		dbItem.setLongitude(location.getLongitude());
		DBMgr.INSTANCE.addPlugin(mContext, dbItem);
	}

	public void notifyNewSpot() {
		if (mContext != null) {
			String contentText = mContext.getString(R.string.noti_new_spot);
			PLog.d(TaskLog.SERVICE, TAG + " " + contentText);

			// Priority -1 is the low level; the fixed id makes each new notice replace the
			// previous one.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					mContext)
					.setSmallIcon(R.drawable.app_icon_indi)
					.setContentTitle(mContext.getString(R.string.app_name))
					.setContentText(contentText)
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText(contentText)).setPriority(-1)
					.setAutoCancel(true);
			Intent resultIntent = new Intent(mContext, SpotNewAcitivity.class);
			resultIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			resultIntent.putExtra("spot_new_add", true);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent for this
			// activity and overwrites its extras.
			PendingIntent resultPendingIntent = PendingIntent
					.getActivity(mContext, 0, resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);

			mNotificationManager.notify(NEW_STORE_NOTI_ID, mBuilder.build());
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

}
