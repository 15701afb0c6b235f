/*
 * Static helpers around one shared Gson. The to...Json readers turn the JSONObject back into text
 * and bind it to a model class, and the small builders write one-key json_data strings. toSpotJson
 * goes through the Endpoints model and GsonFactory instead.
 */
package cc.melvofen.server.gson;

import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotRegisterActivity;

import com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Reads the server's JSON replies into the GSon models and writes the json_data strings sent
 * through the Endpoints calls.
 */
public class GSonHelper {
	/**
	 * Gson is thread-safe, so one instance serves every call.
	 */
	private static final Gson GSON = new Gson();

	public static GSonInitRequest toInitRequestJson(JSONObject json) {
		// Fields are bound by their snake_case names, such as result_code, and a reply key with no
		// matching field is ignored.
		return GSON.fromJson(json.toString(), GSonInitRequest.class);
	}

	public static GSonLoginRequest toLoginRequestJson(JSONObject json) {
		return GSON.fromJson(json.toString(), GSonLoginRequest.class);
	}

	public static GSonPhotoUploadRequest toUploadRequestJson(JSONObject json) {
		return GSON.fromJson(json.toString(), GSonPhotoUploadRequest.class);
	}

	public static GSonGalleryRequest toGalleryRequestJson(JSONObject json) {
		return GSON.fromJson(json.toString(), GSonGalleryRequest.class);
	}

	public static GSonSpotHistoryItem toModifyHistoryItem(String json) {
		return GSON.fromJson(json, GSonSpotHistoryItem.class);
	}

	/**
	 * The spot's fields under the SpotVO key names. An edit holds only the changed fields, so a
	 * location it doesn't set and the photo flag stay out.
	 */
	public static String toSpotJson(SpotItem spot, SpotRegisterActivity.InputType type) {
		MelvofenVosSpotVO vosSpot = spot.toVosItem();
		if (type == SpotRegisterActivity.InputType.MODIFY) {
			if (spot.getLatLng() == null) {
				vosSpot.setGeoPt(null);
			}
			vosSpot.setIsPhoto(null);
		}
		try {
			return new GsonFactory().toString(vosSpot);
		} catch (IOException e) {
			// On failure the method returns null, so callers must handle a null json_data.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each of these three builders writes a one-key object; for example, toBatterySetting(1) gives
	 * {"public_battery":1}, and toNickName escapes any quotes in the name.
	 */
	public static String toBatterySetting(int setting) {
		JsonObject json = new JsonObject();
		json.addProperty("public_battery", setting);
		return json.toString();
	}

	public static String toProfileOpenSetting(int setting) {
		JsonObject json = new JsonObject();
		json.addProperty("public_profile", setting);
		return json.toString();
	}

	public static String toNickName(String nickName) {
		JsonObject json = new JsonObject();
		json.addProperty("nick_name", nickName);
		return json.toString();
	}
}
