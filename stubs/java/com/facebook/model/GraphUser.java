// Stand-in for the Facebook Android SDK 3.x GraphUser (not served by any registry): a Graph API
// user object.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();

	/** MM/DD/YYYY, or null when not known. */
	String getBirthday();
}
