// Backend stand-in for the app's server, which can't be had here: the Endpoints "user" calls
// (profiles, friends, invites, recommendations, newsfeeds, badges, devices, battery reports and
// their weekly stats, messages, contact, user reports, phone books).
package cc.melvofen.backend;

import cc.melvofen.backend.BackendServer.Call;
import cc.melvofen.backend.BackendStore.BatteryReport;
import cc.melvofen.backend.BackendStore.Device;
import cc.melvofen.backend.BackendStore.Feed;
import cc.melvofen.backend.BackendStore.Message;
import cc.melvofen.backend.BackendStore.Spot;
import cc.melvofen.backend.BackendStore.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class UserHandler {
	private static final int FEED_PAGE = 20;
	private static final int SEARCH_PAGE = 20;

	private final BackendStore mStore;

	UserHandler(BackendServer server) {
		mStore = server.store;
	}

	boolean handle(Call call, User viewer) {
		if (call.is("GET", "me")) {
			call.reply(mStore.userVo(viewer, viewer));
		} else if (call.is("GET", "profile", "*")) {
			User user = mStore.users.get(call.arg(0));
			if (user == null) {
				call.error(404, "no such user");
				return true;
			}
			call.reply(mStore.userVo(user, viewer));
		} else if (call.is("PUT", "profile")) {
			modifyProfile(call, viewer);
		} else if (call.is("GET", "spotcount")) {
			JsonObject reply = new JsonObject();
			reply.addProperty("user_id", viewer.id);
			reply.addProperty("spot_count", mStore.spotCount(viewer));
			call.reply(reply);
		} else if (call.is("GET", "friends")) {
			JsonArray items = new JsonArray();
			for (String id : viewer.friends) {
				items.add(mStore.userVo(mStore.users.get(id), viewer));
			}
			JsonObject reply = new JsonObject();
			reply.add("items", items);
			call.reply(reply);
		} else if (call.is("DELETE", "friends", "*")) {
			User other = mStore.users.get(call.arg(0));
			if (other == null || !viewer.friends.remove(other.id)) {
				call.error(400, "not a friend");
				return true;
			}
			other.friends.remove(viewer.id);
			call.reply(new JsonObject());
		} else if (call.is("GET", "users", "search")) {
			String nick = call.query.getOrDefault("nick_name", "").trim().toLowerCase();
			List<User> found = new ArrayList<>();
			for (User user : mStore.users.values()) {
				if (user != viewer && user.active && !nick.isEmpty() && user.nickName != null
						&& user.nickName.toLowerCase().contains(nick)) {
					found.add(user);
				}
			}
			JsonObject reply = new JsonObject();
			JsonArray items = new JsonArray();
			for (User user : call.page(found, reply, SEARCH_PAGE)) {
				items.add(mStore.userVo(user, viewer));
			}
			reply.add("items", items);
			call.reply(reply);
		} else if (call.is("POST", "recommends")) {
			for (String snsId : strings(call.json(), "users")) {
				User user = bySnsId("facebook", snsId);
				if (user != null) {
					invite(viewer, user);
				} else {
					mStore.recommends.computeIfAbsent(snsId, k -> new HashSet<>()).add(viewer.id);
				}
			}
			call.reply(new JsonObject());
		} else if (call.is("POST", "phonebooks")) {
			viewer.phoneBook.addAll(strings(call.json(), "items"));
			call.reply(new JsonObject());
		} else if (call.is("GET", "invites")) {
			JsonArray in = new JsonArray();
			JsonArray out = new JsonArray();
			for (User user : mStore.users.values()) {
				if (user.active && user.invitesOut.contains(viewer.id)) {
					in.add(mStore.userVo(user, viewer));
				}
				if (viewer.invitesOut.contains(user.id)) {
					out.add(mStore.userVo(user, viewer));
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("in_list", in);
			reply.add("out_list", out);
			call.reply(reply);
		} else if (call.is("POST", "invites", "*") || call.is("POST", "facebook", "invites", "*")) {
			User user = mStore.users.get(call.arg(0));
			if (user == null && call.segments.get(0).equals("facebook")) {
				user = bySnsId("facebook", call.arg(0));
			}
			if (user == null || user == viewer || !user.active) {
				call.error(400, "no such user to invite");
				return true;
			}
			invite(viewer, user);
			call.reply(new JsonObject());
		} else if (call.is("POST", "accept", "*")) {
			User user = mStore.users.get(call.arg(0));
			if (user == null || !user.invitesOut.contains(viewer.id)) {
				call.error(400, "no invite from that user");
				return true;
			}
			mStore.makeFriends(user, viewer);
			call.reply(new JsonObject());
		} else if (call.is("POST", "disregard", "*")) {
			User user = mStore.users.get(call.arg(0));
			if (user == null || !user.invitesOut.remove(viewer.id)) {
				call.error(400, "no invite from that user");
				return true;
			}
			call.reply(new JsonObject());
		} else if (call.is("POST", "cancel", "*")) {
			if (!viewer.invitesOut.remove(call.arg(0))) {
				call.error(400, "no invite to that user");
				return true;
			}
			call.reply(new JsonObject());
		} else if (call.is("GET", "silence")) {
			JsonObject reply = new JsonObject();
			reply.addProperty("message", viewer.inviteKey);
			call.reply(reply);
		} else if (call.is("POST", "silence", "*")) {
			User owner = null;
			for (User user : mStore.users.values()) {
				if (call.arg(0).equals(user.inviteKey)) {
					owner = user;
				}
			}
			if (owner == null || owner == viewer || !owner.active) {
				call.error(400, "no such invite key");
				return true;
			}
			mStore.makeFriends(owner, viewer);
			call.reply(new JsonObject());
		} else if (call.is("GET", "newsfeeds", "all")) {
			feeds(call, viewer, null);
		} else if (call.is("GET", "me", "newsfeeds")) {
			feeds(call, viewer, viewer);
		} else if (call.is("GET", "newsfeeds", "all", "*")) {
			User user = mStore.users.get(call.arg(0));
			if (user == null) {
				call.error(404, "no such user");
				return true;
			}
			feeds(call, viewer, user);
		} else if (call.is("POST", "newsfeeds", "confirm")) {
			viewer.feedConfirmTime = System.currentTimeMillis();
			call.reply(new JsonObject());
		} else if (call.is("GET", "badge")) {
			call.reply(badge(viewer));
		} else if (call.is("GET", "badge", "*", "*")) {
			confirmBadge(call, viewer);
		} else if (call.is("POST", "notice", "confirm")) {
			// nothing makes notices here, so there is none to confirm
			call.reply(new JsonObject());
		} else if (call.is("GET", "message")) {
			User target = mStore.users.get(call.query.get("target_user_id"));
			if (target == null || !target.active) {
				call.error(404, "no such user");
				return true;
			}
			Message message = new Message();
			message.id = mStore.newId("m");
			message.fromId = viewer.id;
			message.toId = target.id;
			message.text = call.query.get("message");
			message.time = System.currentTimeMillis();
			mStore.messages.add(message);
			call.reply(new JsonObject());
		} else if (call.is("POST", "contact") || call.is("POST", "report", "user")) {
			JsonObject sent = call.json();
			sent.addProperty("user_id", viewer.id);
			sent.addProperty("add_time", BackendStore.time(System.currentTimeMillis()));
			if (call.segments.get(0).equals("contact")) {
				mStore.contacts.add(sent);
			} else {
				sent.addProperty("kind", "user");
				mStore.reports.add(sent);
			}
			call.reply(new JsonObject());
		} else if (call.is("GET", "devices")) {
			JsonObject reply = new JsonObject();
			reply.add("items", mStore.deviceList(viewer));
			call.reply(reply);
		} else if (call.is("GET", "battery", "*")) {
			widgets(call, viewer);
		} else if (call.segments.size() >= 2 && (call.segments.get(0).equals("devices") || call.segments.get(0).equals("battery")
				|| call.segments.get(0).equals("messages"))) {
			return handleDevice(call, viewer);
		} else {
			return false;
		}
		return true;
	}

	/** Calls on one of the viewer's own devices (by device_id). */
	private boolean handleDevice(Call call, User viewer) {
		boolean known = call.is("POST", "devices", "*", "main") || call.is("PUT", "devices", "*")
				|| call.is("DELETE", "devices", "*") || call.is("PUT", "battery", "*")
				|| call.is("POST", "messages", "devices", "*", "battery") || call.is("POST", "devices", "*", "stat");
		if (!known) {
			return false;
		}
		Device device = mStore.devices.get(call.arg(0));
		if (device == null || !device.userId.equals(viewer.id)) {
			call.error(404, "no such device");
			return true;
		}
		if (call.is("POST", "devices", "*", "main")) {
			for (String other : viewer.devices) {
				mStore.devices.get(other).level = BackendStore.DEVICE_SUB;
			}
			device.level = BackendStore.DEVICE_MAIN;
			call.reply(mStore.deviceVo(device));
		} else if (call.is("PUT", "devices", "*")) {
			String nick = BackendStore.string(call.json(), "nick_name");
			if (nick != null && !nick.isEmpty()) {
				device.nickName = nick;
			}
			call.reply(mStore.deviceVo(device));
		} else if (call.is("DELETE", "devices", "*")) {
			viewer.devices.remove(device.id);
			mStore.devices.remove(device.id);
			keepMainDevice(mStore, viewer);
			call.reply(new JsonObject());
		} else if (call.is("PUT", "battery", "*")) {
			JsonObject sent = call.json();
			JsonElement battery = sent.get("battery");
			if (battery == null || battery.getAsInt() <= 0) {
				call.error(400, "battery missing");
				return true;
			}
			report(device, battery.getAsInt(), BackendStore.string(sent, "battery_state"), call.header("local_tz"));
			JsonObject reply = new JsonObject();
			reply.add("devices", mStore.deviceList(viewer));
			call.reply(reply);
		} else if (call.is("POST", "messages", "devices", "*", "battery")) {
			// What the server would push to the user's main device about this one's battery.
			JsonObject push = new JsonObject();
			Device main = mStore.mainDevice(viewer);
			push.addProperty("device_id", main == null ? null : main.id);
			push.addProperty("from_device_id", device.id);
			push.addProperty("battery", device.battery);
			push.addProperty("add_time", BackendStore.time(System.currentTimeMillis()));
			mStore.pushes.add(push);
			call.reply(new JsonObject());
		} else {
			call.reply(weekStat(device));
		}
		return true;
	}

	static void keepMainDevice(BackendStore store, User user) {
		for (String id : user.devices) {
			if (store.devices.get(id).level == BackendStore.DEVICE_MAIN) {
				return;
			}
		}
		if (!user.devices.isEmpty()) {
			store.devices.get(user.devices.get(0)).level = BackendStore.DEVICE_MAIN;
		}
	}

	static void report(Device device, int battery, String state, String timeZone) {
		BatteryReport report = new BatteryReport();
		report.time = System.currentTimeMillis();
		report.battery = battery;
		report.state = state;
		report.timeZone = timeZone;
		device.reports.add(report);
		device.battery = battery;
		device.batteryState = state;
		device.batteryTime = report.time;
	}

	/**
	 * Battery use per weekday (0 = Monday) and two-hour slot (index = hour / 2) in the reporting
	 * device's time zone: sum = the percent points dropped between consecutive reports while not
	 * charging, avg = that sum per day seen on that weekday.
	 */
	private static JsonObject weekStat(Device device) {
		long[][] sum = new long[7][12];
		List<Set<String>> dates = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			dates.add(new HashSet<>());
		}
		String first = null;
		String last = null;
		for (int i = 0; i < device.reports.size(); i++) {
			BatteryReport report = device.reports.get(i);
			ZoneId zone;
			try {
				zone = ZoneId.of(report.timeZone == null ? "UTC" : report.timeZone);
			} catch (RuntimeException e) {
				zone = ZoneId.of("UTC");
			}
			ZonedDateTime at = Instant.ofEpochMilli(report.time).atZone(zone);
			int day = at.getDayOfWeek().getValue() - 1;
			String date = at.toLocalDate().toString();
			dates.get(day).add(date);
			first = first == null ? date : first;
			last = date;
			if (i > 0) {
				BatteryReport previous = device.reports.get(i - 1);
				int drop = previous.battery - report.battery;
				if (drop > 0 && !"Charging".equals(report.state)) {
					sum[day][at.getHour() / 2] += drop;
				}
			}
		}
		JsonArray days = new JsonArray();
		for (int day = 0; day < 7; day++) {
			if (dates.get(day).isEmpty()) {
				continue;
			}
			JsonArray hours = new JsonArray();
			for (int slot = 0; slot < 12; slot++) {
				JsonObject hour = new JsonObject();
				hour.addProperty("index", String.valueOf(slot));
				hour.addProperty("sum", String.valueOf(sum[day][slot]));
				hour.addProperty("avg", String.valueOf(Math.min(100, sum[day][slot] / dates.get(day).size())));
				hours.add(hour);
			}
			JsonObject stat = new JsonObject();
			stat.addProperty("week_day", String.valueOf(day));
			stat.add("hours", hours);
			days.add(stat);
		}
		JsonObject reply = new JsonObject();
		reply.add("days", days);
		if (first != null) {
			reply.addProperty("start_date", first);
			reply.addProperty("end_date", last);
		}
		return reply;
	}

	/** WidgetVO of each listed user whose battery the viewer may see. */
	private void widgets(Call call, User viewer) {
		JsonArray items = new JsonArray();
		for (String id : call.arg(0).split(",")) {
			User user = mStore.users.get(id.trim());
			Device main = user == null ? null : mStore.mainDevice(user);
			if (main == null || main.battery < 0 || !user.active || !mStore.batteryVisible(viewer, user)) {
				continue;
			}
			JsonObject item = mStore.profileVo(user.id);
			item.remove("user_activate");
			item.addProperty("is_login", mStore.isLogin(user));
			item.addProperty("battery", main.battery);
			item.addProperty("battery_state", main.batteryState);
			item.addProperty("battery_update_time", BackendStore.time(main.batteryTime));
			items.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.add("items", items);
		call.reply(reply);
	}

	/** UserVO.json_data: {"public_battery":n}, {"public_profile":n} or {"nick_name":".."}. */
	private void modifyProfile(Call call, User viewer) {
		String data = BackendStore.string(call.json(), "json_data");
		JsonElement parsed = data == null ? null : JsonParser.parseString(data);
		if (parsed == null || !parsed.isJsonObject()) {
			call.error(400, "json_data missing");
			return;
		}
		JsonObject changes = parsed.getAsJsonObject();
		if (changes.has("public_battery")) {
			viewer.publicBattery = changes.get("public_battery").getAsInt();
		}
		if (changes.has("public_profile")) {
			viewer.publicProfile = changes.get("public_profile").getAsInt();
		}
		String nick = BackendStore.string(changes, "nick_name");
		if (nick != null && !nick.isEmpty()) {
			viewer.nickName = nick;
		}
		call.reply(new JsonObject());
	}

	/** of == null: the viewer's and friends' feeds; else that user's, if the profile is open. */
	private void feeds(Call call, User viewer, User of) {
		boolean open = of == null || of == viewer || of.publicProfile == 2
				|| (of.publicProfile == 1 && viewer.friends.contains(of.id));
		List<Feed> found = new ArrayList<>();
		for (int i = mStore.feeds.size() - 1; i >= 0 && open; i--) {
			Feed feed = mStore.feeds.get(i);
			boolean show = of == null
					? feed.authorId.equals(viewer.id) || viewer.friends.contains(feed.authorId) || viewer.id.equals(feed.friendId)
					: feed.authorId.equals(of.id) || of.id.equals(feed.friendId);
			if (show && (feed.spotId == null || mStore.spots.containsKey(feed.spotId))) {
				found.add(feed);
			}
		}
		JsonObject reply = new JsonObject();
		JsonArray items = new JsonArray();
		for (Feed feed : call.page(found, reply, FEED_PAGE)) {
			JsonObject item = new JsonObject();
			item.addProperty("type", feed.type);
			item.addProperty("add_time", BackendStore.time(feed.time));
			item.add("author", mStore.profileVo(feed.authorId));
			if (feed.friendId != null) {
				item.add("friend_info", mStore.profileVo(feed.friendId));
			}
			if (feed.spotId != null) {
				Spot spot = mStore.spots.get(feed.spotId);
				JsonObject vo = mStore.spotVo(spot, viewer);
				item.addProperty("spot_id", spot.id);
				item.addProperty("spot_name", BackendStore.string(vo, "spot_name"));
				item.addProperty("spot_type", BackendStore.string(vo, "spot_type"));
				item.addProperty("spot_thumbnail_url", BackendStore.string(vo, "thumbnail_url"));
			}
			items.add(item);
		}
		reply.add("items", items);
		call.reply(reply);
	}

	private JsonObject badge(User viewer) {
		List<String> feeds = mStore.unseenFeeds(viewer);
		List<String> invites = mStore.unseenInvites(viewer);
		List<String> messages = mStore.unreadMessages(viewer);
		JsonObject reply = new JsonObject();
		reply.add("feeds", SessionHandler.strings(feeds));
		reply.add("invite", SessionHandler.strings(invites));
		reply.add("message", SessionHandler.strings(messages));
		reply.add("notice", new JsonArray());
		reply.addProperty("total_count", feeds.size() + invites.size() + messages.size());
		return reply;
	}

	/** badge/{feeds|invite|message|notice}/{id|all}: marks the item (or all of the kind) as seen. */
	private void confirmBadge(Call call, User viewer) {
		String type = call.arg(0);
		String id = call.arg(1);
		boolean all = id.equals("all");
		if (type.equals("feeds")) {
			for (String feed : mStore.unseenFeeds(viewer)) {
				if (all || feed.equals(id)) {
					viewer.seenFeeds.add(feed);
				}
			}
		} else if (type.equals("invite")) {
			for (String invite : mStore.unseenInvites(viewer)) {
				if (all || invite.equals(id)) {
					viewer.seenInvites.add(invite);
				}
			}
		} else if (type.equals("message")) {
			for (Message message : mStore.messages) {
				if (message.toId.equals(viewer.id) && (all || message.id.equals(id))) {
					message.read = true;
				}
			}
		} else if (!type.equals("notice")) {
			call.error(400, "no such badge type");
			return;
		}
		call.reply(badge(viewer));
	}

	private void invite(User from, User to) {
		if (from == to || from.friends.contains(to.id)) {
			return;
		}
		if (to.invitesOut.contains(from.id)) {
			mStore.makeFriends(to, from);
		} else {
			from.invitesOut.add(to.id);
		}
	}

	private User bySnsId(String snsType, String snsId) {
		for (User user : mStore.users.values()) {
			if (snsType.equals(user.snsType) && snsId.equals(user.snsId) && user.active) {
				return user;
			}
		}
		return null;
	}

	private static List<String> strings(JsonObject json, String key) {
		List<String> values = new ArrayList<>();
		JsonElement element = json.get(key);
		if (element != null && element.isJsonArray()) {
			for (JsonElement value : element.getAsJsonArray()) {
				values.add(value.getAsString());
			}
		}
		return values;
	}
}
