/*
 * Shows the people tied to one spot's plugin as a paged list and opens a person's profile on tap.
 * onCreate reads the spot id, wires up the list, adapter and footer, and starts the first load.
 * onScroll asks for the next page near the end of the list. Each finished load appends to the
 * shared item list and adds or removes the loading footer. mPlugLoding stays set for the whole of
 * a request, and mPluginPeopleParam carries the paging state from one response into the next
 * request.
 */
package cc.melvofen.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.spot.SpotMgr;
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

public class PluginPeopleListActivity extends Activity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	/**
	 * How close, in rows, the last visible row must come to the end of the list before onScroll
	 * asks for the next page.
	 */
	private final int AUTOLOAD_THRESHOLD = 4;

	private ListView mLvPeople;
	String mSpotId;

	/**
	 * Paging state for the next request. It starts with no page config, and each successful load
	 * swaps in one built from the returned PageConfig, so hasNext reflects the last response.
	 */
	private CommonItemParam mPluginPeopleParam = new CommonItemParam(null, 15);
	/**
	 * Backing list of the adapter. New pages are appended here and the adapter is then notified.
	 */
	List<PluginPeopleItem> mPluginPeopleItemList = Lists.newArrayList();
	/**
	 * True while a page request is in flight. onScroll checks it so that repeated scroll events
	 * during a load do not start duplicate requests.
	 */
	AtomicBoolean mPlugLoding = new AtomicBoolean(false);

	private PluginPeopleAdapter mAdapter;

	/**
	 * Loading row shown under the list while more pages remain. It is inflated once in onCreate
	 * and added or removed after each load.
	 */
	View mFooter;
	MelvofenLoaingView mPorgLoading;

	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_people_list);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.common_plugin);
		mSpotId = getIntent().getStringExtra("spot_id");
		// Without a spot id there is nothing to load, so the activity closes before any view,
		// adapter or request queue is set up. This is why onDestroy checks the queue for null.
		if (Strings.isNullOrEmpty(mSpotId)) {
			this.finish();
		} else {
			mRequestQueue = Volley.newRequestQueue(this);
			mProfileIconSize = MelvofenIcon.getProfileIconSize(this);

			mPorgLoading = (MelvofenLoaingView) findViewById(R.id.prog_loading);
			mLvPeople = (ListView) findViewById(R.id.lv_people);
			mLvPeople.setOnItemClickListener(this);
			mAdapter = new PluginPeopleAdapter(this, R.layout.common_list_item, mPluginPeopleItemList);
			mLvPeople.setAdapter(mAdapter);
			mLvPeople.setOnScrollListener(this);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with the list as parent but not attached, so it gets list layout params and
			// can be added as a footer later.
			mFooter = (ViewGroup) inflater.inflate(R.layout.loading_footer, mLvPeople, false);
			Analytics.sendView(this, "PLUGIN PEOPLE VIEW");

			loadSpotPlugin();
		}
	}

	@Override
	protected void onDestroy() {
		if (mRequestQueue != null) {
			// Stops the queue's dispatchers so pending thumbnail requests are not delivered after
			// the activity is gone.
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!mPlugLoding.get()) {
			if (mPluginPeopleParam.hasNext()) {
				// The load fires once the last visible row is 4 or fewer from the end, e.g. 30
				// items with rows 20-25 visible (20 + 6 = 26 >= 30 - 4), so a fling past that
				// point or a short first page still triggers it.
				if ((totalItemCount - AUTOLOAD_THRESHOLD) <= (firstVisibleItem + visibleItemCount)) {
					loadSpotPlugin();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private void loadSpotPlugin() {
		if (!Strings.isNullOrEmpty(mSpotId)) {
			// The full-screen spinner shows only for the first page; later pages rely on the
			// footer row.
			if (mAdapter.isEmpty()) {
				mPorgLoading.show();
			}

			// Set before the request and cleared in the callback whether or not the load
			// succeeded. After a failed load the paging state is unchanged, so the next scroll
			// retries the same page.
			mPlugLoding.set(true);
			SpotMgr.INSTANCE.loadSpotPlugin(this, mSpotId, mPluginPeopleParam,
					new SpotMgr.SpotPluginPeopleEvent() {
						@Override
						public void onDone(boolean success, List<PluginPeopleItem> pluginPeopleItems,
								SpotMgr.PageConfig pageConfig) {
							if (success) {
								mPluginPeopleParam = new CommonItemParam(pageConfig, 15);

								if (mPluginPeopleParam.hasNext()) {
									// The list's footer count tells whether the footer is already
									// added, so it is added only once.
									if (mLvPeople.getFooterViewsCount() == 0) {
										mLvPeople.addFooterView(mFooter);
										MelvofenLoaingView loading = (MelvofenLoaingView) mFooter
												.findViewById(R.id.pb_footer);
										loading.show();
									}
								} else {
									// The removal runs inside a try block so that an exception
									// from the list does not stop this page from being appended.
									if (mLvPeople.getFooterViewsCount() > 0) {
										try {
											mLvPeople.removeFooterView(mFooter);
										} catch (Exception e) {
										}
									}
								}
								updatePluginPeople(pluginPeopleItems);
							}
							mPlugLoding.set(false);
							// Hidden on every completion, failures included, so the first-page
							// spinner does not stay up.
							mPorgLoading.hideAlpha();
						}
					});
		}
	}

	private void updatePluginPeople(List<PluginPeopleItem> pluginPeopleItems) {
		// A null page leaves the list unchanged. Otherwise the items are appended after those
		// already shown, keeping earlier pages.
		if (pluginPeopleItems != null) {
			mPluginPeopleItemList.addAll(pluginPeopleItems);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The footer row lies past the last item, so its position equals the item count. Clicks on
		// it return here before the adapter is read.
		if (pos >= mAdapter.getCount()) {
			return;
		}
		PluginPeopleItem people = mAdapter.getItem(pos);
		if (people != null && !people.isActivate()) {
			Toast.makeText(this, R.string.toast_drop_out_member, Toast.LENGTH_SHORT).show();
		} else {
			if (people != null) {
				Intent intent = new Intent(this, ProfileActivity.class);
				intent.putExtra("user_id", people.getUserId());
				startActivity(intent);
			}
		}
	}

	class PluginPeopleAdapter extends ArrayAdapter<PluginPeopleItem> {
		int mResource;
		LayoutInflater mInflater;
		int mPluginTextColor;

		public PluginPeopleAdapter(Context context, int resource, List<PluginPeopleItem> pluginPeopleList) {
			super(context, resource, pluginPeopleList);
			mResource = resource;

			mPluginTextColor = context.getResources().getColor(R.color.c_blue_main);
			mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, android.view.View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated and its views are looked up once, then kept in a ViewHolder
			// tag. Recycled rows reuse that holder and only rebind text and picture.
			if (convertView == null) {
				convertView = mInflater.inflate(mResource, parent, false);
				viewHolder = new ViewHolder((MCOvalPicture) convertView.findViewById(R.id.mc_picture),
						(TextView) convertView.findViewById(R.id.tv_name),
						(TextView) convertView.findViewById(R.id.tv_date),
						(TextView) convertView.findViewById(R.id.tv_comment));
				viewHolder.tvComment.setTextColor(mPluginTextColor);
				convertView.setTag(viewHolder);
			}
			PluginPeopleItem item = getItem(position);
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.tvTitle.setText(item.getNickName());

			viewHolder.tvDate.setText(item.getPassTime(PluginPeopleListActivity.this));
			viewHolder.tvComment.setText("Plugin : " + item.getPluginCount());

			loadThumb(viewHolder, item);

			return convertView;
		}

		/**
		 * A recycled row can still have a request running for the item it showed before, so
		 * cancelling it first keeps a late response from painting the wrong person's picture. An
		 * item without a photo URL gets the default image.
		 */
		private void loadThumb(final ViewHolder viewHolder, final PluginPeopleItem item) {
			if (viewHolder.imageRequest != null) {
				viewHolder.imageRequest.cancel();
			}
			if ((item != null) && !Strings.isNullOrEmpty(item.getPhotoUrl())) {
				final String url = item.getPhotoUrl();
				final String thumbUrl = url + ImageSetting.ICON_SMALL.query;
				Bitmap bm = ImageCache.PROFILE.getThumb(thumbUrl);
				if (bm != null) {
					viewHolder.mcPicture.setPicture(bm);
					viewHolder.mcPicture.setVisibility(View.VISIBLE);
					viewHolder.mcPicture.invalidate();
				} else {
					if (!Strings.isNullOrEmpty(url)) {
						viewHolder.imageRequest = new ImageRequest(thumbUrl, new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								// A bitmap whose smaller side is under the icon size goes through
								// BitmapUtils.resize. With an icon size of 96, an 80x120 response
								// has min 80 < 96 and is resized, while a 120x100 response is
								// kept.
								if (mProfileIconSize > Math.min(response.getWidth(), response.getHeight())) {
									response = BitmapUtils.resize(response, mProfileIconSize, true);
								}
								// Cached under the same thumbnail URL that loadThumb checks, so
								// the row hits the cache when it scrolls back into view.
								ImageCache.PROFILE.putThumb(thumbUrl, response);
								viewHolder.mcPicture.setPicture(response);
								viewHolder.mcPicture.setVisibility(View.VISIBLE);
								viewHolder.mcPicture.invalidate();
							}
						}, mProfileIconSize, mProfileIconSize,
								Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										// On error the picture keeps whatever it showed before,
										// and nothing is retried.
										error.printStackTrace();
									}
								});
						mRequestQueue.add(viewHolder.imageRequest);
					}
				}
			} else {
				viewHolder.mcPicture.setDefaultImage();
				viewHolder.mcPicture.setVisibility(View.VISIBLE);
				viewHolder.mcPicture.invalidate();
			}
		}
	}

	/**
	 * Per-row views plus the thumbnail request currently tied to that row, which loadThumb cancels
	 * when the row is reused.
	 */
	public static class ViewHolder {
		ImageRequest imageRequest;
		final MCOvalPicture mcPicture;
		final TextView tvTitle;
		final TextView tvDate;
		final TextView tvComment;

		public ViewHolder(MCOvalPicture mcPicture, TextView tvTitle, TextView tvDate,
				TextView tvComment) {
			this.mcPicture = mcPicture;
			this.tvTitle = tvTitle;
			this.tvDate = tvDate;
			this.tvComment = tvComment;
		}
	}

	/**
	 * Set in onCreate from MelvofenIcon; used as the requested thumbnail width and height and as
	 * the minimum size.
	 */
	private int mProfileIconSize = 0;

}
