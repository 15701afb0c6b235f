/*
 * Runs the app's main launcher screen. It shows an intro panel first, then after a fixed delay
 * fades in the body and places a fast or normal spot fragment in the container. onCreate first
 * calls init, which sets up push, the manager singletons, location, the battery service, invite
 * deep links and login routing. It then calls initView for the drawer and buttons, and finally
 * schedules startApp. Location, battery and device callbacks pass data into the SpotMgr and
 * MyProfile singletons. Each request code ties a child screen to its own branch in
 * onActivityResult.
 */
package cc.melvofen.spot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.BottomMenu;
import cc.melvofen.BuildOptions;
import cc.melvofen.LocationControl;
import cc.melvofen.LogInActivity;
import cc.melvofen.LogInMgr;
import cc.melvofen.NavigationDrawerFragment;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.battery.BatteryServiceConnector;
import cc.melvofen.battery.BatteryUtilActivity;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.dialog.SpotMddangHelpDialog;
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

/**
 * Registers itself as the listener for drawer, click, location, battery and device-info events;
 * the registrations happen in init and initView.
 */
public class SpotNewAcitivity extends LogInActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, BatteryServiceConnector.UpdateBatteryInfoListener, View.OnClickListener,
        LocationControl.LocationChangedListener, BatteryServiceConnector.UpdateDeviceInfoListener {

    /**
     * Main content layout; viewIntro hides it during the intro and fades it in afterwards.
     */
    private View mBody;
    /**
     * Intro overlay, shown over the body until closeIntro runs.
     */
    private View mIntro;
    /**
     * Set true in onCreate just before the intro is shown, and back to false by closeIntro.
     */
    private boolean mIntroRun = false;

    /**
     * Delay in milliseconds before startApp's runnable closes the intro and builds the spot map.
     */
    private static final int INTRO_TIME = 2500;
    private static final int TIME_OUT = 7000;

	/**
	 * SharedPreferences key for an invite id kept between launches; saveInviteKey and getInviteKey
	 * share it.
	 */
	public static final String INVITE_KEY = "invite_key";

    /**
     * Each constant builds its own fragment type. updateViewMode uses the constant's name as the
     * fragment tag, and updateDirectSpot later finds the fast fragment by that tag.
     */
    public enum ViewMode {
        FAST_SPOT {
            @Override
            public Fragment createFragment() {
                return SpotFastFragment.newInstance();
            }
        },
        NORMAL_SPOT {
            @Override
            public Fragment createFragment() {
                return SpotNormalFragment.newInstance();
            }
        };
        public abstract Fragment createFragment();
    }

	/**
	 * Reset to true by checkGps and onLoacationChanged; set false only when the GPS provider
	 * reports disabled.
	 */
	private boolean mGpsCheck = true ;

    /**
     * Mode last applied by updateViewMode; it is null until the first call, so that first call
     * always installs a fragment.
     */
    private ViewMode mCurrnetView;
	private BottomMenu mBottomMenu;

	/**
	 * Passed to BottomMenu.initialize in initSpotMap. It switches modes with a null bundle, so the
	 * container fragment is really replaced.
	 */
	BottomMenu.MenuEvent mBottomMenuEvnetListener = new BottomMenu.MenuEvent() {
		@Override
		public void goFastSpot() {
			updateViewMode(ViewMode.FAST_SPOT,null);
		}

		@Override
		public void goNormalSpot() {
			updateViewMode(ViewMode.NORMAL_SPOT,null);
		}
	};

    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Connector held by the application object; this activity connects to it and registers for
     * battery and device updates in init.
     */
    private BatteryServiceConnector mBatteryService;

    /**
     * Request codes for child screens, matched in onActivityResult. checkSpotAdd uses the literal
     * 2, which equals RES_SPOT_ADD.
     */
    private static final int RES_SPOT = 1;
    private static final int RES_SPOT_ADD = 2;
    public static final int RES_MY_PROFIE = 3;
    private static final int RES_FRIEND = 4;
    private static final int RES_MORE = 6;

    /**
     * Created in init, used by the adapter's image loads, and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_main);
        Analytics.sendView(this,"LAUNCHER VIEW");

        // The views must be looked up before viewIntro runs, because it sets their visibility.
        mBody = findViewById(R.id.ll_body);
        mIntro = findViewById(R.id.rl_intro);

        // init runs before initView. It may already start the friend screen or an SNS login
        // through LogInMgr.
        init();

        initView(savedInstanceState);

        mIntroRun = true ;

        // Hides the body while the intro shows; startApp reverses this after INTRO_TIME.
        viewIntro(true);
        startApp(savedInstanceState);
    }

	/**
	 * Posts a single runnable on a Handler created on the main thread. On a restore (non-null
	 * bundle) the map is still built, but the first-launch tasks in intiAfterInto are skipped and
	 * updateViewMode leaves the restored fragment in place.
	 */
	private void startApp(final Bundle savedInstanceState){
		Handler handler = new Handler();
		// The Runnable keeps savedInstanceState and this activity; it does nothing after the delay
		// if the activity has been finished in the meantime.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				closeIntro();
				initSpotMap(savedInstanceState);
				if(savedInstanceState == null) {
					intiAfterInto();
				}
			}
		}, INTRO_TIME);

	}

	/**
	 * Work done only on a fresh launch: analytics with the server-reported city, the notice, the
	 * help guide when isSupportMddang is true, and contact upload. Then come the deep-link checks
	 * and the GPS prompt; checkSpotId and checkSpotAdd may each start an activity.
	 */
	protected void intiAfterInto() {
		LogInMgr.InitCheckInfo info = LogInMgr.INSTANCE.getCheckInfo();
		// When there is no check info the list stays empty, and the start event is still sent
		// without a city.
		List<ServerConnector.SendData> items = Lists.newArrayList();
		if(info != null){
			items.add(new ServerConnector.SendData("City Google", info.city));
		}
		Analytics.sendMixPanel(this,"App Start", "App Start Label", items);

		PUtil.showNotice(this);

		if(isSupportMddang()){
			PUtil.showHelpGuide(this);
		}

		PUtil.sendContact(this);
		checkSpotId();
		checkSpotAdd();
		if(checkGps() == false){
			confrimTurnGPS();
		}
	}

	/**
	 * Returns false only when a location manager exists and says the GPS provider is disabled. A
	 * null manager, or an exception from the provider query, leaves the result true.
	 */
	private boolean checkGps() {
		mGpsCheck = true ;
		boolean result = true ;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			try {
				if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
					mGpsCheck = false ;
					result = false ;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	private void confrimTurnGPS() {
		if (!isFinishing()) {
			// The dialog is only built when the activity is not finishing, which avoids showing a
			// window for a dying activity.
			final ConfirmDialog dlg = new ConfirmDialog(this, "", getString(R.string.gps_setting_confirm));
			dlg.setOkListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK opens the system location settings. The GPS state is not re-checked when
					// the user comes back.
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
	}

	protected void timeOut() {
	}


	/**
	 * Runs from startApp's delayed runnable once the intro time has passed.
	 */
	protected void closeIntro() {
        viewIntro(false);
        mIntroRun = false ;
    }

    /**
     * true shows only the intro; the body is INVISIBLE, so it still takes its layout space. false
     * makes both visible, then over 2000 ms fades the intro's alpha to 0 while the body fades from
     * 0 to 1. The intro stays VISIBLE at zero alpha afterwards.
     */
    private void viewIntro(boolean viewInto){
        if(viewInto){
            mIntro.setVisibility(View.VISIBLE);
            mBody.setVisibility(View.INVISIBLE);
        } else {
            mIntro.setVisibility(View.VISIBLE);
            mBody.setVisibility(View.VISIBLE);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mIntro, "alpha", 0f);
            fadeOut.setDuration(2000);
            ObjectAnimator move = ObjectAnimator.ofFloat(mIntro, "translationX", -500f, 0f);
            move.setDuration(2000);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mBody, "alpha", 0f, 1f);
            fadeIn.setDuration(2000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(fadeIn).with(fadeOut);
            animatorSet.start();
        }
    }


	/**
	 * A launch intent with spot_new_add true opens the spot wizard under request code 2. Its
	 * result comes back to the RES_SPOT_ADD branch of onActivityResult.
	 */
	private void checkSpotAdd() {
		Intent intent = getIntent();

		boolean criuriousForSpot = intent.getBooleanExtra("spot_new_add",false);
		if(criuriousForSpot) {
			Intent spotAdd = new Intent(this, SpotWizardActivity.class);
			spotAdd.putExtra("spot_new_add", true);
			startActivityForResult(spotAdd, 2);
		}
	}

	/**
	 * Opens spot detail when the launch intent carries a non-empty spot_id. A serialized spot in
	 * the intent is passed whole with spot_full set. Without one, only the id, a detail tag and
	 * the rate flag are passed, so the detail screen works from the id.
	 */
	private void checkSpotId() {
		Intent intent = getIntent();
		String spot_id = intent.getStringExtra("spot_id");
		if (!Strings.isNullOrEmpty(spot_id)) {
			Analytics.sendNewEvent(this, "Real User", "Push Message", "Spot Noti Push");
			Conversion.INSTANCE.start(this);

			SpotItem spot = (SpotItem) intent.getSerializableExtra("spot");
			if (spot != null) {
				Intent data = new Intent(this, SpotDetailActivity.class);
				data.putExtra("spot_id", spot.getId());
				data.putExtra("spot", spot);
				data.putExtra("spot_full", true);
				startActivity(data);
			} else {
				Intent data = new Intent(this, SpotDetailActivity.class);
				data.putExtra("detail_tag", "18-5. Detail Noti");
				data.putExtra("rate", intent.getBooleanExtra("rate", false));
				data.putExtra("spot_id", spot_id);
				startActivity(data);
			}
		}
	}

	/**
	 * The access token is cleared before LogInMgr.init and before any login is tried below. The
	 * install day is written only when the stored value is the -1 sentinel, so it keeps the first
	 * launch time.
	 */
	private void init() {
		initGcm();

		EndPointMgr.INSTANCE.clearAccessToken();
	    EndPointMgr.INSTANCE.setMainActivity(this);
        LogInMgr.INSTANCE.init();
        SpotMgr.INSTANCE.init(this);
        SpotMgr.INSTANCE.getFilterItem().init(this);
        Conversion.INSTANCE.clear(this);
        LocationControl.getInstance().startLocation(this);
        LocationControl.getInstance().setOnLocationChangedListener(this);

		long install = MelvofenSettings.INSTANCE.getInstallDay(this);
		if (install == -1) {
			MelvofenSettings.INSTANCE.setInstallDay(this, Calendar.getInstance().getTimeInMillis());
		}

        mRequestQueue = Volley.newRequestQueue(this);
        // Listener registration comes after connectService; both callbacks point back to this
        // activity.
        mBatteryService = ((MelvofenAplication) getApplication()).getBatteryServiceConnector();
        mBatteryService.connectService(getApplicationContext());
        mBatteryService.setOnUpdateBatterInfoLintener(this);
        mBatteryService.setOnUpdateDeviceInfoLintener(this);
        // When MyProfile reports an unknown battery percent, the service is reconnected to get
        // fresh battery data.
        MyProfile.INSTANCE.setBatteryPercentUnknownCallback(new MyProfile.BatteryPercentUnknow() {
            @Override
            public void callback() {
                mBatteryService.reconnectService(getApplicationContext());
            }
        });

		// An invite id from the launch URI is saved and used. Without one, any key stored on an
		// earlier launch is used instead. For example, a URI with host invite and path /abc saves
		// "abc".
		String inviteId = getInviteUserId();
		if(!Strings.isNullOrEmpty(inviteId)){
			saveInviteKey(inviteId);
		} else {
			inviteId = getInviteKey();
		}

		// Routing priority: a friend push page opens friends first. Otherwise a pending invite
		// marks the intent with push_join_msg, so getFriendPage now returns FRIEND_REQUEST, and
		// opens friends. Otherwise an SNS login is tried.
		FriendFragmentIcs.FriendTabIcsItems page = getFriendPage();
		if (page != null) {
			startFriend();
		} else if(!Strings.isNullOrEmpty(inviteId)){
			getIntent().putExtra("push_join_msg", true);
			startFriend();
		} else {
			trySnsLogin();
		}
    }

	public void saveInviteKey(String inviteKey){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this) ;
		// apply writes asynchronously. An empty string clears the pending invite, because readers
		// test with isNullOrEmpty.
		sp.edit().putString(INVITE_KEY, inviteKey).apply();
	}

	public String getInviteKey(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this) ;
		// Returns "" when nothing was saved.
		return sp.getString(INVITE_KEY, "");
	}

	/**
	 * Sends the stored invite silently. After any response, success or error, the stored key is
	 * cleared, so the same key is not sent on a later login.
	 */
	private void sendInvite(String inviteKey){
		if(!Strings.isNullOrEmpty(inviteKey)){
			Analytics.sendOlnyGaEvent(this, Analytics.Category.RELATION.title, "Btn Press", "5. Invite friend auto.");
			EndPointMgr.INSTANCE.inviteSilence(this, inviteKey, new UserEndPointConnector.ResultDone() {
				@Override
				public void onDone(boolean success, MelvofenVosResultVO result, EndPointMgr.EndPointError err) {
					if (err != EndPointMgr.EndPointError.NONE) {
						EndPointMgr.INSTANCE.errorProcess(SpotNewAcitivity.this, err);
					}
					saveInviteKey("");
				}
			});
		}
	}

	/**
	 * Returns the first path segment when the launch URI's host is exactly invite. For example,
	 * host invite with path /abc/def gives "abc". It returns null with no URI data, another host,
	 * or no path segments.
	 */
	private String getInviteUserId() {
		String inviteKey = null ;
		Uri data = getIntent().getData();
		if(data != null) {
			String scheme = data.getHost();
			if(!Strings.isNullOrEmpty(scheme)) {
				if(scheme.equals("invite")){
					List<String> params = data.getPathSegments();
					if(!params.isEmpty()) {
						inviteKey = params.get(0);
					}
				}
			}
		}
		return inviteKey ;
	}


	@Override
    protected void onDestroy() {
        // Stopping the queue cancels pending adapter image loads before the activity goes away.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
		// Clears the SpotMgr listeners and the MyProfile state tied to this activity.
		SpotMgr.INSTANCE.clearEvent();
		MyProfile.INSTANCE.clear(this);
        if (mBatteryService != null) {
            mBatteryService.bindService(getApplicationContext());
        }

		// Analytics are closed through the application object before super.onDestroy.
		Analytics.close((MelvofenAplication) getApplication());

		super.onDestroy();
    }

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // SNS login state is written after the framework's own state into the same bundle.
        SnsMgr.INSTANCE.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
        SnsMgr.INSTANCE.onStart();

		// Starts a Branch session with the launch URI and this activity. On success the referring
		// parameters are only logged. onStop closes the session.
		Branch branch = Branch.getInstance(getApplicationContext());
		branch.initSession(new Branch.BranchReferralInitListener(){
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

	@Override
    public void initSnsLoginView() {

    }

    /**
     * The drawer fragment must exist in spot_main under navigation_drawer, because setUp is called
     * on it directly. Only the menu, help and add-spot views get click listeners here. The Korea
     * check picks which logo views are hidden.
     */
    private void initView(Bundle savedInstanceState){
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.navigation_drawer);

        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
        mNavigationDrawerFragment.setMenuVisibility(false);

        findViewById(R.id.ll_menu).setOnClickListener(this);
		findViewById(R.id.ib_help).setOnClickListener(this);
        findViewById(R.id.ib_add_spot).setOnClickListener(this);
		mBottomMenu = (BottomMenu)findViewById(R.id.bottom_menu);

        if(BuildOptions.isKorea(this)){
            findViewById(R.id.tv_melvofen_comment).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_melvofen).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_mddang).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mode choice: a manager account gets FAST_SPOT. A Korea build uses FAST_SPOT when the server
     * city is seoul or busan, ignoring case ("Busan" compares equal), and NORMAL_SPOT otherwise.
     * Any other build hides the bottom menu and uses NORMAL_SPOT.
     */
    private void initSpotMap(Bundle savedInstanceState) {
		ViewMode mode = ViewMode.NORMAL_SPOT ;
		if(PUtil.isMelvofenMgr(this)){
			mode = ViewMode.FAST_SPOT ;
		} else if(isSupportMddang() == true){
			LogInMgr.InitCheckInfo info = LogInMgr.INSTANCE.getCheckInfo();
			if (info != null && Strings.isNullOrEmpty(info.city) == false) {

				if ((info.city.compareToIgnoreCase("seoul") == 0) || (info.city.compareToIgnoreCase("busan") == 0)) {
					mode = ViewMode.FAST_SPOT;
				}
			}
			// Applies the mode before the bottom menu is initialised. The later call with the same
			// mode returns at updateViewMode's equality check.
			updateViewMode(mode, savedInstanceState);
		} else {
			mBottomMenu.setVisibility(View.GONE);
		}

		mBottomMenu.initialize(mBottomMenuEvnetListener, mode);
		updateViewMode(mode, savedInstanceState);
    }

	/**
	 * Same result as PUtil.isKorea. intiAfterInto also uses it to decide whether to show the help
	 * guide.
	 */
	private boolean isSupportMddang(){
		boolean result = PUtil.isKorea() ;

		return result ;

	}

	/**
	 * Does nothing when the mode is unchanged. The fragment is replaced only without a saved
	 * state, because after a restore the FragmentManager has already recreated it. Any exception
	 * from commit is printed and swallowed. FAST_SPOT shows help and hides add-spot; NORMAL_SPOT
	 * does the reverse.
	 */
	public void updateViewMode(ViewMode viewMode, Bundle savedInstanceState) {
		if (mCurrnetView != viewMode) {
			mCurrnetView = viewMode;
			FragmentManager fragmentManager = getFragmentManager();
			if (savedInstanceState == null) {
                try {
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, mCurrnetView.createFragment(), mCurrnetView.toString())
                            .commit();
                } catch (Exception e){
                    e.printStackTrace();
                }
			}
			findViewById(R.id.ib_help).setVisibility(viewMode == ViewMode.FAST_SPOT ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.ib_add_spot).setVisibility(viewMode == ViewMode.FAST_SPOT ? View.INVISIBLE : View.VISIBLE);
            invalidateOptionsMenu();
		}

	}

    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }

    @Override
    public void onBackPressed() {
		// When checkReviewNoti returns true, the back press is consumed and the activity stays
		// open.
		if (!PUtil.checkReviewNoti(this)) {
			super.onBackPressed();
		}
    }

    @Override
    public void OnUpdateBatteryInfo(BatteryInfo batteryInfo) {
        updateBatteryInfo(batteryInfo);
    }

    /**
     * Copies remaining time and percent into MyProfile; a null info is ignored.
     */
    private void updateBatteryInfo(BatteryInfo batteryInfo) {
        if (batteryInfo != null) {
            PLog.d(TaskLog.BATTERY, "updateBatteryInfo PERCENT : " + batteryInfo.getPercent());
            MyProfile.INSTANCE.setBatteryRemainTime(batteryInfo.getRemainTime());
            MyProfile.INSTANCE.setLocalBatteryPercent(batteryInfo.getPercent());
        }
    }

    /**
     * Ignored when the profile is empty or the user is not logged in. Otherwise the bundle holds
     * parallel lists indexed by position, with device_count entries.
     */
    @Override
    public void OnUpdateDeviceInfo(Bundle bundle) {
        if (MyProfile.INSTANCE.isEmpty() || !LogInMgr.INSTANCE.isLogined()) {
            return;
        }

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

        // Every list must hold at least count entries. A missing or shorter list, or a null
        // Integer element, throws here. A count of 0 passes an empty list on.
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
        MyProfile.INSTANCE.updateDeviceInfo(devices);
    }


    /**
     * Dispatches on the request code. Every result, handled or not, is then passed to SnsMgr and
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == RES_SPOT){
			// Back from a spot screen: the spots are reset and reloaded around the current fix.
			// Nothing happens when no location is known.
			Location location = LocationControl.getInstance().getCurretLocation();
			if (location != null) {
				SpotMgr.INSTANCE.reset();
				loadSpot(new LatLng(location.getLatitude(), location.getLongitude()));
			}
		} else if(requestCode == RES_SPOT_ADD) {
			if (resultCode == RESULT_OK) {
				// A RESULT_OK from the wizard is expected to carry data. The new spot opens in
				// SpotActivity only when its location point checks out.
				boolean addSpot = data.getBooleanExtra("register", false);
				if (addSpot) {
					SpotItem spot = (SpotItem) data.getSerializableExtra("spot_item");
					if (spot != null && spot.checkLocationPoint()) {
						Intent intent = new Intent(this, SpotActivity.class);
						intent.putExtra("spot_item", spot);
						startActivityForResult(intent, RES_SPOT);
					}
				}
			}
		} else if(requestCode == 743745){
			// Results under this code carry a login flag. After a login, any pending invite is
			// sent, then the follow-up screen named by start_activity is opened, and finally the
			// first-login nickname prompt runs.
			if(resultCode == RESULT_OK){
				boolean login = data.getBooleanExtra("login", false);
				if(login) {
					String inviteKey = getInviteKey();
					if(!Strings.isNullOrEmpty(inviteKey)) {
						sendInvite(inviteKey);
					}
					LogInMgr.LoginAction startActivity = (LogInMgr.LoginAction)data.getSerializableExtra("start_activity");
					if(startActivity == LogInMgr.LoginAction.ADD_SPOT){
						Intent intent = new Intent(this, SpotWizardActivity.class);
						startActivityForResult(intent, RES_SPOT_ADD);
					} else if(startActivity == LogInMgr.LoginAction.MY_PROFILE){
						Intent intent = new Intent(this, ProfileActivity.class);
						startActivity(intent);
					} else if(startActivity == LogInMgr.LoginAction.FRIEND){
						Intent intent = new Intent(this, FriendActivity.class);
						// The friend tab chosen from the launch intent is passed on, so a push or
						// invite still lands on the right tab after login.
						FriendFragmentIcs.FriendTabIcsItems page = getFriendPage();
						if (page != null) {
							intent.putExtra("friend_tab", page);
						}
						startActivityForResult(intent, RES_FRIEND);
					}
					loginProcess();
				}
			}
		} else if (requestCode == RES_MORE){
			// The more screen and the battery utility both report under RES_MORE. Logout takes
			// priority; otherwise a map or distance-unit change asks the current container
			// fragment to refresh its map type.
			if(resultCode == RESULT_OK){
				boolean logout = data.getBooleanExtra("logout", false);
				if(logout){
					logout();
				} else if (data.getBooleanExtra("update_map", false) || data.getBooleanExtra("update_km", false)) {
					SpotBaseFragment spotView = (SpotBaseFragment) getFragmentManager().findFragmentById(R.id.container);
					if (spotView != null) {
						spotView.updateMapType();
					}
				}
			}
		}
		SnsMgr.INSTANCE.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	 /**
	  * After a first login, opens the nickname editor and shows a toast when the update callback
	  * fires.
	  */
	 private void loginProcess(){
        LoginInfo loginInfo = MyProfile.INSTANCE.getLoginInfo();
        if (loginInfo != null) {
            if (loginInfo.isFristLogin()) {
                MyProfile.INSTANCE.editNickName(this, true, new MyProfile.UpdateNickName() {
                    @Override
                    public void callback() {
                        Toast.makeText(SpotNewAcitivity.this, R.string.profile_nickname_update_comment, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Both add-spot buttons go through LogInMgr with
     * ADD_SPOT, so the wizard may open only after a login. Both spot-list buttons reuse RES_SPOT,
     * so a reload follows when they return.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if(id == R.id.btn_map){
			Analytics.sendNewEvent(this, "Real User", "Recommend Spot More Btn", "Spot More Button");
			Conversion.INSTANCE.start(this);
            Intent intent = new Intent(this, SpotActivity.class) ;
            startActivityForResult(intent, RES_SPOT);
        } else if(id == R.id.btn_friend){
            Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-4. Friends");
			Analytics.sendNewEvent(this, "Other Functions", "Friends Btn", "First Friends");

            startFriend();
        } else if(id == R.id.btn_more){
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-6. More");
			Analytics.sendNewEvent(this, "Other Functions", "More Menu Btn", "First More Menu");

            Intent intent = new Intent(this, MelvofenMoreActivity.class) ;
            startActivityForResult(intent, RES_MORE);

        } else if(id == R.id.btn_battery){
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-8. Battery util");
			Analytics.sendNewEvent(this, "Other Functions", "Battery Btn", "First Battery");
            Intent intent = new Intent(this, BatteryUtilActivity.class) ;
            startActivityForResult(intent, RES_MORE);
        } else if(id == R.id.btn_spot_more){
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-2. Add spot");
			LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.ADD_SPOT, RES_SPOT_ADD);
        } else if(id == R.id.ib_add_spot){
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LAUNCHER.title, "Btn Press", "19-2. Add spot");

			LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.ADD_SPOT, RES_SPOT_ADD);

        } else if (id == R.id.ib_search_spot) {
			Analytics.sendNewEvent(this, "Real User", "No Recommend Spot More Btn", "Spot More Button");
			Conversion.INSTANCE.start(this);
			Intent intent = new Intent(this, SpotActivity.class) ;
			startActivityForResult(intent, RES_SPOT);
		} else if(id == R.id.ll_menu){
	        // Toggles the navigation drawer from the menu button.
	        if (mNavigationDrawerFragment.isDrawerOpen()) {
		        mNavigationDrawerFragment.closeDrawer();
	        } else {
		        mNavigationDrawerFragment.openDrawer();
	        }
		} else if(id == R.id.ib_help){
			SpotMddangHelpDialog methodDlg = new SpotMddangHelpDialog(this) ;
			methodDlg.show();
		}
    }

    /**
     * Goes through LogInMgr, which may require a login first. The FRIEND action then opens
     * FriendActivity through the login-result branch.
     */
    private void startFriend() {
		LogInMgr.INSTANCE.startAcitivity(this, LogInMgr.LoginAction.FRIEND, RES_FRIEND);
    }

	@Override
	protected void onDoneLogin(boolean success) {
		super.onDoneLogin(success);
		if(!isFinishing()) {
			if (success) {
                SnsMgr.INSTANCE.checkFriendInvite(this);
				return;
			}
		}
	}

	/**
	 * On Korea builds, reloads direct spots when the server's last-update value differs from the
	 * saved one. For example, saved "A" and server "B" triggers a reload. An empty saved value
	 * never triggers one.
	 */
	@Override
	protected void onDoneCheckServer(boolean success) {
		super.onDoneCheckServer(success);
		if(success) {
			LogInMgr.InitCheckInfo info = LogInMgr.INSTANCE.getCheckInfo();
			if(info != null && Strings.isNullOrEmpty(info.driect_last_updated) == false) {
				if(PUtil.isKorea()) {
					String lastUpdate = MelvofenSettings.INSTANCE.getDirectSpotLastUpdate(this);
					PLog.d(TaskLog.TEST2, "::: lastupdate load : " + lastUpdate);
					if (!Strings.isNullOrEmpty(lastUpdate) && !info.driect_last_updated.equals(lastUpdate)) {
						updateDirectSpot();
					}
				}
			}
		}
	}


	/**
	 * Pushes freshly loaded direct spots into the fast fragment, found by its mode-name tag. When
	 * the normal fragment is showing, the lookup returns null and the spots are dropped; a null
	 * list is also ignored.
	 */
	private void updateDirectSpot() {
		SpotMgr.INSTANCE.loadDirectSpot(this,new SpotMgr.SpotRecommendLoadEvent(){
			@Override
			public void onDone(List<SpotItem> spots) {
				if(spots != null){
					PLog.d(TaskLog.TEST2, "::: lastupdate success ");
					FragmentManager fragmentManager = getFragmentManager();
					if(fragmentManager != null) {
						SpotFastFragment fastView = (SpotFastFragment) fragmentManager.findFragmentByTag(ViewMode.FAST_SPOT.toString());
						if (fastView != null) {
							fastView.updateSpotItems(spots);
						}
					}
				}
			}
		});
	}

	/**
	 * A non-static inner class, so its image loads use the activity's request queue. Each row
	 * caches its views in a ViewHolder stored as the view's tag.
	 */
	class SpotRecommendItemAdapter extends ArrayAdapter<SpotItem> {

        int mResource;
        LayoutInflater mInflater;

        public SpotRecommendItemAdapter(Context context, int resource, List<SpotItem> objects) {
            super(context, resource, objects);
            mResource = resource;
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder spotViewHolder;
            // Only newly inflated rows build a holder; recycled rows reuse the holder already in
            // their tag.
            if (v == null) {
                v = mInflater.inflate(mResource, parent, false);
                spotViewHolder = new ViewHolder((TextView)v.findViewById(R.id.tv_label),(TextView)v.findViewById(R.id.tv_spot_name), (TextView)v.findViewById(R.id.tv_distance), (ImageView) v.findViewById(R.id.iv_spot_bg),(ImageView)v.findViewById(R.id.iv_spot_gradient),
                                                                                                                    (ImageView) v.findViewById(R.id.iv_default));
                v.setTag(spotViewHolder);
            }

            final SpotItem data = getItem(position);
            spotViewHolder = (ViewHolder) v.getTag();

            SpotRecommendLabel label = data.getLabel();
            // INVISIBLE rather than GONE keeps the label's space, so row layout stays stable.
            if(label== null) {
                spotViewHolder.tvLabel.setVisibility(View.INVISIBLE);
            } else {
                spotViewHolder.tvLabel.setVisibility(View.VISIBLE);
                spotViewHolder.tvLabel.setText(label.titleRes);
                spotViewHolder.tvLabel.setBackgroundColor(getResources().getColor(label.colorRes));
            }
            spotViewHolder.tvTitle.setText(data.getName());
            spotViewHolder.tvDistance.setText(data.getDistanceString());
            loadBg(spotViewHolder, data);

            return v;

        }

        /**
         * Cancels any request still pending for a recycled row, so a late response cannot paint
         * another item's image. It then shows the default image until a bitmap arrives. A cache
         * hit is shown at once; a miss starts a request and caches the result. An empty background
         * URL leaves the default image.
         */
        public void loadBg(final ViewHolder viewHolder,SpotItem item){

            if(viewHolder.imageRequest != null) {
                viewHolder.imageRequest.cancel();
            }
            viewHolder.ivGradient.setVisibility(View.INVISIBLE);
            viewHolder.ivSpotDefaultImage.setVisibility(View.VISIBLE);
            viewHolder.ivSpotImage.setImageBitmap(null);
            // The image-setting query suffix is appended, so the cache key and request URL differ
            // from the raw background URL.
            final String url = item.getBgUrl() + ImageSetting.IMAGE_NORMAL.query;
            if(!Strings.isNullOrEmpty(item.getBgUrl())) {
                Bitmap bm = ImageCache.SPOT.getThumb(url);
                if (bm == null) {
                    Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {

                        @Override
                        public void onResponse(Bitmap response) {
                            viewHolder.ivGradient.setVisibility(View.VISIBLE);
                            viewHolder.ivSpotDefaultImage.setVisibility(View.INVISIBLE);
                            ImageCache.SPOT.putThumb(url, response);
                            WeakReference<ImageView> iv = new WeakReference<ImageView>(viewHolder.ivSpotImage);
                            iv.get().setImageBitmap(response);
                        }
                    };

                    Response.ErrorListener error = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                        }
                    };

                    // Max width and height of 0 make Volley decode the image at full size.
                    viewHolder.imageRequest = new ImageRequest(url, listener, 0, 0, Bitmap.Config.ARGB_8888, error);
                    mRequestQueue.add(viewHolder.imageRequest);
                } else {
                    viewHolder.ivGradient.setVisibility(View.VISIBLE);
                    viewHolder.ivSpotDefaultImage.setVisibility(View.INVISIBLE);
                    WeakReference<ImageView> iv = new WeakReference<ImageView>(viewHolder.ivSpotImage);
                    iv.get().setImageBitmap(bm);
                }
            }
        }
    }

    /**
     * Row views for the adapter, plus the in-flight image request, which loadBg cancels when the
     * row is reused.
     */
    public static class ViewHolder {
        final TextView tvLabel;
        final TextView tvTitle;
        final TextView tvDistance;
        final ImageView ivSpotImage;
        final ImageView ivGradient;
        final ImageView ivSpotDefaultImage;
        ImageRequest imageRequest;

        public ViewHolder(TextView tv, TextView tv2, TextView tv3, ImageView iv, ImageView ivl,ImageView ivDefail) {
            tvLabel = tv;
            tvTitle = tv2;
            tvDistance = tv3;
            ivSpotImage = iv;
            ivGradient = ivl;
            ivSpotDefaultImage = ivDefail;
        }
    }

	@Override
	public void trySnsLoginView(boolean tryLongin) {

	}

	/**
	 * Push setup always initialises PushMgr. GCM registration starts only when Play Services are
	 * available; otherwise the miss is just logged.
	 */
	private void initGcm(){
		PushMgr.INSTANCE.init(getApplicationContext());
		if (PushMgr.INSTANCE.checkPlayServices(this)) {
			PushMgr.INSTANCE.startGcm(this);
		} else {
			PLog.i(TaskLog.GCM, "No valid Google Play Services APK found.");
		}
	}

	@Override
	public void onLoacationChanged(Location location) {
		PLog.d(TaskLog.SPOT, "@@@ onLoacationChanged");

		mGpsCheck = true ;
		LocationControl.getInstance().removeUpdates();
		if (SpotMgr.INSTANCE.isEmpty()) {
			loadSpot(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	/**
	 * Location fallback chain: the argument, then the location saved in settings, then the
	 * server-provided location. When all three are null, only an error is logged.
	 */
	void loadSpot(LatLng latlng) {

		if (latlng == null) {
			latlng = MelvofenSettings.INSTANCE.getLocation(this);
			if (latlng == null) {
				latlng = LocationControl.getInstance().getServerLocation();
			}
		}

		if (latlng == null) {
			PLog.e(TaskLog.SNS_LOGIN, ":::::::::::::::       사용자 위치 정보가 없음");
		} else {
			// One-shot listener that unregisters itself when the load finishes, so repeated
			// loadSpot calls do not pile up listeners.
			SpotMgr.INSTANCE.registerEvent(new SpotMgr.SpotLoadEvent() {

				@Override
				public void onLoadSpotStart() {
				}

				@Override
				public void onLoadSpotDone(List<SpotItem> items) {
					SpotMgr.INSTANCE.removeEvent(this);
				}

				@Override
				public void onSpotReset() {
				}
			});
			PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       스팟정보 가져오기");
			// Page size 30 is set before the request parameters are built from the coordinates.
			SpotMgr.INSTANCE.setPageCount(30);
			SpotMgr.INSTANCE.loadSpot(this, SpotMgr.INSTANCE.getSpotParam(latlng, 5));
		}
	}

	/**
	 * Checks the launch flags in order. push_friend_request or push_join_msg gives FRIEND_REQUEST;
	 * push_friend_msg, push_share_battery or widget_user_4_1 gives MY_FRIEND; no flag gives null.
	 */
	private FriendFragmentIcs.FriendTabIcsItems getFriendPage() {
		boolean frinedReq = getIntent().getBooleanExtra("push_friend_request", false);
		return frinedReq ? FriendFragmentIcs.FriendTabIcsItems.FRIEND_REQUEST
				: getIntent().getBooleanExtra("push_join_msg", false) ? FriendFragmentIcs.FriendTabIcsItems.FRIEND_REQUEST
				: getIntent().getBooleanExtra("push_friend_msg", false) ? FriendFragmentIcs.FriendTabIcsItems.MY_FRIEND
				: getIntent().getBooleanExtra("push_share_battery", false) ? FriendFragmentIcs.FriendTabIcsItems.MY_FRIEND
				: getIntent().getBooleanExtra("widget_user_4_1", false) ? FriendFragmentIcs.FriendTabIcsItems.MY_FRIEND
				: null;
	}

}
