// Stand-in for the Kakao SDK 1.x Session (not served by any registry). There is one current
// session per process. open() logs in only the account the run provides through the system
// properties sns=kakao and sns.id (a Kakao user id is a number), sns.name (nickname): the session
// then holds that account and an access token issued here, and the callback's onSessionOpened is
// called. Otherwise the login ends as the user cancelling it (onSessionClosed with a
// cancelled-operation KakaoException; a non-numeric sns.id fails as unauthorised instead).
// The session stays open in this process until UserManagement.requestLogout, so initializeSession
// never has a token refresh to start and returns false.
package com.kakao;

import android.content.Context;

import com.kakao.exception.KakaoException;

import java.util.UUID;

public class Session {
	private static final Session sCurrent = new Session();

	private volatile String mAccessToken;
	private volatile long mUserId;
	private volatile String mNickname;

	private Session() {
	}

	public static synchronized boolean initializeSession(Context context, SessionCallback callback) {
		return false;
	}

	public static synchronized Session getCurrentSession() {
		return sCurrent;
	}

	public final boolean isOpened() {
		return mAccessToken != null;
	}

	public void open(SessionCallback callback) {
		if (isOpened()) {
			return;
		}
		String id = System.getProperty("sns.id");
		if (!"kakao".equals(System.getProperty("sns")) || id == null || id.isEmpty()) {
			callback.onSessionClosed(new KakaoException(KakaoException.ERROR_TYPE.CANCELED_OPERATION, "login canceled"));
			return;
		}
		try {
			mUserId = Long.parseLong(id);
		} catch (NumberFormatException e) {
			callback.onSessionClosed(new KakaoException(KakaoException.ERROR_TYPE.AUTHORIZATION_FAILED, "not a Kakao user id: " + id));
			return;
		}
		mNickname = System.getProperty("sns.name");
		mAccessToken = UUID.randomUUID().toString();
		callback.onSessionOpened();
	}

	long getUserId() {
		return mUserId;
	}

	String getNickname() {
		return mNickname;
	}

	void close() {
		mAccessToken = null;
		mUserId = 0;
		mNickname = null;
	}
}
