/*
 * Holds the signed-in user's profile state in one shared enum instance and keeps it in step with
 * the server through EndPointMgr calls. Their callbacks update the fields and then notify the
 * registered listeners. load fetches the profile, replaces the device list, stores the profile and
 * derives the two visibility settings. Profile, nickname, photo and battery changes fan out to
 * ProfileUpdateEvent listeners, while the badge methods refresh the per-type id lists in BadgeItem
 * and notify BadgeUpdateEvent listeners. Visibility changes are applied locally first and put back
 * from the server callback if the request fails. clear resets the session fields and drops every
 * registered listener.
 */
package cc.melvofen.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.R;
import cc.melvofen.battery.RemainTime;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.server.PhotoType;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.sns.login.LoginInfo;
import cc.melvofen.sns.login.SnsMgr;

import com.appspot.melvofen_prd.api.model.MelvofenVosBadgeVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * The fields below live for the process in INSTANCE; clear is the only method that resets most of
 * them at once.
 */
public enum MyProfile {
	INSTANCE;
	
	/**
	 * 프로파일 및 뱃지 설정 관련
	 */
	public interface ProfileUpdateEvent {
		void onUpdateProfile(MyProfileItem myProfile);
		void onUpdatePhoto(String url);
		void onUpdateNickName(String nickName);
		void onBatteryPercent(int percent);
	}
	public interface BadgeUpdateEvent {
		void onUpdateBadge();
	}
	
	/**
	 * 프로파일 관련 정보
	 */
	int mLocalBatteryPercent = -1;
	String mDeviceId;
	MyProfileItem mProfile;
	Bitmap mProfileImage;
	SettingProfile mOpenProfileSetting;
	SettingBattery mOpenBatterySetting;
	RemainTime mRemainTime;
	LoginInfo mLoginInfo;
	BatteryPercentUnknow mPercentUnknowCallback;
	String mInviteKey;
    /**
     * The preference key used by saveInviteKey and loadInviteKey. mInviteKey is a separate
     * in-memory copy that neither of those methods reads or writes.
     */
    private static final String PREF_INVITE_KEY = "pref_invate_key";
	
	/**
	 * 프로파일 업데이트를 위해 또는 다른 곳에서 내부 변경을 알아야 하는데
	 * 이를 위해 이벤트 리스너 등록-해지 기능 필요.
	 */
	private List<ProfileUpdateEvent> mProfileEvents = Lists.newArrayList();
	private List<BadgeUpdateEvent> mBadgeEvents = Lists.newArrayList();
	private List<DeviceItem> mDeviceInfo = Lists.newArrayList();

	/**
	 * Returns the live list rather than a copy, so callers see later changes made by
	 * updateDeviceInfo.
	 */
	public List<DeviceItem> getAllDeviceInfo() {
		return mDeviceInfo;
	}

	/**
	 * Swaps in a new list instead of emptying the old one, so a list obtained earlier from
	 * getAllDeviceInfo keeps its old entries.
	 */
	public void clearDeviceInfo() {
		mDeviceInfo = Lists.newArrayList();
	}

	/**
	 * Empties and refills the existing list in place, so earlier references to it see the new
	 * devices.
	 */
	public void updateDeviceInfo(List<DeviceItem> devices){
		mDeviceInfo.clear();
		mDeviceInfo.addAll(devices);
	}
	
	/**
	 * Clears multi-device indicator slots depending on how many devices are known. With 0 or 1
	 * device, slots 0 to 2 are cleared. With 2 devices, slots 1 and 2 are cleared. With 3 devices,
	 * only slot 2 is cleared. With 4 or more, nothing changes.
	 */
	private void updateDeviceSetting(final Context context){
		if(mDeviceInfo != null){
		
			int count = mDeviceInfo.size();
			if(mDeviceInfo.isEmpty() || count == 1){
				MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, "", 0);
				MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, "", 1);
				MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, "", 2);
			}else if(count == 2){
				MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, "", 1);
				
				MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, "", 2);
			}else if(count == 3){
				MelvofenSettings.INSTANCE.setMultiDeiviceIndi(context, "", 2);
			}
		}
	}
	
	public boolean isMultiDevice(){
		return mDeviceInfo != null && mDeviceInfo.size() > 1;
	}
	
	/**
	 * Skips entries with a null or empty uuid and the entry matching this device. For example,
	 * devices A, B (this one) and one without a uuid give just [A].
	 */
	public List<DeviceItem> getMultiDevice(MyDeviceInfo myInfo){
		List<DeviceItem> devices = Lists.newArrayList();
		for(DeviceItem item : mDeviceInfo){
			if(!Strings.isNullOrEmpty(item.uuid) && !item.uuid.equals(myInfo.uuid))
					devices.add(item);
		}
		
		return devices;
	}
	
	/**
	 * Returns the first entry whose uuid matches this device, or null when none matches or the
	 * list is empty.
	 */
	public DeviceItem getCurrentDevice(MyDeviceInfo myInfo){
		for(DeviceItem item : mDeviceInfo){
			if(!Strings.isNullOrEmpty(item.uuid) && item.uuid.equals(myInfo.uuid))
				return item;
		}
		
		return null;
	}
	
	public String getDeviceId(Context context) {
		return MelvofenSettings.INSTANCE.getDeviceId(context);
	}
	
	public void saveDeviceId(Context context, String mdid) {
		MelvofenSettings.INSTANCE.saveDeviceId(context, mdid);
	}
	
	public String getInviteKey() {
		return mInviteKey;
	}
	
	public void setInviteKey(String key) {
		mInviteKey = key;
	}
	
	/**
	 * A null context or an empty key is ignored, so an empty key never overwrites a saved one.
	 * apply writes in the background.
	 */
	public void saveInviteKey(final Context context, String key) {
		if (context == null) return;
		if (Strings.isNullOrEmpty(key)) return;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putString(PREF_INVITE_KEY, key).apply();
	}
	
	/**
	 * Returns an empty string when nothing has been saved under the key.
	 */
	public String loadInviteKey(final Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString(PREF_INVITE_KEY, "");
	}
	
	public boolean hasNotice() {
		return BadgeItem.NOTICE.getItemCount() != 0;
	}
	
	/**
	 * The notice badge is cleared locally before the server confirms, so listeners see it
	 * disappear at once. A server error is only passed to errorProcess; the badge is not restored.
	 */
	public void readNotice(final Context context) {
		updateBadge(BadgeItem.NOTICE, null);
		EndPointMgr.INSTANCE.confirmNoticeTask(context, new UserEndPointConnector.ResultDone() {
			@Override
			public void onDone(boolean success, MelvofenVosResultVO result, EndPointMgr.EndPointError err) {
				if (err != EndPointMgr.EndPointError.NONE) {
					EndPointMgr.INSTANCE.errorProcess(context, err);
				}
			}
		});
	}
	
	/**
	 * Returns null rather than an empty string when there is no profile or no user id.
	 */
	public String getUserId() {
		return mProfile == null || Strings.isNullOrEmpty(mProfile.getUserId()) ? null :
			mProfile.getUserId();
	}

	/**
	 * Errors are passed to errorProcess independently of success, and only a successful reply
	 * replaces the four badge lists.
	 */
	public void updateBadge(final Context context) {
		EndPointMgr.INSTANCE.getBadge(context, new UserEndPointConnector.ResultBadgeDone() {			
			@Override
			public void onDone(boolean success, MelvofenVosBadgeVO result,EndPointMgr.EndPointError err) {
				if (err != EndPointMgr.EndPointError.NONE)
					EndPointMgr.INSTANCE.errorProcess(context, err);
				if (success) {
					updateBadge(result);
				}
			}
		});
	}
	
	/**
	 * Replaces all four id lists from the server object. Listeners are notified only once
	 * mLoginInfo is set, so before login the counts change without any callback.
	 */
	private void updateBadge(final MelvofenVosBadgeVO result) {
		BadgeItem.MESSAGE.setIdList(result.getMessage());
		BadgeItem.NEWFEED.setIdList(result.getFeeds());
		BadgeItem.NOTICE.setIdList(result.getNotice());
		BadgeItem.FRIEND_REQUEST.setIdList(result.getInvite());
		if (mLoginInfo != null) {
			for (BadgeUpdateEvent e : mBadgeEvents) {
				e.onUpdateBadge();
			}
		}
	}
	
	/**
	 * The server answers with the full badge set, which replaces every list, not just the
	 * confirmed type.
	 */
	public void confrimBadge(final Context context, String id, BadgeItem item) {
		EndPointMgr.INSTANCE.confrimBadge(context, id, item, new UserEndPointConnector.ResultBadgeDone() {
			@Override
			public void onDone(boolean success, MelvofenVosBadgeVO result,EndPointMgr.EndPointError err) {
				if (err != EndPointMgr.EndPointError.NONE)
					EndPointMgr.INSTANCE.errorProcess(context, err);
				if (success) {
					updateBadge(result);
				}
			}
		});
	}
	
	/**
	 * Returns -1 when no profile is loaded, to tell that case apart from a real count of zero.
	 */
	public int getCoins() {
		return mProfile == null ? -1 : mProfile.getCoins();
	}
	
	public void setProfileUrl(String url) {
		if (mProfile != null)
			mProfile.setProfilePhoto(url);
	}
	
	public SettingProfile getOpenProfileSetting() {
		return mOpenProfileSetting;
	}
	
	/**
	 * 이벤트 리스너 등록-해지
	 */
	public void registerBadgeEvent(BadgeUpdateEvent e) {
		mBadgeEvents.add(e);
	}
	
	public void removeBadgeEvent(BadgeUpdateEvent e) {
		mBadgeEvents.remove(e);
	}
	
	public void registerEvent(ProfileUpdateEvent e) {
		mProfileEvents.add(e);
	}
	
	public void removeEvnet(ProfileUpdateEvent e) {
		mProfileEvents.remove(e);
	}
	
	/**
	 * 사용자 프로필 정보 담기
	 */
	public void load(final Context context, final ProfileListener listener) {
		EndPointMgr.INSTANCE.loadMyProfile(context, new UserEndPointConnector.UserResultDone() {			
			@Override
			public void onDone(boolean success, ProfileItem item, EndPointMgr.EndPointError err) {
				// The callback does nothing on failure or a null item, so the listener is not
				// called at all in that case. The item is cast to MyProfileItem. Device info is
				// replaced first, then the profile is stored and broadcast, then the settings are
				// derived, and only then is the listener called.
				if (success && item != null) {
					MyProfileItem user = (MyProfileItem)item;
					updateDeviceInfo(user.getDeviceInfo());
					
					updateProfile(user);
					
					if (mProfile != null) {
						// getSetting returns null for an index outside 0 to 2, and the selection
						// checks below then match nothing.
						mOpenProfileSetting = SettingProfile.getSetting(mProfile.getPublicProfile());
						mOpenBatterySetting = SettingBattery.getSetting(mProfile.getPublicBattery());	
					}
					
					if (listener != null)
						listener.loadDone(success, mProfile);
				}
			}
		});
	}
	
	/**
	 * A null profile is ignored, so neither the stored profile nor any listener changes.
	 */
	public void updateProfile(MyProfileItem myProfile) {
		if (myProfile != null) {
			setProfile(myProfile);
			
			for (ProfileUpdateEvent e : mProfileEvents) {
				e.onUpdateProfile(myProfile);
			}
		}
	}
	
	/**
	 * 프로필 공개 설정값 서버에 저장하기
	 */	
	public void updateOpenProfileSetting(final Context context, SettingProfile newProfile) {
		// The new value is applied locally right after the request is sent.
		// updateOpenProfileSettingToServer puts oldP back if the server reports failure.
		if (mOpenProfileSetting != newProfile) {
			updateOpenProfileSettingToServer(context, mOpenProfileSetting, newProfile);
			mOpenProfileSetting = newProfile;
		}
	}
	
	/**
	 * 배터리 공개 설정값 서버에 전송 및 설정값 내부 저장
	 */
	public void updateOpenBatterySetting(final Context context, SettingBattery newBattery) {
		if (mOpenBatterySetting != newBattery) {
			updateOpenBatterySettingToServer(context, mOpenBatterySetting, newBattery);
			mOpenBatterySetting = newBattery;
			// Only the battery setting is also stored locally through MelvofenSettings, by its
			// index.
			MelvofenSettings.INSTANCE.setOpenBatterySetting(context, mOpenBatterySetting.index);
		}
	}
	
	/**
	 * 전송 모듈
	 */
	private void updateOpenProfileSettingToServer(final Context context, final SettingProfile oldP, SettingProfile newP) {
		EndPointMgr.INSTANCE.updateMyProfileOpenSetting(context, newP, new UserEndPointConnector.ResultDone() {
			@Override
			public void onDone(boolean success, MelvofenVosResultVO item,EndPointMgr.EndPointError err) {
				// Any error is passed to errorProcess, and the revert plus failure toast happen
				// only when success is false.
				if (err != EndPointMgr.EndPointError.NONE)
					EndPointMgr.INSTANCE.errorProcess(context, err);
				if (!success) {
					Toast.makeText(context, R.string.toast_msg_fail_profile_setting, Toast.LENGTH_SHORT).show();
					mOpenProfileSetting = oldP;
				}
			}
		});
	}
	
	/**
	 * 배터리 설정값 전송 모듈
	 */
	private void updateOpenBatterySettingToServer(final Context context, final SettingBattery oldP, SettingBattery newP) {
		EndPointMgr.INSTANCE.updateMyBatteryOpenSetting(context, newP, new UserEndPointConnector.ResultDone() {
			@Override
			public void onDone(boolean success, MelvofenVosResultVO item,EndPointMgr.EndPointError err) {
				// Unlike the profile variant, errorProcess is called only when the request failed.
				if (!success) {
					if (err != EndPointMgr.EndPointError.NONE)
						EndPointMgr.INSTANCE.errorProcess(context, err);
					Toast.makeText(context, R.string.toast_msg_fail_profile_battery_setting, Toast.LENGTH_SHORT).show();
					mOpenBatterySetting = oldP;
				}
			}
		});
	}	
	
	public void updateNickName(final Context context, final String newName, final UpdateNickName callback) {
		// Empty names and names under 2 characters are dropped without calling the callback or
		// showing a toast.
		if (!Strings.isNullOrEmpty(newName) && newName.length() >= 2) {
			EndPointMgr.INSTANCE.updateNickName(context, newName, new UserEndPointConnector.ResultDone() {
				@Override
				public void onDone(boolean success, MelvofenVosResultVO item,EndPointMgr.EndPointError err) {
					if (err != EndPointMgr.EndPointError.NONE)
						EndPointMgr.INSTANCE.errorProcess(context, err);
					
					// The callback runs on every server reply, success or failure, before the
					// toast or the nickname update.
					if (callback != null)
						callback.callback();
					
					if (!success) {
						Toast.makeText(context, R.string.toast_msg_fail_profile_modify_name, Toast.LENGTH_SHORT).show();
					} else {
						if (mProfile != null)
							mProfile.setNickName(newName);
						
						for (ProfileUpdateEvent e : mProfileEvents) {
							e.onUpdateNickName(newName);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Does nothing without a loaded profile. The user id is passed for both id arguments of
	 * imageUpload.
	 */
	public void updatePhoto(final Context context, final Bitmap bm, final String uploadUrl) {
		if (mProfile == null) return;
		ServerConnector connector = new ServerConnector(new ServerConnector.Done() {	
			@Override
			public void onDone(boolean success, JSONObject json) {
				// When the reply has JSON, the bitmap is recycled and must not be reused by the
				// caller. The profile is then reloaded, and listeners get the photo URL from the
				// reloaded item. A null JSON reply leaves the bitmap untouched.
				if (json != null) {
					bm.recycle();
					MyProfile.INSTANCE.load(context, new ProfileListener() {
						@Override
						public void loadDone(boolean success, ProfileItem item) {
							if (success && item != null) {
								notifyUpdateImage(item);
							}
						}
					}) ; 
				}
			}
		});
		connector.imageUpload(PhotoType.USER_IMAGE, bm, mProfile.getUserId(), mProfile.getUserId(), uploadUrl);
	}
	
	public void notifyUpdateImage(ProfileItem profile) {
		if (mProfile != null)
			mProfile.setProfilePhoto(profile.getProfilePhoto());
		for (ProfileUpdateEvent e : mProfileEvents) {
			e.onUpdatePhoto(profile.getProfilePhoto());
		}
	}
	
	public void setLoginInfo(LoginInfo loginInfo) {
		mLoginInfo = loginInfo;
	}
	
	public boolean isEmpty() {
		return (mProfile == null || Strings.isNullOrEmpty(mProfile.getUserId()));
	}
	
	/**
	 * Expects mProfile to be set; it re-derives both visibility settings from the stored profile.
	 */
	public void setMyProfile() {
		mOpenProfileSetting = SettingProfile.getSetting(mProfile.getPublicProfile());
		mOpenBatterySetting = SettingBattery.getSetting(mProfile.getPublicBattery());
	}
	
	public void setMyProfile(MyProfileItem item) {
		if (item != null) {
			mProfile = item;
			mOpenProfileSetting = SettingProfile.getSetting(mProfile.getPublicProfile());
			mOpenBatterySetting = SettingBattery.getSetting(mProfile.getPublicBattery());
		}
	}
	
	private void setProfile(MyProfileItem profile) {
		mProfile = profile;
	}
	
	public String getUserName() {
		return mProfile == null ? "" : mProfile.getName();
	}
	
	public SnsMgr.SupportSns getLoginSns() {
		return mLoginInfo == null ? null :
			mLoginInfo.getLoginSnsType();
	}
	
	public LoginInfo getLoginInfo() {
		return mLoginInfo;
	}
	
	/**
	 * 이벤트 정보 담고 있음.
	 */
	public boolean hasEvent() {
		// True only when login info exists and its event list is non-null and non-empty.
		return mLoginInfo != null && mLoginInfo.getEventItems() != null &&
				!mLoginInfo.getEventItems().isEmpty();
	}
	
	/**
	 * 나의 프로파일 정보
	 */
	public MyProfileItem getProfile() {
		return mProfile;
	}
	
	public void setLocalBatteryPercent(int percent) {
		if (percent >= 0) {
			mLocalBatteryPercent = percent;
			for (ProfileUpdateEvent e : mProfileEvents) {
				e.onBatteryPercent(mLocalBatteryPercent);
			}
		}
	}
	
	/**
	 * The unknown-percent callback fires at most once: it is cleared right after its first call
	 * while the percent is still -1. This call still returns -1 unless the callback sets the
	 * percent synchronously.
	 */
	public int getLocalBatteryPercent() {
		if (mLocalBatteryPercent == -1 && mPercentUnknowCallback != null) {
			mPercentUnknowCallback.callback();
			mPercentUnknowCallback = null;
		}
		return mLocalBatteryPercent;
	}
	
	public RemainTime getBatteryRemainTime() {
		return mRemainTime;
	}
	
	public void setBatteryRemainTime(RemainTime remainTime) {
		mRemainTime = remainTime;
	}
	
	public void setDeviceId(String id) {
		mDeviceId = id;
	}
	
	public int getBadgeCount(BadgeItem item) {
		return item == null ? 0 :
			item.getItemCount();
	}
	
	/**
	 * A null ids list becomes an empty list, which clears that badge. Unlike the private
	 * updateBadge, listeners are notified whether or not login info is set.
	 */
	public void updateBadge(BadgeItem item, List<String> ids) {
		item.setIdList(ids == null ? Collections.<String>emptyList() : ids);
		
		for (BadgeUpdateEvent e : mBadgeEvents) {
			e.onUpdateBadge();
		}
	}
	
	public void newsfeedConfim(final Context context) {
		if (getBadgeCount(BadgeItem.NEWFEED) > 0) {}
		// Clears the newsfeed badge locally first, then confirms with a null id. A non-null server
		// result then replaces the feed list with the server's, and a null feed list there clears
		// it.
		updateBadge(BadgeItem.NEWFEED, null);
		EndPointMgr.INSTANCE.confrimBadge(context, null, BadgeItem.NEWFEED, 
				new UserEndPointConnector.ResultBadgeDone() {
					@Override
					public void onDone(boolean success, MelvofenVosBadgeVO result,EndPointMgr.EndPointError err) {
						if (err != EndPointMgr.EndPointError.NONE)
							EndPointMgr.INSTANCE.errorProcess(context, err);
						if (result != null) {
							if (result.getFeeds() == null) {
								updateBadge(BadgeItem.NEWFEED, null);
							} else
								updateBadge(BadgeItem.NEWFEED, result.getFeeds());
						}
					}
				});
	}
	
	/**
	 * mInviteKey, mLocalBatteryPercent, mRemainTime and the BadgeItem id lists survive this call.
	 * The badge lists are reset separately by BadgeItem.clear.
	 */
	public void clear(Context context) {
		mProfile = null;
		if (mProfileImage != null) {
			mProfileImage.recycle();
			mProfileImage = null;
		}
		mDeviceId = null;
		mOpenProfileSetting = null;
		mOpenBatterySetting = null;
		mLoginInfo = null;
		mProfileEvents = Lists.newArrayList();
		mBadgeEvents = Lists.newArrayList();
		mDeviceInfo = Lists.newArrayList();
	}
	
	public interface BatteryPercentUnknow {
		void callback();
	}
	/**
	 * 뱃지 아이템 담당
	 */
	public enum BadgeItem {
		NEWFEED		("feeds"),
		FRIEND_REQUEST	("invite"),
		MESSAGE	("message"),
		NOTICE	("notice"); 
		
		final String typeName;
		/**
		 * Enum constants are single instances, so each badge's id list is global state shared by
		 * every caller.
		 */
		List<String> mIds = Collections.emptyList();
		BadgeItem(String t) {
			typeName = t;
		}
		/**
		 * Counts of 10 or more show "N": for example, 3 shows "3" and 12 shows "N". Zero or
		 * negative counts hide the view with INVISIBLE, which keeps its layout space.
		 */
		public static void setBageView(TextView view, int count) {
			if (view != null) {
				if (count > 0) {
					view.setVisibility(View.VISIBLE);
					if (count >= 10)
						view.setText("N");
					else
						view.setText(String.valueOf(count));
				} else {
					view.setVisibility(View.INVISIBLE);
				}
			}
		}
		public String getTypeString() {
			return typeName;
		}
		public void setIdList(List<String> ids) {
			// Stores the caller's list reference as given, and replaces null with an empty list so
			// getItemCount never sees null.
			mIds = ids == null ? Collections.<String>emptyList() : ids;
		}
		public int getItemCount() {
			return mIds.size();
		}
		public boolean containBadge(String nId) {
			return mIds.isEmpty() ? false :
				mIds.contains(nId);
		}
		public static void clear() {
			for (BadgeItem item : BadgeItem.values()) {
				item.setIdList(null);
			}
		}
	}
	
	/**
	 * 프로필 설정 담당
	 */
	public enum SettingProfile {
		/**
		 * Each constant's index is the value matched by getSetting against the profile's
		 * public_profile number. Its view is looked up by id inside the given container.
		 */
		PRIVATE		(0) {
			@Override
			public View getProfileView(View container) {
				return container.findViewById(R.id.rl_profile_private);
			}
		},
		FRIEND_OPEN	(1) {
			@Override
			public View getProfileView(View container) {
				return container.findViewById(R.id.rl_profile_open_friend);
			}
		},
		ALL_OPEN	(2) {
			@Override
			public View getProfileView(final View container) {
				return container.findViewById(R.id.rl_profile_open);
			}
		};
		public final int index;
		SettingProfile(int i) {
			index = i;
		}
		/**
		 * Linear search over the three constants; it returns null for any index other than 0, 1 or
		 * 2.
		 */
		public static SettingProfile getSetting(int idx) {
			for (SettingProfile s : SettingProfile.values()) {
				if (s.index == idx)
					return s;
			}
			return null;
		}
		public abstract View getProfileView(View container);
	}
	
	/**
	 * 배터리 설정 담당
	 */	
	public enum SettingBattery {
		/**
		 * Mirrors SettingProfile for battery visibility, matched against the profile's
		 * public_battery number.
		 */
		PRIVATE		(0) {
			@Override
			public View getBatteryView(View container) {
				return container.findViewById(R.id.rl_bat_status_private);
			}
		},
		FRIEND_OPEN	(1) {
			@Override
			public View getBatteryView(View container) {
				return container.findViewById(R.id.rl_bat_status_open_friend);
			}
		},
		ALL_OPEN	(2) {
			@Override
			public View getBatteryView(View container) {
				return container.findViewById(R.id.rl_bat_status_open);
			}
		};
		
		public final int index;
		
		private SettingBattery(int num) {
			index = num;
		}
		public static SettingBattery getSetting(int num) {
			for (SettingBattery s : SettingBattery.values()) {
				if (s.index == num)
					return s;
			}
			
			return null;
		}
		public abstract View getBatteryView(View container);
	}
	
	public interface ProfileListener {
		void loadDone(boolean success, ProfileItem item);
	}
	
	public interface UpdateNickName {
		void callback();
	}

	/**
	 * Compares by identity, so a null argument matches when no setting has been derived.
	 */
	public boolean isSelectedProfileSetting(SettingProfile item) {
		return mOpenProfileSetting == item;
	}
	
	public boolean isSelectedBatterySetting(SettingBattery item) {
		return mOpenBatterySetting == item;
	}
	
	/**
	 * Expects mProfile to be set, since the dialog is seeded with its name. The name is trimmed
	 * and must be 2 to 20 characters. For example, " a " trims to "a" and shows the minimum-length
	 * toast. A 25-character name is ignored with no toast, and the dialog stays open.
	 */
	public void editNickName(final Context context, final boolean fromGuide, final UpdateNickName callback) {
		final ModifyUserNameDialog modifyDlg = new ModifyUserNameDialog(context, fromGuide,
				context.getString(R.string.profile_modify_name), mProfile.getName());
		modifyDlg.setOkListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				String newName = modifyDlg.getNewName();
				if (Strings.isNullOrEmpty(newName)) {
					Toast.makeText(context, R.string.profie_modify_nickname_min_noti, Toast.LENGTH_SHORT).show();
				} else {
					newName = newName.trim();
					if (Strings.isNullOrEmpty(newName)) {
						Toast.makeText(context, R.string.profie_modify_nickname_min_noti, Toast.LENGTH_SHORT).show();					
					} else if (newName.length() < 2) {
						Toast.makeText(context, R.string.profie_modify_nickname_min_noti, Toast.LENGTH_SHORT).show();
					} else if (newName.length() <= 20) {
						updateNickName(context, newName.trim(), callback);
						modifyDlg.dismiss();
					}
				}
			}
		});
		modifyDlg.show();
	}
	
	public void setBatteryPercentUnknownCallback(BatteryPercentUnknow callback) {
		mPercentUnknowCallback = callback;
	}

	public void reload(Context context) {
		// load already calls updateProfile on success, so listeners receive onUpdateProfile from
		// load and again here.
		INSTANCE.load(context, new ProfileListener() {			
			@Override
			public void loadDone(boolean success, ProfileItem item) {
				if (success) {
					INSTANCE.updateProfile((MyProfileItem)item);
				}
			}
		});
	}
}
