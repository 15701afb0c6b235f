/*
 * Adapts the Naver OAuth SDK to the SnsLoginImpl contract that SnsMgr drives. Both login and
 * connectSession set up one OAuthLogin instance on first use and start the SDK's login activity.
 * On success they keep the access token in mAccessToken, then report to the registered session
 * callback. loadProfile later sends that token through ServerConnector, parses the XML reply into
 * an SnsProfile and fills in a missing nickname from the e-mail. The enum is a singleton, so
 * mCallback, mActivity and mAccessToken are shared by every caller, and setSessionCallback must
 * come before login or connectSession for the result to be delivered.
 */
package cc.melvofen.sns.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cc.melvofen.server.ServerConnector;
import cc.melvofen.sns.SnsProfile;

import com.google.api.client.util.Strings;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public enum NaverLogin implements SnsLoginImpl {
	INSTANCE;

    private static String OAUTH_CLIENT_ID = "YOUR_NAVER_CLIENT_ID";
    private static String OAUTH_CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET";
    private static String OAUTH_CLIENT_NAME = "플러거(Melvofen)";
    private static String OAUTH_CALLBACK_URL = "cc.melvofen.action.NAVER_LOGIN";

    /**
     * Set by setSessionCallback and cleared by removeCallback; both login handlers check it for
     * null before reporting, so a result arriving after removeCallback is silently dropped.
     */
    SnsMgr.SnsSessionCallback mCallback;
	Activity mActivity;
	/**
	 * Holds the token from the latest successful login; loadProfile sends whatever is here, so it
	 * should follow a successful login or connectSession.
	 */
	String mAccessToken;

    private OAuthLogin mOAuthLoginInstance;

	/**
	 * Updates mActivity on every call because the handlers and logout read it, but configures the
	 * SDK only on the first call; later calls with another activity reuse that first
	 * configuration.
	 */
	private void init(Activity activity){
		mActivity = activity;
        if (mOAuthLoginInstance == null) {
            mOAuthLoginInstance = OAuthLogin.getInstance();
            mOAuthLoginInstance.init(activity, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET, OAUTH_CLIENT_NAME, OAUTH_CALLBACK_URL);
        }
	}


	@Override
	public void setSessionCallback(SnsMgr.SnsSessionCallback callback) {
		mCallback = callback;
	}
	@Override
	public void connectSession(Activity activity) {
		init(activity);
        // Behaves like login except that this inline handler reads only the access token before
        // reporting success or failure with LoginMessage.NONE.
        OAuthLogin.getInstance().startOauthLoginActivity(activity, new OAuthLoginHandler() { @Override
        public void run(boolean success) {
            if (success) {
                mAccessToken = mOAuthLoginInstance.getAccessToken(mActivity);
            }
            if (mCallback != null) {
                mCallback.call(success, SnsMgr.LoginMessage.NONE);
            }
        }
        });

 	}

    /**
     * Used by login; it reports every outcome with LoginMessage.NONE, so a caller cannot tell a
     * user cancel from any other failure through this path.
     */
    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
		@Override
		public void run(boolean success) {
			if (success) {
				mAccessToken = mOAuthLoginInstance.getAccessToken(mActivity);
				mOAuthLoginInstance.getRefreshToken(mActivity);
				mOAuthLoginInstance.getExpiresAt(mActivity);
				mOAuthLoginInstance.getTokenType(mActivity);

			} 
            if (mCallback != null) {
                mCallback.call(success, SnsMgr.LoginMessage.NONE);
            }
		};
	};

	@Override
	public void login(Activity activity) {
		init(activity);
		OAuthLogin.getInstance().startOauthLoginActivity(activity, mOAuthLoginHandler);

	}

	@Override
	public void removeCallback() {
		mCallback = null;
	}

	@Override
	public void sendRequest(Activity activity, SnsMgr.SendRequestCallback callback) {

	}

	// ================ profile ==============================
	@Override
	public void loadProfile(final Context context, final SnsMgr.LoadProfileCallback callback) {
		// The caller's callback gets false and no profile when the request fails, the reply is
		// empty, or readParsing rejects the XML; otherwise it gets true and the profile.
		ServerConnector server = new ServerConnector(new ServerConnector.XmlDone() {
			@Override
			public void onDone(boolean success, String data) {
				if (!success || Strings.isNullOrEmpty(data)) {
					callback.call(false, null);
					return;
				}
				SnsProfile profile =  readParsing(data);
				if(profile == null) {
					callback.call(false, null);
				} else {
					// Without a nickname, the local part of the e-mail address is used as the name
					if(Strings.isNullOrEmpty(profile.getNickName())){
						String email = profile.getEmail();
						if(!Strings.isNullOrEmpty(email)){
							// The splitter yields the text before the first '@' first, so an
							// e-mail whose local part is abc sets both name and nickname to abc.
							TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter('@');
							splitter.setString(email);
							Iterator<String> iterator = splitter.iterator();
							if(iterator.hasNext()){
								String nick = iterator.next();
								profile.setName(nick);
								profile.setNickName(nick);
							}
						}
					}
					callback.call(true, profile);
				}
			}
		});
		// The request completes asynchronously and its result reaches the caller only through
		// onDone above.
		server.loadNaverProfile(mAccessToken);
	}


	// Returns null when the response message is not "success" or parsing fails
	private SnsProfile readParsing(String data) {
		// Created before parsing so each matched element can be stored as it is read; fields with
		// no matching element keep whatever SnsProfile sets by default.
		SnsProfile profile = new SnsProfile(SnsMgr.SupportSns.NAVER);
		 XmlPullParserFactory factory;
	        XmlPullParser parser;
	        try {
	            // Remembers the most recent start tag name so the following TEXT event can be
	            // routed to the matching profile field.
	            String tag = "";
	            int parserEvent = 0;
	            factory = XmlPullParserFactory.newInstance();
	            parser = factory.newPullParser();
	            // Encodes the string as UTF-8 and declares the same encoding to the parser, so
	            // non-ASCII text is decoded back unchanged.
	            InputStream input = new ByteArrayInputStream(data.toString().getBytes("UTF-8"));
	            parser.setInput(input, "UTF-8");
	            parserEvent = parser.getEventType();
	            while (parserEvent != XmlPullParser.END_DOCUMENT) {
	                switch (parserEvent) {
	                    case XmlPullParser.START_TAG:
	                        tag = parser.getName();
	                        break;

	                    case XmlPullParser.TEXT:
                        /* The response data is detected */
	                        if (tag.equals("message")) {
	                            String message = parser.getText();
	                            // A message other than success aborts the whole parse, discarding
	                            // any fields that appeared before it in the document.
	                            if (!message.equals("success"))
	                                return null;
	                        } else if (tag.equals("email")) {
	                            String email = parser.getText();
	                            profile.setEmail(email);
	                        } else if (tag.equals("nickname")) {
	                            String nickName = parser.getText();
	                            profile.setName(nickName);
	                            profile.setNickName(nickName);
	                        } else if (tag.equals("enc_id")) {
	                            String id = parser.getText();
	                            profile.setId(id);
	                        } else if (tag.equals("profile_image")) {
	                            String image = parser.getText();
	                            profile.setProfileImageUrl(image);
	                        } else if (tag.equals("age")) {
	                            // age is not stored
	                        } else if (tag.equals("birthday")) {
	                            String birthday = parser.getText();
	                            profile.setBirthday(birthday);
	                        } else if (tag.equals("gender")) {
	                            String gender = parser.getText();
	                            profile.setGender(gender);
	                        }
	                        break;
	 
	                    case XmlPullParser.END_TAG:
	                        break;
	                }
	                
	               // Advances to the next event until END_DOCUMENT; any parser or encoding
	               // exception jumps to the catch below, which also yields null.
	               parserEvent = parser.next();

	            }

	        } catch (Exception e) {
	            e.printStackTrace();
	            return null;
	        }

		return profile;
	}


	@Override
	public void logout() {
		// Uses the SDK instance and activity saved by init, so it depends on login or
		// connectSession having run first; a null response returns early.
		OAuthResponse res = mOAuthLoginInstance.logoutAndDeleteToken(mActivity);
        if (res == null) {
            return;
        }
        "success".equalsIgnoreCase(res.getResultValue());
	}

}
