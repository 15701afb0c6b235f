/*
 * Serves as the shared base for asynchronous endpoint requests. It holds the error kind a request
 * ends with, maps server and token failures onto EndPointMgr.EndPointError values, and builds
 * request headers from the access token, the device time zone and any extra header items.
 */
package cc.melvofen.endpoint;

import android.content.Context;
import android.os.AsyncTask;

import cc.melvofen.TaskLog;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.util.PLog;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Strings;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public abstract class EndPointTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	/**
	 * Starts as NONE; the set*Error helpers overwrite it, and the last one called wins.
	 */
	EndPointMgr.EndPointError mErrMsg = EndPointMgr.EndPointError.NONE;
	/**
	 * Defaults to an empty list so getHeader can loop over it before setHearderItems is called.
	 */
	private List<ServerConnector.SendData> mHearItems = Collections.emptyList();
	Context mContext;

	public EndPointTask(Context context) {
		mContext = context;
	}

	public EndPointMgr.EndPointError getErrorMsg() {
		return mErrMsg;
	}

	public void setErrorMsg(EndPointMgr.EndPointError errMsg) {
		mErrMsg = errMsg;
	}

	protected void setEndPointError(GoogleJsonResponseException e) {
		int code = e.getStatusCode();
		PLog.e(TaskLog.END_POINT, e.getMessage());

		// For example, 401 yields LOGOUT, 403 TOKEN_EXPIRATION and 400 BAD_REQIEST, and any other
		// code, such as 500, yields CONNECT_FAIL.
		if (code == EndPointMgr.ERROR_LOGOUT) {
			setErrorMsg(EndPointMgr.EndPointError.LOGOUT);
		} else if (code == EndPointMgr.ERROR_EXPIRATION) {
			setErrorMsg(EndPointMgr.EndPointError.TOKEN_EXPIRATION);
		} else if (code == EndPointMgr.BAD_REQUEST) {
			setErrorMsg(EndPointMgr.EndPointError.BAD_REQIEST);
		}else {
			setErrorMsg(EndPointMgr.EndPointError.CONNECT_FAIL);
		}
	}

	protected void setAccessTokenError(AccessTokenExcetpion e) {
		e.printStackTrace();

		setErrorMsg(EndPointMgr.EndPointError.TOKEN_EMPTY);
	}

	protected void setConnectError(Exception e) {
		e.printStackTrace();

		setErrorMsg(EndPointMgr.EndPointError.CONNECT_FAIL);
	}

	protected String getAccessToken() throws AccessTokenExcetpion {
		String token = EndPointMgr.INSTANCE.getAccessToken();
		if (Strings.isNullOrEmpty(token)) {
			// Falls back to the stored token when the cached one is null or empty.
			token = EndPointMgr.INSTANCE.loadAccessToken(mContext);
		}
		return token;
	}

	public HttpHeaders getHeader() {
		HttpHeaders header = new HttpHeaders();
		String token = getAccessToken();
		header.set("access_token", token); // CHECKSTYLE IGNORE THIS LINE
		header.set("local_tz", Calendar.getInstance().getTimeZone().getID());

		// Extra items are set after the fixed headers, so an item with the same key replaces
		// access_token or local_tz.
		for (ServerConnector.SendData item : mHearItems) {
			header.set(item.key, item.value);
		}
		return header;
	}

	public void setHearderItems(List<ServerConnector.SendData> headerItem) {
		mHearItems = headerItem;
	}

	/**
	 * Unchecked because it extends IllegalArgumentException, which lets getHeader call
	 * getAccessToken without declaring it.
	 */
	public static class AccessTokenExcetpion extends IllegalArgumentException {
		private static final long serialVersionUID = 2373238036771363653L;
	}
}
