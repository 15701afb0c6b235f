/*
 * Builds a profile header view that shows either a single-device panel (profile picture, blurred
 * background, battery gauge, user and model name) or a multi-device panel listing the battery
 * levels of linked devices. init must run once after inflation: it makes a Volley request queue,
 * binds the child views, initialises both HeaderMode constants against their containers and then
 * picks the mode. The public update methods forward to whichever mode is current. In multi mode
 * the device list from MyProfile fills a one-, two- or three-device layout, or, for four or more,
 * is split into pages of three shown by a ViewPager whose dot indicators follow onPageSelected.
 * The request queue is started and stopped with window attachment.
 */
package cc.melvofen.profile;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.R;
import cc.melvofen.control.MCArcBatteryGage;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.multidevice.MultiDeviceActivity;
import cc.melvofen.multidevice.MultiGuideActivity;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.PUtil;
import cc.melvofen.util.MelvofenIcon;
import cc.melvofen.widget.WidgetBatteryImage;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Listens for clicks on the multi-device panels and for page changes of its own device pager.
 */
public class ProfileHeader extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

	public ProfileHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each constant holds its own view references bound by init to the container passed in; since
	 * an enum constant exists once per process, these fields are shared by every ProfileHeader and
	 * reflect the container from the latest init call.
	 */
	public enum HeaderMode {

		SINGLE_MODE(R.id.single_view), MULTY_MODE(R.id.multi_view);

		/**
		 * Layout id the constant was declared with.
		 */
		final int containerId;

		Context mContext;
		ImageView mIvProfileBgHeader;
		ViewGroup mRlPicture;
		MCOvalPicture mMcPicture;
		MCArcBatteryGage mMcBatteryGage;
		TextView mTvBatteryPercent;
		private TextView mTvBatteryRemain;
		TextView mTvUserName;
		View mCover;

		HeaderMode(int containerId) {
			this.containerId = containerId;
		}

		/**
		 * Looks up the mode's views inside container, so the container must contain each of these
		 * ids or the casts and setter calls fail. The picture starts as the default friend image
		 * resized to profileSize, and the gauge starts at 0 with the percent label hidden until
		 * updateBatteryPercent gets a positive value.
		 */
		public void init(Context context, final ViewGroup container, int profileSize) {
			mContext = context;
			mIvProfileBgHeader = (ImageView) container.findViewById(R.id.iv_profile_bg_header);
			mRlPicture = (ViewGroup) container.findViewById(R.id.rl_battery_picture);
			mMcPicture = (MCOvalPicture) container.findViewById(R.id.mc_profile_picture);

			// The cast assumes this resource decodes to a BitmapDrawable.
			BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(
					R.drawable.friend_grid_default_img);
			mMcPicture.setPicture(BitmapUtils.resize(drawable.getBitmap(), profileSize, false));

			mMcBatteryGage = (MCArcBatteryGage) container.findViewById(R.id.mc_battery_gage);
			mMcBatteryGage.setStorkeSize(context.getResources().getDimension(R.dimen.launcher_gage_stroke_width));
			mMcBatteryGage.setLineColor(context.getResources().getColor(R.color.new_launcher_gage_line_color));
			mMcBatteryGage.setPercent(0);
			mTvBatteryPercent = (TextView) container.findViewById(R.id.tv_battery_percent);
			mTvBatteryPercent.setVisibility(View.INVISIBLE);
			mTvBatteryRemain = (TextView) container.findViewById(R.id.tv_battery_remine_time);
			mTvUserName = (TextView) container.findViewById(R.id.tv_user_name);
			mCover = container.findViewById(R.id.iv_cover);
		}

		/**
		 * Does nothing for a null bitmap or before init has set mMcPicture. On API 17 and above
		 * the background gets a blurred copy (BitmapUtils.blur with argument 8), while the oval
		 * shows the bitmap itself and the cover view is made visible once a real picture is set.
		 */
		public void updateProfileImage(Bitmap profileImage) {
			if (profileImage != null && mMcPicture != null) {
				if (Build.VERSION.SDK_INT > 16) {
					WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(mIvProfileBgHeader);
					imageViewReference.get().setImageBitmap(BitmapUtils.blur(mContext, profileImage, 8));
				}

				mMcPicture.setPicture(profileImage);
				mMcPicture.invalidate();
				mCover.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * A null or empty name hides the label with GONE so it takes no space; any other name
		 * shows it again.
		 */
		public void updateUserName(String name) {
			if (Strings.isNullOrEmpty(name)) {
				mTvUserName.setVisibility(View.GONE);
			} else {
				mTvUserName.setVisibility(View.VISIBLE);
				mTvUserName.setText(name);
			}
		}

		/**
		 * Only positive values change the display: 0 or a negative value leaves the previous text
		 * and gauge as they were, so a reset to zero goes through setPrivateUser or init. Example:
		 * 45 shows "45%" and sets the gauge to 45.
		 */
		public void updateBatteryPercent(int percent) {
			if (percent > 0) {
				if (mTvBatteryPercent != null) {
					mTvBatteryPercent.setText(String.format("%d%%", percent));
					mTvBatteryPercent.setVisibility(View.VISIBLE);
				}
				if (mMcBatteryGage != null) {
					mMcBatteryGage.setPercent(percent);
				}
			}
		}

		/**
		 * Replaces the text under the gauge with the unknowability string, hides the percent and
		 * empties the gauge; these fields are not null-checked, so init must come first.
		 */
		public void setPrivateUser() {
			mTvBatteryRemain.setText(R.string.unknowability);
			mTvBatteryPercent.setVisibility(View.INVISIBLE);
			mMcBatteryGage.setPercent(0);
		}

		/**
		 * Writes into the same label that setPrivateUser fills, so whichever of the two runs last
		 * decides its text.
		 */
		public void updateModelName(String name) {
			mTvBatteryRemain.setText(name);
		}
	}

	/**
	 * Volley queue for profile photo downloads; replaced on every init and started or stopped with
	 * window attachment.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Mode the forwarding update methods act on; SINGLE_MODE until updateViewMode changes it.
	 */
	HeaderMode mMode = HeaderMode.SINGLE_MODE;

	/**
	 * Must run after the layout holding these ids is inflated into this view and before any update
	 * method. A queue from an earlier call is stopped before the new one is made. The three fixed
	 * multi layouts have their rl_icon child hidden. Both modes are initialised each time, then
	 * updateViewMode shows the requested one.
	 */
	public void init(HeaderMode mode) {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		// Volley.newRequestQueue returns a queue that is already started, so downloads can run
		// before onAttachedToWindow.
		mRequestQueue = Volley.newRequestQueue(getContext());
		mProfileSize = MelvofenIcon.getProfileLauncherPictureSize(getContext());

		mSingleView = (ViewGroup) findViewById(R.id.single_view);
		mMultiView = (ViewGroup) findViewById(R.id.multi_view);

		mMultiPager = (ViewGroup) findViewById(R.id.lr_device);
		mHeaderIndi = (View) findViewById(R.id.ll_device_indi);
		// The indicator row stays hidden until makeMultiIndi shows it for the paged layout.
		mHeaderIndi.setVisibility(View.INVISIBLE);
		mHeaderIndi_1 = (View) findViewById(R.id.iv_device_indi_1);
		mHeaderIndi_2 = (View) findViewById(R.id.iv_device_indi_2);
		mHeaderIndi_3 = (View) findViewById(R.id.iv_device_indi_3);
		mHeaderIndi_4 = (View) findViewById(R.id.iv_device_indi_4);
		mHeaderIndi_5 = (View) findViewById(R.id.iv_device_indi_5);

		mViewPager = (ViewPager) findViewById(R.id.vp_device);
		mViewPager.setOnPageChangeListener(this);

		mMultiOne = (ViewGroup) mMultiView.findViewById(R.id.inc_muti_one);
		mMultiOne.findViewById(R.id.rl_icon).setVisibility(View.GONE);
		mMultiTwo = (ViewGroup) mMultiView.findViewById(R.id.inc_muti_two);
		mMultiTwo.findViewById(R.id.rl_icon).setVisibility(View.GONE);
		mMultiThree = (ViewGroup) mMultiView.findViewById(R.id.inc_muti_three);
		mMultiThree.findViewById(R.id.rl_icon).setVisibility(View.GONE);

		mTvNotiDeviceTwo1 = (TextView) mMultiTwo.findViewById(R.id.tv_device_1);
		mTvNotiDeviceTwo2 = (TextView) mMultiTwo.findViewById(R.id.tv_device_2);
		mTvPercentDeviceTwo1 = (TextView) mMultiTwo.findViewById(R.id.tv_percent_1);
		mTvPercentDeviceTwo2 = (TextView) mMultiTwo.findViewById(R.id.tv_percent_2);
		mIvNotiDeviceTwo1 = (ImageView) mMultiTwo.findViewById(R.id.iv_noti_device_1);
		mIvNotiDeviceTwo2 = (ImageView) mMultiTwo.findViewById(R.id.iv_noti_device_2);

		mTvNotiDeviceThree1 = (TextView) mMultiThree.findViewById(R.id.tv_device_1);
		mTvNotiDeviceThree2 = (TextView) mMultiThree.findViewById(R.id.tv_device_2);
		mTvNotiDeviceThree3 = (TextView) mMultiThree.findViewById(R.id.tv_device_3);
		mTvPercentDeviceThree1 = (TextView) mMultiThree.findViewById(R.id.tv_percent_1);
		mTvPercentDeviceThree2 = (TextView) mMultiThree.findViewById(R.id.tv_percent_2);
		mTvPercentDeviceThree3 = (TextView) mMultiThree.findViewById(R.id.tv_percent_3);
		mIvNotiDeviceThree1 = (ImageView) mMultiThree.findViewById(R.id.iv_noti_device_1);
		mIvNotiDeviceThree2 = (ImageView) mMultiThree.findViewById(R.id.iv_noti_device_2);
		mIvNotiDeviceThree3 = (ImageView) mMultiThree.findViewById(R.id.iv_noti_device_3);

		mTvSinglePercent = (TextView) mMultiOne.findViewById(R.id.tv_percent_1);
		mTvSingleDevice = (TextView) mMultiOne.findViewById(R.id.tv_remain);
		mIvSingleDevice = (ImageView) mMultiOne.findViewById(R.id.iv_noti_device_1);

		// mProfileSize is read above because both mode inits use it to size the default picture.
		HeaderMode.SINGLE_MODE.init(getContext(), mSingleView, mProfileSize);
		HeaderMode.MULTY_MODE.init(getContext(), mMultiView, mProfileSize);

		updateViewMode(mode);
	}

	/**
	 * Stores the mode first so later forwarded updates reach it, then swaps the containers with
	 * GONE. In multi mode MyProfile decides between the device summary, which opens
	 * MultiDeviceActivity on click and is filled by updateMultiView, and the guide panel, which
	 * opens MultiGuideActivity; the one not shown is INVISIBLE, so it still keeps its space in the
	 * layout.
	 */
	public void updateViewMode(HeaderMode mode) {
		mMode = mode;
		if (mode == HeaderMode.SINGLE_MODE) {
			mSingleView.setVisibility(View.VISIBLE);
			mMultiView.setVisibility(View.GONE);
		} else {
			mSingleView.setVisibility(View.GONE);
			mMultiView.setVisibility(View.VISIBLE);
			if (MyProfile.INSTANCE.isMultiDevice()) {
				mMultiView.findViewById(R.id.rl_multi_guide).setVisibility(View.INVISIBLE);
				mMultiView.findViewById(R.id.rl_multi_device).setVisibility(View.VISIBLE);
				mMultiView.findViewById(R.id.rl_multi_device).setOnClickListener(this);
				updateMultiView();
			} else {
				mMultiView.findViewById(R.id.rl_multi_device).setVisibility(View.INVISIBLE);
				mMultiView.findViewById(R.id.rl_multi_guide).setVisibility(View.VISIBLE);
				mMultiView.findViewById(R.id.rl_multi_guide).setOnClickListener(this);
			}
		}
	}

	/**
	 * Edge length in pixels for profile pictures; 0 until init reads it from MelvofenIcon.
	 */
	private int mProfileSize = 0;

	/**
	 * Does nothing for a null or empty URL. Otherwise the URL with ImageSetting.PROFILE.query
	 * appended is fetched, and Volley decodes it to fit within mProfileSize on each side; on
	 * success the bitmap is cached and shown in the current mode. An error only prints the stack
	 * trace, so the picture already shown stays.
	 */
	public void loadProfileImage(final String photoUrl) {
		if (!Strings.isNullOrEmpty(photoUrl)) {
			ImageRequest thumb = new ImageRequest(photoUrl + ImageSetting.PROFILE.query,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							// A bitmap whose shorter side is below mProfileSize is resized to it:
							// for example 80x120 with a size of 100 is resized since 100 > 80,
							// while 120x150 is kept as it came.
							if (mProfileSize > Math.min(response.getWidth(), response.getHeight())) {
								response = BitmapUtils.resize(response, mProfileSize, true);
							}
							// The cache key is the URL without the query suffix used for the
							// request.
							ImageCache.PROFILE.putThumb(photoUrl, response);
							updateProfileImage(response);
						}
					}, mProfileSize, mProfileSize, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
						}
					});
			mRequestQueue.add(thumb);
		}
	}

	/**
	 * Starts the queue again after onDetachedFromWindow stopped it.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRequestQueue != null) {
			mRequestQueue.start();
		}
	}

	/**
	 * Stops the queue's dispatching while the view is off the window; onAttachedToWindow starts it
	 * again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * These forwarding methods act on whichever mode mMode names, so they change only the
	 * container that updateViewMode last selected.
	 */
	protected void updateProfileImage(Bitmap profileImage) {
		mMode.updateProfileImage(profileImage);
	}

	public void updateBatteryPercent(int percent) {
		mMode.updateBatteryPercent(percent);
	}

	public void setPrivateUser() {
		mMode.setPrivateUser();
	}

	public void updateModelName(String name) {
		mMode.updateModelName(name);
	}

	public void updateUserName(String name) {
		mMode.updateUserName(name);
	}

	/**
	 * Containers for single and multi mode, the fixed one-, two- and three-device layouts, and the
	 * paged layout used for four or more devices.
	 */
	ViewGroup mSingleView;
	ViewGroup mMultiView;
	ViewGroup mMultiOne;
	ViewGroup mMultiTwo;
	ViewGroup mMultiThree;
	ViewGroup mMultiPager;

	/**
	 * Rows of the fixed two-, three- and one-device layouts, each with a name label, a percent
	 * label and a bar image, bound in init.
	 */
	private TextView mTvNotiDeviceTwo1;
	private TextView mTvNotiDeviceTwo2;
	private ImageView mIvNotiDeviceTwo1;
	private ImageView mIvNotiDeviceTwo2;
	private TextView mTvPercentDeviceTwo1;
	private TextView mTvPercentDeviceTwo2;
	private TextView mTvNotiDeviceThree1;
	private TextView mTvNotiDeviceThree2;
	private TextView mTvNotiDeviceThree3;
	private ImageView mIvNotiDeviceThree1;
	private ImageView mIvNotiDeviceThree2;
	private ImageView mIvNotiDeviceThree3;
	private TextView mTvPercentDeviceThree1;
	private TextView mTvPercentDeviceThree2;
	private TextView mTvPercentDeviceThree3;
	private TextView mTvSinglePercent;
	private TextView mTvSingleDevice;
	private ImageView mIvSingleDevice;

	/**
	 * Gets the device list from MyProfile for this device's info, hides all four layouts, then
	 * shows the one picked by the count and fills it; an empty list leaves all four hidden. Each
	 * row shows the nickname, the battery value with a percent sign, a text colour from PUtil for
	 * that level, and a bar image whose width comes from the chosen layout's dimension. For
	 * example, 5 devices go to the pager as two pages of 3 and 2.
	 */
	public void updateMultiView() {
		List<DeviceItem> device = MyProfile.INSTANCE.getMultiDevice(new MyDeviceInfo(getContext()));
		int size = device.size();
		mMultiOne.setVisibility(View.INVISIBLE);
		mMultiTwo.setVisibility(View.INVISIBLE);
		mMultiThree.setVisibility(View.INVISIBLE);
		mMultiPager.setVisibility(View.INVISIBLE);

		if (size == 1) {
			mMultiOne.setVisibility(View.VISIBLE);

			// Bar width differs for the one-, two- and three-device layouts, so each branch reads
			// its own dimension.
			int width = getResources().getDimensionPixelSize(R.dimen.multi_device_indi_bar_one_width);
			DeviceItem device1 = device.get(0);
			mTvSingleDevice.setText(device1.getNickName());
			mTvSinglePercent.setText(device1.battery + "%");
			mTvSinglePercent.setTextColor(PUtil.getBatteryColor(getContext(), device1.battery));
			mIvSingleDevice
					.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(getContext(), width, device1.battery));

		} else if (size == 2) {
			mMultiTwo.setVisibility(View.VISIBLE);
			int width = getResources().getDimensionPixelSize(R.dimen.multi_device_indi_bar_two_width);
			DeviceItem device1 = device.get(0);
			mTvNotiDeviceTwo1.setText(device1.getNickName());
			mTvPercentDeviceTwo1.setText(device1.battery + "%");
			mTvPercentDeviceTwo1.setTextColor(PUtil.getBatteryColor(getContext(), device1.battery));
			mIvNotiDeviceTwo1
					.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(getContext(), width, device1.battery));

			DeviceItem device2 = device.get(1);
			mTvNotiDeviceTwo2.setText(device2.getNickName());
			mTvPercentDeviceTwo2.setText(device2.battery + "%");
			mTvPercentDeviceTwo2.setTextColor(PUtil.getBatteryColor(getContext(), device2.battery));
			mIvNotiDeviceTwo2
					.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(getContext(), width, device2.battery));
		} else if (size == 3) {
			mMultiThree.setVisibility(View.VISIBLE);
			int width = getResources().getDimensionPixelSize(R.dimen.multi_device_indi_bar_three_width);
			DeviceItem device1 = device.get(0);
			mTvNotiDeviceThree1.setText(device1.getNickName());
			mTvPercentDeviceThree1.setText(device1.battery + "%");
			mTvPercentDeviceThree1.setTextColor(PUtil.getBatteryColor(getContext(), device1.battery));
			mIvNotiDeviceThree1.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(getContext(), width,
					device1.battery));

			DeviceItem device2 = device.get(1);
			mTvNotiDeviceThree2.setText(device2.getNickName());
			mTvPercentDeviceThree2.setText(device2.battery + "%");
			mTvPercentDeviceThree2.setTextColor(PUtil.getBatteryColor(getContext(), device2.battery));
			mIvNotiDeviceThree2.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(getContext(), width,
					device2.battery));

			DeviceItem device3 = device.get(2);
			mTvNotiDeviceThree3.setText(device3.getNickName());
			mTvPercentDeviceThree3.setText(device3.battery + "%");
			mTvPercentDeviceThree3.setTextColor(PUtil.getBatteryColor(getContext(), device3.battery));
			mIvNotiDeviceThree3.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(getContext(), width,
					device3.battery));
		} else if (size >= 4) {
			// The context must be an Activity, since its FragmentManager backs the pager; a new
			// adapter is set each time so the pages match the new list.
			mMultiPager.setVisibility(View.VISIBLE);
			mMultiItems = getMultiItem(device);
			makeMultiIndi();
			mDeviceAdapter = new DevicePagerAdapter(((Activity) getContext()).getFragmentManager());
			mViewPager.setAdapter(mDeviceAdapter);

		}

	}

	/**
	 * Shows the indicator row with the first dot selected; dots 1 and 2 keep their layout
	 * visibility, and dots 3 to 5 appear only when there are that many pages. For example 2 pages
	 * (4 to 6 devices) leave dots 3 to 5 gone, and 4 pages (10 to 12 devices) show dots 3 and 4.
	 */
	private void makeMultiIndi() {
		mHeaderIndi.setVisibility(View.VISIBLE);
		mHeaderIndi_3.setVisibility(View.GONE);
		mHeaderIndi_4.setVisibility(View.GONE);
		mHeaderIndi_5.setVisibility(View.GONE);
		mHeaderIndi_1.setSelected(true);
		int size = mMultiItems.size();

		if (size == 3) {
			mHeaderIndi_3.setVisibility(View.VISIBLE);
		} else if (size == 4) {
			mHeaderIndi_3.setVisibility(View.VISIBLE);
			mHeaderIndi_4.setVisibility(View.VISIBLE);
		} else if (size == 5) {
			mHeaderIndi_3.setVisibility(View.VISIBLE);
			mHeaderIndi_4.setVisibility(View.VISIBLE);
			mHeaderIndi_5.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pages of up to three devices that back the pager adapter; replaced in updateMultiView before
	 * a new adapter is set.
	 */
	List<MultiItem> mMultiItems = Lists.newArrayList();

	// Splits the devices into pages holding up to three devices each.
	private List<MultiItem> getMultiItem(List<DeviceItem> devices) {
		List<MultiItem> items = Lists.newArrayList();
		MultiItem multi = new MultiItem();
		for (DeviceItem deviceItem : devices) {
			// A page is closed only when a further device arrives, so no empty page is ever added,
			// and the check after the loop adds the last partial page. Example: 7 devices give
			// pages of 3, 3 and 1.
			if (multi.full()) {
				items.add(multi);
				multi = new MultiItem();
			}
			multi.add(deviceItem);
		}
		if (!multi.isEmpty()) {
			items.add(multi);
		}
		return items;
	}

	/**
	 * Serializable so a page can travel in a fragment's argument Bundle; add drops any device once
	 * three are held.
	 */
	static class MultiItem implements Serializable {
		private static final long serialVersionUID = 5872635022956500255L;

		public MultiItem() {
		}

		public boolean full() {
			return mDevices.size() >= 3;
		}

		public boolean isEmpty() {
			return mDevices.isEmpty();
		}

		public void add(DeviceItem item) {
			if (!full()) {
				mDevices.add(item);
			}
		}

		/**
		 * Returns the held list itself, so changes made through it change this page.
		 */
		public List<DeviceItem> getItem() {
			return mDevices;
		}

		List<DeviceItem> mDevices = Lists.newArrayList();
	}

	/**
	 * Stores the flag under MULTU_DEVICE_GUIDE in the default shared preferences; apply writes it
	 * in the background.
	 */
	public void saveGuide(Boolean view) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		sp.edit().putBoolean(MULTU_DEVICE_GUIDE, view).apply();
	}

	public static final String MULTU_DEVICE_GUIDE = "guide_multi_device";

	/**
	 * Reads the flag saveGuide writes, false when it was never saved.
	 */
	public boolean isGuide() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sp.getBoolean(MULTU_DEVICE_GUIDE, false);
	}

	/**
	 * The guide panel opens MultiGuideActivity and the device summary opens MultiDeviceActivity,
	 * each started for a result so the hosting activity gets it back; clicks on other views do
	 * nothing. The context cast requires the header to live in an Activity.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_multi_guide) {
			goMultiGuide();
		} else if (id != R.id.rl_profile && id == R.id.rl_multi_device) {
			Activity activity = (Activity) getContext();
			Intent intent = new Intent(activity, MultiDeviceActivity.class);
			activity.startActivityForResult(intent, 9);
		}
	}

	private DevicePagerAdapter mDeviceAdapter;
	private ViewPager mViewPager;

	/**
	 * Started with request code 10, while the device screen uses 9, so the hosting activity can
	 * tell the two results apart.
	 */
	private void goMultiGuide() {
		Activity activity = (Activity) getContext();
		Intent intent = new Intent(activity, MultiGuideActivity.class);
		activity.startActivityForResult(intent, 10);
	}

	/**
	 * One pager page: inflates the three-device layout and fills its rows from the MultiItem
	 * passed in its arguments. It is public and static so the framework can recreate it from its
	 * class and arguments.
	 */
	public static class DeivceFragment extends Fragment {

		private ViewGroup mContainer;
		private ImageView mIvNotiDeviceThree1;
		private ImageView mIvNotiDeviceThree2;
		private ImageView mIvNotiDeviceThree3;
		private TextView mTvNotiDeviceThree1;
		private TextView mTvNotiDeviceThree2;
		private TextView mTvNotiDeviceThree3;
		private TextView mTvPercentDeviceThree1;
		private TextView mTvPercentDeviceThree2;
		private TextView mTvPercentDeviceThree3;
		private int mWidth;

		/**
		 * Index and page go into the argument Bundle rather than fields because arguments are kept
		 * when the framework recreates the fragment.
		 */
		public static Fragment newInstance(int index, MultiItem multiItem) {
			Fragment fragment = new DeivceFragment();
			Bundle args = new Bundle();
			args.putInt("index", index);
			args.putSerializable("item", multiItem);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// All three rows start INVISIBLE so unused ones keep their space; each update method
			// makes its own row visible.
			mContainer = (ViewGroup) inflater.inflate(R.layout.melvofen_bat_multi_three_noti, container, false);
			mContainer.findViewById(R.id.rl_icon).setVisibility(View.GONE);
			mContainer.findViewById(R.id.ll_noti_device_1).setVisibility(View.INVISIBLE);
			mContainer.findViewById(R.id.ll_noti_device_2).setVisibility(View.INVISIBLE);
			mContainer.findViewById(R.id.ll_noti_device_3).setVisibility(View.INVISIBLE);

			mTvNotiDeviceThree1 = (TextView) mContainer.findViewById(R.id.tv_device_1);
			mTvNotiDeviceThree2 = (TextView) mContainer.findViewById(R.id.tv_device_2);
			mTvNotiDeviceThree3 = (TextView) mContainer.findViewById(R.id.tv_device_3);
			mTvPercentDeviceThree1 = (TextView) mContainer.findViewById(R.id.tv_percent_1);
			mTvPercentDeviceThree2 = (TextView) mContainer.findViewById(R.id.tv_percent_2);
			mTvPercentDeviceThree3 = (TextView) mContainer.findViewById(R.id.tv_percent_3);
			mIvNotiDeviceThree1 = (ImageView) mContainer.findViewById(R.id.iv_noti_device_1);
			mIvNotiDeviceThree2 = (ImageView) mContainer.findViewById(R.id.iv_noti_device_2);
			mIvNotiDeviceThree3 = (ImageView) mContainer.findViewById(R.id.iv_noti_device_3);

			mWidth = getResources().getDimensionPixelSize(R.dimen.multi_device_indi_bar_three_width);
			MultiItem item = getItem();
			// A missing or empty page stays blank and does not respond to clicks. Otherwise the
			// rows are filled by count, and a click anywhere on the page opens MultiDeviceActivity
			// with request code 9, as the header's summary does.
			if (item != null && !item.isEmpty()) {
				List<DeviceItem> items = item.getItem();
				int size = items.size();
				if (size == 1) {
					updateFristItem(items.get(0));
				} else if (size == 2) {
					updateFristItem(items.get(0));
					updateSecondItem(items.get(1));
					mContainer.findViewById(R.id.ll_noti_device_1).setVisibility(View.VISIBLE);
					mContainer.findViewById(R.id.ll_noti_device_2).setVisibility(View.VISIBLE);
				} else if (size == 3) {
					updateFristItem(items.get(0));
					updateSecondItem(items.get(1));
					updateThirdItem(items.get(2));
				}

				mContainer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Activity activity = DeivceFragment.this.getActivity();
						Intent intent = new Intent(activity, MultiDeviceActivity.class);
						activity.startActivityForResult(intent, 9);
					}
				});
			}

			return mContainer;
		}

		/**
		 * Skips a null device; otherwise shows row 3 with the nickname, percent text, level colour
		 * from PUtil and a bar mWidth pixels wide.
		 */
		private void updateThirdItem(DeviceItem device) {
			if (device != null) {
				mContainer.findViewById(R.id.ll_noti_device_3).setVisibility(View.VISIBLE);
				mTvNotiDeviceThree3.setText(device.getNickName());
				mTvPercentDeviceThree3.setText(device.battery + "%");
				mTvPercentDeviceThree3.setTextColor(PUtil
						.getBatteryColor(DeivceFragment.this.getActivity(), device.battery));
				mIvNotiDeviceThree3.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(getActivity(), mWidth,
						device.battery));
			}
		}

		/**
		 * Same as updateThirdItem for row 2.
		 */
		private void updateSecondItem(DeviceItem device) {
			if (device != null) {
				mContainer.findViewById(R.id.ll_noti_device_2).setVisibility(View.VISIBLE);
				mTvNotiDeviceThree2.setText(device.getNickName());
				mTvPercentDeviceThree2.setText(device.battery + "%");
				mTvPercentDeviceThree2.setTextColor(PUtil
						.getBatteryColor(DeivceFragment.this.getActivity(), device.battery));
				mIvNotiDeviceThree2.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(getActivity(), mWidth,
						device.battery));
			}
		}

		/**
		 * Same as updateThirdItem for row 1.
		 */
		public void updateFristItem(DeviceItem device) {
			if (device != null) {
				mContainer.findViewById(R.id.ll_noti_device_1).setVisibility(View.VISIBLE);
				mTvNotiDeviceThree1.setText(device.getNickName());
				mTvPercentDeviceThree1.setText(device.battery + "%");
				mTvPercentDeviceThree1.setTextColor(PUtil
						.getBatteryColor(DeivceFragment.this.getActivity(), device.battery));
				mIvNotiDeviceThree1.setImageBitmap(WidgetBatteryImage.makePercentImage2x1(getActivity(), mWidth,
						device.battery));
			}
		}

		/**
		 * Position given to newInstance.
		 */
		public int getIndex() {
			return getArguments().getInt("index");
		}

		/**
		 * The page given to newInstance, cast back from its Serializable form; null if no page was
		 * put in.
		 */
		public MultiItem getItem() {
			return (MultiItem) getArguments().getSerializable("item");
		}

	}

	/**
	 * An inner class so it can read mMultiItems; FragmentStatePagerAdapter creates page fragments
	 * on demand and keeps only saved state for pages off screen. The count follows mMultiItems,
	 * which updateMultiView replaces together with a new adapter.
	 */
	class DevicePagerAdapter extends FragmentStatePagerAdapter {

		public DevicePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return DeivceFragment.newInstance(position, mMultiItems.get(position));
		}

		@Override
		public int getCount() {
			return mMultiItems.size();
		}

	}

	/**
	 * Indicator row and its five dots; the selected state marks the current pager page.
	 */
	View mHeaderIndi;
	View mHeaderIndi_1;
	View mHeaderIndi_2;
	View mHeaderIndi_3;
	View mHeaderIndi_4;
	View mHeaderIndi_5;

	/**
	 * Scroll events are not needed; only page selection moves the indicator.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Clears all five dots, then selects the one for position; positions above 4 leave none
	 * selected. For example, swiping to index 2 selects dot 3.
	 */
	@Override
	public void onPageSelected(int position) {
		mHeaderIndi_1.setSelected(false);
		mHeaderIndi_2.setSelected(false);
		mHeaderIndi_3.setSelected(false);
		mHeaderIndi_4.setSelected(false);
		mHeaderIndi_5.setSelected(false);
		if (position == 0) {
			mHeaderIndi_1.setSelected(true);
		} else if (position == 1) {
			mHeaderIndi_2.setSelected(true);
		} else if (position == 2) {
			mHeaderIndi_3.setSelected(true);
		} else if (position == 3) {
			mHeaderIndi_4.setSelected(true);
		} else if (position == 4) {
			mHeaderIndi_5.setSelected(true);
		}
	}

}
