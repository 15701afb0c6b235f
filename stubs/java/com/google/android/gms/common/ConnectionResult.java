// Stand-in for Google Play Services ConnectionResult (not served by any registry): the outcome of
// a Play Services check or connection, a status code and, when the user can fix it, the
// PendingIntent that does (started for a result by startResolutionForResult).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mStatusCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
		mStatusCode = statusCode;
		mResolution = pendingIntent;
	}

	public boolean hasResolution() {
		return mStatusCode != SUCCESS && mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}
}
