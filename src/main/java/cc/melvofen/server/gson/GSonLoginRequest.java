/*
 * Gson model of the login reply. info holds the access token, the user's profile and devices, the
 * app-update flags, the events and the badge string lists, each read through a getter.
 */
package cc.melvofen.server.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the server login: {"result_code":200, "info":{...}}.
 */
public class GSonLoginRequest {
	int result_code;
	GSonSnsLoginInfo info;

	public GSonSnsLoginInfo getinfo() {
		return info;
	}

	public static class GSonSnsLoginInfo {
		String access_token;
		GSonProfileRequest.GSonProfileInfo profile;
		/**
		 * Reuses the profile model's device class, so the same JSON keys fill both.
		 */
		List<GSonProfileRequest.GSonProfileDeviceInfo> devices;
		/**
		 * Booleans read false when absent; every object and list field here is null when its key
		 * is missing.
		 */
		boolean first_login;
		String user_id;
		String upload_url;
		String feed_confirm_date;
		boolean latest_app_force_update;
		String latest_app_version;
		List<GSonStampInfo> stamps;
		List<GSonEventInfo> events;
		List<String> badge_newsfeed;
		List<String> badge_invite;
		List<String> badge_message;
		List<String> badge_notice;

		public GSonProfileRequest.GSonProfileInfo getProfile() {
			return profile;
		}

		public String getAccessToken() {
			return access_token;
		}

		public List<GSonProfileRequest.GSonProfileDeviceInfo> getDeviceInfo() {
			return devices;
		}

		public boolean isFirstLogin() {
			return first_login;
		}

		public String getUserId() {
			return user_id;
		}

		public String getUploadUrl() {
			return upload_url;
		}

		public String getFeedConfirmDate() {
			return feed_confirm_date;
		}

		public boolean getLatestAppForceUpdate() {
			return latest_app_force_update;
		}

		public String getLatestAppVersion() {
			return latest_app_version;
		}

		public List<GSonStampInfo> getStampInfo() {
			return stamps;
		}

		public List<GSonEventInfo> getEventItems() {
			return events;
		}

		public List<String> getBadgeNewsFeed() {
			return badge_newsfeed;
		}

		public List<String> getBadgeInvite() {
			return badge_invite;
		}

		public List<String> getBadgeMessage() {
			return badge_message;
		}

		public List<String> getBadgeNotice() {
			return badge_notice;
		}

		/**
		 * Has no fields, so each stamp in the reply becomes an empty object and only the number of
		 * stamps is kept.
		 */
		public static class GSonStampInfo {
		}

		public static class GSonEventInfo {
			/**
			 * Public fields, read directly rather than through getters.
			 */
			public int no;
			public String title;
			public String start_time;
			public String end_time;
			/**
			 * Initialized so that an event without details has an empty list rather than null.
			 */
			public List<GSonEventDetail> details = new ArrayList<GSonEventDetail>();

			public static class GSonEventDetail {
				public int order;
				public String link;
				public String image_url;
			}
		}
	}
}
