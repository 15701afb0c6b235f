/*
 * Shows the spots held by the shared SpotMgr singleton as map markers and list rows, and decides
 * where a load should be centered. loadSpot chooses a center point, resets the manager and asks it
 * to load around that point through getSpotParam(point, 5). Results arrive in onLoadSpotDone,
 * which adds markers through mMapMgr and rows through addSpotItem, while onLoadSpotStart and
 * onSpotReset handle the progress view and marker clearing. updateSpotItemView adds a payment
 * label and a one-line comment to each row.
 */
package cc.melvofen.spot;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.melvofen.LocationControl;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.map.MapSetupItem;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.util.PLog;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Strings;

import java.util.List;

/**
 * Spot list screen that mirrors SpotMgr's shared spot state on the map; it listens for load events
 * from the moment its view starts being created until its view is destroyed.
 */
public class SpotNormalFragment extends SpotBaseFragment implements SpotMgr.SpotLoadEvent {

	public static Fragment newInstance() {
		Fragment f = new SpotNormalFragment();
		return f;
	}

	public SpotNormalFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registration happens before the base view is built, so a load started during that setup
		// already reaches this listener.
		SpotMgr.INSTANCE.registerEvent(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Unregistering first stops the long-lived singleton from calling back into this fragment
		// once its map and progress views are gone.
		SpotMgr.INSTANCE.removeEvent(this);
		super.onDestroyView();
	}

	@Override
	public void onLoadSpotStart() {
		// The main progress is shown only for a load into an empty manager; when spots are already
		// listed, a reload runs without it. Nothing is shown while the activity is finishing.
		if (SpotMgr.INSTANCE.isEmpty() && !getActivity().isFinishing()) {
			updateSpotItem(null);
			mProgMainLoading.show();
			PLog.d(TaskLog.TEST2, ":: progress : mProgMainLoading.show()");
		}
	}

	@Override
	public void onLoadSpotDone(List<SpotItem> spots) {
		// A null list or a map manager that is not ready still hides the progress, so the spinner
		// never stays up after a load ends.
		if (null == mMapMgr || null == spots) {
			mProgMainLoading.hideAlpha();
			return;
		}

		// UI 업데이트는 여기서..
		mMapMgr.addMaker(getActivity(), spots);
		addSpotItem(spots);
		mProgMainLoading.hideAlpha();
	}

	@Override
	public void onSpotReset() {
		// A reset can arrive before the map manager exists; in that case there are no markers to
		// clear.
		if (mMapMgr != null) {
			mMapMgr.clearMaker(getActivity());
		}
	}

	@Override
	void loadSpot(MapSetupItem setupItem) {
		// The refresh button is enabled on every path through this method.
		setupItem.setRefreshBtn(true);
		// A spot passed in the launching Intent under "spot_item" wins over any location: the map
		// centers on it and a fresh load runs around its position.
		SpotItem spot = (SpotItem) getActivity().getIntent().getSerializableExtra("spot_item");
		if (spot != null) {
			setupItem.setPoint(spot.getLatLng());
			setupItem.setLoadSpotMgrItem(true);
			SpotMgr.INSTANCE.reset();
			SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(spot.getLatLng(), 5));
		} else {
			// Without a device location, the point saved in settings is tried first, then the
			// server location. If neither exists no load starts, but updateLocation(true) still
			// runs.
			if (LocationControl.getInstance().getCurretLocationPoint() == null) {
				LatLng pt = MelvofenSettings.INSTANCE.getLocation(getActivity());
				if (pt == null)
					pt = LocationControl.getInstance().getServerLocation();
				if (pt != null) {
					SpotMgr.INSTANCE.reset();
					SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(pt, 5));
				}
				setupItem.updateLocation(true);
			} else {
				// 로드된 스팟이 없으면 현재 위치로 로드.
				if (SpotMgr.INSTANCE.isEmpty()) {
					SpotMgr.INSTANCE.reset();
					SpotMgr.INSTANCE.loadSpot(getActivity(), SpotMgr.INSTANCE.getSpotParam(LocationControl.getInstance().getCurretLocationPoint(), 5));
				}
			}
			// Any spots the manager holds at this point are put on the list at once rather than
			// waiting for onLoadSpotDone.
			List<SpotItem> spotItems = SpotMgr.INSTANCE.getSpotItems();
			if (spotItems != null && !spotItems.isEmpty()) {
				setupItem.setLoadSpotMgrItem(true);
				addSpotItem(spotItems);
			}
		}

	}

	@Override
	void updateSpotItemView(View spotItemView, SpotItem spotItem, boolean isOpen) {
		if (spotItemView == null || spotItem == null)
			return;

		super.updateSpotItemView(spotItemView, spotItem, isOpen);
		// 결제방법
		PaymentMethod pm = spotItem.getPaymentMethod();
		// The payment label and its color are set only when the spot has a payment method;
		// otherwise the view is left as it is.
		if (pm != null) {
			TextView tvPayMethod = (TextView) spotItemView.findViewById(R.id.tv_pay_method);
			tvPayMethod.setText(pm.titleRes);
			tvPayMethod.setTextColor(getResources().getColor(pm.colorTextRes));
		}

		// 코멘트
		String time = spotItem.getWorkTimeSimple();
		TextView tvComment = (TextView) spotItemView.findViewById(R.id.tv_comment);
		// The comment line falls back in order: simplified work time, then description, then
		// address2. For example, a null time and an empty description show address2.
		if (Strings.isNullOrEmpty(time)) {
			if (Strings.isNullOrEmpty(spotItem.getDescription()))
				tvComment.setText(spotItem.getAddress2());
			else
				tvComment.setText(spotItem.getDescription());
		} else {
			tvComment.setText(time);
		}
	}

}
