/*
 * Decides whether a location fix taken while charging counts as a conversion at a spot, then
 * reports it. runConversionSpot registers this singleton for one fix; onLocationChanged stops
 * updates, in NORMAL mode logs a real-conversion event for any viewed spot in range, and in both
 * modes loads nearby spots through SpotMgr. When loading finishes the spots are sorted and the top
 * one goes to conversion (NORMAL) or the first B2B one to shareConversion (SHARE), which register
 * a plugin, send analytics and clear the start time. Context, mode and start time are shared
 * across these calls, and the stored plugin time throttles repeats.
 */
package cc.melvofen.util;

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
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.plugin.PluginRegisterItem;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotItemParam;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotNewAcitivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public enum Conversion implements LocationListener {
	INSTANCE;
	
	/**
	 * Distance limit for NORMAL conversions, compared with the spot's measured distance;
	 * shareConversion uses a tighter 30.
	 */
	private static final float MAX_DISTANCE = 50.0f;
	/**
	 * One minute in milliseconds, passed as the minimum time between location updates.
	 */
	private static final int UPDATE_TIME = 1000 * 60 * 1;
	private static final int CONVERSION_NOTI_ID = 2346443;

	private String TAG = "Conversion";
	
	/**
	 * -1 means no conversion window is open; start sets it to now and clear resets it.
	 */
	private long mStartTime = -1;
	private LocationManager mLocationManager;
	private Context mContext;

	public enum ConversionMode {
		NORMAL,
		SHARE
	};
	
	/**
	 * Keeps whatever setMode last set; runShareConversion switches it to SHARE, and in this class
	 * only setMode can set it back to NORMAL.
	 */
	private ConversionMode mMode = ConversionMode.NORMAL;

	public void setMode(ConversionMode mode) {
		this.mMode = mode;
	}

	public void clear(Context ctx){
		PLog.d(TaskLog.ANALYTICE,TAG + "::: Conversion CLEAR");
		if(ctx != null) {
			mStartTime = -1;
			MelvofenSettings.INSTANCE.setStartRealUser(ctx, mStartTime);
		}
	};
	
	/**
	 * Opens the conversion window and persists the start time so checkConversion can read it back
	 * from settings.
	 */
	public void start(Context ctx){
		PLog.d(TaskLog.ANALYTICE,TAG + "::: Conversion START");
		mStartTime = Calendar.getInstance().getTimeInMillis();
		MelvofenSettings.INSTANCE.setStartRealUser(ctx, mStartTime);
	};
	
	public boolean checkConversion(Context ctx){
		boolean result = false;
		// Reloading from settings keeps the field in step, so isActive reflects the stored start
		// after this call.
		mStartTime = MelvofenSettings.INSTANCE.getStartRealUser(ctx);
		
		if(mStartTime != -1){
			long endTime = Calendar.getInstance().getTimeInMillis();
			// Integer division floors to whole minutes: 95 seconds after start gives 1 and passes,
			// while 59 seconds gives 0 and 31 minutes gives 31, both failing.
			long min = (endTime - mStartTime) / (1000 * 60);
			
			PLog.d(TaskLog.ANALYTICE,TAG + "::: checkConversion MIN : " + min);
			if(min >= 1 && min <= 30){
				result = true;
			}
		}
		
		return result;
	};
	
	public boolean isActive(){
		return mStartTime != -1;
	}
	
	

	
	/**
	 * Must run before any location callback, since it stores the context that realConversion,
	 * loadSpot and the conversion methods use.
	 */
	public void runConversionSpot(Context ctx) {
		if(ctx != null){

			mContext = ctx;
			mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
			if(mLocationManager != null){
				// Only enabled providers are considered; when none matches the criteria, the
				// network provider is used directly.
				String bestProvider = mLocationManager.getBestProvider(LocationControl.getCriteria(), true);
				if(bestProvider == null){
					// Minimum one minute and 1000 metres between updates; because the first fix
					// unregisters the listener, only one fix is used per call.
					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_TIME, 1000, this);
				}else{
					mLocationManager.requestLocationUpdates(bestProvider, UPDATE_TIME, 1000, this);
				}
			}
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Unregistering first makes the listener one-shot, so a second fix cannot start another
		// spot load.
		mLocationManager.removeUpdates(this);
		// The spot list measures its distances from LocationControl's location, so it gets this fix.
		LocationControl.getInstance().updateLocation(location);
		if(mMode == ConversionMode.NORMAL){
			realConversion(location);
			loadSpot(location);
		}else{
			loadSpot(location);
		}
		
	}

	private void runPlugin(String sid,String name){
		// Registration needs a stored access token; on success the current time becomes the plugin
		// time that the throttle checks read.
		if(!Strings.isNullOrEmpty(EndPointMgr.INSTANCE.loadAccessToken(mContext))){
			var item = new PluginRegisterItem(sid, name);
			SpotMgr.INSTANCE.plugin(mContext, item, new SpotMgr.SpotRegisterEvent() {
				@Override
				public void onDone(boolean result, JSONObject json) {
					if(result) {
						MelvofenSettings.INSTANCE.setPluginTime(mContext, Calendar.getInstance().getTimeInMillis());	
					} else {
						PLog.e(TaskLog.ANALYTICE,TAG + "Conversion AND Plugin FAILED :  "+ json);
					}
					
				}
			});
		}
	}
	
	private void realConversion(Location location){
		if(mContext != null){
			
			// 최근 플러그인 후 30분이 지나지 않았으면 중단
			long curPlugginTime = MelvofenSettings.INSTANCE.getPluginTime(mContext); 
			// A stored plugin time of 0 skips the throttle; otherwise 29 minutes 59 seconds floors
			// to 29, stops here, and only the minute count is logged.
			if(curPlugginTime != 0) {
				long endTime = Calendar.getInstance().getTimeInMillis();
				long min = (endTime - curPlugginTime) / (1000 * 60);
				if(min < 30) {
					PLog.d(TaskLog.TEST , "\ucd5c\uadfc \ud50c\ub7ec\uadf8\uc778 \ud55c \uc2dc\uac04 : " + min);
					return;
				}
			}
			
			var spots = DBMgr.INSTANCE.getViewSpotItems(mContext);
			
			if(spots != null && !spots.isEmpty()){
				for(var spot : spots){
					// The break sends at most one Real Conversion event per fix, however many
					// viewed spots are in range.
					if(spot.locationDistance(location) < MAX_DISTANCE) {
						PLog.d(TaskLog.SERVICE, "REAL CONVERSION !!");
						Analytics.sendNewEventService(mContext, "Real Conversion", "Battery Status", "Battery Charging");
						break;
					}
				}
			}
			
		}
	}
	
	public void runShareConversion(Context ctx){
		setMode(ConversionMode.SHARE);
		runConversionSpot(ctx);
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
	
	private void loadSpot(Location location){
		PLog.d(TaskLog.ANALYTICE,"::: Conversion Spot Load");
		SpotMgr.INSTANCE.reset();//초기화
			
		// The listener removes itself after its first delivery, so later loads elsewhere do not
		// trigger conversions.
		SpotMgr.INSTANCE.registerEvent(new SpotMgr.SpotLoadEvent() {
			@Override
			public void onSpotReset() {}
					
			@Override
			public void onLoadSpotStart() {}
					
			@Override
			public void onLoadSpotDone(List<SpotItem> items) {
				if(items != null && !items.isEmpty()){
					// Sorts higher levels first, then nearer spots within a level: levels 3 and 1
					// put level 3 first; two level-2 spots at 20 and 40 put the 20 one first.
					Collections.sort(items, new Comparator<SpotItem>(){  
						@Override  
						public int compare(SpotItem lhs, SpotItem rhs) {
							var result = -1;
							if(lhs != null && lhs !=null && lhs.getLevel() <= rhs.getLevel()){
								if(lhs.getLevel() < rhs.getLevel()){
									result = 1;
								}else{
									if(lhs.getLocationDistance() > rhs.getLocationDistance()){
										result = 1;
									}else if(lhs.getLocationDistance() < rhs.getLocationDistance()){
										result = -1;
									}else{
										result = 0;
									}
								}
							}
							return result;
						}
					});
					
					if(mMode == ConversionMode.NORMAL){
						// Only the top-sorted spot is tried, so a nearer lower-level spot is not
						// considered when the top one is out of range.
						conversion(items.get(0));					
					}else if(mMode == ConversionMode.SHARE){
						// Picks the first B2B spot in sorted order; shareConversion then applies
						// its own code, distance and throttle checks.
						for(var item : items){
							if(item.isBtoB()){
								shareConversion(item);
								break;
							}
						}
					}
				}
				SpotMgr.INSTANCE.removeEvent(this);
			}
		});
		SpotMgr.INSTANCE.loadSpot(mContext, new SpotItemParam(new LatLng(location.getLatitude(),location.getLongitude()),
				SpotMgr.INSTANCE.getFilterItem(),1));
		
	}
	
	/**
	 * The distance checked here is the one the spot list measured from LocationControl's updated
	 * fix.
	 */
	protected void conversion(SpotItem item) {
		PLog.d(TaskLog.ANALYTICE,TAG + "CONVERSION !!!!!! :  "+ item.getName());	
		if(item.getLocationDistance() >= MAX_DISTANCE){
			PLog.d(TaskLog.ANALYTICE,TAG + "CONVERSION !!!!!! FAIL :  OVER MAX_DISTANCE");	
		}else{
			// 최근 플러그인 후 30분이 지나지 않았으면 중단
			long curPlugginTime = MelvofenSettings.INSTANCE.getPluginTime(mContext); 
			if(curPlugginTime != 0) {
				long endTime = Calendar.getInstance().getTimeInMillis();
				long min = (endTime - curPlugginTime) / (1000 * 60);
				if(min < 30) {
					PLog.d(TaskLog.TEST , "\ucd5c\uadfc \ud50c\ub7ec\uadf8\uc778 \ud55c \uc2dc\uac04 : " + min);
					return;
				}
			}
						
			runPlugin(item.getId(), item.getName());
			
			PLog.d(TaskLog.ANALYTICE,TAG + "SEND CONVERSION !!!!!! :  "+ item.getName());	
			if(mContext != null){
				
				if(item.isBtoB()) {
					List<ServerConnector.SendData> datas = Lists.newArrayList();
					datas.add(new ServerConnector.SendData("B2BCode", item.getB2bCode()));
					Analytics.sendNewEventService(mContext, "Btob Conversion", "Btob Charging", "Conversion " + item.getB2bCode(), datas);					
				}

				Analytics.sendNewEventService(mContext, "Conversion", "Battery Status", "Charging");
				
				// 로그인 상태이고 아직 저장하지 않은 스팟이면 노티 표시
				if(!Strings.isNullOrEmpty(EndPointMgr.INSTANCE.getAccessToken())) {
					if(!item.isLike()) {
						sendConversionSpotNoti(item);	
					}
				}
				// Closing the window makes checkConversion return false until start is called
				// again.
				clear(mContext);
			}					
		}
	}
	
	/**
	 * Posts under CONVERSION_NOTI_ID, so a new conversion notice replaces the previous one.
	 */
	private void sendConversionSpotNoti(SpotItem spot) {
		if(spot != null && mContext != null){
			NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(mContext)
					.setSmallIcon(R.drawable.app_icon_indi)
					.setContentTitle(mContext.getString(R.string.app_name))
					.setContentText(mContext.getString(R.string.conversion_noti))
					.setDefaults(-1)
					.setAutoCancel(true);
					
			
			// Creates an explicit intent for an Activity in your app
			Intent resultIntent = new Intent(mContext, SpotNewAcitivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			resultIntent.putExtra("spot_id", spot.getId());
			resultIntent.putExtra("rate", true);

			PendingIntent resultPendingIntent =
			        PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager =
			    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// mId allows you to update the notification later on.
			mNotificationManager.notify(CONVERSION_NOTI_ID, mBuilder.build());
		}
	}
	
	
	
	
	/**
	 * Counts only a B2B spot with one fixed code (matched ignoring case), less than 30 away and
	 * with no plugin in the last 60 minutes; each failing check returns with no report sent.
	 */
	protected void shareConversion(SpotItem spot) {
		if(mContext != null){
			if(spot == null) return;
			if(!spot.isBtoB()) return;
			if(!spot.getB2bCode().equalsIgnoreCase("manddang")) return;
			if(spot.getLocationDistance() >= 30.0f){
				PLog.d(TaskLog.ANALYTICE,TAG + "CONVERSION !!!!!! FAIL :  OVER MAX_DISTANCE");	
			}else{
				// 최근 플러그인 후 60분이 지나지 않았으면 중단
				long curPlugginTime = MelvofenSettings.INSTANCE.getPluginTime(mContext); 
				if(curPlugginTime != 0) {
					long endTime = Calendar.getInstance().getTimeInMillis();
					long min = (endTime - curPlugginTime) / (1000 * 60);
					if(min < 60) {
						PLog.d(TaskLog.TEST , "\ucd5c\uadfc \ud50c\ub7ec\uadf8\uc778 \ud55c \uc2dc\uac04 : " + min);
						return;
					}
				}
							
				runPlugin(spot.getId(), spot.getName());
				
				PLog.d(TaskLog.SERVICE, "SHARE CONVERSION !!");
				List<ServerConnector.SendData> datas = Lists.newArrayList();
				datas.add(new ServerConnector.SendData("B2BCode", spot.getB2bCode()));
				Analytics.sendNewEventService(mContext, "Exchange Conversion", "Battery Status", "Battery Exchange",datas);
				// Resets the start time, as conversion does after a successful report.
				clear(mContext);
			}					
		}
	}

	private void shareConversion(Location location) {
	}
}
