/*
 * Wraps the Facebook SDK's active Session as a singleton login provider. It opens, restores and
 * closes that session, and turns session state changes into success or failure calls on one
 * SnsSessionCallback. Every method reads the session through getSession, so all of them share the
 * SDK's single active session instead of keeping their own. Once the session is open, loadProfile
 * builds an SnsProfile from the me request, and the friend and invite methods issue asynchronous
 * Graph requests or show a requests dialog. The hosting activity must forward onStart, onStop,
 * onActivityResult and onSaveInstanceState so login results and saved state reach the session.
 */
package cc.melvofen.sns.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cc.melvofen.TaskLog;
import cc.melvofen.sns.SnsProfile;
import cc.melvofen.sns.item.FacebookFirendInvitaion;
import cc.melvofen.sns.item.FirendInvitaion;
import cc.melvofen.sns.login.SnsMgr.FacebookAllListCallback;
import cc.melvofen.sns.login.SnsMgr.FriendListCallback;
import cc.melvofen.sns.login.SnsMgr.LoadProfileCallback;
import cc.melvofen.sns.login.SnsMgr.LoginMessage;
import cc.melvofen.sns.login.SnsMgr.SendRequestCallback;
import cc.melvofen.sns.login.SnsMgr.SnsSessionCallback;
import cc.melvofen.util.PLog;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.facebook.widget.WebDialog.RequestsDialogBuilder;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum gives one shared instance, so the status listener and mCallback stay the
 * same for every caller.
 */
public enum FacebookLogin implements SnsLoginImpl {
	
	INSTANCE;
	
	/**
	 * Read permissions requested on a full login; the static block below fills this list once.
	 */
	private static final List<String> PERMISSIONS = Lists.newArrayList();
	
	/**
	 * One listener instance is reused for every open request and for onStart/onStop, so
	 * removeCallback in onStop removes the same object that onStart added.
	 */
	private Session.StatusCallback mStatusCallback = new SessionStatusCallback();
	
	/**
	 * Last profile built by loadProfile; each successful me request replaces it.
	 */
	private SnsProfile mProfile;
	
	/**
	 * Receiver of login outcomes. It may be null, and every use checks for null first, so reports
	 * are dropped while it is unset.
	 */
	private SnsSessionCallback mCallback;

	static {
		Collections.addAll(PERMISSIONS, "user_friends", "public_profile", "user_birthday", "email");
	}
	
	@Override
	public void setSessionCallback(SnsSessionCallback cb) {
		mCallback = cb;
	}
	
	@Override
	public void connectSession(Activity activity) {
		PLog.d(TaskLog.SNS_LOGIN.TAG, "facebook connectSession");
		// Turns on the SDK's logging of access tokens in its request logs.
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		Session sessionCurrent = getSession();
		// A missing or closed session is replaced with a fresh one. Any other existing session,
		// even one still opening, is reported as connected straight away in the else branch.
		if( sessionCurrent == null || sessionCurrent.isClosed() ) {
			Session mSession = new Session(activity);
			Session.setActiveSession(mSession);
			// CREATED_TOKEN_LOADED means the new session found a cached token, so it can open
			// without login UI. Only birthday and email are requested here, and the outcome
			// arrives through mStatusCallback.
			if (mSession.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				Session.OpenRequest openRequest = new Session.OpenRequest(activity);
				openRequest.setPermissions(Arrays.asList("user_birthday", "email"));
				openRequest.setCallback(mStatusCallback);
				mSession.openForRead( openRequest );
			} else {
				// CREATED means no cached token was found, so the caller is told it is not
				// connected; any other state is only logged.
				if( mSession.getState().equals(SessionState.CREATED) ) {
					if( mCallback != null ) {
						mCallback.call(false, LoginMessage.NONE);
					}
				}
				PLog.w(TaskLog.SNS_LOGIN.TAG, mSession.getState().toString());
			}		
		} else {
			if( mCallback != null ) {
				mCallback.call(true, LoginMessage.NONE);
			}
		}
	}
	
	@Override
	public void loadProfile(Context context, final LoadProfileCallback cb) {
		PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       페이스북 사용자정보 가져오기");
		final Session session = getSession();
		// A missing session, or one that is not opened, gives false at once, except for OPENING.
		// An opened session sends an asynchronous me request.
		if( session == null ) {
			PLog.e(TaskLog.SNS_LOGIN, ":::::::::::::::       페이스북 사용자정보 색션실패");
			cb.call(false, null);
		} else if( !session.isOpened() ) {
			PLog.e(TaskLog.SNS_LOGIN, ":::::::::::::::       페이스북 사용자정보 색션실패");
			// While the session is OPENING the method returns without reporting, so cb is not
			// called at all.
			if (session.getState() != SessionState.OPENING) {
				cb.call(false, null);
			}
		} else {
			Request.newMeRequest(session, new Request.GraphUserCallback () {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if( user != null ) {
						PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       페이스북 사용자정보 가져오기 성공");
						// The user's name fills both name and nickname. Email and gender are read
						// as raw properties and may be null.
						mProfile = new SnsProfile(SnsMgr.SupportSns.FACEBOOK);
						mProfile.setId(user.getId());
						mProfile.setName(user.getName());
						mProfile.setNickName(user.getName());
						mProfile.setEmail((String)user.getProperty("email"));
						mProfile.setToken(session.getAccessToken());		
						// The code treats the birthday as month/day/year and reorders it to
						// year-month-day. For example, "03/15/1990" splits to [03, 15, 1990] and
						// becomes "1990-03-15". A string without exactly three parts leaves the
						// birthday unset.
						String brityday = user.getBirthday();
						if(!Strings.isNullOrEmpty(brityday)) {
							String slpit[] = brityday.split("/");
							if (slpit.length == 3) {
								StringBuilder builder = new StringBuilder(slpit[2]);
								builder.append("-").append(slpit[0]).append("-").append(slpit[1]);
								mProfile.setBirthday(builder.toString());
							}
						}
						
						mProfile.setGender((String)user.getProperty("gender"));
						// The image URL is built from the user id, not read from the response.
						mProfile.setProfileImageUrl("https://graph.facebook.com/" + user.getId() + "/picture?type=large");
						if( cb != null ) {
							cb.call(true, mProfile);
						}
					} else {
						PLog.e(TaskLog.SNS_LOGIN, ":::::::::::::::       페이스북 사용자정보 가져오기 실패");
						if( cb != null ) {
							cb.call(false, null);
						}
					}		
				}
            }).executeAsync();
		}
	}

	@Override
	public void login(Activity activity) {
		// A missing or closed session is replaced, so the branch below sees either a
		// not-yet-opened session or one that is already open.
		Session sessionCurrent = getSession();
		if ( sessionCurrent == null ) {
			sessionCurrent = new Session(activity);
			Session.setActiveSession(sessionCurrent);
		} else if( sessionCurrent.getState() == SessionState.CLOSED_LOGIN_FAILED || sessionCurrent.isClosed()) {
			sessionCurrent = new Session(activity);
			Session.setActiveSession(sessionCurrent);			
		}
		// A session that is neither opened nor closed is opened for read with the full PERMISSIONS
		// list. The result comes back through mStatusCallback once onActivityResult is forwarded.
		if( !sessionCurrent.isOpened() && !sessionCurrent.isClosed() ) {
			sessionCurrent.openForRead(new Session.OpenRequest(activity).setPermissions(PERMISSIONS).setCallback(mStatusCallback));
		} else {
			// Reached only for an already open session. openActiveSession is allowed to show login
			// UI; if it throws, a fresh session becomes active and failure is reported.
			try {
				Session.openActiveSession(activity, true, PERMISSIONS, mStatusCallback);
			} catch( Exception e) {
				e.printStackTrace();
				sessionCurrent = new Session(activity);
				Session.setActiveSession(sessionCurrent);
				if( mCallback != null ) {
					mCallback.call(false, LoginMessage.NONE);
				}
			}
		}
	}

	@Override
	public void logout() {
		// 세션을 닫음
		Session session = getSession();
		// Closing also clears the cached token, so a later connectSession has no cached token to
		// reopen.
		if( !session.isClosed() ) {
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * The host activity calls this with onStop as a pair, so the shared listener is attached only
	 * between the two calls.
	 */
	public void onStart() {
		getSession().addCallback(mStatusCallback);
	}
	
	public void onStop() {
		getSession().removeCallback(mStatusCallback);
	}

	/**
	 * Forwards login activity results to the active session; the SDK needs them to finish a login
	 * it started.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Session sesstion = getSession();
		if( sesstion != null ) {
			sesstion.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
	/**
	 * Saves the session into the bundle that trySesstionConnect later restores from.
	 */
	public void onSaveInstanceState(Bundle outState) {
		Session session = getSession();
		Session.saveSession(session, outState);
	}
	
	@Override
	public void removeCallback() {
		mCallback = null;
	}
	
	/**
	 * Maps every session change to a boolean. A null session, or a CLOSED or CLOSED_LOGIN_FAILED
	 * state, means failure; any other state, including OPENING, counts as success. The state
	 * argument is not consulted; the session's current state is read instead.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (mCallback != null) {
				if( session == null ) {
					mCallback.call(false, LoginMessage.NONE);
				} else {
					if (session.getState() == SessionState.CLOSED || session.getState() == SessionState.CLOSED_LOGIN_FAILED ) {
						mCallback.call(false, LoginMessage.NONE);
					} else {
						mCallback.call(true, LoginMessage.NONE);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the SDK's process-wide active session, which is null until one is set.
	 */
	public Session getSession() {
		return Session.getActiveSession();
	}
	
	/**
	 * Acts only when no active session exists. It restores a session from savedInstanceState when
	 * possible, otherwise creates a new one, and opens it with no permission list only when a
	 * cached token was found.
	 */
	public void trySesstionConnect(Activity activity, Bundle savedInstanceState) {
		PLog.d(TaskLog.SNS_LOGIN.TAG, "facebook trySesstionConnect");
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		Session sessionCurrent = getSession();
		if( sessionCurrent == null ) {
			Session mSession = null;
			if (savedInstanceState != null) {
				// 저장된 세션 복원
				mSession = Session.restoreSession(activity, null, mStatusCallback, savedInstanceState);
			}
			
			if (mSession == null) {
				mSession = new Session(activity);
			}
			Session.setActiveSession(mSession);
	
			if (mSession.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				mSession.openForRead(new Session.OpenRequest(activity).setCallback(mStatusCallback));
			} else {
				PLog.w(TaskLog.SNS_LOGIN.TAG, mSession.getState().toString());
			}
		}
	}

	public void getFriendList(final FriendListCallback call) {
        Session session = getSession();
        // Unless the session is open, nothing is sent and call is never invoked.
        if (session != null && session.isOpened()) {
        	Request reqeust = Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
                @Override
                public void onCompleted(List<GraphUser> users, Response response) {
                	PLog.d(TaskLog.SNS_LOGIN.TAG, "facebook trySesstionConnect");
                	if (users != null) {
                		List<FirendInvitaion> friendList = Lists.newArrayList();
                		for (GraphUser friend : users) {
                			// A friend without the installed property gets null here, which is
                			// treated as false.
                			Boolean installed = (Boolean)friend.getProperty("installed");
                			if (installed == null) {
                				installed = false;
                			}
                			friendList.add(new FirendInvitaion(friend.getName(), friend.getId(), installed));
						}
                		if (call != null) {
                			call.call(true, friendList);
                		}
                	} else {
                		if (call != null) {
	                		call.call(false, null);
	                		PLog.d(TaskLog.SNS_LOGIN.TAG, "facebook trySesstionConnect fail");
                		}
                	}
                }
            });
        	Bundle params = new Bundle();
        	// installed is requested explicitly so the loop above can read it for each friend.
        	params.putString("fields", "id, name, picture, installed, gender");
        	reqeust.setParameters(params);
        	reqeust.executeAsync();
        }

	}
	
	/**
	 * Success depends on the HTTP status of the underlying connection, not on a Graph error
	 * object.
	 */
	public void getAllFriendList(final FacebookAllListCallback callback) {
		Session session = getSession();
		Request friendsRequest = createRequest(session);
		friendsRequest.setCallback(new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				int code = 0;
				try {
					// If the status code cannot be read, failure is reported and the handler stops
					// here.
					code = response.getConnection().getResponseCode();
				} catch (IOException e) {
					callback.call(false, null);
					e.printStackTrace();
					return;
				}
				if (code == HttpURLConnection.HTTP_OK) {
					List<GraphUser> friends = getResults(response);
					List<FacebookFirendInvitaion> friendList = Lists.newArrayList();
					for (GraphUser user : friends) {
						JSONObject jobj = user.getInnerJSONObject();
						String url;
						try {
							// Entries without picture.data.url are skipped rather than failing the
							// whole list, so the result can be shorter than the response.
							url = jobj.getJSONObject("picture").getJSONObject("data").getString("url");
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						friendList.add(new FacebookFirendInvitaion(user.getName(), user.getId(), url));
					}
					
                	if (callback != null) {
                		callback.call(true, friendList);
                	}
				} else {
					callback.call(false, null);
				}
			}
		});
		friendsRequest.executeAsync();
	}

	/**
	 * Unwraps the data array of a paged Graph result and views each element as a GraphUser.
	 */
	private List<GraphUser> getResults(Response response) {
		GraphMultiResult multiResult = response
				.getGraphObjectAs(GraphMultiResult.class);
		GraphObjectList<GraphObject> data = multiResult.getData();
		return data.castToListOf(GraphUser.class);
	}
	
	/**
	 * Builds the me/invitable_friends request. Because the fields sit in a HashSet, the
	 * comma-joined string holds id, name, picture.width(100) and picture.height(100) in no fixed
	 * order.
	 */
	private Request createRequest(Session session) {
		Request request = Request.newGraphPathRequest(session, "me/invitable_friends", null);
		Set<String> fields = new HashSet<String>();
		String[] requiredFields = new String[] { "id", "name", "picture.width(100)", "picture.height(100)" };
		fields.addAll(Arrays.asList(requiredFields));
		Bundle parameters = request.getParameters();
		parameters.putString("fields", TextUtils.join(",", fields));
		request.setParameters(parameters);
		return request;
	}
	
	@Override
	public void sendRequest(Activity activity, final SendRequestCallback callback) {
		Bundle params = new Bundle();
		params.putString("message", "Learn how to make your Android apps social");
		Session session = Session.getActiveSession();
		SessionState state = session.getState();
		if (state.isOpened()) {
			RequestsDialogBuilder builder = new RequestsDialogBuilder(activity, Session.getActiveSession(), params);
			builder.setOnCompleteListener(new OnCompleteListener() {
		    	@Override
		    	public void onComplete(Bundle values, FacebookException error) {
		            // Cancellation and other errors are told apart only in the log; both report
		            // false.
		            if (error != null) {
		                if (error instanceof FacebookOperationCanceledException) {
		                	PLog.d("login", "Request cancelled");
		                } else {
		                	PLog.d("login", "Network Error");
		                }
		                if (callback != null) {
		                	callback.call(false, null);
		                }
		            } else {
		                // Recipient ids arrive as numbered keys to[0], to[1] and so on. The loop
		                // reads until a key is missing and skips empty values. For to[0]=a,
		                // to[1]=b and no to[2], it collects [a, b] and stops with i at 3.
		                final String requestId = values.getString("request");
		                ArrayList<String> friendsId = new ArrayList<String>();
		                int i = 0;
		                String to = null;
		                do {
		                	to = values.getString("to[" + i + "]");
		                	if (!TextUtils.isEmpty(to)) {
		                		friendsId.add(to);
		                	}
		                	i++;
		                } while (to != null);
		                // A missing request id is logged as cancelled, but the callback below
		                // still reports true with whatever ids were collected.
		                if (requestId != null) {
		                	PLog.d("login", "Request sent" + requestId);
		                } else {
		                	PLog.d("login", "Request cancelled");
		                }
		                if (callback != null) {
		                	callback.call(true, friendsId);
		                }
		            }      
		    	}
			});
			Dialog requestsDialog = builder.build();
			requestsDialog.show();
		}
	}
	
}
