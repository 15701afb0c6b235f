// Stand-in for the Facebook Android SDK 3.x Request (not served by any registry): Graph API calls,
// answered here from the session's account and nothing else. With an open session, "me" gives
// the account's id, name and e-mail (those provided); every other path (friends, invitable
// friends) gives an empty "data" list, since no other account is known. Without an open session
// the answer is HTTP 400 with no data. The callback is called at once on the calling thread.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.List;

public class Request {
	private final Session mSession;
	private final String mGraphPath;
	private Bundle mParameters = new Bundle();
	private Callback mCallback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private Request(Session session, String graphPath, Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mCallback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null) {
					callback.onCompleted(response.getGraphObjectAs(GraphUser.class), response);
				}
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null) {
					GraphMultiResult result = response.getGraphObjectAs(GraphMultiResult.class);
					callback.onCompleted(result == null ? null : result.getData().castToListOf(GraphUser.class), response);
				}
			}
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, callback);
	}

	public final Bundle getParameters() {
		return mParameters;
	}

	public final void setParameters(Bundle parameters) {
		mParameters = parameters != null ? parameters : new Bundle();
	}

	public final void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Returns nothing, where the SDK returns a RequestAsyncTask; parameters set on the request
	 * never reach answer(), while the SDK sends them with the call.
	 */
	public final void executeAsync() {
		Response response = answer();
		if (mCallback != null) {
			mCallback.onCompleted(response);
		}
	}

	private Response answer() {
		String[] account = mSession != null && mSession.isOpened() ? mSession.mAccount : null;
		if (account == null) {
			return new Response(mGraphPath, null, HttpURLConnection.HTTP_BAD_REQUEST);
		}
		JSONObject json = new JSONObject();
		try {
			if ("me".equals(mGraphPath)) {
				json.put("id", account[0]);
				json.putOpt("name", account[1]);
				json.putOpt("email", account[2]);
			} else {
				json.put("data", new JSONArray());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Response(mGraphPath, new GraphObjectImpl(json), HttpURLConnection.HTTP_OK);
	}
}
