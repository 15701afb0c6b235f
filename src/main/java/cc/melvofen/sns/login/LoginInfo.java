/*
 * Holds the result of a server SNS login, with scalar values copied from the response once at
 * construction and kept in final fields. Building it also has a side effect: it pushes four badge
 * id lists into MyProfile.BadgeItem. Constructing a LoginInfo therefore updates badge state
 * everywhere those shared items are read.
 */
package cc.melvofen.sns.login;

import cc.melvofen.profile.MyProfile;
import cc.melvofen.server.gson.GSonLoginRequest.GSonSnsLoginInfo;
import cc.melvofen.server.gson.GSonLoginRequest.GSonSnsLoginInfo.GSonEventInfo;
import cc.melvofen.server.gson.GSonLoginRequest.GSonSnsLoginInfo.GSonStampInfo;
import cc.melvofen.sns.login.SnsMgr.SupportSns;

import java.util.List;

public class LoginInfo {
	private final String mFeedConfirmDate;
	private final boolean mLatestAppForceUpdate;
	private final String mLatestAppVersion;
	private final SupportSns mLoginSnsType;
	private final boolean isFristLogin;

	/**
	 * These are not final, unlike the fields above, but no method here reassigns them; each getter
	 * returns the list held from the response object.
	 */
	private List<GSonStampInfo> mStampItems;
	private List<GSonEventInfo> mEventItems;

	public LoginInfo(GSonSnsLoginInfo info, SupportSns mLoginSnsType) {
		this.mFeedConfirmDate = info.getFeedConfirmDate();
		this.mLatestAppForceUpdate = info.getLatestAppForceUpdate();
		this.mLatestAppVersion = info.getLatestAppVersion();
		this.mStampItems = info.getStampInfo();
		this.mLoginSnsType = mLoginSnsType;
		this.isFristLogin = info.isFirstLogin();
		this.mEventItems = info.getEventItems();

		// Each construction overwrites the shared badge id lists for news feed, friend requests,
		// messages and notices.
		MyProfile.BadgeItem.NEWFEED.setIdList(info.getBadgeNewsFeed());
		MyProfile.BadgeItem.FRIEND_REQUEST.setIdList(info.getBadgeInvite());
		MyProfile.BadgeItem.MESSAGE.setIdList(info.getBadgeMessage());
		MyProfile.BadgeItem.NOTICE.setIdList(info.getBadgeNotice());

	}

	public List<GSonEventInfo> getEventItems() {
		return mEventItems;
	}

	public String getFeedConfirmDate() {
		return mFeedConfirmDate;
	}

	public boolean getLatestAppForceUpdate() {
		return mLatestAppForceUpdate;
	}

	public String getLatestAppVersion() {
		return mLatestAppVersion;
	}

	public SupportSns getLoginSnsType() {
		return mLoginSnsType;
	}

	public List<GSonStampInfo> getStampItems() {
		return mStampItems;
	}

	public boolean isFristLogin() {
		return isFristLogin;
	}
}
