// Stand-in for the Facebook Android SDK 3.x GraphMultiResult (not served by any registry): a Graph
// API answer holding a "data" list.
package com.facebook.model;

public interface GraphMultiResult extends GraphObject {
	GraphObjectList<GraphObject> getData();
}
