/*
 * Abstract base view that sizes itself to whatever the parent's measure specs offer and, when an
 * outline style is set, strokes a rectangle around its measured bounds before normal view drawing.
 * The inner Outline holds the style and a stroke Paint built once at construction. onMeasure
 * caches the measured size in fields that drawOutline later reads, so the frame follows the last
 * measure pass. Subclasses hook in through initialize, which every constructor calls, and through
 * drawFrame.
 */
package cc.melvofen.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class MCView extends View {
	
	/**
	 * Inner class bound to its enclosing view; its paint is configured once from the field
	 * defaults, so the colour and the 3 px stroke width are fixed at creation.
	 */
	public class Outline {
		public static final int STYLE_MAX = 2;
		public static final int STYLE_NONE = 0;
		public static final int STYLE_RECTANGLE = 1;
		
		public static final int BASE_WIDTH = 3;
		public static final int DEFAULT_COLOR = Color.WHITE;
		
		private int mOutLineStyle = STYLE_NONE;
		private int mOutLineColor = DEFAULT_COLOR;
		private int mWidth = BASE_WIDTH;
		
		protected Paint mOutlinePaint;
		
		public Outline() {
			initialize();
		}
		
		/**
		 * Reports 0 while no outline is drawn, otherwise the stroke width.
		 */
		public int getWidth() {
			if (mOutLineStyle == STYLE_NONE)
				return 0;
			return mWidth;
		}
		
		public void initialize() {
			mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mOutlinePaint.setColor(mOutLineColor);
			mOutlinePaint.setStyle(Paint.Style.STROKE);
			mOutlinePaint.setStrokeWidth(mWidth);
		}
		
		/**
		 * STYLE_MAX is exclusive, so only 0 and 1 are kept; any other value, e.g. 2 or -1, falls
		 * back to NONE.
		 */
		public void setOutlineSytle(int style) {
			if (style < 0 || style >= STYLE_MAX )
				mOutLineStyle = STYLE_NONE;
			else
				mOutLineStyle = style;
		}
	}

	protected int mMeasuredHeight = 0;
	protected int mMeasuredWidth = 0;
	
	protected Outline mOutline = new Outline();
	
	public MCView(Context context) {
		super(context);
		initialize(context, null);
	}

	public MCView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public MCView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}
	
	/**
	 * Empty hook run from each constructor after MCView's field initializers (so mOutline already
	 * exists), but before any subclass field initializers have run.
	 */
	public void initialize(Context context, AttributeSet attrs) {}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		mMeasuredHeight = measureHeight(hMeasureSpec);
		mMeasuredWidth  = measureWidth(wMeasureSpec);

		setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
	}
	
	/**
	 * Takes the spec's size whatever its mode, so wrap_content under AT_MOST 400 still yields 400;
	 * measureWidth does the same.
	 */
	protected int measureHeight(int measureSpec){
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        result = specSize;

        return result;
    }
	
	protected int measureWidth(int measureSpec){
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        result = specSize;

        return result;
    }

	
	@Override
	protected void onDraw(Canvas canvas) {
		
		drawFrame(canvas);
		
		super.onDraw(canvas);
	}
	
	/**
	 * Hook for subclasses to add framing; by default only the outline is drawn.
	 */
	protected void drawFrame(Canvas canvas) {
		
		drawOutline(canvas);
	}
	
	private void drawOutline(Canvas canvas) {
		if (mOutline.mOutLineStyle == Outline.STYLE_NONE)
			return;
		else if (mOutline.mOutLineStyle == Outline.STYLE_RECTANGLE) {
			canvas.drawRect(new Rect(0, 0, mMeasuredWidth, mMeasuredHeight), mOutline.mOutlinePaint);
		}
	}

	public void setOutlineStyle(int style) {
		mOutline.setOutlineSytle(style);
	}
	
}
