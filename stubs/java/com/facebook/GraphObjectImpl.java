// Part of the Facebook Android SDK 3.x stand-in (not served by any registry): the one JSON-backed
// implementation of the com.facebook.model interfaces that Responses carry.
package com.facebook;

import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

final class GraphObjectImpl implements GraphUser, GraphMultiResult {
	private final JSONObject mJson;

	GraphObjectImpl(JSONObject json) {
		mJson = json;
	}

	@Override
	public Object getProperty(String propertyName) {
		Object value = mJson.opt(propertyName);
		return value == JSONObject.NULL ? null : value;
	}

	@Override
	public JSONObject getInnerJSONObject() {
		return mJson;
	}

	@Override
	public String getId() {
		return (String) getProperty("id");
	}

	@Override
	public String getName() {
		return (String) getProperty("name");
	}

	@Override
	public String getBirthday() {
		return (String) getProperty("birthday");
	}

	@Override
	public GraphObjectList<GraphObject> getData() {
		ListImpl<GraphObject> list = new ListImpl<GraphObject>();
		JSONArray data = mJson.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item != null) {
				list.add(new GraphObjectImpl(item));
			}
		}
		return list;
	}

	static final class ListImpl<T> extends ArrayList<T> implements GraphObjectList<T> {
		@Override
		public <U extends GraphObject> GraphObjectList<U> castToListOf(Class<U> graphObjectClass) {
			ListImpl<U> list = new ListImpl<U>();
			for (T item : this) {
				// This copies with a plain Java cast, so a class GraphObjectImpl does not
				// implement throws ClassCastException; the SDK instead wraps each item as the
				// requested interface.
				list.add(graphObjectClass.cast(item));
			}
			return list;
		}
	}
}
