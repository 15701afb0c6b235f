/*
 * Draws a view either as a circle filled with one color or as a bitmap clipped to an oval that
 * fills the measured bounds. setPicture switches to picture mode and setBgColor switches to color
 * mode, and drawItems branches on that mode each time it draws. In picture mode with no bitmap
 * yet, it first loads the default drawable resource through setPicture. All sizes come from the
 * base class measure pass.
 */
package cc.melvofen.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import cc.melvofen.R;

public class MCOvalPicture extends MCView {
	private ShapeDrawable mSD = new ShapeDrawable();
	private BitmapShader mBS;
	private Paint mGBPaint;
	private Bitmap mBitmapImage;
	/**
	 * True when createBitmap returned a different object from the argument, so clear recycles only
	 * bitmaps this view created and leaves the caller's bitmap alone.
	 */
	private boolean mOwnsBitmap;
	private Mode mMode = Mode.PICTURE;

	private int mDefaultPhotoRes = R.drawable.friends_list_people_defalt_ic;

	public static enum Mode {
		PICTURE, COLOR
	}

	public MCOvalPicture(Context context) {
		super(context);
	}

	public MCOvalPicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MCOvalPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(Context context, AttributeSet attrs) {
		super.initialize(context, attrs);
		mGBPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The same paint fills the color-mode circle and the oval drawn under the picture.
		mGBPaint.setColor(context.getResources().getColor(R.color.blue_color));
	}

	public void setDefaultPhotoRes(int drawableImageRes) {
		mDefaultPhotoRes = drawableImageRes;
	}

	public void setPicture(Bitmap picture) {
		mBitmapImage = Bitmap.createBitmap(picture);
		mOwnsBitmap = mBitmapImage != picture;

		mBS = new BitmapShader(mBitmapImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		// These are the last measured values, which stay 0 until the first onMeasure.
		mSD.setIntrinsicHeight(mMeasuredHeight);
		mSD.setIntrinsicWidth(mMeasuredWidth);
		mSD.getPaint().setShader(mBS);
		mSD.getPaint().setAntiAlias(true);

		// A transparent paint keeps the oval under the picture from showing a color left over from
		// an earlier setBgColor.
		mGBPaint.setColor(Color.TRANSPARENT);
		mMode = Mode.PICTURE;
	}


	@Override
	public void onDraw(Canvas canvas) {
		drawItems(canvas);
	}

	private void drawItems(Canvas canvas) {
		if (mMode == Mode.COLOR) {
			// The radius is half the width, so a 100x60 view gets a circle centred at (50,30) with
			// radius 50 that runs past the top and bottom edges.
			canvas.drawCircle(mMeasuredWidth/2, mMeasuredHeight/2, mMeasuredWidth/2, mGBPaint);
		} else {
			if (mBitmapImage == null) {
				// The default photo is loaded lazily on the first picture-mode draw, or again
				// after clear or setDefaultImage has dropped the bitmap.
				setPicture(getDefaultPhoto()); 
			}
			
			RectF r = new RectF();
			mSD.setShape(new OvalShape());
			mSD.setBounds( 0, 0, mMeasuredWidth, mMeasuredHeight);
			r.set(0,0,mMeasuredWidth, mMeasuredHeight);
			// The background oval is painted first and the shape drawable goes on top. Its
			// repeat-tiled shader starts at the origin, so the bitmap keeps its own size and
			// repeats if the view is larger.
			canvas.drawOval(r, mGBPaint);
			mSD.draw(canvas);
		}
	}

	public Bitmap getDefaultPhoto() {
		// drawable 을 bitmap 으로 바꾸는 과정
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(mDefaultPhotoRes);
		return drawable.getBitmap();
	}
	
	public void clear() {
		if (mBitmapImage != null) {
			if (mOwnsBitmap) {
				mBitmapImage.recycle();
			}
			mBitmapImage = null;
		}
	}

	public void setBgColor(int color) {
		mGBPaint.setColor(color);
		mMode = Mode.COLOR;
	}

	public void setDefaultImage() {
		// Unlike clear, this drops the reference without recycling, and the next picture-mode draw
		// reloads the default photo.
		mBitmapImage = null;
	}
}
