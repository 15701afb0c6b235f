package cc.melvofen;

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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.melvofen.battery.RemainTime;
import cc.melvofen.control.MCArcBatteryGage;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.multidevice.MultiDeviceActivity;
import cc.melvofen.multidevice.MultiGuideActivity;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.MyProfileItem;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.PUtil;
import cc.melvofen.util.MelvofenIcon;
import cc.melvofen.util.Rotate3dAnimation;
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
 * Header showing the user's profile picture, battery gauge and remaining time, plus a multi-device
 * area. Which layout is live is tracked by mMode, and the HeaderMode constant receives every
 * update call.
 */
public class LauncherHeaderView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

	public static final String MULTU_DEVICE_GUIDE = "guide_multi_device";

	private TextView mTvSinglePercent;

	private TextView mTvSingleDevice;

	private ImageView mIvSingleDevice;

	private TextView mTvNotiDeviceTwo1;
	private TextView mTvNotiDeviceTwo2;

	private TextView mTvPercentDeviceTwo1;
	private TextView mTvPercentDeviceTwo2;

	private ImageView mIvNotiDeviceTwo1;
	private ImageView mIvNotiDeviceTwo2;

	private TextView mTvNotiDeviceThree1;
	private TextView mTvNotiDeviceThree2;
	private TextView mTvNotiDeviceThree3;

	private TextView mTvPercentDeviceThree1;
	private TextView mTvPercentDeviceThree2;
	private TextView mTvPercentDeviceThree3;

	private ImageView mIvNotiDeviceThree1;
	private ImageView mIvNotiDeviceThree2;
	private ImageView mIvNotiDeviceThree3;

	HeaderMode mMode = HeaderMode.SINGLE_MODE;
	List<MultiItem> mMultiItems = Lists.newArrayList();

	ViewGroup mMultiView;
	ViewGroup mMultiOne;
	ViewGroup mMultiTwo;
	ViewGroup mMultiThree;
	ViewGroup mMultiPager;
	View mHeaderIndi;
	View mHeaderIndi_1;
	View mHeaderIndi_2;
	View mHeaderIndi_3;
	View mHeaderIndi_4;
	View mHeaderIndi_5;

	ViewGroup mSingleView;

	private int mProfileSize = 0;

	private RequestQueue mRequestQueue;
	private ViewPager mViewPager;

	public LauncherHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LauncherHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRequestQueue != null) {
			mRequestQueue.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDetachedFromWindow();
	}

	private boolean mViewGuide = false; 
	
	/**
	 * Must run once the child views exist, because every lookup below assumes the ids are present.
	 * Both HeaderMode constants are bound here, so updates work whichever layout is visible.
	 */
	public void init(HeaderMode mode) {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		mRequestQueue = Volley.newRequestQueue(getContext());
		mProfileSize = MelvofenIcon.getProfileLauncherPictureSize(getContext());

		mSingleView = (ViewGroup) findViewById(R.id.single_view);
		mMultiView = (ViewGroup) findViewById(R.id.multi_view);

		mSingleView.findViewById(R.id.rl_profile).setOnClickListener(this);
		mMultiView.findViewById(R.id.rl_profile).setOnClickListener(this);


		mMultiPager = (ViewGroup) findViewById(R.id.lr_device);
		mHeaderIndi = findViewById(R.id.ll_device_indi);
		mHeaderIndi.setVisibility(View.INVISIBLE);
		mHeaderIndi_1 = findViewById(R.id.iv_device_indi_1);
		mHeaderIndi_2 = findViewById(R.id.iv_device_indi_2);
		mHeaderIndi_3 = findViewById(R.id.iv_device_indi_3);
		mHeaderIndi_4 = findViewById(R.id.iv_device_indi_4);
		mHeaderIndi_5 = findViewById(R.id.iv_device_indi_5);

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
		mTvPercentDeviceTwo1 = (TextView) mMultiTwo
				.findViewById(R.id.tv_percent_1);
		mTvPercentDeviceTwo2 = (TextView) mMultiTwo
				.findViewById(R.id.tv_percent_2);

		mIvNotiDeviceTwo1 = (ImageView) mMultiTwo
				.findViewById(R.id.iv_noti_device_1);
		mIvNotiDeviceTwo2 = (ImageView) mMultiTwo
				.findViewById(R.id.iv_noti_device_2);

		mTvNotiDeviceThree1 = (TextView) mMultiThree
				.findViewById(R.id.tv_device_1);

		mTvNotiDeviceThree2 = (TextView) mMultiThree
				.findViewById(R.id.tv_device_2);

		mTvNotiDeviceThree3 = (TextView) mMultiThree
				.findViewById(R.id.tv_device_3);

		mTvPercentDeviceThree1 = (TextView) mMultiThree
				.findViewById(R.id.tv_percent_1);

		mTvPercentDeviceThree2 = (TextView) mMultiThree
				.findViewById(R.id.tv_percent_2);

		mTvPercentDeviceThree3 = (TextView) mMultiThree
				.findViewById(R.id.tv_percent_3);

		mIvNotiDeviceThree1 = (ImageView) mMultiThree
				.findViewById(R.id.iv_noti_device_1);
		mIvNotiDeviceThree2 = (ImageView) mMultiThree
				.findViewById(R.id.iv_noti_device_2);
		mIvNotiDeviceThree3 = (ImageView) mMultiThree
				.findViewById(R.id.iv_noti_device_3);

		mTvSinglePercent = (TextView) mMultiOne.findViewById(R.id.tv_percent_1);
		mTvSingleDevice = (TextView) mMultiOne.findViewById(R.id.tv_remain);

		mIvSingleDevice = (ImageView) mMultiOne
				.findViewById(R.id.iv_noti_device_1);

		// Enum constants are single instances, so each init rebinds that constant's views and
		// context. A second header calling init takes them over from the first.
		HeaderMode.SINGLE_MODE.init(getContext(), mSingleView, mProfileSize);
		HeaderMode.MULTY_MODE.init(getContext(), mMultiView, mProfileSize);

		updateViewMode(mode);
	}

	/**
	 * Resets the guide flag on every call, so it is true only while the guide panel replaces
	 * single mode. The multi branch reloads the device list each time.
	 */
	public void updateViewMode(HeaderMode mode) {

		mMode = mode;
		mViewGuide = false;
		if (mode == HeaderMode.SINGLE_MODE) {
			
			// With no saved MULTU_DEVICE_GUIDE flag (default false), the multi layout is shown
			// with the guide panel instead of the single view. mMode is switched to MULTY_MODE so
			// profile and battery updates reach the views that are visible.
			if (isGuide()) {
				mSingleView.setVisibility(View.VISIBLE);
				mMultiView.setVisibility(View.GONE);
			} else {
				mViewGuide = true;
				mMode = HeaderMode.MULTY_MODE;
				mSingleView.setVisibility(View.GONE);
				mMultiView.setVisibility(View.VISIBLE);
				mMultiView.findViewById(R.id.rl_multi_guide).setVisibility(View.VISIBLE);
				mMultiView.findViewById(R.id.rl_multi_guide).setOnClickListener(this);
				mMultiView.findViewById(R.id.rl_multi_device).setVisibility(View.INVISIBLE);
			}
			
		} else {
			mSingleView.setVisibility(View.GONE);
			mMultiView.setVisibility(View.VISIBLE);
			mMultiView.findViewById(R.id.rl_multi_guide).setVisibility(View.INVISIBLE);
			mMultiView.findViewById(R.id.rl_multi_device).setVisibility(View.VISIBLE);
			mMultiView.findViewById(R.id.rl_multi_device).setOnClickListener(this);
			updateMultiView();
		}
	}

	@SuppressWarnings("deprecation")
	public void loadProfileImage(final String photoUrl, final boolean ani) {

		if (Strings.isNullOrEmpty(photoUrl) == false) {
			Bitmap bm = ImageCache.PROFILE.getThumb(photoUrl);

			if (bm == null) {

				ImageRequest thumb = new ImageRequest(photoUrl
						+ ImageSetting.PROFILE.query,
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								ImageCache.PROFILE.putThumb(photoUrl, response);
								updateProfileImage(response, ani);
							}
						}, mProfileSize, mProfileSize, Bitmap.Config.ARGB_8888,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								error.printStackTrace();
							}
						});

				mRequestQueue.add(thumb);
			} else {

				updateProfileImage(bm, false);
			}
		}
	}

	protected void updateUserName(String name) {
		mMode.updateUserName(name);
	}

	protected void updateProfileImage(Bitmap profileImage, boolean ani) {
		mMode.updateProfileImage(profileImage, ani);
	}

	public void updateBatteryPercent(int percent) {
		mMode.updateBatteryPercent(percent);
	}

	/**
	 * A null remainTime is ignored, so HeaderMode never receives it.
	 */
	public void updateRemainTime(RemainTime remainTime, int percent) {
		if (remainTime == null) {
			return;
		}
		mMode.updateRemainTime(remainTime, percent);
	}

	/**
	 * Picks a layout by device count. One to three devices use fixed rows. Four or more use a
	 * pager of pages holding up to three devices each. With zero devices every container stays
	 * INVISIBLE.
	 */
	public void updateMultiView() {

		List<DeviceItem> device = MyProfile.INSTANCE
				.getMultiDevice(new MyDeviceInfo(getContext()));

		int size = device.size();

		mMultiOne.setVisibility(View.INVISIBLE);
		mMultiTwo.setVisibility(View.INVISIBLE);
		mMultiThree.setVisibility(View.INVISIBLE);
		mMultiPager.setVisibility(View.INVISIBLE);

		if (size == 1) {
			mMultiOne.setVisibility(View.VISIBLE);
			int width = getResources().getDimensionPixelSize(
					R.dimen.multi_device_indi_bar_one_width);
			DeviceItem device1 = device.get(0);

			mTvSingleDevice.setText(device1.getNickName());
			mTvSinglePercent.setText(new StringBuilder().append(
					device1.battery).append("%").toString());
			mTvSinglePercent.setTextColor(PUtil.getBatteryColor(getContext(),
					device1.battery));
			mIvSingleDevice.setImageBitmap(WidgetBatteryImage
					.makePercentImage2x1(getContext(), width, device1.battery));

		} else if (size == 2) {
			mMultiTwo.setVisibility(View.VISIBLE);
			int width = getResources().getDimensionPixelSize(
					R.dimen.multi_device_indi_bar_two_width);

			DeviceItem device1 = device.get(0);
			mTvNotiDeviceTwo1.setText(device1.getNickName());
			mTvPercentDeviceTwo1.setText(new StringBuilder().append(
					device1.battery).append("%").toString());
			mTvPercentDeviceTwo1.setTextColor(PUtil.getBatteryColor(
					getContext(), device1.battery));
			mIvNotiDeviceTwo1.setImageBitmap(WidgetBatteryImage
					.makePercentImage2x1(getContext(), width, device1.battery));

			DeviceItem device2 = device.get(1);
			mTvNotiDeviceTwo2.setText(device2.getNickName());
			mTvPercentDeviceTwo2.setText(new StringBuilder().append(
					device2.battery).append("%").toString());
			mTvPercentDeviceTwo2.setTextColor(PUtil.getBatteryColor(
					getContext(), device2.battery));
			mIvNotiDeviceTwo2.setImageBitmap(WidgetBatteryImage
					.makePercentImage2x1(getContext(), width, device2.battery));
		} else if (size == 3) {
			mMultiThree.setVisibility(View.VISIBLE);

			int width = getResources().getDimensionPixelSize(
					R.dimen.multi_device_indi_bar_three_width);
			DeviceItem device1 = device.get(0);
			mTvNotiDeviceThree1.setText(device1.getNickName());
			mTvPercentDeviceThree1.setText(new StringBuilder().append(
					device1.battery).append("%").toString());
			mTvPercentDeviceThree1.setTextColor(PUtil.getBatteryColor(
					getContext(), device1.battery));
			mIvNotiDeviceThree1.setImageBitmap(WidgetBatteryImage
					.makePercentImage2x1(getContext(), width, device1.battery));

			DeviceItem device2 = device.get(1);
			mTvNotiDeviceThree2.setText(device2.getNickName());
			mTvPercentDeviceThree2.setText(new StringBuilder().append(
					device2.battery).append("%").toString());
			mTvPercentDeviceThree2.setTextColor(PUtil.getBatteryColor(
					getContext(), device2.battery));
			mIvNotiDeviceThree2.setImageBitmap(WidgetBatteryImage
					.makePercentImage2x1(getContext(), width, device2.battery));

			DeviceItem device3 = device.get(2);
			mTvNotiDeviceThree3.setText(device3.getNickName());
			mTvPercentDeviceThree3.setText(new StringBuilder().append(
					device3.battery).append("%").toString());
			mTvPercentDeviceThree3.setTextColor(PUtil.getBatteryColor(
					getContext(), device3.battery));
			mIvNotiDeviceThree3.setImageBitmap(WidgetBatteryImage
					.makePercentImage2x1(getContext(), width, device3.battery));
		} else if (size >= 4) {

			mMultiPager.setVisibility(View.VISIBLE);
			// group the devices into pages of up to three
			mMultiItems = getMultiItem(device);
			makeMultiIndi();

			// A new adapter is built on every refresh. getContext() must be an Activity, or this
			// cast fails.
			mDeviceAdapter = new DevicePagerAdapter(
					((Activity) getContext()).getFragmentManager());
			mViewPager.setAdapter(mDeviceAdapter);

		}

	}

	/**
	 * Indicators 1 and 2 are never hidden here, because four or more devices always give at least
	 * two pages. Dots 3 to 5 follow the page count, so more than five pages have no matching dot.
	 * The first dot is preselected to match page 0.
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

	private DevicePagerAdapter mDeviceAdapter;

	/**
	 * One pager page built from the three-row layout. Rows start INVISIBLE and only rows with a
	 * device are revealed, so a page of one or two keeps the layout's spacing.
	 */
	public static class DeivceFragment extends Fragment {

		private TextView mTvNotiDeviceThree1;
		private TextView mTvNotiDeviceThree2;
		private TextView mTvNotiDeviceThree3;

		private TextView mTvPercentDeviceThree1;
		private TextView mTvPercentDeviceThree2;
		private TextView mTvPercentDeviceThree3;

		private ImageView mIvNotiDeviceThree1;
		private ImageView mIvNotiDeviceThree2;
		private ImageView mIvNotiDeviceThree3;

		private ViewGroup mContainer;

		public DeivceFragment() {

		}

		/**
		 * Index and item go in the arguments so FragmentStatePagerAdapter can recreate the page
		 * after its state is restored.
		 */
		public static Fragment newInstance(int num, MultiItem multiItem) {
			Fragment f = new DeivceFragment();

			Bundle args = new Bundle();

			args.putInt("index", num);
			args.putSerializable("item", multiItem);
			f.setArguments(args);

			return f;

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			mContainer = (ViewGroup) inflater.inflate(
					R.layout.melvofen_bat_multi_three_noti, container , false); 
			
			mContainer.findViewById(R.id.rl_icon).setVisibility(View.GONE);

			mContainer.findViewById(R.id.ll_noti_device_1).setVisibility(
					View.INVISIBLE);
			mContainer.findViewById(R.id.ll_noti_device_2).setVisibility(
					View.INVISIBLE);
			mContainer.findViewById(R.id.ll_noti_device_3).setVisibility(
					View.INVISIBLE);

			mTvNotiDeviceThree1 = (TextView) mContainer
					.findViewById(R.id.tv_device_1);

			mTvNotiDeviceThree2 = (TextView) mContainer
					.findViewById(R.id.tv_device_2);

			mTvNotiDeviceThree3 = (TextView) mContainer
					.findViewById(R.id.tv_device_3);

			mTvPercentDeviceThree1 = (TextView) mContainer
					.findViewById(R.id.tv_percent_1);

			mTvPercentDeviceThree2 = (TextView) mContainer
					.findViewById(R.id.tv_percent_2);

			mTvPercentDeviceThree3 = (TextView) mContainer
					.findViewById(R.id.tv_percent_3);

			mIvNotiDeviceThree1 = (ImageView) mContainer
					.findViewById(R.id.iv_noti_device_1);
			mIvNotiDeviceThree2 = (ImageView) mContainer
					.findViewById(R.id.iv_noti_device_2);
			mIvNotiDeviceThree3 = (ImageView) mContainer
					.findViewById(R.id.iv_noti_device_3);

			mWidth = getResources().getDimensionPixelSize(
					R.dimen.multi_device_indi_bar_three_width);

			MultiItem item = getItem();

			// An empty or missing item leaves all rows hidden and sets no click listener.
			if (item == null || item.isEmpty()) {

			} else {
				List<DeviceItem> items = item.getItem();
				int size = items.size();

				if (size == 1) {
					updateFristItem(items.get(0));
				} else if (size == 2) {
					updateFristItem(items.get(0));
					updateSecondItem(items.get(1));
					mContainer.findViewById(R.id.ll_noti_device_1)
							.setVisibility(View.VISIBLE);
					mContainer.findViewById(R.id.ll_noti_device_2)
							.setVisibility(View.VISIBLE);

				} else if (size == 3) {
					updateFristItem(items.get(0));
					updateSecondItem(items.get(1));
					updateThirdItem(items.get(2));
				}
				// Request code 9 matches the one used by the header's own multi-device click.
				mContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Activity activity = getActivity();
						Intent intent = new Intent(activity,
								MultiDeviceActivity.class);
						activity.startActivityForResult(intent, 9);
					}
				});
			}
			return mContainer;
		}

		private int mWidth = 0;

		private void updateThirdItem(DeviceItem device) {
			if (device != null) {
				mContainer.findViewById(R.id.ll_noti_device_3).setVisibility(
						View.VISIBLE);
				mTvNotiDeviceThree3.setText(device.getNickName());
				mTvPercentDeviceThree3.setText(new StringBuilder()
						.append(device.battery).append("%").toString());
				mTvPercentDeviceThree3.setTextColor(PUtil.getBatteryColor(
						getActivity(), device.battery));
				mIvNotiDeviceThree3.setImageBitmap(WidgetBatteryImage
						.makePercentImage2x1(getActivity(), mWidth,
								device.battery));
			}
		}

		private void updateSecondItem(DeviceItem device) {
			if (device != null) {

				mContainer.findViewById(R.id.ll_noti_device_2).setVisibility(
						View.VISIBLE);

				mTvNotiDeviceThree2.setText(device.getNickName());
				mTvPercentDeviceThree2.setText(new StringBuilder()
						.append(device.battery).append("%").toString());
				mTvPercentDeviceThree2.setTextColor(PUtil.getBatteryColor(
						getActivity(), device.battery));
				mIvNotiDeviceThree2.setImageBitmap(WidgetBatteryImage
						.makePercentImage2x1(getActivity(), mWidth,
								device.battery));
			}
		}

		public void updateFristItem(DeviceItem device) {
			if (device != null) {
				mContainer.findViewById(R.id.ll_noti_device_1).setVisibility(
						View.VISIBLE);

				mTvNotiDeviceThree1.setText(device.getNickName());
				mTvPercentDeviceThree1.setText(new StringBuilder()
						.append(device.battery).append("%").toString());
				mTvPercentDeviceThree1.setTextColor(PUtil.getBatteryColor(
						getActivity(), device.battery));
				mIvNotiDeviceThree1.setImageBitmap(WidgetBatteryImage
						.makePercentImage2x1(getActivity(), mWidth,
								device.battery));
			}
		}

		public int getIndex() {
			return getArguments().getInt("index");
		}

		public MultiItem getItem() {
			return (MultiItem) getArguments().getSerializable("item");
		}
	}

	/**
	 * A state adapter, so pages off screen are destroyed and rebuilt from their arguments.
	 * Positions come straight from mMultiItems, which must not change without a new adapter.
	 */
	class DevicePagerAdapter extends FragmentStatePagerAdapter {

		public DevicePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return DeivceFragment.newInstance(position, mMultiItems
					.get(position));
		}

		@Override
		public int getCount() {
			return mMultiItems.size();
		}
	}

	/**
	 * Fills each MultiItem to three before starting the next. For example, 4 devices give [3],[1].
	 * An empty input gives an empty list, and a trailing partial page is kept.
	 */
	private List<MultiItem> getMultiItem(List<DeviceItem> devices) {
		List<MultiItem> items = Lists.newArrayList();
		MultiItem multi = new MultiItem();

		for (DeviceItem device : devices) {
			if (multi.full()) {
				items.add(multi);
				multi = new MultiItem();
			}
			multi.add(device);
		}
		if (multi.isEmpty() == false) {
			items.add(multi);
		}
		return items;

	}

	/**
	 * Serializable so it can travel in a fragment's argument Bundle. full() caps a page at three
	 * devices, and add() silently drops anything beyond that.
	 */
	static class MultiItem implements Serializable {
		List<DeviceItem> mDevices = Lists.newArrayList();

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
			if (full() == false) {
				mDevices.add(item);
			}
		}

		public List<DeviceItem> getItem() {
			return mDevices;
		}
	}

	public void saveGuide(Boolean view) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		sp.edit().putBoolean(MULTU_DEVICE_GUIDE, view).apply();
	}

	/**
	 * Reads false until saveGuide stores a value.
	 */
	public boolean isGuide() {
		return PreferenceManager
				.getDefaultSharedPreferences(getContext()).getBoolean(
						MULTU_DEVICE_GUIDE, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_multi_guide) {
			goMultiGuide();
			// The flag is written after the guide activity is launched. The next
			// updateViewMode(SINGLE_MODE) then shows the plain single view.
			saveGuide(true);
		} else if (id == R.id.rl_profile) {
			Activity activity = ((Activity) getContext());
			Analytics.sendOlnyGaEvent(activity, Analytics.Category.LAUNCHER.title, "Btn Press", "19-5. Profile");
			LogInMgr.INSTANCE.startAcitivity(activity, LogInMgr.LoginAction.MY_PROFILE,
					3);
		} else if (id == R.id.rl_multi_device) {
			Activity activity = (Activity) getContext();
			Intent intent = new Intent(activity, MultiDeviceActivity.class);
			activity.startActivityForResult(intent, 9);
		}

	}

	private void goMultiGuide() {
		Activity activity = (Activity) getContext();
		Intent intent = new Intent(activity, MultiGuideActivity.class);
		activity.startActivityForResult(intent, 10);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Clears all five dots first, so exactly one is selected. Positions above 4 leave none
	 * selected.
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

	/**
	 * Puts the default picture back without the flip and hides the user name. It also clears the
	 * guide flag, so getMode returns mMode as it is until updateViewMode runs again.
	 */
	public void clear() {
		BitmapDrawable drawable = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.friend_grid_default_img);
		updateProfileImage(
				BitmapUtils.resize(drawable.getBitmap(), mProfileSize, false),
				false);

		mViewGuide = false;
		mMode.updateUserName("");
	}

	public HeaderMode getMode()
	{
		// When no guide flag is saved, single mode is drawn with the multi layout and its guide
		// panel. Callers still get SINGLE_MODE here, so they see the mode they asked for, not the
		// one drawn.
		return mMode == HeaderMode.MULTY_MODE && mViewGuide ? HeaderMode.SINGLE_MODE : mMode;
	}

	public enum HeaderMode {

		SINGLE_MODE(R.id.single_view), MULTY_MODE(R.id.multi_view);

		/**
		 * A fixed depth used for both halves of the flip, so both halves draw at the same depth.
		 */
		final int containerId;
		private final float depthZ = 1.0f;

		HeaderMode(int containerId) {
			this.containerId = containerId;
		}

		Context mContext;
		ViewGroup mRlPicture;
		MCOvalPicture mMcPicture;
		MCOvalPicture mMcPictureBack;
		MCArcBatteryGage mMcBatteryGage;

		TextView mTvRemain;
		TextView mTvRemainTime;
		TextView mTvUserName;
		TextView mTvBatteryPercent;

		ImageView mIvProfileBgHeader;

		public void init(Context context, ViewGroup container, int size) {

			mContext = context;

			mIvProfileBgHeader = (ImageView) container.findViewById(R.id.iv_profile_bg_header);

			mRlPicture = (ViewGroup) container.findViewById(R.id.rl_battery_picture);
			mMcPicture = (MCOvalPicture) container.findViewById(R.id.mc_profile_picture);
			BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(
					R.drawable.friend_grid_default_img);
			mMcPicture.setPicture(BitmapUtils.resize(drawable.getBitmap(), size, false));

			mMcPictureBack = (MCOvalPicture) container.findViewById(R.id.mc_oval_picture_back);

			mMcBatteryGage = (MCArcBatteryGage) container.findViewById(R.id.mc_battery_gage);
			mMcBatteryGage.setStorkeSize(context.getResources().getDimension(
					R.dimen.launcher_gage_stroke_width));
			mMcBatteryGage.setLineColor(context.getResources().getColor(
					R.color.new_launcher_gage_line_color));
			mMcBatteryGage.setPercent(0);

			mTvRemain = (TextView) container.findViewById(R.id.tv_remain);
			mTvRemainTime = (TextView) container.findViewById(R.id.tv_remain_time);
			mTvUserName = (TextView) container.findViewById(R.id.tv_user_name);
			mTvBatteryPercent = (TextView) container.findViewById(R.id.tv_battery_percent);
			mTvBatteryPercent.setVisibility(View.INVISIBLE);

			mIsFront = true;
		}

		final void updateProfileBg(final Bitmap profileImage) {

			// Only runs above SDK 16 and with a non-null image. The picture is blurred with radius
			// 8, then faded in from 20% to full opacity over 1.5 s.
			if (profileImage != null && android.os.Build.VERSION.SDK_INT > 16) {
				final WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(
						mIvProfileBgHeader);
				imageViewReference.get().setImageBitmap(BitmapUtils.blur(mContext, profileImage, 8));
				Animation alphaaAimation = new AlphaAnimation(0.2f, 1.0f);
				alphaaAimation.setDuration(1500);
				mIvProfileBgHeader.startAnimation(alphaaAimation);
			}
		}

		/**
		 * Without animation, the faces are swapped at once and the picture goes onto the face that
		 * becomes visible, so mIsFront stays the same. With animation, the flip updates mIsFront
		 * when it swaps faces. A null bitmap is ignored.
		 */
		public void updateProfileImage(Bitmap profileImage, boolean ani) {
			if (profileImage != null) {
				if (mMcPicture != null) {

					if (ani) {

						refleshBatterySkin(profileImage);
					} else {
						if (mIsFront) {
							mMcPicture.setVisibility(View.INVISIBLE);
							mMcPictureBack.setVisibility(View.VISIBLE);
						} else {
							mMcPicture.setVisibility(View.VISIBLE);
							mMcPictureBack.setVisibility(View.INVISIBLE);
						}
						setPicture(mIsFront ? mMcPictureBack : mMcPicture, profileImage);

						updateProfileBg(profileImage);
					}
				}
			}
		}

		public void updateUserName(String name) {
			if (Strings.isNullOrEmpty(name)) {
				mTvUserName.setVisibility(View.GONE);
			} else {
				mTvUserName.setVisibility(View.VISIBLE);
				mTvUserName.setText(name);
			}
		}

		boolean mIsFront = true;
		/**
		 * Each half of the flip lasts 800 ms, so a full flip takes 1.6 s.
		 */
		private int DURATION = 800;

		/**
		 * First half of a card flip. The new picture goes onto the hidden face, then the container
		 * turns 0 to 90 degrees. DisplayNextView swaps faces at 90 degrees, where the card is
		 * edge-on.
		 */
		private void refleshBatterySkin(final Bitmap picture) {

			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {

					setPicture(mIsFront ? mMcPictureBack : mMcPicture, picture);
					applyRotation(mRlPicture, 0, 90);
				}
			});
		}

		/**
		 * Setup a new 3D rotation on the given view.
		 * 
		 * @param start
		 *            the start angle at which the rotation must begin
		 * @param end
		 *            the end angle of the rotation
		 */
		final void applyRotation(View view, float start, float end) {
			// Find the center of the container
			final float centerX = view.getWidth() / 2.0f;
			final float centerY = view.getHeight() / 2.0f;

			// Create a new 3D rotation with the supplied parameter
			// The animation listener is used to trigger the next animation
			final Rotate3dAnimation rotation = new Rotate3dAnimation(start,
					end, centerX, centerY, depthZ, true);
			rotation.setDuration(DURATION);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView());

			view.startAnimation(rotation);
		}

		/**
		 * A null picture leaves the face unchanged. invalidate forces a redraw of the new bitmap.
		 */
		final void setPicture(MCOvalPicture mcPicture, Bitmap picture) {
			if (picture != null) {
				mcPicture.setPicture(picture);
				mcPicture.invalidate();
			}
		}

		/**
		 * This class listens for the end of the first half of the animation.
		 * It then posts a new action that effectively swaps the views when the
		 * container is rotated 90 degrees and thus invisible.
		 */
		private final class DisplayNextView implements Animation.AnimationListener {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				mRlPicture.post(new SwapViews());
			}

			public void onAnimationRepeat(Animation animation) {
			}
		}

		/**
		 * This class is responsible for swapping the views and start the second
		 * half of the animation.
		 */
		final class SwapViews implements Runnable {

			private SwapViews() {
			}

			/**
			 * Second half of the flip. The card turns from 270 to 360 degrees, so it continues the
			 * same direction from edge-on back to facing front. mIsFront is toggled here and
			 * nowhere else in the animated path.
			 */
			public void run() {
				final float centerX = mRlPicture.getWidth() / 2.0f;
				final float centerY = mRlPicture.getHeight() / 2.0f;

				if (mIsFront) {

					mMcPicture.setVisibility(View.INVISIBLE);
					mMcPictureBack.setVisibility(View.VISIBLE);

					mIsFront = false;
				} else {

					mMcPicture.setVisibility(View.VISIBLE);
					mMcPictureBack.setVisibility(View.INVISIBLE);
					mIsFront = true;
				}

				Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360,
						centerX, centerY, depthZ, false);
				rotation.setDuration(DURATION);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				rotation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						// After the flip, the blurred background is rebuilt from the cached
						// thumbnail of the current profile photo. Nothing happens if the profile
						// or its thumbnail is missing.
						if (android.os.Build.VERSION.SDK_INT > 16) {
							MyProfileItem profile = MyProfile.INSTANCE.getProfile();
							if (profile != null) {
								Bitmap thumb = ImageCache.PROFILE.getThumb(profile.getProfilePhoto());
								updateProfileBg(thumb);
							}
						}
					}
				});

				mRlPicture.startAnimation(rotation);
			}

		}

		/**
		 * Zero or negative values are ignored. The text stays hidden from init until the first
		 * positive percent, and the gauge keeps its last value.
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
		 * A value of -1 minutes means the time is unknown, and the labels are left as they were.
		 * For example, 125 minutes is shown as 2 h and 5 min.
		 */
		public void updateRemainTime(RemainTime remainTime, int percent) {
			long totalMinutes = remainTime.getRemainMinutes();
			if (totalMinutes != -1) {
				int hour = (int) (totalMinutes / 60);
				int minutes = (int) (totalMinutes % 60);

				if (remainTime.isChanging())

				{
					if (percent == 100) {
						mTvRemain.setText(mContext
								.getString(R.string.bm_charge_complete));
					} else {
						mTvRemain
								.setText(mContext
										.getString(R.string.bm_charge_completed_time));
					}

				} else {

					mTvRemain.setText(mContext.getString(R.string.bm_bat_used_time));
				}

				// At 100% while charging, only the complete label shows and the time text is
				// blanked.
				if (percent == 100 && remainTime.isChanging()) {
					mTvRemainTime.setText("");
				} else {
					mTvRemainTime.setText(PUtil.getBatteryTime(mContext, hour, minutes));
				}
			}
		}

	}
}
