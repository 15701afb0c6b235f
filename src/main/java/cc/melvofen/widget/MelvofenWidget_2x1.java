/*
 * Draws the 2x1 battery widget: for each placed instance it builds or reuses a skin picture, fills
 * a fresh layout with that picture, a percent image and a percent label, and makes a tap open
 * SpotNewAcitivity. Pictures are cached class-wide, keyed by the skin path saved for each widget
 * id, so instances that share a skin share one bitmap. loadBatteryImage runs before
 * updateRemoteViews because the background step only reads that cache. Widget deletion and
 * battery-image updates recycle and empty it.
 */
package cc.melvofen.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import cc.melvofen.R;
import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.battery.BatterySkinItem;
import cc.melvofen.db.DBMgr;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.util.PLog;

import com.google.api.client.util.Maps;

import java.util.Map;

public class MelvofenWidget_2x1 extends MelvofenDeviceWidget{
	
	private static final String TAG = "MelvofenWidget_2x1";
	
	/**
	 * Static and shared by every 2x1 instance; entries are freed only in clearBatteryImage.
	 */
	private static Map<String, Bitmap> sPictures = Maps.newHashMap();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		super.onReceive(context, intent);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		clearBatteryImage();
	}
	
	/**
	 * On a cache miss, the skin picture is placed by the skin row's y position. The theme image is
	 * used when that yields null, and the result is cached. Any exception leaves the path
	 * uncached, so the next update tries again.
	 */
	private void loadBatteryImage(Context context, int appWidgetId) {
		String imagePath = SkinWidgetConfigure.loadImagePathPref(context, appWidgetId);
		Bitmap bm = sPictures.get(imagePath);
		if (bm == null) {
			BatterySkinItem skin = DBMgr.INSTANCE.getBatterySkinItem(context, imagePath);
			try {
				bm = WidgetBatteryImage.makeImage2x1(context, imagePath, skin.getYPosition());
				if (bm == null) {
					bm = WidgetBatteryImage.makeImageTheme(context);
				}
				
				sPictures.put(imagePath, bm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		PLog.d("MelvofenWidget_2x1", "ManddangWidget_2x1 onUpdate");
		
		for(int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			loadBatteryImage(context, appWidgetId);
			
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x1);
			updateRemoteViews(context, appWidgetId, views);
			
			Intent intent = new Intent(context, SpotNewAcitivity.class);
			// Request code 0 and an identical intent for every id mean that all instances share
			// one PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0); 
			views.setOnClickPendingIntent(R.id.rl_container, pendingIntent);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	public void updateRemoteViews(Context context, final int appWidgetId, RemoteViews remoteView) {
		// With no battery data loaded, the views keep their layout defaults.
		if(mBatteryInfo != null) {
			updateWidgetBackGround(context, remoteView, appWidgetId, mBatteryInfo);
			updatePercent(context, remoteView, mBatteryInfo.getPercent());
        }
	}
		
	@Override
	public void updatePercent(Context context, RemoteViews remoteView, int percent) {
		if(remoteView != null) {
			remoteView.setImageViewBitmap(R.id.iv_widget_percent, 
	    			WidgetBatteryImage.makePercentImage2x1_Widget(context, percent));
			remoteView.setTextViewText(R.id.tv_percent, 
					new StringBuilder(String.valueOf(percent)).append("%").toString());
		}
	}

	@Override
	public String getWidgetName() {
		return MelvofenWidget_2x1.class.getName();
	}

	public void updateWidgetBackGround(Context context, RemoteViews remoteView, int appWidgetId, BatteryInfo batteryInfo) {
		PLog.d("MelvofenWidget_2x1", "ManddangWidget_2x1 updateWidgetBackGround");
		if(remoteView != null && batteryInfo != null) {
			String imagePath = SkinWidgetConfigure.loadImagePathPref(context, appWidgetId);
			Bitmap bm = sPictures.get(imagePath);
			
			if (bm != null) {
				try {
					remoteView.setImageViewBitmap(R.id.iv_widget_battery, bm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void updateBatteryImage() {
		// Emptying the cache makes the next onUpdate rebuild each picture from the current
		// preference; the inherited updateBatteryImage then runs as well.
		PLog.d("MelvofenWidget_2x1", "ManddangWidget_2x1 updateBatteryImage");
		clearBatteryImage();
		super.updateBatteryImage();
	}
	
	@Override
	public void clearBatteryImage() {
		super.clearBatteryImage();
		
		for (Bitmap bm : sPictures.values()) {
			bm.recycle();
		}
		sPictures.clear();
	}
}
