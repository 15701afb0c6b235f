// Stand-in for the Naver login SDK OAuthLogin (not served by any registry). One instance per
// process. startOauthLoginActivity succeeds at once when the instance already holds a token;
// otherwise it logs in only the account the run provides through the system properties
// sns=naver, sns.id, sns.name, sns.email (optional), issuing an access token for it, and fails
// (run(false)) when none is provided. The handler is called at once, on the calling thread.
// Every token issued here is registered with its account until logoutAndDeleteToken;
// profileOf(token) looks one up (the backend stand-in answers the Naver profile request from it).
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.naverlogin.data.OAuthResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OAuthLogin {
	private static final OAuthLogin sInstance = new OAuthLogin();
	private static final Map<String, String[]> sIssuedTokens = new HashMap<String, String[]>();

	private volatile String mAccessToken;

	private OAuthLogin() {
	}

	public static OAuthLogin getInstance() {
		return sInstance;
	}

	/**
	 * The account ({id, name, email}; name and email may be null) that the access token was issued
	 * for, or null when this stand-in did not issue it or it has been deleted.
	 */
	public static String[] profileOf(String accessToken) {
		synchronized (sIssuedTokens) {
			String[] account = sIssuedTokens.get(accessToken);
			return account == null ? null : account.clone();
		}
	}

	/**
	 * Ignores every argument in this stub, whereas the Naver SDK keeps the client id, secret and
	 * name for its login request.
	 */
	public void init(Context context, String clientId, String clientSecret, String clientName, String callbackIntent) {
	}

	public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
		if (mAccessToken == null) {
			String id = System.getProperty("sns.id");
			if ("naver".equals(System.getProperty("sns")) && id != null && !id.isEmpty()) {
				String token = UUID.randomUUID().toString();
				synchronized (sIssuedTokens) {
					sIssuedTokens.put(token, new String[] { id, System.getProperty("sns.name"), System.getProperty("sns.email") });
				}
				mAccessToken = token;
			}
		}
		handler.run(mAccessToken != null);
	}

	public String getAccessToken(Context context) {
		return mAccessToken;
	}

	/** No refresh tokens are issued here. */
	public String getRefreshToken(Context context) {
		return null;
	}

	/** Issued tokens do not expire here (0: no expiry time). */
	public long getExpiresAt(Context context) {
		return 0;
	}

	public String getTokenType(Context context) {
		return mAccessToken == null ? null : "bearer";
	}

	public OAuthResponse logoutAndDeleteToken(Context context) {
		String token = mAccessToken;
		mAccessToken = null;
		if (token != null) {
			synchronized (sIssuedTokens) {
				sIssuedTokens.remove(token);
			}
		}
		return new OAuthResponse("success");
	}
}
