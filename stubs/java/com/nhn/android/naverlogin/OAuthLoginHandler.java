// Stand-in for the Naver login SDK OAuthLoginHandler (not served by any registry): told by
// OAuthLogin.startOauthLoginActivity whether the login succeeded. A plain abstract class (no
// Handler/Looper needed to make one).
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
	public OAuthLoginHandler() {
	}

	public abstract void run(boolean success);
}
