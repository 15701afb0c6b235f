// Stand-in for the Kakao SDK 1.x KakaoException (not served by any registry): why a Kakao session
// closed; isCancledOperation() (sic, the SDK's spelling) tells a user cancel from other failures.
package com.kakao.exception;

public class KakaoException extends RuntimeException {
	public enum ERROR_TYPE {
		CANCELED_OPERATION,
		AUTHORIZATION_FAILED
	}

	private final ERROR_TYPE mErrorType;

	public KakaoException(ERROR_TYPE errorType, String message) {
		super(message);
		mErrorType = errorType;
	}

	public boolean isCancledOperation() {
		return mErrorType == ERROR_TYPE.CANCELED_OPERATION;
	}
}
