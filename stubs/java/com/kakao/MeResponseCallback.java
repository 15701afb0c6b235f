// Stand-in for the Kakao SDK 1.x MeResponseCallback (not served by any registry): the outcome of
// UserManagement.requestMe.
package com.kakao;

public abstract class MeResponseCallback {
	public MeResponseCallback() {
	}

	protected abstract void onSuccess(UserProfile userProfile);

	protected abstract void onNotSignedUp();

	protected abstract void onSessionClosedFailure(APIErrorResult errorResult);

	protected abstract void onFailure(APIErrorResult errorResult);
}
