// Stand-in for the Facebook Android SDK 3.x SessionState (not served by any registry): the life
// cycle of a Session.
package com.facebook;

public enum SessionState {
	CREATED,
	CREATED_TOKEN_LOADED,
	OPENING,
	OPENED,
	CLOSED_LOGIN_FAILED,
	CLOSED;

	public boolean isOpened() {
		// Only OPENED counts as open here; the SDK also counts OPENED_TOKEN_UPDATED, a state this
		// stub lacks.
		return this == OPENED;
	}
}
