// Stand-in for the Naver login SDK OAuthResponse (not served by any registry): the result of a
// token request ("success" when it went through).
package com.nhn.android.naverlogin.data;

public class OAuthResponse {
	private final String mResultValue;

	public OAuthResponse(String resultValue) {
		mResultValue = resultValue;
	}

	public String getResultValue() {
		return mResultValue;
	}
}
