/*
 * Draws one star icon that is filled by a percentage of its width. A rate of 0 shows the empty
 * star and 100 shows the selected star. Any other rate draws the empty star and then overlays the
 * left part of the selected star. Both bitmaps are decoded from drawables once and stored in the
 * shared SPOT image cache under fixed keys, so later views reuse them. setRate stores the value
 * and invalidates to redraw.
 */
package cc.melvofen.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import cc.melvofen.R;
import cc.melvofen.util.ImageCache;

public class StarView extends MCView {
	/**
	 * Fixed keys in ImageCache.SPOT shared by every StarView.
	 */
	private static final String DEFAULT_STAR_ICON_KEY = "default_star_icon";
	private static final String SELECT_STAR_ICON_KEY = "select_star_icon";

	private final int DEFAULT_STAR = R.drawable.spot_list_star_ic;
	private final int SELECT_STAR = R.drawable.spot_list_star_sel_ic;

	/**
	 * Read as a percentage of the width; 0 and 100 take separate branches.
	 */
	private int mRate;
	private Paint mPaint;

	public StarView(Context context) {
		super(context);
		// The paint is created after the super constructor returns, so initialize cannot use it;
		// the filter flag smooths the stretched bitmap.
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	}

	public StarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	}

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	}

	@Override
	public void initialize(Context context, AttributeSet attrs) {
		super.initialize(context, attrs);
	}

	public void setRate(int rate) {
		mRate = rate;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		drawItems(canvas);
	}

	private void drawItems(Canvas canvas) {
		// Before the first measure both sizes are 0 and nothing is drawn.
		if (mMeasuredWidth == 0 || mMeasuredHeight == 0) {
			return;
		}

		if (mRate == 0) {
			Bitmap defaultStar = getDefaultStar();
			if(defaultStar != null) {
				
				// The whole bitmap is stretched to the measured bounds.
				canvas.drawBitmap(defaultStar,new Rect(0, 0,
								defaultStar.getWidth(), defaultStar.getHeight()),
								new RectF(0, 0, mMeasuredWidth, mMeasuredHeight),
								mPaint);				
			}
		} else if (mRate == 100) {
			Bitmap selStar = getSelectStar();
			if(selStar != null) {
				canvas.drawBitmap(selStar,
						new Rect(0, 0, selStar.getWidth(), selStar.getHeight()),
						new RectF(0, 0, mMeasuredWidth, mMeasuredHeight), mPaint);				
			}
		} else {
			Bitmap defaultStar = getDefaultStar();
			Bitmap selStar = getSelectStar();
			if(defaultStar != null && selStar != null) {
				canvas.drawBitmap(defaultStar, new Rect(0, 0,
								defaultStar.getWidth(), defaultStar.getHeight()),
						new RectF(0, 0, mMeasuredWidth, mMeasuredHeight),
						mPaint);
	
				// Multiplying before dividing keeps integer precision. For example, a 40px bitmap
				// in an 80px view at rate 25 gives a source width of 10 and a destination width of
				// 20, which covers the left quarter.
				int selImageWidth = selStar.getWidth() * mRate / 100;
				int selLayoutWidth = mMeasuredWidth * mRate / 100;
	
				canvas.drawBitmap(selStar, new Rect(0, 0, selImageWidth,
						selStar.getHeight()), new RectF(0, 0, selLayoutWidth,
						mMeasuredHeight), mPaint);				
			}
		}
	}

	private Bitmap getDefaultStar() {
		// check cache
		Bitmap bm = ImageCache.SPOT.getThumb(DEFAULT_STAR_ICON_KEY);

		// On a cache miss the drawable's bitmap is taken and stored, so the next call gets a cache
		// hit.
		if (bm == null) {
			// Decoding drawable to bitmap
			BitmapDrawable defDrawable = (BitmapDrawable) getResources().getDrawable(DEFAULT_STAR);
			bm = defDrawable.getBitmap();

			// save bitmap to cache
			ImageCache.SPOT.putThumb(DEFAULT_STAR_ICON_KEY, bm);
		}
		return bm;
	}

	/**
	 * Works like getDefaultStar, for the selected icon under its own key.
	 */
	private Bitmap getSelectStar() {
		// check cache
		Bitmap bm = ImageCache.SPOT.getThumb(SELECT_STAR_ICON_KEY);

		if (bm == null) {
			// Decoding drawable to bitmap
			BitmapDrawable defDrawable = (BitmapDrawable) getResources().getDrawable(SELECT_STAR);
			bm = defDrawable.getBitmap();

			// save bitmap to cache
			ImageCache.SPOT.putThumb(SELECT_STAR_ICON_KEY, bm);
		}
		return bm;
	}

}
