package cc.melvofen.sns.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import cc.melvofen.TaskLog;
import cc.melvofen.sns.SnsProfile;
import cc.melvofen.sns.login.SnsMgr.LoadProfileCallback;
import cc.melvofen.sns.login.SnsMgr.LoginMessage;
import cc.melvofen.sns.login.SnsMgr.SendRequestCallback;
import cc.melvofen.sns.login.SnsMgr.SnsSessionCallback;
import cc.melvofen.util.PLog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * Google+ login through one GoogleApiClient with the Plus API; the enum gives a single instance
 * whose client and mCallback are shared by every caller.
 */
public enum GoogleLogin implements SnsLoginImpl, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	INSTANCE;

	/**
	 * Request code of the sign-in resolution; SnsMgr hands every activity result here, so others
	 * are ignored.
	 */
	private static final int RC_SIGN_IN = 9001;

	private GoogleApiClient mGoogleApiClient;
	private SnsSessionCallback mCallback;
	private Activity mActivity;
	/** True while login() may show the account picker to resolve a failed connection. */
	private boolean mSignInClicked;
	/** True while the resolution activity is open, so failures meanwhile are not reported. */
	private boolean mIntentInProgress;

	private void init(Activity activity) {
		mActivity = activity;
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Plus.API)
					.addScope(Plus.SCOPE_PLUS_LOGIN)
					.build();
		}
	}

	@Override
	public void setSessionCallback(SnsSessionCallback cb) {
		mCallback = cb;
	}

	/**
	 * Reconnects silently; without a signed-in account the caller is told it is not connected.
	 */
	@Override
	public void connectSession(Activity activity) {
		PLog.d(TaskLog.SNS_LOGIN.TAG, "google connectSession");
		init(activity);
		mSignInClicked = false;
		if (mGoogleApiClient.isConnected()) {
			onConnected(null);
		} else {
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void login(Activity activity) {
		init(activity);
		mSignInClicked = true;
		if (mGoogleApiClient.isConnected()) {
			onConnected(null);
		} else {
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		PLog.d(TaskLog.SNS_LOGIN.TAG, "google onConnected");
		mSignInClicked = false;
		if (mCallback != null) {
			mCallback.call(true, LoginMessage.NONE);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (mIntentInProgress) {
			return;
		}
		// Only a login the user started opens the account picker; its answer comes back through
		// onActivityResult.
		if (mSignInClicked && result.hasResolution()) {
			try {
				mIntentInProgress = true;
				result.startResolutionForResult(mActivity, RC_SIGN_IN);
				return;
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
				mIntentInProgress = false;
			}
		}
		mSignInClicked = false;
		if (mCallback != null) {
			mCallback.call(false, LoginMessage.NONE);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		mIntentInProgress = false;
		if (resultCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			mSignInClicked = false;
			if (mCallback != null) {
				mCallback.call(false, LoginMessage.USER_CANCEL);
			}
		}
	}

	public void onStart() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void loadProfile(Context context, LoadProfileCallback cb) {
		PLog.d(TaskLog.SNS_LOGIN.TAG, "google loadProfile");
		Person person = (mGoogleApiClient != null && mGoogleApiClient.isConnected())
				? Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) : null;
		if (person == null) {
			cb.call(false, null);
			return;
		}
		SnsProfile profile = new SnsProfile(SnsMgr.SupportSns.GOOGLE);
		profile.setId(person.getId());
		profile.setName(person.getDisplayName());
		profile.setNickName(person.getDisplayName());
		profile.setEmail(Plus.AccountApi.getAccountName(mGoogleApiClient));
		cb.call(true, profile);
	}

	@Override
	public void logout() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void removeCallback() {
		mCallback = null;
	}

	/**
	 * Google+ has no request sending here; the callback is never invoked.
	 */
	@Override
	public void sendRequest(Activity activity, SendRequestCallback callback) {

	}
}
