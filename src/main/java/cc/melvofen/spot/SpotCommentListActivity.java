/*
 * Shows a paged list of comments for the spot whose id arrives in the "spot_id" extra, fetching
 * pages through SpotMgr.loadSpotComment and appending them to one list that backs the adapter.
 * onCreate closes the screen when no id is given, sets up the list and starts the first load.
 * onScroll asks for the next page once the last row is on screen, but only when no load is running
 * and the paging cursor reports more pages. Long-pressing your own comment opens a confirm dialog,
 * and a successful delete resets the cursor and the list and reloads from the first page. Each
 * row's profile picture comes from ImageCache.PROFILE or from a Volley request kept in that row's
 * ViewHolder.
 */
package cc.melvofen.spot;

import android.app.ActionBar;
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
import cc.melvofen.data.CommentItem;
import cc.melvofen.data.CommonItemParam;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.profile.ProfileItem;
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

import org.json.JSONObject;

public class SpotCommentListActivity extends Activity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Added to totalItemCount in onScroll; with 0, the next page loads only when the very last
	 * row, footer included, is visible.
	 */
	private final int AUTOLOAD_THRESHOLD = 0;
	
	private ListView mLvComment;
	MelvofenLoaingView mPorgLoading;
	String mSpotId;

	private CommentAdapter mAdapter;
	View mFooter;

	private RequestQueue mRequestQueue;
	private int mProfileIconSize = 0;
	/**
	 * Paging cursor handed to SpotMgr. It starts with no page config and is replaced after every
	 * successful load and on a delete reset, always with 10 as its second argument.
	 */
	private CommonItemParam mCommentParam = new CommonItemParam(null, 10);
	/**
	 * The adapter is given this same list instance, so appending to it and calling
	 * notifyDataSetChanged updates the rows, and clearing it empties the adapter.
	 */
	List<CommentItem> mCommentItemList = Lists.newArrayList();
	/**
	 * True while a page request is in flight: loadCommentInfo sets it and its callback clears it,
	 * so onScroll does not start overlapping loads.
	 */
	AtomicBoolean mPlugLoding = new AtomicBoolean(false);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_people_list);
		
		ActionBar bar = getActionBar();
		MelvofenAplication.setActionbarStyle(bar, R.string.spot_comment_list_title);

		mSpotId = getIntent().getStringExtra("spot_id");
		// Returning early skips all setup, so mRequestQueue stays null; onDestroy checks for that.
		if (Strings.isNullOrEmpty(mSpotId) == true) {
			finish();
			return;
		}
		
		Analytics.sendView(this, "COMMENT VIEW");
		
		mRequestQueue = Volley.newRequestQueue(this);
		mProfileIconSize = MelvofenIcon.getProfileIconSize(SpotCommentListActivity.this);
		
		mPorgLoading = (MelvofenLoaingView) findViewById(R.id.prog_loading);
		mLvComment = (ListView) findViewById(R.id.lv_people);
		mLvComment.setOnItemClickListener(this);
		mLvComment.setOnScrollListener(this);
		mLvComment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				// Positions at or beyond the adapter count belong to the footer row; returning
				// false leaves that long click unhandled.
				if (pos >= mAdapter.getCount()) {
					return false;
				}
				CommentItem comment = mAdapter.getItem(pos);
				ProfileItem profile = MyProfile.INSTANCE.getProfile();
				// Only comments whose user id matches the signed-in profile can be deleted. The
				// long press is consumed either way.
				if (profile != null && comment.getUserId().equals(profile.getUserId()) == true) {
					removeComment(comment.getCommentId());
				}
				return true;
			}
		});
		
		mAdapter = new CommentAdapter(this, R.layout.common_list_item, mCommentItemList);
		mLvComment.setAdapter(mAdapter);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and then added or removed by loadCommentInfo. Passing the list with false
		// gives it list layout params without attaching it.
		mFooter = (ViewGroup) inflater.inflate(R.layout.loading_footer, mLvComment, false);

		String spotName = getIntent().getStringExtra("spot_name");
		bar.setTitle(spotName + " " + getString(R.string.spot_comment_list_title));
		
		// Loads the first page, since mCommentParam still has no page config.
		loadCommentInfo();
	}

	@Override
	protected void onDestroy() {
		// Null when onCreate finished early because the spot id was missing.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll fires many times during a fling, so a load already running or no further page
		// ends it here.
		if (mPlugLoding.get() == true) {
			return;
		}
		if (mCommentParam.hasNext() == false) {
			return;
		}
		
		// Example: 25 rows including the footer, first visible 18 and 7 visible gives 18 + 7 = 25,
		// so the next page is requested.
		if ((totalItemCount + AUTOLOAD_THRESHOLD) == (firstVisibleItem + visibleItemCount)) {
			loadCommentInfo();
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	protected void removeComment(final String commentId) {
		// A null or empty comment id opens no dialog.
		if (Strings.isNullOrEmpty(commentId) == false) {
			final ConfirmDialog dlg = new ConfirmDialog(this, getString(R.string.spot_remove_comment_title), getString(R.string.delete_message));
			dlg.setOkListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog stays open until SpotMgr reports back, then closes whether or not
					// the delete succeeded.
					SpotMgr.INSTANCE.removeComment(SpotCommentListActivity.this, mSpotId, commentId, new SpotMgr.SpotRegisterEvent() {
						@Override
						public void onDone(boolean success, JSONObject json) {
							dlg.dismiss();
							if (success == true) {
								// The list restarts from the first page: the cursor is reset, the
								// rows are dropped, and because the adapter is now empty the
								// full-screen loader shows again.
								mCommentParam = new CommonItemParam(null, 10);
								mCommentItemList.clear();
								loadCommentInfo();
							}
						}
					});
				}
			});
			dlg.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			dlg.show();
		}
	}
	
	private void loadCommentInfo() {
		if (Strings.isNullOrEmpty(mSpotId) == true) {
			return ;
		}
		// The full-screen loader appears only when no rows are shown yet; later pages rely on the
		// footer's own spinner.
		if (mAdapter.isEmpty() == true) {
			mPorgLoading.show();
		}
		mPlugLoding.set(true);
		SpotMgr.INSTANCE.loadSpotComment(this, mSpotId, false, mCommentParam, new SpotMgr.SpotCommentEvent() {
			@Override
			public void onDone(boolean success, List<CommentItem> commentItems, SpotMgr.PageConfig pageConfig) {
				if (success == true) {
					// The cursor is rebuilt from the returned page config. The next load sends it,
					// and onScroll checks its hasNext.
					mCommentParam = new CommonItemParam(pageConfig, 10);
					// The footer exists only while more pages remain. The footer count check
					// stops it being added twice or removed when absent.
					if (pageConfig == null || pageConfig.hasNext() == false) {
						if (mLvComment.getFooterViewsCount() > 0) {
							try {
								// Any exception from removing the footer is ignored.
								mLvComment.removeFooterView(mFooter);
							} catch (Exception e) {
							}
						}
					} else {
						if (mLvComment.getFooterViewsCount() == 0) {
							mLvComment.addFooterView(mFooter);
							MelvofenLoaingView loading = (MelvofenLoaingView) mFooter.findViewById(R.id.pb_footer);
							loading.show();
						}
					}
					updateComment(commentItems);
				}
				// Cleared on failure too, so a failed page can be retried by scrolling again.
				mPlugLoding.set(false);
				mPorgLoading.hideAlpha();
			}
		});
	}
	
	/**
	 * New items are appended after the existing ones; a null list leaves the adapter untouched.
	 */
	private void updateComment(List<CommentItem> commentItems) {
		if (commentItems != null) {
			mCommentItemList.addAll(commentItems);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The footer row carries no data item, so this yields null there and the click is ignored.
		CommentItem comment = (CommentItem) parent.getItemAtPosition(pos);
		if (comment != null) {
			// Comments from deactivated users show a toast instead of opening the profile.
			if (comment.isActivate() == false) {
				Toast.makeText(this, R.string.toast_drop_out_member, Toast.LENGTH_SHORT).show();
				return ;
			}
			
			Intent intent = new Intent(this, ProfileActivity.class);
			intent.putExtra("user_id", comment.getUserId());
			
			startActivity(intent);
		}
	}
	
	
	/**
	 * Binds each CommentItem to a common_list_item row. The row's ViewHolder is stored as the view
	 * tag, so recycled views skip the findViewById lookups.
	 */
	class CommentAdapter extends ArrayAdapter<CommentItem> {
		LayoutInflater mInflater;
		int mResource;
		public CommentAdapter(Context context, int resource, List<CommentItem> items) {
			super(context, resource, items);
			mResource = resource;
			mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public View getView(int position, View convertView,	ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Only fresh views are inflated; a recycled convertView already has its holder in the
			// tag, which the next lines read back in both cases.
			if (convertView == null) {
				convertView = mInflater.inflate(mResource, parent, false);
				viewHolder = new ViewHolder(	(MCOvalPicture) convertView.findViewById(R.id.mc_picture),
												(TextView) convertView.findViewById(R.id.tv_name), 
												(TextView) convertView.findViewById(R.id.tv_date), 
												(TextView) convertView.findViewById(R.id.tv_comment));

				convertView.setTag(viewHolder);
			}
			CommentItem item = getItem(position);
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.tvTitle.setText(item.getNickName());
			viewHolder.tvDate.setText(item.getPassTime(SpotCommentListActivity.this));
			viewHolder.tvComment.setText(item.getComment());

            loadThumb(viewHolder, item);
			
			return convertView;
		}
	    
        private void loadThumb(final ViewHolder viewHolder, final CommentItem item) {
            // A recycled row may still have a pending request for the item it showed before.
            // Cancelling it stops a late response from painting the wrong picture.
            if (viewHolder.imageRequest != null) {
                viewHolder.imageRequest.cancel();
            }
            
            // Items without a photo URL show the default image, and no request is made.
            if (item == null || Strings.isNullOrEmpty(item.getPhotoUrl()) == true) {
            	viewHolder.mcPicture.setDefaultImage();
            	viewHolder.mcPicture.setVisibility(View.VISIBLE);
            	viewHolder.mcPicture.invalidate();
            	return ;
            }

            final String imageUrl = item.getPhotoUrl();
            // The small-icon query appended to the photo URL is both the download URL and the
            // cache key.
            final String thumbUrl = imageUrl + ImageSetting.ICON_SMALL.query;
            Bitmap bm = ImageCache.PROFILE.getThumb(thumbUrl);
            if (bm != null) {
            	viewHolder.mcPicture.setPicture(bm);
            	viewHolder.mcPicture.setVisibility(View.VISIBLE);
            	viewHolder.mcPicture.invalidate();
                
            } else {
                if (Strings.isNullOrEmpty(imageUrl) == false) {
                    viewHolder.imageRequest = new ImageRequest(
                            thumbUrl, 
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    // Bitmaps whose shorter side is below the icon size are
                                    // resized; e.g. icon size 96 and a 80x120 response gives min
                                    // 80 < 96, so it is resized.
                                    if (mProfileIconSize > Math.min(response.getWidth(), response.getHeight())) {
                                    	response = BitmapUtils.resize(response, mProfileIconSize, true);
                                    }
                                    // The bitmap is cached after any resize, so later rows for the
                                    // same URL take the cache branch above.
                                    ImageCache.PROFILE.putThumb(thumbUrl, response);
                                    viewHolder.mcPicture.setPicture(response);
                                    viewHolder.mcPicture.setVisibility(View.VISIBLE);
                                    viewHolder.mcPicture.invalidate();
                                }
                            }, mProfileIconSize, mProfileIconSize,
                            Bitmap.Config.ARGB_8888, 
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On failure the stack trace is printed and the row's picture
                                    // is left as it was.
                                    error.printStackTrace();
                                }
                            });
                    mRequestQueue.add(viewHolder.imageRequest);
                }
            }
        }
	}
	
	public static class ViewHolder {
		final TextView tvTitle;
		final TextView tvDate;
		final TextView tvComment;
		/**
		 * The row's current thumbnail request, kept so loadThumb can cancel it when the row is
		 * rebound.
		 */
		ImageRequest imageRequest;
		final MCOvalPicture mcPicture;

		public ViewHolder(MCOvalPicture mcPicture, TextView tvTitle, TextView tvDate, TextView tvComment) {
			this.mcPicture = mcPicture;
			this.tvTitle = tvTitle;
			this.tvDate = tvDate;
			this.tvComment = tvComment;
		}
	}

}
