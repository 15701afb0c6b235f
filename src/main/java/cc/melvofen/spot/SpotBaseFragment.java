/*
 * Implements the shared spot map screen that concrete subclasses extend by supplying loadSpot: it
 * builds the map, a card for one selected spot, a three-tab filter panel and a button to add a
 * spot. Filter clicks change the single filter item held by SpotMgr and store the choice in
 * MelvofenSettings. updateFilter then compares that item with a snapshot taken when the panel
 * opened and calls reflesh only when something changed. Map callbacks arrive through mMapEvent,
 * which is registered on resume and removed on pause. Results from the detail, register and login
 * screens come back through onActivityResult and either reload spots, redraw the card or move the
 * map.
 */
package cc.melvofen.spot;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.TextView;

import cc.melvofen.LocationControl;
import cc.melvofen.LogInMgr;
import cc.melvofen.LogInMgr.LoginAction;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.ScrollViewWithMap;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.data.FilterPaymentMethod;
import cc.melvofen.map.BaseMapFragment.MapMode;
import cc.melvofen.map.MapEventManager;
import cc.melvofen.map.MapMgr;
import cc.melvofen.map.MapMgr.MapEvent;
import cc.melvofen.map.MapSetupItem;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.PUtil;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Strings;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class SpotBaseFragment extends Fragment implements OnClickListener {
	public static final String TAG = "SpotFragment";
	/**
	 * Request code for the detail screen; onActivityResult reads its "delete" and "update" extras.
	 */
	public static final int DETAIL_SPOT = 100;
	/**
	 * Request code for the register wizard; a successful result can move the map to the new spot.
	 */
	public static final int SPOT_REGISTER = 101;
	ViewGroup mRootContainer;
	MapMgr mMapMgr;
	ViewGroup mMapContainer;
	ViewGroup mEmptyNotiView;
	MelvofenLoaingView mProgMainLoading;
	ScrollViewWithMap mScrollView;
	ViewGroup mSelectedSpotItem;
	ViewGroup mFilterBody;
	ViewGroup mFilterHeader;
	ViewGroup mFilterContainer;
	private View mFilterType, mFilterPay, mFilterDevice;
	/**
	 * True while a filter tab's panel is open; only enableFilterMode writes it, and the cover
	 * touch handler and mFilterListener read it.
	 */
	private boolean mIsFilterMode = false;
	/**
	 * Created in onCreate and stopped in onDestroy; loadIconImage uses it to fetch thumbnails that
	 * are not in ImageCache.
	 */
	private RequestQueue mRequestQueue;

	@Override
	public void onResume() {
		super.onResume();
		// The observer is keyed by this class, so onPause removes it with the same key and not
		// with the listener object.
		MapEventManager.INSTANCE.registerOptionObserver(SpotBaseFragment.class, mMapEvent);

		// With no spots loaded, nothing would end the loading indicator, so it is hidden here and
		// again in onPause.
		if (SpotMgr.INSTANCE.isEmpty()) {
			mProgMainLoading.hide();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		MapEventManager.INSTANCE.removeOptionObserver(SpotBaseFragment.class);
		if (SpotMgr.INSTANCE.isEmpty()) {
			mProgMainLoading.hide();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before any card is filled, because loadIconImage adds requests to
		// it without a null check.
		mRequestQueue = Volley.newRequestQueue(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mRootContainer = (ViewGroup) inflater.inflate(R.layout.spot_map, container, false);
		mMapContainer = (ViewGroup) mRootContainer.findViewById(R.id.rl_map_view);
		mProgMainLoading = (MelvofenLoaingView) mRootContainer.findViewById(R.id.prog_loading);
		mScrollView = (ScrollViewWithMap) mRootContainer.findViewById(R.id.sv_spot);

		// 필터 만들기
		initFilterView();
		// The cover returns true for every touch, so while it is visible the views beneath it get
		// no input. In filter mode, lifting a finger on it closes the panel.
		mRootContainer.findViewById(R.id.cover).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isFilterMode()) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						enableFilterMode(false);
					}
				}
				return true;
			}
		});

		// 빈화면 만들기
		mEmptyNotiView = (ViewGroup) inflater.inflate(R.layout.spot_empty_layout, null);
		// The empty-list view's add button goes through onClick and then addSpot, like the rest of
		// this fragment's buttons.
		mEmptyNotiView.findViewById(R.id.ib_add_spot).setOnClickListener(this);

		// 지도사업자 버튼 만들기
		mRootContainer.findViewById(R.id.btn_google_map).setOnClickListener(this);
		mRootContainer.findViewById(R.id.btn_t_map).setOnClickListener(this);

		// 선택된 충전소 보여주기
		mSelectedSpotItem = (ViewGroup) mRootContainer.findViewById(R.id.spot_item);
		// Passing null hides the card until a marker is clicked or addSpotItem supplies a spot.
		updateSpotItem(null);

		MapSetupItem mapSetup = new MapSetupItem(MapMode.VIEW);

		// 맵에서 마커를 클릭할수 있는 상태로 세팅한다.
		mapSetup.setMarkerActive(true);

		// spot을 가져 온다.
		loadSpot(mapSetup);

		// The map manager is built on every creation; after a restore the map fragment that the
		// framework restored is removed first, as changeMap does, and the new one takes its place.
		MapMgr.removeMap(getActivity());
		mMapMgr = new MapMgr(getActivity(), R.id.map_container, mapSetup);
		mMapMgr.setEventListener(mMapEvent);

		// 스크롤 부모뷰 컨테이너 지정하기
		mScrollView.setMapContainer((ViewGroup) mRootContainer.findViewById(R.id.map_container), mMapMgr);

		Analytics.sendView(getActivity(), "SPOT VIEW");

		return mRootContainer;
	}

	/**
	 * Wires each of the three filter tab headers to mFilterListener and fills its summary text
	 * from SpotMgr's current filter item.
	 */
	void initFilterView() {
		mFilterContainer = (ViewGroup) mRootContainer.findViewById(R.id.ll_filter_container);
		mFilterHeader = (ViewGroup) mRootContainer.findViewById(R.id.ll_filter_header);
		mFilterBody = (ViewGroup) mRootContainer.findViewById(R.id.ll_filter_item);

		mFilterDevice = mRootContainer.findViewById(R.id.ll_filter_device);
		mFilterDevice.setOnClickListener(mFilterListener);
		updateDeviceFilterName();

		mFilterPay = mRootContainer.findViewById(R.id.ll_filter_pay);
		mFilterPay.setOnClickListener(mFilterListener);
		updatePayFilterName();

		mFilterType = mRootContainer.findViewById(R.id.ll_filter_type);
		mFilterType.setOnClickListener(mFilterListener);
		updateMethodFilterName();
	}

	/**
	 * Builds the charging-method panel. The filter is copied before any click so that updateFilter
	 * can tell whether the click changed anything.
	 */
	private void initMethod() {
		ViewGroup device = (ViewGroup) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_method, null);
		mFilterBody.addView(device);
		mFilterType.setSelected(true);
		final SpotFilterItem oldFilter = new SpotFilterItem();
		oldFilter.copy(SpotMgr.INSTANCE.getFilterItem());

		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the "all" row, which this method does not tag, getTag returns whatever the
				// layout set, otherwise null.
				ChargerMethod c = (ChargerMethod) v.getTag();
				setSelectMethod(c);
				updateMethodFilterName();
				updateFilter(oldFilter);
			}

		};

		// Every enum value gets a tagged row view, so one listener can read the choice back from
		// the clicked view's tag.
		for (ChargerMethod c : ChargerMethod.values()) {
			View v = c.getFilterView(mFilterBody);
			v.setTag(c);
			v.setOnClickListener(l);
		}
		mFilterBody.findViewById(R.id.rl_type_all).setOnClickListener(l);
	}

	private void updateMethodFilterName() {
		((TextView) mFilterHeader.findViewById(R.id.tv_type_content)).setText(SpotMgr.INSTANCE.getFilterItem().getMethodTitle(getActivity()));
	}

	/**
	 * Applies a single method choice to the shared filter, saves the resulting method list to
	 * settings, then redraws the panel's selection state.
	 */
	protected void setSelectMethod(ChargerMethod c) {
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();

		// filter 선택내용 바꾸기
		filter.setSelectSingleMethod(c);

		// 선택된 결과 저장
		MelvofenSettings.INSTANCE.setFilterMethod(getActivity(), filter.getMethodList());
		updateMethodView();
	}

	private void updateMethodView() {
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();

		// "All" and individual rows are exclusive on screen: either the all row is highlighted and
		// every item row is cleared, or the reverse.
		if (filter.isMethodAllSelected()) {
			mFilterBody.findViewById(R.id.rl_type_all).setSelected(true);

			for (ChargerMethod c : ChargerMethod.values()) {
				c.getFilterView(mFilterBody).setSelected(false);
			}
		} else {
			// 전체 선택 취소
			mFilterBody.findViewById(R.id.rl_type_all).setSelected(false);

			// 해외에서는 SHEARE 항목을 보이지 않게 한다.
			if (!PUtil.isKorea()) {
				// SHEARE is hidden only on this branch, before the per-item selection loop runs.
				ChargerMethod.SHEARE.getFilterView(mFilterBody).setVisibility(View.GONE);
			}

			for (ChargerMethod c : ChargerMethod.values()) {
				c.getFilterView(mFilterBody).setSelected(filter.contains(c));
			}
		}
	}

	/**
	 * Builds the payment-method panel the same way initMethod does, with its own snapshot for
	 * updateFilter.
	 */
	private void initPaymentMethod() {
		ViewGroup device = (ViewGroup) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_pay, null);
		mFilterBody.addView(device);
		mFilterPay.setSelected(true);

		final SpotFilterItem oldFilter = new SpotFilterItem();
		oldFilter.copy(SpotMgr.INSTANCE.getFilterItem());

		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				FilterPaymentMethod c = (FilterPaymentMethod) v.getTag();
				setSelectPaymentMethod(c);
				updatePayFilterName();
				updateFilter(oldFilter);
			}
		};

		for (FilterPaymentMethod c : FilterPaymentMethod.values()) {
			View v = c.getFilterView(mFilterBody);
			v.setTag(c);
			v.setOnClickListener(l);
		}
		mFilterBody.findViewById(R.id.rl_pay_all).setOnClickListener(l);
	}

	private void updatePayFilterName() {
		((TextView) mFilterHeader.findViewById(R.id.tv_pay_content)).setText(SpotMgr.INSTANCE.getFilterItem().getSpotPayTitle(getActivity()));
	}

	private void setSelectPaymentMethod(FilterPaymentMethod c) {
		// The analytics label comes from the enum, so a null choice, such as an untagged all row,
		// skips the event but still updates the filter.
		if (c != null) {
			Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.FILTER.title, "Btn Press", c.label);
		}

		// filter 선택내용 바꾸기
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();
		filter.setSelectSinglePayment(c);

		// 선택된 결과 저장
		MelvofenSettings.INSTANCE.setFilterPayment(getActivity(), filter.getPaymenetMethodList());
		updatePaymentMethodView();
	}

	private void updatePaymentMethodView() {
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();

		if (filter.isPayAllSelected()) {
			mFilterBody.findViewById(R.id.rl_pay_all).setSelected(true);

			for (FilterPaymentMethod c : FilterPaymentMethod.values()) {
				c.getFilterView(mFilterBody).setSelected(false);
			}
		} else {
			// 전체 선택 취소
			mFilterBody.findViewById(R.id.rl_pay_all).setSelected(false);

			for (FilterPaymentMethod c : FilterPaymentMethod.values()) {
				c.getFilterView(mFilterBody).setSelected(filter.contains(c));
			}
		}
	}

	/**
	 * Builds the charger-device panel; as with the other two tabs, the tab is marked selected only
	 * after enableFilterMode cleared all three.
	 */
	private void initDevice() {
		ViewGroup device = (ViewGroup) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_device, null);
		mFilterBody.addView(device);
		mFilterDevice.setSelected(true);
		final SpotFilterItem oldFilter = new SpotFilterItem();
		oldFilter.copy(SpotMgr.INSTANCE.getFilterItem());

		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChargerDevice d = (ChargerDevice) v.getTag();
				setSelectDevice(d);
				updateDeviceFilterName();
				updateFilter(oldFilter);
			}

		};

		for (ChargerDevice d : ChargerDevice.values()) {
			View v = d.getFilterView(mFilterBody);
			v.setTag(d);
			v.setOnClickListener(l);
		}
		mFilterBody.findViewById(R.id.rl_device_all).setOnClickListener(l);
	}

	/**
	 * Reloads only when the filter differs from the snapshot, so re-tapping the current choice
	 * just closes the panel. The panel is closed in either case.
	 */
	protected void updateFilter(SpotFilterItem oldFilter) {
		if (!oldFilter.compare(SpotMgr.INSTANCE.getFilterItem())) {
			reflesh();
		}
		enableFilterMode(false);

	}

	private void updateDeviceFilterName() {
		TextView tv = ((TextView) mFilterHeader.findViewById(R.id.tv_device_content));
		tv.setText(SpotMgr.INSTANCE.getFilterItem().getChargerDeviceTitle(getActivity()));
	}

	/**
	 * Applies a single device choice, saves the device list to settings and refreshes the device
	 * rows.
	 */
	protected void setSelectDevice(ChargerDevice device) {
		// filter 선택내용 바꾸기
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();

		filter.setSelectSingleDevice(device);

		// 선택된 결과 저장
		MelvofenSettings.INSTANCE.setFilterDevice(getActivity(), filter.getDevices());
		updateChargerDevideView();
	}

	/**
	 * Tapping the tab whose panel is already open closes it. Any other tab switches the panel.
	 */
	OnClickListener mFilterListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (isFilterMode() && v.isSelected()) {
				enableFilterMode(false);
			} else if (id == R.id.ll_filter_device) {
				// enableFilterMode(true) must come before initDevice: it clears the body and
				// unselects every tab, and initDevice then adds the new panel and selects its tab.
				enableFilterMode(true);
				initDevice();
				updateChargerDevideView();
			} else if (id == R.id.ll_filter_pay) {
				enableFilterMode(true);
				initPaymentMethod();
				updatePaymentMethodView();
			} else if (id == R.id.ll_filter_type) {
				enableFilterMode(true);
				initMethod();
				updateMethodView();
			}
		}

	};

	private void updateChargerDevideView() {
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();

		// filter 선택상태 표시
		if (filter.isDeviceAllSelected()) {
			mFilterBody.findViewById(R.id.rl_device_all).setSelected(true);

			for (ChargerDevice d : ChargerDevice.values()) {
				d.getFilterView(mFilterBody).setSelected(false);
			}
		} else {
			// 전체 선택 취소
			mFilterBody.findViewById(R.id.rl_device_all).setSelected(false);

			for (ChargerDevice d : ChargerDevice.values()) {
				d.getFilterView(mFilterBody).setSelected(filter.contains(d));
			}
		}
	}

	/**
	 * A login in progress counts like being logged in and goes straight to the wizard. Otherwise
	 * the login screen is started with ADD_SPOT, and onActivityResult continues to the wizard
	 * after a successful login.
	 */
	public void addSpot() {
		if (!LogInMgr.INSTANCE.isLogined() && !LogInMgr.INSTANCE.isLoging()) {
			Intent intent = new Intent(getActivity(), MelvofenLoginActivity.class);
			intent.putExtra("start_activity", LoginAction.ADD_SPOT);
			startActivityForResult(intent, 743745);
		} else {
			Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.SPOT.title, "Btn Press", "1-B1. Add BTN");
			Intent intent = new Intent(getActivity(), SpotWizardActivity.class);
			startActivityForResult(intent, SPOT_REGISTER);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Each provider button rebuilds the map in view mode; before mMapMgr exists the clicks do
		// nothing.
		if (id == R.id.btn_google_map) {
			if (mMapMgr != null) {
				mMapMgr.changeMap(getActivity(), SpotMapType.GOOGLE_MAP, new MapSetupItem(MapMode.VIEW));
			}
		} else if (id == R.id.btn_t_map) {
			if (mMapMgr != null) {
				mMapMgr.changeMap(getActivity(), SpotMapType.T_MAP, new MapSetupItem(MapMode.VIEW));
			}
		} else if (id == R.id.ib_add_spot) {
			addSpot();
		}
	}

	@Override
	public void onDestroy() {
		if (mRequestQueue != null) {
			// Stopping the queue before teardown keeps it from dispatching further thumbnail
			// requests for this fragment.
			mRequestQueue.stop();
		}
		super.onDestroy();

		// Removes the map fragment that MapMgr added, so a later onCreateView can place a fresh
		// one.
		MapMgr.removeMap(getActivity());
	}

	/**
	 * Only the first item is shown on the card. A null or empty list leaves the card as it was.
	 */
	void addSpotItem(List<SpotItem> spotItems) {
		if (spotItems != null && !spotItems.isEmpty()) {
			updateSpotItem(spotItems.get(0));
		}
	}

	/**
	 * To load spot information.
	 * 
	 */
	abstract void loadSpot(MapSetupItem mapSetup);

	/**
	 * To get the center location when to search spot.
	 */
	public LatLng getSpotCenterPosition() {
		LatLng center = null;

		if (mMapMgr == null) {
			Location location = LocationControl.getInstance().getCurretLocation();

			if (location != null) {
				center = new LatLng(location.getLatitude(), location.getLongitude());
			}
		} else {
			center = mMapMgr.getCenterPosition(getActivity());
		}
		return center;
	}

	MapEvent mMapEvent = new MapEvent() {
		@Override
		public boolean cameraChange(LatLng point) {
			// Camera changes are reported as handled only after the map manager has been built.
			return mMapMgr != null ? true : false;
		}

		@Override
		public void onClickListener(LatLng point) {
		}

		@Override
		public void onFullScreenMap() {
		}

		@Override
		public void onChangeNormalView() {
		}

		@Override
		public void onClickRefreshListener(LatLng point) {
			// 재 검색 클릭
			if (mMapMgr != null) {
				mMapMgr.setLatestPoint(getActivity(), point);

				SpotMgr.INSTANCE.reset();
				// A manual re-search loads 50 per page, while reflesh uses 30.
				SpotMgr.INSTANCE.setPageCount(50);

				// 데이터를 가져오기
				SpotMgr.INSTANCE.loadSpot(getActivity(),
						SpotMgr.INSTANCE.getSpotParam(point, mMapMgr.getMapLevel(getActivity())));
			}
		}

		@Override
		public void onMarkerClickListener(SpotItem clickItem) {
			// 맵에서 클릭한 충전소 보여주기
			if (clickItem != null) {
				updateSpotItem(clickItem);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 데이터가 수정된 경우
		if (requestCode == DETAIL_SPOT) {
			if (resultCode == Activity.RESULT_OK) {
				// Code returning RESULT_OK is expected to supply an Intent, since data is read
				// here without a null check.
				boolean isDelete = data.getBooleanExtra("delete", false);
				// A deleted spot may still be on the map, so the whole set is reloaded. An edited
				// one only needs its card redrawn from the returned item.
				if (isDelete) {
					// 삭제
					reflesh();
				} else {
					boolean isUpdate = data.getBooleanExtra("update", false);
					if (isUpdate) {
						updateSpotItem((SpotItem) data.getSerializableExtra("spot_item"));
					}
				}
			}
		} else if (requestCode == SPOT_REGISTER) {
			if (resultCode == Activity.RESULT_OK) {
				// 충전소 신규 등록후 지도의 위치를 이동시킨다.
				boolean register = data.getBooleanExtra("register", false);

				if (register) {
					SpotItem newSpot = (SpotItem) data.getSerializableExtra("spot_item");

					// The map moves only when the returned spot has a valid location. moveMap then
					// also reloads spots around that point.
					if (newSpot != null && newSpot.checkLocationPoint()) {
						moveMap(newSpot.getLatLng());
					}
				}
			}
		} else if (requestCode == 743745) {
			if (resultCode == Activity.RESULT_OK) {
				boolean isLogin = data.getBooleanExtra("login", false);
				LoginAction action = (LoginAction) data.getSerializableExtra("start_activity");

				if (isLogin) {
					// Finishes the addSpot flow that the login screen interrupted, using the same
					// analytics event and request code as addSpot.
					if (action == LoginAction.ADD_SPOT) {
						Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.SPOT.title, "Btn Press", "1-B1. Add BTN");
						Intent intent = new Intent(getActivity(), SpotWizardActivity.class);
						startActivityForResult(intent, SPOT_REGISTER);
					}
				}
			}
		}
		// The base class sees every result after this fragment has handled its own request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * INVISIBLE rather than GONE keeps the card's space in the layout, so showing a spot does not
	 * shift the views around it.
	 */
	void updateSpotItem(final SpotItem updateSpot) {
		if (updateSpot == null) {
			mSelectedSpotItem.setVisibility(View.INVISIBLE);
		} else {
			mSelectedSpotItem.setVisibility(View.VISIBLE);
			updateSpotItemView(mSelectedSpotItem, updateSpot, false);
		}
	}

	void updateSpotItemView(View spotItemView, final SpotItem spot, boolean isUpdate) {
		if (spotItemView != null && spot != null) {
			TextView tvTitle = (TextView) spotItemView.findViewById(R.id.tv_spot_title);
			tvTitle.setText(spot.getName());
			TextView tvDistance = (TextView) spotItemView.findViewById(R.id.tv_spot_distance);
			// A spot without a distance string gets one computed from the current location, and
			// the value is stored on the spot for later use.
			if (!Strings.isNullOrEmpty(spot.getDistanceString())) {
				tvDistance.setText(spot.getDistanceString());
			} else {
				Location l = LocationControl.getInstance().getCurretLocation();
				spot.setLocationDistance(l);
				tvDistance.setText(spot.getDistanceString());
			}

			// The listener captures this spot, so a card redrawn with a new spot gets a new
			// listener pointing at the new one.
			spotItemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.SPOT.title, "Btn Press", "1-B7. Spot list item");
					if (!Strings.isNullOrEmpty(spot.getAdThumbUrl())) {
						Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.AD.title, "17-1. AD Spot List", spot.getName());
					}
					// 상세 화면으로 이동
					Intent intent = new Intent(getActivity(), SpotDetailActivity.class);
					intent.putExtra("spot_id", spot.getId());
					intent.putExtra("spot", spot);
					intent.putExtra("spot_full", true);
					intent.putExtra("detail_tag", "18-1. Detail Spot List");
					startActivityForResult(intent, DETAIL_SPOT);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});

			// loading image and icon.
			if (!isUpdate) {
				loadIconImage(spotItemView, spot);
			}

			spotItemView.setTag(spot);
		}
	}

	/**
	 * The type's default icon is shown first and the photo stays hidden until a thumbnail is
	 * available. A cache hit swaps them at once; a miss swaps them when the download arrives.
	 */
	private void loadIconImage(View container, SpotItem spot) {
		if (container != null) {
			final ImageView ivPhoto = (ImageView) container.findViewById(R.id.iv_spot_image);
			final ImageView ivDefaultIcon = (ImageView) container.findViewById(R.id.iv_spot_default_image);
			SpotTypes type = spot.getType();

			if (type != null) {
				ivDefaultIcon.setImageResource(type.thumbRes);
			}

			ivDefaultIcon.setVisibility(View.VISIBLE);
			ivPhoto.setVisibility(View.INVISIBLE);

			final String thumbUrl = spot.getTnumbUrl();
			if (!Strings.isNullOrEmpty(thumbUrl)) {
				Bitmap b = ImageCache.SPOT.getThumb(thumbUrl);

				if (b != null) {
					WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(ivPhoto);
					imageViewReference.get().setImageBitmap(b);
					ivDefaultIcon.setVisibility(View.INVISIBLE);
					ivPhoto.setVisibility(View.VISIBLE);
				} else {
					// Max width and height of 0 ask Volley not to scale the bitmap. The decoded
					// image is cached under its URL so later cards skip the network.
					ImageRequest thumb = new ImageRequest(thumbUrl, new Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(ivPhoto);

							imageViewReference.get().setImageBitmap(response);
							ImageCache.SPOT.putThumb(thumbUrl, response);
							ivDefaultIcon.setVisibility(View.INVISIBLE);
							ivPhoto.setVisibility(View.VISIBLE);
						}
					}, 0, 0, Config.ARGB_8888, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the default type icon stays visible.
							error.printStackTrace();
						}
					});

					mRequestQueue.add(thumb);
				}
			}
		}
	}

	/**
	 * To refresh.
	 * 
	 */
	public void reflesh() {
		// The reset runs even without a map manager, but a new load is requested only once one
		// exists.
		SpotMgr.INSTANCE.reset();
		SpotMgr.INSTANCE.setPageCount(30);

		if (mMapMgr != null) {
			SpotMgr.INSTANCE.loadSpot(getActivity(),
					SpotMgr.INSTANCE.getSpotParam(getSpotCenterPosition(), mMapMgr.getMapLevel(getActivity())));
		}
	}

	/**
	 * Re-reads the stored map provider and rebuilds the map, calling loadSpot first, in the same
	 * order as onCreateView.
	 */
	public void updateMapType() {
		if (mMapMgr != null) {
			// 맵 타입 다시 로드
			SpotMapType type = MapMgr.loadMapType(getActivity());
			MapSetupItem mapSetup = new MapSetupItem(MapMode.VIEW);
			// 맵에서 마커를 클릭할수 있는 상태로 세팅한다.
			mapSetup.setMarkerActive(true);
			// spot을 가져 온다.
			loadSpot(mapSetup);
			mMapMgr.changeMap(getActivity(), type, mapSetup);
		}
	}

	/**
	 * Spots are requested for the new point before the camera moves. The page count is not set
	 * here, so the last value set by reflesh or a re-search still applies.
	 */
	public void moveMap(LatLng point) {
		if (mMapMgr != null && point != null) {
			// 새 위치의 충전소 가져오기
			SpotMgr.INSTANCE.reset();

			SpotMgr.INSTANCE.loadSpot(getActivity(),
					SpotMgr.INSTANCE.getSpotParam(point, mMapMgr.getMapLevel(getActivity())));

			// 지도 이동
			mMapMgr.moveLocation(getActivity(), point);
		}
	}

	public enum ViewType {
		VIEW_NORMAL, VIEW_MAP
	};

	public boolean isFilterMode() {
		return mIsFilterMode;
	}

	/**
	 * All three tab highlights are cleared on every call, so callers that open a panel must select
	 * their tab afterwards.
	 */
	public void enableFilterMode(boolean t) {
		mIsFilterMode = t;
		mFilterDevice.setSelected(false);
		mFilterPay.setSelected(false);
		mFilterType.setSelected(false);
		if (mIsFilterMode) {
			mRootContainer.findViewById(R.id.cover).setVisibility(View.VISIBLE);
			// Opening clears any earlier panel at once, while closing fades the body out over 500
			// ms and leaves the removal to mHideAniListener.
			mFilterBody.removeAllViews();
		} else {
			mRootContainer.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
			AlphaAnimation ani = new AlphaAnimation(1, 0);
			ani.setDuration(500);
			ani.setAnimationListener(mHideAniListener);
			mFilterBody.startAnimation(ani);
		}
	}

	Animation.AnimationListener mHideAniListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Panel views are removed only after the fade ends, so they stay visible while the
			// animation runs.
			mFilterBody.removeAllViews();
		}
	};
}
