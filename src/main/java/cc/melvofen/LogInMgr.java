/*
 * Holds the app's login state in one enum instance and runs the login flow in stages. checkServer
 * sends device info, app version and any stored access token, then keeps the returned init info
 * and server location. login or trySnsLogin first signs in with the social network. LoadProfile
 * then sends that profile to the app server and, on success, stores the access token, own profile,
 * device list and login info before reporting through LoginDone. The flags isLogined, isLoging,
 * mStartMulti and mServerConnectFailed are written from these asynchronous callbacks and read by
 * callers. startAcitivity uses them to open either the target screen or the login screen.
 */
package cc.melvofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.multidevice.MultiDeviceActivity;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.MyProfileItem;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.profile.ProfileItem;
import cc.melvofen.push.PushMgr;
import cc.melvofen.server.PhotoType;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.server.gson.GSonHelper;
import cc.melvofen.server.gson.GSonInitRequest;
import cc.melvofen.server.gson.GSonLoginRequest;
import cc.melvofen.server.gson.GSonProfileRequest;
import cc.melvofen.sns.FriendActivity;
import cc.melvofen.sns.NewsfeedActivity;
import cc.melvofen.sns.SnsProfile;
import cc.melvofen.sns.login.LoginInfo;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.spot.SpotWizardActivity;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public enum LogInMgr {
	INSTANCE;
	
	
	/**
	 * Intent extra key that carries the LoginAction to the login screen.
	 */
	public final static  String LOGIN_ACTION = "start_activity";
	public final static String LOGIN_TAG = "login";
	/**
	 * Request code used when startAcitivity has to open the login screen instead of the target.
	 */
	public final static int LOGIN = 743745;
	
	/**
	 * Set by checkServer only when the reply has result code 200 or 401 and carries info; null
	 * after init.
	 */
	private InitCheckInfo mCheckInfo;
	/**
	 * Set by initDeviceInfo when this device turns out to be a sub device; cleared by init, login
	 * and startMultiDevice.
	 */
	private boolean mStartMulti = false;
	
	/**
	 * Resets every login flag and the check info, but leaves mServerConnectFailed as the last
	 * checkServer set it.
	 */
	public void init() {
		mCheckInfo = null;
		isLogined = false;
		isLoging = false;
		mStartMulti = false;
	}
	/**
	 * Becomes true only at the end of prepareAppStart, after the server access token is stored.
	 */
	private boolean isLogined = false;
	public boolean isLogined() {
		return isLogined;
	}
	/**
	 * True from the start of login or trySnsLogin until the SNS step fails, the profile load
	 * fails, or the app server replies.
	 */
	private boolean isLoging = false;
	public boolean isLoging() {
		return isLoging;
	}

	
	/**
	 * Cleared at the start of each checkServer and set when the reply is missing, has a code other
	 * than 200 or 401, or fails to parse.
	 */
	private boolean mServerConnectFailed = false;
	
	/**
	 * The callback gets the connector's transport success flag, not the parsed result. A reply
	 * with code 500 still calls call(true), so callers must read isServerConnectFailed to see it.
	 */
	public void checkServer(final Context context , final CheckServerCallback callback) {
		mServerConnectFailed = false;
		final String token = EndPointMgr.INSTANCE.loadAccessToken(context);
		
		ServerConnector connector = new ServerConnector(new ServerConnector.Done() {
			
			@Override
			public void onDone(boolean success, JSONObject json) {
				try {
					if(success && json != null) {
						// getInt throws JSONException when result_code is absent, which the catch
						// below counts as a failed connection.
						int resultCode = json.getInt("result_code");
						
						if(resultCode == 200) {
							GSonInitRequest request = GSonHelper.toInitRequestJson(json);
							GSonInitRequest.GSonInitInfo info = request.getinfo();
							
							if(info != null) {
								mCheckInfo = new InitCheckInfo(info);
								LocationControl.getInstance().setServerLocation(mCheckInfo.latlng);
							}
							PLog.d(TaskLog.SNS_LOGIN, json.toString());
							
						}else if(resultCode ==  401 ) {
							
							// On 401 the stored login info is cleared only if a token was sent,
							// and the init info in the body is still taken.
							if(!Strings.isNullOrEmpty(token)) {
								EndPointMgr.INSTANCE.clearLogininfo(context);
							}
							
							GSonInitRequest request = GSonHelper.toInitRequestJson(json);
							GSonInitRequest.GSonInitInfo info = request.getinfo();
							if(info != null) {
								mCheckInfo = new InitCheckInfo(info);
								LocationControl.getInstance().setServerLocation(mCheckInfo.latlng);
							}
						}else {
							PLog.e(TaskLog.SNS_LOGIN, json.toString() );
							mServerConnectFailed = true;
						}
					}else {
						mServerConnectFailed = true;
					}
				} catch (JSONException e) {
					mServerConnectFailed = true;
					e.printStackTrace();
				}
				
				// Reached on every path, including after a JSONException.
				if(callback != null) {
					callback.call(success);
				}
			}
		});
		
		connector.checkServer(new MyDeviceInfo(context), PUtil.getVersionName(context) , token);
	}
	
	/**
	 * Immutable snapshot of one init reply; LocationControl gets its latlng as the server
	 * location.
	 */
	public  class InitCheckInfo {
		public final LatLng latlng;
		public final boolean forceUpdate;
		public final String city;
		public final String latestAppVersion;
		public final String contryCode;
		public final String driect_last_updated;
		public InitCheckInfo(GSonInitRequest.GSonInitInfo info) {
			this.latlng = new LatLng(info.getLatitude(), info.getLongitude());
			this.forceUpdate = info.getLatestAppForceUpdate();
			this.city = info.getCity();
			this.latestAppVersion = info.getLatestAppVersion();
			this.contryCode = info.getContryCode();
			this.driect_last_updated = info.getDirectSpotUpdate();
			PLog.d(TaskLog.TEST2, "::: lastupdate driect_last_updated : " + driect_last_updated);
		}
		
	}
	
	public interface CheckServerCallback {
		public void call(boolean success);
	}
	
	
	
	/**
	 * Resets all three login flags, then runs the interactive SNS login. On success LoadProfile
	 * continues the flow; on failure done gets false and isLoging is cleared. done may be null.
	 */
	public void login(Activity activity ,final SnsMgr.SupportSns sns , final LoginDone done) {
		
		
		PLog.d(TaskLog.SNS_LOGIN, ":::::::::::::::       " + sns.name + "로그인");
		
		isLogined = false;
		isLoging = true;
		mStartMulti = false;
		
		final Activity  activity_ = activity;
		SnsMgr.INSTANCE.logIn(activity, sns, new SnsMgr.LoginCallback() {
			
			@Override
			public void call(boolean success, final SnsMgr.LoginMessage msg) {
				if(success) {
					PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       " + sns.name + "로그인 성공");
					SnsMgr.INSTANCE.loadProfile(activity_, new LoadProfile(activity_, done));
				}else {
					PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       " + sns.name + "로그인 실패");
					if(done != null) {
						done.call(false);
					}
					isLoging = false;
				}
			}
		});
	}
	

	
	/**
	 * Same follow-up as login, but it reconnects an existing session for sns, which is first made
	 * the current SNS. It does not reset mStartMulti.
	 */
	public void trySnsLogin(Activity activity , SnsMgr.SupportSns sns , final LoginDone done) {
		
		isLogined = false;
		isLoging = true;

		final Activity activity_ = activity;
		SnsMgr.INSTANCE.setCurrentSns(sns);
		SnsMgr.INSTANCE.connectSesstion(activity, sns, new SnsMgr.SessionConnectCallback() {
			
			@Override
			public void call(boolean success) {
				if(success) {
					SnsMgr.INSTANCE.loadProfile(activity_, new LoadProfile(activity_,done));
				}else {
					if(done != null) {
						done.call(success);
					}
					isLoging = false;
				}
			}
		});
	}
	
	public InitCheckInfo getCheckInfo() {
		return mCheckInfo;
	}

	public LatLng getLocationPoint() {
		// Null until a checkServer reply has supplied info.
		return (mCheckInfo == null)? null : mCheckInfo.latlng;
	}
	
	/**
	 * Second stage of login, after the SNS profile is loaded. It logs in to the app server and
	 * ends with exactly one call on mDone on each path it reaches.
	 */
	public class LoadProfile implements SnsMgr.LoadProfileCallback  {

		final Context mContect;
		final LoginDone mDone;
		
		public LoadProfile(Context c , LoginDone done) {
			this.mContect = c;
			this.mDone = done;
		}
		
		@Override
		public void call(boolean success, final SnsProfile profile) {
			if(success) {
				PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       사용자 정보가져오기 성공");
				String currentVersion = PUtil.getVersionName(mContect);
				
				ServerConnector connector = new ServerConnector(new ServerConnector.Done() {
					
					@Override
					public void onDone(boolean success, JSONObject json) {
						// Cleared before the branches so any mDone callback already sees the login
						// as finished.
						isLoging = false;
						// Missing reply with failure gives a toast and false. A parsed reply is
						// handled by its code. Any mixed case, such as a reply with success false,
						// gives false without a toast.
						if( json == null && !success){
							PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       Melvofen 서버에서 로그인 실패 !!!!!!!!!");
							Toast.makeText(mContect, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
							
							if(mDone != null) {
								mDone.call(false);
							}
						}else if( json != null && success){
							
							try {
								int resultCode = json.getInt("result_code");
								
								// A 404 fails silently; any code other than 200 or 404 also shows
								// the connect-fail toast.
								if(resultCode == 404) {
									PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       Melvofen 서버 404에러 발생");
									if(mDone != null) {
										mDone.call(false);
									}
								}else if(resultCode == 200){
									PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       Melvofen 서버에서 로그인 성공 ^^*");
									// The SNS choice is persisted only once the app server has
									// accepted the login.
									SnsMgr.INSTANCE.savePreferencesSns(mContect);
									GSonLoginRequest request = GSonHelper.toLoginRequestJson(json);
									GSonLoginRequest.GSonSnsLoginInfo info = request.getinfo();
									
									prepareAppStart(info);
									
								}else {
									PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       Melvofen 서버에서 알 수 없는 에러발생");
									Toast.makeText(mContect, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
									if(mDone != null) {
										mDone.call(false);
									}
								}
							} catch (JSONException e) {
								if(mDone != null) {
									mDone.call(false);
								}
								e.printStackTrace();
							}
							
						}else { 
							PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       Melvofen 서버에서 로그인 실패 !!!!!!!!!");
							if(mDone != null) {
								mDone.call(false);
							}
						}
					}
						
					// Needs the info, its profile and a last successful SNS, then a non-empty
					// access token. The order is: save the token, set the profile, sync devices,
					// set the login info, start the first-login image upload, then set isLogined
					// and report true.
					private void prepareAppStart(GSonLoginRequest.GSonSnsLoginInfo info) {
						final SnsMgr.SupportSns sns = SnsMgr.INSTANCE.getLatestSuccessLoginSns(mContect);
						
						if(info == null || info.getProfile() == null || sns == null) {
							if(mDone != null) {
								mDone.call(false);
							}
							return ;
						}else 	if(!Strings.isNullOrEmpty(info.getAccessToken())) {
							
							EndPointMgr.INSTANCE.saveAccessToken(mContect, info.getAccessToken());
							PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       개인정보 초기화");
							MyProfileItem myProfile = new MyProfileItem(info.getProfile());
							
							MyProfile.INSTANCE.setMyProfile(myProfile);
							initDeviceInfo(info);
							MyProfile.INSTANCE.setLoginInfo(new LoginInfo(info , sns));
							
							if(info.isFirstLogin()) {
								PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       첫번째 로그인");
								// profile is the SNS profile from the enclosing call. The upload
								// runs in the background and mDone(true) does not wait for it.
								uploadProfileImage(profile.getProfileImageUrl(),info);
							}
							
							isLogined = true;
							
							if(mDone != null) {
								mDone.call(true);
							}
						}else {
							PLog.e(TaskLog.SNS_LOGIN, ":::::::::::::::       Melvofen 서버에서 AccessToken가져오기 실패");
							if(mDone != null) {
								mDone.call(false);
							}
						}
					}
					
					// Builds the account's device list and saves the server device_id of the entry
					// whose imei equals this device's uuid. deviceId is read before the loop, so
					// it holds the id stored by an earlier login.
					private void initDeviceInfo(GSonLoginRequest.GSonSnsLoginInfo info) {
						if(info.getDeviceInfo() != null) {
							
							MyDeviceInfo myInfo = new MyDeviceInfo(mContect);
							List<DeviceItem> deviceInfo = Lists.newArrayList();
							
							String deviceId = MyProfile.INSTANCE.getDeviceId(mContect);
							
							for(GSonProfileRequest.GSonProfileDeviceInfo device : info.getDeviceInfo()) {
								deviceInfo.add(new DeviceItem(device));
								
								if(myInfo.uuid.equals(device.imei)) {
									MyProfile.INSTANCE.saveDeviceId(mContect, device.device_id);
									PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       내 디바이스 아이디 저장 : " + device.device_id);
								}
							}
							
							MyProfile.INSTANCE.updateDeviceInfo(deviceInfo);
							
							// Example: the first login on a phone of a multi-device account has an
							// empty stored id, so if that phone is a sub device mStartMulti
							// becomes true. Later logins return here.
							if(!Strings.isNullOrEmpty(deviceId) || !MyProfile.INSTANCE.isMultiDevice()) {
								return; 
							}
							
							
							DeviceItem device = MyProfile.INSTANCE.getCurrentDevice(myInfo);
							if(device != null && device.isSubDevice()) {
								mStartMulti = true;
							}
						}
					}

					// Skipped without any callback unless the download URL, user id and upload URL
					// are all present.
					private void uploadProfileImage(String downloadUrl , final GSonLoginRequest.GSonSnsLoginInfo info) {
						
						if(downloadUrl != null && !Strings.isNullOrEmpty(info.getUserId()) && !Strings.isNullOrEmpty(info.getUploadUrl())) {
							
							PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       프로필 사진 다운로드");
							
							RequestQueue requestQueue = Volley.newRequestQueue(mContect);
							
							ImageRequest thumb = new ImageRequest(downloadUrl, new Response.Listener<Bitmap>() {
								@Override
								public void onResponse(Bitmap response) {
									
									
									// Large images are scaled through BitmapUtils.resize with 1280
									// and true; the reassigned bitmap is what gets uploaded.
									if(BitmapUtils.isLargeSizeImage(response.getWidth() , response.getHeight())) {
										response = BitmapUtils.resize(response , 1280, true);
										PLog.d(TaskLog.SNS_LOGIN, "::: RESIZE Width : " + response.getWidth() + " Height : " + response.getHeight());
									}
									
									PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       프로필 사진 서버로 업로드");
									
									ServerConnector connector = new ServerConnector(new ServerConnector.Done() {
										
										@Override
										public void onDone(boolean success, JSONObject json) {
											if(json != null && success) {
												// After a successful upload, the own profile is
												// reloaded so listeners get the new image.
												MyProfile.INSTANCE.load(mContect, new MyProfile.ProfileListener() {
													
													@Override
													public void loadDone(boolean success, ProfileItem profile) {
														if(success) {
															MyProfile.INSTANCE.notifyUpdateImage(profile);
														}
													}
												});
											}
										}
									});
									
									connector.imageUpload(PhotoType.USER_IMAGE, response, info.getUserId(), info.getUserId(), info.getUploadUrl());
								}
							}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									PLog.e(TaskLog.SNS_LOGIN, ":::::::::::::::       프로필 사진 서버로 업로드 실패");
									error.printStackTrace();
								}
							});
							requestQueue.add(thumb);	
						}
						
					}
				});
				
				
				
				PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       Melvofen 서버로 로그인 시도");
				// The locally stored battery percent is sent along with the login.
				int  percent = MyProfile.INSTANCE.getLocalBatteryPercent();
				
				PLog.d(TaskLog.BATTERY.TAG , "LOGIN PERCENT : " + percent);
				// Sends the SNS profile, device info, battery percent, push registration id, app
				// version and display language; the reply arrives in onDone above.
				connector.login(profile, new MyDeviceInfo(mContect), percent, PushMgr.INSTANCE.getRegId(), currentVersion , PUtil.getDisplayLanguage(mContect));
				
			}else {
				PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       SNS 사용자 정보 가져오기 실패 !!!!!!!");
				isLoging = false;
				if(mDone != null) {
					mDone.call(false);
				}
			}
		}

	}
	public interface LoginDone {
		public void call(boolean success);
	}
	
	
	
	/**
	 * When logged in or a login is in progress, action's activity opens with the caller's request
	 * code. Otherwise the login screen opens with the action as an extra and LOGIN as the request
	 * code.
	 */
	public void startAcitivity(Activity activity , LoginAction action , int requsetCode) {

		if(LogInMgr.INSTANCE.isLogined() || LogInMgr.INSTANCE.isLoging()) {
			activity.startActivityForResult(new Intent(activity , action.activity) , requsetCode);
		}else {
			Intent intent = new Intent(activity , MelvofenLoginActivity.class);
			intent.putExtra(LOGIN_ACTION, action);
			activity.startActivityForResult(intent, LOGIN);
		}
	}
	/**
	 * Each action holds the activity class startAcitivity opens directly; as an enum it can travel
	 * as a Serializable intent extra.
	 */
	public enum LoginAction {
		ADD_SPOT(SpotWizardActivity.class),
		MY_PROFILE(ProfileActivity.class),
		USER_PROFILE(ProfileActivity.class),
		FRIEND(FriendActivity.class),
		NEWSFEED(NewsfeedActivity.class),
		INQURIE(null),
		MULTI_DEVICE(MultiDeviceActivity.class),
		SPOT_RATE(null),
		BATTERY_UTIL(null),
		SPOT_COMMENT(null),
		SPOT_ADD_PHOTO(null),
		SPOT_REPORT(null),
		SPOT_EDIT(null),
		USER_REPORT(null),
		USER_RELEASE(null),
		USER_ADD(null),
		PLUGIN(null)
		;
		final Class<?> activity;
		LoginAction(Class<?> c) {
			activity = c;
		}
	}
	/**
	 * new Handler() binds to the calling thread's Looper and starts MultiDeviceActivity 100 ms
	 * later. The flag is cleared at once, not when the activity opens.
	 */
	protected void startMultiDevice(final Context context) {
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(context , MultiDeviceActivity.class);
				context.startActivity(intent);
			}
		}, 100);
		
		mStartMulti = false;
	}
	
	public boolean isStartMulti() {
		return mStartMulti;
	}
	
	/**
	 * Describes only the most recent checkServer call.
	 */
	public boolean isServerConnectFailed() {
		return mServerConnectFailed;
	}

}
