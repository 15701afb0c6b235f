/*
 * Singleton that keeps this device's GCM registration id. init loads a stored id if it was saved
 * for the current app version, and startGcm registers on a background task when none was found. A
 * new id is saved together with that version, so the next init finds it. getRegId reads the
 * in-memory id, which stays "" until one of these steps sets it.
 */
package cc.melvofen.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cc.melvofen.TaskLog;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.api.client.util.Strings;

import java.io.IOException;

/**
 * GCM registration. The registration id is kept in preferences with the app version it was made
 * for; a new app version registers again.
 */
public enum PushMgr {
	INSTANCE;

	private static final String SENDER_ID = "XXXXXXXXXXXX";
	private static final String PREF_NAME = "GCM_CONFIG";
	private static final String KEY_REG_ID = "KEY_REG_ID";
	private static final String KEY_APP_VERSION = "KEY_APP_VERSION";

	/**
	 * Read by getRegId; written by init and by the registration task's onPostExecute.
	 */
	private String mRegId = "";

	/**
	 * Reads the stored id, or "" when there is none for this app version.
	 */
	public void init(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A missing KEY_APP_VERSION yields null, which does not equal the version name, so the
		// first run starts with "".
		if (PUtil.getVersionName(context).equals(pref.getString(KEY_APP_VERSION, null))) {
			mRegId = pref.getString(KEY_REG_ID, "");
		} else {
			mRegId = "";
		}
	}

	/**
	 * Only logs and returns false; no dialog is shown for resolving the error.
	 */
	public boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			PLog.i(TaskLog.GCM, "Google Play Services not available : " + resultCode);
			return false;
		}
		return true;
	}

	/**
	 * Registers in the background when init found no id.
	 */
	public void startGcm(Activity activity) {
		if (Strings.isNullOrEmpty(mRegId)) {
			// The application context outlives the activity, so the task can still save its result
			// after the activity is gone.
			registerInBackground(activity.getApplicationContext());
		}
	}

	/**
	 * "" until an id is stored or registered.
	 */
	public String getRegId() {
		return mRegId;
	}

	private void registerInBackground(final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// A blocking network call, which is why it runs in doInBackground.
					return GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
				} catch (IOException e) {
					PLog.e(TaskLog.GCM, "register failed : " + e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regId) {
				// A failed register returns null and stores nothing, so the next startGcm call
				// tries again.
				if (!Strings.isNullOrEmpty(regId)) {
					mRegId = regId;
					context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
							.putString(KEY_REG_ID, regId)
							.putString(KEY_APP_VERSION, PUtil.getVersionName(context))
							.commit();
					PLog.i(TaskLog.GCM, "registered : " + regId);
				}
			}
		}.execute();
	}
}
