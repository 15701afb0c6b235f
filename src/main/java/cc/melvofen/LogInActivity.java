/*
 * Base class for login screens: it checks the server through LogInMgr, gates on the app version,
 * signs in with an SNS and then runs post-login setup. Subclasses supply the login view through
 * the two abstract methods and may override onDoneCheckServer and onDoneLogin. Automatic login
 * runs trySnsLogin, then the checkServer callback, checkAppVersion, tryLogin, LogInMgr.trySnsLogin
 * and finally onDoneLogin, while explicit login skips the version gate. onStart, onStop and
 * onActivityResult are forwarded to SnsMgr so the SNS side receives lifecycle and result events.
 * The policy-consent flag and the last version the user was prompted for are kept in default
 * SharedPreferences.
 */
package cc.melvofen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import cc.melvofen.dialog.VersionConfirmDialog;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.DeviceIndiMgr;
import cc.melvofen.profile.FriendProfileList;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.push.PushMgr;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;

public abstract class LogInActivity extends Activity implements View.OnClickListener{

    public static final String INTRO_POLICY_CHECK_KEY     = "prolicy_check";
    public static final String UPDATE_VERSION = "update_version";

    /**
     * Becomes true only when the user taps OK in the forced-update dialog; the dismiss listener
     * reads it to decide whether to close the activity.
     */
    private boolean mForceUpdateCheck = false;

    @Override
    protected void onStart() {
        super.onStart();
        SnsMgr.INSTANCE.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SnsMgr.INSTANCE.onStop();
    }

    /**
     * Login with an SNS the user chose. onDoneCheckServer runs right after the login request is
     * started, not after it completes, and it also runs when the server check fails.
     */
    protected void login(final SnsMgr.SupportSns sns) {
        LogInMgr.INSTANCE.checkServer(this, new LogInMgr.CheckServerCallback() {
            @Override
            public void call(boolean success) {
                if (success) {
                    trySnsLoginView(true);
                    LogInMgr.INSTANCE.login(LogInActivity.this, sns, new LogInMgr.LoginDone() {
                        @Override
                        public void call(boolean success) {
                            onDoneLogin(success);
                        }
                    });
                }
                onDoneCheckServer(success);
            }
        });
    }

    /**
     * Automatic login at startup. When checkAppVersion shows a dialog, it returns false and this
     * callback returns early, so onDoneCheckServer is not called on that path; the optional-update
     * dialog resumes login by calling tryLogin when it is dismissed.
     */
    protected void trySnsLogin() {
        PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       SNS 로그인 시도");
        LogInMgr.INSTANCE.checkServer(this, new LogInMgr.CheckServerCallback() {
            @Override
            public void call(boolean success) {
                if (success) {
                    if (!checkAppVersion(PUtil.getVersionName(LogInActivity.this)))
                        return;
                    tryLogin();
                }
                onDoneCheckServer(success);
            }
        });
    }

    private void tryLogin() {
        // Reuses the SNS that last logged in successfully. Without one, onDoneLogin(false) reports
        // failure and no login request is sent.
        final SnsMgr.SupportSns sns = SnsMgr.INSTANCE.getLatestSuccessLoginSns(this);
        if (sns != null) {
            PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       로그인 자동연결 시도");
            PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       " + sns.name + "로 로그인 시도");
            trySnsLoginView(true);
            LogInMgr.INSTANCE.trySnsLogin(this, sns, new LogInMgr.LoginDone() {
                @Override
                public void call(boolean success) {
                    if (success) {
                        PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       " + sns.name + "로 로그인 연결 성공");
                    } else {
                        PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       " + sns.name + "로 로그인 연결 실패");
                    }
                    onDoneLogin(success);
                }
            });
        } else {
            PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       최근에 성공한 로그인이 없음");
            onDoneLogin(false);
        }
    }

    @Override
    public void finish() {
        // Interrupts any spot loading still in progress before the activity closes.
        if (SpotMgr.INSTANCE.isSpotLoading()) {
            SpotMgr.INSTANCE.interrupt();
        }
        super.finish();
    }

    protected void onDoneCheckServer(boolean success) {
    }

    /**
     * On success, marks the SNS as connected. When a multi-device start is pending, it enables the
     * battery notification before starting multi-device mode. It then identifies the user to
     * Mixpanel with the user id and the push registration id. Overrides should call super to keep
     * these steps.
     */
    protected void onDoneLogin(boolean success) {
        if (success) {
            SnsMgr.INSTANCE.loginConnected();
            if (LogInMgr.INSTANCE.isStartMulti()) {
                MelvofenSettings.INSTANCE.setBatteryNoti(this, true);
                LogInMgr.INSTANCE.startMultiDevice(this);
            }
            Analytics.mixPanelIdentify(this, MyProfile.INSTANCE.getUserId(), PushMgr.INSTANCE.getRegId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SnsMgr.INSTANCE.onActivityResult(this, requestCode, resultCode, data);
    }

    public abstract void trySnsLoginView(boolean init);
    public abstract void initSnsLoginView();

    public void setUserCheckPolicy(boolean check) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putBoolean(INTRO_POLICY_CHECK_KEY, check).apply();
    }

    public boolean isUserCheckedPolicy() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(INTRO_POLICY_CHECK_KEY, false);
    }

    /**
     * Returns true when login may go on at once: a T Store build, no check info, or a version
     * equal to the latest. Returns false whenever a dialog is shown. Example: versionName "1.2",
     * latest "1.3", forceUpdate false. The dialog appears unless "1.3" is already stored under
     * UPDATE_VERSION. Dismissing it stores "1.3" and calls tryLogin, so the next launch proceeds
     * without a prompt.
     */
    private boolean checkAppVersion(String versionName) {
        //---- T스토어인 경우 버전 업데이트 검사하지 않음 ------//
        if (BuildOptions.MARKET == BuildOptions.Market.T_STORE)
            return true;

        LogInMgr.InitCheckInfo info = LogInMgr.INSTANCE.getCheckInfo();
        if (info == null)
            return true;
        if (versionName.equals(info.latestAppVersion)) {
            PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       버전체크 동일한 버전");
            return true;
        } else if (info.forceUpdate) {
            // Reset so that a value left from an earlier forced-update dialog cannot stop finish
            // on this one.
            mForceUpdateCheck = false;
            PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       버전이 달라 강제 업데이트");
            // 강제 업데이트가 설정된 경우 마켓으로 이동한다.
            final VersionConfirmDialog dlg = new VersionConfirmDialog(this, versionName, info.latestAppVersion, true);
            dlg.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mForceUpdateCheck = true;
                    PUtil.goAppStore(LogInActivity.this);
                    dlg.dismiss();
                }
            });
            // A dismissal not preceded by OK finishes the activity, so login never continues past
            // a forced update.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!mForceUpdateCheck)
                        finish();
                }
            });
            dlg.show();
            return false;
        } else {
            // 이미 업데이트를 요청한 버전인 경우에는 안띄워 준다.
            String updatedVersion = PreferenceManager.getDefaultSharedPreferences(this).getString(UPDATE_VERSION, "");
            if (!updatedVersion.equals(info.latestAppVersion)) {
                final VersionConfirmDialog dlg = new VersionConfirmDialog(this, versionName, info.latestAppVersion, false);
                dlg.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK opens the store and finishes the activity without dismissing the
                        // dialog, so login does not continue on this path.
                        PUtil.goAppStore(LogInActivity.this);
                        finish();
                    }
                });
                dlg.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 체크되었음을 저장
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LogInActivity.this);
                        // Saved on any dismissal, cancel included, so each latest version is
                        // offered at most once before login resumes.
                        sp.edit().putString(UPDATE_VERSION, info.latestAppVersion).apply();
                        tryLogin();
                    }
                });
                dlg.show();
                return false;
            }
        }
        return true;
    }

    /**
     * Resets LogInMgr first, then clears the consent flag so the policy is asked again. It also
     * logs out of the SNS and wipes the profile, device id, badges, cookies, friend list and
     * multi-device settings. It neither finishes the activity nor changes the view, so the caller
     * handles the UI.
     */
    public void logout() {
        // SNS 연결 해제
        LogInMgr.INSTANCE.init();
        setUserCheckPolicy(false);
        SnsMgr.INSTANCE.logOut(LogInActivity.this);
        MyProfile.INSTANCE.clear(LogInActivity.this);
        MyProfile.INSTANCE.saveDeviceId(LogInActivity.this, "");
        MyProfile.BadgeItem.clear();
        ServerConnector.clearCookies();
        FriendProfileList.INSTANCE.clear();
        DeviceIndiMgr.clearSetting(this);
    }
}
