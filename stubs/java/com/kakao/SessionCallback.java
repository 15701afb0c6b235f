// Stand-in for the Kakao SDK 1.x SessionCallback (not served by any registry): the outcome of
// opening a Kakao Session.
package com.kakao;

import com.kakao.exception.KakaoException;

public interface SessionCallback {
	void onSessionOpened();

	void onSessionClosed(KakaoException exception);
}
