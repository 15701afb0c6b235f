// Backend stand-in for the app's server, which can't be had here: the data it keeps in memory while
// it runs (users, sessions, devices and battery reports, spots, friends, feeds, messages, images)
// and the JSON views the app reads. Field names are the @Key names of the api.model classes.
package cc.melvofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class BackendStore {
	static final int RELATION_NONE = 0;
	static final int RELATION_FRIEND = 1;
	static final int RELATION_INVITE_IN = 2;
	static final int RELATION_INVITE_OUT = 3;
	static final int RELATION_INACTIVE = 4;
	static final int DEVICE_MAIN = 0;
	static final int DEVICE_SUB = 1;

	private static final SecureRandom RANDOM = new SecureRandom();
	private int mSequence;

	final Map<String, User> users = new LinkedHashMap<>();
	/** access token → session id; session id → user id. */
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, Device> devices = new LinkedHashMap<>();
	final Map<String, Spot> spots = new LinkedHashMap<>();
	final Map<String, JsonObject> directs = new LinkedHashMap<>();
	long directsUpdated = System.currentTimeMillis();
	/** Likes and comments of spots and directs, by their id. */
	final Map<String, Set<String>> likes = new HashMap<>();
	final Map<String, List<Comment>> comments = new HashMap<>();
	final List<Feed> feeds = new ArrayList<>();
	final List<Message> messages = new ArrayList<>();
	final List<JsonObject> reports = new ArrayList<>();
	final List<JsonObject> contacts = new ArrayList<>();
	/** Facebook id → ids of the users who recommended the app to it. */
	final Map<String, Set<String>> recommends = new HashMap<>();
	/** Battery alerts asked for a main device: {device_id, from_device_id, add_time}. */
	final List<JsonObject> pushes = new ArrayList<>();
	final Map<String, Upload> uploads = new HashMap<>();
	final Map<String, Image> images = new HashMap<>();
	JsonArray events = new JsonArray();

	static class User {
		String id;
		String snsType, snsId, nickName, email, gender, birthday, profileUrl;
		String inviteKey;
		int publicBattery = 1;
		int publicProfile = 1;
		boolean active = true;
		/** Has the battery item, a purchase the stand-in knows of only through setItemUse. */
		boolean itemUse;
		final List<String> devices = new ArrayList<>();
		final Set<String> friends = new LinkedHashSet<>();
		/** Users this one invited and who haven't answered yet. */
		final Set<String> invitesOut = new LinkedHashSet<>();
		final List<String> phoneBook = new ArrayList<>();
		final Set<String> seenFeeds = new LinkedHashSet<>();
		final Set<String> seenInvites = new LinkedHashSet<>();
		long feedConfirmTime;
	}

	static class Device {
		String id, userId, imei, modelName, productName, osType, osVersion, phoneNumber, nickName, thumbnailUrl, batteryState;
		int battery = -1;
		long batteryTime;
		int level;
		final List<BatteryReport> reports = new ArrayList<>();
	}

	static class BatteryReport {
		long time;
		int battery;
		String state;
		String timeZone;
	}

	static class Spot {
		String id;
		String authorId;
		long addTime;
		/** The SpotVO fields as the app sent them (with modifications applied). */
		JsonObject fields;
		final List<Photo> photos = new ArrayList<>();
		final Map<String, Double> rates = new LinkedHashMap<>();
		final List<Modify> modifies = new ArrayList<>();
		final List<Plugin> plugins = new ArrayList<>();
	}

	static class Photo {
		String id, url, authorId;
	}

	static class Modify {
		String userId;
		long time;
		JsonObject data;
	}

	static class Plugin {
		String userId;
		long time;
	}

	static class Comment {
		String id, userId, text;
		long time;
	}

	static class Feed {
		String id, type, authorId, friendId, spotId;
		long time;
	}

	static class Message {
		String id, fromId, toId, text;
		long time;
		boolean read;
	}

	/** An upload URL: who may post to it and what the image becomes. */
	static class Upload {
		String userId;
		/** user, device or spot; for spot the parent id is fixed. */
		String kind;
		String parentId;
	}

	static class Image {
		byte[] bytes;
		String contentType;
	}

	String newId(String prefix) {
		return prefix + (++mSequence);
	}

	static String randomId() {
		byte[] bytes = new byte[12];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	static String time(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	// ---------------------------------------------------------------- sessions

	User userOfToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		String sid = tokens.get(token);
		return sid == null ? null : userOfSession(sid);
	}

	User userOfSession(String sid) {
		String userId = sid == null ? null : sessions.get(sid);
		User user = userId == null ? null : users.get(userId);
		return user != null && user.active ? user : null;
	}

	/** Drops the session and the tokens issued with it. */
	void endSession(String sid) {
		sessions.remove(sid);
		tokens.values().removeIf(s -> s.equals(sid));
	}

	boolean isLogin(User user) {
		for (String sid : tokens.values()) {
			if (user.id.equals(sessions.get(sid))) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- relations

	int relation(User viewer, User other) {
		if (!other.active) {
			return RELATION_INACTIVE;
		}
		if (viewer == null || viewer == other) {
			return RELATION_NONE;
		}
		if (viewer.friends.contains(other.id)) {
			return RELATION_FRIEND;
		}
		if (other.invitesOut.contains(viewer.id)) {
			return RELATION_INVITE_IN;
		}
		if (viewer.invitesOut.contains(other.id)) {
			return RELATION_INVITE_OUT;
		}
		return RELATION_NONE;
	}

	void makeFriends(User a, User b) {
		if (a == b || a.friends.contains(b.id)) {
			return;
		}
		a.invitesOut.remove(b.id);
		b.invitesOut.remove(a.id);
		a.friends.add(b.id);
		b.friends.add(a.id);
		Feed feed = addFeed("friend", a, null);
		feed.friendId = b.id;
	}

	Feed addFeed(String type, User author, Spot spot) {
		Feed feed = new Feed();
		feed.id = newId("f");
		feed.type = type;
		feed.authorId = author.id;
		feed.spotId = spot == null ? null : spot.id;
		feed.time = System.currentTimeMillis();
		feeds.add(feed);
		return feed;
	}

	/** Battery level of a user's devices is shown to self, friends (1) or everyone (2). */
	boolean batteryVisible(User viewer, User owner) {
		return viewer == owner || owner.publicBattery == 2
				|| (owner.publicBattery == 1 && viewer != null && viewer.friends.contains(owner.id));
	}

	Device mainDevice(User user) {
		for (String id : user.devices) {
			Device device = devices.get(id);
			if (device.level == DEVICE_MAIN) {
				return device;
			}
		}
		return user.devices.isEmpty() ? null : devices.get(user.devices.get(0));
	}

	int pluginCount(User user) {
		int count = 0;
		for (Spot spot : spots.values()) {
			for (Plugin plugin : spot.plugins) {
				if (plugin.userId.equals(user.id)) {
					count++;
				}
			}
		}
		return count;
	}

	int spotCount(User user) {
		int count = 0;
		for (Spot spot : spots.values()) {
			if (spot.authorId.equals(user.id)) {
				count++;
			}
		}
		return count;
	}

	/** Feeds of the user and friends that the user hasn't confirmed yet (badge "feeds"). */
	List<String> unseenFeeds(User user) {
		List<String> ids = new ArrayList<>();
		for (Feed feed : feeds) {
			boolean mine = feed.authorId.equals(user.id);
			boolean concerned = user.friends.contains(feed.authorId) || user.id.equals(feed.friendId);
			if (!mine && concerned && feed.time > user.feedConfirmTime && !user.seenFeeds.contains(feed.id)) {
				ids.add(feed.id);
			}
		}
		return ids;
	}

	List<String> unseenInvites(User user) {
		List<String> ids = new ArrayList<>();
		for (User other : users.values()) {
			if (other.active && other.invitesOut.contains(user.id) && !user.seenInvites.contains(other.id)) {
				ids.add(other.id);
			}
		}
		return ids;
	}

	List<String> unreadMessages(User user) {
		List<String> ids = new ArrayList<>();
		for (Message message : messages) {
			if (message.toId.equals(user.id) && !message.read) {
				ids.add(message.id);
			}
		}
		return ids;
	}

	// ---------------------------------------------------------------- views

	/** ProfileVO: user_id, nick_name, profile_url, user_activate. */
	JsonObject profileVo(String userId) {
		User user = users.get(userId);
		JsonObject json = new JsonObject();
		json.addProperty("user_id", userId);
		if (user != null) {
			json.addProperty("nick_name", user.nickName);
			json.addProperty("profile_url", user.profileUrl);
		}
		json.addProperty("user_activate", user != null && user.active);
		return json;
	}

	/** DeviceVO, also the GSonProfileDeviceInfo of the login reply. */
	JsonObject deviceVo(Device device) {
		JsonObject json = new JsonObject();
		json.addProperty("device_id", device.id);
		json.addProperty("imei", device.imei);
		json.addProperty("nick_name", device.nickName);
		json.addProperty("model_name", device.modelName);
		json.addProperty("product_name", device.productName);
		json.addProperty("os_type", device.osType);
		json.addProperty("os_version", device.osVersion);
		json.addProperty("thumbnail_url", device.thumbnailUrl);
		json.addProperty("battery", device.battery);
		json.addProperty("battery_state", device.batteryState);
		if (device.batteryTime > 0) {
			json.addProperty("battery_update_time", time(device.batteryTime));
		}
		json.addProperty("device_level", device.level);
		json.addProperty("is_active", device.level == DEVICE_MAIN);
		return json;
	}

	JsonArray deviceList(User user) {
		JsonArray array = new JsonArray();
		for (String id : user.devices) {
			array.add(deviceVo(devices.get(id)));
		}
		return array;
	}

	/** UserVO as the viewer sees it (also the GSonProfileInfo of the login reply). */
	JsonObject userVo(User user, User viewer) {
		boolean self = viewer == user;
		JsonObject json = profileVo(user.id);
		json.addProperty("sns_id", user.snsId);
		json.addProperty("sns_type", user.snsType);
		json.addProperty("relation_type", relation(viewer, user));
		json.addProperty("is_login", isLogin(user));
		json.addProperty("item_use", user.itemUse);
		json.addProperty("is_message_block", false);
		json.addProperty("level", 0);
		json.addProperty("level_point", 0);
		json.addProperty("coins", 0);
		json.addProperty("item_count", 0);
		json.addProperty("stamp_count", 0);
		json.addProperty("friend_count", user.friends.size());
		json.addProperty("plugin_count", pluginCount(user));
		json.addProperty("spot_count", spotCount(user));
		json.addProperty("public_battery", user.publicBattery);
		json.addProperty("public_profile", user.publicProfile);
		if (self) {
			json.addProperty("user_email", user.email);
			json.addProperty("gender", user.gender);
			json.addProperty("birthday", user.birthday);
		}
		Device main = mainDevice(user);
		if (self && main != null) {
			json.addProperty("phone_number", main.phoneNumber);
		}
		if (batteryVisible(viewer, user)) {
			if (main != null && main.battery >= 0) {
				json.addProperty("battery", main.battery);
				json.addProperty("battery_state", main.batteryState);
				json.addProperty("battery_update_time", time(main.batteryTime));
			}
			json.add("devices", deviceList(user));
		}
		return json;
	}

	/** SpotVO: the fields sent at creation plus what the server keeps about the spot. */
	JsonObject spotVo(Spot spot, User viewer) {
		JsonObject json = spot.fields.deepCopy();
		json.remove("is_photo");
		json.addProperty("spot_id", spot.id);
		if (!json.has("address1")) {
			json.addProperty("address1", "");
		}
		json.addProperty("add_time", time(spot.addTime));
		json.add("author", profileVo(spot.authorId));
		Set<String> liked = likes.getOrDefault(spot.id, Set.of());
		json.addProperty("like_count", liked.size());
		json.addProperty("is_like", viewer != null && liked.contains(viewer.id));
		json.addProperty("plugin_count", spot.plugins.size());
		JsonArray photos = new JsonArray();
		for (Photo photo : spot.photos) {
			photos.add(photo.url);
		}
		json.add("photos", photos);
		json.addProperty("photo_count", spot.photos.size());
		if (!spot.photos.isEmpty()) {
			json.addProperty("thumbnail_url", spot.photos.get(0).url);
			json.addProperty("spot_thumbnail_url", spot.photos.get(0).url);
		}
		if (!spot.rates.isEmpty()) {
			double sum = 0;
			for (double rate : spot.rates.values()) {
				sum += rate;
			}
			json.addProperty("rate_point", sum / spot.rates.size());
		}
		if (viewer != null && spot.rates.containsKey(viewer.id)) {
			json.addProperty("user_rate_point", spot.rates.get(viewer.id));
		}
		Set<String> modUsers = new LinkedHashSet<>();
		for (Modify modify : spot.modifies) {
			modUsers.add(modify.userId);
		}
		json.add("mod_users", profileList(modUsers));
		Set<String> pluginUsers = new LinkedHashSet<>();
		for (Plugin plugin : spot.plugins) {
			pluginUsers.add(plugin.userId);
		}
		json.add("plugin_users", profileList(pluginUsers));
		return json;
	}

	private JsonArray profileList(Set<String> userIds) {
		JsonArray array = new JsonArray();
		for (String id : userIds) {
			array.add(profileVo(id));
		}
		return array;
	}

	/** Distance in km between two points. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String string(JsonObject json, String key) {
		JsonElement element = json.get(key);
		return element == null || element.isJsonNull() ? null : element.getAsString();
	}

	// ---------------------------------------------------------------- directs

	/**
	 * Adds or replaces a direct (battery-exchange) spot; the app has no call that makes them, so
	 * they come from whoever runs the stand-in. The object uses DirectSpotVO keys (id, name, geo_pt..).
	 */
	public synchronized void putDirect(JsonObject direct) {
		directs.put(string(direct, "id"), direct.deepCopy());
		directsUpdated = System.currentTimeMillis();
	}

	/**
	 * Adds a spot as seed data (by an author who never signed in), for runs that want spots before
	 * anyone registers one. The object uses SpotVO keys (spot_name, geo_pt {lat, lon}..); returns
	 * its spot_id.
	 */
	public synchronized String putSpot(JsonObject fields) {
		Spot spot = new Spot();
		spot.id = newId("s");
		spot.authorId = newId("u");
		spot.addTime = System.currentTimeMillis();
		spot.fields = fields.deepCopy();
		spots.put(spot.id, spot);
		return spot.id;
	}

	/** Whether the user has the battery item (a purchase made outside the app); set by whoever runs the stand-in. */
	public synchronized void setItemUse(String userId, boolean used) {
		users.get(userId).itemUse = used;
	}

	/**
	 * Sets the events (notice banners) that every login reply then carries; like the directs they
	 * come from whoever runs the stand-in. Objects with GSonEventInfo keys (no, title, details..).
	 */
	public synchronized void setEvents(JsonArray list) {
		events = list.deepCopy();
	}
}
