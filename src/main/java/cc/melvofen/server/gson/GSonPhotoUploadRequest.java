/*
 * Gson model of an upload-URL reply, read by GSonHelper.toUploadRequestJson.
 */
package cc.melvofen.server.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of an upload-URL request: {"result_code":200, "result_list":[{"url":"..."}]}.
 */
public class GSonPhotoUploadRequest {
	int result_code;
	/**
	 * Empty rather than null when the reply has no result_list key.
	 */
	List<GSonUploadUrl> result_list = new ArrayList<GSonUploadUrl>();

	public List<GSonUploadUrl> getResultList() {
		return result_list;
	}

	public static class GSonUploadUrl {
		String url;

		public String getUrl() {
			return url;
		}
	}
}
