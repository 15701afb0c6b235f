/*
 * Shows a paged news feed in a list, fetching pages through the endpoint manager and profile
 * thumbnails through a Volley queue. onCreateView binds the adapter to a static list shared by
 * every instance and starts a load. onScroll starts further loads near the bottom, but only while
 * no load is running and the page parameter reports a next page. Each successful result replaces
 * the page parameter with one built from the returned page config, clears the shared list if the
 * request was the first page, adds or removes the footer spinner and appends the items. An atomic
 * flag marks a load in flight.
 */
package cc.melvofen.sns;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.R;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.data.CommonItemParam;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.more.TipBox;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.sns.item.NewsFeed;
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

public class SnsNewsFeedFragment extends Fragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Rows left below the visible ones at or under which onScroll asks for the next page.
	 */
	private final int AUTOLOAD_THRESHOLD = 4;
	private ListView mLvNewsFeedList;
	View mFooter;

	/**
	 * Static, so loaded items outlive the fragment and are shared by every instance; only a
	 * successful first-page load clears it.
	 */
	private static List<NewsFeed> sNewsFeedList = Lists.newArrayList();
	private MelvofenLoaingView mPorgLoading;
	private NewsFeedAdapter mNewsFeedAdapter;
	private RequestQueue mRequestQueue;
	private int mProfileIconSize = 0;
	/**
	 * Parameter for the next request, starting with no page config and a size of 20; replaced
	 * after each successful load.
	 */
	private CommonItemParam mNewsFeedParam = new CommonItemParam(null, 20);
	/**
	 * Set from the start of a load until its callback runs; onScroll starts no load while it is
	 * set, and onPause uses it to decide whether the loading view shows.
	 */
	AtomicBoolean mPlugLoding = new AtomicBoolean(false);
	private ViewGroup mContainer;

	public static SnsNewsFeedFragment newInstance() {
		SnsNewsFeedFragment fragment = new SnsNewsFeedFragment();
		return fragment;
	}

	public SnsNewsFeedFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Queue owned by this fragment and stopped in onDestroy, which also stops pending
		// thumbnail requests.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		// Target size for thumbnails, passed as the maximum width and height of image requests and
		// used as the resize bound.
		mProfileIconSize = MelvofenIcon.getProfileIconSize(getActivity());

	}

	@Override
	public void onDestroy() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Keeps the loading view in step with whether a load is still in flight.
		if (mPlugLoding.get() == true) {
			mPorgLoading.show();
		} else {
			mPorgLoading.hide();
		}
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContainer = (ViewGroup) inflater.inflate(R.layout.sns_new_feed,
				container, false);

		TipBox tipBox = (TipBox) mContainer.findViewById(R.id.inc_tipbox);
		tipBox.init(TipBox.TipView.NEWFEED);

		mLvNewsFeedList = (ListView) mContainer
				.findViewById(R.id.lv_newsfeed_list);
		mPorgLoading = (MelvofenLoaingView) mContainer
				.findViewById(R.id.prog_loading);
		mNewsFeedAdapter = new NewsFeedAdapter(getActivity(),
				R.layout.common_list_item, sNewsFeedList);
		mLvNewsFeedList.setAdapter(mNewsFeedAdapter);
		mLvNewsFeedList.setOnScrollListener(this);
		mLvNewsFeedList.setOnItemClickListener(this);
		// Inflated once here and then added or removed as each page reports whether more remain.
		mFooter = (ViewGroup) inflater.inflate(R.layout.loading_footer,
				mLvNewsFeedList, false);
		Analytics.sendView(getActivity(), "NEWSFEED VIEW");
		// Starts a load with the current page parameter as soon as the view exists.
		loadNewFeed();
		MyProfile.INSTANCE.newsfeedConfim(getActivity());
		return mContainer;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This fires once four or fewer rows remain below the visible ones, e.g. 40 items with 10
		// visible from index 26 means 40 - 4 <= 26 + 10, so a fling or a short first page loads too.
		if (mPlugLoding.get() == false && mNewsFeedParam.hasNext()
				&& (totalItemCount - AUTOLOAD_THRESHOLD) <= (firstVisibleItem + visibleItemCount)) {
			loadNewFeed();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void loadNewFeed() {
		// The full-view spinner is shown only for the first page; later pages rely on the list
		// footer.
		if (mNewsFeedParam.isFirst()) {
			mPorgLoading.show();
		}
		mPlugLoding.set(true);
		EndPointMgr.INSTANCE.loadNewfeed(getActivity(), mNewsFeedParam,
				new UserEndPointConnector.NewsFeedListResultDone() {

					@Override
					public void onDone(boolean resultSuccess,
							List<NewsFeed> newsFeedList, SpotMgr.PageConfig pageConfig,
							EndPointMgr.EndPointError err) {
						// Runs on every result, success or failure.
						mPorgLoading.hideAlpha();
						// エラー処理.
						if (err != EndPointMgr.EndPointError.NONE
								&& getActivity() != null) {
							// Reached only while attached, since errorProcess needs the activity's
							// base context.
							EndPointMgr.INSTANCE.errorProcess(getActivity()
									.getBaseContext(), err);
						}

						if (resultSuccess) {
							// Checked before mNewsFeedParam is replaced, so it still describes the
							// page just loaded; a successful first page discards whatever the
							// shared list held.
							if (mNewsFeedParam.isFirst()) {
								sNewsFeedList.clear();
							}
							// The next request carries the returned page config, even when that
							// config is null.
							mNewsFeedParam = new CommonItemParam(pageConfig,
									20);
							// More pages are assumed only when the config says so and this page
							// was not empty; an empty page ends paging even if hasNext is true.
							if (pageConfig != null && pageConfig.hasNext()
									&& !newsFeedList.isEmpty()) {
								// The list's footer count tells whether the footer is already
								// added and stops it being added twice.
								if (mLvNewsFeedList.getFooterViewsCount() == 0) {
									mLvNewsFeedList.addFooterView(mFooter);
									MelvofenLoaingView loading = (MelvofenLoaingView) mFooter
											.findViewById(R.id.pb_footer);
									loading.show();
								}

							} else {
								// Last page reached, so the footer spinner is taken off if the
								// list has one.
								if (mLvNewsFeedList.getFooterViewsCount() > 0) {
									try {
										mLvNewsFeedList
												.removeFooterView(mFooter);
									} catch (Exception e) {
									}
								}

							}
							updateNewFeed(newsFeedList);

						}
						// Cleared on failure as well, so a later scroll can retry with the
						// unchanged parameter.
						mPlugLoding.set(false);
					}
				});
	}

	/**
	 * Appends to the shared list and redraws; nothing is added once the fragment has detached.
	 */
	protected void updateNewFeed(List<NewsFeed> items) {
		if (getActivity() != null) {
			sNewsFeedList.addAll(items);
			mNewsFeedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter over the shared static list that reuses row views through a ViewHolder kept in each
	 * row's tag.
	 */
	class NewsFeedAdapter extends ArrayAdapter<NewsFeed> {

		int mResource;
		LayoutInflater mInflater;

		public NewsFeedAdapter(Context context, int resource,
				List<NewsFeed> items) {
			super(context, resource, items);
			mResource = resource;
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Only new rows are inflated and given a holder; recycled rows keep the holder set
			// here.
			if (convertView == null) {
				convertView = mInflater.inflate(mResource, parent, false);

				ViewHolder viewHolder = new ViewHolder(
						(MCOvalPicture) convertView
								.findViewById(R.id.mc_picture),
						(TextView) convertView.findViewById(R.id.tv_name),
						(TextView) convertView.findViewById(R.id.tv_date),
						(TextView) convertView.findViewById(R.id.tv_comment));

				convertView.setTag(viewHolder);

			}

			final NewsFeed item = getItem(position);
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.tvTitle.setText(item.getUerName());
			viewHolder.tvDate.setText(item.getCreateTime(getContext()));
			viewHolder.tvComment.setText(item.getComment(getContext()));

			loadThumb(viewHolder, item);

			// A fresh listener is set on every bind so a recycled row's picture acts on the item
			// now shown.
			viewHolder.mcPicture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When isUserActvity() is false a toast is shown; otherwise ProfileActivity
					// opens with the item's user id under "user_id".
					if (!item.isUserActvity()) {
						// 対象外のユーザです
						Toast.makeText(getActivity(),
								R.string.toast_drop_out_member,
								Toast.LENGTH_SHORT).show();					
					} else {
						Intent intent = new Intent(getActivity(),
								ProfileActivity.class);
						intent.putExtra("user_id",
								item.getUerId());

						startActivity(intent);
					}

				}
			});

			return convertView;
		}

		/**
		 * Cancels any request left on a recycled row so a late response does not paint the
		 * previous item's picture, then uses the default image, the cached thumbnail or a new
		 * request, in that order.
		 */
		private void loadThumb(final ViewHolder viewHolder, final NewsFeed item) {
			if (viewHolder.imageRequest != null) {
				viewHolder.imageRequest.cancel();
			}
			if (item == null || Strings.isNullOrEmpty(item.getPhotoUrl())) {
				viewHolder.mcPicture.setDefaultImage();
				viewHolder.mcPicture.setVisibility(View.VISIBLE);
				viewHolder.mcPicture.invalidate();
				return;
			}
			String url = item.getPhotoUrl();
			// Photo URL plus the small-icon query; this string is both the request URL and the
			// cache key.
			final String thumbUrl = url + ImageSetting.ICON_SMALL.query;
			Bitmap bm = ImageCache.PROFILE.getThumb(thumbUrl);
			if (bm != null) {
				viewHolder.mcPicture.setPicture(bm);
				viewHolder.mcPicture.setVisibility(View.VISIBLE);
				viewHolder.mcPicture.invalidate();
			} else if (!Strings.isNullOrEmpty(url)) {
				viewHolder.imageRequest = new ImageRequest(thumbUrl,
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								// 画像がアイコンサイズより小さい時のみリサイズ
								if (mProfileIconSize > Math.min(
										response.getWidth(),
										response.getHeight())) {
									// With an icon size of 96, a 64x80 response has a smaller side
									// of 64, which is under 96, so it is passed to resize with 96;
									// a 120x100 response is kept as decoded.
									response = BitmapUtils.resize(response,
											mProfileIconSize, true);
								}
								// Cached under thumbUrl so later binds of the same photo skip the
								// network.
								ImageCache.PROFILE.putThumb(thumbUrl, response);
								viewHolder.mcPicture.setPicture(response);
								viewHolder.mcPicture.setVisibility(View.VISIBLE);
								viewHolder.mcPicture.invalidate();
							}
						}, mProfileIconSize, mProfileIconSize,
						Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								error.printStackTrace();
							}
						});
				mRequestQueue.add(viewHolder.imageRequest);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		NewsFeed newsFeed = (NewsFeed) parent.getItemAtPosition(position);
		if (newsFeed != null) {
			// Each feed item opens its own screen through its newsFeed member's startAcivity.
			newsFeed.newsFeed.startAcivity(this.getActivity(), newsFeed);
		}
	}

	/**
	 * Row view references plus the row's pending image request, which loadThumb cancels before the
	 * row is reused.
	 */
	public static class ViewHolder {
		final MCOvalPicture mcPicture;
		final TextView tvTitle;
		final TextView tvDate;
		final TextView tvComment;
		ImageRequest imageRequest;

		public ViewHolder(MCOvalPicture mcPicture, TextView tvTitle,
				TextView tvDate, TextView tvComment) {
			this.mcPicture = mcPicture;
			this.tvTitle = tvTitle;
			this.tvDate = tvDate;
			this.tvComment = tvComment;

		}
	}

}
