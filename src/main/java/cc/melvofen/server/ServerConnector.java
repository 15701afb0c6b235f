/*
 * Each public call builds one request for the app server or the Naver profile API and starts a
 * connector task with this instance's Handler; the task's result comes back as a Message on the
 * main looper. handleMessage turns the message into a callback. An XML reply goes straight to
 * XmlDone, while a JSON reply is parsed and passed to Done, with success true only when it parses.
 * Anything else reports failure. The melvofen.server system property can override the base URL,
 * and sCookies is one cookie string shared by every instance.
 */
package cc.melvofen.server;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.sns.SnsProfile;
import cc.melvofen.util.PLog;

import com.google.api.client.util.Strings;
import com.google.api.client.util.Lists;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Client of the app's own HTTPS/JSON server (init, login, logout, deactivate, upload URLs and
 * uploads) over the connector tasks. Replies come back on the main thread through Done or XmlDone.
 */
public class ServerConnector {
	private static final String TAG = "ServerConnector";


	/**
	 * Message.what values the tasks post back to mHandler; any what other than JSON or XML, ERROR
	 * included, reaches the callback as a failure.
	 */
	public static final int SERVER_CONNECT_JSON = 0;
	public static final int SERVER_CONNECT_XML = 4;
	public static final int SERVER_CONNECT_ERROR = -1;

	/** System property that points the app at another server, e.g. https://127.0.0.1:8443 */
	public static final String SERVER_PROPERTY = "melvofen.server";
	private static final String SERVER_URL = "https://api-host.example";
	private static final String NAVER_PROFILE_URL = "https://openapi.naver.com/v1/nid/getUserProfile.xml";

	/**
	 * Static, so every connector shares the same cookie string until clearCookies sets it back to
	 * null.
	 */
	private static String sCookies;

	/**
	 * A key/value pair used both for query parameters and for request headers.
	 */
	public static class SendData {
		public final String key;
		public final String value;

		public SendData(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	public interface Done {
		void onDone(boolean success, JSONObject json);
	}

	public interface XmlDone {
		void onDone(boolean success, String data);
	}

	/**
	 * Only one of mDone and mXmlDone is set, by whichever constructor ran; handleMessage checks
	 * both for null.
	 */
	private Done mDone;
	private XmlDone mXmlDone;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a String here; it is handed over unparsed, with success true.
			if (msg.what == SERVER_CONNECT_XML) {
				if (mXmlDone != null) {
					mXmlDone.onDone(true, (String) msg.obj);
				}
				return;
			}

			JSONObject json = null;
			// Only a JSON code is parsed; an ERROR code or a body that is not JSON leaves json
			// null, which becomes onDone(false, null).
			if (msg.what == SERVER_CONNECT_JSON) {
				try {
					json = new JSONObject((String) msg.obj);
				} catch (JSONException e) {
					// The error is logged and swallowed, so, for example, an HTML error page as
					// the body ends as a plain failure.
					PLog.e(TAG, "not json : " + msg.obj);
				}
			}

			if (mDone != null) {
				mDone.onDone(json != null, json);
			} else if (mXmlDone != null) {
				mXmlDone.onDone(false, null);
			}
		}
	};

	public ServerConnector(Done done) {
		this.mDone = done;
	}

	public ServerConnector(XmlDone done) {
		this.mXmlDone = done;
	}

	public static String getCookies() {
		return sCookies;
	}

	public static void setCookies(String cookies) {
		sCookies = cookies;
	}

	public static void clearCookies() {
		sCookies = null;
	}

	/**
	 * Reads to the end of the stream in 4096-byte chunks, closes the stream, and decodes the whole
	 * buffer as UTF-8 once at the end, so a multi-byte character split across two chunks is still
	 * decoded whole.
	 */
	public static String convertStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static String getServerUrl() {
		// A set property replaces the whole base, and paths such as "/init" are appended to it as
		// given, so a value ending in a slash would produce a double slash.
		String server = System.getProperty(SERVER_PROPERTY);
		return Strings.isNullOrEmpty(server) ? SERVER_URL : server;
	}

	/**
	 * GET /init with the device facts as query parameters; access_token is sent as a header only
	 * when the caller passes a non-empty one.
	 */
	public void checkServer(MyDeviceInfo info, String appVersion, String accessToken) {
		List<SendData> params = Lists.newArrayList();
		params.add(new SendData("os_type", SnsProfile.OS_TYPE));
		params.add(new SendData("app_version", appVersion));
		params.add(new SendData("imei", info.uuid));
		params.add(new SendData("model_name", info.model));
		params.add(new SendData("os_version", String.valueOf(info.osVersion)));

		List<SendData> headers = Lists.newArrayList();
		if (!Strings.isNullOrEmpty(accessToken)) {
			headers.add(new SendData("access_token", accessToken));
		}

		GetConnectTask task = new GetConnectTask(mHandler, getServerUrl() + "/init");
		task.setParamItems(params);
		task.setHearderItems(headers);
		task.start();
	}

	public void login(SnsProfile profile, MyDeviceInfo info, int batteryPercent, String pushRegId,
			String appVersion, String displayLanguage) {
		try {
			JSONObject device = new JSONObject();
			device.put("imei", info.uuid);
			device.put("model_name", info.model);
			device.put("product_name", info.device);
			device.put("device_vendor", info.deviceVender);
			device.put("telecom_vendor", info.operatorName);
			device.put("os_type", SnsProfile.OS_TYPE);
			device.put("os_version", String.valueOf(info.osVersion));
			device.put("phone_number", info.phoneNumber);
			device.put("app_version", appVersion);
			device.put("language", displayLanguage);
			device.put("battery", batteryPercent);

			JSONObject body = new JSONObject();
			// JSONObject.put with a null value removes the key, so null profile or device fields
			// are left out of the body rather than sent as null.
			body.put("sns_type", profile.getSns().name);
			body.put("sns_id", profile.getId());
			body.put("sns_token", profile.getToken());
			body.put("user_name", profile.getUserName());
			body.put("nick_name", profile.getNickName());
			body.put("user_email", profile.getEmail());
			body.put("gender", profile.getGender());
			body.put("birthday", profile.getBirthday());
			body.put("profile_photo", profile.getProfileImageUrl());
			body.put("push_id", pushRegId);
			body.put("device", device);

			PostConnectorTask task = new PostConnectorTask(mHandler, getServerUrl() + "/login");
			task.setSendItems(body.toString());
			task.start();
		} catch (JSONException e) {
			// A build error is reported through the same handler with what ERROR, so Done still
			// gets onDone(false, null) on the main thread.
			mHandler.sendMessage(mHandler.obtainMessage(SERVER_CONNECT_ERROR, "Exception"));
		}
	}

	public void logout(String uuid) {
		List<SendData> params = Lists.newArrayList();
		params.add(new SendData("imei", uuid));

		DeleteConnectorTask task = new DeleteConnectorTask(mHandler, getServerUrl() + "/logout");
		task.setParamItems(params);
		task.start();
	}

	public void deactivate() {
		new PutConnectorTask(mHandler, getServerUrl() + "/user/deactivate").start();
	}

	/**
	 * Both upload-URL requests are plain GETs whose reply GSonHelper.toUploadRequestJson reads.
	 */
	public void getUploadUrl() {
		new GetConnectTask(mHandler, getServerUrl() + "/upload/user").start();
	}

	public void getUploadDeviceUrl() {
		new GetConnectTask(mHandler, getServerUrl() + "/upload/device").start();
	}

	/**
	 * parentId and userId go to setSendItems in that order, which is the reverse of their order in
	 * this method's parameters.
	 */
	public void imageUpload(PhotoType type, Bitmap bm, String userId, String parentId, String uploadUrl) {
		ImageUploadTask task = new ImageUploadTask(mHandler, type, uploadUrl);
		task.setSendItems(bm, parentId, userId);
		task.start();
	}

	public void imageDeviceUpload(PhotoType type, Bitmap bm, String userId, String deviceId, String uploadUrl) {
		ImageUploadTask task = new ImageUploadTask(mHandler, type, uploadUrl);
		task.setDeviceItems(bm, deviceId, userId);
		task.start();
	}

	public void loadNaverProfile(String accessToken) {
		String server = System.getProperty(SERVER_PROPERTY);
		// With the override set, the Naver path is appended to the same server, so one property
		// redirects both APIs.
		String url = Strings.isNullOrEmpty(server) ? NAVER_PROFILE_URL : server + "/v1/nid/getUserProfile.xml";

		List<SendData> headers = Lists.newArrayList();
		headers.add(new SendData("Authorization", "Bearer " + accessToken));

		GetConnectTask task = new GetConnectTask(mHandler, url);
		// Asks the task for an XML reply, the code that handleMessage routes to XmlDone without
		// parsing.
		task.setRequestType(SERVER_CONNECT_XML);
		task.setHearderItems(headers);
		task.start();
	}
}
