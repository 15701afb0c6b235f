// Stand-in for the Facebook Android SDK 3.x FacebookOperationCanceledException (not served by any
// registry): the error of a login or dialog the user left without finishing.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
