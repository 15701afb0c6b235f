/*
 * Settings screen that loads every preference from the MelvofenSettings singleton in onCreate,
 * shows it on toggles, selectable rows, sleep-hour labels and a battery-threshold seek bar, and
 * writes each user change straight back to that singleton. onClick sends every tap to its handler
 * by view id. Indicator changes also call setUpdateSetting on the battery service connector taken
 * from the application. Changes to map type, distance unit and a successful logout are recorded in
 * three flags, and the overridden finish() puts them into the result Intent so the caller can
 * react once this screen closes.
 */
package cc.melvofen.more;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cc.melvofen.BuildOptions;
import cc.melvofen.LogInMgr;
import cc.melvofen.MyDeviceInfo;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.SettingOnOff;
import cc.melvofen.battery.BatteryServiceConnector;
import cc.melvofen.data.MelvofenIndicator;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.spot.SpotMapType;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.util.Analytics;

import org.json.JSONObject;

public class MelvofenSettingActivity extends Activity implements View.OnClickListener {

    public static int UPDATE_MAP = 0;
    public static int SETTING = 42345;

    /**
     * Click guard shared by the battery-indicator toggle and the three indicator-style rows. A tap
     * sets it, and a Handler post clears it DELAY_TIME ms later. Because it is shared, tapping
     * circle and then number within one second ignores the second tap.
     */
    boolean mIsClicked = false;
    /**
     * Delay in milliseconds passed to postDelayed, so 1000 keeps the indicator buttons locked for
     * one second.
     */
    public static final int DELAY_TIME = 1000;
    private SettingOnOff mBtnBatteryIndiNoti;
    private View mCircle;
    private View mBar;
    private View mNumber;
    private SettingOnOff mBtnSleepAlertNoti;
    private TextView mTvSleeOpen;
    private TextView mTvSleeClose;
    private SettingOnOff mBtnBatteryNoti;
    private TextView mTvBatteryEmptyNoti;
    private TextView mTvBatteryEmptyPercent;
    private SeekBar mSbPercent;
    private SettingOnOff mBtnFriendNoti;

    private View mGoogleMap;
    private View mTMap;
    private View mKm;
    private View mMile;

    private TextView mTvBattery0;
    private TextView mTvBattery100;

    private BatteryServiceConnector mBatteryService;
    /**
     * Set only when a tap actually changes the stored map type, then reported by finish() as
     * "update_map".
     */
    private boolean mUpdateMapType = false;
    /**
     * Set only when the distance unit really changes, then reported by finish() as "update_km".
     */
    private boolean mUpdateKm = false;
    /**
     * Set only in the server callback after a successful logout, then reported by finish() as
     * "logout".
     */
    private boolean mLogout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);
        MelvofenAplication.setActionbarStyle(getActionBar(),R.string.menu_setting);
        Analytics.sendView(this,"SETTING VIEW");
        // Kept so indicator changes can call setUpdateSetting on the connector right after the new
        // value is stored.
        mBatteryService = (((MelvofenAplication)getApplication()).getBatteryServiceConnector());

        mBtnBatteryIndiNoti = (SettingOnOff) findViewById(R.id.btn_battery_indi_noti);
        mBtnBatteryIndiNoti.setOnClickListener(this);
        mBtnBatteryIndiNoti.setOnOff(MelvofenSettings.INSTANCE.isBatteryNoti(this));

        mCircle = findViewById(R.id.ib_indi_circle);
        mCircle.setOnClickListener(this);

        mBar = findViewById(R.id.ib_indi_normal);
        mBar.setOnClickListener(this);

        mNumber = findViewById(R.id.ib_indi_number);
        mNumber.setOnClickListener(this);

        mBtnSleepAlertNoti = (SettingOnOff) findViewById(R.id.btn_sleep_alert_noti);
        mBtnSleepAlertNoti.setOnClickListener(this);
        mBtnSleepAlertNoti.setOnOff(MelvofenSettings.INSTANCE.isSleep(this));

        mTvSleeOpen = (TextView) findViewById(R.id.tv_open_time);
        // "%02d" pads the stored hour to two digits, then the hour suffix string is appended, so 7
        // shows as "07" plus that suffix.
        mTvSleeOpen.setText(String.format("%02d%s",MelvofenSettings.INSTANCE.getSleepOpen(this),getString(R.string.common_hour_time)));

        mTvSleeClose = (TextView) findViewById(R.id.tv_close_time);
        mTvSleeClose.setText(String.format("%02d%s",MelvofenSettings.INSTANCE.getSleepClose(this),getString(R.string.common_hour_time)));

        findViewById(R.id.rl_sleep_open).setOnClickListener(this);
        findViewById(R.id.rl_sleep_close).setOnClickListener(this);

        mBtnBatteryNoti = (SettingOnOff) findViewById(R.id.btn_battery_noti);
        mBtnBatteryNoti.setOnClickListener(this);
        mBtnBatteryNoti.setOnOff(MelvofenSettings.INSTANCE.isBatteryAlertNoti(this));
        mTvBatteryEmptyNoti = (TextView) findViewById(R.id.tv_empty_battery);

        mTvBatteryEmptyPercent = (TextView) findViewById(R.id.tv_empty_battery_percent);
        mSbPercent = (SeekBar) findViewById(R.id.sb_battery_empty_setting);
        // With a maximum of 100 the progress value is the percentage itself, in the range 0 to
        // 100.
        mSbPercent.setMax(100);
        int emptyPercent = MelvofenSettings.INSTANCE.getBatteryEmptyPercent(this);
        // The progress is set before the listener is attached, so this first setProgress fires no
        // callback and does not write the same value back.
        mSbPercent.setProgress(emptyPercent);
        mSbPercent.setOnSeekBarChangeListener(mSeekbarListener);
        // "%%" prints a literal percent sign, so 15 shows as "15%".
        mTvBatteryEmptyPercent.setText(String.format("%d%%",emptyPercent));

        mTvBattery0 = (TextView) findViewById(R.id.tv_0);
        mTvBattery100 = (TextView) findViewById(R.id.tv_100);

        mBtnFriendNoti = (SettingOnOff) findViewById(R.id.btn_friend_noti);
       mBtnFriendNoti.setOnClickListener(this);
       mBtnFriendNoti.setOnOff(MelvofenSettings.INSTANCE.isFriendAlertNoti(this));

        // Only the map section and its divider are hidden; the map rows below are still looked up
        // and wired, and updateMapSetting still marks them.
        if(!BuildOptions.isSupportTMap(this)) {
            findViewById(R.id.ll_map_setting).setVisibility(View.GONE);
            findViewById(R.id.iv_map_line).setVisibility(View.GONE);
        }

        mGoogleMap = findViewById(R.id.ll_google_map);
        mGoogleMap.setOnClickListener(this);

        mTMap = findViewById(R.id.ll_t_map);
        mTMap.setOnClickListener(this);

        mKm = findViewById(R.id.ll_km);
        mKm.setOnClickListener(this);
        mMile = findViewById(R.id.ll_mile);
        mMile.setOnClickListener(this);


        View logout = findViewById(R.id.ll_logout);

        // The logout row is shown only while LogInMgr reports a logged-in user.
        logout.setVisibility(LogInMgr.INSTANCE.isLogined() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(this);
        // Runs last because it touches mKm, mMile, the map rows, the seek bar and the indicator
        // views, all of which must already be found.
        updateChildView();
    }

    /**
     * Onlyb onProgressChanged does work, so the value is saved on every step of a drag, not once
     * when the drag stops.
     */
    SeekBar.OnSeekBarChangeListener mSeekbarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Saved whatever fromUser is, so programmatic progress changes made after the listener
            // is attached are also persisted.
            MelvofenSettings.INSTANCE.setBatteryEmptyPercent(MelvofenSettingActivity.this,progress);
            mTvBatteryEmptyPercent.setText(String.format("%d%%",progress));
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Refreshes the four setting groups whose look depends on stored state; the on/off toggles are
     * set directly in onCreate instead.
     */
    private void updateChildView() {
        updateBatterySetting();
        updateMapSetting();
        updateKmSetting();
        updateIndicator(MelvofenSettings.INSTANCE.getIndicator(this));
    }

    /**
     * Keeps exactly one of the km and mile rows selected, matching the stored unit.
     */
    private void updateKmSetting() {
        boolean isKm = MelvofenSettings.INSTANCE.isKm(this);
        if(isKm) {
            mMile.setSelected(false);
            mKm.setSelected(true);
        } else {
            mKm.setSelected(false);
            mMile.setSelected(true);
        }
    }

    /**
     * Only GOOGLE_MAP and T_MAP are handled; any other stored type leaves both rows' selection as
     * it was.
     */
    private void updateMapSetting() {
        SpotMapType type = MelvofenSettings.INSTANCE.getMapType(this);
        if(type == SpotMapType.GOOGLE_MAP) {
            mTMap.setSelected(false);
            mGoogleMap.setSelected(true);
        } else  if(type == SpotMapType.T_MAP) {
            mGoogleMap.setSelected(false);
            mTMap.setSelected(true);
        }
    }

    /**
     * Reads the toggle's current state, not the stored setting, so callers must call setOnOff
     * first. onCreate does this before updateChildView, and the battery-alert click handler does
     * it before calling this method.
     */
    private void updateBatterySetting() {
        boolean isOn = mBtnBatteryNoti.isOn();
        int color = getResources().getColor(isOn ? R.color.black_dark_gray_color : R.color.gray2_color);
        mTvBatteryEmptyNoti.setTextColor(color);

        mTvBattery0.setTextColor(color);
        mTvBattery100.setTextColor(color);

        // The percentage label uses the main blue when on, while the other labels use dark gray;
        // both turn gray2 when off.
        mTvBatteryEmptyPercent.setTextColor(getResources().getColor(isOn ? R.color.c_blue_main : R.color.gray2_color));

        // Swaps the thumb drawable to match the toggle state.
        mSbPercent.setThumb(getResources().getDrawable(isOn ? R.drawable.setting_prog_thumb_bg_on : R.drawable.setting_prog_thumb_bg_off));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_battery_indi_noti) {
            // A tap is ignored while the guard is set. The Handler is created on the UI thread, so
            // the reset runs on the same thread as onClick.
            if(!mIsClicked) {
                mIsClicked = true;
                changeBatteryIndicator();
                new Handler().postDelayed(new Runnable() {                 //delay time
                    @Override
                    public void run() {
                        mIsClicked = false;
                    }
                },DELAY_TIME);
            }
        } else if (id == R.id.ib_indi_circle) {
            if(!mIsClicked) {
                mIsClicked = true;
                changeIndicator(MelvofenIndicator.CIRCLE);
                new Handler().postDelayed(new Runnable() {                 //delay time
                    @Override
                    public void run() {
                        mIsClicked = false;
                    }
                },DELAY_TIME);
            }

        } else if (id == R.id.ib_indi_normal) {
            if(!mIsClicked) {
                mIsClicked = true;
                changeIndicator(MelvofenIndicator.NORMAL);
                new Handler().postDelayed(new Runnable() {                 //delay time
                    @Override
                    public void run() {
                        mIsClicked = false;
                    }
                },DELAY_TIME);
            }

        } else if (id == R.id.ib_indi_number) {
            if(!mIsClicked) {
                mIsClicked = true;
                changeIndicator(MelvofenIndicator.NUMBER);
                new Handler().postDelayed(new Runnable() {                 //delay time
                    @Override
                    public void run() {
                        mIsClicked = false;
                    }
                },DELAY_TIME);
            }

        } else if (id == R.id.btn_sleep_alert_noti) {
            // The new value is the inverse of the stored setting, not of the button's displayed
            // state, and is saved before the button is redrawn.
            boolean isSleep = !MelvofenSettings.INSTANCE.isSleep(this);
            MelvofenSettings.INSTANCE.setSleep(this,isSleep);
            mBtnSleepAlertNoti.setOnOff(isSleep);
            // The event value is 1 when the option is switched off and 0 when it is switched on;
            // the battery and friend toggles below follow the same rule.
            Analytics.sendEvent(this, Analytics.Category.MENU.title,"Btn Press","12-1. Disturb",!isSleep ? 1l : 0);
        } else if (id == R.id.btn_battery_noti) {
            boolean isBatterNoti = !MelvofenSettings.INSTANCE.isBatteryAlertNoti(this);
            MelvofenSettings.INSTANCE.setBatteryAlertNoti(this,isBatterNoti);
            mBtnBatteryNoti.setOnOff(isBatterNoti);

            // Re-colors the threshold labels and the thumb to reflect the new toggle state.
            updateBatterySetting();
            Analytics.sendEvent(this, Analytics.Category.MENU.title,"Btn Press","12-2. Battery Push",!isBatterNoti ? 1l : 0);
        }  else if (id == R.id.btn_friend_noti) {
            boolean isBatterNoti = !MelvofenSettings.INSTANCE.isFriendAlertNoti(this);
            MelvofenSettings.INSTANCE.setFriendAlertNoti(this,isBatterNoti);
            mBtnFriendNoti.setOnOff(isBatterNoti);
            Analytics.sendEvent(this, Analytics.Category.MENU.title,"Btn Press","12-4. Friend Push",!isBatterNoti ? 1l :0);
        }else if (id == R.id.ll_google_map) {
            // Reselecting the current map does nothing, so mUpdateMapType stays false and no event
            // is sent.
            if(MelvofenSettings.INSTANCE.getMapType(this) != SpotMapType.GOOGLE_MAP) {
                mUpdateMapType = true;
                // The enum's index is stored; getMapType turns it back into a SpotMapType.
                MelvofenSettings.INSTANCE.setMapType(this,SpotMapType.GOOGLE_MAP.index);
                updateMapSetting();
                Analytics.sendEvent(this, Analytics.Category.MENU.title,"Btn Press","12-5. Map",0l);
            }
        } else if (id == R.id.ll_t_map) {
            if(MelvofenSettings.INSTANCE.getMapType(this) != SpotMapType.T_MAP) {
                mUpdateMapType = true;
                MelvofenSettings.INSTANCE.setMapType(this,SpotMapType.T_MAP.index);
                updateMapSetting();
                Analytics.sendEvent(this, Analytics.Category.MENU.title,"Btn Press","12-5. Map",1l);
            }
        } else if (id == R.id.ll_km) {
            if(!MelvofenSettings.INSTANCE.isKm(this)) {
                mUpdateKm = true;
                MelvofenSettings.INSTANCE.setKm(this,true);
                // Also pushes the unit into SpotMgr, so the in-memory manager matches the stored
                // setting at once rather than waiting for the caller.
                SpotMgr.INSTANCE.setKm(true);
                updateKmSetting();
                // The km and mile events reuse the "12-5. Map" label, with value 0 for km and 1
                // for mile, as the two map rows do.
                Analytics.sendEvent(this, Analytics.Category.MENU.title,"Btn Press","12-5. Map",0l);
            }
        } else if (id == R.id.ll_mile) {
            if(MelvofenSettings.INSTANCE.isKm(this)) {
                mUpdateKm = true;
                MelvofenSettings.INSTANCE.setKm(this,false);
                SpotMgr.INSTANCE.setKm(false);
                updateKmSetting();
                Analytics.sendEvent(this, Analytics.Category.MENU.title,"Btn Press","12-5. Map",1l);
            }
        } else if (id == R.id.rl_sleep_open) {
            setOpenTime();
        } else if (id == R.id.rl_sleep_close) {
            setCloseTime();
        } else if (id == R.id.ll_logout) {
            logout();
        }
    }

    /**
     * Asks for confirmation, then sends the logout request. Only a successful response closes the
     * screen; a failure gives no feedback because the dialog has already been dismissed.
     */
    private void logout(){

        final ConfirmDialog dlg = new ConfirmDialog(this, getString(R.string.menu_logout), getString(R.string.menu_logout_msg));

        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs only after the server responds. It sets mLogout before
                // finish() so the flag is included in the result Intent.
                ServerConnector connect = new ServerConnector(new ServerConnector.Done() {

                    @Override
                    public void onDone(boolean success,JSONObject message) {
                        if(success) {
                            Toast.makeText(MelvofenSettingActivity .this,R.string.menu_logout,Toast.LENGTH_SHORT).show();
                            mLogout = true;
                            finish();
                        }
                    }
                });

                MyDeviceInfo myinfo = new MyDeviceInfo(MelvofenSettingActivity .this);
                // The request identifies this device by the uuid that MyDeviceInfo reads.
                connect.logout(myinfo.uuid);

                // The dialog closes as soon as the request is started, without waiting for the
                // response.
                dlg.dismiss();
            }
        });

        dlg.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        dlg.show();
    }

    /**
     * The picker always opens at 8:00 in 12-hour mode rather than at the stored value. Only the
     * hour is saved and the minute is dropped, so picking 8:45 stores 8.
     */
    private void setCloseTime() {
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                MelvofenSettings.INSTANCE.setSleepClose(MelvofenSettingActivity.this,hourOfDay);
                mTvSleeClose.setText(String.format("%02d%s",hourOfDay,getString(R.string.common_hour_time)));
            }
        },8,0,false);
        dialog.show();
    }

    /**
     * Same as setCloseTime but for the opening hour, and the picker opens at 23:00.
     */
    private void setOpenTime() {
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                MelvofenSettings.INSTANCE.setSleepOpen(MelvofenSettingActivity.this,hourOfDay);
                mTvSleeOpen.setText(String.format("%02d%s",hourOfDay,getString(R.string.common_hour_time)));
            }
        },23,0,false);
        dialog.show();
    }


    /**
     * Every close through finish(), including the home button and a successful logout, returns
     * RESULT_OK with all three flags, which are false unless a change happened.
     */
    @Override
    public void finish() {

        Intent data = new Intent();
        data.putExtra("update_map",mUpdateMapType);
        data.putExtra("update_km",mUpdateKm);
        data.putExtra("logout",mLogout);

        // setResult must come before super.finish(), or the caller would not receive this Intent.
        setResult(RESULT_OK,data);
        super.finish();
    }

    /**
     * Toggles the stored indicator-notification flag, redraws the toggle and the style rows, and
     * then notifies the battery service so it picks up the stored values.
     */
    private void changeBatteryIndicator() {
        boolean isNoti = !MelvofenSettings.INSTANCE.isBatteryNoti(this);



        MelvofenSettings.INSTANCE.setBatteryNoti(this,isNoti);
        mBtnBatteryIndiNoti.setOnOff(isNoti);
        updateIndicator(MelvofenSettings.INSTANCE.getIndicator(this));
        mBatteryService.setUpdateSetting();
    }

    private void  changeIndicator(MelvofenIndicator indicator) {
        // Stored indices are compared as ints, so tapping the style that is already active skips
        // both the write and the service update.
        if(MelvofenSettings.INSTANCE.getIndicator(this) != indicator.index) {
            MelvofenSettings.INSTANCE.setIndicator(this,indicator.index);
            updateIndicator(indicator.index);
            mBatteryService.setUpdateSetting();
        }
    }

    /**
     * Selects the view for each enum value whose index matches and deselects the rest; an index
     * that matches no value leaves every style row deselected.
     */
    private void updateIndicator(int index) {
        for(MelvofenIndicator indicator : MelvofenIndicator.values()) {
            findViewById(indicator.settingRes).setSelected(indicator.index == index);
        }

    }
}
