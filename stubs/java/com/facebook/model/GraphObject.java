// Stand-in for the Facebook Android SDK 3.x GraphObject (not served by any registry): a Graph API
// object, read by property name or as its JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	Object getProperty(String propertyName);

	JSONObject getInnerJSONObject();
}
