/*
 * Gson model of the init reply, read through GSonHelper.toInitRequestJson; only info has a getter,
 * and result_code has none.
 */
package cc.melvofen.server.gson;

/**
 * Reply of the server's init check: {"result_code":200, "info":{...}}.
 */
public class GSonInitRequest {
	int result_code;
	GSonInitInfo info;

	public GSonInitInfo getinfo() {
		return info;
	}

	public static class GSonInitInfo {
		/**
		 * Primitive fields default to 0 and false when the reply omits them, so a missing position
		 * reads as 0,0.
		 */
		double latitude;
		double longitude;
		boolean latest_app_force_update;
		String latest_app_version;
		String city;
		String country_code;
		String direct_spot_update;

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public boolean getLatestAppForceUpdate() {
			return latest_app_force_update;
		}

		public String getCity() {
			return city;
		}

		public String getLatestAppVersion() {
			return latest_app_version;
		}

		public String getContryCode() {
			return country_code;
		}

		public String getDirectSpotUpdate() {
			return direct_spot_update;
		}
	}
}
