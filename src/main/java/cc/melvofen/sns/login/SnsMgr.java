/*
 * Coordinates sign-in across Facebook, Kakao, Google and Naver through one singleton. SupportSns
 * ties each provider to a stored index, a name, a login button id and its SnsLoginImpl singleton.
 * logIn, connectSesstion and sendRequestProcess wrap the caller's callback in a
 * SnsSessionCallback, register it on the provider and then start that provider's flow. mCurrentSns
 * records the active provider and drives loadProfile, logOut and the lifecycle forwarding; its
 * index is saved in default SharedPreferences under SNS_LONG_IN_KEY so getLatestSuccessLoginSns
 * can recover it later. The class also schedules and shows the friend-invite dialog.
 */
package cc.melvofen.sns.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.dialog.FriendInviteDialog;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.sns.SnsProfile;
import cc.melvofen.sns.item.FacebookFirendInvitaion;
import cc.melvofen.sns.item.FirendInvitaion;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.PLog;
import cc.melvofen.util.SnsUtils;

import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.api.client.util.Strings;

import java.util.Calendar;
import java.util.List;

public enum SnsMgr {
	INSTANCE;
	
	public static enum LoginMessage {
		NONE, USER_CANCEL;
	}
	public static enum SupportSns {
		FACEBOOK(0, "facebook", R.id.btn_facebook_login) {
            @Override
            public SnsLoginImpl getSns() {
                return FacebookLogin.INSTANCE;
            }
        },
		KAKAO(1, "kakao", R.id.btn_cacao_login) {
            @Override
            public SnsLoginImpl getSns() {
                return KakaoLogin.INSTANCE;
            }
        },
		GOOGLE(2, "google", R.id.btn_google_login) {
            @Override
            public SnsLoginImpl getSns() {
                return GoogleLogin.INSTANCE;
            }
        },
        NAVER(3, "naver", R.id.btn_naver_login) {
            @Override
            public SnsLoginImpl getSns() {
                return NaverLogin.INSTANCE;
            }
        };

		/**
		 * Saved under SNS_LONG_IN_KEY and matched by getSupportSns, so an entry's index must not
		 * change once values have been stored on devices.
		 */
		public final int index;
		/**
		 * Returned by toString and used in log text; it is a lowercase label separate from the
		 * constant's enum name().
		 */
		public final String name;
        /**
         * Also compared against clicked view ids in friendNormalInvite to tell which share button
         * in the invite dialog was pressed.
         */
        public final int loginBtnRes;

		SupportSns(final int index, final String name, final int loginBtnRes) {
			this.index = index;
			this.name = name;
            this.loginBtnRes = loginBtnRes;
        }

        public abstract SnsLoginImpl getSns();

		@Override
		public String toString() {
			return name;
		}
		
		/**
		 * Linear search over the constants; an unmatched index, including the -1 that logOut
		 * writes, gives null.
		 */
		public static SupportSns getSupportSns(final int idx) {
			for(SupportSns sns : SupportSns.values()) {
				if(sns.index == idx) {
					return sns;
				}
			}
			return null;
		}
	}
	public static interface SnsSessionCallback {
		void call(final boolean success, final LoginMessage message);
	}

	public static interface LoadProfileCallback {
		void call(final boolean success, final SnsProfile profile);
	}

    public static interface LoginCallback {
        void call(final boolean success, final LoginMessage message);
    }
    public static interface SessionConnectCallback {
        void call(final boolean success);
    }
	public static interface FriendListCallback {
		void call(final boolean success, final List<FirendInvitaion> friends);
	}

	public static interface FacebookAllListCallback {
		void call(final boolean success, final List<FacebookFirendInvitaion> friends);
	}

	public static interface SendRequestCallback {
		void call(final boolean success, final List<String> invites);
	}
	
	public static final String SNS_LONG_IN_KEY = "sns_login";

	/**
	 * Kept only in memory; savePreferencesSns is what saves it. After a process restart it is null
	 * until it is set again or getFriendList restores it from preferences.
	 */
	SupportSns mCurrentSns;

    /**
     * Sets mCurrentSns before the login result is known and does not save it; a caller that wants
     * the provider remembered must still call savePreferencesSns.
     */
    public void logIn(Activity activity, final SupportSns supportSns, final LoginCallback callback) {
        mCurrentSns = supportSns;

        PLog.d(TaskLog.SNS_LOGIN.TAG, supportSns.toString() + " Login connectSesstion");
        SnsSessionCallback sessionCb = new SnsSessionCallback() {
            @Override
            public void call(final boolean success, final LoginMessage message) {
                if(callback != null) {
                    callback.call(success, message);
                }
            }
        };
        // The session callback is registered before login because the provider reports through
        // whichever callback it holds when its flow finishes.
        SnsLoginImpl sns = supportSns.getSns();
		sns.setSessionCallback(sessionCb);
		sns.login(activity);
    }

    public void savePreferencesSns(Context ctx){
		if(mCurrentSns != null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
			sp.edit().putInt(SNS_LONG_IN_KEY, mCurrentSns.index).apply();
		}
    }

	/**
	 * The server token is released even with no active provider; the provider logout and the -1
	 * preference write happen only when mCurrentSns is set.
	 */
	public void logOut(Context ctx) {
        /* logout */
        EndPointMgr.INSTANCE.releaseAccessToken(ctx);

		if(mCurrentSns != null) {
			PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       "+mCurrentSns.name+" 로그아웃 !!!!!!!!!!");
            mCurrentSns.getSns().logout();
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
			sp.edit().putInt(SNS_LONG_IN_KEY, -1).apply();
        }


    }

	public SupportSns getLatestSuccessLoginSns(Context ctx) {
		SupportSns ret = null;
		// A null context gives null without reading preferences, and a NullPointerException while
		// reading is logged and also gives null.
		if(ctx != null){
			try {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
                ret = SupportSns.getSupportSns(sp.getInt(SNS_LONG_IN_KEY, -1));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

    public void connectSesstion(Activity activity, final SupportSns supportSns, SessionConnectCallback callback) {
        SnsSessionCallback sessionCb = new SnsSessionCallback() {
			@Override
			public void call(final boolean success, final LoginMessage message) {
				PLog.d(TaskLog.SNS_LOGIN.TAG, supportSns + " SesstionCallback");
				mCurrentSns = supportSns;// 현재 connectSesstion 을 태우면 currentSns 를 set해준다.
                // Only a successful connection is saved, yet mCurrentSns was set above even on
                // failure, so loadProfile and logOut still target this provider.
                if(success){
                    savePreferencesSns(activity);
                }
				if(callback != null) {
					callback.call(success);
				}
			}
		};

        SnsLoginImpl sns = supportSns.getSns();
        sns.setSessionCallback(sessionCb);
        sns.connectSession(activity);
    }

    /**
     * Only Facebook restores a session from a saved Bundle; for any other provider nothing runs
     * and callback is never called.
     */
    public void trySesstionConnect(Activity activity, final SupportSns supportSns, Bundle bundle, SessionConnectCallback callback) {
        if(supportSns == SupportSns.FACEBOOK) {
            SnsSessionCallback sessionCb = new SnsSessionCallback() {
                @Override
                public void call(final boolean success, final LoginMessage message) {
                    if (callback != null) {
                        callback.call(success);
                    }
                }
            };
            FacebookLogin.INSTANCE.setSessionCallback(sessionCb);
            FacebookLogin.INSTANCE.trySesstionConnect(activity, bundle);

        }
	}
	
	public void loadProfile(final Context ctx, final LoadProfileCallback callback) {
		// Without an active provider the method returns without calling callback, so a caller
		// waiting on it gets no answer.
		if(mCurrentSns == null){
			PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       SNS 정보없음");
            return;
		}
		PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       "+mCurrentSns + "에서 사용자 정보 불러오기 시도");
		mCurrentSns.getSns().loadProfile(ctx, callback);
	}


    /**
     * Only Facebook and Google receive lifecycle forwarding; Kakao and Naver are not notified.
     */
    public void onStart() {
        if(mCurrentSns == SupportSns.FACEBOOK) {
            FacebookLogin.INSTANCE.onStart();
        } else if(mCurrentSns == SupportSns.GOOGLE){
            GoogleLogin.INSTANCE.onStart();
        }
    }

    public void onStop() {
        if(mCurrentSns == SupportSns.FACEBOOK) {
            FacebookLogin.INSTANCE.onStop();
        } else if(mCurrentSns == SupportSns.GOOGLE){
			GoogleLogin.INSTANCE.onStop();
		}
    }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Forwards to both Facebook and Google regardless of mCurrentSns, so each sees every
		// activity result.
		FacebookLogin.INSTANCE.onActivityResult(activity, requestCode, resultCode, data);
		GoogleLogin.INSTANCE.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        if(mCurrentSns == SupportSns.FACEBOOK) {
            FacebookLogin.INSTANCE.onSaveInstanceState(outState);
        }
    }

	public void getFriendList(Context ctx, FriendListCallback friendList) {
        // Falls back to the provider saved at the last successful connection when none is active
        // in this process, and keeps it as mCurrentSns.
        if(mCurrentSns == null){
            //last time
            mCurrentSns = getLatestSuccessLoginSns(ctx);
        }

        // Only Facebook supplies a friend list; for other providers friendList is never called.
        if(mCurrentSns == SupportSns.FACEBOOK) {
			FacebookLogin.INSTANCE.getFriendList(friendList);
		}

	}

	public void getFacebookAllFriends(Context ctx, FacebookAllListCallback friendList) {
        if(mCurrentSns == SupportSns.FACEBOOK) {
			FacebookLogin.INSTANCE.getAllFriendList(friendList);
		}
	}

	public void setCurrentSns(SupportSns supportSns) {
		mCurrentSns = supportSns;
	}

	public void loginConnected() {
		if(mCurrentSns != null) {
			// Clears the active provider's session callback once login is complete, so later
			// session results from that provider no longer reach the old caller.
			mCurrentSns.getSns().removeCallback();
		}
	}

    /**
     * Facebook only: first tries to reuse an existing session, and only if that fails runs a full
     * login before sending the request.
     */
    public void sendRequestProcess(final Activity activity, final SupportSns supportSns, final SendRequestCallback callback){
        if(supportSns == SupportSns.FACEBOOK){
            SnsSessionCallback snsSessionCb = new SnsSessionCallback() {
                @Override
                public void call(boolean success, LoginMessage message) {
                    if (success) {
                        supportSns.getSns().sendRequest(activity, callback);
                    } else {
                        // If this fallback login also fails, the caller's callback is not invoked.
                        SnsSessionCallback sessionCb = new SnsSessionCallback() {
                            @Override
                            public void call(final boolean success, final LoginMessage message) {
                                if (success) {
                                    supportSns.getSns().sendRequest(activity, callback);
                                }
                            }
                        };
                        SnsLoginImpl snsImpl = supportSns.getSns();
                        snsImpl.setSessionCallback(sessionCb);
                        snsImpl.login(activity);
                    }
                }
            };
            SnsLoginImpl currentSns = supportSns.getSns();
            currentSns.setSessionCallback(snsSessionCb);
            currentSns.connectSession(activity);
        }

	}


	// Shows the invite dialog at growing day intervals; stops once the stored time is -1
	public void checkFriendInvite(final Activity activity) {

		// A Handler made without a looper argument binds to the calling thread's looper, so the
		// check runs on that thread after the current message; the calling thread must have a
		// looper.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				long time;
				try {
					time = MelvofenSettings.INSTANCE.getInvideNoti(activity);
					if(time == -1){
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				long currentTime = Calendar.getInstance().getTimeInMillis();
				// A stored 0 means no reference time yet: the first call only records now, so the
				// first dialog appears at least three days later.
				if(time == 0){
					MelvofenSettings.INSTANCE.setInvideNoti(activity, currentTime);
					return;
				}
				
				int count = 0;
				try {
					count = MelvofenSettings.INSTANCE.getInvideNotiCount(activity);						
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Integer division counts whole elapsed days; 3 days and 23 hours is 342,000,000
				// ms, and dividing by 86,400,000 gives 3.
				long diffDay = (currentTime-time) / (1000*60*60*24);

				// The count selects the wait since the last dialog: 3, 4, 5, 10, 15, 30, then 60
				// days. Showing the dialog resets the reference time and advances the count; at
				// count 2, four elapsed days do nothing, while five show it and set count to 3.
				if(count == 0){
					if(diffDay >= 3){
						friendInvite(activity);
						MelvofenSettings.INSTANCE.setInvideNoti(activity, currentTime);
						MelvofenSettings.INSTANCE.setInvideNotiCount(activity, 1);
					}
				}else if(count == 1){
					if(diffDay >= 4){
						friendInvite(activity);
						MelvofenSettings.INSTANCE.setInvideNoti(activity, currentTime);
						MelvofenSettings.INSTANCE.setInvideNotiCount(activity, 2);
					}
				}else if(count == 2){
					if(diffDay >= 5){
						friendInvite(activity);
						MelvofenSettings.INSTANCE.setInvideNoti(activity, currentTime);
						MelvofenSettings.INSTANCE.setInvideNotiCount(activity, 3);
					}
				}else if(count == 3){
					if(diffDay >= 10){
						friendInvite(activity);
						MelvofenSettings.INSTANCE.setInvideNoti(activity, currentTime);
						MelvofenSettings.INSTANCE.setInvideNotiCount(activity, 4);
					}
				}else if(count == 4){
					if(diffDay >= 15){
						friendInvite(activity);
						MelvofenSettings.INSTANCE.setInvideNoti(activity, currentTime);
						MelvofenSettings.INSTANCE.setInvideNotiCount(activity, 5);
					}
				}else if(count == 5){
					if(diffDay >= 30){
						friendInvite(activity);
						MelvofenSettings.INSTANCE.setInvideNoti(activity, currentTime);
						MelvofenSettings.INSTANCE.setInvideNotiCount(activity, 6);
					}
				}else if(count == 6){
					if(diffDay >= 60){
						friendInvite(activity);
						// Storing -1 rather than the current time ends the schedule: later calls
						// return at the -1 check, and count 7 matches no branch either.
						MelvofenSettings.INSTANCE.setInvideNoti(activity, -1L);
						MelvofenSettings.INSTANCE.setInvideNotiCount(activity, 7);
					}
				}
				
			}
		});
	}

	public void friendInvite(final Activity activity) {
		friendNormalInvite(activity);
	}


    /**
     * Shows the dialog right away and, when no invite key is cached, fetches one in parallel.
     */
    private void friendNormalInvite(final Activity activity){
        final FriendInviteDialog inviteDlg = new FriendInviteDialog(activity);

        if(Strings.isNullOrEmpty(MyProfile.INSTANCE.getInviteKey())){
            // The result message is the invite key, kept in MyProfile and saved; an error is
            // passed to errorProcess, and the key is stored only when success and a result arrive.
            EndPointMgr.INSTANCE.getInviteKey(activity, new UserEndPointConnector.ResultDone() {
                @Override
                public void onDone(boolean success, MelvofenVosResultVO result, EndPointMgr.EndPointError err) {
                    if(err != EndPointMgr.EndPointError.NONE) {
                        EndPointMgr.INSTANCE.errorProcess(activity, err);
                    }
                    if(success && result != null){
                        String message = result.getMessage();

                        MyProfile.INSTANCE.setInviteKey(message);
                        MyProfile.INSTANCE.saveInviteKey(activity, message);
                    }
                }
            });
        }

        // One listener serves all three share buttons, chooses the action by view id, and closes
        // the dialog after any press.
        View.OnClickListener shareOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if(id == R.id.btn_facebook_login){
                    Analytics.sendEvent(activity, Analytics.Category.INVITE.title, "Btn Press", "5-4-B1. Facebook invite BTN", 1L);

                    SnsUtils.shareFacebook(activity, new SendRequestCallback() {
                        @Override
                        public void call(boolean success, List<String> invites) {
                            // Only a non-empty list of invited ids is sent to the server as
                            // recommendations; errors go to errorProcess and a success reply is
                            // not acted on.
                            if(success && !invites.isEmpty()){
                                //추천 보내기
                                EndPointMgr.INSTANCE.recommendFriends(activity, invites, new UserEndPointConnector.ResultDone() {
                                    @Override
                                    public void onDone(boolean success, MelvofenVosResultVO result, EndPointMgr.EndPointError err) {

                                        if(err != EndPointMgr.EndPointError.NONE) {
                                            EndPointMgr.INSTANCE.errorProcess(activity, err);
                                        }

                                    }
                                });

                            }
                        }
                    });
                }else if(id == R.id.btn_cacao_login){
                    Analytics.sendEvent(activity, Analytics.Category.INVITE.title, "Btn Press", "5-4-B2. Kakao invite BTN", 1L);

                    // Reads the key at click time, so a key fetched above is used only if that
                    // request finished before the button was pressed.
                    String inviteKey = MyProfile.INSTANCE.getInviteKey();
                    SnsUtils.shareKakao(MyProfile.INSTANCE.getUserName(), inviteKey, activity);
                }else if(id == R.id.btn_google_login){
                    Analytics.sendEvent(activity, Analytics.Category.INVITE.title, "Btn Press", "5-4-B3. Google+ invite BTN", 1L);

                    String inviteKey = MyProfile.INSTANCE.getInviteKey();
                    SnsUtils.shareGooglePlus(MyProfile.INSTANCE.getUserName(), inviteKey, activity);
                }
                inviteDlg.dismiss();
            }
        };

        inviteDlg.setShareFacebook(shareOnClick);
        inviteDlg.setShareGoogle(shareOnClick);
        inviteDlg.setShareKakao(shareOnClick);

        inviteDlg.show();

    }
}
