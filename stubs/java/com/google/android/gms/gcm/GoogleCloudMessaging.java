// Stand-in for Google Play Services GCM GoogleCloudMessaging (not served by any registry).
// register() hands back the registration id the run provides in the system property gcm.regid and
// otherwise fails as the service would when it is unreachable. getMessageType() reads the
// "message_type" extra of a received message; a plain message has none.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging sInstance;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		return sInstance;
	}

	/** Blocking call in the real SDK (run it off the UI thread). */
	public String register(String... senderIds) throws IOException {
		// The senderIds are ignored and any thread may call this; the SDK throws
		// IllegalArgumentException when there are no sender ids and IOException on the main
		// thread.
		String regId = System.getProperty("gcm.regid");
		if (regId == null || regId.isEmpty()) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		return regId;
	}

	public String getMessageType(Intent intent) {
		// The intent's action is not checked; the SDK returns null for an intent that is not a GCM
		// receive.
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
