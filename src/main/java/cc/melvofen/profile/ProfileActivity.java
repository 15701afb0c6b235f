/*
 * Shows one user's profile: your own, a friend's, or another user's. A list header holds the name,
 * photo, counts, device model and battery, and the rows are a paged news feed. initProfileType
 * picks the ProfileType and a starting profile from the intent, and every profile load ends in
 * updateProfile, which redraws the header, decides privacy, restarts the feed from its first page
 * and refreshes the menu. mPlugLoding and the footer's presence together drive paging from
 * getView. On your own profile, a new photo goes pick or capture, then crop, then upload, and the
 * MyProfile update event reloads it. Friend actions that need a login resume in onActivityResult
 * under request code 743745.
 */
package cc.melvofen.profile;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.LogInMgr;
import cc.melvofen.LogInMgr.LoginAction;
import cc.melvofen.MyDeviceInfo;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.data.CommonItemParam;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.dialog.SelectPhotoDialog;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.EndPointMgr.EndPointError;
import cc.melvofen.endpoint.UserEndPointConnector.NewsFeedListResultDone;
import cc.melvofen.endpoint.UserEndPointConnector.ResultDone;
import cc.melvofen.endpoint.UserEndPointConnector.UserResultDone;
import cc.melvofen.more.ReportActivity;
import cc.melvofen.more.TipBox;
import cc.melvofen.more.TipBox.TipView;
import cc.melvofen.profile.FriendProfileList.RequestFriendListDone;
import cc.melvofen.profile.MyProfile.ProfileListener;
import cc.melvofen.profile.MyProfile.ProfileUpdateEvent;
import cc.melvofen.profile.MyProfile.SettingProfile;
import cc.melvofen.profile.ProfileHeader.HeaderMode;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.server.ServerConnector.Done;
import cc.melvofen.server.gson.GSonHelper;
import cc.melvofen.server.gson.GSonPhotoUploadRequest;
import cc.melvofen.sns.FriendActivity;
import cc.melvofen.sns.item.NewsFeed;
import cc.melvofen.sns.item.NewsFeedFriend;
import cc.melvofen.sns.item.NewsFeedPlugin;
import cc.melvofen.sns.item.NewsFeedSpot;
import cc.melvofen.sns.item.NewsFeeds;
import cc.melvofen.spot.SpotMgr.PageConfig;
import cc.melvofen.spot.SpotPhotoViewActivity;
import cc.melvofen.spot.SpotTypes;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.FileUtils;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.PLog;
import cc.melvofen.util.MelvofenIcon;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Serves as the click listener for the header views and the item listener for the feed rows.
 */
public class ProfileActivity extends Activity implements OnClickListener, OnItemClickListener {

	/**
	 * Request codes of the photo chain: SELECTED_IMAGE or CAPTURE_IMAGE is followed by CROP_IMAGE,
	 * all handled in onActivityResult.
	 */
	private static final int SELECTED_IMAGE = 2;
	private static final int CAPTURE_IMAGE = 3;
	private static final int CROP_IMAGE = 4;
	
	/**
	 * MY is the signed-in user; FRIEND and UNKNOWN are settled from isFriend() once loadProfile
	 * answers. The type selects the menu items, the privacy rule and the header mode.
	 */
	public enum ProfileType {MY, FRIEND, UNKNOWN};

	/**
	 * Set by initProfileType before initHeaderView reads it for the header mode; loadProfile can
	 * change it later between FRIEND and UNKNOWN.
	 */
	ProfileType mType;
	/**
	 * Stays null for an UNKNOWN user until loadProfile succeeds; updateProfile does nothing while
	 * it is null.
	 */
	ProfileItem mProfile;
	
	/**
	 * Starts invisible; updateProfile shows it when isPrivateUser() is true.
	 */
	View mPrivateLayout;
	
	TextView mTvFriendsCount;
	TextView mTvPlugin;
	TextView mTvSpot;
	/**
	 * Shown while the first feed page loads into an empty list and while an uploaded photo is
	 * applied; hidden again by hideAlpha in the feed callback or in onUpdatePhoto.
	 */
	MelvofenLoaingView mPorgLoading;
	
	private ProfileHeader mHeader;
	private ListView mLvHistory;
	/**
	 * Added to the list only while the server reports another page, so its presence is also the
	 * signal getView uses to ask for the next page.
	 */
	View mFooter;
	private ProfileHistoryAdapter mAdapter;
	
	private MyDeviceInfo mMyDevice;
	
	private MyProfileSettingFragment mSettingDrawerFragment;
	private Drawable mActionBarDrawable;
	
	/**
	 * True means an invite to this user is outstanding; it is copied from isInviteOut() in
	 * updateFriendList and read only for UNKNOWN users in onPrepareOptionsMenu.
	 */
	boolean mSendRequestFriend = true;
	
	/**
	 * Volley queue shared by the profile picture and the row thumbnails; stopped in onDestroy.
	 */
	private RequestQueue mRequestQueue;
	
	/**
	 * Sizes from MelvofenIcon. Each is the maximum width and height passed to ImageRequest, and
	 * also the smallest side below which a downloaded bitmap is resized.
	 */
	private int mProfileSize = 0;
	private int mProfileIconSize = 0;
	
	
	/**
	 * Paging cursor for the feed: a null PageConfig with 20 asks for the first page of 20. Each
	 * successful page replaces it with the server's PageConfig, and updateProfile resets it to the
	 * first page.
	 */
	private CommonItemParam mNewsFeedParam = new CommonItemParam(null,20);
	/**
	 * Backing list handed to the adapter by reference, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<NewsFeed> mNewFeedItems = Lists.newArrayList();
	/**
	 * True while a feed request is in flight. It blocks a second request, makes
	 * onPrepareOptionsMenu drop three items, and decides the loading view in onPause.
	 */
	AtomicBoolean mPlugLoding = new AtomicBoolean(false);
	/**
	 * File the camera writes into; kept across recreation through onSaveInstanceState so
	 * CAPTURE_IMAGE can still hand it to the crop step.
	 */
	private Uri mImageCaptureUri;
	
	/**
	 * Set after a friend is removed and returned to the caller in finish() as the "update" extra.
	 */
	private boolean mUpdate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		ActionBar bar = getActionBar();
		MelvofenAplication.setActionbarStyle(bar, "");
		// With alpha 0 of 255 the overlay background is fully transparent, so the action bar
		// starts see-through over the header.
		mActionBarDrawable = getResources().getDrawable(R.drawable.actionbar_overlay_bg);
		mActionBarDrawable.setAlpha(0);
		bar.setBackgroundDrawable(mActionBarDrawable);
		
		mRequestQueue = Volley.newRequestQueue(this);
		mProfileSize = MelvofenIcon.getProfileLauncherPictureSize(this);
		mProfileIconSize = MelvofenIcon.getProfileIconSize(this);

		// Must run before initHeaderView, which picks the header mode from mType.
		initProfileType();
		
		mPrivateLayout = findViewById(R.id.ll_private);
		mPrivateLayout.setVisibility(View.INVISIBLE);
		mPorgLoading = (MelvofenLoaingView)findViewById(R.id.prog_loading);
		TipBox tipbox = (TipBox)findViewById(R.id.inc_tipbox);
		tipbox.init(TipView.PROFILE);
		mLvHistory = (ListView)findViewById(R.id.lv_profile);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated against the list for layout params but not attached, so loadProfileNewFeed can
		// add and remove it as a footer.
		mFooter = (ViewGroup)inflater.inflate(R.layout.loading_footer,mLvHistory, false);
		
		mMyDevice = new MyDeviceInfo(this);
		
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		initHeaderView();
		
		mAdapter = new ProfileHistoryAdapter(this,R.layout.profile_newsfeed_item,mNewFeedItems);
		mLvHistory.setAdapter(mAdapter);
		mLvHistory.setOnItemClickListener(this);
		
		// Restores the camera file and the battery percent. The battery value is taken only while
		// MyProfile still holds -1, so a live reading is never replaced by a saved one.
		if(savedInstanceState != null){
			mImageCaptureUri = savedInstanceState.getParcelable("capture_uri");
			
			if(MyProfile.INSTANCE.getLocalBatteryPercent() == -1){
				int percent = savedInstanceState.getInt("battery_percent",-1);
				if(percent != -1){
					MyProfile.INSTANCE.setLocalBatteryPercent(percent);
				}
			}

		}
		
		
		// The drawer fragment comes from the layout and is bound to the DrawerLayout;
		// setMenuVisibility(false) keeps its own menu items out of this action bar.
		mSettingDrawerFragment = (MyProfileSettingFragment)getFragmentManager().findFragmentById(R.id.setting_drawer);
		mSettingDrawerFragment.setUp(R.id.setting_drawer,(DrawerLayout)findViewById(R.id.drawer_layout));
		mSettingDrawerFragment.setMenuVisibility(false);
		
		// Draws whatever profile is known now, the cached own profile or the friend from the
		// intent; for an UNKNOWN user this waits for loadProfile.
		updateProfile();


		
		// Paired with removeEvnet in onDestroy.
		MyProfile.INSTANCE.registerEvent(mProfieUpdate);
		
		if(mType == ProfileType.MY) {
			Analytics.sendView(this, "MY PROFILE VIEW");
		} else {
			Analytics.sendView(this, "FRIEND PROFILE VIEW");
		}
		
		
	}
	
	
	@Override
	public void onPause(){
		// Brings the loading view in line with whether a feed request is still pending.
		if(mPlugLoding.get()){
			mPorgLoading.show();
		}else{
			mPorgLoading.hide();
		}
		
		super.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys read back in onCreate; the battery value is stored even when it is -1.
		outState.putParcelable("capture_uri", mImageCaptureUri);
		outState.putInt("battery_percent", MyProfile.INSTANCE.getLocalBatteryPercent());
	}

	/**
	 * The "profile" extra wins and gives FRIEND. Otherwise a non-empty "user_id" is compared with
	 * your own id: a match gives MY, while a mismatch or no own profile gives UNKNOWN. With no
	 * extra at all the result is MY.
	 */
	private void initProfileType(){
		ProfileItem profile = (ProfileItem)getIntent().getSerializableExtra("profile");
		String userId = getIntent().getStringExtra("user_id");
		if(profile != null){
			setFrindProfile(profile);
		}else if(!Strings.isNullOrEmpty(userId)){
			ProfileItem myProfile = MyProfile.INSTANCE.getProfile();
			if(myProfile == null || !userId.equals(myProfile.getUserId())){
				setUnknownProfile(userId);
			}else{
				setMyProfile();
			}
		}else{
			setMyProfile();
		}
	}
	@Override
	public void finish() {
		// Every finish, including the home button, returns RESULT_OK with the "update" flag.
		Intent data = new Intent();
		data.putExtra("update", mUpdate);
		setResult(RESULT_OK,data);
		super.finish();
	}
	private void setMyProfile(){

		mType = ProfileType.MY;
		// The cached own profile is shown at once. MyProfile.load then refreshes it; on success it
		// redraws, tells the battery service about the setting and rebuilds the menu, and on
		// failure the cached data stays.
		mProfile = MyProfile.INSTANCE.getProfile(); 
		MyProfile.INSTANCE.load(this, new ProfileListener() {
			@Override
			public void loadDone(boolean success,ProfileItem profile) {
				if(success && profile != null){
					mProfile = profile;
					updateProfile();
					
					((MelvofenAplication)getApplication()).getBatteryServiceConnector().setUpdateSetting();
					
					invalidateOptionsMenu();
				}
				
			}
		});
		
	}
	private void setUnknownProfile(String userId){
		mType = ProfileType.UNKNOWN;
		loadProfile(userId);
		
	}


	/**
	 * Used for FRIEND and UNKNOWN users and again after an invite or a removal. Errors go to
	 * errorProcess whatever the success flag. On success the type is re-derived from isFriend(),
	 * so a friend passed in the intent can turn UNKNOWN and the reverse. An empty id sends no
	 * request.
	 */
	public void loadProfile(String profileId){
		if(!Strings.isNullOrEmpty(profileId)){
			EndPointMgr.INSTANCE.loadProfile(this,profileId, new UserResultDone() {
				@Override
				public void onDone(boolean success, ProfileItem item,EndPointError err) {
					if(err != EndPointError.NONE){
						EndPointMgr.INSTANCE.errorProcess(getBaseContext(), err);
					}

					if(success){
						mProfile = item;
						if(mProfile.isFriend()){
							mType = ProfileType.FRIEND;
						}else{
							mType = ProfileType.UNKNOWN;
						}
						
						

						updateProfile();
					}
				}
			});
		}
	}

	/**
	 * The intent's copy is drawn by updateProfile in onCreate and then replaced by the server's
	 * copy.
	 */
	private void setFrindProfile(ProfileItem friendProfile){
		mProfile = friendProfile;
		mType = ProfileType.FRIEND;
		
		loadProfile(friendProfile.getUserId());
	}
	@Override
	protected void onDestroy() {
		// Stops the queue created in onCreate before the activity goes away.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
		
		
		MyProfile.INSTANCE.removeEvnet(mProfieUpdate);
	}
	private void initHeaderView(){

		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		mHeader = (ProfileHeader)inflater.inflate(R.layout.profile_header,mLvHistory, false);
		
		// MULTY_MODE for your own profile and SINGLE_MODE for others; it is chosen once here, and
		// only onUpdateProfile sets it again, for MY.
		mHeader.init(mType == ProfileType.MY ? HeaderMode.MULTY_MODE : HeaderMode.SINGLE_MODE);

		// rl_profile sits inside multi_view and opens the ProfileSettingDialog in onClick.
		mHeader.findViewById(R.id.multi_view).findViewById(R.id.rl_profile).setOnClickListener(this);
		
		// The header is not selectable, but it still counts in list positions, which onItemClick
		// subtracts.
		mLvHistory.addHeaderView(mHeader,null,false);
		
		mTvFriendsCount = (TextView)mHeader.findViewById(R.id.tv_friends_count);
		mTvPlugin = (TextView)mHeader.findViewById(R.id.tv_plugin);
		mTvSpot = (TextView)mHeader.findViewById(R.id.tv_spot);
		
		mHeader.findViewById(R.id.ll_friend).setOnClickListener(this);
		mHeader.findViewById(R.id.ll_plugin).setOnClickListener(this);
		mHeader.findViewById(R.id.ll_spot).setOnClickListener(this);
		mHeader.findViewById(R.id.rl_battery_gage).setOnClickListener(this);
		
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.profile_main, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While a feed loads only "more" and the settings entry are dropped besides "add friend".
		// MY keeps settings, FRIEND keeps "more", and UNKNOWN loses settings. With an invite
		// pending, UNKNOWN also loses "add friend" and hides the first entry of a submenu. getItem
		// counts positions among the items left after removals.
		if(mPlugLoding.get()) {
			menu.removeItem(R.id.action_add_friend);
			menu.removeItem(R.id.action_profile_setting);
			menu.removeItem(R.id.action_more);
		} else if(mType == ProfileType.MY){
			menu.removeItem(R.id.action_add_friend);
			menu.removeItem(R.id.action_more);
		}else if(mType == ProfileType.FRIEND){
			menu.removeItem(R.id.action_add_friend);
			menu.removeItem(R.id.action_profile_setting);
		}else{
			menu.removeItem(R.id.action_profile_setting);
			if(mSendRequestFriend){
				menu.removeItem(R.id.action_add_friend);
				menu.getItem(0).getSubMenu().getItem(0).setVisible(false);
				
			}else{
				menu.getItem(1).getSubMenu().getItem(0).setVisible(false);
			}
			
		}
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home closes an open settings drawer first and leaves the screen only when the drawer is
		// closed.
		if (id == android.R.id.home) {
			if(mSettingDrawerFragment.isDrawerOpen()){
				mSettingDrawerFragment.closeDrawer();
			}else{
				finish();
			}
			return true;
		}else if(id == R.id.action_profile_setting){
			if(mSettingDrawerFragment.isDrawerOpen()){
				mSettingDrawerFragment.closeDrawer();
			}else{
				mSettingDrawerFragment.openDrawer();
			}
			return true;
		}else if(id == R.id.action_add_friend){
			// Runs the action if a login exists or is under way. Otherwise LoginAction tells
			// onActivityResult which action to resume after the login activity returns.
			if(LogInMgr.INSTANCE.isLogined() || LogInMgr.INSTANCE.isLoging()){
				addFriend();
			}else{
				// login first, then continue in onActivityResult
				Intent intent = new Intent(this,MelvofenLoginActivity.class);
				intent.putExtra("start_activity", LoginAction.USER_ADD);
				startActivityForResult(intent, 743745);
			}
		}else if(id == R.id.action_release_friend){
			if(LogInMgr.INSTANCE.isLogined() || LogInMgr.INSTANCE.isLoging()){
				releaseFriend();
			}else{
				Intent intent = new Intent(this,MelvofenLoginActivity.class);
				intent.putExtra("start_activity", LoginAction.USER_RELEASE);
				startActivityForResult(intent, 743745);
			}
		}else if(id == R.id.action_bad_report){
			if(LogInMgr.INSTANCE.isLogined() || LogInMgr.INSTANCE.isLoging()){
				reportBadUser();
			}else{
				Intent intent = new Intent(this,MelvofenLoginActivity.class);
				intent.putExtra("start_activity", LoginAction.USER_REPORT);
				startActivityForResult(intent, 743745);
			}
		} 
		
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Opens the report screen for this user's id; with no profile or id nothing happens.
	 */
	private void reportBadUser(){
		if(mProfile != null && !Strings.isNullOrEmpty(mProfile.getUserId())){
			
			Intent intent = new Intent(this,ReportActivity.class);
			intent.putExtra("user_id",mProfile.getUserId());
			startActivity(intent);
			
		}
	}
	private void releaseFriend(){
		if(mProfile != null && !Strings.isNullOrEmpty(mProfile.getUserId())){
			// Removal asks for confirmation first. The dialog stays open until the server answers
			// and is dismissed on both outcomes.
			final ConfirmDialog dlg = new ConfirmDialog(this,getString(R.string.action_release_friend), getString(R.string.profile_remove_friend_msg));
			dlg.setOkListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EndPointMgr.INSTANCE.deleteFriend(ProfileActivity.this, mProfile.getUserId(), new ResultDone() {
						
						@Override
						public void onDone(boolean success, MelvofenVosResultVO result,EndPointError err) {
							if(err != EndPointError.NONE){
								EndPointMgr.INSTANCE.errorProcess(getBaseContext(), err);
							}
							if(success){
								// After a removal the user is reloaded as UNKNOWN, the caller is
								// told through mUpdate, and the menu is rebuilt.
								setUnknownProfile(mProfile.getUserId());
								mUpdate = true;
								invalidateOptionsMenu();
							}else{
								Toast.makeText(ProfileActivity.this, R.string.toast_msg_fail_friend_remove, Toast.LENGTH_SHORT).show();
							}
							dlg.dismiss();
						}
					});
					
					
				}
			});
			dlg.setCancelListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			dlg.show();
		}
	}
	private void addFriend(){
		if(mProfile != null){
			// The message is formatted with the profile's name. The dialog closes right after
			// requestFriend starts, without waiting for the server.
			final ConfirmDialog dlg = new ConfirmDialog(this,getString(R.string.action_add_friend), String.format(getString(R.string.profile_add_friend_msg),mProfile.getName()));
			dlg.setOkListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestFriend(mProfile.getUserId(),mProfile.getName());
					// Rebuilt after requestFriend has set mSendRequestFriend, so the new menu
					// already reflects the pending invite.
					invalidateOptionsMenu();
					dlg.dismiss();
				}
			});
			dlg.setCancelListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			dlg.show();
		}
	}

	/**
	 * A successful invite shows a toast, reloads the friend request list, and only then reloads
	 * this profile. That reload updates mType and the invite flag through updateProfile. A failure
	 * only shows a toast; an empty id sends nothing.
	 */
	private void requestFriend(String userId , String name){
		if(!Strings.isNullOrEmpty(userId)){
			Analytics.sendOlnyGaEvent(this, Analytics.Category.RELATION.title, "Btn Press", "3. Invite friend.");
			EndPointMgr.INSTANCE.sendInvite(this,userId,new ResultDone() {
				@Override
				public void onDone(boolean success, MelvofenVosResultVO result,EndPointError err) {
					if(err != EndPointError.NONE){
						EndPointMgr.INSTANCE.errorProcess(getBaseContext(), err);
					}
					if(!success){
						Toast.makeText(ProfileActivity.this, R.string.toast_msg_fail_friend_invite, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ProfileActivity.this, getString(R.string.toast_msg_noti_friend_profile_invite), Toast.LENGTH_SHORT).show();
						FriendProfileList.INSTANCE.loadFriendRequest(ProfileActivity.this, new RequestFriendListDone() {
							
							@Override
							public void onDone() {
								loadProfile(userId);
							}
						});
					}
				}
			});
			// This is set at once, before the server answers, so the refreshed menu hides "add
			// friend" immediately. The profile reloaded after the invite resets it from its invite
			// state (and shows a new friend as a friend).
			mSendRequestFriend = true;
		}
	}
	/**
	 * Redraws the whole screen from mProfile: counts, picture, the privacy or device details, then
	 * the feed, then the menu.
	 */
	private void updateProfile(){
		if(mProfile != null){
			if(mHeader != null){
				mHeader.updateUserName(mProfile.getName());
			}
			mTvFriendsCount.setText(String.valueOf(mProfile.getFriendCount()));
			mTvPlugin.setText(String.valueOf(mProfile.getPluginCount()));
			mTvSpot.setText(String.valueOf(mProfile.getSpotCount()));

			loadProfileImage(mProfile.getProfilePhoto());
			
			// An UNKNOWN user always gets the private header. The feed below still follows
			// isPrivateUser(), so an ALL_OPEN stranger gets a private header with a loaded feed.
			if(mType == ProfileType.UNKNOWN){
				mHeader.setPrivateUser();
				
			}else if(isPrivateUser()){
				mHeader.setPrivateUser();
				
			}else{
				// Your own battery and model come from the local MyProfile value and this device;
				// a friend's come from the profile's battery value and first product name.
				if(mType == ProfileType.MY) {
					updateBatteryPercent(MyProfile.INSTANCE.getLocalBatteryPercent());
					mHeader.updateModelName(mProfile.getMyDeviceProductName(this,mMyDevice));
				}else{
					mHeader.updateModelName(mProfile.getFristProductName());
					updateBatteryPercent(mProfile.getBatteryPercent());

				}
				
			}

			if(isPrivateUser()){
				mNewFeedItems.clear();
				mAdapter.notifyDataSetChanged();
				mPrivateLayout.setVisibility(View.VISIBLE);
			}else{
				// Resets the cursor and empties the list before the reload, so the feed starts
				// from page one and mAdapter.isEmpty() lets the full-screen loading view appear.
				mNewsFeedParam = new CommonItemParam(null,20);
				mNewFeedItems.clear();
				mAdapter.notifyDataSetChanged();
				loadProfileNewFeed(mProfile.getUserId());
			}
			
			// Runs last so the menu reflects the profile just drawn.
			updateFriendList();
		}

	}
	
	private void updateBatteryPercent(int percent){
		mHeader.updateBatteryPercent(percent);
	}
	
	
	/**
	 * Starts from private, so a null profile counts as private. MY is never private. A friend is
	 * private only under PRIVATE, and an UNKNOWN user is public only under ALL_OPEN. A setting
	 * that is neither PRIVATE nor ALL_OPEN is therefore public to a friend but private to an
	 * UNKNOWN user.
	 */
	private boolean isPrivateUser(){
		boolean result = true;
		if(mProfile != null){
			if(mType == ProfileType.MY){
				result = false;
			}else if(mType == ProfileType.FRIEND){
				if(SettingProfile.PRIVATE.index != mProfile.getPublicProfile()){
					result = false;
				}
			}else if(mType == ProfileType.UNKNOWN){
				if(SettingProfile.ALL_OPEN.index == mProfile.getPublicProfile()){
					result = false;
				}
			}else{
				result = false;
			}
		}
		return result;
	}
	protected void updateFriendList(){
		if(mProfile != null){
			// Copies the server's invite state, which decides in onPrepareOptionsMenu whether an
			// UNKNOWN user is offered "add friend".
			mSendRequestFriend = mProfile.isInviteOut();
			invalidateOptionsMenu();
		}

	}
	
	/**
	 * Sends nothing for an empty id, a private profile, or while a request is already in flight; a
	 * page requested during a load is simply dropped.
	 */
	private void loadProfileNewFeed(String userId){
		if(!Strings.isNullOrEmpty(userId)){

			if(!isPrivateUser()){
				if(!mPlugLoding.get()){
					PLog.d(TaskLog.TEST,"loadProfileNewFeed");
					
					if(mAdapter.isEmpty()){
						mPorgLoading.show();
					}
					// Set before the request goes out so a fast scroll in getView cannot start a
					// second request for the same page.
					mPlugLoding.set(true);
					invalidateOptionsMenu();
					NewsFeedListResultDone result = new NewsFeedListResultDone() {
						@Override
						public void onDone(boolean success,List<NewsFeed> newsFeedList,PageConfig pageConfig,EndPointError err) {
							
							// Cleared on failure too. A failed page leaves the cursor unchanged,
							// so the next scroll to the end asks for the same page again.
							mPlugLoding.set(false);
							mPorgLoading.hideAlpha();
							invalidateOptionsMenu();
							
							if(err != EndPointError.NONE){
								EndPointMgr.INSTANCE.errorProcess(getBaseContext(), err);
							}
							if(success){
								mNewsFeedParam =  new CommonItemParam(pageConfig, 20);
								// With another page the footer is added once, with its spinner
								// running; on the last page it is removed, which stops getView
								// from paging.
								if(pageConfig != null && pageConfig.hasNext()){
									if(mLvHistory.getFooterViewsCount() == 0){
										mLvHistory.addFooterView(mFooter);
										MelvofenLoaingView loading = (MelvofenLoaingView)mFooter.findViewById(R.id.pb_footer);
										loading.show();
									}
								}else{
									if(mLvHistory.getFooterViewsCount() != 0){
										mLvHistory.removeFooterView(mFooter);
									}
								}
								updateMyNewFeed(newsFeedList);
								invalidateOptionsMenu();
							}
						}
					};

					// Your own feed uses its own endpoint without an id; everyone else's is asked
					// for by user id.
					if(mType == ProfileType.MY){
						EndPointMgr.INSTANCE.loadMyProfileNewsFeed(this,mNewsFeedParam, result);
					}else{
						EndPointMgr.INSTANCE.loadProfileNewsFeed(this, userId,mNewsFeedParam, result);
					}
				}
				

			}
		}

	}
	
	/**
	 * The cache is looked up under the bare URL, while the download adds the PROFILE query. A
	 * response whose smaller side is under mProfileSize is resized. For example, with a size of
	 * 300, a 200x250 bitmap goes to BitmapUtils.resize and a 400x500 one is used as is. The
	 * download is not stored in ImageCache here, and errors are only printed.
	 */
	private void loadProfileImage(String photoUrl){
		if(!Strings.isNullOrEmpty(photoUrl)){
			Bitmap bm = ImageCache.PROFILE.getThumb(photoUrl);
			if(bm == null){
				ImageRequest thumb = new ImageRequest(photoUrl + ImageSetting.PROFILE.query, new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						Bitmap picture = response;
						if(mProfileSize > Math.min(response.getWidth(),response.getHeight())){
							picture = BitmapUtils.resize(response, mProfileSize,true);
						}
						updateProfileImage(picture);
					}
				}, mProfileSize,mProfileSize,Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						
					}
				});
				mRequestQueue.add(thumb);

			}else{
				updateProfileImage(bm);
			}
		}
	}
	protected void updateProfileImage(Bitmap profileImage){
		if(profileImage != null){
			mHeader.updateProfileImage(profileImage);
		}
	}

	/**
	 * Receives MyProfile events while registered. Only the battery callback checks for MY, so a
	 * photo, profile or name event can also reach a friend's screen.
	 */
	ProfileUpdateEvent mProfieUpdate = new ProfileUpdateEvent() {
		
		@Override
		public void onUpdatePhoto(String photoUrl) {
			// Ends the upload chain: the new photo is loaded and the loading view shown by
			// uploadImage is hidden.
			loadProfileImage(photoUrl);
			mPorgLoading.hideAlpha();
		}
		@Override
		public void onUpdateProfile(MyProfileItem profile) {
			if(profile != null){
				// Only the friends count is refreshed here; the other counts wait for
				// updateProfile.
				mTvFriendsCount.setText(String.valueOf(profile.getFriendCount()));
				
				if(mType == ProfileType.MY) {
					mHeader.updateViewMode(HeaderMode.MULTY_MODE);
				}
			}
		}
		@Override
		public void onUpdateNickName(String nickName) {
			if(mHeader != null){
				mHeader.updateUserName(nickName);
			}
		}
		@Override
		public void onBatteryPercent(int percent) {
			if(mType == ProfileType.MY) {
				updateBatteryPercent(percent);
			}
			
		}
	};
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Every header click is ignored while the profile counts as private.
		if(!isPrivateUser()){
			// The battery gauge doubles as the photo button: your own opens the photo editor,
			// anyone else's opens their picture full screen.
			if(id == R.id.rl_battery_gage){
				if(mType == ProfileType.MY) {
					Analytics.sendOlnyGaEvent(this, Analytics.Category.PROFILE.title, "Btn Press", "6-1-B1. My photo BTN");
					editUserPicture();
				}else{
					Analytics.sendOlnyGaEvent(this, Analytics.Category.FRIEND_PROFILE.title, "Btn Press", "6-2-B1. Friend photo BTN");
					viewUserPicture();
				}

			}else if(id == R.id.ll_friend){
				// goFriend acts only on your own profile.
				goFriend();
			}else if(id == R.id.ll_plugin){
				// Plugin and spot counts open the history screen with this user's id, the feed
				// kind and the profile type.
				Intent intent = new Intent(this,ProfileHistoryActivity.class);
				intent.putExtra("user_id", mProfile.getUserId());
				intent.putExtra("feeds", NewsFeeds.PLUGIN);
				intent.putExtra("profile_type", mType);
				startActivity(intent);
			}else if(id == R.id.ll_spot){
				Intent intent = new Intent(this,ProfileHistoryActivity.class);
				intent.putExtra("user_id", mProfile.getUserId());
				intent.putExtra("feeds", NewsFeeds.SPOT);
				intent.putExtra("profile_type", mType);
				startActivity(intent);	
			}else if(id == R.id.rl_profile){
				final ProfileSettingDialog dlg = new ProfileSettingDialog(this);
				dlg.setOnSettingNameListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						editUserName();
						dlg.dismiss();
					}
				});
				dlg.setOnSettingImageListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The dialog's image entry edits the photo only for MY but always closes
						// the dialog.
						if(mType == ProfileType.MY) {
							Analytics.sendOlnyGaEvent(ProfileActivity.this, Analytics.Category.PROFILE.title, "Btn Press", "6-1-B1. My photo BTN");
							editUserPicture();
						}
						dlg.dismiss();
					}
				});

				dlg.show();
			}
		}

		
	}
	
	/**
	 * The photo viewer is given a list holding the single profile URL; nothing opens without a
	 * photo.
	 */
	private void viewUserPicture(){
		if(mProfile != null && !Strings.isNullOrEmpty(mProfile.getProfilePhoto())){
			Intent spotPhotoView = new Intent(this,SpotPhotoViewActivity.class);
			ArrayList<String> urls = Lists.newArrayList();
			urls.add(mProfile.getProfilePhoto());
			spotPhotoView.putStringArrayListExtra("photo_urls", urls);
			startActivity(spotPhotoView);
		}
		
	}
	private void goFriend(){
		if(mType == ProfileType.MY){
			Intent intent =new Intent(this,FriendActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Both choices close the dialog after starting their activity, and both paths end in
	 * startCropImage through onActivityResult.
	 */
	private void editUserPicture(){
		
		final SelectPhotoDialog dlg = new SelectPhotoDialog(this);
		dlg.setTakePhotoListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startTakePhoto();
				dlg.dismiss();
			}
		});
		dlg.setGalleryListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startSelectImage();
				dlg.dismiss();
			}
		});
		
		dlg.show();
		
	}
    /**
     * The camera writes into a new temp file in the picture folder, created first if missing. If
     * the file cannot be created, no camera is started and mImageCaptureUri keeps its old value.
     */
    protected void startTakePhoto(){
    	Intent imageCpture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	File directoryRoot = new File(FileUtils.getPictureImageFolderPath(this));
    	if(!directoryRoot.isDirectory()){
    		directoryRoot.mkdirs();
    	}
    	File file = FileUtils.createTempImageFile(directoryRoot.getAbsolutePath());
    	if(file != null){
        	mImageCaptureUri = Uri.fromFile(file);
        	imageCpture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        	startActivityForResult(imageCpture,CAPTURE_IMAGE);
    	}

    }
    /**
     * ACTION_PICK with the image directory type, wrapped in a chooser; the chosen URI arrives
     * under SELECTED_IMAGE.
     */
    public void startSelectImage(){
    	Intent intent = new Intent(Intent.ACTION_PICK);
    	intent.setType("vnd.android.cursor.dir/image");
    	startActivityForResult(Intent.createChooser(intent, getString(R.string.image_pick_intent)), SELECTED_IMAGE);
    }
    /**
     * A null URI, such as an empty pick result, shows an unsupported image toast instead of
     * cropping.
     */
    private void startCropImage(Uri url){
    	if(url == null){
    		Toast.makeText(this, R.string.toast_not_support_image, Toast.LENGTH_SHORT).show();
    		return;
    	}
	 	Intent intent = new Intent("com.android.camera.action.CROP");
    	intent.setDataAndType(url, "image/*");
    	// aspectX and aspectY of 1 ask the crop activity for a square.
    	intent.putExtra("aspectX", 1);
    	intent.putExtra("aspectY", 1);

    	File directoryRoot = new File(FileUtils.getPictureImageFolderPath(this));
    	if(!directoryRoot.isDirectory()){
    		directoryRoot.mkdirs();
    	}
    	// The crop output goes to a new temp file; onActivityResult reads the result from
    	// FileUtils.getCropTempImagePath.
    	File file = FileUtils.createTempImageFile(directoryRoot.getAbsolutePath());
    	if(file != null){
       	 	intent.putExtra("output", Uri.fromFile(file));
    	 	startActivityForResult(Intent.createChooser(intent, getString(R.string.image_crop_intent)), CROP_IMAGE);
    	}
    }
    
    
    /**
     * Only your own nickname is editable, through MyProfile; the new name comes back through
     * onUpdateNickName.
     */
    private void editUserName(){
    	if(mType == ProfileType.MY){
    		if(mProfile != null){
    			MyProfile.INSTANCE.editNickName(this, false,null);
    		}
    	}
    	
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The photo chain: a picked or captured image goes to crop, and a cropped one is loaded,
    	// checked and uploaded. Any non-OK result ends the chain quietly.
    	if (requestCode == SELECTED_IMAGE) {
    		if(resultCode == RESULT_OK){
        		startCropImage(data.getData());
        		
        	}
    	}else if(requestCode == CAPTURE_IMAGE){
    		if(resultCode == RESULT_OK){
    			startCropImage(mImageCaptureUri);
    		}
    		
    	}else if(requestCode == CROP_IMAGE){
    		if(resultCode == RESULT_OK){
    			String filePath = FileUtils.getCropTempImagePath(this);
    			
    			Bitmap bm = BitmapUtils.loadUploadBitmapFromFilepath(this,filePath);
    			if(bm == null){
					Toast.makeText(this, R.string.toast_not_support_image, Toast.LENGTH_SHORT).show();
    				return;
    			}
    			// Images that BitmapUtils reports as large are resized with 1280 as the target
    			// before upload.
    			if(BitmapUtils.isLargeSizeImage(bm.getWidth(), bm.getHeight())){
    				bm = BitmapUtils.resize(bm,1280, true);
    			}
    	        uploadImage(bm);
    	        // The temp file is removed once uploadImage has started; the upload works from the
    	        // bitmap already in memory.
    	        FileUtils.deleteFile(filePath);
    		}
    		
    	}else if(requestCode == 743745){
    		if(resultCode == RESULT_OK){
    			boolean login = data.getBooleanExtra("login", false);
    			if(login){
    				LoginAction action = (LoginAction)data.getSerializableExtra("start_activity");
    				if(action == LoginAction.USER_REPORT){
    					reportBadUser();
    				}else if(action == LoginAction.USER_RELEASE){
    					releaseFriend();
    				}else if(action == LoginAction.USER_ADD){
    					addFriend();
    				}
    			} 
    		}
    	}
    	
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Two steps: the ServerConnector asks for an upload URL, and its JSON answer is parsed into a
     * GSonPhotoUploadRequest. The first result URL and the bitmap then go to
     * MyProfile.updatePhoto. A null JSON or an empty result list stops the chain without a
     * message.
     */
    private void uploadImage(final Bitmap bm){
    	if(bm != null){
    		ServerConnector connector = new ServerConnector(new Done() {
    			@Override
    			public void onDone(boolean success, JSONObject json) {

    				if(json != null){
    					GSonPhotoUploadRequest request = GSonHelper.toUploadRequestJson(json);
    					if(request != null && !request.getResultList().isEmpty()){
    						// Stays visible until MyProfile reports the photo through
    						// onUpdatePhoto.
    						mPorgLoading.show();
    						MyProfile.INSTANCE.updatePhoto(ProfileActivity.this, bm, request.getResultList().get(0).getUrl());
    						
    					}
    				}

    			}
    		});
    		connector.getUploadUrl();
    	}

    }
    
    
	/**
	 * Adapter over mNewFeedItems. Rows are recycled through a ViewHolder, and each row's thumbnail
	 * request is tracked so it can be cancelled on reuse.
	 */
	class ProfileHistoryAdapter extends ArrayAdapter<NewsFeed> {

		int mResource;
		LayoutInflater mInflater;
		public ProfileHistoryAdapter(Context context, int resource,List<NewsFeed> objects) {
			super(context, resource, objects);
			mResource = resource;
			mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = null;
			
			// Rows are inflated only when no recycled view is offered; a recycled view already
			// carries its ViewHolder as its tag.
			if(convertView == null){
				convertView = mInflater.inflate(mResource,parent,false);
				ViewHolder viewHolder = new ViewHolder(
						(TextView)convertView.findViewById(R.id.tv_comment),
						(TextView)convertView.findViewById(R.id.tv_date),
						(MCOvalPicture)convertView.findViewById(R.id.mc_profile_photo),
						(ImageView)convertView.findViewById(R.id.iv_place));
				
				convertView.setTag(viewHolder);
			}
			final NewsFeed item = getItem(position);

			final ViewHolder holder = (ViewHolder)convertView.getTag();

			// A recycled row is reset and its previous thumbnail request is cancelled, so a late
			// response for the old item cannot paint over the new one.
			holder.ivIcon.setVisibility(View.INVISIBLE);
			holder.mcPhoto.setVisibility(View.INVISIBLE);
			if(holder.imageRequest != null){
				holder.imageRequest.cancel();
				holder.imageRequest = null;
			}

			holder.tvComment.setText(item.getComment(ProfileActivity.this));
			holder.tvDate.setText(item.getCreateTime(ProfileActivity.this));
			view = convertView;
			
			// reaching the end of the list loads the next page
			if(!mPlugLoding.get() && mLvHistory.getFooterViewsCount() != 0 && position == getCount() - mLvHistory.getFooterViewsCount()){
				loadProfileNewFeed(mProfile.getUserId());
			}
			
			// Spot and plugin rows show the remote thumbnail when there is one, otherwise the icon
			// of their spot type. An unmatched type leaves both images hidden.
			if(item.newsFeed == NewsFeeds.SPOT){
				NewsFeedSpot spot = (NewsFeedSpot)item;
				final String thumbUrl = spot.getSpotThumbUrl();
				if(!Strings.isNullOrEmpty(thumbUrl)){
					loadThumb(holder,thumbUrl);
				}else{
					final SpotTypes type = SpotTypes.getType(spot.getSpotType());
					if(type != null){

						holder.ivIcon.setImageResource(type.thumbRes);
						holder.ivIcon.setVisibility(View.VISIBLE);
						holder.mcPhoto.setVisibility(View.INVISIBLE);
					}
				}
			}else if(item.newsFeed == NewsFeeds.PLUGIN){
				NewsFeedPlugin plugin = (NewsFeedPlugin)item;
				String thumbUrl = plugin.getSpotThumbUrl();
				if(!Strings.isNullOrEmpty(thumbUrl)){
					loadThumb(holder,thumbUrl);
				}else{
					final SpotTypes type = SpotTypes.getType(plugin.getSpotType());
					if(type != null){
						holder.ivIcon.setImageResource(type.thumbRes);
						holder.ivIcon.setVisibility(View.VISIBLE);
						holder.mcPhoto.setVisibility(View.INVISIBLE);
					}
				}
			}else if(item.newsFeed == NewsFeeds.FRIEND){
				NewsFeedFriend plugin = (NewsFeedFriend)item;
				String thumbUrl = plugin.getFriendThumbUrl();
				if(!Strings.isNullOrEmpty(thumbUrl)){
					loadThumb(holder,thumbUrl);
				}else{ 
					holder.ivIcon.setVisibility(View.INVISIBLE);
					holder.mcPhoto.setDefaultImage();
					holder.mcPhoto.setVisibility(View.VISIBLE);
				}
			}
			
			return view;
		}
		/**
		 * The default picture is shown first so the row never displays the previous item's image
		 * while loading.
		 */
		private void loadThumb(final ViewHolder viewHolder,String photUrl){
			if(viewHolder.imageRequest != null){
				viewHolder.imageRequest.cancel();
			}
			viewHolder.ivIcon.setVisibility(View.INVISIBLE);
			viewHolder.mcPhoto.setDefaultImage();
			viewHolder.mcPhoto.setVisibility(View.VISIBLE);
			viewHolder.mcPhoto.invalidate();
			
			if(!Strings.isNullOrEmpty(photUrl)) {
				// Unlike the profile picture, thumbnails are cached under the URL that carries the
				// ICON_SMALL query, which is also the download URL.
				final String thumbUrl = photUrl + ImageSetting.ICON_SMALL.query;
				Bitmap bm = ImageCache.PROFILE.getThumb(thumbUrl);
				if(bm != null){
					viewHolder.ivIcon.setVisibility(View.INVISIBLE);
					viewHolder.mcPhoto.setPicture(bm);
					viewHolder.mcPhoto.setVisibility(View.VISIBLE);
					viewHolder.mcPhoto.invalidate();
					
				}else{

					viewHolder.imageRequest = new ImageRequest(thumbUrl, new Response.Listener<Bitmap>() {
						
						@Override
						public void onResponse(Bitmap response) {
							Bitmap picture = response;
							// As with the profile picture, a response smaller than
							// mProfileIconSize on its shorter side is resized, and the result is
							// cached before it is shown.
							if(mProfileIconSize > Math.min(response.getWidth(),response.getHeight())){
								picture = BitmapUtils.resize(response, mProfileIconSize,true);
							}
							ImageCache.PROFILE.putThumb(thumbUrl, picture);
							
							viewHolder.ivIcon.setVisibility(View.INVISIBLE);
							viewHolder.mcPhoto.setPicture(picture);
							viewHolder.mcPhoto.setVisibility(View.VISIBLE);
							viewHolder.mcPhoto.invalidate();
							
						}
					}, mProfileIconSize, mProfileIconSize,Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							
						}
					});
					mRequestQueue.add(viewHolder.imageRequest);
				}
				
			}
			
		}

		
	}
	/**
	 * Holds one row's views plus its pending thumbnail request; only the request changes after
	 * creation.
	 */
	public static class  ViewHolder{

		ImageRequest imageRequest;
		final TextView tvComment;
		final TextView tvDate;
		final MCOvalPicture mcPhoto;
		final ImageView ivIcon;
		public ViewHolder(TextView tvComment, TextView tvDate, MCOvalPicture mcPhoto, ImageView ivIcon) {
			super();
			this.tvComment = tvComment;
			this.tvDate = tvDate;
			this.mcPhoto = mcPhoto;
			this.ivIcon = ivIcon;
		}

		
	}


	/**
	 * Appends the page to the list.
	 */
	private void updateMyNewFeed(List<NewsFeed> items){
		// Appends to whatever is already listed; updateProfile empties the list before a fresh
		// first page.
		mNewFeedItems.addAll(items);
		mAdapter.notifyDataSetChanged();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count the header. With one header, position 1 is feed index 0.
		int index = position - mLvHistory.getHeaderViewsCount();
		// the loading footer is not a news feed item
		if(index < 0 || index >= mAdapter.getCount()){
			return;
		}
		NewsFeed newsFeed = mAdapter.getItem(index);
		if(newsFeed != null){
			// Each feed kind starts its own target screen through its NewsFeeds value.
			newsFeed.newsFeed.startAcivity(this, newsFeed);
		}
	}
	
}
