// Stand-in for the Facebook Android SDK 3.x Response (not served by any registry): the answer of a
// Request, made by Request.executeAsync. getConnection() gives a connection object that only
// reports the answer's HTTP status code (it never connects).
package com.facebook;

import com.facebook.model.GraphObject;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Lacks the SDK's getError; a failed answer shows only as a null graph object and status 400.
 */
public class Response {
	private final GraphObject mGraphObject;
	private final HttpURLConnection mConnection;

	Response(String graphPath, GraphObject graphObject, final int httpStatus) {
		mGraphObject = graphObject;
		URL url;
		try {
			url = new URL("https://graph.facebook.com/" + graphPath);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
		mConnection = new HttpURLConnection(url) {
			@Override
			public int getResponseCode() {
				return httpStatus;
			}

			@Override
			public void connect() {
			}

			@Override
			public void disconnect() {
			}

			@Override
			public boolean usingProxy() {
				return false;
			}
		};
	}

	public final HttpURLConnection getConnection() {
		return mConnection;
	}

	public final <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
		return graphObjectClass.isInstance(mGraphObject) ? graphObjectClass.cast(mGraphObject) : null;
	}
}
