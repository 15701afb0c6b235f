/*
 * Lists everyone who edited one spot, loads the list page by page and opens one edit record when a
 * row is tapped. onCreate reads "spot_id", builds the adapter over mModifyPeopleItemList and asks
 * SpotMgr for the first page. Each successful callback appends the new people, keeps the returned
 * page config for the next request, and shows or removes a loading footer. getView asks for the
 * next page when the last item row is drawn while the footer is attached. mPlugLoding stops a
 * second request from starting while one is pending. Row thumbnails come from ImageCache.PROFILE
 * or from a per-row Volley request.
 */
package cc.melvofen.spot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.data.CommonItemParam;
import cc.melvofen.data.ModifyPeopleItem;
import cc.melvofen.data.User;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.util.Analytics;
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

public class SpotModifyHistoryListActivity extends Activity implements AdapterView.OnItemClickListener {

    ListView mLvHistory;
    SpotModifyPeopleAdapter mAdapter;
    private RequestQueue mRequestQueue;
    String mSpotId;
    private int mProfileIconSize = 0;
    /**
     * Paging state sent with each load. It starts with no page config and is replaced after every
     * successful page, so a failed load leaves it unchanged and the same page is requested again.
     */
    private CommonItemParam mHistoryItem = new CommonItemParam(null, 15);
    /**
     * Backing list shared with the adapter; each page is appended to it with addAll.
     */
    List<ModifyPeopleItem> mModifyPeopleItemList = Lists.newArrayList();
    /**
     * Loading row shown under the list while more pages exist. Whether it is attached is what
     * getView checks before loading more.
     */
    View mFooter;
    /**
     * True from the moment a load starts until its callback runs, on success or on failure.
     */
    AtomicBoolean mPlugLoding = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_modify_history_list);
        MelvofenAplication.setActionbarStyle(getActionBar(), R.string.spot_modify_history_list_title);
        mSpotId = getIntent().getStringExtra("spot_id");
        // Without a spot id there is nothing to load, so the screen closes before any queue,
        // adapter or footer is created.
        if (Strings.isNullOrEmpty(mSpotId)) {
            finish();
        } else {
            Analytics.sendView(this, "SPOT HISTORY VIEW");
            mRequestQueue = Volley.newRequestQueue(this);
            mProfileIconSize = MelvofenIcon.getProfileIconSize(this);
            mLvHistory = (ListView) findViewById(R.id.lv_history);
            mLvHistory.setOnItemClickListener(this);
            mAdapter = new SpotModifyPeopleAdapter(this, R.layout.spot_modify_history_people_item,
                    mModifyPeopleItemList);
            mLvHistory.setAdapter(mAdapter);
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the list for its layout params but not attached; the callback adds
            // it only when a next page exists.
            mFooter = (ViewGroup) inflater.inflate(R.layout.loading_footer, mLvHistory, false);
            loadModifyHistory();

        }
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    private void loadModifyHistory() {
        if (!Strings.isNullOrEmpty(mSpotId)) {
            // Set before the call so rows drawn while the request is pending do not start another
            // load.
            mPlugLoding.set(true);
            SpotMgr.INSTANCE.loadModifySpotHistory(this, mSpotId, mHistoryItem,
                    new SpotMgr.SpotModifyHistoryEvent() {
                        @Override
                        public void onDone(final boolean success,
                                final List<ModifyPeopleItem> modifyPeoples,
                                final SpotMgr.PageConfig pageConfig) {
                            if (success && modifyPeoples != null) {
                                // Keeps the returned page config so the next call continues after
                                // this page. A null config still replaces the old state.
                                mHistoryItem = new CommonItemParam(pageConfig, 15);
                                // The footer is added at most once and removed once the result
                                // reports no next page. Removing it also stops getView from
                                // requesting more.
                                if ((pageConfig != null) && pageConfig.hasNext()) {
                                    if (mLvHistory.getFooterViewsCount() == 0) {
                                        mLvHistory.addFooterView(mFooter);
                                        final MelvofenLoaingView loading = (MelvofenLoaingView) mFooter
                                                .findViewById(R.id.pb_footer);
                                        loading.show();
                                    }
                                } else {
                                    if (mLvHistory.getFooterViewsCount() != 0) {
                                        mLvHistory.removeFooterView(mFooter);
                                    }
                                }
                                // The count in the title is the size of the page just returned.
                                // For example, a second page of 4 people shows "(4)" even when 19
                                // rows are listed.
                                getActionBar()
                                        .setTitle(
                                                new StringBuilder()
                                                        .append(getString(R.string.spot_modify_history_list_title))
                                                        .append(" (").append(modifyPeoples.size())
                                                        .append(")").toString());

                                updateModifyPeople(modifyPeoples);
                                // The flag is cleared only after the new rows have been appended.
                                mPlugLoding.set(false);
                            } else {
                                // On failure or a null list only the flag is reset, so drawing the
                                // last row again retries the same page.
                                mPlugLoding.set(false);
                            }
                        }
                    });
        }
    }

    protected void updateModifyPeople(final List<ModifyPeopleItem> modifyPeoples) {
        if (modifyPeoples != null) {

            // Appends to the shared backing list, then notifies so the ListView shows the added
            // rows.
            mModifyPeopleItemList.addAll(modifyPeoples);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Binds each ModifyPeopleItem to a row with avatar, nickname and edit date, loading its
     * thumbnail and possibly the next page as the row is drawn.
     */
    class SpotModifyPeopleAdapter extends ArrayAdapter<ModifyPeopleItem> {

        int mResource;
        LayoutInflater mInflater;

        public SpotModifyPeopleAdapter(final Context context, final int resource,
                final List<ModifyPeopleItem> items) {
            super(context, resource, items);
            mResource = resource;
            mInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = mInflater.inflate(mResource, parent, false);
                final ViewHolder holder = new ViewHolder(
                        (MCOvalPicture) v.findViewById(R.id.mc_user_picture),
                        (TextView) v.findViewById(R.id.tv_user_name),
                        (TextView) v.findViewById(R.id.tv_modify_date));

                v.setTag(holder);
            }

            final ModifyPeopleItem item = getItem(position);
            final ViewHolder holder = (ViewHolder) v.getTag();
            holder.tvTitle.setText(item.getNickName());
            holder.tvDate.setText(item.getCreateTime(SpotModifyHistoryListActivity.this));
            // A new listener is set on each bind, so a recycled row's avatar opens the profile of
            // the item it now shows, not the item it was first bound to.
            holder.mcPicture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    moveProfile(item);
                }
            });
            loadThumb(holder, item);
            // load the next page once the last item is shown
            if (!mPlugLoding.get() && mLvHistory.getFooterViewsCount() != 0) {
                // The adapter's count excludes the footer. With 15 items and one footer view, the
                // check is position == 14, the last item row, so drawing that row starts the next
                // page.
                if (position == (getCount() - mLvHistory.getFooterViewsCount())) {
                    loadModifyHistory();
                }
            }
            return v;
        }

        private void loadThumb(final ViewHolder holder, final ModifyPeopleItem item) {
            // A recycled holder may still have a request for its old item. Cancelling it stops a
            // late response from painting the wrong avatar.
            if (holder.imageRequest != null) {
                holder.imageRequest.cancel();
            }
            final String url = item.getPhotoUrl();
            // Rows without a photo URL show the default image at once.
            if (Strings.isNullOrEmpty(url)) {
                holder.mcPicture.setDefaultImage();
                holder.mcPicture.setVisibility(View.VISIBLE);
                holder.mcPicture.invalidate();
            } else {
                final String thumbUrl = url + ImageSetting.ICON_SMALL.query;
                // A cache hit is drawn immediately with no network request.
                final Bitmap bm = ImageCache.PROFILE.getThumb(thumbUrl);
                if (bm != null) {
                    holder.mcPicture.setPicture(bm);
                    holder.mcPicture.setVisibility(View.VISIBLE);
                    holder.mcPicture.invalidate();
                } else {

                    // The request is stored on the holder so the next bind of this row can cancel
                    // it. The image is decoded to at most the icon size, and a result whose
                    // shorter side is below that size goes through BitmapUtils.resize.
                    holder.imageRequest = new ImageRequest(thumbUrl,
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(final Bitmap iconBitmap) {
                                    final Bitmap target = (mProfileIconSize > Math.min(
                                            iconBitmap.getWidth(), iconBitmap.getHeight())) ? BitmapUtils
                                            .resize(iconBitmap, mProfileIconSize, true)
                                            : iconBitmap;
                                    holder.mcPicture.setPicture(target);
                                    holder.mcPicture.setVisibility(View.VISIBLE);
                                    holder.mcPicture.invalidate();
                                }
                            }, mProfileIconSize, mProfileIconSize, Bitmap.Config.ARGB_8888,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(final VolleyError error) {
                                    // A failed thumbnail load is only printed, and the row keeps
                                    // whatever picture it already had.
                                    error.printStackTrace();
                                }
                            });
                    mRequestQueue.add(holder.imageRequest);
                }

            }
        }
    }

    /**
     * Per-row view cache; imageRequest is its only changing field and tracks the row's pending
     * thumbnail request.
     */
    public static class ViewHolder {
        final MCOvalPicture mcPicture;
        final TextView tvTitle;
        final TextView tvDate;
        ImageRequest imageRequest;

        public ViewHolder(final MCOvalPicture mcPicture, final TextView tvTitle,
                final TextView tvDate) {
            this.mcPicture = mcPicture;
            this.tvTitle = tvTitle;
            this.tvDate = tvDate;
        }
    }

    /**
     * Puts the User object itself under the "user_id" extra. An inactive account gets a toast, and
     * a null user or an empty id opens nothing.
     */
    protected void moveProfile(final User user) {
        if ((user != null) && !Strings.isNullOrEmpty(user.getUserId())) {
            if (!user.isActivate()) {
                Toast.makeText(this, R.string.toast_drop_out_member, Toast.LENGTH_SHORT).show();
            } else {
                final Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("user_id", user);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // Positions at or past the adapter count belong to the loading footer, so tapping the
        // footer opens nothing.
        if (position >= mAdapter.getCount()) {
            return;
        }
        ModifyPeopleItem item = mAdapter.getItem(position);
        Intent intent = new Intent(SpotModifyHistoryListActivity.this,
                SpotModifyHistoryActivity.class);
        // The item goes whole into the "modify_item" extra, which SpotModifyHistoryActivity reads
        // back with getSerializableExtra.
        intent.putExtra("modify_item", item);
        startActivity(intent);

    }

}
