// Stand-in for Google Play Services Analytics v4 Tracker (not served by any registry): send() adds
// the hit (with the tracking id and the current screen name) to GoogleAnalytics' in-memory list.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics mAnalytics;
	private final String mTrackingId;
	private volatile String mScreenName;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		mAnalytics = analytics;
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", mTrackingId);
		if (mScreenName != null) {
			hit.put("&cd", mScreenName);
		}
		mAnalytics.record(hit);
	}
}
