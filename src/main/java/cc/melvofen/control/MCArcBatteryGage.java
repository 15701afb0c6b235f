/*
 * Draws a ring gauge made of a full background circle with an arc on top, whose sweep is
 * proportional to the battery percent. The arc is coloured by level or forced to white.
 * updateGage, or setPercent, converts the percent to degrees, picks the colour and invalidates the
 * view. onDraw then uses the bounds computed in onMeasure.
 */
package cc.melvofen.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import cc.melvofen.R;

public class MCArcBatteryGage extends MCView {
	private Paint mGagePaint;
	private Paint mBGPaint;
	private int mGageColor;
	private int mGageBg;
	private int mGage = 0;
	private RectF mBound;
	private float mStrokeWidth = 0.0f;

	private boolean mIsWhite;

	public MCArcBatteryGage(Context context) {
		super(context);
	}

	public MCArcBatteryGage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MCArcBatteryGage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	int mBuleColor;
	int mOrangeColor;
	int mRedColor;
	int mWhiteColor;
	@Override
	public void initialize(Context context, AttributeSet attrs) {
		super.initialize(context, attrs);
		mStrokeWidth = getResources().getDimension(
				R.dimen.bm_battery_gage_stroke_width);
		mGageColor = getResources().getColor(R.color.base_color);
		mGageBg = Color.WHITE;

		mGagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mGagePaint.setStyle(Paint.Style.STROKE);
		mGagePaint.setStrokeWidth(mStrokeWidth);
		mGagePaint.setColor(mGageColor);

		mBGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBGPaint.setStyle(Paint.Style.STROKE);
		mBGPaint.setStrokeWidth(mStrokeWidth);
		mBGPaint.setColor(mGageBg);

		mBuleColor = getResources().getColor(R.color.new_bat_blue_color);
		mOrangeColor = getResources().getColor(R.color.new_bat_yellow_color);
		mRedColor = getResources().getColor(R.color.new_bat_red_color);
		mWhiteColor = getResources().getColor(R.color.white_color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Insetting by the stroke width keeps the thick stroke inside the view; the inset uses the
		// stroke width at measure time.
		mBound = new RectF(mStrokeWidth, mStrokeWidth, mMeasuredWidth
				- mStrokeWidth, mMeasuredHeight - mStrokeWidth);
	}

	/**
	 * Updates both paints when they exist; the bounds keep their inset until the next measure.
	 */
	public void setStorkeSize(float storkeSize) {
		mStrokeWidth = storkeSize;
		if (mGagePaint != null) {
			mGagePaint.setStrokeWidth(mStrokeWidth);
		}
		if (mBGPaint != null) {
			mBGPaint.setStrokeWidth(mStrokeWidth);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn before the first measure sets the bounds.
		if (mBound != null) {
			mBGPaint.setColor(mGageBg);
			canvas.drawArc(mBound, 0, 360, false, mBGPaint);
			mGagePaint.setColor(mGageColor);
			// The arc starts at 270 degrees, the top, and the negative sweep runs
			// counterclockwise.
			canvas.drawArc(mBound, 270, -mGage, false, mGagePaint);
		}
	}

	public void updateGage(int percent) {
		if (percent < 0 || percent > 100) {
			return;
		}

		// 33% gives 11880 / 100 = 118 degrees after integer division, and 100% gives a full 360.
		mGage = ((percent * 360) / 100);
		if (mIsWhite) {
			setGageColor(mWhiteColor);
		} else {
			// 70 and up is blue, 40 to 69 is orange and below 40 is red; white mode overrides all
			// of these.
			if (percent >= 70) {
				setGageColor(mBuleColor);
			} else if (percent >= 40) {
				setGageColor(mOrangeColor);
			} else {
				setGageColor(mRedColor);
			}
		}
		invalidate();
	}

	/**
	 * Neither colour setter invalidates, so the change shows at the next draw.
	 */
	public void setLineColor(int color) {
		mGageBg = color;
	}

	public void setGageColor(int color) {
		mGageColor = color;
	}

	public void setPercent(int batteryPercent) {
		updateGage(batteryPercent);
	}

	/**
	 * Takes effect at the next updateGage call.
	 */
	public void setWhiteColor(boolean isWhite) {
		mIsWhite = isWhite;
	}

}
