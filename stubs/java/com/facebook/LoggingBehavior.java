// Stand-in for the Facebook Android SDK 3.x LoggingBehavior (not served by any registry): kinds of
// SDK debug logging.
package com.facebook;

public enum LoggingBehavior {
	/**
	 * The SDK enum has more values, such as REQUESTS and CACHE.
	 */
	INCLUDE_ACCESS_TOKENS
}
