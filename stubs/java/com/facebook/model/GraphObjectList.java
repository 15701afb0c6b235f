// Stand-in for the Facebook Android SDK 3.x GraphObjectList (not served by any registry): a list of
// Graph API objects that can be seen as a list of a more specific GraphObject type.
package com.facebook.model;

import java.util.List;

public interface GraphObjectList<T> extends List<T> {
	<U extends GraphObject> GraphObjectList<U> castToListOf(Class<U> graphObjectClass);
}
