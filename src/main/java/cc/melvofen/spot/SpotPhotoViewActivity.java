/*
 * Shows spot photos as a swipeable full-screen gallery. onCreate reads the URL list ("photo_urls")
 * and a start index ("position") from the Intent. The pager adapter turns each URL into a
 * GalleryFragment, which fetches its bitmap with its own Volley queue and shows it fit-centered.
 * The home action closes the screen.
 */
package cc.melvofen.spot;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.util.Analytics;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SpotPhotoViewActivity extends Activity {

	private static String TAG = "SpotPhotoActivity";
	
	private ViewPager mViewPager;
    private PhotoPagerAdapter mAdapter;
    private ArrayList<String> mPhotoUrls;
    
    ProgressBar mPorgLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_photo_view);
		mPorgLoading = (ProgressBar) findViewById(R.id.prog_loading);
		

        MelvofenAplication.setActionbarStyle(getActionBar(), R.string.spot_gallery_title);
        
		// The start index defaults to 0, and setCurrentItem comes after setAdapter so that the
		// pager already has pages to move to.
		int position = getIntent().getIntExtra("position",0);
        // The list must be assigned before the adapter is attached, because getCount and getItem
        // read it.
        mPhotoUrls = getIntent().getStringArrayListExtra("photo_urls");
        mAdapter = new PhotoPagerAdapter(getFragmentManager());
        mViewPager = (ViewPager)findViewById(R.id.vp_photo);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
        
        Analytics.sendView(SpotPhotoViewActivity.this, "PHOTO VIEW");
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true consumes the home action, so the activity finishes instead of the
		// framework handling it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * The class is a static nested class and gets its URL through the arguments bundle, so the
	 * framework can recreate it without an outer activity instance and keep the URL.
	 */
	public static class GalleryFragment extends Fragment {
		private ViewGroup mContainer;
		ImageView mIvImage;
		private RequestQueue mRequestQueue;
		
		public static Fragment newInstance(String url) {
			Fragment f = new GalleryFragment();
	        Bundle args = new Bundle();
	        args.putString("spot_image_url", url);
	        f.setArguments(args);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        mContainer = (ViewGroup) inflater.inflate(R.layout.spot_image_fragment, container, false);
	        mIvImage = (ImageView) mContainer.findViewById(R.id.iv_spot_image);
	        mIvImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        // Each page gets its own queue, created with the view and stopped when the view is
	        // destroyed, so requests live only as long as the view does.
	        mRequestQueue = Volley.newRequestQueue(getActivity());
	        loadSpotImages();
			return mContainer;
		}

		@Override
		public void onDestroyView() {
			// Stopping the queue halts its dispatchers, so a late response is not delivered to a
			// discarded view. Setting it to null marks the queue as released.
			if (mRequestQueue != null) {
				mRequestQueue.stop();
				mRequestQueue = null;
			}
			super.onDestroyView();
		}
		
		
		private void loadSpotImages() {
			// A maximum width and height of 0,0 means Volley decodes the bitmap at full size in
			// ARGB_8888. On error the stack trace is printed and the image stays empty.
			ImageRequest thumb = new ImageRequest(getLoadImageUrl(), 
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(mIvImage);
							imageViewReference.get().setImageBitmap(response);
						}
					}, 0, 0,
					Bitmap.Config.ARGB_8888,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
						}
					}
					);
			mRequestQueue.add(thumb);
		}

		public String getLoadImageUrl() {
			return getArguments().getString("spot_image_url");
		}
	}
	

    /**
     * The adapter is an inner class so it can read the activity's mPhotoUrls.
     * FragmentStatePagerAdapter drops fragments that move far off screen and keeps only their
     * saved state, which also stops their queues.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	// The pager calls this only for pages it does not already hold, and each call builds a
        	// new fragment.
        	return GalleryFragment.newInstance(mPhotoUrls.get(position));
        }

        @Override
        public int getCount() {
            return mPhotoUrls.size();
        }
    }

}
