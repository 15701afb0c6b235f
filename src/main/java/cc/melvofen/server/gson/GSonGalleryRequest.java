/*
 * Gson target for a spot's photo list, filled by GSonHelper.toGalleryRequestJson.
 */
package cc.melvofen.server.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A spot's photo list: {"result_list":[{"photo_id":"...","url":"..."}]}.
 */
public class GSonGalleryRequest {
	/**
	 * Starts empty, so a reply without the result_list key gives an empty list rather than null.
	 */
	List<GSonPhotoUrl> result_list = new ArrayList<GSonPhotoUrl>();

	public List<GSonPhotoUrl> getResultList() {
		return result_list;
	}

	public static class GSonPhotoUrl {
		String photo_id;
		String url;

		public String getPhotoId() {
			return photo_id;
		}

		public String getUrl() {
			return url;
		}
	}
}
