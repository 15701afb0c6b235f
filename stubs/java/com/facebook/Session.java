// Stand-in for the Facebook Android SDK 3.x Session (not served by any registry). Logging in
// (openForRead/openActiveSession) opens the session only for the account the run provides through
// the system properties sns=facebook, sns.id, sns.name, sns.email (optional); the session then
// holds that account and an access token issued here. Otherwise the login ends as the user
// cancelling it: CLOSED_LOGIN_FAILED with a FacebookOperationCanceledException. The outcome is
// set before the status callbacks are called (at once, on the calling thread).
// The issued token stays cached in this process, like the SDK's token cache, until
// closeAndClearTokenInformation: a Session made meanwhile starts CREATED_TOKEN_LOADED and opens
// with it without logging in again.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
	private static volatile Session sActiveSession;
	private static String sCachedToken;
	private static String[] sCachedAccount;

	private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
	private volatile SessionState mState;
	private volatile String mAccessToken;
	/** {id, name, email} of the open session's account. */
	volatile String[] mAccount;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		private StatusCallback mCallback;
		private List<String> mPermissions;

		/**
		 * The activity is ignored, and the permissions set below are kept but nothing reads them,
		 * while the SDK requests them at login.
		 */
		public OpenRequest(Activity activity) {
		}

		public final OpenRequest setPermissions(List<String> permissions) {
			mPermissions = permissions;
			return this;
		}

		public final OpenRequest setCallback(StatusCallback statusCallback) {
			mCallback = statusCallback;
			return this;
		}
	}

	public Session(Context currentContext) {
		synchronized (Session.class) {
			mState = sCachedToken != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
		}
	}

	public static final Session getActiveSession() {
		return sActiveSession;
	}

	public static final void setActiveSession(Session session) {
		sActiveSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
			StatusCallback callback) {
		Session session = new Session(activity);
		if (session.getState() != SessionState.CREATED_TOKEN_LOADED && !allowLoginUI) {
			return null;
		}
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
		return session;
	}

	/**
	 * Saves nothing into the bundle, unlike the SDK, which stores the session there for
	 * restoreSession.
	 */
	public static final void saveSession(Session session, Bundle bundle) {
	}

	/**
	 * Always null here, so no session comes back from a saved bundle, while the SDK rebuilds the
	 * saved one.
	 */
	public static final Session restoreSession(Context context, TokenCachingStrategy cachingStrategy,
			StatusCallback callback, Bundle bundle) {
		return null;
	}

	public final SessionState getState() {
		return mState;
	}

	public final boolean isOpened() {
		return mState.isOpened();
	}

	public final boolean isClosed() {
		return mState == SessionState.CLOSED || mState == SessionState.CLOSED_LOGIN_FAILED;
	}

	public final String getAccessToken() {
		return mAccessToken;
	}

	public final void openForRead(OpenRequest openRequest) {
		if (mState != SessionState.CREATED && mState != SessionState.CREATED_TOKEN_LOADED) {
			throw new UnsupportedOperationException("Session: an attempt was made to open a session in state " + mState);
		}
		if (openRequest != null && openRequest.mCallback != null) {
			addCallback(openRequest.mCallback);
		}
		synchronized (Session.class) {
			if (mState == SessionState.CREATED_TOKEN_LOADED && sCachedToken != null) {
				mAccessToken = sCachedToken;
				mAccount = sCachedAccount;
			} else {
				String[] account = providedAccount();
				if (account != null) {
					mAccessToken = UUID.randomUUID().toString();
					mAccount = account;
					sCachedToken = mAccessToken;
					sCachedAccount = account;
				}
			}
		}
		Exception error = null;
		if (mAccessToken != null) {
			mState = SessionState.OPENED;
		} else {
			mState = SessionState.CLOSED_LOGIN_FAILED;
			error = new FacebookOperationCanceledException("Log in attempt aborted.");
		}
		notifyCallbacks(error);
	}

	public final void closeAndClearTokenInformation() {
		synchronized (Session.class) {
			sCachedToken = null;
			sCachedAccount = null;
		}
		mAccessToken = null;
		mAccount = null;
		mState = SessionState.CLOSED;
		notifyCallbacks(null);
	}

	public final void addCallback(StatusCallback callback) {
		synchronized (mCallbacks) {
			if (callback != null && !mCallbacks.contains(callback)) {
				mCallbacks.add(callback);
			}
		}
	}

	public final void removeCallback(StatusCallback callback) {
		synchronized (mCallbacks) {
			mCallbacks.remove(callback);
		}
	}

	/** Login completes inside openForRead here, so there is never a pending login activity result. */
	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void notifyCallbacks(Exception exception) {
		List<StatusCallback> callbacks;
		synchronized (mCallbacks) {
			callbacks = new ArrayList<StatusCallback>(mCallbacks);
		}
		for (StatusCallback callback : callbacks) {
			callback.call(this, mState, exception);
		}
	}

	private static String[] providedAccount() {
		String id = System.getProperty("sns.id");
		if (!"facebook".equals(System.getProperty("sns")) || id == null || id.isEmpty()) {
			return null;
		}
		return new String[] { id, System.getProperty("sns.name"), System.getProperty("sns.email") };
	}
}
