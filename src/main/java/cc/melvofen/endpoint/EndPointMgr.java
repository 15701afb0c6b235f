/*
 * Acts as the app-wide singleton entry point to the backend endpoint API. It caches the access
 * token in memory and mirrors it to MelvofenSettings, lazily builds one shared Api client, and
 * turns EndPointError values into UI reactions such as logging out and restarting the app or
 * showing a toast. Every request method builds a new SpotEndPointConnector or
 * UserEndPointConnector for the given context and hands its arguments and callback straight to it,
 * so no connector is reused between calls. EndPointTask reads the token back through
 * getAccessToken and loadAccessToken when it builds request headers.
 */
package cc.melvofen.endpoint;

import android.content.Context;
import android.widget.Toast;

import cc.melvofen.LogInActivity;
import cc.melvofen.MyDeviceInfo;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.data.CommonItemParam;
import cc.melvofen.data.UserItemParam;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotItemParam;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;
import cc.melvofen.util.SnsUtils;

import com.appspot.melvofen_prd.api.Api;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Strings;

import java.util.List;

public enum  EndPointMgr {
    /**
     * INSTANCE is the only value, so the fields below are process-wide state shared by every
     * caller and every EndPointTask.
     */
    INSTANCE;

    /**
     * HTTP status codes that EndPointTask.setEndPointError compares against
     * GoogleJsonResponseException.getStatusCode to choose LOGOUT, TOKEN_EXPIRATION or BAD_REQIEST;
     * any other code becomes CONNECT_FAIL.
     */
    public static final int BAD_REQUEST = 400;
    public static final int ERROR_LOGOUT = 401;
    public static final int ERROR_EXPIRATION = 403;

    /**
     * Activity that errorProcess logs out; while setMainActivity has not been called it is null,
     * and token and logout errors then cause no logout or restart.
     */
    LogInActivity mMainAcitivy;
    /**
     * In-memory copy of the token; it can be null or empty while a stored copy still exists, which
     * is why EndPointTask falls back to loadAccessToken.
     */
    String mAccessToken;
    /**
     * Built once by spotApiBuild and reused for the life of the process, so a later change to the
     * server system property has no effect.
     */
    private Api mEndPointApi;

    /**
     * Returns only the cached value and never reads settings; loadAccessToken is the call that
     * refreshes it.
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Updates the cache first and then hands the same token to MelvofenSettings, keeping the two
     * copies in step.
     */
    public void saveAccessToken(Context contect, String accessToken) {
        mAccessToken = accessToken;
        MelvofenSettings.INSTANCE.saveAccessToken(contect, accessToken);
    }

    /**
     * Clears only the in-memory copy; the token saved in MelvofenSettings is untouched, so the
     * next EndPointTask.getAccessToken call reloads it.
     */
    public void clearAccessToken() {
        mAccessToken = null;
    }

    /**
     * Unlike clearAccessToken this also overwrites the stored token with an empty string, which
     * EndPointTask.getAccessToken treats like a missing token through Strings.isNullOrEmpty.
     */
    public synchronized void releaseAccessToken(Context context) {
        clearAccessToken();
        MelvofenSettings.INSTANCE.saveAccessToken(context, "");
    }

    public void setMainActivity(LogInActivity mainActiity) {
        mMainAcitivy = mainActiity;
    }

    /**
     * Builds the client with the Android-compatible HTTP transport, Gson JSON parsing and no
     * request initializer; the null check makes repeat calls no-ops.
     */
    private void spotApiBuild() {
        if (mEndPointApi == null) {
            Api.Builder builder = new Api.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), null);
            // When the server system property holds a value S, the root URL becomes S +
            // "/_ah/api/"; when it is null or empty the builder keeps its default root URL.
            String server = System.getProperty(ServerConnector.SERVER_PROPERTY);
            if (!Strings.isNullOrEmpty(server)) {
                builder.setRootUrl(server + "/_ah/api/");
            }
            mEndPointApi = builder.build();
        }
    }

    /**
     * Lazily creates the shared client on first use and returns the same instance afterwards.
     */
    public Api getEndpointApi() {
        if (mEndPointApi == null) {
            spotApiBuild();
        }
        return mEndPointApi;
    }

    /**
     * Replaces the cached token with whatever MelvofenSettings returns, even if that is null or
     * empty, and returns it.
     */
    public String loadAccessToken(Context context) {
        mAccessToken = MelvofenSettings.INSTANCE.getAccessToken(context);
        return mAccessToken;
    }

    /**
     * Clears social-login data through SnsUtils before wiping both copies of the access token.
     */
    public void clearLogininfo(Context context) {
        SnsUtils.clearLoginInfo(context);
        releaseAccessToken(context);
    }

    /**
     * Error kinds recorded by EndPointTask and passed to errorProcess; only LOGOUT,
     * TOKEN_EXPIRATION, TOKEN_EMPTY and CONNECT_FAIL get a reaction there, and the others are only
     * logged.
     */
    public enum EndPointError {
        NONE, TOKEN_EMPTY, TOKEN_EXPIRATION, LOGOUT, NULL, CONNECT_FAIL, BAD_REQIEST, SOPT, CONVERTING, ITEM_COIN_BALANCE, ITEM_COIN_INFO, UNKNOWN
    }

    /**
     * Logs every non-null error and then reacts by kind; a null err does nothing at all.
     */
    public void errorProcess(Context context, EndPointError err) {

        if (err != null) {
            PLog.e(TaskLog.END_POINT, err.toString());
            if (err == EndPointError.LOGOUT) {
                // Login info is cleared even when no live activity is registered, so a LOGOUT
                // always removes the stored token; the logout and the restart follow only when the
                // registered activity exists and is not finishing.
                clearLogininfo(context);
                if (mMainAcitivy != null && !mMainAcitivy.isFinishing()) {
                    mMainAcitivy.logout();
                    PUtil.restartApp(context);
                }
            } else if (err == EndPointError.TOKEN_EXPIRATION || err == EndPointError.TOKEN_EMPTY) {
                // An expired or empty token logs out and restarts the app the same way, but unlike
                // LOGOUT it does not clear SNS login info or the stored token here.
                if (mMainAcitivy != null && !mMainAcitivy.isFinishing()) {
                    mMainAcitivy.logout();
                    PUtil.restartApp(context);
                }
            } else if (err == EndPointError.CONNECT_FAIL) {
                // The toast needs a context to resolve its string resource, so a null context
                // silently skips it.
                if (context != null) {
                    Toast.makeText(context, context.getString(R.string.toast_server_connect_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    // SPOT ENDPOINT START

    public void listMyPluginList(Context context, String accessToken, final SpotEndPointConnector.PluginPeopleListDone ret) {
        // Each spot call below follows the same pattern: a new SpotEndPointConnector bound to the
        // context, with the callback passed through unchanged; only the methods that take a token
        // forward one.
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.listMyPluginList(accessToken, ret);
    }

    public void listMySpotList(Context context, String accessToken, final SpotEndPointConnector.SpotListDone ret) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.listMySpotList(accessToken, ret);
    }

    public void getDirectSpotItems(Context context, final SpotEndPointConnector.SpotListDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.getDirectSpotItems(done);
    }

    public void getRecommendSpotItems(Context context, SpotItemParam param, final SpotEndPointConnector.SpotListDone ret) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        // The connector takes the callback first and the param second, the reverse of this
        // method's order.
        connector.getRecommendSpotItems(ret, param);
    }

    public void getSpotItems(Context context, SpotItemParam param, boolean isIndex, final SpotEndPointConnector.SpotListDone list) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        // isIndex is passed through as given; getPluginSpotItems reuses this same connector call
        // with isIndex fixed to false.
        connector.getSpotItems(list, param, isIndex);
    }


    public void addSpotItem(Context context, SpotItem spot, SpotEndPointConnector.SpotAddResultDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.addSpotItem(spot, done);
    }

    public void getSpotItem(Context context, SpotEndPointConnector.SpotItemDone done, String spotId) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.getSpotItem(done, spotId);
    }


    public void removeSpot(Context context, SpotEndPointConnector.SpotResultDone done, String spotId) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.removeSpot(done, spotId);
    }

    public void reportSpot(Context context, String id, int type, String text, SpotEndPointConnector.SpotResultDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        // The connector expects type before id, the reverse of this method's parameter order.
        connector.reportSpot(type, id, text, done);
    }

    public void modifySpotItem(Context context, SpotEndPointConnector.SpotResultDone done, String spotId, String modifyItem) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.modifySpot(done, spotId, modifyItem);
    }


    public void addComment(Context context, String accessToken, boolean isDirect, String spotId, SpotEndPointConnector.SpotResultDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.addComment(done, accessToken, isDirect, spotId);
    }

    public void removeComment(Context context, String spotId, String commentId, SpotEndPointConnector.SpotResultDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.removeComment(done, spotId, commentId);
    }

    public void getCommnet(Context context, CommonItemParam param, String spotId, boolean isDirect,
                           SpotEndPointConnector.CommentListDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        // Reorders the arguments to callback, param, isDirect, spotId for the connector.
        connector.getComment(done, param, isDirect, spotId);
    }

    public void addRate(Context context, String spotId, float rate, SpotEndPointConnector.SpotResultDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.addRate(done, spotId, rate);

    }

    public void updateLike(Context context, String spotItemId, SpotEndPointConnector.SpotResultDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.updateLike(done, spotItemId);
    }

    public void updateDirectLike(Context context, String spotItemId, SpotEndPointConnector.SpotLikeResultDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.updateDirectLike(done, spotItemId);
    }

    public void getDirectLike(Context context, String spotItemId, SpotEndPointConnector.SpotLikeResultDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.getSpotDirectLike(done, spotItemId);
    }

    public void getPlugin(Context context, String spotItemId, CommonItemParam param,
                          SpotEndPointConnector.PluginPeopleListDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.getPluginPeople(spotItemId, param, done);
    }

    public void plugin(Context context, String spotItemId, SpotEndPointConnector.SpotResultDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.plugin(spotItemId, done);
    }

    public void getModifySpotHistory(Context context, String spotItemId, CommonItemParam param,
                                     SpotEndPointConnector.ModifySpotHistoryListDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.getModifySpotHistory(spotItemId, param, done);
    }

    public void getPluginSpotItems(Context context, SpotEndPointConnector.SpotListDone done, SpotItemParam param) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        // Same request as getSpotItems with isIndex false; only this wrapper's parameter order
        // differs.
        connector.getSpotItems(done, param, false);
    }

    public void getGallery(Context context, String spotItemId, SpotEndPointConnector.GalleryListDone done) {
        SpotEndPointConnector connector = new SpotEndPointConnector(context);
        connector.getGallery(spotItemId, done);
    }


    // USER ENDPOINT START

    public void loadMyProfile(Context context, final UserEndPointConnector.UserResultDone done) {
        // Each user call below builds a new UserEndPointConnector for the context and forwards its
        // arguments and callback; loadMyProfile uses the getUserItems overload without an id,
        // while loadProfile passes a userId.
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.getUserItems(done);
    }

    public void loadProfile(Context context, String userId, final UserEndPointConnector.UserResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.getUserItems(userId, done);
    }

    public void loadMyFriend(Context context, final UserEndPointConnector.FriendListResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.getFriendList(done);
    }

    public void loadNewfeed(Context context, CommonItemParam param, final UserEndPointConnector.NewsFeedListResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.getNewsFeed(param, done);
    }

    public void loadProfileNewsFeed(Context context, String userId, CommonItemParam param, final UserEndPointConnector.NewsFeedListResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.getProfileNewsFeed(userId, param, done);
    }

    public void loadMyProfileNewsFeed(Context context, CommonItemParam param, final UserEndPointConnector.NewsFeedListResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.getMyProfileNewsFeed(param, done);
    }

    public void searchFriend(Context context, UserItemParam param, String key, UserEndPointConnector.SearchFriendDone list) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        // The search key is passed before param, the reverse of this method's order.
        task.getSearchFriend(key, param, list);
    }

    public void getFriendInvite(Context context, UserEndPointConnector.InviteDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.getFriendInvite(done);
    }

    public void confrimBadge(Context context, String id, MyProfile.BadgeItem badgeItem, final UserEndPointConnector.ResultBadgeDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.confrimBadge(id, badgeItem, done);
    }

    public void getBadge(Context context, UserEndPointConnector.ResultBadgeDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.getBadge(done);
    }


    public void acceptFriend(Context context, String id, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.acceptInvite(id, done);
    }

    public void deleteFriend(Context context, String id, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.deleteFriend(id, done);
    }

    public void disregardInvite(Context context, String id, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.disregardInvite(id, done);
    }

    public void cancelInvite(Context context, String id, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.cancelInvite(id, done);
    }

    public void sendInvite(Context context, String id, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.sendInvite(id, done);
    }

    public void getInviteKey(Context context, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.getInviteKey(done);
    }

    public void inviteSilence(Context context, String inviteKey, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.inviteSilence(inviteKey, done);
    }

    public void sendRecommentedInvite(Context context, String id, UserEndPointConnector.ResultDone done) {
        UserEndPointConnector task = new UserEndPointConnector(context);
        task.sendRecommentedInvite(id, done);
    }

    public void sendBatteryPercent(Context context, int persent, String lastChecked, MyDeviceInfo oDeviceinfo, String serviceUuid,
                                   final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        // Forwards the battery level, last-checked string, device info and service UUID unchanged;
        // no range check on persent happens here.
        endpointConnector.updateBattery(persent, lastChecked, oDeviceinfo, serviceUuid, done);
    }

    public void sendMultiBatteryNoti(Context context, String serviceUID, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.sendMultiNoti(serviceUID, done);
    }

    public void updateNickName(Context context, String nickname, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.updateNickName(nickname, done);
    }

    public void updateMyBatteryOpenSetting(Context context, MyProfile.SettingBattery setting, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.updateMyBatteryOpenSetting(setting, done);
    }

    public void updateMyProfileOpenSetting(Context context, MyProfile.SettingProfile setting, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.updateMyProfileOpenSetting(setting, done);
    }

    public void getSpotCount(Context context, final UserEndPointConnector.ResultSpotCountDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.getSpotCount(done);
    }

    public void recommendFriends(Context context, List<String> listFriends, UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.recommendFriends(listFriends, done);
    }

    public void sendYo(Context context, String userId, String message, UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.sendYo(userId, message, done);
    }

    public void confirmNoticeTask(Context context, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.ConfirmNotice(done);
    }

    public void getBatteryInfo(Context context, String cellPhone, final UserEndPointConnector.ResultBatteryInfoDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.getBatteryInfo(cellPhone, done);
    }

    public void reportUser(Context context, String phone, int type, String mail, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        // The connector takes type first, then phone and mail.
        endpointConnector.reportUser(type, phone, mail, done);
    }

    public void inqurieUser(Context context, int type, String userId, String content, final UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.inqurieUser(type, userId, content, done);
    }

    public void sendContactTask(Context context, List<String> contact, final UserEndPointConnector.ResultDone done) {
        // An empty list starts no request and the callback is never invoked, so callers get no
        // completion call in that case; a null list throws NullPointerException here.
        if(contact.isEmpty() == false) {
            UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
            endpointConnector.sendContactTask(contact, done);
        }
    }

    public void loadMultiDevice(Context context, UserEndPointConnector.ResultDevicesListDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.loadMultiDevice(done);
    }

    public void setMainDevice(Context context, String deviceName, UserEndPointConnector.ResultMultiDeviceDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        // Delegates to the connector's setMultiDevice, passing only the device name.
        endpointConnector.setMultiDevice(deviceName, done);
    }

    public void setDeviceNickName(Context context, String deviceName, String newNickName, UserEndPointConnector.ResultMultiDeviceDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        // deviceName picks the device and newNickName is the value sent; neither is checked here.
        endpointConnector.setDeviceNickName(deviceName, newNickName, done);
    }

    public void setDeleteDevice(Context context, String deviceName, UserEndPointConnector.ResultDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.setDeleteDevice(deviceName, done);
    }

    public void getBatteryTimeWeek(Context context, String deviceName, UserEndPointConnector.ResultBatTimeWeekDone done) {
        UserEndPointConnector endpointConnector = new UserEndPointConnector(context);
        endpointConnector.getBatteryTimeWeek(deviceName, done);
    }

}
