/*
 * Shows the spots that SpotMgr loads as rows in a scrolling list under a map run by MapMgr, and
 * lets the user narrow them with three filter panels whose choices go into SpotMgr's shared filter
 * item and into MelvofenSettings. Loading is asynchronous: the fragment starts it through
 * SpotMgr.loadSpot and gets SpotLoadEvent callbacks, which add map markers and append list rows,
 * followed by a footer that asks for the next page. Whether the list is shown or the map fills the
 * screen is kept in a static field, so the choice outlives the fragment. Observers added in
 * onCreateView and onResume are removed in onDestroyView and onPause, and onDestroy stops the
 * request queue and removes the map.
 */
package cc.melvofen.spot;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.melvofen.LocationControl;
import cc.melvofen.LogInMgr;
import cc.melvofen.LogInMgr.LoginAction;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.ScrollViewWithMap;
import cc.melvofen.ScrollViewWithMap.ScrollViewChanged;
import cc.melvofen.TaskLog;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.data.FilterPaymentMethod;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.map.BaseMapFragment.MapMode;
import cc.melvofen.map.MapEventManager;
import cc.melvofen.map.MapMgr;
import cc.melvofen.map.MapMgr.MapEvent;
import cc.melvofen.map.MapSetupItem;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.more.TipBox;
import cc.melvofen.more.TipBox.TipView;
import cc.melvofen.spot.SpotMgr.PageConfig;
import cc.melvofen.spot.SpotMgr.SpotLoadEvent;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.Analytics.Category;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.PLog;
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

public class SpotFragment extends Fragment implements OnClickListener, SpotLoadEvent {

	/**
	 * Request code for the detail screen; onActivityResult uses it to reload or refresh a row
	 * after a delete or an edit.
	 */
	public static final int DETAIL_SPOT = 100;
	/**
	 * Request code for the add-spot wizard; a successful result moves the map to the new spot.
	 */
	public static final int SPOT_REGISTER = 101;
	public static final String TAG = "SpotFragment";

	/**
	 * Volley queue owned by this fragment for thumbnail downloads; it is created in onCreate and
	 * stopped in onDestroy.
	 */
	private RequestQueue mRequestQueue;

	MelvofenLoaingView mProgMainLoading;

	MapMgr mMapMgr;
	ViewGroup mRootContainer;
	ViewGroup mListContainer;
	ViewGroup mEmptyNotiView;
	ViewGroup mMapContainer;
	ScrollViewWithMap mScrollView;
	
	/**
	 * Footer row after the last loaded batch; it is replaced by each batch that has a next page
	 * and removed before the next batch is appended.
	 */
	ViewGroup mVgMoreSpot;
	
	ViewGroup mFilterContainer;
	ViewGroup mFilterHeader;
	ViewGroup mFilterBody;
	private View mFilterDevice;
	private View mFilterPay;
	private View mFilterType;
	/**
	 * Pixel height of the filter header, used as the furthest the header slides up when the list
	 * scrolls.
	 */
	private int mFilterHeight;
	
	/**
	 * Static, so a new instance made after the fragment is recreated opens in the same list or map
	 * layout.
	 */
	private static ViewType sViewType = ViewType.VIEW_NORMAL;	
	
	public enum ViewType {
		VIEW_NORMAL,
		VIEW_MAP
	}

	public static Fragment newInstance() {
		Fragment fragment = new SpotFragment();
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registration is keyed by this class, so the matching removal in onPause needs no
		// reference to the listener.
		MapEventManager.INSTANCE.registerOptionObserver(SpotFragment.class, mMapEvent);
		// Hides the full-screen loader when nothing is loaded, so it does not stay up after a load
		// that produced no spots.
		if (SpotMgr.INSTANCE.isEmpty()) {
			mProgMainLoading.hide();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		MapEventManager.INSTANCE.removeOptionObserver(SpotFragment.class);
		if (SpotMgr.INSTANCE.isEmpty()) {
			mProgMainLoading.hide();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A queue per fragment lets onDestroy stop only this screen's image requests.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		
		mFilterHeight = getResources().getDimensionPixelSize(R.dimen.spot_list_filter_height);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Registers for load callbacks before any loadSpot call below, so a load started here is
		// reported to this fragment; onDestroyView removes it.
		SpotMgr.INSTANCE.registerEvent(this);

		mRootContainer = (ViewGroup) inflater.inflate(R.layout.spot_fragment, container, false);
		mListContainer = (ViewGroup) mRootContainer.findViewById(R.id.ll_spot_items);
		mMapContainer = (ViewGroup) mRootContainer.findViewById(R.id.rl_map_view);

		mProgMainLoading = (MelvofenLoaingView) mRootContainer.findViewById(R.id.prog_loading);
		mScrollView = (ScrollViewWithMap) mRootContainer.findViewById(R.id.sv_spot);
		
		TipBox tipBox = (TipBox) mRootContainer.findViewById(R.id.inc_tipbox);
		tipBox.init(TipView.SOPT_LIST);
		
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
		
		// Slides the filter header up as the list scrolls, clamped to [0, mFilterHeight]; with a
		// height of 120, a scroll of 50 gives -50 and a scroll of 300 stops at -120.
		mScrollView.setOnChangedListener(new ScrollViewChanged() {
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				int offSet = t;
				
				if (offSet < 0) {
					offSet = 0;
				} else if (offSet > mFilterHeight) {
					offSet = mFilterHeight;
				}
				
				mFilterContainer.setTranslationY(- (offSet / 1.0f));
			}
		});
		
		// While a filter panel is open, the cover eats every touch so the list below stays still;
		// lifting the finger on it closes the panel.
		mRootContainer.findViewById(R.id.cover).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isFilterMode() && event.getAction() == MotionEvent.ACTION_UP) {
					enableFilterMode(false);
				}
				return true;
			}
		});

		// Inflated once with no parent and reused; addSpotItem attaches it to the list only while
		// there are no spots.
		mEmptyNotiView = (ViewGroup) inflater.inflate(R.layout.spot_empty_layout, null);
		mEmptyNotiView.findViewById(R.id.ib_add_spot).setOnClickListener(this);
		
		mRootContainer.findViewById(R.id.btn_add_spot).setOnClickListener(this);
		mRootContainer.findViewById(R.id.btn_google_map).setOnClickListener(this);
		mRootContainer.findViewById(R.id.btn_t_map).setOnClickListener(this);
		
		// Lays out the list and map before the map setup below reads sViewType for its small mode.
		updateMapViewType(sViewType);
		
		MapSetupItem mapSetup = new MapSetupItem(MapMode.VIEW);
		mapSetup.setRefreshBtn(true);
		mapSetup.setMapExpand(true);
		mapSetup.setIsSmallMode(sViewType == ViewType.VIEW_NORMAL);
		
		// A spot handed in by the launching intent takes priority: the list is reset and reloaded
		// around that spot's position.
		SpotItem spot = (SpotItem) getActivity().getIntent().getSerializableExtra("spot_item");
		if (spot != null) {
			mapSetup.setPoint(spot.getLatLng());
			mapSetup.setLoadSpotMgrItem(true);
			SpotMgr.INSTANCE.reset();
			SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(spot.getLatLng(), 5));	
		} else {
			// With no current device fix, the saved location is tried first and then the server
			// location; the map is also told to update its location so it can follow the device
			// once a fix comes.
			if (LocationControl.getInstance().getCurretLocationPoint() == null) {
				LatLng latlng = MelvofenSettings.INSTANCE.getLocation(getActivity());
				
				if (latlng == null) {
					latlng = LocationControl.getInstance().getServerLocation();
				}
				
				if(latlng != null) {
					SpotMgr.INSTANCE.reset();
					SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(latlng, 5));	
				}
				
				mapSetup.updateLocation(true);
			} else if (SpotMgr.INSTANCE.isEmpty()) {
				SpotMgr.INSTANCE.reset();
				SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(LocationControl.getInstance().getCurretLocationPoint(), 5));
			}
			
			// Spots already in SpotMgr are drawn at once and the map is told to load them as
			// markers too.
			List<SpotItem> spotItems = SpotMgr.INSTANCE.getSpotItems();
			
			if(!(spotItems == null || spotItems.isEmpty())) {
				mapSetup.setLoadSpotMgrItem(true);

				addSpotItem(spotItems);
			} 
		}
		
		// The map manager is made on every creation; after a restore the map fragment that the
		// framework restored is removed first, as changeMap does, and the new one takes its place.
		MapMgr.removeMap(getActivity());
		mMapMgr = new MapMgr(getActivity(), R.id.map_container, mapSetup);
		mMapMgr.setEventListener(mMapEvent);

		// The scroll view gets the map container and manager so it can deal with touches on the
		// embedded map.
		mScrollView.setMapContainer((ViewGroup) mRootContainer.findViewById(R.id.map_container), mMapMgr);
		
		// This listener drives the scroll-to-bottom paging; it is removed in onDestroyView.
		mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListender);

		Analytics.sendView(getActivity(), "SPOT VIEW");

		return mRootContainer;
	}
	
	/**
	 * Builds the charger-method panel inside the filter body; call it only after
	 * enableFilterMode(true), which clears the body and unselects all three header tabs.
	 */
	private void initMethod() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final ViewGroup device = (ViewGroup) inflater.inflate(R.layout.filter_method, null);
		mFilterBody.addView(device);
		
		mFilterType.setSelected(true);
		
		// Snapshot of the filter before any click, so updateFilter can tell whether the choice
		// really changed.
		final SpotFilterItem oldFilter = new SpotFilterItem();
		oldFilter.copy(SpotMgr.INSTANCE.getFilterItem());
		
		OnClickListener methodListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectMethod((ChargerMethod) v.getTag());
				updateMethodFilterName();
				updateFilter(oldFilter);
			}
		};
		
		// Each method's view carries its enum value as a tag, which the shared listener reads back
		// on click.
		for (ChargerMethod method : ChargerMethod.values()) {
			View chargerView = method.getFilterView(mFilterBody);
			chargerView.setTag(method);
			chargerView.setOnClickListener(methodListener);
		}
		
		// The all row has no tag set here, so the listener passes null for it.
		mFilterBody.findViewById(R.id.rl_type_all).setOnClickListener(methodListener);
	}

	private void updateMethodFilterName() {
		((TextView) mFilterHeader.findViewById(R.id.tv_type_content)).setText(SpotMgr.INSTANCE.getFilterItem().getMethodTitle(getActivity()));
	}

	/**
	 * Sets a single method in the shared filter (null for the all row) and saves the resulting
	 * list, so the choice persists across launches.
	 */
	protected void setSelectMethod(ChargerMethod method) {
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();
		filter.setSelectSingleMethod(method);
		
		MelvofenSettings.INSTANCE.setFilterMethod(getActivity(), filter.getMethodList());
		
		updateMethodView();
	}
	
	/**
	 * In the all state only the all row is marked; otherwise each method row is marked by whether
	 * the filter contains it.
	 */
	private void updateMethodView() {
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();
		if (filter.isMethodAllSelected()) {
			mFilterBody.findViewById(R.id.rl_type_all).setSelected(true);
			
			for (ChargerMethod method : ChargerMethod.values()) {
				method.getFilterView(mFilterBody).setSelected(false);
			}
		} else {
			mFilterBody.findViewById(R.id.rl_type_all).setSelected(false);
			
			// Outside Korea this entry is hidden, only on this branch.
			if (!PUtil.isKorea()) {
				ChargerMethod.SHEARE.getFilterView(mFilterBody).setVisibility(View.GONE);
			}
			
			for (ChargerMethod method : ChargerMethod.values()) {
				method.getFilterView(mFilterBody).setSelected(filter.contains(method));
			}
		}
	}
	
	/**
	 * Same pattern as initMethod for payment: inflate the panel, mark the tab, snapshot the
	 * filter, and tag each row with its enum value.
	 */
	private void initPaymentMethod() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final ViewGroup device = (ViewGroup) inflater.inflate(R.layout.filter_pay, null);
		mFilterBody.addView(device);
		
		mFilterPay.setSelected(true);
		
		final SpotFilterItem oldFilter = new SpotFilterItem();
		oldFilter.copy(SpotMgr.INSTANCE.getFilterItem());
		
		OnClickListener paymentMethodListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectPaymentMethod((FilterPaymentMethod) v.getTag());
				updatePayFilterName();
				updateFilter(oldFilter);
			}
		};
		
		for (FilterPaymentMethod payment : FilterPaymentMethod.values()) {
			View chargerView = payment.getFilterView(mFilterBody);
			chargerView.setTag(payment);
			chargerView.setOnClickListener(paymentMethodListener);
		}
		
		mFilterBody.findViewById(R.id.rl_pay_all).setOnClickListener(paymentMethodListener);
	}
	
	private void updatePayFilterName() {
		((TextView) mFilterHeader.findViewById(R.id.tv_pay_content)).setText(SpotMgr.INSTANCE.getFilterItem().getSpotPayTitle(getActivity()));
	}
	
	/**
	 * pay is null for the all row, so the analytics event is sent only for a specific payment
	 * choice.
	 */
	private void setSelectPaymentMethod(FilterPaymentMethod pay) {
		if (pay != null) {
			Analytics.sendOlnyGaEvent(getActivity(), Category.FILTER.title, "Btn Press", pay.label);
		}
		
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();
		filter.setSelectSinglePayment(pay);
		
		MelvofenSettings.INSTANCE.setFilterPayment(getActivity(), filter.getPaymenetMethodList());
		
		updatePaymentMethodView();
	}
	
	/**
	 * Mirrors updateMethodView: either the all row alone is marked, or each payment row follows
	 * filter.contains.
	 */
	private void updatePaymentMethodView() {
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();
		if (filter.isPayAllSelected()) {
			mFilterBody.findViewById(R.id.rl_pay_all).setSelected(true);
			
			for (FilterPaymentMethod payment : FilterPaymentMethod.values()) {
				payment.getFilterView(mFilterBody).setSelected(false);
			}
		} else {
			mFilterBody.findViewById(R.id.rl_pay_all).setSelected(false);
			
			for (FilterPaymentMethod payment : FilterPaymentMethod.values()) {
				payment.getFilterView(mFilterBody).setSelected(filter.contains(payment));
			}
		}
	}

	/**
	 * Same pattern as initMethod for devices; the snapshot has to be taken before any click
	 * changes the shared filter.
	 */
	private void initDevice() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final ViewGroup device = (ViewGroup) inflater.inflate(R.layout.filter_device, null);
		mFilterBody.addView(device);
		
		mFilterDevice.setSelected(true);
		
		final SpotFilterItem oldFilter = new SpotFilterItem();
		
		oldFilter.copy(SpotMgr.INSTANCE.getFilterItem());
		
		OnClickListener deviceListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectDevice((ChargerDevice) v.getTag());
				updateDeviceFilterName();
				updateFilter(oldFilter);
			}
		};
		
		for (ChargerDevice chargerDevice : ChargerDevice.values()) {
			View chargerView = chargerDevice.getFilterView(mFilterBody);
			chargerView.setTag(chargerDevice);
			chargerView.setOnClickListener(deviceListener);
		}
		
		mFilterBody.findViewById(R.id.rl_device_all).setOnClickListener(deviceListener);
	}
	
	/**
	 * Reloads only when the filter differs from the snapshot taken when the panel opened; either
	 * way the panel closes, so picking the current value just dismisses it.
	 */
	protected void updateFilter(SpotFilterItem oldFilter) {
		if (!oldFilter.compare(SpotMgr.INSTANCE.getFilterItem())) {
			reflesh();
		}
		
		enableFilterMode(false);
	}

	private void updateDeviceFilterName() {
		((TextView) mFilterHeader.findViewById(R.id.tv_device_content)).setText(SpotMgr.INSTANCE.getFilterItem().getChargerDeviceTitle(getActivity()));
	}

	/**
	 * Changes and saves the shared filter before the header name and panel are refreshed from it.
	 */
	protected void setSelectDevice(ChargerDevice device) {
		SpotFilterItem filter = SpotMgr.INSTANCE.getFilterItem();
		filter.setSelectSingleDevice(device);
		
		MelvofenSettings.INSTANCE.setFilterDevice(getActivity(), filter.getDevices());
		updateChargerDevideView();
	}

	private void updateChargerDevideView() {
		SpotFilterItem filter =  SpotMgr.INSTANCE.getFilterItem();
		if (filter.isDeviceAllSelected()) {
			mFilterBody.findViewById(R.id.rl_device_all).setSelected(true);
			
			for (ChargerDevice device : ChargerDevice.values()) {
				device.getFilterView(mFilterBody).setSelected(false);
			}
		} else {
			mFilterBody.findViewById(R.id.rl_device_all).setSelected(false);
			
			for (ChargerDevice device : ChargerDevice.values()) {
				device.getFilterView(mFilterBody).setSelected(filter.contains(device));
			}
		}
	}

	/**
	 * Guests are sent to login first with ADD_SPOT as the follow-up action; onActivityResult opens
	 * the wizard after a successful login. A login still in progress counts as logged in here.
	 */
	public void addSpot() {
		if (!LogInMgr.INSTANCE.isLogined() && !LogInMgr.INSTANCE.isLoging()) {
			Intent intent = new Intent(getActivity(), MelvofenLoginActivity.class);
			intent.putExtra("start_activity", LoginAction.ADD_SPOT);
			startActivityForResult(intent, 743745);
		} else {
			Analytics.sendOlnyGaEvent(getActivity(), Category.SPOT.title, "Btn Press", "1-B1. Add BTN");

			Intent intent = new Intent(getActivity(), SpotWizardActivity.class);
			startActivityForResult(intent, SPOT_REGISTER);
		}
	}

	@Override
	public void onDestroyView() {
		// Undoes the registrations made in onCreateView, so load callbacks and scroll events no
		// longer reach views that are gone.
		SpotMgr.INSTANCE.removeEvent(this);
		
		mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListender);
		
		super.onDestroyView();
	}

	/**
	 * Saves the mode in the static field and lays it out: map mode hides the list and lets the map
	 * fill the parent, normal mode shows the list under a map of fixed height.
	 */
	protected void updateMapViewType(ViewType viewMap) {
		sViewType = viewMap;

		if (sViewType == ViewType.VIEW_MAP) {
			mListContainer.setVisibility(View.GONE);
			mMapContainer.setVisibility(View.VISIBLE);
			mMapContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else if (sViewType == ViewType.VIEW_NORMAL) {
			mListContainer.setVisibility(View.VISIBLE);
			mMapContainer.setVisibility(View.VISIBLE);
			int mapHeight = getResources().getDimensionPixelSize(R.dimen.spot_map_height);
			mMapContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mapHeight));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// The two map buttons rebuild the map as the chosen type with a plain view setup.
		if (id == R.id.btn_google_map) {
			if (mMapMgr != null) {
				mMapMgr.changeMap(getActivity(), SpotMapType.GOOGLE_MAP, new MapSetupItem(MapMode.VIEW));
			}
		} else if (id == R.id.btn_t_map) {
			if (mMapMgr != null) {
				mMapMgr.changeMap(getActivity(), SpotMapType.T_MAP, new MapSetupItem(MapMode.VIEW));
			}
		} else if (id == R.id.ib_add_spot || id == R.id.btn_add_spot) {
			addSpot();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the queue so pending thumbnail responses are not delivered after the fragment is
		// gone.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
		MapMgr.removeMap(getActivity());
	}

	@Override
	public void onLoadSpotStart() {
		// The full-screen loader covers only the first load of an empty list; later pages animate
		// the spinner in the footer.
		if (SpotMgr.INSTANCE.isEmpty() && !getActivity().isFinishing()) {
			mProgMainLoading.show();
			PLog.d(TaskLog.TEST2, ":: progress : mProgMainLoading.show()");
		} else if (mVgMoreSpot != null) {
			ImageView ivPorg = (ImageView) mVgMoreSpot.findViewById(R.id.prog_loading);
			ivPorg.setVisibility(View.VISIBLE);
			AnimationDrawable ani = (AnimationDrawable) ivPorg.getDrawable();
			ani.start();
		}
	}

	@Override
	public void onLoadSpotDone(List<SpotItem> spotItems) {
		
		// A batch is drawn only when both the map manager and the list exist; otherwise the loader
		// is just faded out.
		if (mMapMgr != null && spotItems != null) {
			mMapMgr.addMaker(getActivity(), spotItems);
			
			// The old footer and the empty view come out first, so new rows land after the
			// existing ones and a new footer can go last.
			if (mVgMoreSpot != null) {
				mListContainer.removeView(mVgMoreSpot);
			}
			
			mListContainer.removeView(mEmptyNotiView);
			
			addSpotItem(spotItems);
			
			mProgMainLoading.hideAlpha();
		} else {
			mProgMainLoading.hideAlpha();
		}
	}

	@Override
	public void onSpotReset() {
		// Clears markers and rows together so a reload starts from a blank list; nothing happens
		// before the map manager exists.
		if (mMapMgr != null) {
			mMapMgr.clearMaker(getActivity());
			mListContainer.removeAllViews();
		}
	}

	/**
	 * Appends one batch of rows, or shows the empty view when both this batch and SpotMgr are
	 * empty.
	 */
	private void addSpotItem(List<SpotItem> spotItems) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (spotItems.isEmpty() && SpotMgr.INSTANCE.isEmpty()) {
			if (mVgMoreSpot != null) {
				mListContainer.removeView(mVgMoreSpot);
			}

			// The empty view holds ib_add_spot, so finding it in the list shows the empty view is
			// already attached and stops a second add.
			View view = mListContainer.findViewById(R.id.ib_add_spot);

			if (view == null) {
				mListContainer.addView(mEmptyNotiView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		} else {
			View view = mListContainer.findViewById(R.id.ib_add_spot);

			if (view != null) {
				mListContainer.removeView(view);
			}
			
			for (SpotItem spot : spotItems) {
				ViewGroup spotItemView = (ViewGroup) inflater.inflate(R.layout.spot_item, null);

				updateSpotItemView(spotItemView, spot, false);

				mListContainer.addView(spotItemView);
			}
			
			// A footer is added only when another page exists and the list holds fewer than 200
			// children; with 180 rows a footer is added, with 200 it is not and paging stops.
			if(hasSpotPage() && mListContainer.getChildCount() < 200) {
				mVgMoreSpot = (ViewGroup) inflater.inflate(R.layout.spot_more_item, null);
				
				// When PUtil.isIcs() is true the footer shows a More button with its spinner
				// hidden; otherwise the footer stays as inflated and the scroll listener does the
				// paging.
				if(PUtil.isIcs()) {
					View vMore = mVgMoreSpot.findViewById(R.id.ll_more_spot);
					vMore.setVisibility(View.VISIBLE);
					vMore.setOnClickListener(mSpotNextClickList);
					mVgMoreSpot.findViewById(R.id.prog_loading).setVisibility(View.INVISIBLE);
				}
				
				mListContainer.addView(mVgMoreSpot);
			}
		}
	}
	
	/**
	 * Reports whether SpotMgr's page state allows another page; with no page config there is
	 * nothing more to load.
	 */
	private boolean hasSpotPage() {
		PageConfig config = SpotMgr.INSTANCE.getSpotConfig();
		
		return config != null && config.hasNext();
	}
	
	/**
	 * Prefers the map's center; before the map manager exists it falls back to the device
	 * location, and it returns null when neither is known.
	 */
	public LatLng getSpotCenterPosition() {
		LatLng latlng = null;
		if(mMapMgr == null) {
			Location location = LocationControl.getInstance().getCurretLocation();
			if(location != null) {
				latlng = new LatLng(location.getLatitude(), location.getLongitude());
			}
			
		} else {
			latlng = mMapMgr.getCenterPosition(getActivity());
		}
		
		return latlng;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == DETAIL_SPOT) {
			if (resultCode == Activity.RESULT_OK) {
				// A delete reloads the whole list, while an edit only redraws the matching row in
				// place.
				boolean isDelete = data.getBooleanExtra("delete", false);

				if (isDelete) {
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
				boolean isUpdate = data.getBooleanExtra("register", false);
				if (isUpdate) {
					SpotItem newSpot = (SpotItem) data.getSerializableExtra("spot_item");
					// Moves the map, and reloads around it, only when the new spot has a usable
					// position.
					if (newSpot != null && newSpot.checkLocationPoint()) {
						moveMap(newSpot.getLatLng());
					}
				}
			}
		} else if (requestCode == 743745) {
			if (resultCode == Activity.RESULT_OK) {
				boolean login = data.getBooleanExtra("login", false);
				LogInMgr.LoginAction startActivity = (LoginAction) data.getSerializableExtra("start_activity");

				if (login && startActivity == LoginAction.ADD_SPOT) {
					Analytics.sendOlnyGaEvent(getActivity(), Category.SPOT.title, "Btn Press", "1-B1. Add BTN");
					
					Intent intent = new Intent(getActivity(), SpotWizardActivity.class);
					startActivityForResult(intent, SPOT_REGISTER);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Finds the row by the SpotItem tag that updateSpotItemView sets and redraws the first match;
	 * rows without a SpotItem tag are skipped.
	 */
	private void updateSpotItem(SpotItem updateSpot) {
		if (updateSpot != null) {
			int count = mListContainer.getChildCount();

			for (int index = 0; index < count; index++) {
				View spotItem = mListContainer.getChildAt(index);
				SpotItem spot = (SpotItem) spotItem.getTag();

				if (spot != null &&spot.getId().equals(updateSpot.getId())) {
					updateSpotItemView(spotItem, updateSpot, true);
					return;
				}
			}
		}
	}

	/**
	 * Fills a row from a spot; isUpdate skips reloading the icons, since an edit in place keeps
	 * the images already shown.
	 */
	private void updateSpotItemView(final View spotItemView, final SpotItem spot, boolean isUpdate) {
		if (spotItemView == null || spot == null) 
			return;
		
		TextView tvTitle =  (TextView) spotItemView.findViewById(R.id.tv_spot_title);
		tvTitle.setText(spot.getName());

		PaymentMethod paymentMethod = spot.getPaymentMethod();

		if (paymentMethod != null) {
			TextView tvPayMethod = (TextView) spotItemView.findViewById(R.id.tv_pay_method);
			tvPayMethod.setText(paymentMethod.titleRes);
			tvPayMethod.setTextColor(getResources().getColor(paymentMethod.colorTextRes));
		}

		TextView tvDistance = (TextView) spotItemView.findViewById(R.id.tv_spot_distance);

		// An empty distance leaves whatever text the row already has.
		if (!Strings.isNullOrEmpty(spot.getDistanceString())) {
			tvDistance.setText(spot.getDistanceString());
		}
		
		// 오픈 시간
		String workTime = spot.getWorkTimeSimple();
		TextView tvWorkTime = (TextView) spotItemView.findViewById(R.id.tv_work_time);
		
		// The dot and icon beside the work time hide with the text, so nothing is left in the
		// row's layout.
		if (Strings.isNullOrEmpty(workTime)) {
			spotItemView.findViewById(R.id.iv_work_time_dot).setVisibility(View.GONE);
			spotItemView.findViewById(R.id.iv_work_time).setVisibility(View.GONE);
			
			tvWorkTime.setVisibility(View.GONE);
		} else {
			tvWorkTime.setText(workTime);
		}

		// Each click sends the spot both as an id and as an object to the detail screen, whose
		// result comes back to onActivityResult under DETAIL_SPOT.
		spotItemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Analytics.sendOlnyGaEvent(getActivity(), Category.SPOT.title, "Btn Press", "1-B7. Spot list item");

				if (!Strings.isNullOrEmpty(spot.getAdThumbUrl())) {
					Analytics.sendOlnyGaEvent(getActivity(), Category.AD.title, "17-1. AD Spot List", spot.getName());
				}

				Intent intent = new Intent(getActivity(), SpotDetailActivity.class);
				intent.putExtra("spot_id", spot.getId());
				intent.putExtra("spot", spot);
				intent.putExtra("spot_full", true);
				intent.putExtra("detail_tag", "18-1. Detail Spot List");

				startActivityForResult(intent, DETAIL_SPOT);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		updateLikeView(spotItemView, spot.getLikeCount());

		if (!isUpdate) {
			loadIconImage(spotItemView, spot);
		}
		
		// Level 0 hides the badge but keeps its space (INVISIBLE); any other level shows it.
		spotItemView.findViewById(R.id.iv_spot_hot).setVisibility(spot.getLevel() == 0 ? View.INVISIBLE : View.VISIBLE);
		// Set last, after the row is filled, since updateSpotItem finds rows by this tag.
		spotItemView.setTag(spot);
	}
	
	/**
	 * Zero or fewer likes hide the count with its dot and icon; any positive count shows them,
	 * e.g. 3 gives "3".
	 */
	private void updateLikeView(View spotItemView, int likeCount) {
		TextView tvRate = (TextView) spotItemView.findViewById(R.id.tv_rate);
		if (likeCount <= 0) {
			spotItemView.findViewById(R.id.iv_rate_dot).setVisibility(View.GONE);
			spotItemView.findViewById(R.id.iv_rate).setVisibility(View.GONE);
			
			tvRate.setVisibility(View.GONE);
		} else {
			// A row updated in place may have been hidden at zero likes.
			spotItemView.findViewById(R.id.iv_rate_dot).setVisibility(View.VISIBLE);
			spotItemView.findViewById(R.id.iv_rate).setVisibility(View.VISIBLE);
			tvRate.setVisibility(View.VISIBLE);
			tvRate.setText(String.valueOf(likeCount));
		}
	}
	
	/**
	 * Shows the type's default icon first, then swaps in the spot photo and the ad thumbnail from
	 * the cache or, on a miss, from a Volley download that fills the cache.
	 */
	private void loadIconImage(View container, SpotItem spot) {
		if (container == null) 
			return;
		
		final ImageView ivPhoto = (ImageView) container.findViewById(R.id.iv_spot_image);
		final ImageView ivDefaultIcon = (ImageView) container.findViewById(R.id.iv_spot_default_image);
		TextView tvPayMethod = (TextView) container.findViewById(R.id.tv_pay_method);
		final ImageView ivThumb = (ImageView) container.findViewById(R.id.iv_spot_thumb);
		
		SpotTypes type = spot.getType();
		if (type != null) {
			ivDefaultIcon.setImageResource(type.thumbRes);
		}
		
		// Resets the visibility so a row never shows an older photo while a new one is loading.
		ivDefaultIcon.setVisibility(View.VISIBLE);
		ivPhoto.setVisibility(View.INVISIBLE);
		ivThumb.setVisibility(View.INVISIBLE);
		
		final String tumbUrl = spot.getTnumbUrl();
		if (!Strings.isNullOrEmpty(tumbUrl)) {
			Bitmap thumbImage = ImageCache.SPOT.getThumb(tumbUrl);

			// A cache hit shows the photo at once and hides the default icon.
			if (thumbImage != null) {
				WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(ivPhoto);
				imageViewReference.get().setImageBitmap(thumbImage);
				
				ivDefaultIcon.setVisibility(View.INVISIBLE);
				ivPhoto.setVisibility(View.VISIBLE);;
			} else {
				// Width and height 0 ask Volley for the full-size image; on success the bitmap is
				// cached under its URL so later rows with the same URL skip the download.
				ImageRequest thumb = new ImageRequest(tumbUrl, new Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(ivPhoto);
						imageViewReference.get().setImageBitmap(response);
						
						ImageCache.SPOT.putThumb(tumbUrl, response);
						
						ivDefaultIcon.setVisibility(View.INVISIBLE);
						ivPhoto.setVisibility(View.VISIBLE);;
					}
				}, 0, 0, Bitmap.Config.ARGB_8888, new ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				});

				mRequestQueue.add(thumb);
			}
		}
		
		// The ad thumbnail follows the same cache-then-download path but is laid over the row
		// instead of replacing the default icon.
		final String adThumbUrl = spot.getAdThumbUrl();
		if (!Strings.isNullOrEmpty(adThumbUrl)) {
			Bitmap adThumbImage = ImageCache.SPOT.getThumb(adThumbUrl);
			
			if (adThumbImage != null) {
				WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(ivThumb);
				imageViewReference.get().setImageBitmap(adThumbImage);
				
				ivThumb.setVisibility(View.VISIBLE);
			} else {
				ImageRequest thumb = new ImageRequest(adThumbUrl, new Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(ivThumb);
						imageViewReference.get().setImageBitmap(response);
						
						ImageCache.SPOT.putThumb(adThumbUrl, response);
						
						ivThumb.setVisibility(View.VISIBLE);
					}
				}, 0, 0, Bitmap.Config.ARGB_8888, new ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				});

				mRequestQueue.add(thumb);
			}
		}
	}

	/**
	 * Exposes the static layout mode to code outside this fragment.
	 */
	public static ViewType getViewType() {
		return sViewType;
	}
	
	/**
	 * Asks the map to return to normal size; MapMgr signals this back through onChangeNormalView,
	 * which restores the list.
	 */
	public void changeNormalView() {
		if (mMapMgr != null) {
			mMapMgr.changeNormalView(getActivity());
		}
	}

	/**
	 * Starts a fresh load of 30 per page around the map's center at its current zoom; without a
	 * map manager SpotMgr is reset but nothing is loaded.
	 */
	public void reflesh() {
		SpotMgr.INSTANCE.reset();
		
		SpotMgr.INSTANCE.setPageCount(30);
		if(mMapMgr != null) {
			SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(getSpotCenterPosition(), mMapMgr.getMapLevel(getActivity())));
		}
	}

	/**
	 * Rebuilds the map as the saved map type with the same setup as onCreateView, loading cached
	 * spots as markers when there are any and otherwise asking for the device location.
	 */
	public void updateMapType() {
		if (mMapMgr != null) {
			SpotMapType mapType = MapMgr.loadMapType(getActivity());
			
			MapSetupItem mapSetup = new MapSetupItem(MapMode.VIEW);
			mapSetup.setRefreshBtn(true);
			mapSetup.setMapExpand(true);
			mapSetup.setIsSmallMode(sViewType == ViewType.VIEW_NORMAL);
			
			List<SpotItem> spotItems = SpotMgr.INSTANCE.getSpotItems();
			
			if(!(spotItems == null || spotItems.isEmpty())) {
				mapSetup.setLoadSpotMgrItem(true);
			} else {
				mapSetup.updateLocation(true);
			}
			
			mMapMgr.changeMap(getActivity(), mapType, mapSetup);
		}
	}

	/**
	 * Reloads spots around the point before moving the camera, so the list and markers match the
	 * new place; a null point or missing map manager does nothing.
	 */
	public void moveMap(LatLng point) {
		if (mMapMgr != null && point != null) {
			SpotMgr.INSTANCE.reset();
			SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(point, mMapMgr.getMapLevel(getActivity())));
			
			mMapMgr.moveLocation(getActivity(), point);
		}
	}
	
	// 필터 모드 시 동작
	private boolean mIsFilterMode = false;
	/**
	 * The flag is set only through enableFilterMode and is read by the header, cover and click
	 * handlers.
	 */
	public boolean isFilterMode() { return mIsFilterMode; }
	
	/**
	 * Tapping the tab whose panel is open closes it; tapping any other tab opens its panel,
	 * replacing the one open before. The update call after each init marks the current choice.
	 */
	OnClickListener mFilterListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if (isFilterMode() && v.isSelected()) {
				enableFilterMode(false);
			} else if (id == R.id.ll_filter_device) {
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
	
	/**
	 * Turning on shows the cover, switches the tabs to active backgrounds and clears the body at
	 * once; turning off fades the body out over 500 ms and clears it only when the fade ends. Both
	 * paths unselect all three tabs.
	 */
	public void enableFilterMode(boolean filterMode) {
		mIsFilterMode = filterMode;
		mFilterDevice.setSelected(false);
		mFilterPay.setSelected(false);
		mFilterType.setSelected(false);
		
		if (mIsFilterMode) {
			mFilterDevice.setBackgroundResource(R.drawable.spot_filter_header_active_selector);
			mFilterPay.setBackgroundResource(R.drawable.spot_filter_header_active_selector);
			mFilterType.setBackgroundResource(R.drawable.spot_filter_header_active_selector);
			
			mRootContainer.findViewById(R.id.cover).setVisibility(View.VISIBLE);
			
			mFilterBody.removeAllViews();
		} else {
			mFilterDevice.setBackgroundResource(R.drawable.spot_filter_header_selector);
			mFilterPay.setBackgroundResource(R.drawable.spot_filter_header_selector);
			mFilterType.setBackgroundResource(R.drawable.spot_filter_header_selector);
			mRootContainer.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
			
			AlphaAnimation ani = new AlphaAnimation(1f, 0f);
			ani.setDuration(500);
			ani.setAnimationListener(mHideAniListener);
			mFilterBody.startAnimation(ani);
		}
	}

	/**
	 * Paging for the case where PUtil.isIcs() is false: when the last child's bottom meets the
	 * visible bottom, the next page of 30 is loaded. For example, a bottom of 2000 with height 800
	 * and scroll 1200 gives diff 0 and loads.
	 */
	OnScrollChangedListener mScrollChangedListender = new OnScrollChangedListener() {
		
		@Override
		public void onScrollChanged() {
			if(!PUtil.isIcs()) {
				View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);

				int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));

				if (diff <= 0) {
					// The loading check stops a new request while one is running, since scrolling
					// fires this listener many times.
					if(!SpotMgr.INSTANCE.isSpotLoading()) {
						PageConfig config = SpotMgr.INSTANCE.getSpotConfig();

						if(config != null) {
							SpotMgr.INSTANCE.setPageCount(30);

							if (mMapMgr != null) {
								SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(config.getLocation(), mMapMgr.getMapLevel(getActivity())));
							}
						}
					}
				}
			}
		}
	};
	
	/**
	 * Footer button handler: hides the button, shows the spinner and loads the next page around
	 * the location saved in the page config.
	 */
	OnClickListener mSpotNextClickList = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mVgMoreSpot != null) {
				mVgMoreSpot.findViewById(R.id.ll_more_spot).setVisibility(View.INVISIBLE);
				mVgMoreSpot.findViewById(R.id.prog_loading).setVisibility(View.VISIBLE);
			}
			
			PageConfig config = SpotMgr.INSTANCE.getSpotConfig();
			if(config != null && mMapMgr != null) {				
				SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(config.getLocation(), mMapMgr.getMapLevel(getActivity())));	
			}
		}
	};
	
	/**
	 * Clears the panel only after the fade, so it stays visible during the close animation.
	 */
	AnimationListener mHideAniListener = new AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			mFilterBody.removeAllViews();
		}
	};
	
	/**
	 * Map callbacks: full-screen and normal switch the layout, the camera check depends only on
	 * whether the map manager exists, and refresh starts a new load.
	 */
	MapEvent mMapEvent = new MapEvent() {

		@Override
		public void onFullScreenMap() {
			updateMapViewType(ViewType.VIEW_MAP);
		}

		@Override
		public void onChangeNormalView() {
			updateMapViewType(ViewType.VIEW_NORMAL);
		}

		@Override
		public void onClickListener(LatLng point) {
			
		}

		@Override
		public boolean cameraChange(LatLng target) {
			// Returns true whenever the map manager exists; the target is not used.
			return mMapMgr != null;
		}

		@Override
		public void onMarkerClickListener(SpotItem spot) {
			
		}

		@Override
		public void onClickRefreshListener(LatLng point) {
			// A refresh reloads around the tapped point with 50 per page, larger than the 30 used
			// by the other reload paths, and stores the point in the map manager first.
			if(mMapMgr != null) {
				mMapMgr.setLatestPoint(getActivity(), point);
				SpotMgr.INSTANCE.reset();
				SpotMgr.INSTANCE.setPageCount(50);
				SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(point, mMapMgr.getMapLevel(getActivity())));
			}
		}
	};
}
