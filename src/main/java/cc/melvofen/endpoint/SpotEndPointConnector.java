/*
 * Connects the app's spot screens to the remote spot API. Each public method checks its required
 * strings, builds any request object, and starts one AsyncTask subclass on the shared serial
 * executor. If a required string is null or empty, it calls the callback at once with
 * EndPointError.NULL instead. Each task sends a single request with the headers from getHeader(),
 * turns a thrown exception into a recorded error and a null result, and otherwise converts the
 * response into app items and keeps the next-page offset. onPostExecute passes the result, a
 * success flag that is true exactly when the result is non-null, the page config and the recorded
 * error to the callback; only the spot-list task is kept in a field, so a newer list request can
 * stop an older one.
 */
package cc.melvofen.endpoint;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import cc.melvofen.LocationControl;
import cc.melvofen.TaskLog;
import cc.melvofen.data.CommentItem;
import cc.melvofen.data.CommonItemParam;
import cc.melvofen.data.GalleryItem;
import cc.melvofen.data.ModifyPeopleItem;
import cc.melvofen.data.ServerDateTime;
import cc.melvofen.endpoint.EndPointMgr.EndPointError;
import cc.melvofen.endpoint.EndPointTask.AccessTokenExcetpion;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.plugin.PluginItem;
import cc.melvofen.plugin.PluginPeopleItem;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.spot.SpotDirectType;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotItemParam;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotMgr.PageConfig;
import cc.melvofen.spot.SpotReadType;
import cc.melvofen.spot.SpotRecommendLabel;
import cc.melvofen.util.PLog;

import com.appspot.melvofen_prd.api.model.MelvofenVosCommentVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosCommentVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosDirectSpotVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosDirectSpotVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosImageUploadInfoVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosLikeVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosModifySpotVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosModifyVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosModifyVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosPhotoVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosPhotoVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosPluginVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosPluginVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosProfileVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosRateVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosRecommendSpotVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosReportVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosServiceInfoVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosSpotVOList;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds the Context handed to every task and the latest spot-list task; the constructor is
 * package-private, so only code in this package can create instances.
 */
public class SpotEndPointConnector {
	/**
	 * Cut-off used by QuerySpotListTask when sorting is on: a spot whose getLocationDistance() is
	 * below this and whose level is not 0 goes to the front group, so the value shares whatever
	 * unit that distance is in.
	 */
	public static final float NEAR_DISTANCE = 500f;

	/**
	 * 
	 * 지도 위 점 하나 가져오기 작업 콜백 
	 *
	 */
	public static interface SpotItemDone {
		/**
		 * success only says whether spot is non-null; error is filled separately, is
		 * EndPointError.NULL when the id was missing, and can be set even when a spot is returned.
		 */
		public void onDone(boolean success, SpotItem spot, EndPointError error);
	}

	/**
	 * 지도 위 점 작업 결과 콜백 
	 *
	 */
	public static interface SpotResultDone {
		/**
		 * @param success
		 * @param result 작업 결과
		 * @param error
		 */
		public void onDone(boolean success, MelvofenVosResultVO result, EndPointError error);
	}

	/**
	 * 지도 위 점 리스트 작업 콜백
	 *
	 */
	public static interface SpotListDone {
		/**
		 * next carries the server's next offset only when the response said hasMore; it is null on
		 * failure, on the last page, and always for the recommend and direct lists, which never
		 * page.
		 */
		public void onDone(boolean success, List<SpotItem> items, SpotMgr.PageConfig next, EndPointError error);
	}

	/**
	 * 지도 위 점 추가하기 작업 콜백
	 *
	 */
	public static interface SpotAddResultDone {
		/**
		 * result is whatever createSpot returned, and success is true whenever it is non-null.
		 */
		public void onDone(boolean success, MelvofenVosImageUploadInfoVO result, EndPointError error);
	}

	/**
	 * 이 지도 위 점에 대한 리뷰 리스트 작업 콜백 
	 *
	 */
	public static interface CommentListDone {
		/**
		 * Used for both normal and direct spot comments; items is empty rather than null when the
		 * server sent a response without entries.
		 */
		public void onDone(boolean success, List<CommentItem> items, SpotMgr.PageConfig next, EndPointError error);
	}

	/**
	 * 이 지도 위 점의 플러그인 한 사람들에 대한 작업 콜백
	 *
	 */
	public static interface PluginPeopleListDone {
		/**
		 * Shared by the per-spot plugin people list and the user's own plugin list; entries from
		 * the latter carry spot name and thumbnail instead of a profile.
		 */
		public void onDone(boolean success, List<PluginPeopleItem> items, SpotMgr.PageConfig next, EndPointError error);
	}

	/**
	 * 이 지도 위 점의 플러그인 한 플러그인 리스트 작업 콜백
	 *
	 */
	public static interface PluginSpotListDone {
		public void onDone(boolean success, List<PluginItem> items, SpotMgr.PageConfig next, EndPointError error);
	}

	/**
	 * 이 지도 위 점의 사진 리스트 작업 콜백
	 *
	 */
	public static interface GalleryListDone {
		/**
		 * Entries lacking a photo id or photo url are left out of item, so its size can be smaller
		 * than the server's page.
		 */
		public void onDone(boolean success, List<GalleryItem> item, SpotMgr.PageConfig next, EndPointError error);
	}

	/**
	 * 이 지도 위 점의 수정 기록 리스트 작업 콜백
	 *
	 */
	public static interface ModifySpotHistoryListDone {
		/**
		 * Each ModifyPeopleItem has already read its change data before this callback runs.
		 */
		public void onDone(boolean success, List<ModifyPeopleItem> item, SpotMgr.PageConfig next, EndPointError error);
	}

	/**
	 * 다이렉트 지도 위 점 좋아요 작업 결과
	 *
	 */
	public static interface SpotLikeResultDone {
		/**
		 * Receives the MelvofenVosLikeVO from both the read and the toggle direct-like requests.
		 */
		public void onDone(boolean success, MelvofenVosLikeVO result, EndPointError error);
	}
	
	/**
	 * Most recent task started by getSpotItems, kept so the next call can raise its stop flag. It
	 * is not cleared when the task finishes, and stopping a finished task changes nothing because
	 * the flag is only read inside doInBackground.
	 */
	QuerySpotListTask mSpotListTask;
	/**
	 * Handed to every task constructor below.
	 */
	private final Context mContext;

	/**
	 * Package-private, so callers outside this package get an instance through other code in the
	 * package.
	 */
	SpotEndPointConnector(Context context) {
		mContext = context;
	}

	/**
	 * 지도 위 점에 대한 리스트를 가져온다
	 * @param done
	 * @param config
	 * @param sort 가까운 점을 레벨 순으로 앞에 정렬할지 여부
	 */
	public void getSpotItems(SpotListDone done, SpotItemParam config, boolean sort) {
		// Stopping only sets a flag. If the older task is still queued on the serial executor, it
		// returns null with EndPointError.SOPT when it runs, and its callback still fires with
		// success false, so callers must tolerate a failed callback from a superseded request.
		if (null != mSpotListTask) {
			mSpotListTask.spotTask();
			mSpotListTask = null;
		}
		QuerySpotListTask currentTask = new QuerySpotListTask(mContext, done, sort);
		// Paging and filter values travel as request headers taken from config; an empty list
		// leaves the task's headers untouched.
		List<ServerConnector.SendData> hearder = config.getHeaderItem();
		PLog.d(TaskLog.SPOT, config.toString());
		if (!hearder.isEmpty()) {
			currentTask.setHearderItems(hearder);
		}
		// A non-empty keyword makes the task call listSpot with setKeyword; otherwise the plain
		// list is requested.
		if (!Strings.isNullOrEmpty(config.getKeyWord())) {
			currentTask.setSearchKeyWord(config.getKeyWord());
		}
		// The field is set before execution so that a call made right after this one can already
		// stop this task.
		mSpotListTask = currentTask;
		// Every task in this class uses AsyncTask.SERIAL_EXECUTOR, so requests run one at a time
		// in start order and a slow request delays every later one.
		currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
	}

	/**
	 * 다이렉트 지도 위 점 리스트 가져오기 
	 * @param done
	 */
	public void getDirectSpotItems(SpotListDone done) {
		// Takes no paging or filter input; the task always asks for the full direct list and also
		// stores service info in settings.
		QueryDirectSpotListTask currentTask = new QueryDirectSpotListTask(mContext, done);
		currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
	}

	/**
	 * 추천 지도 위 점 리스트 요청
	 * @param done
	 * @param config
	 */
	public void getRecommendSpotItems(SpotListDone done, SpotItemParam config) {
		// Only the header items of config are used here; a keyword in config is ignored for
		// recommendations.
		GetRecommendSpotTask currentTask = new GetRecommendSpotTask(mContext, done);
		List<ServerConnector.SendData> hearder = config.getHeaderItem();
		PLog.d(TaskLog.SPOT, config.toString());
		if (!hearder.isEmpty()) {
			currentTask.setHearderItems(hearder);
		}
		currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
	}

	/**
	 * 플러그인 한 모든 리스트 가져오기 
	 * @param userId
	 * @param done
	 */
	public void listMyPluginList(String userId, PluginPeopleListDone done) {
		// An empty user id is answered synchronously on the caller's thread with
		// EndPointError.NULL, and no request is made.
		if (Strings.isNullOrEmpty(userId)) {
			done.onDone(false, null, null, EndPointMgr.EndPointError.NULL);
		} else {
			ListMyPluginListTask currentTask = new ListMyPluginListTask(mContext, userId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 나의 작성한 지도위의 점 콜백
	 * @param userId
	 * @param done
	 */
	public void listMySpotList(String userId, SpotListDone done) {
		// Same synchronous NULL answer as above when userId is null or empty.
		if (Strings.isNullOrEmpty(userId)) {
			done.onDone(false, null, null, EndPointMgr.EndPointError.NULL);
		} else {
			ListMySpotListTask currentTask = new ListMySpotListTask(mContext, userId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 지도 위 점 작성하기 콜백
	 * @param spot
	 * @param done
	 */
	public void addSpotItem(SpotItem spot, SpotAddResultDone done) {
		// spot is dereferenced on the calling thread, so a null spot throws here before any task
		// exists; the conversion to the request object also happens on this thread.
		MelvofenVosSpotVO vosSpot = spot.toVosItem();
		AddSpotItemTask currentTask = new AddSpotItemTask(mContext, vosSpot, done);
		currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
	}

	/**
	 * 지도위 점 가져오기 콜백
	 * @param done
	 * @param spotId
	 */
	public void getSpotItem(SpotItemDone done, String spotId) {
		// A missing spot id yields an immediate failure callback with EndPointError.NULL, so no
		// request is made.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			QuerySpotItemTask currentTask = new QuerySpotItemTask(mContext, spotId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 지도 위 점 수정하기 콜백
	 * @param done
	 * @param spotId
	 * @param jsonSpot
	 */
	public void modifySpot(SpotResultDone done, String spotId, String jsonSpot) {
		// Only the JSON body is checked here; spotId is passed on as given, even when empty.
		if (Strings.isNullOrEmpty(jsonSpot)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			ModifySpotItemTask currentTask = new ModifySpotItemTask(mContext, spotId, jsonSpot, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 이 지도 위 점의 사진 가져오기 콜백
	 * @param spotId
	 * @param done
	 */
	public void getGallery(String spotId, GalleryListDone done) {
		// Gallery pages are not requested with header items, so each call fetches the server's
		// default page.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, null, EndPointMgr.EndPointError.NULL);
		} else {
			QueryGalleryTask currentTask = new QueryGalleryTask(mContext, spotId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 지도 위 점 삭제하기 콜백
	 * @param done
	 * @param spotId
	 */
	public void removeSpot(SpotResultDone done, String spotId) {
		// Deletion goes through RemoveSpotItemTask; the callback gets the server's result object.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			RemoveSpotItemTask currentTask = new RemoveSpotItemTask(mContext, spotId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 리뷰 작성하기 콜백
	 * @param done
	 * @param spotId
	 * @param isDirect 다이렉트 지도 위 점인지 여부
	 * @param comment
	 */
	public void addComment(SpotResultDone done, String spotId, boolean isDirect, String comment) {
		// Both the spot id and the comment text are required; if either is missing, the callback
		// is told at once with EndPointError.NULL.
		if (Strings.isNullOrEmpty(spotId) || Strings.isNullOrEmpty(comment)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			// Only the text is set on the comment object; the spot id is sent as a separate
			// request argument, and isDirect picks the endpoint inside the task.
			MelvofenVosCommentVO commentItem = new MelvofenVosCommentVO();
			commentItem.setComment(comment);

			AddCommentItemTask currentTask = new AddCommentItemTask(mContext, spotId, isDirect, commentItem, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 리뷰 지우기 콜백
	 * @param done
	 * @param spotId
	 * @param commentId
	 */
	public void removeComment(SpotResultDone done, String spotId, String commentId) {
		// Both ids are needed because the delete request addresses the comment through its spot.
		if (Strings.isNullOrEmpty(spotId) || Strings.isNullOrEmpty(commentId)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			RemoveCommentItemTask currentTask = new RemoveCommentItemTask(mContext, spotId, commentId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 리뷰 가져오기 콜백
	 * @param done
	 * @param config
	 * @param isDirect 다이렉트 지도 위 점인지 여부
	 * @param spotId
	 */
	public void getComment(CommentListDone done, CommonItemParam config, boolean isDirect, String spotId) {
		// config may be null, and then the request is sent without header items, which gives the
		// server's default page.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, null, EndPointMgr.EndPointError.NULL);
		} else {
			QueryCommentItemTask currentTask = new QueryCommentItemTask(mContext, spotId, isDirect, done);
			if (null != config) {
				List<ServerConnector.SendData> hearder = config.getHeaderItem();
				if (!hearder.isEmpty()) {
					currentTask.setHearderItems(hearder);
				}
			}
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 평점 주기 콜백 
	 * @param done
	 * @param spotId
	 * @param rate
	 */
	public void addRate(SpotResultDone done, String spotId, double rate) {
		// rate is sent as given without a range check; only the spot id is validated.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			MelvofenVosRateVO rateItem = new MelvofenVosRateVO();
			rateItem.setRatePoint(rate);

			AddRateItemTask currentTask = new AddRateItemTask(mContext, spotId, rateItem, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 이 지도 위 점의  좋아요
	 * @param done
	 * @param spotId
	 */
	public void updateLike(SpotResultDone done, String spotId) {
		// Sends the normal-spot like request and reports through SpotResultDone, unlike
		// updateDirectLike, which uses the direct-spot request and SpotLikeResultDone.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			UpdateSpotLikeTask currentTask = new UpdateSpotLikeTask(mContext, spotId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 충전소 좋아요 가져오기
	 * @param done
	 * @param spotId
	 */
	public void getSpotDirectLike(SpotLikeResultDone done, String spotId) {
		// Only reads the direct-spot like state; updateDirectLike below is the call that changes
		// it.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			GetSpotDirectLikeTask currentTask = new GetSpotDirectLikeTask(mContext, spotId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 충전소 좋아요 업데이트
	 * @param done
	 * @param spotId
	 */
	public void updateDirectLike(SpotLikeResultDone done, String spotId) {
		// The server answers with a MelvofenVosLikeVO, which is passed straight to the callback.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			UpdateSpotDirectLikeTask currentTask = new UpdateSpotDirectLikeTask(mContext, spotId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 이 지도 위 점의 플러그인 한 사람 가져오기
	 * @param spotId
	 * @param config
	 * @param done
	 */
	public void getPluginPeople(String spotId, CommonItemParam config, PluginPeopleListDone done) {
		// As with comments, a null config means no header items and the default page.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, null, EndPointMgr.EndPointError.NULL);
		} else {
			QueryPluginPeopleTask currentTask = new QueryPluginPeopleTask(mContext, spotId, done);
			if (null != config) {
				List<ServerConnector.SendData> hearder = config.getHeaderItem();
				if (!hearder.isEmpty()) {
					currentTask.setHearderItems(hearder);
				}
			}
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 플러그인
	 * @param spotId
	 * @param done
	 */
	public void plugin(String spotId, SpotResultDone done) {
		// Requires a spot id; the server's result object comes back through SpotResultDone.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, EndPointMgr.EndPointError.NULL);
		} else {
			PluginTask currentTask = new PluginTask(mContext, spotId, done);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	/**
	 * 이 지도 위 점의 수정 기록 가져오기
	 * @param spotId
	 * @param config
	 * @param done
	 */
	public void getModifySpotHistory(String spotId, CommonItemParam config, ModifySpotHistoryListDone done) {
		// Header items from config, when given, select the page of modification history.
		if (Strings.isNullOrEmpty(spotId)) {
			done.onDone(false, null, null, EndPointMgr.EndPointError.NULL);
		} else {
			QueryModifySpotHistory currentTask = new QueryModifySpotHistory(mContext, spotId, done);
			if (null != config) {
				List<ServerConnector.SendData> hearder = config.getHeaderItem();
				if (!hearder.isEmpty()) {
					currentTask.setHearderItems(hearder);
				}
			}
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
		}
	}

	// 지도 위 점 신고하기
	public void reportSpot(int reportType, String spotId, String description, SpotResultDone done) {
		// Nothing is validated here, so an empty spotId is still sent; the numeric type is sent as
		// its decimal string, for example 3 becomes "3".
		MelvofenVosReportVO reportItem = new MelvofenVosReportVO();
		reportItem.setType(String.valueOf(reportType));
		// Contents are only set for a non-empty description, so a report without text leaves that
		// field unset.
		if (!Strings.isNullOrEmpty(description)) {
			reportItem.setContents(description);
		}
		reportItem.setTargetId(spotId);
		SpotReportTask currentTask = new SpotReportTask(mContext, reportItem, done);
		currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
	}

	// ========================================================================================//
	//																							//
	//																							//
	// 아래의 실제 서버에 접속하는 AsyncTask 입니다. api 결과에 따라서, 위의 callback 인터페이스를 호출하게 됩니다.													//
	//																							//
	// ========================================================================================//

	private static class QueryPluginPeopleTask extends ApiEndPointTask<Void, Void, List<PluginPeopleItem>> {
		/**
		 * Next-page config found in doInBackground and read in onPostExecute; it stays null unless
		 * the response had an item list that said hasMore.
		 */
		SpotMgr.PageConfig mItemConfig;
		String mSpotId;
		PluginPeopleListDone mDone;

		/**
		 * Only stores the arguments; the request is made when the executor runs doInBackground.
		 */
		public QueryPluginPeopleTask(Context context, String spotId, PluginPeopleListDone done) {
			super(context);
			mSpotId = spotId;
			mDone = done;
		}

		/**
		 * Runs on the executor's background thread. It fetches the spot's plugin list and maps
		 * each entry with an author into a PluginPeopleItem that carries profile data, plugin
		 * count and the parsed add time.
		 */
		@Override
		protected List<PluginPeopleItem> doInBackground(Void... params) {
			MelvofenVosPluginVOList vosPleopleList = null;
			try {
				// Request headers come from getHeader(), which can throw AccessTokenExcetpion
				// before anything is sent.
				vosPleopleList = service.spots().listPlugin(mSpotId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				// GoogleJsonResponseException extends IOException, so it has to be caught first;
				// server error responses go to setEndPointError, and only other I/O failures count
				// as connect errors.
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				// Any other exception, including runtime ones thrown while building the request,
				// is reported as a connect error and yields a null result.
				setConnectError(e);
				return null;
			}

			// A list is made even when the response is null, so an empty response still reaches
			// the callback as success true with no items.
			List<PluginPeopleItem> newItems = Lists.newArrayList();
			if (null != vosPleopleList) {
				if (null != vosPleopleList.getItems()) {
					for (MelvofenVosPluginVO vosPlugin : vosPleopleList.getItems()) {
						MelvofenVosProfileVO vosProfile = vosPlugin.getAuthor();
						// Entries without an author are skipped silently, with no error recorded.
						if (null != vosProfile) {
							String nick_name = vosProfile.getNickName();
							String user_id = vosProfile.getUserId();
							int pluginCount = vosPlugin.getPluginCount();
							String addTime = vosPlugin.getAddTime();
							String photo_url = vosProfile.getProfileUrl();

							PluginPeopleItem pluginItem = null;
							try {
								// The item constructor may reject the profile with
								// IllegalArgumentException; that entry is dropped and no error is
								// recorded for it.
								pluginItem = new PluginPeopleItem(user_id, nick_name, photo_url, vosProfile.getUserActivate());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								continue;
							}
							pluginItem.setPluginCount(pluginCount);
							vosProfile.getUserActivate();
							try {
								// If the add time cannot be parsed, the item is kept without a
								// create time but CONVERTING is recorded, so the callback can see
								// success true together with an error.
								Date date = ServerDateTime.parse(addTime);
								pluginItem.setCreateTime(date);
							} catch (ParseException e) {
								e.printStackTrace();
								setErrorMsg(EndPointError.CONVERTING);
							}
							newItems.add(pluginItem);
						}
					}
					// Paging is worked out only when the item list exists; otherwise mItemConfig
					// stays null.
					mItemConfig = getNextItemConfig(vosPleopleList);
				}
			}
			return newItems;
		}

		/**
		 * A null hasMore counts as false. Only a true value produces a PageConfig, and the
		 * server's next offset is passed through unchanged.
		 */
		private PageConfig getNextItemConfig(MelvofenVosPluginVOList spotList) {
			PageConfig next = null;
			Boolean hasMore = spotList.getHasMore();
			if (null != hasMore && hasMore) {
				String offset = spotList.getNextOffset();
				next = new PageConfig(true, offset);
			}
			return next;
		}

		@Override
		protected void onPostExecute(List<PluginPeopleItem> comment) {
			// The callback may be null, in which case the result is dropped; success is simply
			// whether the list is non-null.
			if (null != mDone) {
				mDone.onDone(comment != null, comment, mItemConfig, getErrorMsg());
			}
		}
	}

	/**
	 * Registers a plugin on one spot and returns the server's result object; there is no
	 * conversion step, so the only errors come from the request.
	 */
	private static class PluginTask extends ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
		String mSpotId;
		SpotResultDone mDone;

		public PluginTask(Context context, String spotId, SpotResultDone done) {
			super(context);
			mSpotId = spotId;
			mDone = done;
		}

		/**
		 * A null result from the request is returned as is, so the callback sees success false
		 * with whatever error was recorded, which may be none.
		 */
		@Override
		protected MelvofenVosResultVO doInBackground(Void... params) {
			MelvofenVosResultVO vosSpot = null;
			try {
				vosSpot = service.spots().createPlugin(mSpotId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return vosSpot;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

	/**
	 * Loads a spot's modification history and turns each entry with an author into a
	 * ModifyPeopleItem.
	 */
	private static class QueryModifySpotHistory extends ApiEndPointTask<Void, Void, List<ModifyPeopleItem>> {
		private SpotMgr.PageConfig mItemConfig;
		String mSpotId;
		ModifySpotHistoryListDone mDone;

		public QueryModifySpotHistory(Context context, String spotId, ModifySpotHistoryListDone done) {
			super(context);
			mSpotId = spotId;
			mDone = done;
		}

		/**
		 * Follows the same request, error and paging flow as the plugin people task; the
		 * difference is how each entry is filled.
		 */
		@Override
		protected List<ModifyPeopleItem> doInBackground(Void... params) {
			MelvofenVosModifyVOList vosModifyList = null;
			try {
				vosModifyList = service.spots().listModify(mSpotId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}

			List<ModifyPeopleItem> newItems = Lists.newArrayList();
			if (null != vosModifyList) {
				if (null != vosModifyList.getItems()) {
					for (MelvofenVosModifyVO vosModify : vosModifyList.getItems()) {
						MelvofenVosProfileVO author = vosModify.getAuthor();
						if (null != author) {
							String nick_name = author.getNickName();
							String user_id = author.getUserId();
							String url = author.getProfileUrl();

							ModifyPeopleItem modifyPeople = null;
							try {
								// A rejected profile drops the entry without recording an error.
								modifyPeople = new ModifyPeopleItem(user_id, nick_name, url, author.getUserActivate());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								continue;
							}
							modifyPeople.setSpotId(vosModify.getSpotId());
							try {
								// A time that cannot be parsed is only printed here and no
								// CONVERTING error is recorded, unlike the other list tasks, so
								// the callback cannot tell that the time is missing.
								Date date = ServerDateTime.parse(vosModify.getAddTime());
								modifyPeople.setCreateTime(date);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// The change data is read into the item even when time parsing failed,
							// and this call uses the context to do so.
							modifyPeople.read(mContext, vosModify.getModData());
							newItems.add(modifyPeople);
						}
					}
					// Computed after the loop, so the offset belongs to the whole page whatever
					// number of entries were dropped.
					mItemConfig = getNextItemConfig(vosModifyList);
				}
			}
			return newItems;
		}

		private PageConfig getNextItemConfig(MelvofenVosModifyVOList spotList) {
			PageConfig next = null;
			Boolean hasMore = spotList.getHasMore();
			if (null != hasMore && hasMore) {
				String offset = spotList.getNextOffset();
				next = new PageConfig(true, offset);
			}
			return next;
		}

		@Override
		protected void onPostExecute(List<ModifyPeopleItem> result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, mItemConfig, getErrorMsg());
			}
		}
	}

	/**
	 * Lists the plugins of one user. Unlike QueryPluginPeopleTask, its items describe the plugged
	 * spot and carry no author profile.
	 */
	private static class ListMyPluginListTask extends ApiEndPointTask<Void, Void, List<PluginPeopleItem>> {
		SpotMgr.PageConfig mItemConfig;
		String mUserId;
		PluginPeopleListDone mDone;

		public ListMyPluginListTask(Context context, String userId, PluginPeopleListDone done) {
			super(context);
			mUserId = userId;
			mDone = done;
		}

		/**
		 * Background step. Each entry becomes a PluginPeopleItem built without profile data, then
		 * filled with spot name, thumbnail, count and times.
		 */
		@Override
		protected List<PluginPeopleItem> doInBackground(Void... params) {
			MelvofenVosPluginVOList vosPleopleList = null;
			try {
				// The user id selects whose plugins are listed.
				vosPleopleList = service.spots().listMyPlugin(mUserId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}

			List<PluginPeopleItem> newItems = Lists.newArrayList();
			if (null != vosPleopleList) {
				if (null != vosPleopleList.getItems()) {
					for (MelvofenVosPluginVO vosPlugin : vosPleopleList.getItems()) {
						int pluginCount = vosPlugin.getPluginCount();
						String addTime = vosPlugin.getAddTime();
						PluginPeopleItem pluginItem = null;
						try {
							// The no-argument constructor is wrapped like the others, so an
							// IllegalArgumentException drops the entry.
							pluginItem = new PluginPeopleItem();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							continue;
						}
						// The spot part is optional; without it, the item keeps only count and
						// time.
						if (null != vosPlugin.getSpot()) {
							pluginItem.setSoptName(vosPlugin.getSpot().getSpotName());
							pluginItem.setSpotThumbUrl(vosPlugin.getSpot().getThumbnailUrl());
						}
						pluginItem.setPluginCount(pluginCount);
						// The raw server time string is stored as well as the parsed Date, so the
						// item keeps the string even when parsing fails below.
						pluginItem.setAddTime(addTime);
						try {
							Date date = ServerDateTime.parse(addTime);
							pluginItem.setCreateTime(date);
						} catch (ParseException e) {
							e.printStackTrace();
							setErrorMsg(EndPointError.CONVERTING);
						}
						newItems.add(pluginItem);
					}
					mItemConfig = getNextItemConfig(vosPleopleList);
				}
			}
			return newItems;
		}

		private PageConfig getNextItemConfig(MelvofenVosPluginVOList spotList) {
			PageConfig next = null;
			Boolean hasMore = spotList.getHasMore();
			if (null != hasMore && hasMore) {
				String offset = spotList.getNextOffset();
				next = new PageConfig(true, offset);
			}
			return next;
		}

		@Override
		protected void onPostExecute(List<PluginPeopleItem> comment) {
			if (null != mDone) {
				mDone.onDone(comment != null, comment, mItemConfig, getErrorMsg());
			}
		}
	}

	/**
	 * Inner, non-static task that fetches one spot's photos and keeps only entries with both an id
	 * and a url.
	 */
	private class QueryGalleryTask extends ApiEndPointTask<Void, Void, List<GalleryItem>> {
		PageConfig mItemConfig;
		final GalleryListDone mDone;
		final String mSpotId;

		public QueryGalleryTask(Context context, String spotId, GalleryListDone done) {
			super(context);
			mDone = done;
			mSpotId = spotId;
		}

		/**
		 * Background step. Errors are recorded the same way as in the other tasks, and then each
		 * photo entry is checked on its own.
		 */
		@Override
		protected List<GalleryItem> doInBackground(Void... params) {
			MelvofenVosPhotoVOList vosPhotoList = null;
			try {
				vosPhotoList = service.spots().listPhoto(mSpotId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			List<GalleryItem> newItems = Lists.newArrayList();
			if (null != vosPhotoList) {
				if (null != vosPhotoList.getItems()) {
					for (MelvofenVosPhotoVO vosSpot : vosPhotoList.getItems()) {
						try {
							String id = vosSpot.getPhotoId();
							String photoUrl = vosSpot.getPhotoUrl();
							// An entry with a missing or empty id or url is skipped without
							// recording an error, while an exception recorded below does set
							// CONVERTING.
							if (!Strings.isNullOrEmpty(id) && !Strings.isNullOrEmpty(photoUrl)) {
								GalleryItem item = new GalleryItem(id, photoUrl);
								newItems.add(item);
							}
						} catch (Exception e) {
							e.printStackTrace();
							setErrorMsg(EndPointError.CONVERTING);
						}
					}
					// The next-page config is set after the loop from the response's hasMore and
					// next offset.
					mItemConfig = getNextItemConfig(vosPhotoList);
				}
			}
			return newItems;
		}

		private PageConfig getNextItemConfig(MelvofenVosPhotoVOList photoList) {
			PageConfig next = null;
			Boolean hasMore = photoList.getHasMore();
			if (null != hasMore && hasMore) {
				String offset = photoList.getNextOffset();
				next = new PageConfig(true, offset);
			}
			return next;
		}

		@Override
		protected void onPostExecute(List<GalleryItem> items) {
			if (null != mDone) {
				mDone.onDone(items != null, items, mItemConfig, getErrorMsg());
			}
		}
	}

	/**
	 * Reads the like state of a direct spot and passes the server's MelvofenVosLikeVO to the
	 * callback unchanged.
	 */
	private static class GetSpotDirectLikeTask extends ApiEndPointTask<Void, Void, MelvofenVosLikeVO> {
		String mSpotId;
		SpotLikeResultDone mDone;

		public GetSpotDirectLikeTask(Context context, String spotId, SpotLikeResultDone done) {
			super(context);
			mSpotId = spotId;
			mDone = done;
		}

		@Override
		protected MelvofenVosLikeVO doInBackground(Void... params) {
			MelvofenVosLikeVO vosSpot = null;
			try {
				// A single request with no conversion, so failures come only from getHeader() or
				// the request itself.
				vosSpot = service.spots().getDirectSpotLike(mSpotId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return vosSpot;
		}

		@Override
		protected void onPostExecute(MelvofenVosLikeVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

	/**
	 * Sends the direct-spot like update and returns the server's like object, so the caller can
	 * show the new state from the reply.
	 */
	private static class UpdateSpotDirectLikeTask extends ApiEndPointTask<Void, Void, MelvofenVosLikeVO> {
		String mSpotId;
		SpotLikeResultDone mDone;

		public UpdateSpotDirectLikeTask(Context context, String spotId, SpotLikeResultDone done) {
			super(context);
			mSpotId = spotId;
			mDone = done;
		}

		@Override
		protected MelvofenVosLikeVO doInBackground(Void... params) {
			MelvofenVosLikeVO vosSpot = null;
			try {
				// Same error mapping as the read task; a null reply ends as success false.
				vosSpot = service.spots().updateDirectSpotLike(mSpotId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return vosSpot;
		}

		@Override
		protected void onPostExecute(MelvofenVosLikeVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

	/**
	 * Like request for a normal spot; it returns a generic result object rather than a like
	 * object.
	 */
	private static class UpdateSpotLikeTask extends ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
		String mSpotId;
		SpotResultDone mDone;

		public UpdateSpotLikeTask(Context context, String spotId, SpotResultDone done) {
			super(context);
			mSpotId = spotId;
			mDone = done;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... params) {
			MelvofenVosResultVO vosSpot = null;
			try {
				// The spot id is the only argument, so the server decides the new like state.
				vosSpot = service.spots().updateLike(mSpotId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return vosSpot;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

	/**
	 * Inner task that fetches one recommended spot per category and labels each one with its
	 * category.
	 */
	private class GetRecommendSpotTask extends ApiEndPointTask<Void, Void, List<SpotItem>> {
		SpotListDone mDone;

		public GetRecommendSpotTask(Context context, SpotListDone done) {
			super(context);
			mDone = done;
		}

		/**
		 * Background step. There is no paging, and the result list holds at most one spot for each
		 * of the ten categories below.
		 */
		@Override
		protected List<SpotItem> doInBackground(Void... params) {
			MelvofenVosRecommendSpotVO vosRecommendList = null;
			try {
				vosRecommendList = service.spots().listRecommendSpot().setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			// An empty list is returned when the response is null, which reaches the callback as
			// success true with no spots.
			List<SpotItem> newSpotItems = Lists.newArrayList();
			if (null != vosRecommendList) {
				SpotItem spotItem = null;

				// Categories are added in a fixed order (B2B, SHARE, DISTANCE, FARE, CHARGER,
				// QUICK, POPULAR, PUBLIC, CAFE, MOBILE_SHOP); a category the server left empty or
				// that failed to convert is simply missing, so a reply with only fare and cafe
				// gives two items in that order.
				spotItem = createSpotItem(vosRecommendList.getB2b(), SpotRecommendLabel.B2B);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}

				spotItem = createSpotItem(vosRecommendList.getShare(), SpotRecommendLabel.SHARE);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}

				spotItem = createSpotItem(vosRecommendList.getDistance(), SpotRecommendLabel.DISTANCE);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}
				
				spotItem = createSpotItem(vosRecommendList.getFare(), SpotRecommendLabel.FARE);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}
				spotItem = createSpotItem(vosRecommendList.getCharger(), SpotRecommendLabel.CHARGER);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}

				spotItem = createSpotItem(vosRecommendList.getQuick(), SpotRecommendLabel.QUICK);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}

				spotItem = createSpotItem(vosRecommendList.getPopular(), SpotRecommendLabel.POPULAR);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}

				spotItem = createSpotItem(vosRecommendList.getPublic(), SpotRecommendLabel.PUBLIC);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}

				spotItem = createSpotItem(vosRecommendList.getCafe(), SpotRecommendLabel.CAFE);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}

				spotItem = createSpotItem(vosRecommendList.getMobileShop(), SpotRecommendLabel.MOBILE_SHOP);
				if (null != spotItem) {
					newSpotItems.add(spotItem);
				}
			}
			return newSpotItems;
		}

		/**
		 * Converts one recommended spot, sets its distance from the user and its label. It returns
		 * null for a missing spot, or records CONVERTING and returns null when any step throws.
		 */
		private SpotItem createSpotItem(MelvofenVosSpotVO vosSpot, SpotRecommendLabel label) {
			SpotItem item = null;
			if (null == vosSpot) {
				return null;
			}
			try {
				// When no current device location is known, a Location is built from the
				// server-provided location, so a distance can still be computed.
				Location current = LocationControl.getInstance().getCurretLocation();
				if (null == current) {
					current = new Location("");
					LatLng currentLatLng = LocationControl.getInstance().getServerLocation();
					current.setLatitude(currentLatLng.latitude);
					current.setLongitude(currentLatLng.longitude);
				}
				// SIMPLIFY read type, the same as the main list, so these items hold the reduced
				// set of fields.
				item = SpotItem.createSpot(SpotReadType.SIMPLIFY, vosSpot);
				item.setLocationDistance(current);
				item.setLabel(label);
			} catch (Exception e) {
				e.printStackTrace();
				setErrorMsg(EndPointError.CONVERTING);
				return null;
			}
			return item;
		}

		@Override
		protected void onPostExecute(List<SpotItem> newSpotItems) {
			if (null != mDone) {
				// next is always null because recommendations are not paged.
				mDone.onDone(newSpotItems != null, newSpotItems, null, getErrorMsg());
			}
		}
	}

	/**
	 * Inner task that fetches all direct spots and, as a side effect, stores the last-updated
	 * value and per-service texts and fees in settings.
	 */
	private class QueryDirectSpotListTask extends ApiEndPointTask<Void, Void, List<SpotItem>> {
		SpotListDone mDone;

		public QueryDirectSpotListTask(Context context, SpotListDone done) {
			super(context);
			mDone = done;
		}

		/**
		 * Background step that converts every direct spot and then copies service information for
		 * non-iOS entries into MelvofenSettings.
		 */
		@Override
		protected List<SpotItem> doInBackground(Void... params) {
			MelvofenVosDirectSpotVOList vosSpotList = null;
			try {
				vosSpotList = service.spots().listDirectSpot().setLastUpdated("").setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			List<SpotItem> normalItems = Lists.newArrayList();
			if (null != vosSpotList) {
				if (null != vosSpotList.getItems()) {
					// The current location is read once for the whole page and may be null; it is
					// passed to each spot as is.
					Location current = LocationControl.getInstance().getCurretLocation();
					for (MelvofenVosDirectSpotVO vosSpot : vosSpotList.getItems()) {
						try {
							// Direct spots use their own createSpot overload, with no read type.
							SpotItem spot = SpotItem.createSpot(vosSpot);
							spot.setLocationDistance(current);
							normalItems.add(spot);
							PLog.d(TaskLog.SPOT, spot.toString());
						} catch (Exception e) {
							setErrorMsg(EndPointError.CONVERTING);
						}
					}
				}
			}
			// With no response, an empty list is returned and the settings are left unchanged.
			if (null == vosSpotList) {
				return normalItems;
			}
			// The server's last-updated value is saved on every successful response, even when its
			// item list was null.
			MelvofenSettings.INSTANCE.saveDirectSpotLastUpdate(mContext, vosSpotList.getLastUpdated());
			List<MelvofenVosServiceInfoVO> serviceInfoList = vosSpotList.getServiceInfo();
			if (null != serviceInfoList) {
				for (MelvofenVosServiceInfoVO serviceInfo : serviceInfoList) {
					String osType = serviceInfo.getOsType();
					// Entries with no OS type or marked ios (any letter case) are ignored, so only
					// other platforms' service info is stored.
					if (Strings.isNullOrEmpty(osType) || osType.equalsIgnoreCase("ios")) {
						continue;
					}
					Integer version = serviceInfo.getVersion();
					// Skipping a null version is needed because the comparisons below unbox it,
					// and a null would throw.
					if (null == version) {
						continue;
					}
					String descr = serviceInfo.getDescr();
					String cost1 = serviceInfo.getExchangeFee();
					String cost2 = serviceInfo.getPurchaseFee();

					// The version is matched against SpotDirectType indexes. The main service
					// stores a description and the exchange fee, the sub service also stores the
					// purchase fee as its device cost, and any other version is ignored; a later
					// entry with the same version overwrites an earlier one.
					if (version == SpotDirectType.BATTERY_EXCHANGE.index) {
						MelvofenSettings.INSTANCE.setMddangService1Comment(mContext, descr);
						MelvofenSettings.INSTANCE.setMddangService1Cost(mContext, cost1);
					} else if (version == SpotDirectType.BATTERY_EXCHANGE_SUB.index) {
						MelvofenSettings.INSTANCE.setMddangService2Comment(mContext, descr);
						MelvofenSettings.INSTANCE.setMddangService2Cost(mContext, cost1);
						MelvofenSettings.INSTANCE.setMddangService2DeviceCost(mContext, cost2);
					}
				}
			}
			return normalItems;
		}

		@Override
		protected void onPostExecute(List<SpotItem> newSpotItems) {
			final EndPointError error = getErrorMsg();
			if (null != mDone) {
				mDone.onDone(newSpotItems != null, newSpotItems, null, error);
			}
		}
	}

	private class QuerySpotListTask extends ApiEndPointTask<Void, Void, List<SpotItem>> {
		/**
		 * mItemConfig holds the next page, mKeyWord the optional search term, mStop the cancel
		 * flag set by spotTask, and mSort whether near, levelled spots are moved to the front.
		 */
		SpotMgr.PageConfig mItemConfig;
		String mKeyWord;
		boolean mStop = false;
		SpotListDone mDone;
		final boolean mSort;

		public QuerySpotListTask(Context context, SpotListDone done, boolean sort) {
			super(context);
			mSort = sort;
			mDone = done;
		}

		/**
		 * Called by getSpotItems when a newer list request starts; the flag is only read inside
		 * doInBackground.
		 */
		public void spotTask() {
			mStop = true;
		}

		public void setSearchKeyWord(String keyword) {
			mKeyWord = keyword;
		}

		/**
		 * Background step. It checks the stop flag before the request, after the request and after
		 * each converted spot, then builds the list either in server order or as near levelled
		 * spots first followed by the rest.
		 */
		@Override
		protected List<SpotItem> doInBackground(Void... params) {
			// A task stopped while still queued never sends its request and ends with
			// EndPointError.SOPT and a null result.
			if (mStop) {
				setErrorMsg(EndPointError.SOPT);
				return null;
			}

			MelvofenVosSpotVOList vosSpotList = null;
			try {
				// An empty keyword means the unfiltered list; otherwise the keyword is added to
				// the same listSpot request.
				if (Strings.isNullOrEmpty(mKeyWord)) {
					vosSpotList = service.spots().listSpot().setRequestHeaders(getHeader()).execute();
				} else {
					vosSpotList = service.spots().listSpot().setKeyword(mKeyWord).setRequestHeaders(getHeader()).execute();
				}
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}

			// hotItems and normalItems are only filled when sorting; newItems is the returned list
			// in both modes.
			List<SpotItem> normalItems = Lists.newArrayList();
			List<SpotItem> hotItems = Lists.newArrayList();
			List<SpotItem> newItems = Lists.newArrayList();

			// A stop that arrives during the request throws away the response, and the callback
			// gets success false with SOPT.
			if (mStop) {
				setErrorMsg(EndPointError.SOPT);
				return null;
			}

			if (null != vosSpotList) {
				if (null != vosSpotList.getItems()) {
					Location current = LocationControl.getInstance().getCurretLocation();
					int i = 0;
					for (MelvofenVosSpotVO vosSpot : vosSpotList.getItems()) {
						try {
							// SIMPLIFY read type keeps list items light; the single-spot and
							// my-spot tasks use FULL.
							SpotItem spot = SpotItem.createSpot(SpotReadType.SIMPLIFY, vosSpot);
							spot.setLocationDistance(current);
							if (mSort) {
								// For example, with the 500 cut-off a level 2 spot at 320 is hot,
								// a level 0 spot at 320 is normal, and a level 5 spot at 700 is
								// normal.
								if (spot.getLocationDistance() < NEAR_DISTANCE && spot.getLevel() != 0) {
									hotItems.add(spot);
								} else {
									normalItems.add(spot);
								}
							} else {
								newItems.add(spot);
							}
							PLog.d(TaskLog.SPOT, spot.toString());
							// A stop during conversion ends the loop but still returns the spots
							// gathered so far with their paging, so the callback can get a partial
							// list with success true.
							if (mStop) {
								break;
							}

						} catch (Exception e) {
							// A spot that fails to convert is left out and CONVERTING is recorded;
							// the rest of the page is still processed.
							setErrorMsg(EndPointError.CONVERTING);
						}
						i++;
					}
					mItemConfig = getNextItemConfig(vosSpotList);
				}
			}

			// When sorting, the returned list is the sorted hot group followed by the normal group
			// in server order; without sorting, newItems already holds every spot in server order.
			if (mSort) {
				if (!hotItems.isEmpty()) {
					// 레벨이 높은 순, 같으면 가까운 순
					Collections.sort(hotItems, new Comparator<SpotItem>() {
						// Orders by level descending, then by distance ascending: levels 3 and 1
						// put the level 3 spot first, and two level 2 spots at 120 and 40 put the
						// one at 40 first; equal level and distance compare as 0.
						@Override
						public int compare(SpotItem lhs, SpotItem rhs) {
							// Starting at -1 means that when the left spot has the higher level,
							// no branch changes the result, so it sorts ahead.
							int result = -1;
							if (null != lhs && null != lhs) {
								if (lhs.getLevel() <= rhs.getLevel()) {
									if (lhs.getLevel() < rhs.getLevel()) {
										result = 1;
									} else {
										if (lhs.getLocationDistance() > rhs.getLocationDistance()) {
											result = 1;
										} else if (lhs.getLocationDistance() < rhs.getLocationDistance()) {
											result = -1;
										} else {
											result = 0;
										}
									}
								}
							}
							return result;
						}
					});
					newItems.addAll(hotItems);
				}

				newItems.addAll(normalItems);
			}

			return newItems;
		}

		/**
		 * Returns a PageConfig with the next offset only when hasMore is true; null or false gives
		 * null, so the caller stops paging.
		 */
		private PageConfig getNextItemConfig(MelvofenVosSpotVOList spotList) {
			PageConfig next = null;
			Boolean hasMore = spotList.getHasMore();
			if (null != hasMore && hasMore) {
				String offset = spotList.getNextOffset();
				next = new PageConfig(true, offset);
			}
			return next;
		}

		@Override
		protected void onPostExecute(List<SpotItem> newSpotItems) {
			// The error is read before the callback, and a stopped task reports SOPT here.
			final EndPointError error = getErrorMsg();
			if (null != mDone) {
				mDone.onDone(newSpotItems != null, newSpotItems, mItemConfig, error);
			}
		}
	}

	/**
	 * Inner task that lists the spots written by one user, reading each with the FULL read type
	 * and its distance from the user.
	 */
	private class ListMySpotListTask extends ApiEndPointTask<Void, Void, List<SpotItem>> {
		SpotMgr.PageConfig mItemConfig;
		SpotListDone mDone;
		String mUserId;

		public ListMySpotListTask(Context context, String userId, SpotListDone done) {
			super(context);
			mDone = done;
			mUserId = userId;
		}

		/**
		 * Background step. It uses the same error mapping and per-spot conversion skipping as the
		 * main list, but with no sorting or stop flag.
		 */
		@Override
		protected List<SpotItem> doInBackground(Void... params) {
			MelvofenVosSpotVOList vosSpotList = null;
			try {
				vosSpotList = service.spots().listMySpot(mUserId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);

				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			List<SpotItem> newItems = Lists.newArrayList();
			if (null != vosSpotList) {
				if (null != vosSpotList.getItems()) {
					Location current = LocationControl.getInstance().getCurretLocation();
					for (MelvofenVosSpotVO vosSpot : vosSpotList.getItems()) {
						try {
							// FULL read type, so these items carry the complete set of spot
							// fields, unlike the SIMPLIFY list.
							SpotItem spot = SpotItem.createSpot(SpotReadType.FULL, vosSpot);
							spot.setLocationDistance(current);
							newItems.add(spot);
						} catch (Exception e) {
							setErrorMsg(EndPointError.CONVERTING);
						}
					}
					// Paging follows the server's hasMore and next offset for this user's list.
					mItemConfig = getNextItemConfig(vosSpotList);
				}
			}
			return newItems;
		}

		private PageConfig getNextItemConfig(MelvofenVosSpotVOList spotList) {
			PageConfig next = null;
			Boolean hasMore = spotList.getHasMore();
			if (null != hasMore && hasMore) {
				String offset = spotList.getNextOffset();
				next = new PageConfig(true, offset);
			}
			return next;
		}

		@Override
		protected void onPostExecute(List<SpotItem> newSpotItems) {
			final EndPointError error = getErrorMsg();
			if (null != mDone) {
				mDone.onDone(newSpotItems != null, newSpotItems, mItemConfig, error);
			}
		}
	}

	/**
	 * Inner task that sends a prepared report object and returns the server's result.
	 */
	private class SpotReportTask extends ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
		final MelvofenVosReportVO mReport;
		final SpotResultDone mDone;

		public SpotReportTask(Context context, MelvofenVosReportVO report, SpotResultDone done) {
			super(context);
			mDone = done;
			mReport = report;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... params) {
			MelvofenVosResultVO result = null;
			try {
				// The report object was fully built by reportSpot on the calling thread, so this
				// step only sends it.
				result = service.spots().spotReport(mReport).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			final EndPointError error = getErrorMsg();
			if (null != mDone) {
				mDone.onDone(result != null, result, error);
			}
		}
	}

	/**
	 * Deletes one spot by id and returns the server's result unchanged.
	 */
	private static class RemoveSpotItemTask extends ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
		String mSpotId;
		SpotResultDone mDone;

		public RemoveSpotItemTask(Context context, String spotId, SpotResultDone done) {
			super(context);
			mSpotId = spotId;
			mDone = done;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... params) {
			MelvofenVosResultVO vosSpot = null;
			try {
				// No local state changes here; the caller decides what to do with the returned
				// result.
				vosSpot = service.spots().deleteSpot(mSpotId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return vosSpot;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

	/**
	 * Deletes one comment, addressed by both its spot id and its comment id.
	 */
	private static class RemoveCommentItemTask extends ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
		String mSpotId;
		String mCommentId;
		SpotResultDone mDone;

		public RemoveCommentItemTask(Context context, String spotId, String commentId, SpotResultDone done) {
			super(context);
			mSpotId = spotId;
			mCommentId = commentId;
			mDone = done;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... params) {
			MelvofenVosResultVO result = null;
			try {
				// The arguments go in spot-then-comment order, matching the removeComment
				// parameters.
				result = service.spots().deleteComments(mSpotId, mCommentId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

	/**
	 * Sends a spot modification whose body is a caller-supplied JSON string wrapped in a modify
	 * object.
	 */
	private static class ModifySpotItemTask extends ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
		String mModifyJson;
		String mSpotId;
		SpotResultDone mDone;

		public ModifySpotItemTask(Context context, String spotId, String jsonModify, SpotResultDone done) {
			super(context);
			mModifyJson = jsonModify;
			mSpotId = spotId;
			mDone = done;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... params) {
			MelvofenVosResultVO vosSpot = null;
			try {
				// The wrapper is built inside the try block, so a failure while building it is
				// reported through the catch-all as a connect error.
				MelvofenVosModifySpotVO modifyItem = new MelvofenVosModifySpotVO();
				modifyItem.setJsonData(mModifyJson);
				vosSpot = service.spots().modifySpot(mSpotId, modifyItem).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return vosSpot;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

	/**
	 * Fetches one spot in full and converts it with its distance from the current location.
	 */
	private static class QuerySpotItemTask extends ApiEndPointTask<Void, Void, SpotItem> {
		String mSpotId;
		SpotItemDone mDone;

		public QuerySpotItemTask(Context context, String spotId, SpotItemDone done) {
			super(context);
			mSpotId = spotId;
			mDone = done;
		}

		@Override
		protected SpotItem doInBackground(Void... params) {
			MelvofenVosSpotVO vosSpot = null;
			try {
				vosSpot = service.spots().getSpot(mSpotId).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			// A null reply returns null without recording an error, so the callback may see
			// success false with no error set.
			if (null == vosSpot) {
				return null;
			}

			SpotItem newItem = null;
			Location current = LocationControl.getInstance().getCurretLocation();
			try {
				// If createSpot throws, newItem stays null and CONVERTING is recorded. If only
				// setting the distance throws, the item is returned anyway, with CONVERTING set.
				newItem = SpotItem.createSpot(SpotReadType.FULL, vosSpot);
				newItem.setLocationDistance(current);
			} catch (Exception e) {
				e.printStackTrace();
				setErrorMsg(EndPointError.CONVERTING);
			}
			return newItem;
		}

		@Override
		protected void onPostExecute(SpotItem spot) {
			if (null != mDone) {
				mDone.onDone(spot != null, spot, getErrorMsg());
			}
		}
	}

	/**
	 * Creates a spot from the request object built by addSpotItem and returns the server's
	 * MelvofenVosImageUploadInfoVO.
	 */
	private static class AddSpotItemTask extends ApiEndPointTask<Void, Void, MelvofenVosImageUploadInfoVO> {
		MelvofenVosSpotVO mSpot;
		SpotAddResultDone mDone;

		public AddSpotItemTask(Context context, MelvofenVosSpotVO spot, SpotAddResultDone done) {
			super(context);
			mSpot = spot;
			mDone = done;
		}

		@Override
		protected MelvofenVosImageUploadInfoVO doInBackground(Void... params) {
			MelvofenVosImageUploadInfoVO vosSpot = null;
			try {

				// The reply type is image-upload info rather than a spot, and it is passed to the
				// callback unchanged.
				vosSpot = service.spots().createSpot(mSpot).setRequestHeaders(getHeader()).execute();

			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				// Only this catch-all prints the stack trace before reporting a connect error; the
				// other catch branches behave as in every other task.
				e.printStackTrace();
				setConnectError(e);
				return null;
			}
			return vosSpot;
		}

		@Override
		protected void onPostExecute(MelvofenVosImageUploadInfoVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

	/**
	 * Loads one page of comments for a normal or a direct spot and maps each entry with an author
	 * into a CommentItem.
	 */
	private static class QueryCommentItemTask extends ApiEndPointTask<Void, Void, List<CommentItem>> {
		private String mSpotId;
		private CommentListDone mDone;
		private boolean mIsDirect;
		private SpotMgr.PageConfig mItemConfig;

		public QueryCommentItemTask(Context context, String spotId, boolean isDirect, CommentListDone done) {
			super(context);
			mSpotId = spotId;
			mDone = done;
			mIsDirect = isDirect;
		}

		@Override
		protected List<CommentItem> doInBackground(Void... params) {
			MelvofenVosCommentVOList vosCommentList = null;
			try {
				// mIsDirect picks between the direct-spot comment list and the normal comment
				// list; both replies have the same type, so the mapping below is shared.
				if (mIsDirect) {
					vosCommentList = service.spots().listDirectSpotComment(mSpotId).setRequestHeaders(getHeader()).execute();
				} else {
					vosCommentList = service.spots().listComments(mSpotId).setRequestHeaders(getHeader()).execute();
				}
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			List<CommentItem> newComments = Lists.newArrayList();
			if (null != vosCommentList) {
				if (null != vosCommentList.getItems()) {
					for (MelvofenVosCommentVO vosComment : vosCommentList.getItems()) {
						MelvofenVosProfileVO vosProfile = vosComment.getAuthor();
						if (null != vosProfile) {
							CommentItem comment = null;
							try {
								// The author profile gives id, nickname, picture and activation
								// state; a rejected profile drops the comment without an error.
								comment = new CommentItem(vosProfile.getUserId(), vosProfile.getNickName(), vosProfile.getProfileUrl(), vosProfile.getUserActivate());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								continue;
							}
							comment.setCommentId(vosComment.getCommentId());
							comment.setComment(vosComment.getComment());
							try {
								// An unparsable add time leaves the comment without a create time
								// and records CONVERTING, but the comment is still returned.
								Date date = ServerDateTime.parse(vosComment.getAddTime());
								comment.setCreateTime(date);
							} catch (ParseException e) {
								e.printStackTrace();
								setErrorMsg(EndPointError.CONVERTING);
							}
							newComments.add(comment);
						}
					}
					// The next page is set from hasMore and the next offset only when the comment
					// list exists.
					mItemConfig = getNextItemConfig(vosCommentList);
				}
			}
			return newComments;
		}

		private PageConfig getNextItemConfig(MelvofenVosCommentVOList spotList) {
			PageConfig next = null;
			Boolean hasMore = spotList.getHasMore();
			if (null != hasMore && hasMore) {
				String offset = spotList.getNextOffset();
				next = new PageConfig(true, offset);
			}
			return next;
		}

		@Override
		protected void onPostExecute(List<CommentItem> comment) {
			if (null != mDone) {
				mDone.onDone(comment != null, comment, mItemConfig, getErrorMsg());
			}
		}
	}

	/**
	 * Posts a new comment to a normal or a direct spot, depending on mIsDriect.
	 */
	private static class AddCommentItemTask extends ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
		String mSpotId;
		MelvofenVosCommentVO mComment;
		SpotResultDone mDone;
		boolean mIsDriect;

		public AddCommentItemTask(Context context, String spotId, boolean isDriect, MelvofenVosCommentVO comment, SpotResultDone done) {
			super(context);
			mSpotId = spotId;
			mComment = comment;
			mDone = done;
			mIsDriect = isDriect;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... params) {
			MelvofenVosResultVO newComment = null;
			try {
				// The same comment object is sent to either endpoint; only the request differs.
				if (mIsDriect) {
					newComment = service.spots().createDirectSpotComment(mSpotId, mComment).setRequestHeaders(getHeader()).execute();
				} else {
					newComment = service.spots().createComments(mSpotId, mComment).setRequestHeaders(getHeader()).execute();
				}
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return newComment;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

	/**
	 * Posts a rating for one spot and returns the server's result.
	 */
	private static class AddRateItemTask extends ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
		String mSpotId;
		MelvofenVosRateVO mRate;
		SpotResultDone mDone;

		public AddRateItemTask(Context context, String spotId, MelvofenVosRateVO rate, SpotResultDone done) {
			super(context);
			mSpotId = spotId;
			mRate = rate;
			mDone = done;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... params) {
			MelvofenVosResultVO newRate = null;
			try {
				// The rate object holds only the point value set in addRate, and the spot id goes
				// as its own argument.
				newRate = service.spots().createRate(mSpotId, mRate).setRequestHeaders(getHeader()).execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return null;
			} catch (IOException e) {
				setConnectError(e);
				return null;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return null;
			} catch (Exception e) {
				setConnectError(e);
				return null;
			}
			return newRate;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (null != mDone) {
				mDone.onDone(result != null, result, getErrorMsg());
			}
		}
	}

}
