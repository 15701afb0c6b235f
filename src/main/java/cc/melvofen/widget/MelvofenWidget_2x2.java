/*
 * Draws the 2x2 battery widget: each instance gets an oval-cropped skin picture, a shared
 * background image, a percent image tinted by charge level and a percent label, and a tap opens
 * SpotNewAcitivity. Pictures are cached class-wide by the skin path stored for each widget id. The
 * single background bitmap is built once from dimension and color resources. onUpdate loads images
 * before filling views, because the drawing steps only read what loadBatteryImage cached.
 * clearBatteryImage recycles both caches, and the next update rebuilds them.
 */
package cc.melvofen.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.battery.BatterySkinItem;
import cc.melvofen.db.DBMgr;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;

import com.google.api.client.util.Maps;

import java.util.Map;

public class MelvofenWidget_2x2 extends MelvofenDeviceWidget {
	
	private static final String TAG = "MelvofenWidget_2x2";
	
	/**
	 * Built once and shared by all instances. It is reset to null when recycled or when setting it
	 * on a view fails, which makes loadBatteryImage build it again.
	 */
	private static Bitmap sBGImage;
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
	
	private void loadBatteryImage(Context context, int appWidgetId) {
		String imagePath = SkinWidgetConfigure.loadImagePathPref(context, appWidgetId);
		Bitmap bm = sPictures.get(imagePath);
		if (bm == null) {
			BatterySkinItem skin = DBMgr.INSTANCE.getBatterySkinItem(context, imagePath);
			// Without a skin entry the picture is built from no path, but still cached under the preference path
			String skinPath = imagePath;
			if (skin == null) {
				skinPath = null;
			}
			
			try {
				bm = WidgetBatteryImage.makeImage2x2(context, skinPath);
				// Every cached picture passes through makeOval, whether it was built from the skin
				// path or from a null path.
				bm = WidgetBatteryImage.makeOval(context, bm);
				
				sPictures.put(imagePath, bm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The background depends only on resources, not on the widget id, so one bitmap serves
		// every instance.
		if (sBGImage == null) {
			int pictureSize = context.getResources().getDimensionPixelSize(R.dimen.widget_gage_picture_marge_2x2);
			int gageSize = context.getResources().getDimensionPixelSize(R.dimen.widget_base_two_sel_size);
			int backgroundColor = context.getResources().getColor(R.color.new_bat_line_color);
			sBGImage = WidgetBatteryImage.makeBackgroundImage2x2(pictureSize, gageSize, backgroundColor);
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		
		for(int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			loadBatteryImage(context, appWidgetId);
			
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x2);
			updateRemoteViews(context, appWidgetId, views);
			
			Intent intent = new Intent(context, SpotNewAcitivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0); 
			views.setOnClickPendingIntent(R.id.rl_container, pendingIntent);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	public void updateRemoteViews(Context context, final int appWidgetId, RemoteViews remoteView) {
		if(mBatteryInfo != null) {
			updateWidgetBackGround(context, remoteView, appWidgetId, mBatteryInfo);
			updatePercent(context, remoteView, mBatteryInfo.getPercent());
        }
	}
		
	public void updatePercent(Context context, RemoteViews remoteView, int percent) {
		if(remoteView != null) {
			PLog.d(TaskLog.WIDGET, "MelvofenWidget_2x2 updatePercent : " + percent);
			// Uses the same picture-size dimension as the background built in loadBatteryImage;
			// the tint comes from PUtil.getBatteryColor for this percent.
			int pictureSize = context.getResources().getDimensionPixelSize(R.dimen.widget_gage_picture_marge_2x2);
			remoteView.setImageViewBitmap(R.id.iv_widget_percent, 
					WidgetBatteryImage.makePercentImage2x2(context, pictureSize, percent, 
							PUtil.getBatteryColor(context, percent)));
			remoteView.setTextViewText(R.id.tv_percent, 
					new StringBuilder(String.valueOf(percent)).append("%").toString());
		}
	}
	
	@Override
	public String getWidgetName() {
		return MelvofenWidget_2x2.class.getName();
	}
	
	public void updateWidgetBackGround(Context context, RemoteViews remoteView, int appWidgetId, BatteryInfo batteryInfo) {
		if(remoteView != null && batteryInfo != null) {
			String imagePath = SkinWidgetConfigure.loadImagePathPref(context, appWidgetId);
			Bitmap bm = sPictures.get(imagePath);
			
			if (bm != null) {
				try {
					remoteView.setImageViewBitmap(R.id.iv_widget_picture, bm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(sBGImage != null) {
				try {
					remoteView.setImageViewBitmap(R.id.iv_widget_bg, sBGImage);
				} catch (Exception e) {
					e.printStackTrace();
					// Dropping the reference makes the next loadBatteryImage build a new
					// background.
					sBGImage = null;
				}
			}
		}
	}
	
	@Override
	public void updateBatteryImage() {
		clearBatteryImage();
	}
	
	@Override
	public void clearBatteryImage() {
		super.clearBatteryImage();
		
		for (Bitmap bm : sPictures.values()) {
			bm.recycle();
		}
		sPictures.clear();
		
		// Nulling after recycle lets loadBatteryImage rebuild the background; the picture cache is
		// emptied for all instances, not only deleted ones.
		if (sBGImage != null) {
			sBGImage.recycle();
			sBGImage = null;
		}
	}	
	
	
	/**
	 * Pushes a bare 2x2 layout with no pictures, text or tap handler set, so the widget shows
	 * layout defaults until the next onUpdate.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String imagepath) {
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x2);

	    // Instruct the widget manager to update the widget
	    appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	
}
