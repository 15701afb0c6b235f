// Stand-in for the Kakao SDK 1.x UserManagement (not served by any registry): user requests,
// answered here from the current session's account (called back at once, on the calling thread).
package com.kakao;

public class UserManagement {
	private UserManagement() {
	}

	public static void requestMe(MeResponseCallback callback) {
		Session session = Session.getCurrentSession();
		if (!session.isOpened()) {
			callback.onSessionClosedFailure(new APIErrorResult("/v1/user/me", "session is closed"));
			return;
		}
		callback.onSuccess(new UserProfile(session.getUserId(), session.getNickname()));
	}

	/** Closes the current session; fails when none was open. */
	public static void requestLogout(LogoutResponseCallback callback) {
		Session session = Session.getCurrentSession();
		if (!session.isOpened()) {
			callback.onFailure(new APIErrorResult("/v1/user/logout", "session is closed"));
			return;
		}
		long userId = session.getUserId();
		session.close();
		callback.onSuccess(userId);
	}
}
