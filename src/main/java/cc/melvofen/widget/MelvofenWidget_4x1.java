/*
 * Runs a 4x1 home-screen widget that shows one friend's battery level, name, last update time and
 * round profile photo in each widget instance. A refresh tap comes back as a broadcast with a
 * custom action. onReceive throttles it, then loadBatteryInfo shows the loading state, asks
 * EndPointMgr for battery data for all configured user ids in one comma-joined call, and on
 * success fills mBatteryInfoMap by widget id before onUpdate redraws every instance. Profile
 * photos are fetched through a Volley queue and cached in a static map keyed by URL. The
 * background ring, default avatar and photo cache are static and are freed in clearBatteryImage
 * when widgets are deleted.
 */
package cc.melvofen.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.PLog;
import cc.melvofen.util.MelvofenTime;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.appspot.melvofen_prd.api.model.MelvofenVosWidgetVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosWidgetVOList;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Maps;
import com.google.api.client.util.Strings;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MelvofenWidget_4x1 extends
		MelvofenFriendWidget {

	/**
	 * Last fetched battery info per widget id. updateRemoteViews draws nothing for a widget that
	 * has no entry here.
	 */
	protected Map<Integer, BatteryInfo> mBatteryInfoMap = Maps.newHashMap();
	/**
	 * Action that getPendingSelfIntent puts on the refresh button's broadcast; onReceive uses it
	 * to tell refresh taps apart from other widget broadcasts.
	 */
	private static final String MyOnClick = "myOnClickTag";
	private static Bitmap sBGImage = null;
	private static Bitmap sDefaultUserImage = null;
	/**
	 * Round profile bitmaps keyed by photo URL, shared by every widget that shows the same URL.
	 */
	private static Map<String, Bitmap> sUserImageMap = Maps.newHashMap();
	protected int mProfileIconSize = 0;
	protected RequestQueue mRequestQueue;
	/**
	 * Time of the last accepted refresh tap. A failed fetch sets it back to null, so the next tap
	 * is accepted at once.
	 */
	private static Date sUpdateTime = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		PLog.d(TaskLog.WIDGET, "onReceive");
		// Refresh taps are not passed to super.onReceive; their redraw comes from the
		// loadBatteryInfo callback instead.
		if (MyOnClick.equals(intent.getAction())) {
			if (isOldRefresh()) {
				loadBatteryInfo(context);
				// The timestamp is taken when the request is started, not when it completes.
				sUpdateTime = Calendar.getInstance().getTime();
			} else {
				Toast.makeText(context, R.string.toast_latest_refresh, Toast.LENGTH_SHORT).show();
				// A rejected tap returns before the lazy setup below and starts no request.
				return;
			}
		} else {
			super.onReceive(context, intent);
		}

		if (mProfileIconSize == 0) {
			mProfileIconSize = context.getResources().getDimensionPixelSize(
					R.dimen.widget_base_two_sel_size);
		}

		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context);
		}

		if (sDefaultUserImage == null) {
			// The resource must be a BitmapDrawable for this cast. Its bitmap is center-cropped to
			// a square of the icon size and then made oval.
			BitmapDrawable drawable = ((BitmapDrawable) context
					.getResources().getDrawable(
							R.drawable.friends_list_people_defalt_ic));

			float profileIconSize = context.getResources().getDimension(
					R.dimen.widget_base_two_sel_size);

			sDefaultUserImage = WidgetBatteryImage.makeOval(context,
					BitmapUtils.resizeAndCropCenter(drawable.getBitmap(),
							profileIconSize, profileIconSize, false));
		}

		loadBatteryImage(context);
	}

	// 실제 refresh시간이 1분 이상 경과되어야 함.
	private static boolean isOldRefresh() {
		boolean isOldValue = true;
		if (sUpdateTime != null) {	
			Calendar cal = Calendar.getInstance();
			long curtime = cal.getTimeInMillis();
			// Integer division truncates, so 59,999 ms gives 0 and the tap is rejected, while
			// 60,000 ms gives 1 and it is accepted. With no stored time, refresh is always
			// allowed.
			long diffMinutes = (curtime - sUpdateTime.getTime()) / (60 * 1000);

			isOldValue = (diffMinutes > 0);
		}
		return isOldValue;
	}

	@Override
	void loadBatteryInfo(final Context context) {

		final AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		ComponentName thisWidget = new ComponentName(context.getPackageName(),
				getWidgetName());
		// Every placed instance of this widget class is refreshed together.
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		final RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_4x1);

		// Shows the spinner and hides the refresh button on all instances before the request
		// starts.
		updateLoadingProgress(context, views, true);
		appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);

		// Widgets with no saved user id are skipped. Two widgets with the same user add that id
		// twice, for example "a,b,a".
		List<String> userIds = Lists.newArrayList();
		for (int wigetId : appWidgetIds) {
			String userId = WidgetConfigure_4x1.loadCharacterPref(context, wigetId);
			if (!Strings.isNullOrEmpty(userId)) {
				userIds.add(userId);
			}
		}
		EndPointMgr.INSTANCE.getBatteryInfo(context,
				TextUtils.join(",", userIds),
				new UserEndPointConnector.ResultBatteryInfoDone() {

					@Override
					public void onDone(boolean isSuccess,
							MelvofenVosWidgetVOList result, EndPointMgr.EndPointError err) {
						// The error is reported even when a result is also present and used below.
						if (err != EndPointMgr.EndPointError.NONE) {
							EndPointMgr.INSTANCE.errorProcess(context, err);
						}
						if (isSuccess && result != null) {
							Map<String, BatteryInfo> batteryMap = Maps
									.newHashMap();
							if (result != null && result.getItems() != null) {
								for (MelvofenVosWidgetVO batteryItem : result
										.getItems()) {
									// The level is stored against a fixed maximum of 100. If two
									// items share a user id, the later one replaces the earlier
									// one in batteryMap.
									BatteryInfo info = new BatteryInfo();
									info.setMaxValue(100);
									info.setBatteryUpdateTime(batteryItem
											.getBatteryUpdateTime());
									info.setLevel(batteryItem.getBattery());
									info.setUser(new BatteryInfo.BatteryUser(batteryItem
											.getUserId(), batteryItem
											.getNickName(), batteryItem
											.getProfileUrl(), batteryItem
											.getIsLogin()));

									batteryMap.put(batteryItem.getUserId(),
											info);
								}
							}

							// Results are matched back to widgets by reading each widget's saved
							// user id again. A widget whose user is missing from the response
							// keeps its previous map entry, if it has one.
							for (int wigetId : appWidgetIds) {
								String userId = WidgetConfigure_4x1.loadCharacterPref(
										context, wigetId);
								BatteryInfo info = batteryMap.get(userId);
								if (info != null) {
									mBatteryInfoMap.put(wigetId, info);
									BatteryInfo.BatteryUser user = info.getUser();

									// A photo that is not cached yet is downloaded, and its widget
									// is patched when the download finishes. A cached photo is
									// applied straight away. A null or empty URL is ignored by
									// both paths.
									if (!sUserImageMap.containsKey(user.photoUrl)) {
										loadUserImage(context, wigetId,
												user.photoUrl);
									} else {
										updatePhoto(context, wigetId,
												user.photoUrl);
									}
								}
							}

							// The full redraw uses cached photos or the default avatar through
							// updateWidgetBackGround.
							onUpdate(context, appWidgetManager, appWidgetIds);
						} else {
							// On failure the throttle is cleared and only the loading state is
							// undone; stored battery info stays as it was.
							sUpdateTime = null;
							updateLoadingProgress(context, views, false);
							appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
						}
					}
				});
	}

	private void updateLoadingProgress(Context context, RemoteViews views,
			boolean isLabelMode) {
		// True shows the spinner and hides the refresh button; false does the reverse, so exactly
		// one of the two is visible. INVISIBLE keeps the hidden view's layout space.
		boolean LabelMode = isLabelMode ? true : false;
		boolean btnRefresh = LabelMode ? false : true;
		try {
			views.setViewVisibility(R.id.ib_refresh,
					btnRefresh ? View.VISIBLE : View.INVISIBLE);
			views.setViewVisibility(R.id.prog_loading, LabelMode ? View.VISIBLE
					: View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void loadUserImage(final Context context, final int wigetId,
			final String profileUrl) {
		if (!Strings.isNullOrEmpty(profileUrl)) {
			ImageRequest imageRequest = new ImageRequest(profileUrl,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							// ImageRequest already limits decoding to the icon size. Smaller
							// images are scaled up: with a 96 px icon, a 64x80 response has a
							// short side of 64 < 96, so it is resized.
							response = mProfileIconSize > Math.min(response
									.getWidth(), response.getHeight()) ? BitmapUtils
									.resize(response, mProfileIconSize, true)
									: response;
							// Only the widget that asked for the photo is patched here; other
							// widgets with the same URL pick it up on their next redraw.
							sUserImageMap.put(profileUrl, WidgetBatteryImage
									.makeOval(context, response));
							updatePhoto(context, wigetId, profileUrl);
						}
					}, mProfileIconSize, mProfileIconSize,
					Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed download leaves no cache entry, so the default avatar stays
							// and the next refresh tries again.
							error.printStackTrace();
						}
					});

			mRequestQueue.add(imageRequest);
		}
	}

	/**
	 * Patches only the photo view through a partial update, leaving the other views as they are.
	 * It needs the widget to already have an entry in mBatteryInfoMap.
	 */
	protected void updatePhoto(final Context context, int widgetId,
			String profileUrl) {
		if (!Strings.isNullOrEmpty(profileUrl)) {
			BatteryInfo info = mBatteryInfoMap.get(widgetId);
			if (info != null) {
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(context);

				RemoteViews views = new RemoteViews(context.getPackageName(),
						R.layout.widget_layout_4x1);

				updateWidgetUserPhoto(context, views, info);
				appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
			}
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

		clearBatteryImage(appWidgetIds);
	}

	private void loadBatteryImage(Context context) {
		// Built once with the gauge stroke width, icon size and gray color, and shared by all
		// widgets until clearBatteryImage frees it.
		if (sBGImage == null)
			sBGImage = WidgetBatteryImage.makeBackgroundImage2x2(context
					.getResources().getDimensionPixelSize(
							R.dimen.widget_battery_gage_stroke_width), context
					.getResources().getDimensionPixelSize(
							R.dimen.widget_base_two_sel_size), context
					.getResources().getColor(R.color.gray_color));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// updateAppWidget replaces the whole view set, so each widget gets fresh views with both
		// click handlers attached again, even if it has no battery info yet.
		int N = appWidgetIds.length;

		PLog.d(TaskLog.WIDGET, "::: MelvofenWidget_4x1 onUpdate");

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout_4x1);
			updateRemoteViews(context, appWidgetId, views);
			views.setOnClickPendingIntent(R.id.ib_refresh,
					getPendingSelfIntent(context, MyOnClick));
			Intent intent = new Intent(context, SpotNewAcitivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("widget_user_4_1", true);

			// With request code 0 and FLAG_UPDATE_CURRENT, every widget reuses the same activity
			// PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.ll_container, pendingIntent);

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	protected PendingIntent getPendingSelfIntent(Context context, String action) {
		// Targets this concrete class, so the broadcast returns to onReceive, where the action is
		// matched against MyOnClick.
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	@Override
	public void updateRemoteViews(Context context, int widgetId,
			RemoteViews remoteView) {
		PLog.d(TaskLog.WIDGET, "ManddangWidget_4x1 updateRemoteViews");
		// The loading state is turned off only for widgets that have data.
		BatteryInfo battery = mBatteryInfoMap.get(widgetId);
		if (battery != null) {
			updateLoadingProgress(context, remoteView, false);
			updateWidgetBackGround(context, remoteView, battery);
			updatePercent(context, remoteView, battery);
			updateUserName(context, remoteView, battery);
			updateBatUpdateTime(context, remoteView, battery);
		}
	}

	private void updateBatUpdateTime(Context context, RemoteViews remoteView,
			BatteryInfo battery) {
		if (battery != null) {
			BatteryInfo.BatteryUser u = battery.getUser();
			// If the update time is missing, the text view keeps whatever it last showed.
			// Logged-out users get the logout label instead of an elapsed time.
			if (u != null && battery.getBatteryUpdateTime() != null) {
				if (u.isLogin) {
					remoteView
							.setTextViewText(
									R.id.tv_update_time,
									MelvofenTime.getPassTime(context,
											battery.getBatteryUpdateTime()));
				} else {
					remoteView.setTextViewText(R.id.tv_update_time, context
							.getString(R.string.menu_logout));
				}

			}
		}
	}

	private void updateUserName(Context context, RemoteViews remoteView,
			BatteryInfo battery) {
		if (battery != null) {
			BatteryInfo.BatteryUser u = battery.getUser();
			if (u != null) {
				remoteView.setTextViewText(R.id.tv_user_name, u.name);
			}
		}
	}

	@Override
	public void updatePercent(Context context, RemoteViews remoteView,
			BatteryInfo battery) {
		// For a logged-out user only the text changes to "--"; the gauge image is left as it was.
		if (battery.getUser().isLogin) {
			int percent = battery.getPercent();
			int strokeWidth = context.getResources().getDimensionPixelSize(
					R.dimen.widget_battery_gage_stroke_width);

			remoteView
					.setImageViewBitmap(
							R.id.iv_widget_percent,
							WidgetBatteryImage.makePercentImage2x2(context,
									strokeWidth, battery.getPercent(),
									getBatteryColor(context, percent)));
			remoteView
					.setTextViewText(R.id.tv_percent, percent + "%");
		} else {
			remoteView.setTextViewText(R.id.tv_percent, "--");
		}
	}

	public static int getBatteryColor(Context context, int percent) {
		int color = 0;
		// Thresholds: above 70 is high, 31 to 70 is middle, and 30 or below is low. So 70 gives
		// middle and 30 gives low.
		if (percent > 70)
			color = context.getResources().getColor(
					R.color.bat_bar_high);
		else if (percent > 30)
			color = context.getResources().getColor(
					R.color.bat_bar_middle);
		else
			color = context.getResources().getColor(
					R.color.bat_bar_low);
		return color;
	}

	@Override
	public String getWidgetName() {
		// loadBatteryInfo uses this to build the ComponentName that finds this class's widget ids.
		return MelvofenWidget_4x1.class.getName();
	}

	public void updateWidgetUserPhoto(Context context, RemoteViews remoteView,
			BatteryInfo battery) {

		BatteryInfo.BatteryUser u = battery.getUser();
		if (u != null) {
			// Falls back to the default avatar when the URL is not cached. Nothing is set if that
			// avatar is null too.
			Bitmap photo = sUserImageMap.get(u.photoUrl);
			if (photo == null) {
				photo = sDefaultUserImage;
			}

			if (photo != null) {
				try {
					remoteView.setImageViewBitmap(R.id.iv_widget_picture, photo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void updateWidgetBackGround(Context context, RemoteViews remoteView,
			BatteryInfo battery) {
		PLog.d(TaskLog.WIDGET, "ManddangWidget_4x1 updateWidgetBackGround");
		if (remoteView != null && battery != null) {
			BatteryInfo.BatteryUser u = battery.getUser();
			if (u != null) {
				// Uses the same photo logic as updateWidgetUserPhoto, so a full redraw also sets
				// the photo.
				Bitmap photo = sUserImageMap.get(u.photoUrl);
				if (photo == null) {
					photo = sDefaultUserImage;
				}

				if (photo != null) {
					try {
						remoteView.setImageViewBitmap(R.id.iv_widget_picture,
								photo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (sBGImage != null) {
				try {
					remoteView.setImageViewBitmap(R.id.iv_widget_bg, sBGImage);
				} catch (Exception e) {
					e.printStackTrace();
					// Drops the cached ring after a failure, so loadBatteryImage builds a new one
					// on the next broadcast.
					sBGImage = null;
				}
			}
		}
	}

	@Override
	public void updateBatteryImage() {
		PLog.d(TaskLog.WIDGET, "ManddangWidget_4x1 updateBatteryImage");
	}

	@Override
	public void clearBatteryImage(int[] appWidgetIds) {
		super.clearBatteryImage(appWidgetIds);
		// Each deleted widget's photo is recycled and removed by URL. The next refresh downloads
		// it again for any widget that still shows it.
		for (int wigetId : appWidgetIds) {
			BatteryInfo info = mBatteryInfoMap.get(wigetId);
			if (info != null) {
				BatteryInfo.BatteryUser u = info.getUser();
				if (u != null) {
					Bitmap userImage = sUserImageMap.get(u.photoUrl);
					if (userImage != null) {
						userImage.recycle();
					}
					sUserImageMap.remove(u.photoUrl);
				}
			}
		}

		// The shared avatar and background are freed whenever any widget is deleted; onReceive and
		// loadBatteryImage rebuild them lazily. Entries in mBatteryInfoMap are not removed here.
		if (sDefaultUserImage != null) {
			sDefaultUserImage.recycle();
			sDefaultUserImage = null;
		}

		if (sBGImage != null) {
			sBGImage.recycle();
			sBGImage = null;
		}
	}
}
