// Stand-in for Google Play Services GoogleApiClient (not served by any registry): only the members
// the Google+ sign-in uses. connect() signs in only the account the run provides through the
// system properties sns=google and sns.id (sns.name, sns.email optional): the client is then
// connected and every ConnectionCallbacks.onConnected is called. Otherwise every
// OnConnectionFailedListener gets SIGN_IN_REQUIRED with no resolution, as a sign-in the user did
// not complete. Callbacks run at once, on the calling thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
	private final List<ConnectionCallbacks> mCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private volatile boolean mConnected;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			// The api is dropped, unlike the real builder, which records it and connects that
			// API's service.
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			mCallbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			// Nothing checks that an API was added; the real build() throws
			// IllegalArgumentException when addApi was never called.
			return new GoogleApiClient(mCallbacks, mFailedListeners);
		}
	}

	private GoogleApiClient(List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
		mCallbacks = new ArrayList<ConnectionCallbacks>(callbacks);
		mFailedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
	}

	public void connect() {
		if (mConnected) {
			return;
		}
		String id = System.getProperty("sns.id");
		if ("google".equals(System.getProperty("sns")) && id != null && !id.isEmpty()) {
			mConnected = true;
			for (ConnectionCallbacks callback : mCallbacks) {
				callback.onConnected(null);
			}
		} else {
			ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null);
			for (OnConnectionFailedListener listener : mFailedListeners) {
				listener.onConnectionFailed(result);
			}
		}
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
