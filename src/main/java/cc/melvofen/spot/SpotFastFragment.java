/*
 * Map fragment built on SpotBaseFragment that hides the filter UI and shows the direct spots held
 * by SpotMgr. onCreate fills SpotMgr's direct-spot list from the local database if it is empty.
 * loadSpot then either fetches the list and adds markers when it is still empty, or flags the map
 * setup to use SpotMgr's list. Info views show the charging cost plus a description or address.
 * updateSpotItems replaces all markers.
 */
package cc.melvofen.spot;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.db.DBMgr;
import cc.melvofen.map.MapSetupItem;
import cc.melvofen.util.PLog;

import com.google.api.client.repackaged.com.google.common.base.Strings;

import java.util.List;

public class SpotFastFragment extends SpotBaseFragment {

    public static Fragment newInstance() {
        Fragment fragment = new SpotFastFragment();
        return fragment;
    }
    
    @Override
    void initFilterView() {
        super.initFilterView();
        
        mFilterBody.setVisibility(View.GONE);
        mFilterContainer.setVisibility(View.GONE);
        mFilterHeader.setVisibility(View.GONE);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filling the list from the database first means loadSpot normally skips the remote fetch;
        // the fetch happens only if the database also had none.
        if (SpotMgr.INSTANCE.isEmptyDirectSpot() == true) {
        	SpotMgr.INSTANCE.setDirectSpot(DBMgr.INSTANCE.getManddangSpots(getActivity()));
        }
    }
    
    @Override
    void loadSpot(MapSetupItem mapSetup) {
		mapSetup.setMapMddang(true);
		if (SpotMgr.INSTANCE.isEmptyDirectSpot() == true) {
			mProgMainLoading.show();
			SpotMgr.INSTANCE.loadDirectSpot(getActivity(), new SpotMgr.SpotRecommendLoadEvent() {
				@Override
				public void onDone(List<SpotItem> spots) {
					// Markers are added only when the map manager exists and spots came back; the
					// loader is hidden in every case.
					if (mMapMgr != null && spots != null) {
						mMapMgr.addMaker(getActivity(), spots);
						mProgMainLoading.hideAlpha();
					} else {
						mProgMainLoading.hideAlpha();
					}
				}
			});
		} else {
			List<SpotItem> spots = SpotMgr.INSTANCE.getDirectSpot();
			if (spots != null && spots.isEmpty() == false) {
				// The flag is set only for a non-empty list, so an empty list adds nothing to the
				// map setup.
				mapSetup.setLoadDirectSpotMgrItem(true);
			}
		}
    }
    
    @Override
    void updateSpotItemView(View customView, SpotItem spot, boolean isUpdate) {
        // The null check runs before the base class sees these views.
        if (customView == null || spot == null) return ;
        super.updateSpotItemView(customView, spot, isUpdate);

        String payMethod = spot.getChargingCost();
        TextView tvPayMethod = (TextView) customView.findViewById(R.id.tv_pay_method);
        tvPayMethod.setText(payMethod);
        
        TextView tvComment = (TextView) customView.findViewById(R.id.tv_comment);
        // A null or empty description falls back to the second address line.
        if (Strings.isNullOrEmpty(spot.getDescription()) == true) {
			tvComment.setText(spot.getAddress2());
		} else {
			tvComment.setText(spot.getDescription());
		}
    }

    public void updateSpotItems(List<SpotItem> spotItems) {
    	// When mMapMgr is null, nothing happens. Otherwise every marker is cleared before the new
    	// items are added, so the old markers are replaced.
    	if (mMapMgr != null) {
    	    PLog.d(TaskLog.TEST2, "::: updateSpotItems");
    		mMapMgr.clearMaker(getActivity());
    		mMapMgr.addMaker(getActivity(), spotItems);
    	}
    }
    
}
