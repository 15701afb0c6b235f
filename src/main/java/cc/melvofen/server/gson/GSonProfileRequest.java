/*
 * Holder for two public-field Gson models, a user's profile and one of their devices, both used
 * inside GSonLoginRequest's info.
 */
package cc.melvofen.server.gson;

import java.util.List;

/**
 * A user's profile and devices as the server's login reply gives them.
 */
public class GSonProfileRequest {

	/**
	 * Counts and settings are ints that read 0 when absent, and devices is null when its key is
	 * missing.
	 */
	public static class GSonProfileInfo {
		public int level_point;
		public int level;
		public int coins;
		public int friend_count;
		public int item_count;
		public int stamp_count;
		public int plugin_count;
		public int relation_type;
		public int public_profile;
		public int public_battery;
		public String birthday;
		public String phone_number;
		public String profile_url;
		public String user_email;
		public String sns_id;
		public String nick_name;
		public String battery_state;
		public String gender;
		public String user_id;
		public String sns_type;
		public List<GSonProfileDeviceInfo> devices;
	}

	public static class GSonProfileDeviceInfo {
		public String nick_name;
		public String battery_state;
		public String thumbnail_url;
		public String battery_update_time;
		public String product_name;
		public String device_id;
		public String model_name;
		public String os_type;
		public String os_version;
		public String imei;
		/**
		 * battery is a number, while battery_state and battery_update_time stay as the server's
		 * strings, unparsed.
		 */
		public int battery;
		public int device_level;
		public boolean is_active;
	}
}
