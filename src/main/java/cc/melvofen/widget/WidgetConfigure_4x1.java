/*
 * Configuration activity for a friend widget. It reads the widget id from the launching intent and
 * loads the friend list, keeping only friends who are activated, use the battery item and are
 * logged in. Each row shows the friend's name and a thumbnail, taken from ImageCache or fetched
 * with Volley. Tapping a friend stores that friend's user id under a key built from the widget id,
 * updates the widget with the friend's battery percent and returns RESULT_OK. loadCharacterPref
 * reads the stored id back for a given widget.
 */
package cc.melvofen.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.profile.FriendProfileItem;
import cc.melvofen.profile.FriendProfileList;
import cc.melvofen.profile.ProfileItem;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.PLog;
import cc.melvofen.util.MelvofenIcon;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.List;

public class WidgetConfigure_4x1 extends Activity {
  /**
   * Each widget has its own key, PREF_PREFIX_KEY plus the widget id; for example, id 42 gives
   * "share_user_42".
   */
  private static final String PREFS_NAME = "cc.melvofen.widget.ManddangWidget_4x1";
  private static final String PREF_PREFIX_KEY = "share_user_";

  /**
   * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID.
   */
  int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
  private ListView mLvFriendList;
  private FriendAdapter mPluginAdapter;
  protected RequestQueue mRequestQueue;
  /**
   * Pixel size used for thumbnail requests and upscaling; it is zero until onCreate sets it.
   */
  protected int mProfileIconSize = 0;
  /**
   * The same list instance backs the adapter, so it is changed in place and then the adapter is
   * notified.
   */
  protected List<ProfileItem> mFriends = Lists.newArrayList();

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    ActionBar actionbar = getActionBar();
    actionbar.setDisplayShowHomeEnabled(false);
    actionbar.setDisplayShowTitleEnabled(true);
    actionbar.setTitle(R.string.friend_my_friend);

    Analytics.sendView(this, "WIDGET4_1 VIEW");

    // The result is set to cancelled first, so backing out without picking a friend tells the
    // widget host that configuration did not complete.
    setResult(RESULT_CANCELED);

    setContentView(R.layout.widget_config_4x1);

    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
          AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish();
    }

    // One queue serves this activity and is stopped in onDestroy, so queued thumbnail requests are
    // not processed after the activity goes away.
    mRequestQueue = Volley.newRequestQueue(this);
    mPluginAdapter = new FriendAdapter(this, R.layout.friend_list_select_item, mFriends);

    mLvFriendList = (ListView) findViewById(R.id.lv_friend_list);
    mLvFriendList.setOnItemClickListener(mProfileClickListener);
    mLvFriendList.setAdapter(mPluginAdapter);

    mProfileIconSize = MelvofenIcon.getProfileIconSize(this);

    loadMyFriend();
  }

  @Override
  public void onDestroy() {
    if (mRequestQueue != null) {
      mRequestQueue.stop();
    }
    super.onDestroy();
  }

  public void loadMyFriend() {
    // A null list is ignored and the current rows stay as they are; each entry is cast to
    // FriendProfileItem before the filter.
    FriendProfileList.INSTANCE.loadFriendList(this, new FriendProfileList.FriendListDone() {
      @Override
      public void onDone(List<FriendProfileItem> friendList) {
        if (friendList == null) {
          return;
        }
        PLog.d(TaskLog.WIDGET, "친구리스트 : " + friendList.size());

        List<ProfileItem> itemAbleFriend = Lists.newArrayList();

        for (ProfileItem item : friendList) {
          FriendProfileItem friend = (FriendProfileItem) item;
          if (friend.isActivate() && friend.isBatteryItemUsed() && friend.IsLogIn()) {
            itemAbleFriend.add(friend);
          }
        }

        updateMyFriendList(itemAbleFriend);
      }
    });
  }

  /**
   * Replaces the adapter's contents in place, because the adapter holds mFriends itself.
   */
  protected void updateMyFriendList(List<ProfileItem> friendList) {
    mFriends.clear();
    mFriends.addAll(friendList);
    mPluginAdapter.notifyDataSetChanged();
  }

  AdapterView.OnItemClickListener mProfileClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      final ProfileItem profile = mPluginAdapter.getItem(position);

      // commit writes synchronously, so the user id is stored before the widget update and before
      // finish.
      saveCharacterPref(WidgetConfigure_4x1.this, mAppWidgetId, profile.getUserId());

      AppWidgetManager widgetManager = AppWidgetManager
          .getInstance(WidgetConfigure_4x1.this);
      MelvofenFriendWidget.updateAppWidget(WidgetConfigure_4x1.this, widgetManager,
          mAppWidgetId, profile.getBatteryPercent());

      // The result intent must carry the widget id with RESULT_OK for the host to keep the widget.
      Intent resultValue = new Intent();
      resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
      setResult(RESULT_OK, resultValue);
      finish();
    }
  };

  static void saveCharacterPref(Context context, int appWidgetId, String userId) {
    PLog.d(TaskLog.WIDGET, "::: SAVE appWidgetId : " + appWidgetId + " userId : " + userId);
    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
    prefs.putString(PREF_PREFIX_KEY + appWidgetId, userId);
    prefs.commit();
  }

  /**
   * Returns an empty string when no user has been saved for that widget id.
   */
  static String loadCharacterPref(Context context, int appWidgetId) {
    PLog.d(TaskLog.WIDGET, "::: LOAD appWidgetId : " + appWidgetId);

    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    String userID = prefs.getString(PREF_PREFIX_KEY + appWidgetId, "");
    return userID;
  }

  class FriendAdapter extends ArrayAdapter<ProfileItem> {
    int mResource;
    LayoutInflater mInflater;

    public FriendAdapter(Context context, int resource, List<ProfileItem> items) {
      super(context, resource, items);
      mResource = resource;
      mInflater = (LayoutInflater) getContext().getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A holder is created only when a row is inflated, and recycled rows keep their holder,
      // including any pending imageRequest.
      if (convertView == null) {
        convertView = mInflater.inflate(mResource, parent, false);

        ViewHolder viewHolder = new ViewHolder(
            (MCOvalPicture) convertView.findViewById(R.id.mc_profile_picture),
            (TextView) convertView.findViewById(R.id.tv_profile_name));
        convertView.setTag(viewHolder);
      }

      FriendProfileItem item = (FriendProfileItem) this.getItem(position);
      ViewHolder viewHolder = (ViewHolder) convertView.getTag();
      viewHolder.tvTitle.setText(item.getName());

      // 이미지 처리
      loadThumb(viewHolder, item);

      return convertView;
    }

    /**
     * Cancels the holder's previous request so a late response cannot paint another friend's photo
     * into a recycled row. It then shows the default image, which remains when the URL is empty.
     * On a cache miss it fetches with Volley, capped at mProfileIconSize on each side, and network
     * errors are only printed.
     */
    public void loadThumb(final ViewHolder viewHolder, ProfileItem profile) {
      if (viewHolder.imageRequest != null) {
        viewHolder.imageRequest.cancel();
      }

      viewHolder.mcPicture.setDefaultImage();
      viewHolder.mcPicture.setVisibility(View.VISIBLE);
      viewHolder.mcPicture.invalidate();

      String url = profile.getProfilePhoto();

      if (!Strings.isNullOrEmpty(url)) {
        // The same suffixed URL is the key for both the lookup and putThumb, so later binds hit
        // the cache.
        final String thumbUrl = url + ImageSetting.ICON_SMALL.query;
        Bitmap bm = ImageCache.PROFILE.getThumb(thumbUrl);

        if (bm != null) {
          viewHolder.mcPicture.setPicture(bm);
          viewHolder.mcPicture.setVisibility(View.VISIBLE);
          viewHolder.mcPicture.invalidate();
        } else {
          viewHolder.imageRequest = new ImageRequest(thumbUrl,
              new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                  // With an icon size of 96 and a 80x120 response, the smaller side 80 is below
                  // 96, so the bitmap is passed to BitmapUtils.resize before caching.
                  if (mProfileIconSize > Math.min(response.getWidth(),
                      response.getHeight())) {
                    response = BitmapUtils.resize(response, mProfileIconSize, true);
                  }

                  ImageCache.PROFILE.putThumb(thumbUrl, response);
                  viewHolder.mcPicture.setPicture(response);
                  viewHolder.mcPicture.setVisibility(View.VISIBLE);
                  viewHolder.mcPicture.invalidate();
                }
              }, mProfileIconSize,
              mProfileIconSize, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  error.printStackTrace();
                }
              });

          // The request is stored on the holder before it is queued, so the next bind of this row
          // can cancel it.
          mRequestQueue.add(viewHolder.imageRequest);
        }
      }
    }
  }

  /**
   * Caches a row's views; imageRequest is null until the row's first network load and is replaced
   * on later loads.
   */
  public static class ViewHolder {
    final MCOvalPicture mcPicture;
    final TextView tvTitle;
    ImageRequest imageRequest;

    public ViewHolder(MCOvalPicture mcPicture, TextView txTitle) {
      this.mcPicture = mcPicture;
      this.tvTitle = txTitle;
    }
  }
}
