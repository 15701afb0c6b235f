/*
 * Named log categories whose TAG string is the label printed with each log line; toString returns
 * that label.
 */
package cc.melvofen;

/**
 * 로그 정리
 */
public enum TaskLog {

	SNS_LOGIN("SNS Login"),
	GCM("GCM"),
	SPOT("SPOT"),
	BATTERY("BATTERY"),
	FRIEND("FRIEND"),
	IMAGE("IMAGE"),
	SERVICE("SERVICE"),
	SETTING("SETTING"),
	TEST("TEST"),
	TEST2("TEST2"),
	ACCESS_TOKEN("END_POINT"),
	MULTY_DEVICE("MULTY_DEVICE"),
	IN_APP("IN_APP"),
	WIDGET("WIDGET"),
	DB("DB"),
	ANALYTICE("ANALYTICE"),
	END_POINT("END_POINT");

	public final String TAG;

	private TaskLog(String tag) {
		TAG = tag;
	}

	@Override
	public String toString() {
		return TAG;
	}
}
