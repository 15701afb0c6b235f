// Backend stand-in for the app's server, which can't be had here: the Endpoints "spots" calls
// (spots, recommendations, album, likes, rates, check-ins, modify history, comments, directs,
// spot reports).
package cc.melvofen.backend;

import cc.melvofen.backend.BackendServer.Call;
import cc.melvofen.backend.BackendStore.Comment;
import cc.melvofen.backend.BackendStore.Modify;
import cc.melvofen.backend.BackendStore.Photo;
import cc.melvofen.backend.BackendStore.Plugin;
import cc.melvofen.backend.BackendStore.Spot;
import cc.melvofen.backend.BackendStore.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SpotHandler {
	/** SpotVO keys a modification may change; the string ones are kept as before/after history. */
	private static final List<String> MODIFIABLE = Arrays.asList("spot_name", "address1", "address2", "open_hour",
			"close_hour", "charging_type", "spot_description", "phone_number", "spot_type", "geo_pt",
			"charging_devices", "charging_methods");
	private static final int DEFAULT_PAGE = 30;

	private final BackendServer mServer;
	private final BackendStore mStore;

	SpotHandler(BackendServer server) {
		mServer = server;
		mStore = server.store;
	}

	boolean handle(Call call, User viewer) {
		if (call.is("GET", "spots")) {
			listSpots(call, viewer);
		} else if (call.is("POST", "spots")) {
			createSpot(call, viewer);
		} else if (call.is("GET", "spots", "recommend")) {
			recommend(call, viewer);
		} else if (call.is("GET", "user", "*", "spots")) {
			JsonArray items = new JsonArray();
			for (Spot spot : newestFirst(mStore.spots.values())) {
				if (spot.authorId.equals(call.arg(0))) {
					items.add(mStore.spotVo(spot, viewer));
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("items", items);
			call.reply(reply);
		} else if (call.is("GET", "user", "*", "plugin")) {
			myPlugins(call, viewer);
		} else if (call.is("GET", "directs")) {
			JsonObject reply = new JsonObject();
			JsonArray items = new JsonArray();
			for (JsonObject direct : mStore.directs.values()) {
				items.add(direct);
			}
			reply.add("items", items);
			reply.addProperty("last_updated", BackendStore.time(mStore.directsUpdated));
			reply.add("service_info", new JsonArray());
			call.reply(reply);
		} else if (call.is("GET", "directs", "*", "like") || call.is("POST", "directs", "*", "like")) {
			if (!mStore.directs.containsKey(call.arg(0))) {
				call.error(404, "no such direct spot");
				return true;
			}
			Set<String> liked = mStore.likes.computeIfAbsent(call.arg(0), k -> new HashSet<>());
			if (call.method.equals("POST") && !liked.remove(viewer.id)) {
				liked.add(viewer.id);
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("count", liked.size());
			reply.addProperty("is_like", liked.contains(viewer.id));
			call.reply(reply);
		} else if (call.is("GET", "directs", "*", "comments")) {
			if (!mStore.directs.containsKey(call.arg(0))) {
				call.error(404, "no such direct spot");
				return true;
			}
			listComments(call);
		} else if (call.is("POST", "directs", "*", "comments")) {
			if (!mStore.directs.containsKey(call.arg(0))) {
				call.error(404, "no such direct spot");
				return true;
			}
			addComment(call, viewer);
		} else if (call.is("POST", "report", "spot")) {
			JsonObject report = call.json();
			report.addProperty("kind", "spot");
			report.addProperty("reporter", viewer.id);
			report.addProperty("add_time", BackendStore.time(System.currentTimeMillis()));
			mStore.reports.add(report);
			call.reply(new JsonObject());
		} else if (call.segments.size() >= 2 && call.segments.get(0).equals("spots")) {
			Spot spot = mStore.spots.get(call.segments.get(1));
			if (spot == null) {
				call.error(404, "no such spot");
				return true;
			}
			return handleSpot(call, viewer, spot);
		} else {
			return false;
		}
		return true;
	}

	private boolean handleSpot(Call call, User viewer, Spot spot) {
		if (call.is("GET", "spots", "*")) {
			call.reply(mStore.spotVo(spot, viewer));
		} else if (call.is("PUT", "spots", "*")) {
			modifySpot(call, viewer, spot);
		} else if (call.is("DELETE", "spots", "*")) {
			if (!spot.authorId.equals(viewer.id)) {
				call.error(400, "only the author deletes a spot");
				return true;
			}
			mStore.spots.remove(spot.id);
			call.reply(new JsonObject());
		} else if (call.is("GET", "spots", "*", "modifys")) {
			JsonObject reply = new JsonObject();
			List<Modify> all = new ArrayList<>(spot.modifies);
			all.sort(Comparator.comparingLong((Modify m) -> m.time).reversed());
			JsonArray items = new JsonArray();
			for (Modify modify : call.page(all, reply, 0)) {
				JsonObject item = new JsonObject();
				item.add("author", mStore.profileVo(modify.userId));
				item.addProperty("spot_id", spot.id);
				item.addProperty("add_time", BackendStore.time(modify.time));
				item.addProperty("mod_data", BackendServer.GSON.toJson(modify.data));
				items.add(item);
			}
			reply.add("items", items);
			call.reply(reply);
		} else if (call.is("GET", "spots", "*", "album")) {
			JsonObject reply = new JsonObject();
			JsonArray items = new JsonArray();
			for (Photo photo : call.page(spot.photos, reply, 0)) {
				JsonObject item = new JsonObject();
				item.addProperty("photo_id", photo.id);
				item.addProperty("photo_url", photo.url);
				item.addProperty("parent_id", spot.id);
				item.add("author", mStore.profileVo(photo.authorId));
				items.add(item);
			}
			reply.add("items", items);
			call.reply(reply);
		} else if (call.is("POST", "spots", "*", "like")) {
			Set<String> liked = mStore.likes.computeIfAbsent(spot.id, k -> new HashSet<>());
			if (!liked.remove(viewer.id)) {
				liked.add(viewer.id);
			}
			call.reply(new JsonObject());
		} else if (call.is("POST", "spots", "*", "rate")) {
			JsonElement rate = call.json().get("rate_point");
			if (rate == null) {
				call.error(400, "rate_point missing");
				return true;
			}
			spot.rates.put(viewer.id, rate.getAsDouble());
			call.reply(new JsonObject());
		} else if (call.is("POST", "spots", "*", "plugins")) {
			Plugin plugin = new Plugin();
			plugin.userId = viewer.id;
			plugin.time = System.currentTimeMillis();
			spot.plugins.add(plugin);
			mStore.addFeed("plugin", viewer, spot);
			call.reply(new JsonObject());
		} else if (call.is("GET", "spots", "*", "plugins")) {
			// One entry per user: their check-in count here and the latest time.
			Map<String, JsonObject> byUser = new LinkedHashMap<>();
			for (int i = spot.plugins.size() - 1; i >= 0; i--) {
				Plugin plugin = spot.plugins.get(i);
				JsonObject item = byUser.get(plugin.userId);
				if (item == null) {
					item = new JsonObject();
					item.add("author", mStore.profileVo(plugin.userId));
					item.addProperty("add_time", BackendStore.time(plugin.time));
					item.addProperty("plugin_count", 0);
					byUser.put(plugin.userId, item);
				}
				item.addProperty("plugin_count", item.get("plugin_count").getAsInt() + 1);
			}
			JsonObject reply = new JsonObject();
			JsonArray items = new JsonArray();
			for (JsonObject item : call.page(new ArrayList<>(byUser.values()), reply, 0)) {
				items.add(item);
			}
			reply.add("items", items);
			call.reply(reply);
		} else if (call.is("GET", "spots", "*", "comments")) {
			listComments(call);
		} else if (call.is("POST", "spots", "*", "comments")) {
			addComment(call, viewer);
		} else if (call.is("DELETE", "spots", "*", "comments", "*")) {
			List<Comment> list = mStore.comments.getOrDefault(spot.id, new ArrayList<>());
			boolean removed = list.removeIf(c -> c.id.equals(call.arg(1)) && c.userId.equals(viewer.id));
			if (!removed) {
				call.error(400, "no such comment of yours");
				return true;
			}
			call.reply(new JsonObject());
		} else {
			return false;
		}
		return true;
	}

	private void createSpot(Call call, User viewer) {
		JsonObject sent = call.json();
		JsonObject geo = sent.has("geo_pt") && sent.get("geo_pt").isJsonObject() ? sent.getAsJsonObject("geo_pt") : null;
		if (geo == null || !geo.has("lat") || !geo.has("lon")) {
			call.error(400, "geo_pt missing");
			return;
		}
		Spot spot = new Spot();
		spot.id = mStore.newId("s");
		spot.authorId = viewer.id;
		spot.addTime = System.currentTimeMillis();
		spot.fields = sent;
		mStore.spots.put(spot.id, spot);
		mStore.addFeed("spot", viewer, spot);
		JsonObject reply = new JsonObject();
		reply.addProperty("parent_id", spot.id);
		reply.addProperty("parent_type", "spot");
		reply.addProperty("user_id", viewer.id);
		reply.addProperty("upload_url", mServer.newUpload(viewer, "spot", spot.id));
		call.reply(reply);
	}

	/** ModifySpotVO.json_data holds the changed SpotVO fields; string changes go to the history. */
	private void modifySpot(Call call, User viewer, Spot spot) {
		String data = BackendStore.string(call.json(), "json_data");
		JsonElement parsed = data == null ? null : JsonParser.parseString(data);
		if (parsed == null || !parsed.isJsonObject()) {
			call.error(400, "json_data missing");
			return;
		}
		JsonObject history = new JsonObject();
		for (Map.Entry<String, JsonElement> entry : parsed.getAsJsonObject().entrySet()) {
			if (!MODIFIABLE.contains(entry.getKey())) {
				continue;
			}
			JsonElement before = spot.fields.get(entry.getKey());
			if (entry.getValue().isJsonPrimitive()) {
				JsonObject change = new JsonObject();
				change.addProperty("before", before == null || before.isJsonNull() ? "" : before.getAsString());
				change.addProperty("after", entry.getValue().getAsString());
				history.add(entry.getKey(), change);
			}
			spot.fields.add(entry.getKey(), entry.getValue());
		}
		Modify modify = new Modify();
		modify.userId = viewer.id;
		modify.time = System.currentTimeMillis();
		modify.data = history;
		spot.modifies.add(modify);
		call.reply(new JsonObject());
	}

	private void listSpots(Call call, User viewer) {
		String keyword = call.query.containsKey("keyword") ? call.query.get("keyword") : call.header("keyword");
		keyword = keyword == null ? "" : keyword.trim().toLowerCase();
		double[] at = location(call);
		int zoom = number(call.header("zoom"));
		List<String> types = filter(call.header("charging_type"));
		List<String> devices = filter(call.header("charging_devices"));
		List<String> methods = filter(call.header("charging_methods"));
		List<Spot> found = new ArrayList<>();
		for (Spot spot : mStore.spots.values()) {
			if (!keyword.isEmpty()) {
				String text = (str(spot, "spot_name") + " " + str(spot, "address1") + " " + str(spot, "address2")).toLowerCase();
				if (!text.contains(keyword)) {
					continue;
				}
			} else if (at != null && zoom > 0 && distance(spot, at) > zoom) {
				continue;
			}
			if ((types == null || types.contains(str(spot, "charging_type")))
					&& matches(devices, spot.fields.get("charging_devices"))
					&& matches(methods, spot.fields.get("charging_methods"))) {
				found.add(spot);
			}
		}
		sortByDistance(found, at);
		JsonObject reply = new JsonObject();
		JsonArray items = new JsonArray();
		for (Spot spot : call.page(found, reply, DEFAULT_PAGE)) {
			items.add(mStore.spotVo(spot, viewer));
		}
		reply.add("items", items);
		call.reply(reply);
	}

	/** One spot per category, nearest first, from the spots that suit the asked devices. */
	private void recommend(Call call, User viewer) {
		double[] at = location(call);
		List<String> devices = filter(call.header("charging_devices"));
		List<Spot> near = new ArrayList<>();
		for (Spot spot : mStore.spots.values()) {
			if (matches(devices, spot.fields.get("charging_devices"))) {
				near.add(spot);
			}
		}
		sortByDistance(near, at);
		JsonObject reply = new JsonObject();
		if (!near.isEmpty()) {
			reply.add("distance", mStore.spotVo(near.get(0), viewer));
			Spot popular = near.get(0);
			Spot charger = near.get(0);
			for (Spot spot : near) {
				if (spot.plugins.size() + likes(spot) > popular.plugins.size() + likes(popular)) {
					popular = spot;
				}
				if (size(spot, "charging_devices") > size(charger, "charging_devices")) {
					charger = spot;
				}
			}
			reply.add("popular", mStore.spotVo(popular, viewer));
			reply.add("charger", mStore.spotVo(charger, viewer));
		}
		first(reply, "fare", near, "charging_type", "c1", viewer);
		first(reply, "public", near, "spot_type", "spot_00006", viewer);
		first(reply, "cafe", near, "spot_type", "spot_00001", viewer);
		first(reply, "mobile_shop", near, "spot_type", "spot_00004", viewer);
		call.reply(reply);
	}

	private void first(JsonObject reply, String label, List<Spot> spots, String key, String value, User viewer) {
		for (Spot spot : spots) {
			if (value.equals(str(spot, key))) {
				reply.add(label, mStore.spotVo(spot, viewer));
				return;
			}
		}
	}

	private void myPlugins(Call call, User viewer) {
		JsonArray items = new JsonArray();
		List<Spot> visited = new ArrayList<>();
		for (Spot spot : mStore.spots.values()) {
			for (Plugin plugin : spot.plugins) {
				if (plugin.userId.equals(call.arg(0)) && !visited.contains(spot)) {
					visited.add(spot);
				}
			}
		}
		for (Spot spot : visited) {
			int count = 0;
			long last = 0;
			for (Plugin plugin : spot.plugins) {
				if (plugin.userId.equals(call.arg(0))) {
					count++;
					last = Math.max(last, plugin.time);
				}
			}
			JsonObject item = new JsonObject();
			item.add("author", mStore.profileVo(call.arg(0)));
			item.addProperty("plugin_count", count);
			item.addProperty("add_time", BackendStore.time(last));
			item.add("spot", mStore.spotVo(spot, viewer));
			items.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.add("items", items);
		call.reply(reply);
	}

	private void listComments(Call call) {
		List<Comment> all = new ArrayList<>(mStore.comments.getOrDefault(call.arg(0), new ArrayList<>()));
		all.sort(Comparator.comparingLong((Comment c) -> c.time).reversed());
		JsonObject reply = new JsonObject();
		JsonArray items = new JsonArray();
		for (Comment comment : call.page(all, reply, 0)) {
			JsonObject item = new JsonObject();
			item.addProperty("comment_id", comment.id);
			item.addProperty("comment", comment.text);
			item.addProperty("add_time", BackendStore.time(comment.time));
			item.add("author", mStore.profileVo(comment.userId));
			items.add(item);
		}
		reply.add("items", items);
		call.reply(reply);
	}

	private void addComment(Call call, User viewer) {
		String text = BackendStore.string(call.json(), "comment");
		if (text == null || text.isEmpty()) {
			call.error(400, "comment missing");
			return;
		}
		Comment comment = new Comment();
		comment.id = mStore.newId("c");
		comment.userId = viewer.id;
		comment.text = text;
		comment.time = System.currentTimeMillis();
		mStore.comments.computeIfAbsent(call.arg(0), k -> new ArrayList<>()).add(comment);
		call.reply(new JsonObject());
	}

	private int likes(Spot spot) {
		return mStore.likes.getOrDefault(spot.id, Set.of()).size();
	}

	private static double[] location(Call call) {
		try {
			return new double[] { Double.parseDouble(call.header("lat")), Double.parseDouble(call.header("lon")) };
		} catch (NullPointerException | NumberFormatException e) {
			return null;
		}
	}

	private static int number(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A comma list header; null (no filter) when absent, empty or "all". */
	private static List<String> filter(String header) {
		if (header == null || header.trim().isEmpty() || header.trim().equalsIgnoreCase("all")) {
			return null;
		}
		List<String> values = new ArrayList<>();
		for (String value : header.split(",")) {
			values.add(value.trim());
		}
		return values;
	}

	private static boolean matches(List<String> wanted, JsonElement have) {
		if (wanted == null) {
			return true;
		}
		if (have == null || !have.isJsonArray()) {
			return false;
		}
		for (JsonElement element : have.getAsJsonArray()) {
			if (wanted.contains(element.getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static int size(Spot spot, String key) {
		JsonElement element = spot.fields.get(key);
		return element != null && element.isJsonArray() ? element.getAsJsonArray().size() : 0;
	}

	private static String str(Spot spot, String key) {
		String value = BackendStore.string(spot.fields, key);
		return value == null ? "" : value;
	}

	private static double distance(Spot spot, double[] at) {
		JsonObject geo = spot.fields.getAsJsonObject("geo_pt");
		return BackendStore.distance(at[0], at[1], geo.get("lat").getAsDouble(), geo.get("lon").getAsDouble());
	}

	/** Nearest first when a location is given, else newest first. */
	private static void sortByDistance(List<Spot> spots, double[] at) {
		if (at == null) {
			spots.sort(Comparator.comparingLong((Spot s) -> s.addTime).reversed());
		} else {
			spots.sort(Comparator.comparingDouble(s -> distance(s, at)));
		}
	}

	private static List<Spot> newestFirst(Collection<Spot> spots) {
		List<Spot> list = new ArrayList<>(spots);
		sortByDistance(list, null);
		return list;
	}
}
