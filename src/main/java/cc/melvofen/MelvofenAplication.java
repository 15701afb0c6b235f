/*
 * Application subclass that lazily builds and caches the process-wide services. It holds the
 * BatteryServiceConnector, one Google Analytics Tracker per TrackerName, and a Mixpanel instance
 * that closeMixpanel can flush and drop. It also has two helpers that give an ActionBar a title
 * and an up arrow.
 */
package cc.melvofen;

import android.app.ActionBar;
import android.app.Application;

import cc.melvofen.battery.BatteryServiceConnector;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;

/**
 * Holds the app-wide objects: the one BatteryServiceConnector, the Google Analytics trackers and
 * the Mixpanel instance.
 */
public class MelvofenAplication extends Application {
	private static final String GA_TRACKING_ID = "UA-XXXXXXXX-X";
	private static final String MIXPANEL_TOKEN = "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";

	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * One Tracker per TrackerName, all on GA_TRACKING_ID; the map is read and written only inside
	 * the synchronized getTracker.
	 */
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private BatteryServiceConnector mBatteryServiceConnector;
	private MixpanelAPI mMixpanel;

	/**
	 * Every screen shares this one connector; it is made on first use, on the main thread.
	 */
	public BatteryServiceConnector getBatteryServiceConnector() {
		if (mBatteryServiceConnector == null) {
			mBatteryServiceConnector = new BatteryServiceConnector();
		}
		return mBatteryServiceConnector;
	}

	/**
	 * Synchronized so that two threads asking at the same time share one Tracker instead of each
	 * creating their own.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			// newTracker is called on the shared GoogleAnalytics instance, and the same tracking
			// id serves every TrackerName.
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID));
		}
		return mTrackers.get(trackerId);
	}

	public static String getMixpanelId() {
		return MIXPANEL_TOKEN;
	}

	/**
	 * Made again on first use after closeMixpanel.
	 */
	public synchronized MixpanelAPI getMixpanel() {
		if (mMixpanel == null) {
			// Built lazily, so no Mixpanel work happens until the first caller asks for the
			// instance.
			mMixpanel = MixpanelAPI.getInstance(this, getMixpanelId());
		}
		return mMixpanel;
	}

	/**
	 * Sends what is queued and lets the instance go.
	 */
	public synchronized void closeMixpanel() {
		if (mMixpanel != null) {
			mMixpanel.flush();
			mMixpanel = null;
		}
	}

	public static void setActionbarStyle(ActionBar bar, int titleRes) {
		if (bar != null) {
			bar.setTitle(titleRes);
			// This only shows the up arrow; each activity still has to handle android.R.id.home
			// itself, as LocationSelectActivity does.
			bar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Every screen styled here closes on android.R.id.home.
	 */
	public static void setActionbarStyle(ActionBar bar, String title) {
		if (bar != null) {
			bar.setTitle(title);
			bar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
