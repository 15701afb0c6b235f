/*
 * Holds the query for a spot search (location, zoom, keyword and filter strings) and turns it into
 * lists of name/value pairs for a server request. getHeaderItem builds the full set, adding each
 * optional pair only when its value is present. getParamItem carries only the keyword. Both trim
 * the stored keyword in place, so a later getKeyWord returns the trimmed text. Only the keyword
 * and zoom can change after construction.
 */
package cc.melvofen.spot;

import cc.melvofen.server.ServerConnector;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.List;

public class SpotItemParam {

	/**
	 * Set only by the four-argument constructor; when it is null, no next_offset pair is sent.
	 */
	private final SpotMgr.PageConfig mPageConfig;
	private final LatLng mLatlng;
	private String mDevices;
	private String mKeyWord;
	private String mMethod;
	private String mPaymentMethod;
	private int mRadius;
	private int mZoomKm = 5;

	/**
	 * Plain location query. A zoom of 0 keeps the zoom pair out of the header, and the device list
	 * defaults to the Android device id so charging_devices is still sent.
	 */
	public SpotItemParam(final LatLng latlng) {
		mPageConfig = null;
		mLatlng = latlng;
		mZoomKm = 0;
		mDevices = ChargerDevice.ANDROID.id;
	}

	/**
	 * With a null filter, the payment, device and method strings stay null and their pairs are
	 * left out of the header.
	 */
	public SpotItemParam(final LatLng latlng, final SpotFilterItem filterItem, int zoomKm) {
		mPageConfig = null;
		mLatlng = latlng;
		mZoomKm = zoomKm;
		if (filterItem != null) {
			mPaymentMethod = filterItem.getPaymentMethodList();
			mDevices = filterItem.getDeviceList();
			mMethod = filterItem.getMethodString();
		}
	}

	public SpotItemParam(final LatLng latlng, final SpotFilterItem filterItem,
			final SpotMgr.PageConfig pageConfig, int zoomKm) {
		mLatlng = latlng;
		mPageConfig = pageConfig;
		mZoomKm = zoomKm;
		if (filterItem != null) {
			mPaymentMethod = filterItem.getPaymentMethodList();
			mDevices = filterItem.getDeviceList();
			mMethod = filterItem.getMethodString();
		}
	}

	public LatLng getLocation() {
		return mLatlng;
	}

	public SpotMgr.PageConfig getPageConfig() {
		return mPageConfig;
	}

	public String getDeviceList() {
		return mDevices;
	}

	public String getMethodList() {
		return mMethod;
	}

	/**
	 * page_count is always first, and every other pair is added only when its value is present.
	 * For example, a latlng-only construction with no keyword yields page_count, charging_devices,
	 * lat and lon, and no zoom because zoom is 0.
	 */
	public List<ServerConnector.SendData> getHeaderItem() {
		List<ServerConnector.SendData> result = Lists.newArrayList();
		result.add(new ServerConnector.SendData("page_count", String
				.valueOf(SpotMgr.INSTANCE.getPageCount())));
		final SpotMgr.PageConfig pageConfig = getPageConfig();
		if ((pageConfig != null) && pageConfig.hasNext()) {
			result.add(new ServerConnector.SendData(
					"next_offset", pageConfig.getNextOffset()));
		}
		final String chargingType = getChargingType();
		if (!Strings.isNullOrEmpty(chargingType)) {
			result.add(new ServerConnector.SendData(
					"charging_type", chargingType));
		}
		final String deviceList = getDeviceList();
		if (!Strings.isNullOrEmpty(deviceList)) {
			result.add(new ServerConnector.SendData(
					"charging_devices", deviceList));
		}

		final String typeList = getMethodList();
		if (!Strings.isNullOrEmpty(typeList)) {
			result.add(new ServerConnector.SendData(
					"charging_methods", typeList));
		}

		if (mZoomKm > 0) {
			result.add(new ServerConnector.SendData("zoom", String
					.valueOf(mZoomKm)));
		}
		if (mLatlng != null) {

			// An exception here is printed and the method carries on, so the keyword and radius
			// pairs can still follow.
			try {
				result.add(new ServerConnector.SendData(
						"lat", String.valueOf(mLatlng.latitude)));
				result.add(new ServerConnector.SendData(
						"lon", String.valueOf(mLatlng.longitude)));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Trimming before the emptiness check means a keyword of only spaces becomes empty and is
		// not sent.
		if (mKeyWord != null) {
			mKeyWord = mKeyWord.trim();
		}
		if (!Strings.isNullOrEmpty(mKeyWord)) {
			result.add(new ServerConnector.SendData("keyword", mKeyWord));
		}

		// The radius is sent only when it is positive.
		if (mRadius > 0)
			result.add(new ServerConnector.SendData("radius", String
					.valueOf(mRadius)));
		return result;
	}

	private String getChargingType() {
		return mPaymentMethod;
	}

	/**
	 * Keyword-only variant of getHeaderItem, with the same trim-then-check rule and the same
	 * in-place trim.
	 */
	public List<ServerConnector.SendData> getParamItem() {
		List<ServerConnector.SendData> result = Lists.newArrayList();
		if (mKeyWord != null) {
			mKeyWord = mKeyWord.trim();
		}
		if (!Strings.isNullOrEmpty(mKeyWord)) {
			result.add(new ServerConnector.SendData("keyword", mKeyWord));
		}

		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("PageConfig : ").append(mPageConfig).append(" Latlng : ").append(mLatlng)
				.append(" Devices : ").append(mDevices).append(" Keyword : ").append(mKeyWord)
				.append(" Charging Method : ").append(mMethod).append(" ChargingType : ")
				.append(mPaymentMethod).append(" Reduis : ").append(mRadius)
				.append(" ZoomKm : ").append(mZoomKm);
		return sb.toString();
	}

	public String getKeyWord() {
		return mKeyWord;
	}

	public void setKeyWord(String keyWord) {
		mKeyWord = keyWord;
	}

	public int getZoomKm() {
		return mZoomKm;
	}

	public void setZoomKm(int zoomKm) {
		mZoomKm = zoomKm;
	}

}
