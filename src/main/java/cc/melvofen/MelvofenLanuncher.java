/*
 * Runs the launcher home screen: it sets up shared managers, location updates and the battery
 * service connection, then chooses whether to open the friend screen or try an SNS login from the
 * launch intent and any stored invite. A header view shows battery percent, remaining time,
 * profile photo and name, and switches between single and multi-device mode to match
 * MyProfile.isMultiDevice. Buttons start child screens with request codes, either directly or
 * through LogInMgr, and onActivityResult dispatches on those codes to refresh spots, badges or the
 * header, or to finish post-login steps. Profile, badge and battery callbacks write into the
 * MyProfile singleton and redraw the header from it.
 */
package cc.melvofen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.battery.BatteryServiceConnector;
import cc.melvofen.battery.BatteryUtilActivity;
import cc.melvofen.battery.RemainTime;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.control.ProfileBatteryGage;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.more.MelvofenMoreActivity;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.more.TipBox;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.multidevice.MultiDeviceActivity;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.MyProfileItem;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.push.PushMgr;
import cc.melvofen.sns.FriendActivity;
import cc.melvofen.sns.FriendFragmentIcs;
import cc.melvofen.sns.NewsfeedActivity;
import cc.melvofen.sns.login.LoginInfo;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.spot.SpotActivity;
import cc.melvofen.spot.SpotDetailActivity;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotRegisterActivity;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.Conversion;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;
import cc.melvofen.util.MelvofenIcon;

import com.android.volley.toolbox.ImageRequest;
import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class MelvofenLanuncher extends LogInActivity	implements BatteryServiceConnector.UpdateBatteryInfoListener, View.OnClickListener, 
		LocationControl.LocationChangedListener, BatteryServiceConnector.UpdateDeviceInfoListener
{
	/**
	 * Preference key holding a pending invite id until sendInvite clears it after a successful
	 * login; read and written only through getInviteKey and saveInviteKey.
	 */
	public static final String INVITE_KEY = "invite_key";
	/**
	 * Request codes passed to startActivityForResult or LogInMgr.startAcitivity and matched in
	 * onActivityResult; each must stay distinct from the others and from the literal codes tested
	 * there.
	 */
	private static final int RES_SPOT = 1;
	private static final int RES_SPOT_ADD = 2;
	public static final int RES_MY_PROFIE = 3;
	private static final int RES_FRIEND = 4;
	private static final int RES_NEWSFEED = 5;
	private static final int RES_MORE = 6;
	private static final int RES_BATTERY = 7;
	private static final int RES_MESSAGE = 8;
	public static final int RES_MULTI = 9;
	public static final int RES_MULTI_GUIDE = 10;

	/**
	 * Connector obtained from the application object in init, with this activity set as its
	 * battery and device listener; initView reads it, so init must run first.
	 */
	private BatteryServiceConnector mBatteryService;
	/**
	 * Assigned in initView; updateRemainTime, updateBatteryPercent and checkDevice use it without
	 * a null check.
	 */
	private LauncherHeaderView mHeader;

	private TipBox mTipBox;

	/**
	 * Badge views filled by updateBadge from MyProfile badge counts.
	 */
	private TextView	mFriendBadge;
	private TextView	mNewfeedBadge;
	private TextView	mMoreBadge;
	private TextView	mMessageBadge;
	/**
	 * Icon size read in init from MelvofenIcon.getMutiDeviceIconSize and used by DeviceAdapter to
	 * scale its default icon.
	 */
	private int mProfileIconSize;
	
	/**
	 * Badge listener registered in init and removed in onDestroy; each MyProfile badge change
	 * redraws all four badges.
	 */
	MyProfile.BadgeUpdateEvent mBadgeEvent = new MyProfile.BadgeUpdateEvent()
	{
		@Override
		public void onUpdateBadge()
		{
			updateBadge();
		}
	};
	
	/**
	 * Profile listener registered in init and removed in onDestroy; it keeps the header name,
	 * mode, photo and battery percent in step with MyProfile, while photo-path updates are ignored
	 * here.
	 */
	MyProfile.ProfileUpdateEvent mProfieUpdate = new MyProfile.ProfileUpdateEvent() {

		@Override
		public void onUpdatePhoto(String path)
		{

		}

		@Override
		public void onUpdateNickName(String nickName) {
			mHeader.updateUserName(nickName);
		}

		@Override
		public void onUpdateProfile(MyProfileItem item)
		{
			// A null item refreshes nothing; otherwise the header mode is rechecked before the
			// photo and name are redrawn without animation.
			if(item != null)
			{
				checkDevice();
				updateProfile(false);
			}
		}

		@Override
		public void onBatteryPercent(int percent)
		{
			updateBatteryPercent(percent);
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// init runs before initView because initView reads the battery connector that init
		// assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.melvofen_launcher);
		Analytics.sendView(this, "LAUNCHER VIEW");
		init();
		initView(savedInstanceState);
		
		// These first-launch steps are skipped when the activity is recreated from saved state, so
		// the notice, help guide, contact upload and spot-detail jump are not repeated.
		if(savedInstanceState == null)
		{
			PUtil.showNotice(this);
			PUtil.showHelpGuide(this);
			PUtil.sendContact(this);
			checkSpotId();
		}
		
	}
	
	/**
	 * Opens the detail screen for a spot id passed in the launch intent, starting Conversion
	 * first; an absent or empty id does nothing.
	 */
	private void checkSpotId()
	{
		String spotId = getIntent().getStringExtra("spot_id");
		if(!Strings.isNullOrEmpty(spotId)) {
			Conversion.INSTANCE.start(this);
			Intent intent = new Intent(this, SpotDetailActivity.class);
			intent.putExtra("detail_tag", "18-5. Detail Noti");
			intent.putExtra("spot_id", spotId);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		checkDevice();
	}
	
	/**
	 * The header mode changes only when it disagrees with MyProfile.isMultiDevice: a multi-mode
	 * header with a single-device profile drops to single mode, and the reverse; a matching mode
	 * is left untouched.
	 */
	private void checkDevice()
	{
		if (mHeader.getMode() == LauncherHeaderView.HeaderMode.MULTY_MODE) {
			if(!MyProfile.INSTANCE.isMultiDevice()) {
				mHeader.updateViewMode(LauncherHeaderView.HeaderMode.SINGLE_MODE);
			}
		} else {
			if(MyProfile.INSTANCE.isMultiDevice()) {
				mHeader.updateViewMode(LauncherHeaderView.HeaderMode.MULTY_MODE);
			}
		}
	}
	
	private void init()
	{
		// Order matters: the access token is cleared and this activity registered with EndPointMgr
		// before login, spot and location managers start, and the battery connector gets its
		// listeners right after it connects.
		EndPointMgr.INSTANCE.clearAccessToken();
		EndPointMgr.INSTANCE.setMainActivity(this);
		mProfileIconSize = MelvofenIcon.getMutiDeviceIconSize(this);
		LogInMgr.INSTANCE.init();
		SpotMgr.INSTANCE.init(this);
		SpotMgr.INSTANCE.getFilterItem().init(this);
		LocationControl.getInstance().startLocation(this);
		LocationControl.getInstance().setOnLocationChangedListener(this);
		mBatteryService = ((MelvofenAplication)getApplication()).getBatteryServiceConnector();
		mBatteryService.connectService(getApplicationContext());
		mBatteryService.setOnUpdateBatterInfoLintener(this);
		mBatteryService.setOnUpdateDeviceInfoLintener(this);
		// When MyProfile cannot determine the battery percent, the battery service is reconnected
		// to obtain a fresh reading.
		MyProfile.INSTANCE.setBatteryPercentUnknownCallback(new MyProfile.BatteryPercentUnknow()
		{
			@Override
			public void callback() {
				mBatteryService.reconnectService(getApplicationContext());
			}
		});
		
		// A fresh invite link replaces any stored key; without a link the stored key is used.
		// Example: a data URI with host invite and path /u1 stores u1, while a plain launch reads
		// the previous key.
		String inviteId = getInviteUserId();
		if(!Strings.isNullOrEmpty(inviteId)) {
			saveInviteKey(inviteId);
		}
		else {
			inviteId = getInviteKey();
		}
		
		// Routing: a push or widget flag opens the friend screen; otherwise a pending invite sets
		// push_join_msg so getFriendPage returns the FRIEND_REQUEST tab; with neither, an SNS
		// login is attempted.
		FriendFragmentIcs.FriendTabIcsItems page = getFriendPage();
		if(page != null) {
			startFriend();
		}
		else if(!Strings.isNullOrEmpty(inviteId)) {
			getIntent().putExtra("push_join_msg", true);
			startFriend();
		}
		else {
			trySnsLogin();
		}
		
		MyProfile.INSTANCE.registerBadgeEvent(mBadgeEvent);
		MyProfile.INSTANCE.registerEvent(mProfieUpdate);
	}
	
	public void saveInviteKey(String key) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// apply writes asynchronously; storing an empty string is how sendInvite marks the invite
		// as handled.
		sp.edit().putString(INVITE_KEY, key).apply();
	}
	
	public String getInviteKey() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to an empty string when nothing is stored, which callers test with
		// Strings.isNullOrEmpty.
		return sp.getString(INVITE_KEY, "");
	}
	
	/**
	 * Sends a stored invite silently after login; endpoint errors go to errorProcess, and the
	 * stored key is cleared in either case so the same invite is not sent again.
	 */
	private void sendInvite(String inviteKey) {
		if(!Strings.isNullOrEmpty(inviteKey)) {
			Analytics.sendOlnyGaEvent(MelvofenLanuncher.this, Analytics.Category.RELATION.title, "Btn Press", "5. Invite friend auto.");
			EndPointMgr.INSTANCE.inviteSilence(MelvofenLanuncher.this, inviteKey, new UserEndPointConnector.ResultDone() {
				
				@Override
				public void onDone(boolean result, MelvofenVosResultVO object, EndPointMgr.EndPointError err)
				{
					if(err != EndPointMgr.EndPointError.NONE) {
						EndPointMgr.INSTANCE.errorProcess(MelvofenLanuncher.this, err);
					}
					saveInviteKey("");
				}
			});
		}
	}
	
	/**
	 * Returns the first path segment of the launch URI when its host is exactly invite, for
	 * example u1 from a path /u1/x; it returns null with no data URI, a different host or an empty
	 * path.
	 */
	private String getInviteUserId() {
		String userId = null;
		Uri dataUri = getIntent().getData();
		if(dataUri != null) {
			String host = dataUri.getHost();
			if(!Strings.isNullOrEmpty(host) && host.equals("invite")) {
				List <String> params = dataUri.getPathSegments();
				if(!params.isEmpty()) {
					userId = params.get(0);
				}
			}
		}
		
		return userId;
	}
	
	@Override
	protected void onDestroy()
	{
		// Listeners registered in init are removed and MyProfile is cleared before the battery
		// connector call and super.onDestroy.
		SpotMgr.INSTANCE.clearEvent();
		MyProfile.INSTANCE.removeBadgeEvent(mBadgeEvent);
		MyProfile.INSTANCE.removeEvnet(mProfieUpdate);
		MyProfile.INSTANCE.clear(this);
		
		if (mBatteryService != null)
		{
			mBatteryService.bindService(getApplicationContext());
		}
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// SnsMgr receives the save-state, start and stop lifecycle events so its login session
		// follows this activity.
		SnsMgr.INSTANCE.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		SnsMgr.INSTANCE.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		SnsMgr.INSTANCE.onStop();
	}

	
	private void initView(Bundle savedInstanceState)
	{
		mHeader = (LauncherHeaderView) findViewById(R.id.header_view);
		// The header always starts in single mode; checkDevice, onDoneLogin and the profile
		// listener switch it later.
		mHeader.init(LauncherHeaderView.HeaderMode.SINGLE_MODE);
		
		// Cached values from MyProfile are drawn first, then the connector's current battery info
		// replaces the remaining time when it is not null.
		updateBatteryPercent(MyProfile.INSTANCE.getLocalBatteryPercent());
		updateRemainTime(MyProfile.INSTANCE.getBatteryRemainTime(), MyProfile.INSTANCE.getLocalBatteryPercent());
		updateBatteryInfo(mBatteryService.getBatteryInfo());
		
		findViewById(R.id.btn_spot).setOnClickListener(this);
		findViewById(R.id.btn_friend).setOnClickListener(this);
		findViewById(R.id.btn_message).setOnClickListener(this);
		findViewById(R.id.btn_newsfeed).setOnClickListener(this);
		findViewById(R.id.btn_spot_add).setOnClickListener(this);
		findViewById(R.id.btn_coonimall).setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
		findViewById(R.id.btn_muti_device).setOnClickListener(this);
		
		findViewById(R.id.btn_battery).setOnClickListener(this);
		
		// The shop button shows only when BuildOptions.isKorea is true; INVISIBLE keeps its layout
		// space.
		findViewById(R.id.btn_coonimall).setVisibility(BuildOptions.isKorea(this) ? View.VISIBLE : View.INVISIBLE);
		
		mTipBox = (TipBox) findViewById(R.id.inc_tipbox);
		mTipBox.init(TipBox.TipView.LAUNCHER);
		mFriendBadge = (TextView) findViewById(R.id.tv_friend_marker);
		mNewfeedBadge = (TextView) findViewById(R.id.tv_newsfeed_marker);
		mMoreBadge = (TextView) findViewById(R.id.tv_more_marker);
		mMessageBadge = (TextView) findViewById(R.id.tv_messagae_marker);
		updateBadge();
		
	}
	
	@Override
	public void onBackPressed()
	{
		// Back leaves the screen only when PUtil.checkReviewNoti returns false; a true result
		// consumes the press.
		if (!PUtil.checkReviewNoti(this))
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void OnUpdateBatteryInfo(BatteryInfo batteryInfo)
	{
		updateBatteryInfo(batteryInfo);
	}
	
	/**
	 * A null info is ignored; otherwise the remaining time and percent are stored in MyProfile so
	 * later redraws after logout or login use them, and only the remaining time is drawn here.
	 */
	private void updateBatteryInfo(BatteryInfo batteryInfo)
	{
		if (batteryInfo != null)
		{
			PLog.d(TaskLog.BATTERY.TAG, "updateBatteryInfo PERCENT : " + batteryInfo.getPercent());
			MyProfile.INSTANCE.setBatteryRemainTime(batteryInfo.getRemainTime());
			updateRemainTime(batteryInfo.getRemainTime(), batteryInfo.getPercent());
			MyProfile.INSTANCE.setLocalBatteryPercent(batteryInfo.getPercent());
		}
	}
	
	@Override
	public void OnUpdateDeviceInfo(Bundle bundle) {
		
		// Device lists are ignored until a profile is loaded and the user is logged in.
		PLog.d(TaskLog.BATTERY.TAG, "OnUpdateDeviceInfo ");
		
		if(MyProfile.INSTANCE.isEmpty() || !LogInMgr.INSTANCE.isLogined()) {
			return;
		}
		
		// The bundle carries parallel lists, one per field, each indexed by device; every list
		// must hold at least device_count entries for the loop below.
		ArrayList <String> device_nickName = bundle.getStringArrayList("device_nickName");
		ArrayList <String> device_batteryState = bundle.getStringArrayList("device_batteryState");
		ArrayList <String> device_tnumbUrl = bundle.getStringArrayList("device_tnumbUrl");
		ArrayList <String> device_batteryUpdateTime = bundle.getStringArrayList("device_batteryUpdateTime");
		ArrayList <String> device_productName = bundle.getStringArrayList("device_productName");
		ArrayList <String> device_deviceId = bundle.getStringArrayList("device_deviceId");
		ArrayList <String> device_modelName = bundle.getStringArrayList("device_modelName");
		ArrayList <String> device_osType = bundle.getStringArrayList("device_osType");
		ArrayList <String> device_osVersion = bundle.getStringArrayList("device_osVersion");
		ArrayList <String> device_uuid = bundle.getStringArrayList("device_uuid");
		ArrayList <Integer> device_battery = bundle.getIntegerArrayList("device_battery");
		ArrayList <Integer> device_deviceLevel = bundle.getIntegerArrayList("device_deviceLevel");
		PLog.d(TaskLog.BATTERY.TAG, "OnUpdateDeviceInfo ");
		
		// Example: a device_count of 2 builds two DeviceItems from index 0 and index 1 of every
		// list; a count of 0 passes an empty list to MyProfile.
		int count = bundle.getInt("device_count");
		List <DeviceItem> devices = Lists.newArrayList();
		for(int index = 0; index < count; index++) {
			DeviceItem device = new DeviceItem();
			device.nickName = device_nickName.get(index);
			device.batteryState = device_batteryState.get(index);
			device.tnumbUrl = device_tnumbUrl.get(index);
			device.batteryUpdateTime = device_batteryUpdateTime.get(index);
			device.productName = device_productName.get(index);
			device.deviceId = device_deviceId.get(index);
			device.modelName = device_modelName.get(index);
			device.osType = device_osType.get(index);
			device.osVersion = device_osVersion.get(index);
			device.uuid = device_uuid.get(index);
			device.battery = device_battery.get(index);
			device.deviceLevel = device_deviceLevel.get(index);
			devices.add(device);
		}
		
		// Reapplying the current mode makes the header redraw with the new device list.
		MyProfile.INSTANCE.updateDeviceInfo(devices);
		if(mHeader != null)	mHeader.updateViewMode(mHeader.getMode());
	}
	
	private void updateRemainTime(RemainTime mRemainTime, int percent)
	{
		mHeader.updateRemainTime(mRemainTime, percent);
	}

	@Override
	public void logout()
	{
		// After the base logout the header is cleared and reset to single mode, then the battery
		// percent is redrawn from MyProfile.
		super.logout();
		if(mHeader != null) {
			mHeader.clear();
			mHeader.init(LauncherHeaderView.HeaderMode.SINGLE_MODE);
		}
		
		updateBatteryPercent(MyProfile.INSTANCE.getLocalBatteryPercent());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Code 20004 gets no handling here; like every other code it still reaches SnsMgr and
		// super at the end of this method.
		if(requestCode == 20004) {
			
		}
		else if(requestCode == RES_SPOT)
		{
			// Returning from the spot screen resets SpotMgr and reloads spots at the current
			// location; with no known location the existing spots are kept.
			Location location = LocationControl.getInstance().getCurretLocation();
			if (location != null)
			{
				SpotMgr.INSTANCE.reset();
				loadSpot(new LatLng(location.getLatitude(), location.getLongitude()));
			}

		}
		else if (requestCode == RES_SPOT_ADD)
		{
			if (resultCode == RESULT_OK)
			{
				// A newly registered spot with a valid location point opens SpotActivity on it,
				// and its return under RES_SPOT reloads spots.
				if (data.getBooleanExtra("register", false))
				{
					SpotItem newSpot = (SpotItem) data.getSerializableExtra("spot_item");
					if (newSpot != null && newSpot.checkLocationPoint()) {
						final Intent intent = new Intent(this, SpotActivity.class);
						intent.putExtra("spot_item", newSpot);
						startActivityForResult(intent, RES_SPOT);
					}
				}
			}
		}
		else if (requestCode == 743745)
		{
			// On the 743745 result with the login flag set, a pending invite is sent, the screen
			// requested before login is opened from the start_activity action, and first-login
			// handling runs; any OK result refreshes the profile.
			if(resultCode == RESULT_OK)
			{
				boolean isLogin = data.getBooleanExtra("login", false);
				if(isLogin)
				{
					String inviteKey = getInviteKey();
					if(!Strings.isNullOrEmpty(inviteKey)) {
						sendInvite(inviteKey);
					}
					
					// A null or unmatched action opens no screen but still runs loginProcess.
					LogInMgr.LoginAction startAction = (LogInMgr.LoginAction)data.getSerializableExtra("start_activity");
					if(startAction == LogInMgr.LoginAction.ADD_SPOT)
					{
						final Intent intent = new Intent(this, SpotRegisterActivity.class);
						startActivityForResult(intent, RES_SPOT_ADD);
					}
					else if(startAction == LogInMgr.LoginAction.MY_PROFILE)
					{
						final Intent intent = new Intent(this, ProfileActivity.class);
						startActivity(intent);
					}
					else if(startAction == LogInMgr.LoginAction.FRIEND)
					{
						final Intent intent = new Intent(this, FriendActivity.class);
						FriendFragmentIcs.FriendTabIcsItems page = getFriendPage();
						if(page != null) intent.putExtra("friend_tab", page);
						startActivityForResult(intent, RES_FRIEND);
					}
					else if(startAction == LogInMgr.LoginAction.NEWSFEED)
					{
						final Intent intent = new Intent(this, NewsfeedActivity.class);
						startActivityForResult(intent, RES_NEWSFEED);
					}
					else if(startAction == LogInMgr.LoginAction.MULTI_DEVICE)
					{
						final Intent intent = new Intent(this, MultiDeviceActivity.class);
						startActivityForResult(intent, RES_MULTI);
					}
					
					loginProcess();
				}
				updateProfile(false);
			}
		}
		else if(requestCode == RES_MORE)
		{
			if (resultCode == RESULT_OK)
			{
				// The More screen can request a logout through its logout extra; the tip box is
				// reinitialised whatever the result code.
				if(data.getBooleanExtra("logout", false))
				{
					logout();
				}

				updateBadge();
			}
			
			mTipBox.init(TipBox.TipView.LAUNCHER);
		}
		else if(requestCode == RES_NEWSFEED)
		{
			updateBadge();
		}
		else if(requestCode == RES_FRIEND)
		{
			updateBadge();
		}
		else if(requestCode == RES_BATTERY || requestCode == RES_MESSAGE)
		{
			
		}
		else if(requestCode == RES_MULTI_GUIDE)
		{
			// Returning from the multi-device guide forces single mode and redraws profile,
			// percent and remaining time from MyProfile.
			mHeader.updateViewMode(LauncherHeaderView.HeaderMode.SINGLE_MODE);
			updateProfile(false);
			updateBatteryPercent(MyProfile.INSTANCE.getLocalBatteryPercent());
			updateRemainTime(MyProfile.INSTANCE.getBatteryRemainTime(), MyProfile.INSTANCE.getLocalBatteryPercent());
		}
		else if(requestCode == RES_MULTI)
		{
			// Reapplying the current mode redraws the header after the multi-device screen
			// returns.
			if(mHeader != null) mHeader.updateViewMode(mHeader.getMode());
		}
		
		SnsMgr.INSTANCE.onActivityResult(this, requestCode, resultCode, data);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Only on a first login does this open nickname editing, with a toast shown once the nickname
	 * is updated.
	 */
	private void loginProcess()
	{
		LoginInfo loginInfo = MyProfile.INSTANCE.getLoginInfo();
		if(loginInfo != null && loginInfo.isFristLogin())
		{
			MyProfile.INSTANCE.editNickName(this, true, new MyProfile.UpdateNickName()
			{
				@Override
				public void callback()
				{
					Toast.makeText(MelvofenLanuncher.this, R.string.profile_nickname_update_comment, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Buttons that go through LogInMgr.startAcitivity pass a LoginAction; the same actions are
		// mapped to screens in the login-result branch of onActivityResult.
		int id = v.getId();
		if(id == R.id.btn_spot)
		{
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-1. Nearby");
			final Intent intent = new Intent(this, SpotActivity.class);
			startActivityForResult(intent, RES_SPOT);
		}
		else if(id == R.id.btn_friend)
		{
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-4. Friends");
			startFriend();
		}
		else if(id == R.id.btn_message)
		{
			// Messages are sent from the friend list.
			LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.FRIEND, RES_MESSAGE);
		}
		else if(id == R.id.btn_newsfeed)
		{
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-3. News feed");
			LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.NEWSFEED, RES_NEWSFEED);
		}
		else if(id == R.id.btn_coonimall)
		{
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-7. Coonimall");
			PUtil.goShop(this);
		}
		else if(id == R.id.btn_spot_add)
		{
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-2. Add spot");
			LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.ADD_SPOT, RES_SPOT_ADD);
			
		}
		else if(id == R.id.btn_more)
		{
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-6. More");
			final Intent intent = new Intent(this, MelvofenMoreActivity.class);
			startActivityForResult(intent, RES_MORE);
		}
		else if(id == R.id.btn_battery)
		{
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-8. Battery util");
			final Intent intent = new Intent(this, BatteryUtilActivity.class);
			// Started under RES_MORE, so its return runs the RES_MORE branch, which reinitialises
			// the tip box and, on an OK result, checks the logout extra and redraws badges.
			startActivityForResult(intent, RES_MORE);
		}
		else if(id == R.id.btn_muti_device)
		{
			LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.MULTI_DEVICE, RES_MULTI);
		}
	}
	
	/**
	 * Opens the friend screen through LogInMgr under RES_FRIEND; on return, onActivityResult
	 * redraws the badges.
	 */
	private void startFriend()
	{
		LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.FRIEND, RES_FRIEND);
	}
	
	@Override
	protected void onDoneLogin(boolean isLogin)
	{
		super.onDoneLogin(isLogin);
		// A finishing activity skips all header and badge work.
		if(isFinishing()) return ;
		updateBadge();
		
		// Friend invites are checked only after a successful login.
		if(isLogin) {
			SnsMgr.INSTANCE.checkFriendInvite(this); 
		}
		
		// The header mode is set straight from MyProfile, with the multi-device view refreshed in
		// multi mode; the profile is then drawn with animation and the battery figures redrawn.
		if(MyProfile.INSTANCE.isMultiDevice()) {
			mHeader.updateViewMode(LauncherHeaderView.HeaderMode.MULTY_MODE);
			mHeader.updateMultiView();
		}
		else {
			mHeader.updateViewMode(LauncherHeaderView.HeaderMode.SINGLE_MODE);
		}
		updateProfile(true);
		updateBatteryPercent(MyProfile.INSTANCE.getLocalBatteryPercent());
		updateRemainTime(MyProfile.INSTANCE.getBatteryRemainTime(), MyProfile.INSTANCE.getLocalBatteryPercent());
	}
	
	/**
	 * With no profile nothing is drawn; with one, the name is always shown and the photo comes
	 * from the ImageCache thumbnail when cached, or is loaded by the header from its path
	 * otherwise.
	 */
	private void updateProfile(boolean ani)
	{
		final MyProfileItem item = MyProfile.INSTANCE.getProfile();
		if (item != null)
		{
			if (!Strings.isNullOrEmpty(item.getProfilePhoto())) {
				Bitmap mainIcon = ImageCache.PROFILE.getThumb(item.getProfilePhoto());
				if(mainIcon != null) {
					mHeader.updateProfileImage(mainIcon, ani);
				}
				else {
					mHeader.loadProfileImage(item.getProfilePhoto(), ani);
				}
			}
			
			mHeader.updateUserName(item.getName());
		}
	}
	
	@Override
	public void initSnsLoginView() {
		
	}

	/**
	 * Friend, newsfeed and message badges get their counts through setBageView, while the More
	 * badge only toggles visibility: a notice count of 0 hides it and 3 shows it.
	 */
	private void updateBadge()
	{
		MyProfile.BadgeItem.setBageView(mFriendBadge, MyProfile.INSTANCE.getBadgeCount(MyProfile.BadgeItem.FRIEND_REQUEST));
		MyProfile.BadgeItem.setBageView(mNewfeedBadge, MyProfile.INSTANCE.getBadgeCount(MyProfile.BadgeItem.NEWFEED));
		MyProfile.BadgeItem.setBageView(mMessageBadge, MyProfile.INSTANCE.getBadgeCount(MyProfile.BadgeItem.MESSAGE));
		final int noticeCnt = MyProfile.INSTANCE.getBadgeCount(MyProfile.BadgeItem.NOTICE);
		mMoreBadge.setVisibility(noticeCnt > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * List adapter for DeviceItems; it builds its default icon from mProfileIconSize, so it must
	 * be constructed after init has set that size.
	 */
	class DeviceAdapter extends ArrayAdapter<DeviceItem> {

		LayoutInflater mInflater;
		int mResource;
		Bitmap mDefalutIcon;
		
		public DeviceAdapter(Context context, int resource, List<DeviceItem> items)
		{
			super(context, resource, items);
			mResource = resource;
			mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			BitmapDrawable drawable =  (BitmapDrawable) getResources().getDrawable(R.drawable.friends_list_people_defalt_ic);
			mDefalutIcon = BitmapUtils.resize(drawable.getBitmap(), mProfileIconSize, false);
		}
		
		/**
		 * Returning false for every position makes all rows non-selectable.
		 */
		@Override
		public boolean isEnabled(int position)
		{
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			
			// Rows are inflated once and their views cached in a ViewHolder tag; the battery gauge
			// is initialised only on inflation, and reused rows keep it.
			if (convertView == null)
			{
				convertView = mInflater.inflate(mResource, parent, false);
				ViewHolder viewHolder = new ViewHolder((MCOvalPicture) convertView.findViewById(R.id.mc_picture), (TextView) convertView.findViewById(R.id.tv_user_name),
						(TextView) convertView.findViewById(R.id.tv_multi_device_date), (ProfileBatteryGage) convertView.findViewById(R.id.pbg_profile_battery));
				viewHolder.pbgBattery.initialize();
				convertView.setTag(viewHolder);
			}

			final DeviceItem item = getItem(position);
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvTitle.setText(item.getNickName());
			// The date field shows the battery value as text, for example 57 becomes "57".
			holder.tvDate.setText(item.battery+"");
			holder.pbgBattery.setPercent(item.battery);
			loadThumb(holder, item);
			return convertView;
		}
		
		
		/**
		 * Cancels any pending image request on the holder, shows the default icon, then replaces
		 * it with the cached thumbnail for the URL plus the ICON_SMALL query when one exists; an
		 * uncached thumbnail leaves the default icon.
		 */
		public void loadThumb(final ViewHolder viewHolder, final DeviceItem item)
		{
			if (viewHolder.imageRequest != null)
			{
				viewHolder.imageRequest.cancel();
			}
			
			viewHolder.mcPicture.setPicture(mDefalutIcon);
			viewHolder.mcPicture.setVisibility(View.VISIBLE);
			viewHolder.mcPicture.invalidate();


			final String url = item.tnumbUrl;
			if(!Strings.isNullOrEmpty(url)) {
				final String thumbUrl = url + ImageSetting.ICON_SMALL.query;
				final Bitmap defaultBitmap = ImageCache.PROFILE.getThumb(thumbUrl);
				if(defaultBitmap != null) {
					viewHolder.mcPicture.setPicture(defaultBitmap);
					viewHolder.mcPicture.setVisibility(View.VISIBLE);
					viewHolder.mcPicture.invalidate();
				}
			}
		}
	}
	
	/**
	 * Spots load only when SpotMgr is empty, so later location updates do not reload them.
	 */
	@Override
	public void onLoacationChanged(Location location)
	{
		if (SpotMgr.INSTANCE.isEmpty())
		{
			loadSpot(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	/**
	 * A null position falls back to the saved setting and then to the server location; with none,
	 * this logs and returns without loading.
	 */
	void loadSpot(LatLng latlng)
	{
		if (latlng == null)
		{
			latlng = MelvofenSettings.INSTANCE.getLocation(this);
			if (latlng == null)
				latlng = LocationControl.getInstance().getServerLocation();
		}
		
		if (latlng == null)
		{
			PLog.e(TaskLog.SNS_LOGIN, ":::::::::::::::       사용자 위치 정보가 없음");
			return;
		}
		// One-shot listener that removes itself from SpotMgr once loading finishes.
		SpotMgr.INSTANCE.registerEvent(new SpotMgr.SpotLoadEvent() {
			@Override
			public void onSpotReset()
			{
				
			}
			
			@Override
			public void onLoadSpotStart()
			{
				
			}
			
			@Override
			public void onLoadSpotDone(List<SpotItem> items)
			{
				SpotMgr.INSTANCE.removeEvent(this);
			}
		});
		
		PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       스팟정보 가져오기");
		// Requests pages of 30 spots around the position, passing 5 to getSpotParam.
		SpotMgr.INSTANCE.setPageCount(30);
		SpotMgr.INSTANCE.loadSpot(this, SpotMgr.INSTANCE.getSpotParam(latlng, 5));
		
	}
	
	/**
	 * The first true flag wins in this order: a friend-request or join-message push opens the
	 * FRIEND_REQUEST tab, a friend-message, battery-share or widget flag opens MY_FRIEND, and no
	 * flag gives null.
	 */
	private FriendFragmentIcs.FriendTabIcsItems getFriendPage() {
		return getIntent().getBooleanExtra("push_friend_request", false) ? FriendFragmentIcs.FriendTabIcsItems.FRIEND_REQUEST 
				: getIntent().getBooleanExtra("push_join_msg", false) ? FriendFragmentIcs.FriendTabIcsItems.FRIEND_REQUEST
				: getIntent().getBooleanExtra("push_friend_msg", false) ? FriendFragmentIcs.FriendTabIcsItems.MY_FRIEND 
				: getIntent().getBooleanExtra("push_share_battery", false) ? FriendFragmentIcs.FriendTabIcsItems.MY_FRIEND 
				: getIntent().getBooleanExtra("widget_user_4_1", false) ? FriendFragmentIcs.FriendTabIcsItems.MY_FRIEND 
				: null;
	}


	/**
	 * Holds views found once per inflated row; imageRequest is cancelled by loadThumb before the
	 * row is reused.
	 */
	public static class ViewHolder {
		final MCOvalPicture mcPicture;
		final TextView tvTitle;
		final TextView tvDate;
		final ProfileBatteryGage pbgBattery;
		ImageRequest imageRequest;
		
		public ViewHolder(MCOvalPicture mcPicture, TextView tvTitle,
				TextView tvDate, ProfileBatteryGage pbgBattery)
		{
			super();
			this.mcPicture = mcPicture;
			this.tvTitle = tvTitle;
			this.tvDate = tvDate;
			this.pbgBattery = pbgBattery;
		}
		 
	}
	
	private void updateBatteryPercent(int percent) {
		mHeader.updateBatteryPercent(percent);
	}
	
	@Override
	public void trySnsLoginView(boolean trySnsLogin) {
		
	}
	private void initGcm()
	{
		 // PushMgr is initialised before the Play Services check, whatever the check's outcome.
		 PushMgr.INSTANCE.init(getApplicationContext());
		 
	     // Check device for Play Services APK. If check succeeds, proceed with
	     //  GCM registration.
	     if (PushMgr.INSTANCE.checkPlayServices(this)) {
	    	 PushMgr.INSTANCE.startGcm(this);
	     } else {
	    	 PLog.i(TaskLog.GCM, "No valid Google Play Services APK found.");
	     }
	}
}
