/*
 * Announces a stored spot within 500 m of the device, at most once until reset is called.
 * notifySpot loads the spots from the database into shared state and requests location updates.
 * The first fix unregisters the listener, measures each spot and hands the first one under 500 m
 * to notifyMelvofen, which posts the notification, opens the spot screen on tap and sets
 * mIsNotified. checkRepeatNoti and its helpers keep a per-spot record in the database whose update
 * date is refreshed on every check. Each notifySpot call overwrites the singleton's context,
 * location manager and spot list, so a fix is compared with the most recent list.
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
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotItemParam;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.spot.SpotNotiItem;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.PLog;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Strings;

import java.util.Calendar;
import java.util.List;

/**
 * 근처 매점 노티
 * 
 */

public enum NearSpotNotify implements LocationListener {

	INSTANCE;

	private final static String TAG = "NearSpotNotify";

	private static final int NEAR_STORE_NOTI_ID = 231343;
	private static final int NEAR_DISTANCE = 500;// 미터
	/**
	 * 6,000,000 ms, i.e. 100 minutes; the listener is removed on the first fix, so this only paces
	 * the provider.
	 */
	private static final int UPDATE_TIME = 100 * 60 * 1000;

	private Context mContext;
	private LocationManager mLocationManager;
	/**
	 * Replaced on each notifySpot call and read by onLocationChanged.
	 */
	private List<SpotItem> mSpotItems;
	/**
	 * Once true, notifySpot and notifyMelvofen do nothing until reset is called.
	 */
	private boolean mIsNotified = false;

	public void reset() {
		mIsNotified = false;
	}

	public boolean isNotified() {
		return mIsNotified;
	}

	/**
	 * Returns without requesting location when a notice is already in effect, the context is null,
	 * or no spots are stored.
	 */
	public void notifySpot(Context context) {
		if (mIsNotified || context == null) {
			return;
		} else {
			mSpotItems = DBMgr.INSTANCE.getManddangSpots(context);
			if (mSpotItems.isEmpty()) {
				return;
			} else {
				PLog.d(TaskLog.SERVICE, TAG + " " + "notifySpot");
				mContext = context;
				mLocationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				if (mLocationManager != null) {
					String providerName = mLocationManager
							.getBestProvider(LocationControl.getCriteria(), true);
					if (providerName == null) {
						mLocationManager.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER,
								UPDATE_TIME, 1000, this);
					} else {
						mLocationManager.requestLocationUpdates(providerName,
								UPDATE_TIME, 1000, this);
					}
				}
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Removed first so that each notifySpot request handles a single fix.
		mLocationManager.removeUpdates(this);

		for (SpotItem item : mSpotItems) {
			item.setLocationDistance(location);
			// List order decides which spot is announced: spots at 450 m then 120 m announce the
			// 450 m one.
			if (item.getLocationDistance() < NEAR_DISTANCE) {
				// 일단 첫 번째 거로.
				 notifyMelvofen(mContext, item);
				break;
			}
		}
	}

	private void loadSpot(final Location location) {
		SpotMgr.INSTANCE.reset();

		SpotMgr.SpotLoadEvent event = new SpotMgr.SpotLoadEvent() {

			@Override
			public void onSpotReset() {

			}

			@Override
			public void onLoadSpotStart() {

			}

			@Override
			public void onLoadSpotDone(List<SpotItem> spotList) {
				SpotMgr.INSTANCE.removeEvent(this);

				if (spotList != null) {
					
					for(SpotItem item : spotList){
						if(item.isBtoB() && item.getB2bCode().equalsIgnoreCase("manddang")){
							item.setLocationDistance(location);
							notifyMelvofen(mContext, item);

							return;
						}
					}

					if (!spotList.isEmpty()) {
						PLog.d(TaskLog.SERVICE, TAG + " " + spotList.get(0).getName());
						SpotItem item = spotList.get(0);
						if(checkRepeatNoti(item)) {
							return;//반복 노티 방지
						}

						item.setLocationDistance(location);
						notifyMelvofen(mContext, item);
					}

				}
			}
		};

		SpotMgr.INSTANCE.registerEvent(event);
		PLog.d(TaskLog.SERVICE, TAG + " " + "loadSpot");

		SpotItemParam itemParam = new SpotItemParam(new LatLng(
				location.getLatitude(), location.getLongitude()),
				SpotMgr.INSTANCE.getFilterItem(), 1);

		SpotMgr.INSTANCE.loadSpot(mContext, itemParam);
	}

	/**
	 * @param item
	 * @return 최근 알람 이력이 있으면 true
	 */
	protected boolean checkRepeatNoti(final SpotItem item) {
		// A null item counts as recently notified, which suppresses the notice.
		if (item != null) {
			SpotNotiItem latestSpotNoti = getLatestSpotNoti(item.getId());
			
			// First notice for this spot: a record dated now is stored and the notice is allowed.
			if (latestSpotNoti == null) {
				SpotNotiItem notiItem = new SpotNotiItem(item.getId(), Calendar.getInstance().getTime());
				addSpotNoti(notiItem);
			} else {
				// Both branches refresh the update date, so an existing record is stamped on every
				// check; only isLatestNoti decides whether the notice is suppressed.
				if (latestSpotNoti.isLatestNoti()) {
					updateSpotNoti(latestSpotNoti);
					return true;
				} else {
					updateSpotNoti(latestSpotNoti);
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * @param item
	 * @return 반환값 여부와 관계없이 업데이트 날짜 까지 업데이트
	 */
	private boolean updateSpotNoti(SpotNotiItem item) {
		// The date is set on the passed object before the write, so it changes even if the
		// database update fails.
		item.setUpdateDate(Calendar.getInstance().getTime());
		return DBMgr.INSTANCE.updateSpotNoti(mContext, item);
	}

	private int addSpotNoti(SpotNotiItem item) {
		return DBMgr.INSTANCE.addSpotNoti(mContext, item);
	}

	/**
	 * @param spotId
	 * @return 없으면 null 반환
	 */
	private SpotNotiItem getLatestSpotNoti(String spotId) {
		return DBMgr.INSTANCE.getSpotNoti(mContext, spotId);
	}

	public void notifyMelvofen(Context context, SpotItem item) {

		// Checked in order: missing input, an earlier notice still in effect, then a spot 500 m or
		// farther away; each ends without a notification.
		if (context == null || item == null) {
			return;
		} else if (mIsNotified) {
			PLog.d(TaskLog.SERVICE, TAG + " " + "알림 재실행");
			return;
		} else if (item.getLocationDistance() >= NEAR_DISTANCE) {
			PLog.d(TaskLog.SERVICE, TAG + " " + "근거리에 교체점 없음");
			return;
		}

		// Fills the localized template with the spot name and its preformatted distance.
		String contentText = String.format(
				context.getString(R.string.near_spot_notify), item.getName(),
				item.getDistanceString());
		PLog.d(TaskLog.SERVICE, TAG + " " + contentText);

		// setDefaults(-1) turns on all defaults (sound, vibration, lights); the fixed id replaces
		// any earlier near-spot notice.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.app_icon_indi)
				.setContentTitle(context.getString(R.string.near_spot_title))
				.setContentText(contentText).setDefaults(-1)
				.setAutoCancel(true);
		Intent resultIntent = new Intent(context, SpotNewAcitivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		resultIntent.putExtra("spot_id", item.getId());
		resultIntent.putExtra("driect", true);
		// The whole SpotItem travels as an extra alongside its id, so the opened screen gets the
		// spot without a lookup.
		resultIntent.putExtra("spot", item);
		resultIntent.putExtra("detail_tag", "18-5. Detail Noti");

		// Spots with an ad thumbnail mark the tap as an ad click, and the analytics event is sent
		// when the notice is posted, not when it is tapped.
		if (!Strings.isNullOrEmpty(item.getAdThumbUrl())) {
			resultIntent.putExtra("spot_noti_click", "ad");
			Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(
					"UA-00000000-0");
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory(Analytics.Category.AD.title)
					.setAction("17-3. AD Spot Noti").setLabel(item.getName())
					.build());
		}

		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent for this
		// activity and overwrites its extras.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(NEAR_STORE_NOTI_ID, mBuilder.build());
		// Set only after posting, so an exception before this leaves the flag clear; it stays true
		// until reset.
		mIsNotified = true;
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
