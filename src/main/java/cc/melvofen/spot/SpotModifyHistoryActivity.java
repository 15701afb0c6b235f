/*
 * Shows one edit record for a spot: who made it, when, and a before/after row for each changed
 * field. The record arrives as the serializable "modify_item" extra. onCreate fills the header
 * from it, starts a Volley request for the editor's thumbnail and hands the field changes to a
 * list adapter. Tapping the picture opens the editor's profile unless the account is no longer
 * active. The Volley queue is created in onCreate and stopped in onDestroy.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.data.ModifyPeopleItem;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.MelvofenIcon;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.api.client.util.Strings;

import java.util.List;

public class SpotModifyHistoryActivity extends Activity {

    ListView mLvHistory;
    MCOvalPicture mMcPicture;
    /**
     * Created only when the record has a history list; otherwise it stays null and the ListView
     * has no adapter.
     */
    SpotModifyHistoryAdapter mAdapter;
    /**
     * This screen's own queue, so stopping it in onDestroy affects only the thumbnail request made
     * here.
     */
    private RequestQueue mRequestQueue;
    private ModifyPeopleItem mModifyItem;
    /**
     * Target edge length in pixels for the thumbnail; it is read in onCreate before any request
     * uses it.
     */
    private int mProfileIconSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_modify_history);
        MelvofenAplication.setActionbarStyle(getActionBar(), R.string.spot_modify_history_title);
        Analytics.sendView(this, "MODIFY HISTORY VIEW");
        mRequestQueue = Volley.newRequestQueue(this);
        mProfileIconSize = MelvofenIcon.getProfileIconSize(this);
        mLvHistory = (ListView) findViewById(R.id.lv_history);
        mMcPicture = (MCOvalPicture) findViewById(R.id.mc_user_picture);
        mMcPicture.setOnClickListener(mUerClickListener);
        mModifyItem = (ModifyPeopleItem) getIntent().getSerializableExtra("modify_item");
        // Without a record there is nothing to show, so the screen closes. The header, thumbnail
        // and list are filled only on the other branch.
        if (mModifyItem == null) {
            finish();
        } else {
            loadThumb();
            ((TextView) findViewById(R.id.tv_user_name)).setText(mModifyItem.getNickName());
            ((TextView) findViewById(R.id.tv_modify_date)).setText(mModifyItem
                    .getCreateTime(this));
            updateModifyHistory(mModifyItem.getHistoryItems());
        }
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            // Halts the queue's dispatching when the activity goes away; the null check covers any
            // path where the queue was never created.
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Requests the small icon variant by appending ICON_SMALL's query to the photo URL. With a
     * null or empty URL no request is made and the picture is left as it is.
     */
    private void loadThumb() {
        String thumbUrl = mModifyItem.getPhotoUrl();
        if (!Strings.isNullOrEmpty(thumbUrl)) {
            final ImageRequest imageRequest = new ImageRequest(thumbUrl
                    + ImageSetting.ICON_SMALL.query, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(final Bitmap iconBitmap) {
                    // A bitmap whose shorter side is below the icon size is passed to
                    // BitmapUtils.resize. For example, with a size of 96, a 64x80 result (shorter
                    // side 64) is resized, while a 96x120 result is used as delivered.
                    final Bitmap target = (mProfileIconSize > Math.min(iconBitmap.getWidth(),
                            iconBitmap.getHeight())) ? BitmapUtils.resize(iconBitmap,
                            mProfileIconSize, true) : iconBitmap;
                    mMcPicture.setPicture(target);
                    mMcPicture.invalidate();
                }
            }, mProfileIconSize, mProfileIconSize, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    error.printStackTrace();
                }
            });
            mRequestQueue.add(imageRequest);
        }
    }

    /**
     * A null list leaves the ListView without an adapter, so no rows are shown.
     */
    protected void updateModifyHistory(final List<ModifyPeopleItem.ModifyHistory> historyModify) {
        if (historyModify != null) {

            mAdapter = new SpotModifyHistoryAdapter(this, R.layout.spot_modify_history_item,
                    historyModify);
            mLvHistory.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The action bar's home button closes this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Binds each ModifyHistory entry to one row holding a title, the value before the edit and the
     * value after it.
     */
    class SpotModifyHistoryAdapter extends ArrayAdapter<ModifyPeopleItem.ModifyHistory> {

        int mResource;
        LayoutInflater mInflater;

        public SpotModifyHistoryAdapter(final Context context, final int resource,
                final List<ModifyPeopleItem.ModifyHistory> items) {
            super(context, resource, items);
            mResource = resource;
            mInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View v = convertView;
            // A row is inflated only when no recycled view is offered. The holder stored in its
            // tag lets recycled rows skip the findViewById lookups.
            if (v == null) {
                v = mInflater.inflate(mResource, parent, false);
                final ViewHolder holder = new ViewHolder((TextView) v.findViewById(R.id.tv_title),
                        (TextView) v.findViewById(R.id.tv_before),
                        (TextView) v.findViewById(R.id.tv_after));

                v.setTag(holder);
            }

            final ModifyPeopleItem.ModifyHistory item = getItem(position);
            final ViewHolder holder = (ViewHolder) v.getTag();
            holder.tvTitle.setText(item.getTitleRes());
            holder.tvBefore.setText(item.getBefore());
            holder.tvAfter.setText(item.getAfter());
            return v;
        }

    }

    /**
     * Caches the three text views of one row; the constructor's second argument becomes tvBefore.
     */
    public static class ViewHolder {
        final TextView tvTitle;
        final TextView tvBefore;
        final TextView tvAfter;

        public ViewHolder(final TextView tvTitle, final TextView tvBefer, final TextView tvAfter) {
            this.tvTitle = tvTitle;
            this.tvBefore = tvBefer;
            this.tvAfter = tvAfter;
        }
    }

    View.OnClickListener mUerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // An inactive account gets a toast instead of a profile screen.
            if (!mModifyItem.isActivate()) {
                Toast.makeText(SpotModifyHistoryActivity.this, R.string.toast_drop_out_member,
                        Toast.LENGTH_SHORT).show();
            } else {
                moveProfile(mModifyItem.getUserId());
            }
        }
    };

    /**
     * Passes the user id as a string extra under "user_id"; a null or empty id opens nothing.
     */
    protected void moveProfile(String userId) {
        if (!Strings.isNullOrEmpty(userId)) {
            final Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("user_id", userId);
            startActivity(intent);
        }

    }

}
