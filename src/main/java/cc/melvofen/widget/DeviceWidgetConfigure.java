/*
 * Configuration screen for a home-screen widget. It reads the widget id from the launching intent
 * and lists friends who are activated, use the battery item and are logged in. A tap stores that
 * friend's user id under the widget id in a private preferences file. It then redraws the widget
 * through MelvofenFriendWidget with the friend's battery percent and returns RESULT_OK. Each row's
 * thumbnail comes from ImageCache.PROFILE, or is fetched by a Volley queue that onCreate creates
 * and onDestroy stops. loadCharacterPref reads the stored user id back for a widget.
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
import android.widget.ImageButton;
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

public class DeviceWidgetConfigure extends Activity {
    /**
     * Each widget's choice is stored as PREF_PREFIX_KEY plus the widget id; for example, widget 42
     * uses key "share_user_42".
     */
    private static final String PREFS_NAME = "cc.melvofen.widget.ManddangWidget_2x1";
    private static final String PREF_PREFIX_KEY = "share_user_";

    ImageButton mIbCoon;
    ImageButton mIbPanda;

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID. The click
     * handler saves and returns this value.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private ListView mLvFriendList;
    private FriendAdapter mPluginAdapter;

    protected RequestQueue mRequestQueue;
    /**
     * Set in onCreate. Used as the maximum width and height of each image request, and as the
     * minimum side below which a fetched bitmap is enlarged.
     */
    protected int mProfileIconSize = 0;
    /**
     * The same list instance backs FriendAdapter, so updateMyFriendList changes it in place
     * instead of replacing it.
     */
    protected List<ProfileItem> mFriends = Lists.newArrayList();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.friend_my_friend);
        // Records an analytics screen view for this configuration screen.
        Analytics.sendView(DeviceWidgetConfigure.this, "WIDGET4_1 VIEW");

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);

        // Set the view layout resource to use.
        setContentView(R.layout.widget_config_4x1);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras the id stays invalid, and the check below closes the screen.
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish() does not return from onCreate, so the queue, list and friend load below are
            // still set up.
            finish();
        }

        // Display Data
        mRequestQueue = Volley.newRequestQueue(this);

        // Each row uses friend_list_select_item. FriendAdapter.getView binds a name and a picture
        // into it.
        mPluginAdapter = new FriendAdapter(this, R.layout.friend_list_select_item, mFriends);

        mLvFriendList = (ListView) findViewById(R.id.lv_friend_list);
        mLvFriendList.setOnItemClickListener(mProfileClickListener);
        mLvFriendList.setAdapter(mPluginAdapter);

        mProfileIconSize = MelvofenIcon.getProfileIconSize(this);

        loadMyFriend();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts dispatch of pending thumbnail requests once the screen is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    AdapterView.OnItemClickListener mProfileClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter reads from mFriends, so the position maps directly to the filtered
            // friend list.
            ProfileItem friend = mPluginAdapter.getItem(position);
            // Stores the friend's user id for this widget id before the widget is redrawn and the
            // screen closes.
            saveCharacterPref(DeviceWidgetConfigure.this, mAppWidgetId, friend.getUserId());

            // It is the responsibility of the configuration activity to update the app widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(DeviceWidgetConfigure.this);
            // The widget is drawn here with the chosen friend's battery percent, because the host
            // does not send an update for a newly configured widget.
            MelvofenFriendWidget.updateAppWidget(DeviceWidgetConfigure.this, appWidgetManager, mAppWidgetId, friend.getBatteryPercent());

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            // RESULT_OK together with the same widget id tells the host to keep the widget.
            // Leaving this screen any other way keeps the RESULT_CANCELED set in onCreate.
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    /**
     * A null list leaves the current rows unchanged. Otherwise only friends that pass all three
     * checks reach updateMyFriendList; for example, a logged-out friend is skipped even when
     * activated.
     */
    public void loadMyFriend() {
        FriendProfileList.INSTANCE.loadFriendList(this, new FriendProfileList.FriendListDone() {
            @Override
            public void onDone(List<FriendProfileItem> friends) {
                if (friends == null) {
                    return;
                }
                PLog.d(TaskLog.WIDGET, "친구리스트 : " + friends.size());
                List<ProfileItem> itemAbleFriend = Lists.newArrayList();
                for (ProfileItem item : friends) {
                    FriendProfileItem friend = (FriendProfileItem) item;
                    if ((friend.isActivate()) &&
                            (friend.isBatteryItemUsed()) &&
                            (friend.IsLogIn())) {
                        itemAbleFriend.add(friend);
                    }
                }
                updateMyFriendList(itemAbleFriend);
            }
        });
    }

    /**
     * Replaces the adapter's contents in place. notifyDataSetChanged makes the ListView rebind its
     * rows from mFriends.
     */
    protected void updateMyFriendList(List<ProfileItem> friendList) {
        mFriends.clear();
        mFriends.addAll(friendList);
        mPluginAdapter.notifyDataSetChanged();
    }

    /*
     * 위젯에 새 캐릭터 설정
     */
    static void saveCharacterPref(Context context, int appWidgetId, String userId) {
        PLog.d(TaskLog.WIDGET, "::: SAVE appWidgetId : " + appWidgetId + " userId : " + userId);
        // Mode 0 is Context.MODE_PRIVATE. commit() writes to disk synchronously before returning,
        // unlike apply().
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, userId);
        prefs.commit();
    }

    /*
     * 설정된 위젯 default 캐릭터 로드하기
     */
    static String loadCharacterPref(Context context, int appWidgetId) {
        PLog.d(TaskLog.WIDGET, "::: LOAD appWidgetId : " + appWidgetId);
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // Returns "" when no friend has been stored for this widget id.
        return prefs.getString(PREF_PREFIX_KEY + appWidgetId, "");
    }

    /**
     * ArrayAdapter over the filtered friends that reuses row views through a ViewHolder kept in
     * each view's tag.
     */
    class FriendAdapter extends ArrayAdapter<ProfileItem> {
        int mResource;
        LayoutInflater mInflater;

        public FriendAdapter(Context context, int resId, List<ProfileItem> friendList) {
            super(context, resId, friendList);
            mResource = resId;
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. Its holder is stored as the
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(mResource, parent, false);

                ViewHolder viewHolder = new ViewHolder(
                        (MCOvalPicture) convertView.findViewById(R.id.mc_profile_picture),
                        (TextView) convertView.findViewById(R.id.tv_profile_name)
                );
                convertView.setTag(viewHolder);
            }

            // The cast holds because loadMyFriend only ever adds FriendProfileItem objects.
            FriendProfileItem item = (FriendProfileItem) getItem(position);
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.tvTitle.setText(item.getName());

            loadThumb(viewHolder, item);

            return convertView;
        }

        /**
         * A recycled row may still have a request in flight for an earlier friend. Cancelling it
         * keeps Volley from delivering that bitmap into this row. The picture is then reset to the
         * default, so the previous friend's image never shows while the new one loads.
         */
        public void loadThumb(final ViewHolder viewHolder, ProfileItem friend) {
            if (viewHolder.imageRequest != null) {
                viewHolder.imageRequest.cancel();
            }

            viewHolder.mcPicture.setDefaultImage();
            viewHolder.mcPicture.setVisibility(View.VISIBLE);
            viewHolder.mcPicture.invalidate();

            String url = friend.getProfilePhoto();
            if (!Strings.isNullOrEmpty(url)) {
                // The ICON_SMALL query is appended to the photo URL, and the result serves as both
                // the request URL and the cache key.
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
                                    // A bitmap whose shorter side is below the icon size is
                                    // enlarged; for example, with a size of 96, an 80×120 image is
                                    // resized, while 120×150 is kept as is.
                                    if (mProfileIconSize > Math.min(response.getWidth(), response.getHeight())) {
                                        response = BitmapUtils.resize(response, mProfileIconSize, true);
                                    }
                                    // Caching under thumbUrl lets later getView calls for the same
                                    // friend take the immediate cache-hit path.
                                    ImageCache.PROFILE.putThumb(thumbUrl, response);
                                    viewHolder.mcPicture.setPicture(response);
                                    viewHolder.mcPicture.setVisibility(View.VISIBLE);
                                    viewHolder.mcPicture.invalidate();
                                }
                            }, mProfileIconSize, mProfileIconSize, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only printed, and the default picture set earlier stays
                            // visible.
                            error.printStackTrace();
                        }
                    });
                    mRequestQueue.add(viewHolder.imageRequest);
                }
            }
        }
    }

    /**
     * Per-row holder. imageRequest is the only mutable field; it remembers the row's last request
     * so loadThumb can cancel it.
     */
    public static class ViewHolder {
        ImageRequest imageRequest;
        final MCOvalPicture mcPicture;
        final TextView tvTitle;

        public ViewHolder(MCOvalPicture mcPicture, TextView tvTitle) {
            this.mcPicture = mcPicture;
            this.tvTitle = tvTitle;
        }
    }
}
