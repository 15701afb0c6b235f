/*
 * Carries the map position and paging state for a spot listing request and turns them into request
 * parameters.
 */
package cc.melvofen.plugin;

import cc.melvofen.server.ServerConnector.SendData;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotMgr.PageConfig;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Lists;

import java.util.List;

public class PluginItemParam {

	private final PageConfig mPageConfig;
	private LatLng mLatlng;

	public PluginItemParam(LatLng latlng, PageConfig pageConfig) {
		this.mLatlng = latlng;
		this.mPageConfig = pageConfig;
	}

	public PageConfig getPageConfig() {
		return mPageConfig;
	}

	public LatLng getLatlng() {
		return mLatlng;
	}

	/**
	 * Always adds page_count from SpotMgr. It adds next_offset only when a config has another
	 * page, and lat and lon only when a position is set. Example: with a null config and null
	 * position, the list holds just page_count.
	 */
	public List<SendData> getHeaderItem() {

		List<SendData> items = Lists.newArrayList();

		items.add(new SendData("page_count", String
				.valueOf(SpotMgr.INSTANCE.getPageCount())));

		PageConfig config = this.getPageConfig();
		if (config != null && config.hasNext()) {
			items.add(new SendData("next_offset", config.getNextOffset()));
		}

		if (mLatlng != null) {
			try {
				items.add(new SendData("lat", String.valueOf(mLatlng.latitude)));
				items.add(new SendData("lon", String.valueOf(mLatlng.longitude)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return items;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PageConfig : ").append(this.mPageConfig)
				.append(" Latlng : ").append(mLatlng);
		return builder.toString();
	}

	/**
	 * False when there is no page config at all.
	 */
	public boolean hasNext() {
		return mPageConfig != null && mPageConfig.hasNext();
	}
}
