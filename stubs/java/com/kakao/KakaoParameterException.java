// Stand-in for the Kakao SDK 1.x KakaoParameterException (not served by any registry): a KakaoLink
// message that cannot be built.
package com.kakao;

public class KakaoParameterException extends Exception {
	public KakaoParameterException(String message) {
		super(message);
	}
}
