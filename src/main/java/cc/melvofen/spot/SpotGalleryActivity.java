/*
 * Shows a grid of thumbnail photos for one spot, whose id arrives in the "spot_id" intent extra,
 * and opens a photo viewer when a cell is tapped. onCreate binds an ArrayAdapter to mPhotoList and
 * then asks EndPointMgr for the gallery. The callback appends the results to that same list and
 * notifies the adapter. Each cell loads its image through the activity's Volley queue and keeps
 * the in-flight request in its ViewHolder, so a recycled cell cancels the old load. onDestroy
 * stops the queue.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.data.GalleryItem;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.SpotEndPointConnector;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.server.gson.GSonGalleryRequest;
import cc.melvofen.server.gson.GSonHelper;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.PLog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpotGalleryActivity extends Activity implements AdapterView.OnItemClickListener  {
	private static String TAG = "SpotGalleryActivity";
	
	private RequestQueue mRequestQueue;
	
	private String mSpotId;
	/**
	 * The adapter is built on this same list object, so adding to it and then calling
	 * notifyDataSetChanged is how new photos reach the grid. Assigning a new list here would leave
	 * the adapter showing the old one.
	 */
	private List<GalleryItem> mPhotoList = Lists.newArrayList();
	
	private GridView mGvPhoto;
	private GalleryAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_gallery);
		// One queue per activity. Every thumbnail request goes through it, and it is stopped in
		// onDestroy.
		mRequestQueue = Volley.newRequestQueue(this);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.spot_gallery_title);
		
		mGvPhoto = (GridView)findViewById(R.id.gv_gallery);
		mAdapter = new GalleryAdapter(this, R.layout.spot_gallery_item, mPhotoList);
		mGvPhoto.setAdapter(mAdapter);
		
		mGvPhoto.setOnItemClickListener(this);
		
		mSpotId = getIntent().getStringExtra("spot_id");
		Analytics.sendView(this, "GALLERY VIEW");
		// With a missing or empty id no request is made and the grid stays empty.
		if (!Strings.isNullOrEmpty(mSpotId)) {
			EndPointMgr.INSTANCE.getGallery(this, mSpotId, new SpotEndPointConnector.GalleryListDone() {
				@Override
				public void onDone( boolean success, List<GalleryItem> imgUrlList, SpotMgr.PageConfig config, EndPointMgr.EndPointError error) {
					// The error check and the success check are separate. Any non-NONE error is
					// reported through errorProcess, and the list is added only when success is
					// true, whatever the error value.
					if (error != EndPointMgr.EndPointError.NONE) {
						EndPointMgr.INSTANCE.errorProcess(getBaseContext(), error);
					}
					if (success) {
						mPhotoList.addAll(imgUrlList);
						mAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GalleryItem item = mPhotoList.get(position);
		Intent intent = new Intent(this, SpotPhotoViewActivity.class);
		intent.putExtra("position", position);
		// Sends every photo URL in grid order together with the tapped position, so that index in
		// photo_urls is the tapped photo.
		ArrayList<String> urls = Lists.newArrayList();
		for (GalleryItem i : mPhotoList) {
			urls.add(i.url);
		}
		intent.putStringArrayListExtra("photo_urls", urls);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSuper;
		int id = item.getItemId();
		// The action bar home button closes this screen and reports the event as handled.
		if (id == android.R.id.home) {
			finish();
			isSuper = true;
		} else {
			isSuper = super.onOptionsItemSelected(item);
		}
		return isSuper;
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the queue halts Volley's dispatchers, so pending thumbnail requests are not
		// processed once the activity is destroyed.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
	
	ServerConnector.Done mLoadGallery = new ServerConnector.Done() {
		@Override
		public void onDone(boolean isSuccess,JSONObject response) {
			// Parses a gallery JSON response into GalleryItems, dropping entries whose photo id or
			// url is null or empty. A null response changes nothing.
			if (response != null) {
				PLog.d(TAG, "[GALLERY RESULT] : "+response.toString());
				GSonGalleryRequest result = GSonHelper.toGalleryRequestJson(response);
				List<GSonGalleryRequest.GSonPhotoUrl> items = result.getResultList();
				for (GSonGalleryRequest.GSonPhotoUrl item : items) {
					String id = item.getPhotoId();
					String url = item.getUrl();
					if (!Strings.isNullOrEmpty(id) && !Strings.isNullOrEmpty(url)) {
						mPhotoList.add(new GalleryItem(id, url));
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	class GalleryAdapter extends ArrayAdapter<GalleryItem> {
		int mResource;
		
		LayoutInflater mInflater;
		
		public GalleryAdapter( Context context, int resource, List<GalleryItem> photoList) {
			super(context, resource, photoList);
			
			mResource = resource;
			mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Only newly inflated rows get a new ViewHolder. Recycled rows reuse the holder stored
			// in their tag, together with its pending request.
			if (row == null) {
				row = mInflater.inflate(mResource, parent, false);
				
				ViewHolder holder = new ViewHolder((ImageView) row.findViewById(R.id.iv_image), (ProgressBar) row.findViewById(R.id.prog_loading));
				
				row.setTag(holder);
			}
			
			ViewHolder holder = (ViewHolder)row.getTag();			
			
			GalleryItem item = getItem(position);
			// Runs on every bind, so a recycled row starts a fresh load for its new position.
			loadPhoto(holder, item);
			
			return row;
		}
		
		public void loadPhoto( final ViewHolder viewHolder, final GalleryItem item) {
			// Cancels the request left over from the row's previous binding. Volley does not
			// deliver a cancelled request's response, so an older image cannot land in this row.
			if (viewHolder.imageRequest != null) {
				viewHolder.progLoading.setVisibility(View.GONE);
				viewHolder.imageRequest.cancel();
			}
			viewHolder.progLoading.setVisibility(View.VISIBLE);
			// Placeholder shown until the bitmap arrives, and kept if the load fails.
			viewHolder.ivPhoto.setImageResource(R.drawable.spot_view_default_ic);
			Response.Listener<Bitmap> image_listener = new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap result) {
					WeakReference<ImageView> ivReference = new WeakReference<ImageView>(viewHolder.ivPhoto);
					ivReference.get().setImageBitmap(result);
					viewHolder.progLoading.setVisibility(View.GONE);
				}
			};
			
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					viewHolder.progLoading.setVisibility(View.GONE);
				}
			};
			
			// A width and height of 0 ask Volley for the image without scaling it down. The URL
			// gets the query suffix from ImageSetting.ICON_NORMAL appended.
			viewHolder.imageRequest = new ImageRequest((item.url+ImageSetting.ICON_NORMAL.query), image_listener, 0, 0, Bitmap.Config.ARGB_8888, errorListener);
			mRequestQueue.add(viewHolder.imageRequest);
		}
	}
	
	/**
	 * Holds a row's views and its current image request. The request field is reassigned on each
	 * load so the next bind can cancel it.
	 */
	public static class ViewHolder{
		final ImageView ivPhoto;
		final ProgressBar progLoading;
		ImageRequest imageRequest;
		
		public ViewHolder( ImageView ivPhoto, ProgressBar progLoading) {
			this.ivPhoto = ivPhoto;
			this.progLoading = progLoading;
		}
	}
	
}
