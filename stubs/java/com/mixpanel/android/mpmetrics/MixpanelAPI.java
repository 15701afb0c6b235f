// Stand-in for the Mixpanel Android SDK MixpanelAPI (not served by any registry): one instance per
// project token; each tracked event (name, a copy of its properties, the identified user) is kept
// in an in-memory list. Nothing is sent anywhere, so flush() has nothing to do.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {
	private static final Map<String, MixpanelAPI> sInstances = new HashMap<String, MixpanelAPI>();

	private final String mToken;
	private final List<JSONObject> mEvents = new ArrayList<JSONObject>();
	private volatile String mDistinctId;

	private MixpanelAPI(String token) {
		mToken = token;
	}

	public static MixpanelAPI getInstance(Context context, String token) {
		synchronized (sInstances) {
			MixpanelAPI instance = sInstances.get(token);
			if (instance == null) {
				instance = new MixpanelAPI(token);
				sInstances.put(token, instance);
			}
			return instance;
		}
	}

	public void track(String eventName, JSONObject properties) {
		try {
			JSONObject event = new JSONObject();
			event.put("event", eventName);
			event.put("properties", properties == null ? new JSONObject() : new JSONObject(properties.toString()));
			event.put("token", mToken);
			// This is null before identify(), so org.json leaves the key out. The Mixpanel SDK
			// instead sends an anonymous id it generates, and puts the id and the token inside the
			// properties.
			event.put("distinct_id", mDistinctId);
			synchronized (mEvents) {
				mEvents.add(event);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void identify(String distinctId) {
		mDistinctId = distinctId;
	}

	public void flush() {
	}
}
