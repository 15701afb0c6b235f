package cc.melvofen.server.gson;

/**
 * One spot edit as the server keeps it: {"spot_name":{"before":"A","after":"B"}, ...}, only the
 * changed fields present.
 */
public class GSonSpotHistoryItem {
	public ChangedValue spot_name;
	public ChangedValue address1;
	public ChangedValue close_hour;
	public ChangedValue open_hour;
	public ChangedValue charging_type;
	public ChangedValue spot_type;
	public ChangedValue phone_number;
	public ChangedValue spot_description;

	public static class ChangedValue {
		String before;
		String after;

		public String getBefore() {
			return before;
		}

		public String getAfter() {
			return after;
		}
	}
}
