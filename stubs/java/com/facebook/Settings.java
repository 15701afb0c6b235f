// Stand-in for the Facebook Android SDK 3.x Settings (not served by any registry). The stand-in
// writes no SDK debug log, so logging behaviours change nothing.
package com.facebook;

public final class Settings {
	private Settings() {
	}

	public static final void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
