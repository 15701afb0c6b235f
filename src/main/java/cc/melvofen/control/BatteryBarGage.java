/*
 * Draws a horizontal battery bar whose filled part is proportional to the percent, coloured high,
 * middle or low, with the rest in a default colour. updatePercent stores the value and
 * invalidates, so onDraw repaints with it.
 */
package cc.melvofen.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import cc.melvofen.R;

public class BatteryBarGage extends MCView {

	int mDefaultColor;
	private Paint mGagePaint;
	private Paint mDefaultPaint;
	private int mPercent = 0;

	public BatteryBarGage(Context context) {
		super(context);
	}

	public BatteryBarGage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BatteryBarGage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	int mHighColor;
	int mMiddleColor;
	int mLowColor;

	@Override
	public void initialize(Context context, AttributeSet attrs) {
		super.initialize(context, attrs);

		mDefaultColor = context.getResources().getColor(R.color.bat_bar_default);
		mHighColor = context.getResources().getColor(R.color.p_bat_bar_high_alpha);
		mMiddleColor = context.getResources().getColor(R.color.p_bat_bar_middle_alpha);
		mLowColor = context.getResources().getColor(R.color.p_bat_bar_low_alpha);

		mGagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDefaultPaint.setColor(mDefaultColor);
	}

	public void updatePercent(int percent) {
		mPercent = percent;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		drawItems(canvas);
	}

	private void drawItems(Canvas canvas) {

		// Nothing is drawn until the view has a measured size.
		if (mMeasuredWidth == 0 || mMeasuredHeight == 0) {
			return;
		}

		// Zero paints the whole bar in the default colour, and 100 paints it all in the high
		// colour.
		if (mPercent == 0) {
			canvas.drawRect(new RectF(0, 0, mMeasuredWidth, mMeasuredHeight),
					mDefaultPaint);
		} else if (mPercent == 100) {
			mGagePaint.setColor(mHighColor);
			canvas.drawRect(new RectF(0, 0, mMeasuredWidth, mMeasuredHeight),
					mGagePaint);
		} else {
			// The integer product is divided before the float assignment: width 300 at 45% gives
			// 13500 / 100 = 135.
			float selLayoutWidth = mMeasuredWidth * mPercent / 100;
			mGagePaint.setColor(getBatteryColor());
			canvas.drawRect(new RectF(0, 0, selLayoutWidth, mMeasuredHeight),
					mGagePaint);
			canvas.drawRect(
					new RectF(selLayoutWidth, 0, mMeasuredWidth, mMeasuredHeight),
					mDefaultPaint);
		}

	}

	private int getBatteryColor() {
		// The thresholds are strict: 71 and up is high, 31 to 70 is middle, and 30 or below is
		// low.
		return mPercent > 70 ? mHighColor : mPercent > 30
				? mMiddleColor
				: mLowColor;
	}

}
