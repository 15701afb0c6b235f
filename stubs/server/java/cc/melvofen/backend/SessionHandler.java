// Backend stand-in for the app's server, which can't be had here: the ServerConnector channel
// (init, login, logout, deactivate, upload URLs, multipart image uploads, image serving) and the
// Naver profile call that NaverLogin makes through ServerConnector.loadNaverProfile.
package cc.melvofen.backend;

import cc.melvofen.backend.BackendServer.Call;
import cc.melvofen.backend.BackendStore.Device;
import cc.melvofen.backend.BackendStore.Image;
import cc.melvofen.backend.BackendStore.Photo;
import cc.melvofen.backend.BackendStore.Upload;
import cc.melvofen.backend.BackendStore.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nhn.android.naverlogin.OAuthLogin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SessionHandler {
	private static final Pattern SID = Pattern.compile("SID=([^;,\\s]+)");
	/** Image ids are randomId()s; what the app appends after one (ImageSetting's "=s100") is ignored. */
	private static final int ID_LENGTH = 24;

	/** Settings of the stand-in server (system properties backend.*), read at each request so a run may change them. */
	private static String setting(String name, String value) {
		return System.getProperty("backend." + name, value);
	}

	private final BackendServer mServer;
	private final BackendStore mStore;

	SessionHandler(BackendServer server) {
		mServer = server;
		mStore = server.store;
	}

	boolean handle(Call call) {
		if (call.is("GET", "init")) {
			init(call);
		} else if (call.is("POST", "login")) {
			login(call);
		} else if (call.is("DELETE", "logout")) {
			String sid = sessionId(call);
			if (sid != null) {
				mStore.endSession(sid);
			}
			call.reply(result(200));
		} else if (call.is("PUT", "user", "deactivate")) {
			User user = mStore.userOfSession(sessionId(call));
			if (user == null) {
				call.reply(result(401));
				return true;
			}
			user.active = false;
			mStore.sessions.values().removeIf(id -> id.equals(user.id));
			mStore.tokens.values().removeIf(sid -> !mStore.sessions.containsKey(sid));
			call.reply(result(200));
		} else if (call.is("GET", "upload", "user") || call.is("GET", "upload", "device")) {
			User user = mStore.userOfSession(sessionId(call));
			if (user == null) {
				call.reply(result(401));
				return true;
			}
			JsonObject url = new JsonObject();
			url.addProperty("url", mServer.newUpload(user, call.segments.get(1), null));
			JsonArray list = new JsonArray();
			list.add(url);
			JsonObject reply = result(200);
			reply.add("result_list", list);
			call.reply(reply);
		} else if (call.is("POST", "upload", "*")) {
			upload(call);
		} else if (call.is("GET", "image", "*")) {
			String id = call.arg(0);
			Image image = mStore.images.get(id.length() > ID_LENGTH ? id.substring(0, ID_LENGTH) : id);
			if (image == null) {
				call.send(404, "text/plain", new byte[0]);
			} else {
				call.send(200, image.contentType, image.bytes);
			}
		} else if (call.is("GET", "v1", "nid", "getUserProfile.xml")) {
			naverProfile(call);
		} else {
			return false;
		}
		return true;
	}

	static JsonObject result(int code) {
		JsonObject json = new JsonObject();
		json.addProperty("result_code", code);
		return json;
	}

	/** The client sends back the name=value part of each Set-Cookie value, joined with "; ". */
	private static String sessionId(Call call) {
		String cookie = call.header("Cookie");
		if (cookie == null) {
			return null;
		}
		Matcher matcher = SID.matcher(cookie);
		return matcher.find() ? matcher.group(1) : null;
	}

	private void init(Call call) {
		String token = call.header("access_token");
		boolean rejected = token != null && !token.isEmpty() && mStore.userOfToken(token) == null;
		JsonObject info = new JsonObject();
		info.addProperty("latitude", Double.parseDouble(setting("latitude", "37.5665")));
		info.addProperty("longitude", Double.parseDouble(setting("longitude", "126.9780")));
		info.addProperty("latest_app_force_update", Boolean.parseBoolean(setting("forceUpdate", "false")));
		info.addProperty("latest_app_version", setting("latestVersion", "1.0"));
		info.addProperty("city", setting("city", ""));
		info.addProperty("country_code", setting("countryCode", ""));
		info.addProperty("direct_spot_update", BackendStore.time(mStore.directsUpdated));
		JsonObject reply = result(rejected ? 401 : 200);
		reply.add("info", info);
		call.reply(reply);
	}

	private void login(Call call) {
		JsonObject body = call.json();
		String snsType = BackendStore.string(body, "sns_type");
		String snsId = BackendStore.string(body, "sns_id");
		if (snsType == null || snsType.isEmpty() || snsId == null || snsId.isEmpty()) {
			call.reply(result(404));
			return;
		}
		// sns_token isn't checked: NaverLogin never puts its token into the SnsProfile.
		User user = null;
		for (User u : mStore.users.values()) {
			if (snsType.equals(u.snsType) && snsId.equals(u.snsId)) {
				user = u;
			}
		}
		boolean first = user == null;
		if (first) {
			user = new User();
			user.id = mStore.newId("u");
			user.snsType = snsType;
			user.snsId = snsId;
			user.inviteKey = BackendStore.randomId();
			user.nickName = BackendStore.string(body, "nick_name");
			if (user.nickName == null || user.nickName.isEmpty()) {
				user.nickName = BackendStore.string(body, "user_name");
			}
			mStore.users.put(user.id, user);
			// Users who recommended the app to this SNS account now have an invite out to it.
			for (String from : snsType.equals("facebook") ? mStore.recommends.getOrDefault(snsId, Set.of()) : Set.<String>of()) {
				User recommender = mStore.users.get(from);
				if (recommender != null && recommender.active) {
					recommender.invitesOut.add(user.id);
				}
			}
		}
		user.active = true;
		user.email = BackendStore.string(body, "user_email");
		user.gender = BackendStore.string(body, "gender");
		user.birthday = BackendStore.string(body, "birthday");
		if (body.has("device") && body.get("device").isJsonObject()) {
			addDevice(user, body.getAsJsonObject("device"));
		}

		String sid = BackendStore.randomId();
		String token = BackendStore.randomId();
		mStore.sessions.put(sid, user.id);
		mStore.tokens.put(token, sid);

		JsonObject profile = mStore.userVo(user, user);
		JsonObject info = new JsonObject();
		info.addProperty("access_token", token);
		info.add("profile", profile);
		info.add("devices", mStore.deviceList(user));
		info.addProperty("first_login", first);
		info.addProperty("user_id", user.id);
		info.addProperty("upload_url", mServer.newUpload(user, "user", null));
		info.addProperty("feed_confirm_date", user.feedConfirmTime > 0 ? BackendStore.time(user.feedConfirmTime) : "");
		info.addProperty("latest_app_force_update", Boolean.parseBoolean(setting("forceUpdate", "false")));
		info.addProperty("latest_app_version", setting("latestVersion", "1.0"));
		info.add("stamps", new JsonArray());
		info.add("events", mStore.events.deepCopy());
		info.add("badge_newsfeed", strings(mStore.unseenFeeds(user)));
		info.add("badge_invite", strings(mStore.unseenInvites(user)));
		info.add("badge_message", strings(mStore.unreadMessages(user)));
		info.add("badge_notice", new JsonArray());
		JsonObject reply = result(200);
		reply.add("info", info);
		call.replyHeader("Set-Cookie", "SID=" + sid + "; Path=/");
		call.reply(reply);
	}

	static JsonArray strings(List<String> values) {
		JsonArray array = new JsonArray();
		for (String value : values) {
			array.add(value);
		}
		return array;
	}

	/** The device with that imei joins the user; the first device is the main one. */
	private void addDevice(User user, JsonObject sent) {
		String imei = BackendStore.string(sent, "imei");
		Device device = null;
		for (Device d : mStore.devices.values()) {
			if (imei != null && imei.equals(d.imei)) {
				device = d;
			}
		}
		if (device != null && !device.userId.equals(user.id)) {
			User former = mStore.users.get(device.userId);
			former.devices.remove(device.id);
			UserHandler.keepMainDevice(mStore, former);
			device.userId = user.id;
			device.level = user.devices.isEmpty() ? BackendStore.DEVICE_MAIN : BackendStore.DEVICE_SUB;
			user.devices.add(device.id);
		}
		if (device == null) {
			device = new Device();
			device.id = mStore.newId("d");
			device.userId = user.id;
			device.imei = imei;
			device.level = user.devices.isEmpty() ? BackendStore.DEVICE_MAIN : BackendStore.DEVICE_SUB;
			mStore.devices.put(device.id, device);
			user.devices.add(device.id);
		}
		device.modelName = BackendStore.string(sent, "model_name");
		device.productName = BackendStore.string(sent, "product_name");
		device.osType = BackendStore.string(sent, "os_type");
		device.osVersion = BackendStore.string(sent, "os_version");
		device.phoneNumber = BackendStore.string(sent, "phone_number");
		if (device.nickName == null) {
			// the device list is sorted by nick name, so it is never left null
			device.nickName = device.modelName == null ? "" : device.modelName;
		}
		if (sent.has("battery") && sent.get("battery").getAsInt() > 0) {
			UserHandler.report(device, sent.get("battery").getAsInt(), device.batteryState, null);
		}
	}

	/** Multipart POST from ImageUploadTask: user_id, parent_type + parent_id or device_id, file. */
	private void upload(Call call) {
		Upload upload = mStore.uploads.get(call.arg(0));
		Map<String, byte[]> parts = new HashMap<>();
		Map<String, String> types = new HashMap<>();
		String contentType = call.header("Content-Type");
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at >= 0) {
			parseMultipart(call.body, contentType.substring(at + 9).replace("\"", "").split(";")[0].trim(), parts, types);
		}
		User user = upload == null ? null : mStore.users.get(upload.userId);
		String userId = text(parts, "user_id");
		if (user == null || !user.active || !user.id.equals(userId) || !parts.containsKey("file")) {
			call.reply(result(400));
			return;
		}
		Image image = new Image();
		image.bytes = parts.get("file");
		image.contentType = types.getOrDefault("file", "image/png");
		String imageId = BackendStore.randomId();
		String url = mServer.url() + "/image/" + imageId;
		String deviceId = text(parts, "device_id");
		String parentType = text(parts, "parent_type");
		String parentId = text(parts, "parent_id");
		if (deviceId != null && upload.kind.equals("device")) {
			Device device = mStore.devices.get(deviceId);
			if (device == null || !device.userId.equals(user.id)) {
				call.reply(result(404));
				return;
			}
			device.thumbnailUrl = url;
		} else if ("user".equals(parentType) && upload.kind.equals("user") && user.id.equals(parentId)) {
			user.profileUrl = url;
		} else if ("spot".equals(parentType) && upload.kind.equals("spot") && parentId.equals(upload.parentId)
				&& mStore.spots.containsKey(parentId)) {
			Photo photo = new Photo();
			photo.id = mStore.newId("p");
			photo.url = url;
			photo.authorId = user.id;
			mStore.spots.get(parentId).photos.add(photo);
		} else {
			call.reply(result(404));
			return;
		}
		mStore.images.put(imageId, image);
		JsonObject reply = result(200);
		reply.addProperty("url", url);
		call.reply(reply);
	}

	private static String text(Map<String, byte[]> parts, String name) {
		byte[] value = parts.get(name);
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> types) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Integer> marks = new ArrayList<>();
		for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
			marks.add(i);
		}
		for (int m = 0; m + 1 < marks.size(); m++) {
			int start = marks.get(m) + delimiter.length + 2;
			int end = marks.get(m + 1) - 2;
			int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (split < 0 || split > end) {
				continue;
			}
			String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			parts.put(name.group(1), Arrays.copyOfRange(body, split + 4, end));
			Matcher type = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n;]+)").matcher(headers);
			if (type.find()) {
				types.put(name.group(1), type.group(1).trim());
			}
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Naver's getUserProfile.xml, for a token the Naver sign-in stand-in issued. */
	private void naverProfile(Call call) {
		String auth = call.header("Authorization");
		String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
		String[] profile = token == null ? null : OAuthLogin.profileOf(token);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><data><result>");
		if (profile == null) {
			xml.append("<resultcode>024</resultcode><message>Authentication failed</message></result></data>");
		} else {
			xml.append("<resultcode>00</resultcode><message>success</message></result><response>");
			xml.append("<email>").append(escape(profile[2])).append("</email>");
			xml.append("<nickname>").append(escape(profile[1])).append("</nickname>");
			xml.append("<enc_id>").append(escape(profile[0])).append("</enc_id>");
			xml.append("<profile_image></profile_image><age></age><birthday></birthday><gender></gender>");
			xml.append("<id>").append(escape(profile[0])).append("</id></response></data>");
		}
		call.send(200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
