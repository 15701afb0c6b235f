/*
 * Runs the launcher screen, which shows an intro and then a list of spots recommended for the
 * user's location, with buttons to the map, friends, more, battery and spot wizard screens.
 * onCreate sets up shared managers in init and builds the views. startApp fades the intro out
 * after INTRO_TIME and runs the one-time checks. The first location fix calls loadRecommendSpot,
 * whose callback refills mRecommendSpots (the list the adapter reads) and calls
 * updateRecommentView to pick which panel shows: refresh, empty or list. Battery service callbacks
 * feed MyProfile and the status view, and onActivityResult routes each child screen's result by
 * request code.
 */
package cc.melvofen.spot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.LocationControl;
import cc.melvofen.LogInActivity;
import cc.melvofen.LogInMgr;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.battery.BatteryServiceConnector;
import cc.melvofen.battery.BatteryUtilActivity;
import cc.melvofen.battery.RemainTime;
import cc.melvofen.control.BatteryStatusView;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.more.MelvofenMoreActivity;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.push.PushMgr;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.sns.FriendActivity;
import cc.melvofen.sns.FriendFragmentIcs;
import cc.melvofen.sns.login.LoginInfo;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.Conversion;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class SpotRecommendAcitivity extends LogInActivity implements BatteryServiceConnector.UpdateBatteryInfoListener, View.OnClickListener, LocationControl.LocationChangedListener, BatteryServiceConnector.UpdateDeviceInfoListener,
		AdapterView.OnItemClickListener {
	/**
	 * Key in the default shared preferences that holds an invite user id until it is sent after
	 * login.
	 */
	public static final String INVITE_KEY = "invite_key";

	/**
	 * Request codes matched in onActivityResult; the battery screen also reuses RES_MORE, and the
	 * login screen result arrives under 743745.
	 */
	private static final int RES_SPOT = 1;
	private static final int RES_SPOT_ADD = 2;
	public static final int RES_MY_PROFIE = 3;
	private static final int RES_FRIEND = 4;
	private static final int RES_MORE = 6;
	private static final int RES_MESSAGE = 8;


	/**
	 * Taken from the application object in init; initView reads its battery info, so init must run
	 * first.
	 */
	private BatteryServiceConnector mBatteryService;

	/**
	 * The same list object backs mAdapter, so it is always changed in place (clear/addAll) and
	 * never reassigned.
	 */
	private List<SpotItem> mRecommendSpots = Lists.newArrayList();
	/**
	 * True only while a recommendation request is in flight; updateRefreshView shows or hides the
	 * loader from it.
	 */
	private boolean mIsRecommendSpotLoding = false;

	private BatteryStatusView mBatStatusView;

	private MelvofenLoaingView mRefreshLoading;

	private TextView mFriendBadge, mMoreBadge;

	private ListView mLvSpot;

	private RequestQueue mRequestQueue;

	SpotRecommendItemAdapter mAdapter;

	/**
	 * mVRefresh, mVSpotEmpty and mVSpotList are the three panels, and updateRecommentView and
	 * closeIntro keep exactly one of them visible.
	 */
	private View mBody, mIntro;
	View mVRefresh, mVSpotEmpty, mVSpotList;
	/**
	 * The list footer, inflated in initListView; it stays null until then.
	 */
	View mBtnSpotAdd;
	/**
	 * Set in onCreate and cleared in closeIntro; while set and spots exist, updateRecommentView
	 * keeps the list hidden behind the refresh panel.
	 */
	private boolean mIntroRun = false;
	/**
	 * False only after checkGps found the GPS provider disabled; picks the GPS message over the
	 * network message in the refresh panel, and is reset on any location fix.
	 */
	private boolean mGpsCheck = true;

	/**
	 * Delays in milliseconds: the intro closes after 2500, and after 7000 an empty list is
	 * re-rendered by timeOut.
	 */
	private static final int INTRO_TIME = 2500;
	private static final int TIME_OUT = 7000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_recommend);

		Analytics.sendView(this, "LAUNCHER VIEW");

		mBody = findViewById(R.id.ll_body);
		mIntro = findViewById(R.id.rl_intro);

		mRefreshLoading = (MelvofenLoaingView) findViewById(R.id.prog_refresh);
		mVRefresh = findViewById(R.id.rl_refresh);
		mVSpotEmpty = findViewById(R.id.rl_spot_empty);
		mVSpotList = findViewById(R.id.lv_spot);

		// init must come before initView, because it sets mBatteryService and seeds
		// mRecommendSpots, and initView uses both.
		init();
		initView(savedInstanceState);

		// Set before the first render so updateRecommentView knows the intro is still covering the
		// body.
		mIntroRun = true;

		// First render without animation; the panels are hidden behind the intro shown next.
		updateRecommentView(false);
		viewIntro(true);
		startApp(savedInstanceState);
	}

	/**
	 * Posts two tasks on the main thread: at 2500 ms it closes the intro and, on a fresh start
	 * only, runs the post-intro checks; at 7000 ms it calls timeOut if no spots have arrived yet.
	 */
	private void startApp(final Bundle savedInstanceState) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				closeIntro();

				// A recreated activity (saved state present) skips the checks, so notices, intent
				// routing and the GPS prompt are not repeated.
				if (savedInstanceState == null) {
					intiAfterInto();
				}
			}
		}, INTRO_TIME);

		// Tested here to skip the timer when cached spots already exist, and tested again when it
		// fires because a load may have finished in between.
		if (mRecommendSpots.isEmpty()) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mRecommendSpots.isEmpty()) {
						timeOut();
					}
				}
			}, TIME_OUT);
		}
	}

	/**
	 * One-time work after the intro: an App Start analytics event (with the city when login check
	 * info exists), notices and help guide, contact sending, intent-driven navigation, and finally
	 * the GPS prompt.
	 */
	protected void intiAfterInto() {
		LogInMgr.InitCheckInfo info = LogInMgr.INSTANCE.getCheckInfo();

		List<ServerConnector.SendData> items = Lists.newArrayList();
		if (info != null) {
			items.add(new ServerConnector.SendData("City Google", info.city));
		}
		Analytics.sendMixPanel(this, "App Start", "App Start Label", items);

		PUtil.showNotice(this);
		PUtil.showHelpGuide(this);

		PUtil.sendContact(this);

		checkSpotId();
		checkSpotAdd();

		// checkGps also updates mGpsCheck, which later decides the refresh panel message.
		if (!checkGps()) {
			confrimTurnGPS();
		}
	}

	/**
	 * Returns false only when the location manager reports the GPS provider disabled; a missing
	 * manager or an exception counts as enabled, and mGpsCheck mirrors the result.
	 */
	private boolean checkGps() {
		mGpsCheck = true;

		boolean result = true;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			try {
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					result = false;
					mGpsCheck = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	private void confrimTurnGPS() {
		// A dialog cannot be shown on a finishing activity, so the prompt is dropped then.
		if (isFinishing()) {
			return;
		}

		final ConfirmDialog dlg = new ConfirmDialog(this, "", getString(R.string.gps_setting_confirm));
		dlg.setOkListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK opens the system location source settings and closes the dialog; Cancel only
				// closes it.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
				dlg.dismiss();
			}
		});

		dlg.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		dlg.show();
	}

	/**
	 * Only called while the list is empty, so the render shows the refresh panel when SpotMgr
	 * reports no server connection and the empty panel otherwise.
	 */
	protected void timeOut() {
		updateRecommentView(false);
	}

	/**
	 * Ends the intro: with no spots yet, all three panels are hidden and only the loading view
	 * shows until a load finishes; otherwise the list is shown directly.
	 */
	protected void closeIntro() {
		viewIntro(false);
		mIntroRun = false;

		if (mRecommendSpots.isEmpty()) {
			mVRefresh.setVisibility(View.INVISIBLE);
			mVSpotEmpty.setVisibility(View.INVISIBLE);
			mVSpotList.setVisibility(View.INVISIBLE);
			mRefreshLoading.show();
		} else {
			mVRefresh.setVisibility(View.INVISIBLE);
			mVSpotEmpty.setVisibility(View.INVISIBLE);
			mVSpotList.setVisibility(View.VISIBLE);
		}
	}

	private void viewIntro(boolean viewInto) {
		// true shows the intro over a hidden body; false makes both visible and, over 2000 ms,
		// fades the intro to alpha 0 while the body fades from 0 to 1.
		if (viewInto) {
			mIntro.setVisibility(View.VISIBLE);
			mBody.setVisibility(View.INVISIBLE);
		} else {
			mIntro.setVisibility(View.VISIBLE);
			mBody.setVisibility(View.VISIBLE);

			ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mIntro, "alpha", 0f);
			alphaAnimation.setDuration(2000);

			ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(mIntro, "translationX", -500f, 0f);
			translateAnimation.setDuration(2000);

			ObjectAnimator bodyAnimator = ObjectAnimator.ofFloat(mBody, "alpha", 0f, 1f);
			bodyAnimator.setDuration(2000);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(bodyAnimator).with(alphaAnimation);
			animatorSet.start();
		}
	}

	/**
	 * When the launching intent carries spot_new_add, the wizard opens with the same flag and its
	 * result returns under RES_SPOT_ADD.
	 */
	private void checkSpotAdd() {
		boolean add = getIntent().getBooleanExtra("spot_new_add", false);
		if (add) {
			Intent intent = new Intent(this, SpotWizardActivity.class);
			intent.putExtra("spot_new_add", true);
			startActivityForResult(intent, RES_SPOT_ADD);
		}
	}

	/**
	 * A spot_id extra means the app was opened from a spot notification; the detail screen opens
	 * for that id, with the rate flag passed through and the notification source tagged.
	 */
	private void checkSpotId() {
		String spoId = getIntent().getStringExtra("spot_id");

		if (!Strings.isNullOrEmpty(spoId)) {
			Analytics.sendNewEvent(this, "Real User", "Push Message", "Spot Noti Push");
			Conversion.INSTANCE.start(this);

			Intent intent = new Intent(this, SpotDetailActivity.class);
			intent.putExtra("detail_tag", "18-5. Detail Noti");
			intent.putExtra("rate", getIntent().getBooleanExtra("rate", false));
			intent.putExtra("spot_id", spoId);
			startActivity(intent);
		}
	}

	private void init() {
		// The order matters: managers are initialised and this activity registered before location
		// updates start, and the invite and friend routing run last.
		initGcm();

		EndPointMgr.INSTANCE.clearAccessToken();
		EndPointMgr.INSTANCE.setMainActivity(this);

		LogInMgr.INSTANCE.init();

		SpotMgr.INSTANCE.init(this);
		SpotMgr.INSTANCE.getFilterItem().init(this);

		Conversion.INSTANCE.clear(this);

		// Location fixes go to onLoacationChanged, which starts the first recommendation load.
		LocationControl.getInstance().startLocation(this);
		LocationControl.getInstance().setOnLocationChangedListener(this);

		// -1 means no install day is stored yet, so the current time is saved only on the first
		// launch.
		if (MelvofenSettings.INSTANCE.getInstallDay(this) == -1) {
			MelvofenSettings.INSTANCE.setInstallDay(this, Calendar.getInstance().getTimeInMillis());
		}

		// Volley queue used by the adapter's background image loads; stopped in onDestroy.
		mRequestQueue = Volley.newRequestQueue(this);

		mBatteryService = ((MelvofenAplication) getApplication()).getBatteryServiceConnector();
		mBatteryService.connectService(getApplicationContext());
		mBatteryService.setOnUpdateBatterInfoLintener(this);
		mBatteryService.setOnUpdateDeviceInfoLintener(this);

		// Seeded from SpotMgr's cached recommendations, so the list can show without waiting for a
		// new request.
		mRecommendSpots.clear();
		if (!SpotMgr.INSTANCE.isEmptyRecommendSpot()) {
			mRecommendSpots.addAll(SpotMgr.INSTANCE.getRecommendSpot());
		}

		// When MyProfile reports an unknown battery percent, the battery service connection is
		// rebuilt.
		MyProfile.INSTANCE.setBatteryPercentUnknownCallback(new MyProfile.BatteryPercentUnknow() {

			@Override
			public void callback() {
				mBatteryService.reconnectService(getApplicationContext());

			}
		});

		// A deep-link invite id takes precedence and is saved; without one, any key saved earlier
		// is used.
		String inviteId = getInviteUserId();
		if (!Strings.isNullOrEmpty(inviteId)) {
			saveInviteKey(inviteId);
		} else {
			inviteId = getInviteKey();
		}

		// Routing: a push or widget flag opens friends directly; a pending invite marks the intent
		// with push_join_msg (so getFriendPage returns FRIEND_REQUEST) and opens friends;
		// otherwise an SNS login is tried.
		FriendFragmentIcs.FriendTabIcsItems page = getFriendPage();
		if (page != null) {
			startFriend();
		} else if (!Strings.isNullOrEmpty(inviteId)) {
			getIntent().putExtra("push_join_msg", true);
			startFriend();
		} else {
			trySnsLogin();
		}

		// Registered badge listener; removed again in onDestroy.
		MyProfile.INSTANCE.registerBadgeEvent(mBadgeEvent);
	}

	public void saveInviteKey(String inviteKey) {
		// Writing an empty string is how sendInvite clears a key after the invite call completes.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		sp.edit().putString(INVITE_KEY, inviteKey).apply();
	}

	public String getInviteKey() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Returns an empty string when no key is saved, which callers treat as no invite.
		return sp.getString(INVITE_KEY, "");
	}

	/**
	 * Sends the invite without UI; the key is cleared in the callback whatever the outcome, so
	 * each saved invite is attempted once, and errors go to EndPointMgr's error handling.
	 */
	private void sendInvite(String inviteKey) {
		if (!Strings.isNullOrEmpty(inviteKey)) {
			Analytics.sendOlnyGaEvent(this, Analytics.Category.RELATION.title, "Btn Press", "5. Invite friend auto.");
			EndPointMgr.INSTANCE.inviteSilence(this, inviteKey, new UserEndPointConnector.ResultDone() {

				@Override
				public void onDone(boolean success, MelvofenVosResultVO result, EndPointMgr.EndPointError err) {
					if (err != EndPointMgr.EndPointError.NONE) {
						EndPointMgr.INSTANCE.errorProcess(SpotRecommendAcitivity.this, err);
					}

					saveInviteKey("");
				}
			});
		}
	}

	/**
	 * For a link whose host is invite and whose path is /abc123, returns abc123; any other host,
	 * or no path segment, gives null.
	 */
	private String getInviteUserId() {
		String userId = null;

		Uri data = getIntent().getData();

		if (data != null) {
			String host = data.getHost();
			if (!Strings.isNullOrEmpty(host)) {
				if (host.equals("invite")) {
					List<String> params = data.getPathSegments();
					if (!params.isEmpty()) {
						userId = params.get(0);
					}
				}
			}
		}

		return userId;
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue drops pending row image requests before the activity is gone.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		SpotMgr.INSTANCE.clearEvent();

		// Unregisters the badge listener added in init so MyProfile no longer calls back into this
		// activity.
		MyProfile.INSTANCE.removeBadgeEvent(mBadgeEvent);

		MyProfile.INSTANCE.clear(this);
		if (mBatteryService != null) {
			mBatteryService.bindService(getApplicationContext());
		}

		Analytics.close((MelvofenAplication) getApplication());
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SnsMgr.INSTANCE.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		SnsMgr.INSTANCE.onStart();

		// Starts a Branch session with the launching intent's data and logs the referring
		// parameters on success; the session is closed in onStop.
		Branch branch = Branch.getInstance(getApplicationContext());
		branch.initSession(new Branch.BranchReferralInitListener() {
			@Override
			public void onInitFinished(JSONObject referringParams, BranchError error) {
				if (error == null) {
					Log.i("BranchConfigTest", "deep link data: " + referringParams.toString());
				}
			}
		}, this.getIntent().getData(), this);

	}

	@Override
	public void onStop() {
		super.onStop();
		SnsMgr.INSTANCE.onStop();
		Branch.getInstance(getApplicationContext()).closeSession();
	}

	/**
	 * Button listeners are wired here; mBtnSpotAdd is created inside initListView, so its listener
	 * can only be set after that call.
	 */
	private void initView(Bundle savedInstanceState) {
		mBatStatusView = (BatteryStatusView) findViewById(R.id.bat_status_view);
		mBatStatusView.init(this);

		findViewById(R.id.btn_map).setOnClickListener(this);
		findViewById(R.id.btn_friend).setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
		findViewById(R.id.btn_battery).setOnClickListener(this);
		findViewById(R.id.ib_add_spot).setOnClickListener(this);
		findViewById(R.id.ib_search_spot).setOnClickListener(this);
		findViewById(R.id.ib_refresh_spot).setOnClickListener(this);

		mLvSpot = (ListView) findViewById(R.id.lv_spot);

		if (!SpotMgr.INSTANCE.isEmptyRecommendSpot()) {
			mRecommendSpots.addAll(SpotMgr.INSTANCE.getRecommendSpot());
		}

		initListView();

		mBtnSpotAdd.setOnClickListener(this);

		mFriendBadge = (TextView) findViewById(R.id.tv_friend_marker);
		mMoreBadge = (TextView) findViewById(R.id.tv_more_marker);

		// Shows the service's last known battery info at once; a null value is ignored by
		// updateBatteryInfo.
		updateBatteryInfo(mBatteryService.getBatteryInfo());
		updateBadge();
	}

	/**
	 * Row entry animation: each row fades from 0.2 to 1 over 600 ms and slides up from 2.5 times
	 * its own height, each row starting a quarter of the animation later than the one before.
	 */
	private void initListView() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.2f, 1.0f);
		animation.setDuration(600);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
		mLvSpot.setLayoutAnimation(controller);

		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The footer is added before setAdapter, which ListView requires on older Android
		// versions.
		mBtnSpotAdd = inflator.inflate(R.layout.spot_recommend_more_item, mLvSpot, false);
		mLvSpot.addFooterView(mBtnSpotAdd);

		// The adapter wraps mRecommendSpots itself, so notifyDataSetChanged after an in-place
		// update is enough to redraw.
		mAdapter = new SpotRecommendItemAdapter(this, R.layout.spot_recommned_item, mRecommendSpots);
		mLvSpot.setAdapter(mAdapter);
		mLvSpot.setOnItemClickListener(this);
	}

	/**
	 * Picks the panel: during the intro with spots, the refresh panel; without a server
	 * connection, the refresh panel with a network or GPS message; connected but no spots, the
	 * empty panel (fading in over 1500 ms when ani); otherwise the list (fading from 0.2 over 1000
	 * ms when ani).
	 */
	private void updateRecommentView(boolean ani) {
		mRefreshLoading.hideAlpha();

		if (mIntroRun && !mRecommendSpots.isEmpty()) {
			mVRefresh.setVisibility(View.VISIBLE);
			mVSpotEmpty.setVisibility(View.INVISIBLE);
			mVSpotList.setVisibility(View.INVISIBLE);
		} else {
			if (!SpotMgr.INSTANCE.isConnectedServer()) {
				mVRefresh.setVisibility(View.VISIBLE);
				mVSpotEmpty.setVisibility(View.INVISIBLE);
				mVSpotList.setVisibility(View.INVISIBLE);

				TextView tvComment = (TextView) findViewById(R.id.tv_refresh_spot_comment);
				// mGpsCheck false means GPS was found off, so the GPS-unknown text replaces the
				// network text.
				tvComment.setText(mGpsCheck ? R.string.common_unconnect_network : R.string.gps_unknown);
			} else if (mRecommendSpots.isEmpty()) {
				mVRefresh.setVisibility(View.INVISIBLE);
				View spoptEmpty = findViewById(R.id.rl_spot_empty);
				spoptEmpty.setVisibility(View.VISIBLE);

				if (ani) {
					ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(spoptEmpty, "alpha", 0f, 1f);
					alphaAnimation.setDuration(1500);

					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.play(alphaAnimation);
					animatorSet.start();
				}

				mVSpotList.setVisibility(View.INVISIBLE);
			} else {
				mVRefresh.setVisibility(View.INVISIBLE);
				mVSpotEmpty.setVisibility(View.INVISIBLE);
				View spotList = findViewById(R.id.lv_spot);
				spotList.setVisibility(View.VISIBLE);
				if (ani) {
					ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(spotList, "alpha", 0.2f, 1f);
					alphaAnimation.setDuration(1000);

					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.play(alphaAnimation);
					animatorSet.start();
				}
			}
		}

		// The loader is set last, so its state follows mIsRecommendSpotLoding whatever branch ran.
		updateRefreshView();
	}

	private void updateRefreshView() {
		if (mIsRecommendSpotLoding) {
			mRefreshLoading.show();
		} else {
			mRefreshLoading.hide();
		}
	}
 
	@Override
	public void onBackPressed() {
		// When checkReviewNoti returns true, it has handled the press and the activity stays open.
		if (PUtil.checkReviewNoti(this)) {
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void OnUpdateBatteryInfo(BatteryInfo batteryInfo) {
		updateBatteryInfo(batteryInfo);
	}

	/**
	 * A null info is ignored; otherwise the remaining time and percent are stored in MyProfile
	 * before the status view is redrawn.
	 */
	private void updateBatteryInfo(BatteryInfo batteryInfo) {
		if (batteryInfo != null) {
			PLog.d(TaskLog.BATTERY, "updateBatteryInfo PERCENT : " + batteryInfo.getPercent());
			MyProfile.INSTANCE.setBatteryRemainTime(batteryInfo.getRemainTime());
			MyProfile.INSTANCE.setLocalBatteryPercent(batteryInfo.getPercent());

			updateRemainTime(batteryInfo.getRemainTime(), batteryInfo.getPercent());
		}
	}

	/**
	 * The status view is only updated once the battery service connector exists.
	 */
	private void updateRemainTime(RemainTime remainTime, int percent) {
		if (mBatteryService != null) {
			mBatStatusView.updateBatteryPercent(remainTime, percent);
		}
	}

	/**
	 * Ignored until a profile exists and the user is logged in.
	 */
	@Override
	public void OnUpdateDeviceInfo(Bundle bundle) {
		if (MyProfile.INSTANCE.isEmpty() || !LogInMgr.INSTANCE.isLogined()) {
			return;
		}

		// The bundle carries parallel lists, one per field, with index i of each list describing
		// device i; every list must hold at least device_count entries.
		ArrayList<String> device_nickName = bundle.getStringArrayList("device_nickName");
		ArrayList<String> device_batteryState = bundle.getStringArrayList("device_batteryState");
		ArrayList<String> device_tnumbUrl = bundle.getStringArrayList("device_tnumbUrl");
		ArrayList<String> device_batteryUpdateTime = bundle.getStringArrayList("device_batteryUpdateTime");
		ArrayList<String> device_productName = bundle.getStringArrayList("device_productName");
		ArrayList<String> device_deviceId = bundle.getStringArrayList("device_deviceId");
		ArrayList<String> device_modelName = bundle.getStringArrayList("device_modelName");
		ArrayList<String> device_osType = bundle.getStringArrayList("device_osType");
		ArrayList<String> device_osVersion = bundle.getStringArrayList("device_osVersion");
		ArrayList<String> device_uuid = bundle.getStringArrayList("device_uuid");
		ArrayList<Integer> device_battery = bundle.getIntegerArrayList("device_battery");
		ArrayList<Integer> device_deviceLevel = bundle.getIntegerArrayList("device_deviceLevel");
		int count = bundle.getInt("device_count");

		List<DeviceItem> devices = Lists.newArrayList();
		for (int i = 0; i < count; i++) {
			DeviceItem device = new DeviceItem();
			device.nickName = device_nickName.get(i);
			device.batteryState = device_batteryState.get(i);
			device.tnumbUrl = device_tnumbUrl.get(i);
			device.batteryUpdateTime = device_batteryUpdateTime.get(i);
			device.productName = device_productName.get(i);
			device.deviceId = device_deviceId.get(i);
			device.modelName = device_modelName.get(i);
			device.osType = device_osType.get(i);
			device.osVersion = device_osVersion.get(i);
			device.uuid = device_uuid.get(i);
			device.battery = device_battery.get(i);
			device.deviceLevel = device_deviceLevel.get(i);

			devices.add(device);
		}

		// The rebuilt list replaces the profile's device data; a count of 0 passes an empty list.
		MyProfile.INSTANCE.updateDeviceInfo(devices);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Code 20004 needs no action here; like every code, it still reaches SnsMgr and super
		// below.
		case 20004:
			break;

		case RES_SPOT:
			// Back from the map: when a current location is known, the spot cache is reset and
			// reloaded around it.
			Location location = LocationControl.getInstance().getCurretLocation();
			if (location != null) {
				SpotMgr.INSTANCE.reset();
				loadSpot(new LatLng(location.getLatitude(), location.getLongitude()));
			}

			break;

		case RES_SPOT_ADD:
			if (resultCode == RESULT_OK) {
				boolean add = data.getBooleanExtra("register", false);
				if (add) {

					SpotItem newSpot = (SpotItem) data.getSerializableExtra("spot_item");

					// Only a registered spot with a valid location point opens the map, and that
					// map's result returns as RES_SPOT.
					if (newSpot != null && newSpot.checkLocationPoint()) {

						Intent intent = new Intent(SpotRecommendAcitivity.this, SpotActivity.class);
						intent.putExtra("spot_item", newSpot);
						startActivityForResult(intent, RES_SPOT);
					}
				}
			}
			break;

		case RES_FRIEND:
			updateBadge();
			break;

		// login screen result
		case 743745:
			if (resultCode == RESULT_OK) {
				// After a successful login, a pending invite is sent, the screen whose action
				// needed the login is opened, and first-login handling follows.
				boolean login = data.getBooleanExtra("login", false);
				if (login) {
					String inviteKey = getInviteKey();
					if (!Strings.isNullOrEmpty(inviteKey)) {
						sendInvite(inviteKey);
					}

					LogInMgr.LoginAction action = (LogInMgr.LoginAction) data.getSerializableExtra("start_activity");
					if (action == LogInMgr.LoginAction.ADD_SPOT) {
						Intent intent = new Intent(SpotRecommendAcitivity.this, SpotWizardActivity.class);
						startActivityForResult(intent, RES_SPOT_ADD);
					} else if (action == LogInMgr.LoginAction.MY_PROFILE) {
						Intent intent = new Intent(SpotRecommendAcitivity.this, ProfileActivity.class);
						startActivity(intent);
					} else if (action == LogInMgr.LoginAction.FRIEND) {
						Intent intent = new Intent(SpotRecommendAcitivity.this, FriendActivity.class);
						FriendFragmentIcs.FriendTabIcsItems page = getFriendPage();
						// Opens the same friend tab the launching intent asked for, if any.
						if (page != null) {
							intent.putExtra("friend_tab", page);
						}
						startActivityForResult(intent, RES_FRIEND);
					}

					loginProcess();
				}
			}
		case RES_MESSAGE:
			break;
		case RES_MORE:
			// From more or battery: a logout request logs out; otherwise update_km redraws rows so
			// distances show again; badges are refreshed either way.
			if (resultCode == RESULT_OK) {
				boolean logout = data.getBooleanExtra("logout", false);
				if (logout) {
					logout();
				} else if (data.getBooleanExtra("update_km", false)) {
					mAdapter.notifyDataSetChanged();
				}
				updateBadge();
			}
			break;

		default:
			break;
		}

		// Every result, whatever its code, is also passed to SnsMgr and then to the base class.
		SnsMgr.INSTANCE.onActivityResult(this, requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loginProcess() {
		// On a first login the user is asked for a nickname, and a toast confirms the update.
		LoginInfo loginInfo = MyProfile.INSTANCE.getLoginInfo();
		if (loginInfo != null && loginInfo.isFristLogin()) {

			MyProfile.INSTANCE.editNickName(this, true, new MyProfile.UpdateNickName() {

				@Override
				public void callback() {
					Toast.makeText(SpotRecommendAcitivity.this, R.string.profile_nickname_update_comment, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The map and search buttons both open the map under RES_SPOT and differ only in
		// analytics; both add-spot buttons go through LogInMgr with the ADD_SPOT action, which the
		// login result also handles.
		int id = v.getId();

		if (id == R.id.btn_map) {
			Analytics.sendNewEvent(this, "Real User", "Recommend Spot More Btn", "Spot More Button");
			Conversion.INSTANCE.start(this);

			Intent intent = new Intent(SpotRecommendAcitivity.this, SpotActivity.class);
			startActivityForResult(intent, RES_SPOT);
		} else if (id == R.id.btn_friend) {
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-4. Friends");
			Analytics.sendNewEvent(this, "Other Functions", "Friends Btn", "First Friends");
			startFriend();
		} else if (id == R.id.btn_more) {
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-6. More");
			Analytics.sendNewEvent(this, "Other Functions", "More Menu Btn", "First More Menu");
			Intent intent = new Intent(SpotRecommendAcitivity.this, MelvofenMoreActivity.class);
			startActivityForResult(intent, RES_MORE);
		} else if (id == R.id.btn_battery) {
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-8. Battery util");
			Analytics.sendNewEvent(this, "Other Functions", "Battery Btn", "First Battery");
			Intent intent = new Intent(SpotRecommendAcitivity.this, BatteryUtilActivity.class);
			startActivityForResult(intent, RES_MORE);
		} else if (id == R.id.btn_spot_more) {
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-2. Add spot");
			LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.ADD_SPOT, RES_SPOT_ADD);
		} else if (id == R.id.ib_add_spot) {
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-2. Add spot");
			LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.ADD_SPOT, RES_SPOT_ADD);
		} else if (id == R.id.ib_search_spot) {
			Analytics.sendNewEvent(this, "Real User", "No Recommend Spot More Btn", "Spot More Button");
			Conversion.INSTANCE.start(this);

			Intent intent = new Intent(SpotRecommendAcitivity.this, SpotActivity.class);
			startActivityForResult(intent, RES_SPOT);
		} else if (id == R.id.ib_refresh_spot) {
			refreshSpot();
		}
	}

	/**
	 * Spins the refresh icon and reloads recommendations at the current location point without the
	 * full loader; a null point falls back inside loadRecommendSpot.
	 */
	private void refreshSpot() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		findViewById(R.id.ib_refresh_spot).startAnimation(animation);
		loadRecommendSpot(LocationControl.getInstance().getCurretLocationPoint(), false);
	}

	private void startFriend() {
		LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.FRIEND, RES_FRIEND);
	}

	@Override
	protected void onDoneLogin(boolean success) {
		super.onDoneLogin(success);

		if (isFinishing()) {
			return;
		}

		updateBadge();

		if (success) {
			SnsMgr.INSTANCE.checkFriendInvite(this);
		}
	}

	private void updateBadge() {
		// The friend badge shows the friend request count; the more badge is only a marker,
		// visible when at least one notice is counted.
		MyProfile.BadgeItem.setBageView(mFriendBadge, MyProfile.INSTANCE.getBadgeCount(MyProfile.BadgeItem.FRIEND_REQUEST));

		int noticeCnt = MyProfile.INSTANCE.getBadgeCount(MyProfile.BadgeItem.NOTICE);
		mMoreBadge.setVisibility(noticeCnt > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Empty, so this screen shows no SNS login UI of its own.
	 */
	@Override
	public void initSnsLoginView() {
	}

	@Override
	public void trySnsLoginView(boolean tryLongin) {
	}

	private void initGcm() {
		PushMgr.INSTANCE.init(getApplicationContext());
		// Push registration only starts when the Play Services check passes; otherwise it is
		// logged and skipped.
		if (PushMgr.INSTANCE.checkPlayServices(this)) {
			PushMgr.INSTANCE.startGcm(this);
		} else {
			PLog.i(TaskLog.GCM, "No valid Google Play Services APK found.");
		}
	}

	@Override
	public void onLoacationChanged(Location location) {
		PLog.d(TaskLog.SPOT, "@@@ onLoacationChanged");
		
		// A fix proves location works, so mGpsCheck is reset and updates stop after this first
		// fix.
		mGpsCheck = true;
		LocationControl.getInstance().removeUpdates();

		// Recommendations load with the loader shown only when none are listed yet, and map spots
		// only when SpotMgr holds none.
		if (mRecommendSpots.isEmpty()) {
			loadRecommendSpot(new LatLng(location.getLatitude(), location.getLongitude()), true);
		}

		if (SpotMgr.INSTANCE.isEmpty()) {
			loadSpot(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	void loadSpot(LatLng latlng) {
		// Fallback order: the given point, then the saved location, then the server location; if
		// all are null, only an error is logged.
		if (latlng == null) {
			latlng = MelvofenSettings.INSTANCE.getLocation(this);
			if (latlng == null) {
				latlng = LocationControl.getInstance().getServerLocation();
			}
		}

		if (latlng == null) {
			PLog.e(TaskLog.SNS_LOGIN, ":::::::::::::::       사용자 위치 정보가 없음");
		} else {
			// One-shot listener that unregisters itself when the load finishes.
			SpotMgr.INSTANCE.registerEvent(new SpotMgr.SpotLoadEvent() {

				@Override
				public void onSpotReset() {
				}

				@Override
				public void onLoadSpotStart() {
				}

				@Override
				public void onLoadSpotDone(List<SpotItem> items) {
					SpotMgr.INSTANCE.removeEvent(this);
				}
			});

			PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       스팟정보 가져오기");
			// Requests pages of 30 spots, built by getSpotParam from the point and the value 5.
			SpotMgr.INSTANCE.setPageCount(30);
			SpotMgr.INSTANCE.loadSpot(this, SpotMgr.INSTANCE.getSpotParam(latlng, 5));
		}
	}

	protected void updateRecommendSpotList(List<SpotItem> items) {
		// Replaces the contents in place so the adapter keeps its list; null items leave the list
		// empty.
		mRecommendSpots.clear();
		if (items != null) {
			mRecommendSpots.addAll(items);
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The first matching intent flag wins: friend request or join push selects FRIEND_REQUEST;
	 * friend message, shared battery or widget selects MY_FRIEND; no flag gives null.
	 */
	private FriendFragmentIcs.FriendTabIcsItems getFriendPage() {
		if (getIntent().getBooleanExtra("push_friend_request", false)) {
			return FriendFragmentIcs.FriendTabIcsItems.FRIEND_REQUEST;
		} else if (getIntent().getBooleanExtra("push_join_msg", false)) {
			return FriendFragmentIcs.FriendTabIcsItems.FRIEND_REQUEST;
		} else if (getIntent().getBooleanExtra("push_friend_msg", false)) {
			return FriendFragmentIcs.FriendTabIcsItems.MY_FRIEND;
		} else if (getIntent().getBooleanExtra("push_share_battery", false)) {
			return FriendFragmentIcs.FriendTabIcsItems.MY_FRIEND;
		} else if (getIntent().getBooleanExtra("widget_user_4_1", false)) {
			return FriendFragmentIcs.FriendTabIcsItems.MY_FRIEND;
		}
		return null;
	}

	void loadRecommendSpot(LatLng latlng, final boolean loading) {
		PLog.d(TaskLog.SPOT, "@@@ loadRecommendSpot START");
		// Reset first, so if no location is found below, no request is made and the flag stays
		// false.
		mIsRecommendSpotLoding = false;

		// Fallback order differs from loadSpot: server location first, then the saved location.
		if (latlng == null) {
			latlng = LocationControl.getInstance().getServerLocation();
			if(latlng == null) {
				latlng = MelvofenSettings.INSTANCE.getLocation(this);
			}
		}

		if (latlng == null) {
			PLog.e(TaskLog.SNS_LOGIN, ":::::::::::::::       사용자 위치 정보가 없음");
		} else {
			if (loading) {
				mRefreshLoading.show();
			}
			mIsRecommendSpotLoding = true;

			PLog.d(TaskLog.SPOT, "@@@ loadRecommendSpot LOADINGG ");
			SpotMgr.INSTANCE.loadRecommendSpot(this, new SpotItemParam(latlng), new SpotMgr.SpotRecommendLoadEvent() {

				@Override
				public void onDone(List<SpotItem> items) {
					if (items != null) {
						PLog.d(TaskLog.SPOT, "@@@ loadRecommendSpot END Item count : " + items.size());
					}

					mIsRecommendSpotLoding = false;
					if (loading) {
						mRefreshLoading.hideAlpha();
					}

					if (items != null && !items.isEmpty()) {
						for (SpotItem spot : items) {
							if (spot.isBtoB()) {
								List<ServerConnector.SendData> params = Lists.newArrayList();
								params.add(new ServerConnector.SendData("B2BCode", spot.getB2bCode()));
								Analytics.sendNewEvent(SpotRecommendAcitivity.this, "Btob Exposure", "Recommendation Exposure", "Exposure " + spot.getB2bCode(), params);
							}
						}
					}

					updateRecommendSpotList(items);
					updateRecommentView(true);
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the detail screen with both the id and the full spot, sliding in from the right.
		SpotItem spot = mAdapter.getItem(position);

		Analytics.sendNewEvent(this, "Real User", "Recommend Spot Btn", "Recommend List");
		Conversion.INSTANCE.start(this);

		Intent intent = new Intent(this, SpotDetailActivity.class);
		intent.putExtra("spot_id", spot.getId());
		intent.putExtra("spot", spot);
		intent.putExtra("spot_full", true);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Reuses each row's views through a ViewHolder kept in the row tag; getView fills the label,
	 * name and distance, and loadBg sets the background image.
	 */
	class SpotRecommendItemAdapter extends ArrayAdapter<SpotItem> {
		LayoutInflater mInflater;
		int mResource;

		public SpotRecommendItemAdapter(Context context, int resource, List<SpotItem> items) {
			super(context, resource, items);

			mResource = resource;
			mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its views looked up once; recycled rows reuse the holder
			// in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(mResource, parent, false);

				ViewHolder viewHolder = new ViewHolder((TextView) convertView.findViewById(R.id.tv_label), (TextView) convertView.findViewById(R.id.tv_spot_name),
						(TextView) convertView.findViewById(R.id.tv_distance), (ImageView) convertView.findViewById(R.id.iv_spot_bg), (ImageView) convertView.findViewById(R.id.iv_spot_gradient),
						(ImageView) convertView.findViewById(R.id.iv_default));
				convertView.setTag(viewHolder);
			}

			final SpotItem spot = (SpotItem) getItem(position);

			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			SpotRecommendLabel label = spot.getLabel();
			// INVISIBLE rather than GONE keeps the row layout the same with or without a label.
			if (label == null) {
				viewHolder.tvLabel.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.tvLabel.setVisibility(View.VISIBLE);
				viewHolder.tvLabel.setText(label.titleRes);
				viewHolder.tvLabel.setBackgroundColor(getResources().getColor(label.colorRes));
			}

			viewHolder.tvTitle.setText(spot.getName());
			viewHolder.tvDistance.setText(spot.getDistanceString());
			loadBg(viewHolder, spot);

			return convertView;
		}

		/**
		 * Cancels any request still pending for a recycled row, so a late response for an earlier
		 * spot cannot replace this one; the row then shows the default image until a bitmap is
		 * set.
		 */
		public void loadBg(final ViewHolder viewHolder, final SpotItem spot) {
			if (viewHolder.imageRequest != null) {
				viewHolder.imageRequest.cancel();
			}

			viewHolder.ivGradient.setVisibility(View.INVISIBLE);
			viewHolder.ivSpotDefaultImage.setVisibility(View.VISIBLE);
			viewHolder.ivSpotImage.setImageBitmap(null);

			// The cache key and request URL are the background URL plus the normal image size
			// query.
			final String url = spot.getBgUrl() + ImageSetting.IMAGE_NORMAL.query;
			if (!Strings.isNullOrEmpty(spot.getBgUrl())) {
				Bitmap bm = ImageCache.SPOT.getThumb(url);
				// On a cache miss the image is fetched through Volley with max width and height 0,
				// meaning no downscaling; the response is cached, then shown with the gradient.
				if (bm == null) {
					Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap response) {
							viewHolder.ivGradient.setVisibility(View.VISIBLE);
							viewHolder.ivSpotDefaultImage.setVisibility(View.INVISIBLE);

							ImageCache.SPOT.putThumb(url, response);
							WeakReference<ImageView> ivReference = new WeakReference<ImageView>(viewHolder.ivSpotImage);
							ivReference.get().setImageBitmap(response);
						}
					};

					Response.ErrorListener errorListener = new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
						}
					};

					viewHolder.imageRequest = new ImageRequest(url, listener, 0, 0, Bitmap.Config.ARGB_8888, errorListener);

					mRequestQueue.add(viewHolder.imageRequest);
				} else {
					viewHolder.ivGradient.setVisibility(View.VISIBLE);
					viewHolder.ivSpotDefaultImage.setVisibility(View.INVISIBLE);

					WeakReference<ImageView> ivReference = new WeakReference<ImageView>(viewHolder.ivSpotImage);
					ivReference.get().setImageBitmap(bm);
				}
			}
		}
	}

	/**
	 * Holds the views of one list row and that row's pending image request, so loadBg can cancel
	 * it when the row is reused.
	 */
	public static class ViewHolder {
		ImageRequest imageRequest;

		final TextView tvLabel;
		final TextView tvTitle;
		final TextView tvDistance;
		final ImageView ivSpotImage;
		final ImageView ivGradient;
		final ImageView ivSpotDefaultImage;

		public ViewHolder(TextView tvLabel, final TextView tvTitle, TextView tvDistance, ImageView ivSpotImage, final ImageView ivGradient, final ImageView ivSpotDefaultImage) {
			super();
			this.tvLabel = tvLabel;
			this.tvTitle = tvTitle;
			this.tvDistance = tvDistance;
			this.ivSpotImage = ivSpotImage;
			this.ivGradient = ivGradient;
			this.ivSpotDefaultImage = ivSpotDefaultImage;
		}
	}

	/**
	 * Redraws badges whenever MyProfile reports a change; registered in init and removed in
	 * onDestroy.
	 */
	MyProfile.BadgeUpdateEvent mBadgeEvent = new MyProfile.BadgeUpdateEvent() {

		@Override
		public void onUpdateBadge() {
			updateBadge();
		}
	};
}
