// Stand-in for Google Play Services Analytics v4 GoogleAnalytics (not served by any registry): the
// process-wide factory of Trackers. Nothing is sent anywhere; every hit a Tracker sends is kept in
// an in-memory list here.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	void record(Map<String, String> hit) {
		synchronized (mHits) {
			mHits.add(hit);
		}
	}
}
