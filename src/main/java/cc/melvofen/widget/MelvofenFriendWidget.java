/*
 * Base for the home-screen battery widgets: each broadcast it receives, except the charge-update
 * one, ends by redrawing all placed instances of the concrete provider that getWidgetName names.
 * The image-update action first calls updateBatteryImage, and every other action first calls
 * loadBatteryInfo; both then pass the full id list to onUpdate. Subclasses supply the name, the
 * data load and the drawing of RemoteViews. The static updateAppWidget writes only a percent label
 * into the 4x1 layout.
 */
package cc.melvofen.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.util.PLog;

public abstract class MelvofenFriendWidget extends AppWidgetProvider {

	public static final String ACTION_BATTERY_CHARGE_UPDATE = "cc.melvofen.action.BATTERY_CHARGE_UPDATE";
	
	public static final String ACTION_UPDATE_BATTERY_IMAGE = "cc.melvofen.action.UPDATE_BATTERY_IMAGE";

	protected MelvofenDeviceWidget.WidgetServiceConnection mServiceConnection;
	
	/**
	 * Actions are matched here rather than through AppWidgetProvider.onReceive, so every action
	 * other than the two custom ones takes the last branch and redraws.
	 */
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals(ACTION_BATTERY_CHARGE_UPDATE)) {
			PLog.d(TaskLog.WIDGET, "ACTION_BATTERY_CHARGE_UPDATE");
			intent.getExtras();
		} else if (action.equals(ACTION_UPDATE_BATTERY_IMAGE)) {
			PLog.d(TaskLog.WIDGET, "ACTION_UPDATE_BATTERY_IMAGE");
			updateBatteryImage();
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// A ComponentName built from the package and getWidgetName selects only instances of
			// the concrete subclass, so each widget size redraws only its own ids.
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(),getWidgetName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			onUpdate(context, appWidgetManager, appWidgetIds);	
		} else {
			loadBatteryInfo(context);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(),getWidgetName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}

	public abstract String getWidgetName();
	
	public void updateBatteryImage() {
		
	}
	
	public void clearBatteryImage(int[] appWidgetIds) {
		
	}
	
	abstract void loadBatteryInfo(Context context);
	
	public abstract void updateRemoteViews(Context context, int appWidgetId, RemoteViews remoteView);
	
	public abstract void updatePercent(Context context, RemoteViews remoteView,  BatteryInfo mBatteryInfo);
	
	/**
	 * Does nothing when context is null; otherwise redraws every instance of this provider with
	 * whatever battery data is already loaded.
	 */
	public void updateBatterInfo(Context context) {
		if(context != null) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(),getWidgetName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			onUpdate(context, appWidgetManager, appWidgetIds);
		} 
	}
	
	/**
	 * Example: percent 57 sets tv_percent to "57%" in a fresh 4x1 layout, and that layout is
	 * pushed to the given id.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, 
			int appWidgetId, int percent) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_4x1);
		views.setTextViewText(R.id.tv_percent, new StringBuilder(String.valueOf(percent)).append("%").toString());
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
