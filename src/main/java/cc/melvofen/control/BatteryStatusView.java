/*
 * Shows the remaining battery time, a label chosen by charging state, and a percent readout with a
 * gage image sized to the screen width. init must run after the child views exist and before
 * updateBatteryPercent, because it looks up every child view and records the display width.
 */
package cc.melvofen.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.melvofen.R;
import cc.melvofen.battery.RemainTime;
import cc.melvofen.util.PUtil;
import cc.melvofen.widget.WidgetBatteryImage;

public class BatteryStatusView extends FrameLayout {

	private TextView mTvRemain;
	private TextView mTvRemainTime;
	private TextView mTvBatteryPercent;
	private ImageView mIvPercentGage;
	private View mIvLine;
	private int mWidth;

	public BatteryStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BatteryStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(Activity act) {
		mTvRemain = (TextView) findViewById(R.id.tv_remain);
		mTvRemainTime = (TextView) findViewById(R.id.tv_remain_time);
		mTvBatteryPercent = (TextView) findViewById(R.id.tv_percent);
		mTvBatteryPercent.setVisibility(View.INVISIBLE);
		mIvLine = findViewById(R.id.iv_line);
		mIvLine.setVisibility(View.INVISIBLE);
		mIvPercentGage = (ImageView) findViewById(R.id.iv_percent_gage);
		Display display = act.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		mWidth = size.x;
	}

	public void updateBatteryPercent(RemainTime remainTime, int percent) {
		long time = remainTime.getRemainMinutes();
		// A -1 estimate leaves every view unchanged.
		if (time == -1)
			return;

		// For example, 583 minutes splits into 9 hours and 43 minutes.
		int hour = (int) (time / 60);
		int minutes = (int) (time % 60);

		Context context = getContext();
		if (remainTime.isChanging()) {
			if (percent == 100) {
				mTvRemain.setText(context
						.getString(R.string.bm_charge_complete));
			} else {
				mTvRemain.setText(context
						.getString(R.string.bm_charge_completed_time));
			}
		} else {
			mTvRemain.setText(context.getString(R.string.bm_bat_used_time));
		}

		// At 100% while charging the time text is cleared, leaving only the complete label.
		if (percent == 100 && remainTime.isChanging()) {
			mTvRemainTime.setText("");
		} else {
			mTvRemainTime.setText(PUtil.getBatteryTime(context, hour, minutes));
		}

		// The percent readout and the line start hidden in init and become visible only once a
		// positive percent arrives.
		if (percent > 0 && mTvBatteryPercent != null) {
			mTvBatteryPercent.setText(String.format("%d%%", percent));
			mTvBatteryPercent.setVisibility(View.VISIBLE);
			mIvLine.setVisibility(View.VISIBLE);

			// mWidth stays zero until init has run, and then no gage image is built.
			if (mWidth > 0) {
				mIvPercentGage.setImageBitmap(WidgetBatteryImage
						.makePercentImage2x1(getContext(), mWidth, percent));
			}
		}
	}
}
