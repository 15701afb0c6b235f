/*
 * Lists one user's spot or plugin entries, chosen by the "feeds" intent extra, and opens the
 * matching screen when a row is tapped. onCreate reads the user id and feed kind, creates a Volley
 * queue, and sets up an adapter over mNewFeedItems. loadProfileNewFeed then asks EndPointMgr for
 * the list. Its callback wraps each result in a NewsFeed subclass, and updateMyNewFeed appends the
 * ones of the current kind and notifies the adapter. Each row's thumbnail comes from
 * ImageCache.PROFILE when present and from a Volley request otherwise. Each ViewHolder keeps its
 * pending request so that a recycled row can cancel it. onDestroy stops the queue.
 */
package cc.melvofen.profile;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.data.CommonItemParam;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.SpotEndPointConnector;
import cc.melvofen.plugin.PluginPeopleItem;
import cc.melvofen.sns.item.NewsFeed;
import cc.melvofen.sns.item.NewsFeedFriend;
import cc.melvofen.sns.item.NewsFeedPlugin;
import cc.melvofen.sns.item.NewsFeedSpot;
import cc.melvofen.sns.item.NewsFeeds;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotTypes;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.MelvofenIcon;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProfileHistoryActivity extends Activity implements AdapterView.OnItemClickListener {
  private static final int ITEM_SHOP = 5;
  private static final int SELECTED_IMAGE = 2;
  private static final int CAPTURE_IMAGE = 3;
  private static final int CROP_IMAGE = 4;

  private int mProfileIconSize = 0;

  private ProfileHistoryAdapter mAdapter;
  private String mUserId;

  private RequestQueue mRequestQueue;

  private NewsFeeds mFeeds;

  View mFooter;
  private ListView mLvHistory;
  private CommonItemParam mNewsFeedParam = new CommonItemParam(null, 20);

  private List<NewsFeed> mNewFeedItems = Lists.newArrayList();

  MelvofenLoaingView mPorgLoading;
  AtomicBoolean mPlugLoding = new AtomicBoolean(false);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.profile_history);
    // Without a non-empty user_id extra, loadProfileNewFeed sends no request and the list stays
    // empty.
    mUserId = getIntent().getStringExtra("user_id");
    mFeeds = (NewsFeeds) getIntent().getSerializableExtra("feeds");

    ActionBar actionBar = getActionBar();
    // Only PLUGIN gets the plugin title; SPOT, and a missing extra that leaves mFeeds null, both
    // get the spot title.
    MelvofenAplication.setActionbarStyle(actionBar, mFeeds == NewsFeeds.PLUGIN ? R.string.common_plugin : R.string.common_spot);
    mRequestQueue = Volley.newRequestQueue(this);
    mProfileIconSize = MelvofenIcon.getProfileIconSize(this);

    mPorgLoading = (MelvofenLoaingView) findViewById(R.id.prog_loading);
    mLvHistory = (ListView) findViewById(R.id.lv_profile);
    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mFooter = (ViewGroup) inflater.inflate(R.layout.loading_footer, mLvHistory, false);

    mAdapter = new ProfileHistoryAdapter(this, R.layout.profile_newsfeed_item, mNewFeedItems);
    mLvHistory.setAdapter(mAdapter);
    mLvHistory.setOnItemClickListener(this);
    loadProfileNewFeed(mUserId);
  }

  @Override
  protected void onDestroy() {
    if (mRequestQueue != null) {
      mRequestQueue.stop();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // The loading view is shown or hidden to match the mPlugLoding flag at the moment the activity
    // pauses.
    if (mPlugLoding.get()) {
      mPorgLoading.show();
    } else {
      mPorgLoading.hide();
    }
    super.onPause();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The action bar home button closes this screen.
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void loadProfileNewFeed(final String userId) {
    // A feed kind other than PLUGIN or SPOT matches neither branch below, so nothing is loaded.
    if (!Strings.isNullOrEmpty(userId)) {
      if (mFeeds == NewsFeeds.PLUGIN) {
        EndPointMgr.INSTANCE.listMyPluginList(this, mUserId, new SpotEndPointConnector.PluginPeopleListDone() {
          @Override
          public void onDone(boolean success, List<PluginPeopleItem> pluginItems, SpotMgr.PageConfig nextConfig, EndPointMgr.EndPointError err) {
            // On failure the callback still passes an empty list, so the adapter is notified
            // either way. nextConfig and err are not used here, so no further page is requested.
            List<NewsFeed> plugins = Lists.newArrayList();
            if (success) {
              for (PluginPeopleItem plugin : pluginItems) {
                plugins.add(new NewsFeedPlugin(plugin));
              }
            }
            updateMyNewFeed(plugins);
          }
        });
      } else if (mFeeds == NewsFeeds.SPOT) {
        EndPointMgr.INSTANCE.listMySpotList(this, mUserId, new SpotEndPointConnector.SpotListDone() {
          @Override
          public void onDone(boolean success, List<SpotItem> spotItems, SpotMgr.PageConfig nextConfig, EndPointMgr.EndPointError err) {
            List<NewsFeed> spotFeed = Lists.newArrayList();
            if (success) {
              for (SpotItem spot : spotItems) {
                spotFeed.add(new NewsFeedSpot(spot));
              }
            }
            updateMyNewFeed(spotFeed);
          }
        });
      }
    }
  }

  private void updateMyNewFeed(List<NewsFeed> items) {

    // Items are appended, not replacing earlier ones, and any item whose kind differs from mFeeds
    // is dropped.
    for (NewsFeed feed : items) {
      if (feed.newsFeed == mFeeds) {
        mNewFeedItems.add(feed);
      }
    }
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // ListView positions count header views, so they are subtracted to get the adapter index. For
    // example, with one header, tapping position 1 maps to item 0.
    NewsFeed newsFeed = mAdapter.getItem(position - mLvHistory.getHeaderViewsCount());
    if (newsFeed != null) {
      newsFeed.newsFeed.startAcivity(this, newsFeed);
    }
  }

  class ProfileHistoryAdapter extends ArrayAdapter<NewsFeed> {

    int mResource;
    LayoutInflater mInflater;

    /**
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param items The objects to represent in the ListView.
     */
    public ProfileHistoryAdapter(Context context, int resource, List<NewsFeed> items) {
      super(context, resource, items);
      mResource = resource;
      mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // New row views get a ViewHolder stored as their tag, so recycled views skip the
      // findViewById lookups.
      if (convertView == null) {
        convertView = mInflater.inflate(mResource, parent, false);
        ViewHolder viewHolder =
            new ViewHolder((TextView) convertView.findViewById(R.id.tv_comment), (TextView) convertView.findViewById(R.id.tv_date), (MCOvalPicture) convertView.findViewById(R.id.mc_profile_photo), (ImageView) convertView.findViewById(R.id.iv_place));
        convertView.setTag(viewHolder);
      }
      NewsFeed item = getItem(position);
      final ViewHolder holder = (ViewHolder) convertView.getTag();
      // A recycled view may still have a request pending for its previous item; cancelling it
      // keeps a late response from painting the wrong image.
      if (holder.imageRequest != null) {
        holder.imageRequest.cancel();
      }

      // Both image views start hidden. If no branch below sets one, for example a spot with no
      // thumbnail URL and an unknown type, the row shows no image.
      holder.ivIcon.setVisibility(View.INVISIBLE);
      holder.mcPhoto.setVisibility(View.INVISIBLE);
      holder.tvComment.setText(item.getComment(ProfileHistoryActivity.this));
      holder.tvDate.setText(item.getCreateTime(ProfileHistoryActivity.this));

      if (!mPlugLoding.get() && mLvHistory.getFooterViewsCount() != 0 && this.getCount() > (position + 2 - mLvHistory.getFooterViewsCount())) {

      }
      // Spot and plugin rows use the same rule: a thumbnail URL loads a picture, otherwise the
      // icon of the SpotTypes entry is shown when the type is recognised.
      if (item.newsFeed == NewsFeeds.SPOT) {
        NewsFeedSpot spot = (NewsFeedSpot) item;
        final String thumbUrl = spot.getSpotThumbUrl();

        if (!Strings.isNullOrEmpty(thumbUrl)) {
          loadThumb(holder, thumbUrl);
        } else {
          SpotTypes type = SpotTypes.getType(spot.getSpotType());
          if (type != null) {
            holder.ivIcon.setImageResource(type.thumbRes);
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.mcPhoto.setVisibility(View.INVISIBLE);
          }
        }
      } else if (item.newsFeed == NewsFeeds.PLUGIN) {
        NewsFeedPlugin plugin = (NewsFeedPlugin) item;
        final String thumbUrl = plugin.getSpotThumbUrl();

        if (!Strings.isNullOrEmpty(thumbUrl)) {
          loadThumb(holder, thumbUrl);
        } else {
          SpotTypes type = SpotTypes.getType(plugin.getSpotType());
          if (type != null) {
            holder.ivIcon.setImageResource(type.thumbRes);
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.mcPhoto.setVisibility(View.INVISIBLE);
          }
        }
      } else if (item.newsFeed == NewsFeeds.FRIEND) {
        NewsFeedFriend plugin = (NewsFeedFriend) item;
        final String thumbUrl = plugin.getFriendThumbUrl();
        // Friend rows without a URL fall back to the oval picture's default image instead of a
        // type icon.
        if (!Strings.isNullOrEmpty(thumbUrl)) {
          loadThumb(holder, thumbUrl);
        } else {
          holder.ivIcon.setVisibility(View.INVISIBLE);
          holder.mcPhoto.setDefaultImage();
          holder.mcPhoto.setVisibility(View.VISIBLE);
        }
      }
      return convertView;
    }

    /**
     * Shows the default picture at once, then replaces it with the cached bitmap, or with the
     * network result once it arrives.
     */
    private void loadThumb(final ViewHolder viewHolder, String photUrl) {
      if (viewHolder.imageRequest != null) {
        viewHolder.imageRequest.cancel();
      }
      viewHolder.ivIcon.setVisibility(View.INVISIBLE);
      viewHolder.mcPhoto.setDefaultImage();
      viewHolder.mcPhoto.setVisibility(View.VISIBLE);
      viewHolder.mcPhoto.invalidate();

      if (!Strings.isNullOrEmpty(photUrl)) {
        // The same URL plus the ICON_SMALL query string is used both for the cache lookup here and
        // for the cache store in onResponse, so the two keys match.
        final String thumbUrl = photUrl + ImageSetting.ICON_SMALL.query;
        Bitmap bm = ImageCache.PROFILE.getThumb(thumbUrl);
        if (bm != null) {
          viewHolder.ivIcon.setVisibility(View.INVISIBLE);
          viewHolder.mcPhoto.setPicture(bm);
          viewHolder.mcPhoto.setVisibility(View.VISIBLE);
          viewHolder.mcPhoto.invalidate();
        } else {
          viewHolder.imageRequest =
              new ImageRequest(thumbUrl, new Response.Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap response) {
                  // The request asks Volley to decode no larger than mProfileIconSize on each
                  // side. Only a result whose shorter side is still below that size goes through
                  // BitmapUtils.resize. For example, with a size of 96, a 64x80 result has a
                  // shorter side of 64, which is below 96, so it is resized.
                  if (mProfileIconSize > Math.min(response.getWidth(), response.getHeight())) {
                    response = BitmapUtils.resize(response, mProfileIconSize, true);
                  }
                  // Caching the result lets later rows with the same URL skip the network.
                  ImageCache.PROFILE.putThumb(thumbUrl, response);
                  viewHolder.ivIcon.setVisibility(View.INVISIBLE);
                  viewHolder.mcPhoto.setPicture(response);
                  viewHolder.mcPhoto.setVisibility(View.VISIBLE);
                  viewHolder.mcPhoto.invalidate();
                }
              }, mProfileIconSize, mProfileIconSize, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                  // On error the row keeps the default picture shown before the request.
                  error.printStackTrace();
                }
              });
          mRequestQueue.add(viewHolder.imageRequest);
        }
      }
    }

  }

  /**
   * Holds a row's views and its latest image request. imageRequest stays null until the row first
   * needs a network load.
   */
  public static class ViewHolder {
    public ViewHolder(TextView tvComment, TextView tvDate, MCOvalPicture mcPhoto, ImageView ivIcon) {
      this.tvComment = tvComment;
      this.tvDate = tvDate;
      this.mcPhoto = mcPhoto;
      this.ivIcon = ivIcon;
    }

    final TextView tvComment;
    final TextView tvDate;
    final MCOvalPicture mcPhoto;
    final ImageView ivIcon;

    ImageRequest imageRequest;
  }
}
