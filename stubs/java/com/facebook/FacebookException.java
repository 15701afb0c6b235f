// Stand-in for the Facebook Android SDK 3.x FacebookException (not served by any registry).
package com.facebook;

public class FacebookException extends RuntimeException {
	/**
	 * Only this constructor exists here; the SDK class also has forms taking a cause.
	 */
	public FacebookException(String message) {
		super(message);
	}
}
