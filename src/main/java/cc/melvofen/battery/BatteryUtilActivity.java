/*
 * Shows the current battery level on an arc gauge and as text, the estimated charging or usage
 * time, and, for a logged-in user, the weekly usage grid loaded from the server. onCreate binds
 * the views and fills the gauge and time from values held in MyProfile. It then calls
 * updateBatteryUtilView, which chooses between the grid and a login prompt. Tapping the prompt
 * opens the login screen, and a successful result for this screen reruns updateBatteryUtilView,
 * which fetches the week again. Tapping the picture opens the skin screen.
 */
package cc.melvofen.battery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.melvofen.LogInMgr;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.control.MCArcBatteryGage;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.util.BatterySkin;
import cc.melvofen.util.PUtil;

import com.appspot.melvofen_prd.api.model.MelvofenVosDayStatVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosWeekStatVO;
import com.google.api.client.util.Strings;

import java.util.List;

public class BatteryUtilActivity extends Activity implements View.OnClickListener {
	public static int ECO_MODE = 9440;
	/**
	 * Request code used when onClick starts the skin screen.
	 */
	public static int RES_SKIN = 9441;
	
	MCArcBatteryGage mMcBatteryGage;
	ImageView mIvProfileBgHeader;
	ViewGroup mRlPicture;
	BatteryTimeTable mTimeTable;
	private TextView mTvBatteryPercent;
	private TextView mTvRemain;
	private TextView mTvRemainTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_manager);
		

		MelvofenAplication.setActionbarStyle( getActionBar(), R.string.battery_util_title );
		
		BatterySkin.INSTANCE.load(this);
		
		mIvProfileBgHeader = (ImageView) findViewById(R.id.iv_profile_bg_header);
		
		mRlPicture = (ViewGroup) findViewById(R.id.rl_battery_picture);
		
		mMcBatteryGage = (MCArcBatteryGage) findViewById(R.id.mc_battery_gage);
		mMcBatteryGage.setStorkeSize(getResources().getDimension(R.dimen.bat_util_gage_stroke_width));
		mMcBatteryGage.setLineColor(getResources().getColor(R.color.c_blue_deep));
		mMcBatteryGage.setWhiteColor(true);
		// The gauge starts at 0 and the percentage text hidden. updateBatteryPercent changes them
		// only for a positive level, so a level of 0 leaves this state.
		mMcBatteryGage.setPercent(0);
		
		mTvRemain = (TextView) findViewById(R.id.tv_remain);
		mTvRemainTime = (TextView) findViewById(R.id.tv_remain_time);
		
		mTvBatteryPercent = (TextView) findViewById(R.id.tv_battery_percent);
		mTvBatteryPercent.setVisibility(View.INVISIBLE);
		
		updateBatteryPercent(MyProfile.INSTANCE.getLocalBatteryPercent());
		updateRemainTime(MyProfile.INSTANCE.getBatteryRemainTime(),  MyProfile.INSTANCE.getLocalBatteryPercent());
		// Must be bound before updateBatteryUtilView, because the fetch it may start writes each
		// returned day into mTimeTable.
		mTimeTable = (BatteryTimeTable) findViewById(R.id.battery_time_table);
		
		updateBatteryUtilView();
		
		findViewById(R.id.ll_login_required).setOnClickListener(this);
		mRlPicture.setOnClickListener(this);
	}
	
	private void updateBatteryUtilView() {
		if (LogInMgr.INSTANCE.isLogined() ) {
			findViewById(R.id.ll_battery_time).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_login_required).setVisibility(View.INVISIBLE);
			
			loadBatteryWeekTime();
			
		} else {
			findViewById(R.id.ll_battery_time).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_login_required).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing without a device id. Errors go to errorProcess whatever the success flag says,
	 * and each returned day repaints its own column of the grid, in list order.
	 */
	private void loadBatteryWeekTime() {
		String deviceId = MyProfile.INSTANCE.getDeviceId(this);
		if ( Strings.isNullOrEmpty(deviceId)) {
			return;
		}
		
		EndPointMgr.INSTANCE.getBatteryTimeWeek(this, deviceId, new UserEndPointConnector.ResultBatTimeWeekDone() {
			
			@Override
			public void onDone(boolean success, MelvofenVosWeekStatVO result, EndPointMgr.EndPointError err) {
				if (err != EndPointMgr.EndPointError.NONE) {
					EndPointMgr.INSTANCE.errorProcess(BatteryUtilActivity.this, err);
				}
				if (success) {
					if (result != null) {
						List<MelvofenVosDayStatVO> days = result.getDays();
						if (days != null) {
							for (MelvofenVosDayStatVO day : days) {
								mTimeTable.setBatteryTimeTable(day);
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Leaves both labels unchanged for a null value or -1 minutes. Otherwise the minutes are split
	 * for display, so 135 gives 2 hours and 15 minutes. isChanging picks the charging labels; at
	 * 100 percent while isChanging, the label reads complete and the time text is blanked.
	 */
	public void updateRemainTime( RemainTime remainTime, int batteryPercent ) { 
		if ( remainTime == null ) {
			return;
		}
		long totalMinutes = remainTime.getRemainMinutes();
		// -1 means no remaining time is known
		if (totalMinutes != -1L) {
			int hour = (int) (totalMinutes / 60);
			int minutes = (int) (totalMinutes % 60);
			
			if (remainTime.isChanging() ) {
				if (batteryPercent == 100) {
					mTvRemain.setText(getString(R.string.bm_charge_complete));
				} else {
					mTvRemain.setText(getString(R.string.bm_charge_completed_time));
				}
			} else {
				mTvRemain.setText(getString(R.string.bm_bat_used_time));
			}

			if (batteryPercent == 100 && remainTime.isChanging()) {
				mTvRemainTime.setText("");
			} else {
				mTvRemainTime.setText(PUtil.getBatteryTime(BatteryUtilActivity.this, hour, minutes));
			}
		}
}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Only a positive level updates the view; for example, 57 shows "57%" and moves the gauge to
	 * 57.
	 */
	private void updateBatteryPercent( int overall) {
			
		if ( overall > 0) {
			if (mTvBatteryPercent != null) {
				mTvBatteryPercent.setText(String.format("%d%%", overall));
				mTvBatteryPercent.setVisibility(View.VISIBLE);
			}
			if (mMcBatteryGage != null) {
				mMcBatteryGage.setPercent(overall);
			}
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home ) {
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_login_required) {
			Intent intent = new Intent(BatteryUtilActivity.this, MelvofenLoginActivity.class);
			intent.putExtra("start_activity", LogInMgr.LoginAction.BATTERY_UTIL);
			// The extra names this screen so the login result can be matched in onActivityResult,
			// which checks the same request code 743745.
			startActivityForResult(intent, 743745);
		} else if (v.getId() == R.id.rl_battery_picture) {
			startActivityForResult(new Intent(this, BatterySkinActivity.class), RES_SKIN);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 743745) {
			if (resultCode == Activity.RESULT_OK) {
				boolean login = data.getBooleanExtra("login", false);
				LogInMgr.LoginAction loginAction = (LogInMgr.LoginAction) data.getSerializableExtra("start_activity");
				// The grid is reloaded only when the login screen reports success and echoes back
				// the BATTERY_UTIL action.
				if (login && loginAction == LogInMgr.LoginAction.BATTERY_UTIL) {
					updateBatteryUtilView();
				}
			}
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
