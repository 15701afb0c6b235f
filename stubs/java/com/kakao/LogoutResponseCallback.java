// Stand-in for the Kakao SDK 1.x LogoutResponseCallback (not served by any registry): the outcome
// of UserManagement.requestLogout.
package com.kakao;

public abstract class LogoutResponseCallback {
	public LogoutResponseCallback() {
	}

	protected abstract void onSuccess(long userId);

	protected abstract void onFailure(APIErrorResult errorResult);
}
