/*
 * Adapts the Kakao SDK session to the same login interface as the other providers, as a singleton.
 * Connect and login first try to initialize the SDK session with the shared
 * KaKaoSessionStatusCallback. When that returns false, they check the current session themselves,
 * and every success path leads to onSessionOpened, which reports to mCallback. loadProfile asks
 * the user API for the signed-in user and turns the result into an SnsProfile.
 */
package cc.melvofen.sns.login;

import android.app.Activity;
import android.content.Context;

import cc.melvofen.TaskLog;
import cc.melvofen.sns.SnsProfile;
import cc.melvofen.sns.login.SnsMgr.LoadProfileCallback;
import cc.melvofen.sns.login.SnsMgr.LoginMessage;
import cc.melvofen.sns.login.SnsMgr.SendRequestCallback;
import cc.melvofen.sns.login.SnsMgr.SnsSessionCallback;
import cc.melvofen.sns.login.SnsMgr.SupportSns;
import cc.melvofen.util.PLog;

import com.kakao.APIErrorResult;
import com.kakao.LogoutResponseCallback;
import com.kakao.MeResponseCallback;
import com.kakao.Session;
import com.kakao.SessionCallback;
import com.kakao.UserManagement;
import com.kakao.UserProfile;
import com.kakao.exception.KakaoException;
import com.kakao.helper.Logger;

public enum KakaoLogin implements SnsLoginImpl
{
	INSTANCE;
	/**
	 * Created once in the constructor and passed to every initialize and open call, so all session
	 * events go through one listener.
	 */
	KaKaoSessionStatusCallback mSessionCallback;
	private SnsSessionCallback mCallback;
	private SnsProfile mProfile;
	
	private KakaoLogin() {
		mSessionCallback = new KaKaoSessionStatusCallback();
	}
	
	@Override
	public void setSessionCallback(SnsSessionCallback cb) {
		mCallback = cb;
	}

	@Override
	public void connectSession(Activity activity) {
		// a newly initialized session reports through mSessionCallback
		if (!Session.initializeSession(activity, mSessionCallback)) {
			// When initialization returns false, an already open session is reported here. A
			// session that is not open is left alone, unlike in login.
			if (Session.getCurrentSession().isOpened()) {
				onSessionOpened();
			}
		}
	}
	
	@Override
	public void login(Activity activity) {
		if (!Session.initializeSession(activity, mSessionCallback)) {
			if (Session.getCurrentSession().isOpened()) {
				onSessionOpened();
			} else {
				// Only login starts the open flow for a session that is not yet open; the result
				// reaches mCallback through mSessionCallback.
				Session.getCurrentSession().open(mSessionCallback);
			}
		}
	}

	@Override
	public void loadProfile(Context context, final LoadProfileCallback cb) {
		PLog.d(TaskLog.SNS_LOGIN.TAG, "kakao loadProfile");
		UserManagement.requestMe(new MeResponseCallback() {
            @Override
            protected void onSuccess(final UserProfile userProfile) {
            	PLog.d(TaskLog.SNS_LOGIN.TAG, "UserProfile : " + userProfile);
            	// The SDK caches the user before the profile is built; the numeric id is stored as
            	// a string.
            	userProfile.saveUserToCache();
            	
            	mProfile = new SnsProfile(SupportSns.KAKAO); 
            	mProfile.setId(String.valueOf(userProfile.getId()));
            	mProfile.setName(userProfile.getNickname());
            	mProfile.setNickName(userProfile.getNickname());
            	mProfile.setProfileImageUrl(userProfile.getProfileImagePath());
            	mProfile.setThumbnailImageUrl(userProfile.getThumbnailImagePath());
            	cb.call(true, mProfile);
            }
            
            // The not-signed-up, closed-session and general failure handlers all report false with
            // no profile.
            @Override
            protected void onNotSignedUp() {
                    Logger.getInstance().d("failed to get user info. msg=");
                    cb.call(false, null);
            }

            @Override
            protected void onSessionClosedFailure(APIErrorResult errorResult) {
                    Logger.getInstance().d("failed to get user info. msg=" + errorResult);
                    cb.call(false, null);
            }

            @Override
            protected void onFailure(APIErrorResult errorResult) {
                    Logger.getInstance().d("failed to get user info. msg=" + errorResult);
                    cb.call(false, null);
            }
		});
	}

	@Override
	public void logout() {
		// Both outcomes are ignored, so no logout result reaches the caller.
		UserManagement.requestLogout(new LogoutResponseCallback() {
			@Override
			protected void onSuccess(long userId) {
			}
			 
			@Override
			protected void onFailure(APIErrorResult errorResult) {
			}
		});
	}
	
	@Override
	public void removeCallback() {
		mCallback = null;
	}
	
	/**
	 * Shared success path for the direct checks and the SDK callback; it always reports
	 * LoginMessage.NONE.
	 */
	private void onSessionOpened() {
		PLog.d(TaskLog.SNS_LOGIN.TAG, "kakao onSessionOpened");
		if (mCallback != null) {
			mCallback.call(true, LoginMessage.NONE);
		}
	}
	
	@Override
	public void sendRequest(Activity activity, SendRequestCallback callback) {
		
	}

	private class KaKaoSessionStatusCallback implements SessionCallback {
		@Override
		public void onSessionOpened() {
			KakaoLogin.this.onSessionOpened();
		}
		 
		@Override
		public void onSessionClosed(final KakaoException exception) {
			if (mCallback != null) {
				// A cancelled operation is reported as USER_CANCEL, which sets a cancel apart from
				// other closures that report NONE.
				if ( exception.isCancledOperation() ) {
					mCallback.call(false, LoginMessage.USER_CANCEL);
				} else {	
					mCallback.call(false, LoginMessage.NONE);
				}
			}
		}
	}
}
