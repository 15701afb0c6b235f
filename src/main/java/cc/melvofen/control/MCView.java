/*
 * A base view that keeps the size from each measure pass in fields that subclasses draw with, and
 * can draw a rectangular outline over its whole area. Every constructor calls initialize right
 * after the View constructor. A subclass override therefore runs before that subclass's own field
 * initializers, and any field that has an initializer overwrites what initialize set.
 */
package cc.melvofen.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class MCView extends View {
	protected int mMeasuredHeight = 0;
	protected int mMeasuredWidth = 0;
	protected Outline mOutline = new Outline();

	public MCView(Context context) {
		super(context);
		initialize(context, null);
	}

	public MCView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	public MCView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	/**
	 * An empty hook that subclasses override for setup needing the context and attributes.
	 */
	public void initialize(Context context, AttributeSet attrs) {
	};

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		// Only the size part of each spec is kept and the mode is ignored, so wrap_content gets
		// the full available size from the parent.
		mMeasuredHeight = measureHeight(hMeasureSpec);
		mMeasuredWidth = measureWidth(wMeasureSpec);
		setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
	}

	protected int measureHeight(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	protected int measureWidth(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The frame is drawn before the View's own drawing.
		drawFrame(canvas);
		super.onDraw(canvas);
	}

	protected void drawFrame(Canvas canvas) {
		drawOutline(canvas);
	}

	private void drawOutline(Canvas canvas) {
		if (mOutline.mOutLineStyle == Outline.STYLE_NONE) {
		} else if (mOutline.mOutLineStyle == Outline.STYLE_RECTANGLE) {
			// The stroke is centred on the rectangle edge, so about half of its width falls
			// outside the view and is clipped.
			canvas.drawRect(new Rect(0, 0, mMeasuredWidth, mMeasuredHeight),
					mOutline.mOutlinePaint);
		}
	}

	public void setOutlineStyle(int outLinedStyle) {
		mOutline.setOutlineSytle(outLinedStyle);
	}
	
	/**
	 * Holds the outline style and a stroke paint that is built once from the default color and
	 * width; only the style changes afterwards.
	 */
	public class Outline {
		public static final int STYLE_NONE = 0;
		public static final int STYLE_RECTANGLE = 1;
		public static final int STYLE_MAX = 2;

		public static final int DEFAULT_COLOR = Color.WHITE;
		public static final int BASE_WIDTH = 3;

		private int mOutLineStyle = STYLE_NONE;
		private int mOutLineColor = DEFAULT_COLOR;
		private int mWidth = BASE_WIDTH;
		protected Paint mOutlinePaint;
		
		public Outline() {
			initialize();
		}

		/**
		 * Returns 0 when no outline is drawn, so callers can subtract it from the space they lay
		 * out.
		 */
		public int getWidth() {
			if (mOutLineStyle == STYLE_NONE) {
				return 0;
			} else {
				return mWidth;
			}
		}

		public void initialize() {
			mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mOutlinePaint.setColor(mOutLineColor);
			mOutlinePaint.setStyle(Paint.Style.STROKE);
			mOutlinePaint.setStrokeWidth(mWidth);
		}

		public void setOutlineSytle(int outLinedStyle) {
			// STYLE_MAX is one past the last style, so values such as 2 or -1 fall back to no
			// outline.
			if (outLinedStyle < 0 || outLinedStyle >= STYLE_MAX) {
				/* 자세한 에러처리필요... */
				mOutLineStyle = STYLE_NONE;
			} else {
				mOutLineStyle = outLinedStyle;
			}
		}
	}
}
