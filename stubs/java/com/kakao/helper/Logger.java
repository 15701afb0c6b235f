// Stand-in for the Kakao SDK 1.x helper Logger (not served by any registry): debug log lines go to
// android.util.Log under the tag "Kakao".
package com.kakao.helper;

import android.util.Log;

public class Logger {
	private static final Logger sInstance = new Logger();

	private Logger() {
	}

	public static Logger getInstance() {
		return sInstance;
	}

	public void d(String message) {
		Log.d("Kakao", message);
	}
}
