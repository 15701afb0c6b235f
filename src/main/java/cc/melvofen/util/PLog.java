package cc.melvofen.util;

import android.util.Log;

import cc.melvofen.TaskLog;

/**
 * Thin wrapper over android.util.Log. A TaskLog is logged under its TAG, so one task's lines
 * share one tag.
 */
public class PLog {

	public static void d(TaskLog task, String msg) {
		Log.d(task.TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(TaskLog task, String msg) {
		Log.i(task.TAG, msg);
	}

	public static void e(TaskLog task, String msg) {
		Log.e(task.TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
