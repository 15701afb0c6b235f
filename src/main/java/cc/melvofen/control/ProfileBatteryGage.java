/*
 * A layout that pairs an arc battery gauge with a percent label whose background color changes
 * with the charge level. initialize finds both children by id, so it must run after they are
 * inflated and before setPercent or setUnknown. Otherwise those methods use null fields.
 */
package cc.melvofen.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.melvofen.R;

/** 배터리 게이지 */
public class ProfileBatteryGage extends RelativeLayout {
	MCArcBatteryGage mBatteryGage;
	TextView mTvPercent;

	public ProfileBatteryGage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProfileBatteryGage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileBatteryGage(Context context) {
		super(context);
	}

	public void initialize() {
		mBatteryGage = (MCArcBatteryGage) findViewById(R.id.mc_battery_gage);
		mBatteryGage.setLineColor(getResources().getColor(R.color.white_gray2_color));
		mBatteryGage.setStorkeSize(getResources().getDimension(R.dimen.bm_battery_gage_stroke_width));

		mTvPercent = (TextView) findViewById(R.id.tv_battery_percent);
	}

	/**
	 * @param percent 입력범위 0~100
	 * */
	public void setPercent(int percent) {
		// Out-of-range values are ignored and the previous display stays.
		if (percent < 0 || percent > 100) {
			return;
		}
		mBatteryGage.updateGage(percent);
		mTvPercent.setText(String.valueOf(percent));
		// The levels are 70 to 100 blue, 40 to 69 orange and 0 to 39 red, so 55 shows orange.
		if (percent >= 70) {
			mTvPercent.setBackgroundResource(R.drawable.profile_battery_blue_gage);
		} else if (percent >= 40) {
			mTvPercent.setBackgroundResource(R.drawable.profile_battery_orange_gage);
		} else {
			mTvPercent.setBackgroundResource(R.drawable.profile_battery_red_gage);
		}
	}

	/**
	 * unknown로 표시 (색 : 파란색, 퍼센트 ? , 게이지 100%)
	 * */
	public void setUnknown() {
		mTvPercent.setBackgroundResource(R.drawable.profile_battery_blue_gage);
		mBatteryGage.updateGage(100);
		mTvPercent.setText("?");
	}
}
