/*
 * Wraps each call to the user API service in its own one-shot AsyncTask, so callers get results
 * through callback interfaces and never block on the network. Public methods that need an id, key
 * or device info check it first and, when it is empty, call the callback at once on the caller's
 * thread with EndPointError.NULL and start no task. Otherwise they build any request value object,
 * hand it with the context and callback to a task, and queue it on AsyncTask.SERIAL_EXECUTOR, so
 * every request from this class runs one at a time in submission order. Each task sends its
 * request with getHeader() in doInBackground, records an error kind chosen by exception type, and
 * returns null on failure. onPostExecute then reports success as "result is non-null" together
 * with getErrorMsg(). A few tasks also convert the server objects into app items, reorder them, or
 * pull out a next-page cursor before handing them back.
 */
package cc.melvofen.endpoint;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.data.CommonItemParam;
import cc.melvofen.data.UserItemParam;
import cc.melvofen.endpoint.EndPointMgr.EndPointError;
import cc.melvofen.endpoint.EndPointTask.AccessTokenExcetpion;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.profile.FriendProfileItem;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.MyProfileItem;
import cc.melvofen.profile.ProfileItem;
import cc.melvofen.server.ServerConnector.SendData;
import cc.melvofen.server.gson.GSonHelper;
import cc.melvofen.sns.item.FirendRequest;
import cc.melvofen.sns.item.FirendRequestSearch;
import cc.melvofen.sns.item.NewsFeed;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotMgr.PageConfig;
import cc.melvofen.util.PUtil;

import com.appspot.melvofen_prd.api.model.MelvofenVosBadgeVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosContactVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosInviteVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosMessageVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosPhoneBookVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosRecommendVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosReportVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosSparkVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosUserVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosUserVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosWeekStatVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosWidgetVOList;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps no per-request state, so one instance can issue any number of overlapping calls, each with
 * its own task object and callback.
 */
public class UserEndPointConnector {

	/**
	 * Given to every task's constructor, and read directly by inqurieUser for the app version,
	 * display language and device model.
	 */
	private final Context mContext;

	/**
	 * Package-private, so only classes in cc.melvofen.endpoint can create a connector.
	 */
	UserEndPointConnector(Context context) {
		mContext = context;
	}

	// 사용자 데이터 가져오기
	public void getUserItems(UserResultDone doneFunc) {
		// No profile id is set, so the task asks for the signed-in user's own profile and builds a
		// MyProfileItem.
		QueryUserTask queryTask = new QueryUserTask(mContext, doneFunc);
		// The null argument becomes the task's params array, which doInBackground ignores.
		// SERIAL_EXECUTOR is shared across the process, so this task waits behind any earlier
		// AsyncTask queued on it.
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 사용자 데이터 가져오기
	public void getUserItems(String profileId, UserResultDone doneFunc) {
		// The empty-id case is answered synchronously. Without this return, an empty id would
		// reach the own-profile branch of QueryUserTask and fetch the wrong profile.
		if (Strings.isNullOrEmpty(profileId)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		QueryUserTask queryTask = new QueryUserTask(mContext, doneFunc);
		// Must be set before executeOnExecutor, because doInBackground reads mProfileId to choose
		// between getProfile and getMyProfile.
		queryTask.setProfileId(profileId);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 친구 데이터 가져오기
	public void getFriendList(FriendListResultDone doneFunc) {
		// Whatever the server returns, the task reorders the list so that friends who share their
		// battery come first.
		QueryFriendListTask queryTask = new QueryFriendListTask(mContext,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// NewsFeed 가져오기
	public void getNewsFeed(CommonItemParam option, NewsFeedListResultDone doneFunc) {
		// NORMAL routes the task to listAllNewsFeed, the combined feed, rather than a single
		// user's feed.
		QueryNewsFeedTask queryTask = new QueryNewsFeedTask(mContext,
				NewsFeedType.NORMAL, doneFunc);
		// option and the list it returns must be non-null, since isEmpty is called without a
		// check. Headers are attached only when there is at least one item.
		List<SendData> headerItems = option.getHeaderItem();
		if (!headerItems.isEmpty()) {
			queryTask.setHearderItems(headerItems);
		}

		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}
		
	// 내 프로파일 NewsFeed 가져오기
	public void getMyProfileNewsFeed(CommonItemParam option, NewsFeedListResultDone doneFunc) {
		// PROFILE with no user id set makes the task call listMyNewsFeed, the signed-in user's own
		// feed.
		QueryNewsFeedTask queryTask = new QueryNewsFeedTask(mContext,
				NewsFeedType.PROFILE, doneFunc);
		List<SendData> headerItems = option.getHeaderItem();
		if (!headerItems.isEmpty()) {
			queryTask.setHearderItems(headerItems);
		}

		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 다른 사용자의 프로파일 NewsFeed 가져오기
	public void getProfileNewsFeed(String userId, CommonItemParam option, NewsFeedListResultDone doneFunc) {
		// Fails early with a null list and a null PageConfig. Otherwise an empty id would silently
		// fall through to the caller's own feed.
		if (Strings.isNullOrEmpty(userId)) {
			doneFunc.onDone(false, null, null, EndPointError.NULL);
			return;
		}

		QueryNewsFeedTask queryTask = new QueryNewsFeedTask(mContext,
				NewsFeedType.PROFILE, doneFunc);
		// A non-empty userId switches the PROFILE task to listSomeoneNewsFeed for that user.
		queryTask.setUserId(userId);
		List<SendData> headerItems = option.getHeaderItem();
		if (!headerItems.isEmpty()) {
			queryTask.setHearderItems(headerItems);
		}

		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 닉네임으로 친구 검색하기
	public void getSearchFriend(String nickName, UserItemParam option,
			SearchFriendDone doneFunc) {

		// An empty nickname is rejected before any search request, with a null list and a null
		// page config.
		if (Strings.isNullOrEmpty(nickName)) {
			doneFunc.onDone(false, null, null, EndPointError.NULL);
			return;
		}

		// The nickname is fixed at construction and sent as the search query parameter.
		SearchFriendTask queryTask = new SearchFriendTask(mContext, nickName,
				doneFunc);

		// option is dereferenced unconditionally, so it must not be null even when no extra
		// headers are needed.
		List<SendData> headerItems = option.getHeaderItem();
		if (!headerItems.isEmpty()) {
			queryTask.setHearderItems(headerItems);
		}

		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 초대 리스트 가져오기
	public void getFriendInvite(InviteDone doneFunc) {
		// The raw MelvofenVosInviteVOList from the server is passed back without conversion.
		QueryFriendInviteTask queryTask = new QueryFriendInviteTask(mContext,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}
	
	// Spot 카운트 가져오기
	public void getSpotCount(ResultSpotCountDone doneFunc) {
		// Returns the server's MelvofenVosUserVO as-is. Callers read the count fields from it.
		QuerySpotCountTask queryTask = new QuerySpotCountTask(mContext,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 친구삭제 요청
	public void deleteFriend(String friendId, ResultDone doneFunc) {
		// Like the other friend-id operations, it refuses an empty id with EndPointError.NULL and
		// a null result, before any task exists.
		if (Strings.isNullOrEmpty(friendId)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		DeleteFriendTask queryTask = new DeleteFriendTask(mContext, friendId,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 친구초대 요청 수락
	public void acceptInvite(String friendId, ResultDone doneFunc) {
		// The id is passed unchanged as the path argument of acceptInvite on the service.
		if (Strings.isNullOrEmpty(friendId)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		AcceptInviteTask queryTask = new AcceptInviteTask(mContext, friendId,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 친구초대요청 보내기
	public void sendInvite(String friendId, ResultDone doneFunc) {
		// Same guard as acceptInvite. Only the service call the task makes differs.
		if (Strings.isNullOrEmpty(friendId)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		SendInviteTask queryTask = new SendInviteTask(mContext, friendId,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 추천 친구초대요청 보내기
	public void sendRecommentedInvite(String friendId, ResultDone doneFunc) {
		// Uses a separate task whose service call differs from sendInvite, though the input is the
		// same friend id.
		if (Strings.isNullOrEmpty(friendId)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		SendRecommentedInviteTask queryTask = new SendRecommentedInviteTask(
				mContext, friendId, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 친구 초대수락 거절
	public void disregardInvite(String friendId, ResultDone doneFunc) {
		// Declines a received invite. The result arrives through the same ResultDone shape as the
		// other invite actions.
		if (Strings.isNullOrEmpty(friendId)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}
		DisregardInviteTask queryTask = new DisregardInviteTask(mContext,
				friendId, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 친구 초대 취소
	public void cancelInvite(String friendId, ResultDone doneFunc) {
		// Withdraws an invite the user sent earlier. The friend id is required for the same reason
		// as in the calls above.
		if (Strings.isNullOrEmpty(friendId)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}
		CancelInviteTask queryTask = new CancelInviteTask(mContext, friendId,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 내 사용자의 초대 Key 를 받는다.
	public void getInviteKey(ResultDone doneFunc) {
		// Takes no input. The key, if any, comes back inside the MelvofenVosResultVO passed to
		// doneFunc.
		GetInviteKeyTask queryTask = new GetInviteKeyTask(mContext, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 초대 Key 로 silenceInvite 를 요청한다.
	public void inviteSilence(String inviteKey, ResultDone doneFunc) {
		// The key is required because it is the only argument of the silenceInvite request.
		if (Strings.isNullOrEmpty(inviteKey)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}
		InviteSilenceTask queryTask = new InviteSilenceTask(mContext,
				inviteKey, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 뉴스피드를 읽음 처리한다.
	public void newsfeedConfim(ResultDone doneFunc) {
		// Marks the feed as read on the server. There is no local state to update here.
		ConfirmNewsFeed queryTask = new ConfirmNewsFeed(mContext, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}
	
	// 뱃지를 받았을 때 (id 가 비어 있으면 전체뱃지, 아니면 개별뱃지)
	public void confrimBadge(String id, MyProfile.BadgeItem badge, ResultBadgeDone doneFunc) {
		// An empty or null id becomes the literal "all". For example, confrimBadge(null, badge,
		// cb) sends verifyBadge(badge type, "all"), while an id of "7" confirms just that badge.
		if (Strings.isNullOrEmpty(id)) id = "all";
		
		// badge is not checked here. If it is null, getTypeString throws inside doInBackground,
		// and the catch-all branch turns that into a connect error.
		ConfirmBadge queryTask = new ConfirmBadge(mContext, id, badge, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 받은 뱃지 리스트를 받아올 때
	public void getBadge(ResultBadgeDone doneFunc) {
		// Returns the badge list VO straight from listBadge. Nothing is converted.
		QueryBadge queryTask = new QueryBadge(mContext, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 배터리 정보를 보낸다.
	public void updateBattery(int battery, String state, MyDeviceInfo myDeviceId, String key,
			ResultDone doneFunc) {
		// Both the device info object and its uuid must be present, or the update is refused
		// before a request is built.
		if (myDeviceId == null || Strings.isNullOrEmpty(myDeviceId.uuid)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		// Only battery level and state are set on the device VO. All other fields stay unset in
		// the request body.
		MelvofenVosDeviceVO vosInfo = new MelvofenVosDeviceVO();
		vosInfo.setBatteryState(state);
		vosInfo.setBattery(battery);
		// The key argument, not myDeviceId, is what the task sends as the device identifier in the
		// updateBattery call.
		UpdateBatteryTask queryTask = new UpdateBatteryTask(mContext, key,
				vosInfo, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 대표 디바이스로 배터리 노티를 보낸다.
	public void sendMultiNoti(String key, ResultDone doneFunc) {
		// An empty message object is the request body. pushToMainDevice gets only the key to
		// address the device.
		MelvofenVosMessageVO comment = new MelvofenVosMessageVO();
		SendBatteryNotiTask queryTask = new SendBatteryNotiTask(mContext, key,
				comment, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 배터리 공유 세팅 변경
	public void updateMyBatteryOpenSetting(MyProfile.SettingBattery setting,
			ResultDone doneFunc) {
		// All three profile-setting methods share ModifyMyProfileSettingTask and differ only in
		// the JSON placed in jsonData.
		MelvofenVosUserVO vosUser = new MelvofenVosUserVO();
		// The enum's index value, not its name, is what GSonHelper serialises into the settings
		// JSON.
		vosUser.setJsonData(GSonHelper.toBatterySetting(setting.index));

		ModifyMyProfileSettingTask queryTask = new ModifyMyProfileSettingTask(
				mContext, vosUser, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 프로파일 공유 세팅 변경
	public void updateMyProfileOpenSetting(MyProfile.SettingProfile setting,
			ResultDone doneFunc) {
		MelvofenVosUserVO vosUser = new MelvofenVosUserVO();
		// The profile visibility setting is sent the same way as the battery one, through
		// modifyProfile with only jsonData filled.
		vosUser.setJsonData(GSonHelper.toProfileOpenSetting(setting.index));

		ModifyMyProfileSettingTask queryTask = new ModifyMyProfileSettingTask(
				mContext, vosUser, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 이름 변경
	public void updateNickName(String setting, ResultDone doneFunc) {
		MelvofenVosUserVO vosUser = new MelvofenVosUserVO();
		// The new nickname goes inside jsonData rather than in a dedicated user field. It is not
		// checked for empty here.
		vosUser.setJsonData(GSonHelper.toNickName(setting));

		ModifyMyProfileSettingTask queryTask = new ModifyMyProfileSettingTask(
				mContext, vosUser, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 친구 추천 세팅
	public void recommendFriends(List<String> listFriends, ResultDone doneFunc) {
		// The given id list is set as the users field of the request as passed, with no filtering
		// or empty check.
		MelvofenVosRecommendVOList recommentList = new MelvofenVosRecommendVOList();
		recommentList.setUsers(listFriends);

		RecommentFriendsTask queryTask = new RecommentFriendsTask(mContext,
				recommentList, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// Yo 보내기
	public void sendYo(String targetUserId, String message, ResultDone doneFunc) {
		// Both the target and the message text are required. Either one empty returns
		// EndPointError.NULL without contacting the server.
		if (Strings.isNullOrEmpty(targetUserId) || Strings.isNullOrEmpty(message)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		SendYoTask queryTask = new SendYoTask(mContext, targetUserId, message, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// Notice 를 확인 처리한다.
	public void ConfirmNotice(ResultDone doneFunc) {
		// Takes no input and, like newsfeedConfim, only tells the server that notices were seen.
		ConfirmNoticeTask queryTask = new ConfirmNoticeTask(mContext, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	public void getBatteryInfo(String id, ResultBatteryInfoDone doneFunc) {
		// The id is sent to getBattery. The reply is a widget VO list rather than a single device.
		if (Strings.isNullOrEmpty(id)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		GetBatteryTask queryTask = new GetBatteryTask(mContext, id, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	/**
	 * 멀티 배터리
	 */
	// 멀티 디바이스를 리스팅한다
	public void loadMultiDevice(ResultDevicesListDone doneFunc) {
		// The task converts each device VO into a DeviceItem and sorts them by nickname before
		// calling back.
		LoadMultiDeviceTask queryTask = new LoadMultiDeviceTask(mContext,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 대표 디바이스를 설정한다.
	public void setMultiDevice(String imei, ResultMultiDeviceDone doneFunc) {
		// The imei identifies which of the user's devices becomes the main one in the
		// setMainDevice request.
		if (Strings.isNullOrEmpty(imei)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		SetMainDeviceTask queryTask = new SetMainDeviceTask(mContext, imei,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 디바이스 닉네임을 바꾼다.
	public void setDeviceNickName(String imei, String nickName,
			ResultMultiDeviceDone doneFunc) {
		if (Strings.isNullOrEmpty(imei)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		// Only the nickname field is filled, so the modify request changes just that field. A null
		// nickName is not rejected.
		MelvofenVosDeviceVO device = new MelvofenVosDeviceVO();
		device.setNickName(nickName);
		ModifyDeviceTask queryTask = new ModifyDeviceTask(mContext, imei,
				device, doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 디바이스를 지운다.
	public void setDeleteDevice(String imei, ResultDone doneFunc) {
		// The deletion result comes back through the generic ResultDone, not
		// ResultMultiDeviceDone.
		if (Strings.isNullOrEmpty(imei)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		DeleteDeviceTask queryTask = new DeleteDeviceTask(mContext, imei,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 7일 사용시간을 가져온다.
	public void getBatteryTimeWeek(String imei, ResultBatTimeWeekDone doneFunc) {
		// The device id is required because getBatteryStat is keyed by it.
		if (Strings.isNullOrEmpty(imei)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		ListBatteryTimeTask queryTask = new ListBatteryTimeTask(mContext, imei,
				doneFunc);
		queryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}

	// 유저를 신고한다
	public void reportUser(int reportType, String targetId, String endText, ResultDone doneFunc) {
		// Only the target is mandatory. The report type is always sent, and the free text is
		// optional.
		if (Strings.isNullOrEmpty(targetId)) {
			doneFunc.onDone(false, null, EndPointError.NULL);
			return;
		}

		MelvofenVosReportVO report = new MelvofenVosReportVO();
		// The numeric type is sent as its decimal string, for example 3 becomes "3".
		report.setType(String.valueOf(reportType));
		// Contents stay unset for null or empty text, rather than being sent as an empty string.
		if (!Strings.isNullOrEmpty(endText)) {
			report.setContents(endText);
		}
		report.setTargetId(targetId);

		UserReportTask task = new UserReportTask(mContext, report, doneFunc);
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}
	
	// 유저가 문의를 한다
	public void inqurieUser(int inqType, String email, String endText, ResultDone doneFunc) {
		// Unlike reportUser, nothing is validated here. Type, text and email are sent as given,
		// even if empty or null.
		MelvofenVosContactVO inqurie = new MelvofenVosContactVO();
		inqurie.setType(String.valueOf(inqType));
		inqurie.setContents(endText);
		inqurie.setUserEmail(email);
		MelvofenVosDeviceVO device = new MelvofenVosDeviceVO();
		device.setOsType("android");
		// The OS version is the API level number as text, for example 23 becomes "23", not a
		// release name.
		device.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
		device.setAppVersion(PUtil.getVersionName(mContext));
		device.setLanguage(PUtil.getDisplayLanguage(mContext));
		// A fresh MyDeviceInfo is built only to read the model name for the inquiry's device
		// block.
		MyDeviceInfo info = new MyDeviceInfo(mContext);
		device.setModelName(info.model);
		
		inqurie.setDevice(device);

		InqurieTask task = new InqurieTask(mContext, inqurie, doneFunc);
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
	}
	
	// 연락처를 보낸다
	public void sendContactTask(List<String> contact, ResultDone doneFunc) {
		// Only a non-empty contact list is wrapped in a phone-book VO and uploaded. The list
		// itself must not be null.
		if(!contact.isEmpty()){
			MelvofenVosPhoneBookVOList phonebook = new MelvofenVosPhoneBookVOList();
			phonebook.setItems(contact);
			
			SendContactTask task = new SendContactTask(mContext, phonebook, doneFunc);
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
		}
	} 

	////////////////////////////////////////////////////////////////////////////
	//                       Friend
	////////////////////////////////////////////////////////////////////////////
	// 사용자 데이터가 정상적으로 다 들어왔을때..
	public interface UserResultDone {
		/**
		 * @param success : 성공했는가?
		 * @param profile
		 *            : 조회된 프로파일, 실패하면 null
		 * @param error
		 *            : 에러 메시지
		 */
		public abstract void onDone(boolean success, ProfileItem profile,
				EndPointError error);
	}

	/**
	 * Serves both the caller's own profile and another user's profile, chosen by whether
	 * mProfileId is set before execution.
	 */
	private class QueryUserTask extends
			ApiEndPointTask<Void, Void, ProfileItem> {
		UserResultDone mDone;
		/**
		 * Stays null unless setProfileId is called before the task runs. Null or empty means the
		 * caller's own profile.
		 */
		String mProfileId;

		public QueryUserTask(Context context, UserResultDone done) {
			super(context);
			mDone = done;
		}

		public void setProfileId(String id) {
			mProfileId = id;
		}

		@Override
		protected ProfileItem doInBackground(Void... unused) {
			ProfileItem result = null;
			MelvofenVosUserVO vosUser;
			try {
				// The same emptiness test is repeated after the request, so the chosen endpoint
				// and the item type always match.
				if (Strings.isNullOrEmpty(mProfileId)) {
					vosUser = service.user().getMyProfile()
							.setRequestHeaders(getHeader()).execute();
				} else {
					vosUser = service.user().getProfile(mProfileId)
							.setRequestHeaders(getHeader()).execute();
				}

				// A null body returns null without recording an error itself, so the callback sees
				// success false with whatever getErrorMsg then holds.
				if (vosUser == null) {
					return result;
				}
			} catch (GoogleJsonResponseException e) {
				// GoogleJsonResponseException is a subclass of IOException, so it must be caught
				// first. Reversing the order would not compile, and server error responses would
				// be reported as connection errors.
				setEndPointError(e);
				return result;
			} catch (IOException e) {
				// Reached for network and I/O failures that carry no JSON error response.
				setConnectError(e);
				return result;
			} catch (AccessTokenExcetpion e) {
				// Token failures get their own error kind, separate from server and network
				// errors.
				setAccessTokenError(e);
				return result;
			} catch (Exception e) {
				// The catch-all also covers runtime exceptions such as a NullPointerException
				// while building the request, and reports them as connect errors.
				setConnectError(e);
				return result;
			}

			if (Strings.isNullOrEmpty(mProfileId)) {
				result = new MyProfileItem(vosUser);
			} else {
				// Other users' profiles become FriendProfileItem with true as the second argument.
				// The friend list builds the same type with false.
				result = new FriendProfileItem(vosUser, true);
			}

			return result;
		}

		@Override
		protected void onPostExecute(ProfileItem profile) {
			if (mDone != null) {
				// Success is derived only from a non-null profile, so a null profile means
				// failure, whether or not an error was recorded.
				mDone.onDone((profile != null), profile, getErrorMsg());
			}
		}
	}

	// 스파크 결과 받기
	public interface ResultSparkDone {
		/**
		 * @param success
		 *            : 성공했는가?
		 * @param spark
		 *            : 생성된 스파크
		 * @param error
		 *            : 에러 메시지
		 */
		public abstract void onDone(boolean success, MelvofenVosSparkVO spark,
				EndPointError error);
	}

	// 뱃지 리스트 받기
	public interface ResultBadgeDone {
		/**
		 * @param success
		 *            : 성공했는가?
		 * @param badge
		 *            : 생성된 배지리스트
		 * @param error
		 *            : 에러 메시지
		 */
		public abstract void onDone(boolean success, MelvofenVosBadgeVO badge,
				EndPointError error);
	}
	
	// 스팟 Count 받기
	public interface ResultSpotCountDone { 
		/**
		 * @param success
		 *            : 성공했는가?
		 * @param spotCount
		 *            : 언리드 카운트....
		 * @param error
		 *            : 에러 메시지
		 */
		public abstract void onDone(boolean success, MelvofenVosUserVO spotCount,
				EndPointError error);
	}

	////////////////////////////////////////////////////////////
	// 친구 뉴스
	public enum NewsFeedType {
		/**
		 * NORMAL selects the combined feed. PROFILE selects one user's feed, either the caller's
		 * or the one set with setUserId.
		 */
		NORMAL, PROFILE
	}
	
	/**
	 * config is non-null only when the server reports more pages. error carries the recorded error
	 * kind.
	 */
	public interface NewsFeedListResultDone {
		public abstract void onDone(boolean success, List<NewsFeed> newsFeeds, PageConfig config, EndPointError error);
	}
	
	/**
	 * Produces NewsFeed items plus an optional next-page cursor. The cursor is stored in a field
	 * during doInBackground and read back in onPostExecute.
	 */
	private class QueryNewsFeedTask extends
	ApiEndPointTask<Void, Void, List<NewsFeed>> {

		/**
		 * Written on the background thread and read in onPostExecute. AsyncTask makes values set
		 * in doInBackground visible there. It stays null on failure or when there is no next page.
		 */
		SpotMgr.PageConfig mItemConfig;
		String mUserId;
		/**
		 * Final because the type is fixed at construction and decides which list endpoint
		 * doInBackground calls.
		 */
		final NewsFeedType mType;
		NewsFeedListResultDone mDone;

		public QueryNewsFeedTask(Context context, NewsFeedType type,
				NewsFeedListResultDone done) {
			super(context);
			mType = type;
			mDone = done;
		}
		
		public void setUserId(String userId) {
			mUserId = userId;
		}

		@Override
		protected List<NewsFeed> doInBackground(Void... unused) {
			List<NewsFeed> newItems = null;
			MelvofenVosNewsFeedVOList vosNewsFeeds = null;
			try {
				// Any type other than NORMAL or PROFILE would leave vosNewsFeeds null and yield an
				// empty, successful list.
				if (mType == NewsFeedType.NORMAL) {
					vosNewsFeeds = service.user().listAllNewsFeed()
							.setRequestHeaders(getHeader()).execute();

				} else if (mType == NewsFeedType.PROFILE) {
					if (Strings.isNullOrEmpty(mUserId)) {
						// 나의 Newsfeed
						vosNewsFeeds = service.user().listMyNewsFeed()
								.setRequestHeaders(getHeader()).execute();
						
					} else {
						// someone's Newsfeed
						vosNewsFeeds = service.user().listSomeoneNewsFeed(mUserId)
								.setRequestHeaders(getHeader()).execute();
					}
				}
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return newItems;
			} catch (IOException e) {
				setConnectError(e);
				return newItems;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return newItems;
			} catch (Exception e) {
				setConnectError(e);
				return newItems;
			}

			// From here on the result is non-null, so the callback reports success even when the
			// server sent nothing.
			newItems = Lists.newArrayList();
			
			// Returns the empty list before paging, so mItemConfig stays null in this case.
			if (vosNewsFeeds == null || vosNewsFeeds.getItems() == null) {
				return newItems;
			}
			
			for (MelvofenVosNewsFeedVO vosNewsFeedItem : vosNewsFeeds.getItems()) {
				// Each server item goes through NewsFeedFactory, which picks the concrete NewsFeed
				// for it. Server order is kept.
				NewsFeed newsFeed = NewsFeed.NewsFeedFactory.create(vosNewsFeedItem);
				newItems.add(newsFeed);
			}
			// The cursor is computed only after all items convert. An exception thrown in the loop
			// escapes doInBackground instead of being mapped to an error.
			mItemConfig = getNextItemConfig(vosNewsFeeds);
			return newItems;
		}

		/**
		 * Gives a PageConfig only when hasMore is true. For example, hasMore null or false gives
		 * null, and hasMore true gives PageConfig(true, nextOffset).
		 */
		private PageConfig getNextItemConfig(MelvofenVosNewsFeedVOList vosNewsFeedList) {
			PageConfig nextConfig = null;
			Boolean hasNext = vosNewsFeedList.getHasMore();
			// The null check guards against unboxing a missing Boolean, which would throw a
			// NullPointerException.
			if (hasNext != null && hasNext == true) {
				String getNextOffset = vosNewsFeedList.getNextOffset();
				nextConfig = new PageConfig(true, getNextOffset);
			}
			return nextConfig;
		}

		@Override
		protected void onPostExecute(List<NewsFeed> friends) {
			if (mDone != null) {
				// The list is named friends here but holds news feed items. Success is again just
				// list != null.
				mDone.onDone((friends != null), friends, mItemConfig, getErrorMsg());
			}
		}
	}

	// 친구 리스트
	public interface FriendListResultDone {
		/**
		 * friends is ordered with battery-sharing, logged-in, active friends first. It is null
		 * only when the request itself failed.
		 */
		public abstract void onDone(boolean success, List<FriendProfileItem> friends,
				EndPointError error);
	}
	
	/**
	 * Converts the friend list and splits it into two groups, battery sharers first and everyone
	 * else after. Each group keeps the server's order.
	 */
	private class QueryFriendListTask extends
	ApiEndPointTask<Void, Void, List<FriendProfileItem>> {
	
		FriendListResultDone mDone;
	
		public QueryFriendListTask(Context context, FriendListResultDone done) {
			super(context);
			mDone = done;
		}
	
		@Override
		protected List<FriendProfileItem> doInBackground(Void... unused) {
			List<FriendProfileItem> newItems = null;
			MelvofenVosUserVOList vosFriends;
			try {
				vosFriends = service.user().listFriend().setRequestHeaders(getHeader())
						.execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return newItems;
			} catch (IOException e) {
				setConnectError(e);
				return newItems;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return newItems;
			} catch (Exception e) {
				setConnectError(e);
				return newItems;
			}
	
			// Non-null from here, so even a response with no items is reported as success with an
			// empty list.
			newItems = Lists.newArrayList();
			
			// Two buckets joined at the end give a stable partition. For example, server order
			// A(plain), B(sharing), C(sharing) comes out as B, C, A.
			final List<FriendProfileItem> batteryShareItems = Lists.newArrayList();
			final List<FriendProfileItem> normalItems = Lists.newArrayList();
						
			if (vosFriends != null && vosFriends.getItems() != null) {
				for (MelvofenVosUserVO vosFriend : vosFriends.getItems()) {
					try {
						// Conversion is wrapped per friend, so one bad entry is skipped and the
						// rest of the list is still built.
						FriendProfileItem friend = new FriendProfileItem(vosFriend, false);
						// Friends whose user id is null or empty are dropped from both buckets.
						if (!Strings.isNullOrEmpty(friend.getUserId())) {
							// 배터리를 공유 중인 로그인된 활성 친구를 앞에 둔다.
							if (friend != null && friend.isBatteryItemUsed() && friend.IsLogIn() && friend.isActivate()) {
								// A friend goes first only if all three hold: battery sharing on,
								// logged in and activated. Failing any one places the friend among
								// the normal items.
								batteryShareItems.add(friend);
							} else {
								normalItems.add(friend);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A conversion failure does not clear the result, so the callback can get
						// success true together with EndPointError.CONVERTING.
						setErrorMsg(EndPointError.CONVERTING);
					}
				}
			}
			
			// Battery sharers are appended before normal friends, and that order is what the
			// callback receives.
			if (!batteryShareItems.isEmpty()) {
				newItems.addAll(batteryShareItems);
			}
			if (!normalItems.isEmpty()) {
				newItems.addAll(normalItems);
			}
			
			return newItems;
		}
		
		@Override
		protected void onPostExecute(List<FriendProfileItem> friends) {
			if (mDone != null) {
				// friends is null only on a request failure. A conversion error alone still
				// reports success.
				mDone.onDone((friends != null), friends, getErrorMsg());
			}
		}
	}


	////////////////////////////////////////////////////////////
	// 친구추가 데이터 가져오기
	public interface SearchFriendDone {
		public abstract void onDone(boolean success, List<FirendRequest> friends,
				SpotMgr.PageConfig config, EndPointError error);
	}

	/**
	 * Searches users by nickname and wraps each match as a FirendRequestSearch. It also extracts a
	 * next-page cursor like the news feed task.
	 */
	private class SearchFriendTask extends
			ApiEndPointTask<Void, Void, List<FirendRequest>> {

		/**
		 * Null unless the response has items and hasMore is true. It is read in onPostExecute.
		 */
		SpotMgr.PageConfig mItemConfig;
		final String mNickName;
		SearchFriendDone mDone;

		public SearchFriendTask(Context context, String nickName,
				SearchFriendDone done) {
			super(context);
			mNickName = nickName;
			mDone = done;
		}

		@Override
		protected List<FirendRequest> doInBackground(Void... unused) {
			List<FirendRequest> newItems = null;
			MelvofenVosUserVOList vosFriendList;
			try {
				// The nickname is sent as a query parameter through setNickName before headers are
				// attached and the call is executed.
				vosFriendList = service.user().searchUser()
						.setNickName(mNickName).setRequestHeaders(getHeader())
						.execute();
			} catch (GoogleJsonResponseException e) {
				setEndPointError(e);
				return newItems;
			} catch (IOException e) {
				setConnectError(e);
				return newItems;
			} catch (AccessTokenExcetpion e) {
				setAccessTokenError(e);
				return newItems;
			} catch (Exception e) {
				setConnectError(e);
				return newItems;
			}

			newItems = Lists.newArrayList();

			// When the list or its items are null, the empty list is returned and no page config
			// is computed.
			if (vosFriendList != null && vosFriendList.getItems() != null) {
				for (MelvofenVosUserVO vosFriend : vosFriendList.getItems()) {
					// Matches without a user id are skipped, so the returned count can be lower
					// than the server's item count.
					if (!Strings.isNullOrEmpty(vosFriend.getUserId())) {
						newItems.add(new FirendRequestSearch(vosFriend));
					}
				}
				// Computed after filtering, and based on the server's hasMore flag, not on how
				// many items survived.
				mItemConfig = getNextItemConfig(vosFriendList);
				return newItems;
			}
			return newItems;
		}

		private SpotMgr.PageConfig getNextItemConfig(
				MelvofenVosUserVOList vosFriendList) {
			// Same rule as the news feed: only hasMore true gives PageConfig(true, nextOffset).
			// Anything else gives null.
			SpotMgr.PageConfig nextConfig = null;
			Boolean hasNext = vosFriendList.getHasMore();
			if (hasNext != null && hasNext == true) {
				String getNextOffset = vosFriendList.getNextOffset();
				nextConfig = new SpotMgr.PageConfig(true, getNextOffset);
			}
			return nextConfig;
		}

		@Override
		protected void onPostExecute(List<FirendRequest> friends) {
			if (mDone != null) {
				// The page config goes out with the list, so callers can request the next page
				// with its offset.
				mDone.onDone((friends != null), friends, mItemConfig,
						getErrorMsg());
			}
		}
	}

	// 친구추가 받기
	public interface InviteDone {
		public abstract void onDone(boolean success, MelvofenVosInviteVOList invites,
				EndPointError error);
	}

	/**
	 * Passes the invite list VO straight through. Nothing is converted or filtered.
	 */
	private class QueryFriendInviteTask extends
			ApiEndPointTask<Void, Void, MelvofenVosInviteVOList> {

		InviteDone mDone;

		public QueryFriendInviteTask(Context context, InviteDone done) {
			super(context);
			mDone = done;
		}

		@Override
		protected MelvofenVosInviteVOList doInBackground(Void... unused) {
			MelvofenVosInviteVOList vosFriends;
			try {
				vosFriends = service.user().listInvite()
						.setRequestHeaders(getHeader()).execute();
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
			// A null body from the service also ends up as success false in the callback.
			return vosFriends;
		}

		@Override
		protected void onPostExecute(MelvofenVosInviteVOList friends) {
			if (mDone != null) {
				// Success means a non-null invite list. An empty list still counts as success.
				mDone.onDone((friends != null), friends, getErrorMsg());
			}
		}
	}
	
	
	////////////////////////////////////////////////////////////
	// Spot 카운트
	private class QuerySpotCountTask extends
			ApiEndPointTask<Void, Void, MelvofenVosUserVO> {

		/**
		 * Final, and may be null, in which case the task runs but nobody is told the result.
		 */
		final ResultSpotCountDone mDone;

		public QuerySpotCountTask(Context context, ResultSpotCountDone done) {
			super(context);
			mDone = done;
		}

		@Override
		protected MelvofenVosUserVO doInBackground(Void... unused) {
			MelvofenVosUserVO vosFriends;
			try {
				// The spot count comes back as a user VO, and the callback receives it unchanged.
				vosFriends = service.user().getSpotCount()
						.setRequestHeaders(getHeader()).execute();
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
			return vosFriends;
		}

		@Override
		protected void onPostExecute(MelvofenVosUserVO friends) {
			if (mDone != null) {
				mDone.onDone((friends != null), friends, getErrorMsg());
			}
		}
	}

	// 요청 결과
	public interface ResultDone {
		/**
		 * @param success
		 *            : 성공했는가?
		 * @param result
		 *            : 결과
		 * @param error
		 *            : 에러 메시지
		 */
		public abstract void onDone(boolean success, MelvofenVosResultVO result,
				EndPointError error);
	}

	// 친구 삭제
	private class DeleteFriendTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		/**
		 * The callback and id are fixed at construction. Only doInBackground and onPostExecute
		 * read them.
		 */
		final ResultDone mDone;
		final String mFriendId;

		public DeleteFriendTask(Context context, String friendId,
				ResultDone done) {
			super(context);
			mDone = done;
			mFriendId = friendId;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosResult = null;
			try {
				// The friend id goes directly into deleteFriend. Any refusal from the server
				// arrives as a GoogleJsonResponseException.
				vosResult = service.user().deleteFriend(mFriendId)
						.setRequestHeaders(getHeader()).execute();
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
			return vosResult;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				// Success is just a non-null result VO. Any status inside the VO is left for the
				// caller to inspect.
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}

	// 친구 초대수락
	private class AcceptInviteTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final String mFriendId;

		public AcceptInviteTask(Context context, String friendId,
				ResultDone done) {
			super(context);
			mDone = done;
			mFriendId = friendId;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosAccept = null;
			try {
				// Accepts the invite identified by mFriendId. The body the server returns is
				// passed through unchanged.
				vosAccept = service.user().acceptInvite(mFriendId)
						.setRequestHeaders(getHeader()).execute();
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
			return vosAccept;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}

	// 친구 초대하기
	private class SendInviteTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final String mFriendId;

		public SendInviteTask(Context context, String friendId, ResultDone done) {
			super(context);
			mDone = done;
			mFriendId = friendId;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosInvite = null;
			try {
				// Sends the invite to mFriendId. Error mapping is the same four-way split as every
				// other task here.
				vosInvite = service.user().sendInvite(mFriendId)
						.setRequestHeaders(getHeader()).execute();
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
			return vosInvite;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}
	
	// 친구 추천하기
	private class SendRecommentedInviteTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final String mFriendId;

		public SendRecommentedInviteTask(Context context, String friendId, ResultDone done) {
			super(context);
			mDone = done;
			mFriendId = friendId;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosInvite = null;
			try {
				// Same input as SendInviteTask, but a different service method is called.
				vosInvite = service.user().sendFacebookInvite(mFriendId)
						.setRequestHeaders(getHeader()).execute();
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
			return vosInvite;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}
	
	// 친구 초대수락 거절
	private class DisregardInviteTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final String mFriendId;

		public DisregardInviteTask(Context context, String friendId,
				ResultDone done) {
			super(context);
			mDone = done;
			mFriendId = friendId;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosDisregard = null;
			try {
				// Declines the invite from mFriendId and returns the server's result VO.
				vosDisregard = service.user().disregardInvite(mFriendId)
						.setRequestHeaders(getHeader()).execute();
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
			return vosDisregard;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}

	// 친구 초대 취소
	private class CancelInviteTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final String mFriendId;

		public CancelInviteTask(Context context, String friendId,
				ResultDone done) {
			super(context);
			mDone = done;
			mFriendId = friendId;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosDisregard = null;
			try {
				// Uses cancelInvite for an invite the caller sent. The local name is shared with
				// the decline task, but the request differs.
				vosDisregard = service.user().cancelInvite(mFriendId)
						.setRequestHeaders(getHeader()).execute();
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
			return vosDisregard;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}

	// 초대KEY 를 가져온다.
	private class GetInviteKeyTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;

		public GetInviteKeyTask(Context context, ResultDone done) {
			super(context);
			mDone = done;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosUser = null;
			try {
				// No arguments. The invite key is inside the returned result VO.
				vosUser = service.user().getInviteKey()
						.setRequestHeaders(getHeader()).execute();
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
			return vosUser;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO items) {
			if (mDone != null) {
				mDone.onDone((items != null), items, getErrorMsg());
			}
		}
	}

	// 초대 Key 로 silenceInvite 를 요청한다.
	private class InviteSilenceTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final String mInvateKey;

		public InviteSilenceTask(Context context, String invateKey,
				ResultDone done) {
			super(context);
			mDone = done;
			mInvateKey = invateKey;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosUser = null;
			try {
				// The key from the caller goes unchanged into silenceInvite.
				vosUser = service.user().silenceInvite(mInvateKey)
						.setRequestHeaders(getHeader()).execute();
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
			return vosUser;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO items) {
			if (mDone != null) {
				mDone.onDone((items != null), items, getErrorMsg());
			}
		}
	}

	// 뉴스피드 읽었다고 한다.
	private class ConfirmNewsFeed extends
				ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
	
		ResultDone mDone;
	
		public ConfirmNewsFeed(Context context, ResultDone done) {
			super(context);
			mDone = done;
		}
	
		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosConfirm = null;
			try {
				// Has no parameters. The server marks the caller's feed as confirmed using only
				// the request headers.
				vosConfirm = service.user().confirmFeed()
						.setRequestHeaders(getHeader()).execute();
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
			return vosConfirm;
		}
	
		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}
	
	
	// 뱃지 받았다고 한다.
	private class ConfirmBadge extends
			ApiEndPointTask<Void, Void, MelvofenVosBadgeVO> {

		ResultBadgeDone mDone;
		String mId;
		MyProfile.BadgeItem mBadge;
		
		public ConfirmBadge(Context context, String id, MyProfile.BadgeItem badge, ResultBadgeDone done) {
			super(context);
			mDone = done;
			mId = id;
			mBadge = badge;
		}

		@Override
		protected MelvofenVosBadgeVO doInBackground(Void... unused) {
			MelvofenVosBadgeVO vosConfirm = null;
			try {
				// Sends the badge's type string and mId, either a specific id or "all". A null
				// mBadge fails here and is reported as a connect error.
				vosConfirm = service.user().verifyBadge(mBadge.getTypeString(), mId)
						.setRequestHeaders(getHeader()).execute();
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
			return vosConfirm;
		}

		@Override
		protected void onPostExecute(MelvofenVosBadgeVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}

	// 뱃지 리스트 리스팅한다.
	private class QueryBadge extends
			ApiEndPointTask<Void, Void, MelvofenVosBadgeVO> {

		ResultBadgeDone mDone;

		public QueryBadge(Context context, ResultBadgeDone done) {
			super(context);
			mDone = done;
		}

		@Override
		protected MelvofenVosBadgeVO doInBackground(Void... unused) {
			MelvofenVosBadgeVO vosConfirm = null;
			try {
				// Fetches the received badges as one VO. ResultBadgeDone is shared with
				// ConfirmBadge.
				vosConfirm = service.user().listBadge()
						.setRequestHeaders(getHeader()).execute();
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
			return vosConfirm;
		}

		@Override
		protected void onPostExecute(MelvofenVosBadgeVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}

	// 배터리 정보를 보낸다
	private class UpdateBatteryTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final MelvofenVosDeviceVO mVosDeviceInfo;
		final String mDeviceId;

		public UpdateBatteryTask(Context context, String imei,
				MelvofenVosDeviceVO vosComment, ResultDone done) {
			super(context);
			mDone = done;
			mDeviceId = imei;
			mVosDeviceInfo = vosComment;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosInvite = null;
			try {
				// mDeviceId comes from updateBattery's key argument, and the body carries only
				// battery level and state.
				vosInvite = service.user()
						.updateBattery(mDeviceId, mVosDeviceInfo)
						.setRequestHeaders(getHeader()).execute();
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
			return vosInvite;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}

	// 대표 디바이스로 배터리 노티를 보낸다
	private class SendBatteryNotiTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final String mId;
		final MelvofenVosMessageVO mVosMessage;

		public SendBatteryNotiTask(Context context, String id,
				MelvofenVosMessageVO vosMessage, ResultDone done) {
			super(context);
			mDone = done;
			mId = id;
			mVosMessage = vosMessage;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosInvite = null;
			try {
				// The id addresses the main device push, and the body is the empty message VO
				// built by sendMultiNoti.
				vosInvite = service.user().pushToMainDevice(mId, mVosMessage)
						.setRequestHeaders(getHeader()).execute();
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
			return vosInvite;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}

	// 사용자 정보를 갱신시킨다
	private class ModifyMyProfileSettingTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final MelvofenVosUserVO mUserSetting;

		public ModifyMyProfileSettingTask(Context context,
				MelvofenVosUserVO vosUserSetting, ResultDone done) {
			super(context);
			mDone = done;
			mUserSetting = vosUserSetting;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosInvite = null;
			try {
				// A single modifyProfile call serves nickname, battery sharing and profile
				// visibility changes, told apart only by the jsonData content.
				vosInvite = service.user().modifyProfile(mUserSetting)
						.setRequestHeaders(getHeader()).execute();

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
			return vosInvite;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO result) {
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}

	/**
	 * Multi 버전
	 */

	// 배터리 정보를 가져온다.
	public interface ResultBatteryInfoDone {
		/**
		 * The payload is a widget VO list, null on failure.
		 */
		public abstract void onDone(boolean success, MelvofenVosWidgetVOList devices,
				EndPointError error);
	}

	/**
	 * Fetches battery data for one user id and passes the widget list back unconverted.
	 */
	private class GetBatteryTask extends
			ApiEndPointTask<Void, Void, MelvofenVosWidgetVOList> {

		final ResultBatteryInfoDone mDone;
		final String mUserId;

		public GetBatteryTask(Context context, String userId,
				ResultBatteryInfoDone done) {
			super(context);
			mDone = done;
			mUserId = userId;
		}

		@Override
		protected MelvofenVosWidgetVOList doInBackground(Void... unused) {
			MelvofenVosWidgetVOList vosDevice = null;
			try {
				// The user id is the only argument. The reply may hold several entries, since it
				// is a list type.
				vosDevice = service.user().getBattery(mUserId)
						.setRequestHeaders(getHeader()).execute();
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
			return vosDevice;
		}

		@Override
		protected void onPostExecute(MelvofenVosWidgetVOList device) {
			if (mDone != null) {
				mDone.onDone((device != null), device, getErrorMsg());
			}
		}
	}

	/**
	 * devices is sorted by nickname, and is empty but non-null when the server lists none.
	 */
	public interface ResultDevicesListDone {
		public abstract void onDone(boolean success, List<DeviceItem> devices,
				EndPointError error);
	}

	//멀티 디바이스를 가져온다.
	private class LoadMultiDeviceTask extends
			ApiEndPointTask<Void, Void, List<DeviceItem>> {

		/**
		 * Orders devices by nickName with String.compareTo, which is case-sensitive code-point
		 * order. For example, "Tab" sorts before "phone" because uppercase letters have lower
		 * codes.
		 */
		final Comparator<DeviceItem> DEVICE_COMPARE = new Comparator<DeviceItem>() {
			@Override
			public int compare(DeviceItem lhs, DeviceItem rhs) {
				if (lhs == null || lhs == null) {
					return -1;
				} else {
					return lhs.nickName.compareTo(rhs.nickName);
				}
			}
		};
		
		final ResultDevicesListDone mDone;

		public LoadMultiDeviceTask(Context context, ResultDevicesListDone done) {
			super(context);
			mDone = done;
		}

		@Override
		protected List<DeviceItem> doInBackground(Void... unused) {
			List<DeviceItem> result = null;
			MelvofenVosDeviceVOList device;
			try {
				device = service.user().listDevice()
						.setRequestHeaders(getHeader()).execute();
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

			// Built even when the response is empty, so success is reported with an empty list.
			result = Lists.newArrayList();
			if (device != null && device.getItems() != null) {
				for (MelvofenVosDeviceVO vosItem : device.getItems()) {
					// Each VO becomes a DeviceItem, and the nickname the comparator uses comes
					// from that conversion.
					DeviceItem item = new DeviceItem(vosItem);
					result.add(item);
				}
			}
			// Sorting happens on the background thread, so the callback receives the list already
			// in order.
			updateOrderList(result);
			return result;
		}
		
		// 닉네임 순으로 List 를 정렬한다.
		private void updateOrderList(final List<DeviceItem> deviceInfo) {
			// Collections.sort is stable, so devices with equal nicknames keep their server order.
			Collections.sort(deviceInfo, DEVICE_COMPARE);
		}
		
		@Override
		protected void onPostExecute(List<DeviceItem> device) {
			if (mDone != null) {
				mDone.onDone((device != null), device, getErrorMsg());
			}
		}
	}

	// 대표 디바이스를 변경한다.
	public interface ResultMultiDeviceDone {
		/**
		 * Returns the updated device VO for both the main-device change and the nickname change.
		 */
		public abstract void onDone(boolean success, MelvofenVosDeviceVO device,
				EndPointError error);
	}

	private class SetMainDeviceTask extends
			ApiEndPointTask<Void, Void, MelvofenVosDeviceVO> {

		final ResultMultiDeviceDone mDone;
		final String mDeviceId;

		public SetMainDeviceTask(Context context, String id,
				ResultMultiDeviceDone done) {
			super(context);
			mDone = done;
			mDeviceId = id;
		}

		@Override
		protected MelvofenVosDeviceVO doInBackground(Void... unused) {
			MelvofenVosDeviceVO device;
			try {
				// Only the device id is sent. The server decides what else changes and returns the
				// resulting device.
				device = service.user().setMainDevice(mDeviceId)
						.setRequestHeaders(getHeader()).execute();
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
			return device;
		}

		@Override
		protected void onPostExecute(MelvofenVosDeviceVO device) {
			if (mDone != null) {
				mDone.onDone((device != null), device, getErrorMsg());
			}
		}
	}

	// 디바이스를 변경한다.
	private class ModifyDeviceTask extends
			ApiEndPointTask<Void, Void, MelvofenVosDeviceVO> {

		final ResultMultiDeviceDone mDone;
		final String mDeviceId;
		final MelvofenVosDeviceVO mDeviceContent;

		public ModifyDeviceTask(Context context, String deviceId,
				MelvofenVosDeviceVO content, ResultMultiDeviceDone done) {
			super(context);
			mDone = done;
			mDeviceId = deviceId;
			mDeviceContent = content;
		}

		@Override
		protected MelvofenVosDeviceVO doInBackground(Void... unused) {
			MelvofenVosDeviceVO device;
			try {
				// The partial VO holds only the new nickname. The server's updated device is what
				// the callback gets.
				device = service.user().modifyDevice(mDeviceId, mDeviceContent)
						.setRequestHeaders(getHeader()).execute();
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
			return device;
		}

		@Override
		protected void onPostExecute(MelvofenVosDeviceVO device) {
			if (mDone != null) {
				mDone.onDone((device != null), device, getErrorMsg());
			}
		}
	}

	// 디바이스를 지운다
	private class DeleteDeviceTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {
		final ResultDone mDone;
		final String mDeviceId;

		public DeleteDeviceTask(Context context, String deviceId,
				ResultDone done) {
			super(context);
			mDone = done;
			mDeviceId = deviceId;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO device;
			try {
				// Despite the local name, the result is a generic result VO, not a device.
				device = service.user().deleteDevice(mDeviceId)
						.setRequestHeaders(getHeader()).execute();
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
			return device;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO device) {
			if (mDone != null) {
				mDone.onDone((device != null), device, getErrorMsg());
			}
		}
	}

	// 7일 사용시간을 보여준다..
	public interface ResultBatTimeWeekDone {
		/**
		 * weekStat is the server's week statistics object, null on failure.
		 */
		public abstract void onDone(boolean success, MelvofenVosWeekStatVO weekStat,
				EndPointError error);
	}

	// 7일 사용시간을 가져온다.
	private static class ListBatteryTimeTask
			extends ApiEndPointTask<Void, Void, MelvofenVosWeekStatVO> {

		/**
		 * This task is a static nested class, so unlike the other tasks it holds no reference to
		 * the connector instance.
		 */
		final ResultBatTimeWeekDone mDone;
		final String mDeviceId;

		public ListBatteryTimeTask(Context context, String deviceId,
				ResultBatTimeWeekDone done) {
			super(context);
			mDone = done;
			mDeviceId = deviceId;
		}

		@Override
		protected MelvofenVosWeekStatVO doInBackground(Void... unused) {
			MelvofenVosWeekStatVO weekStat;
			try {
				// Statistics are keyed by the device id given to getBatteryTimeWeek.
				weekStat = service.user().getBatteryStat(mDeviceId)
						.setRequestHeaders(getHeader()).execute();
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
			return weekStat;
		}

		@Override
		protected void onPostExecute(MelvofenVosWeekStatVO weekStat) {
			if (mDone != null) {
				// Same success rule as the rest: a non-null stat object counts as success.
				mDone.onDone(weekStat != null, weekStat, getErrorMsg());
			}
		}
	}

	/**
	 * 추천과 신고
	 */

	// 추천 친구 구성
	private class RecommentFriendsTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		/**
		 * Holds the id list as given to recommendFriends. The server receives it through
		 * setRecommendFriends.
		 */
		final MelvofenVosRecommendVOList mRecommentList;

		public RecommentFriendsTask(Context context,
				MelvofenVosRecommendVOList recommentList, ResultDone done) {
			super(context);
			mDone = done;
			mRecommentList = recommentList;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosUser = null;
			try {
				// Replaces or sets the recommended friends from mRecommentList, and the server's
				// result VO is returned.
				vosUser = service.user().setRecommendFriends(mRecommentList)
						.setRequestHeaders(getHeader()).execute();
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
			return vosUser;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO items) {
			if (mDone != null) {
				mDone.onDone((items != null), items, getErrorMsg());
			}
		}
	}

	// Yo 보내기
	private class SendYoTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		/**
		 * Not final, unlike most task fields, but written only in the constructor.
		 */
		String mUserId;
		String mMessage;
		
		public SendYoTask(Context context, String userId, String message, ResultDone done) {
			super(context);
			mDone = done;
			mUserId = userId;
			mMessage = message;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosUser = null;
			try {
				// Message and target are sent as query parameters on sendYo. Both were checked
				// non-empty before the task was created.
				vosUser = service.user().sendYo().setMessage(mMessage).setTargetUserId(mUserId)
						.setRequestHeaders(getHeader()).execute();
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
			return vosUser;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO items) {
			if (mDone != null) {
				mDone.onDone((items != null), items, getErrorMsg());
			}
		}
	}

	// Notice 확인 처리
	private class ConfirmNoticeTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;

		public ConfirmNoticeTask(Context context, ResultDone done) {
			super(context);
			mDone = done;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO vosUser = null;
			try {
				// Needs no input. The signed-in user is identified only by the request headers.
				vosUser = service.user().confirmNotice()
						.setRequestHeaders(getHeader()).execute();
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
			return vosUser;
		}

		@Override
		protected void onPostExecute(MelvofenVosResultVO items) {
			if (mDone != null) {
				mDone.onDone((items != null), items, getErrorMsg());
			}
		}
	}

	// 유저 신고하기
	private class UserReportTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		/**
		 * The report VO is fully built by reportUser before the task is created. The task only
		 * sends it.
		 */
		final MelvofenVosReportVO mReport;

		public UserReportTask(Context context, MelvofenVosReportVO report,
				ResultDone done) {
			super(context);
			mDone = done;
			mReport = report;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO result;
			try {
				// Sends the report and returns the server's result VO, or null after recording the
				// error.
				result = service.user().userReport(mReport)
						.setRequestHeaders(getHeader()).execute();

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
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}
	   
	/**
	 * Sends a user inquiry, including the device block built in inqurieUser, and reports the
	 * server's result.
	 */
	private class InqurieTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final MelvofenVosContactVO mInqurie;

		public InqurieTask(Context context, MelvofenVosContactVO inqurie,
				ResultDone done) {
			super(context);
			mDone = done;
			mInqurie = inqurie;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO result;
			try {
				// The contact VO carries type, text, email and device details in a single
				// userContact request.
				result = service.user().userContact(mInqurie)
						.setRequestHeaders(getHeader()).execute();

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
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}
	
	/**
	 * Uploads the phone-book list built by sendContactTask and reports the result through
	 * ResultDone.
	 */
	private class SendContactTask extends
			ApiEndPointTask<Void, Void, MelvofenVosResultVO> {

		final ResultDone mDone;
		final MelvofenVosPhoneBookVOList mContent;

		public SendContactTask(Context context, MelvofenVosPhoneBookVOList content, ResultDone done) {
			super(context);
			mDone = done;
			mContent = content;
		}

		@Override
		protected MelvofenVosResultVO doInBackground(Void... unused) {
			MelvofenVosResultVO result;
			try {
				// The whole list goes in one uploadPhoneBook call, with no batching however long
				// it is.
				result = service.user().uploadPhoneBook(mContent)
						.setRequestHeaders(getHeader()).execute();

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
			if (mDone != null) {
				mDone.onDone((result != null), result, getErrorMsg());
			}
		}
	}
}
