// Stand-in for SK planet's T map SDK TMapMarkerItem (not served by any registry): a marker kept by
// TMapView. The stand-in draws nothing, so icon, callout and visibility are only kept.
package com.skp.Tmap;

import android.graphics.Bitmap;

public class TMapMarkerItem {
	private volatile TMapPoint mPoint;
	private String mName;
	private int mVisible;
	private Bitmap mIcon;
	private Bitmap mCalloutRightButtonImage;
	private boolean mCanShowCallout;

	public TMapMarkerItem() {
	}

	public void setTMapPoint(TMapPoint point) {
		mPoint = point;
	}

	TMapPoint getTMapPoint() {
		return mPoint;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setVisible(int visible) {
		mVisible = visible;
	}

	public void setIcon(Bitmap icon) {
		mIcon = icon;
	}

	public void setCalloutRightButtonImage(Bitmap image) {
		mCalloutRightButtonImage = image;
	}

	public void setCanShowCallout(boolean canShow) {
		mCanShowCallout = canShow;
	}
}
