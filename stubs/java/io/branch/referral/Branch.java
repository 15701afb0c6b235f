// Stand-in for the Branch Metrics SDK Branch (not served by any registry): deep-link sessions.
// The stand-in has no link service, so a session always opens with no referring parameters: the
// init listener is called at once with an empty JSONObject and no error.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

public class Branch {
	private static Branch sInstance;

	public interface BranchReferralInitListener {
		void onInitFinished(JSONObject referringParams, BranchError error);
	}

	private Branch() {
	}

	public static synchronized Branch getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Branch();
		}
		return sInstance;
	}

	public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
		if (callback != null) {
			callback.onInitFinished(new JSONObject(), null);
		}
		return true;
	}

	/**
	 * Does nothing in this stub, whereas the Branch SDK ends the current session there.
	 */
	public void closeSession() {
	}
}
