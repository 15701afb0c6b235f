// Stand-in for the Kakao SDK 1.x APIErrorResult (not served by any registry): why a Kakao API
// request failed.
package com.kakao;

public class APIErrorResult {
	private final String mRequestUrl;
	private final String mErrorMessage;

	APIErrorResult(String requestUrl, String errorMessage) {
		mRequestUrl = requestUrl;
		mErrorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "APIErrorResult{requestUrl=" + mRequestUrl + ", errorMessage=" + mErrorMessage + "}";
	}
}
