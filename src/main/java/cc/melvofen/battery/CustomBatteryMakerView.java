/*
 * Shows a photo inside a centred square frame, lets the user drag it along one axis to choose a
 * crop, and renders that crop into a new bitmap. onMeasure builds the frame. setImage and
 * setCropStyle pick the drag axis. onTouchEvent turns finger movement into an offset, and onDraw
 * paints the image, dims what lies outside the crop and outlines the frame on top. The offset is
 * held in mMoveImagePos while dragging and is clamped and committed to mTempPox by savePostion,
 * and makeCropImage scales that offset from frame pixels to image pixels.
 */
package cc.melvofen.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cc.melvofen.R;

/**
 * 照片を加工するViewです
 * 
 */
@SuppressWarnings("deprecation")
public class CustomBatteryMakerView extends MCView {

	/** 四角 クロップ編集フレーム */
	private ImageFrame mFrame;
	/**
	 * Transparent fill that drawSquare uses only when it is reached without an image.
	 */
	private Paint mGBPaint;
	/**
	 * Translucent black laid over the parts of the view that fall outside the crop.
	 */
	private Paint mOutSidePaint;
	/** 追加ボタン画像 */
	private Bitmap mAddImage;
	/** 加工画像 */
	private Bitmap mImage;

	/**
	 * Axis the image slides along while dragging; with NONE, onTouchEvent hands events to the
	 * superclass and makeCropImage returns null.
	 */
	private MovePosition mMoveStatus = MovePosition.NONE;
	/**
	 * Starts as SQUARE, so setImage picks the drag axis even if setCropStyle is never called.
	 */
	private CropStyle mCrop = CropStyle.SQUARE;

	// 画像タッチ時の位置 タッチ座標の最初のX座標
	float mMovePosition;
	// 画像タッチ時の現在の位置
	float mMoveImagePos;
	// 画像タッチ時の終了時のポジション
	float mTempPox;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public CustomBatteryMakerView(final Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustomBatteryMakerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CustomBatteryMakerView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * クロップの形式に該当する四角フレームを作成します
	 * 
	 * @param crop
	 */
	public void setCropStyle(final CropStyle crop) {

		// SQUARE slides along the image's longer side, with ties going to _X, e.g. 1200x800 gives
		// _X and 800x1200 gives _Y. RECT_HORI slides a horizontal band up and down (_Y), and
		// RECT_VERI slides a vertical band sideways (_X).
		mCrop = crop;
		if (mCrop == CropStyle.SQUARE) {
			if (mImage != null) {
				mMoveStatus = (mImage.getWidth() >= mImage.getHeight()) ? MovePosition._X
						: MovePosition._Y;
			} else {
				mMoveStatus = MovePosition.NONE;
			}
		} else if (mCrop == CropStyle.RECT_HORI) {
			mMoveStatus = MovePosition._Y;

		} else if (mCrop == CropStyle.RECT_VERI) {
			mMoveStatus = MovePosition._X;
		}
		// The kept offset is re-clamped because each style has its own range, a quarter of the
		// frame for the rectangle styles and the image overflow for SQUARE.
		savePostion();
		updateView();
	}

	/**
	 * 加工イメージを更新します
	 */
	public void updateView() {
		invalidate();
	}

	@Override
	public void initialize(final Context context, final AttributeSet attrs) {
		super.initialize(context, attrs);

		mGBPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mGBPaint.setColor(Color.TRANSPARENT);

		mOutSidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mOutSidePaint.setColor(Color.parseColor("#B3000000"));

		// Bitmap drawn centred in the frame while no photo is set; clear() recycles it.
		mAddImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_edit_img);
	}

	@Override
	protected void onMeasure(final int wMeasureSpec, final int hMeasureSpec) {
		super.onMeasure(wMeasureSpec, hMeasureSpec);
		// The frame is rebuilt on every measure pass, and onDraw and all geometry methods read
		// mFrame, so they depend on measuring having run first.
		mFrame = new ImageFrame(mMeasuredWidth, mMeasuredHeight, getResources().getDimensionPixelSize(R.dimen.bs_skin_rect_padding));
	}

	/**
	 * 加工画像をセットします
	 * 
	 * @param image
	 */
	public void setImage(final Bitmap image) {
		if (image != null) {
			// The view owns its bitmap, so the previous one is recycled before the new one is
			// stored.
			clearImage();
			mImage = image;
			// Only SQUARE derives the axis from the image, and the rectangle styles keep the axis
			// their style set.
			if (mCrop == CropStyle.SQUARE) {
				mMoveStatus = (image.getWidth() >= image.getHeight()) ? MovePosition._X
						: MovePosition._Y;
			}
			// 初期位置
			mMoveImagePos = 0;
			mMovePosition = 0;
			mTempPox = 0;
			invalidate();
		}
	}

	@Override
	public void onDraw(final Canvas canvas) {
		// Order matters: the image first, then the dimming over it, and the frame outline last so
		// it stays visible in every case.
		if (mImage == null) {
			drawAdd(canvas);
		} else {
			if (mCrop == CropStyle.SQUARE) {
				drawSquare(canvas);
			} else {
				drawRectangle(canvas);
			}
			drawOutside(canvas);
		}
		mFrame.draw(canvas);
	}

	/**
	 * 追加ボタンを描きこみます
	 * 
	 * @param canvas
	 */
	private void drawAdd(final Canvas canvas) {
		if (mAddImage != null) {
			// Centres the bitmap on the frame's midpoint using half its own width and height.
			final RectF start = mFrame.mRect;
			canvas.drawBitmap(mAddImage,
					start.left + (start.width() / 2) - mAddImage.getWidth() / 2,
					start.top + (start.height() / 2) - mAddImage.getHeight()
							/ 2, null);
		}
	}

	/**
	 * 四角フレームを書き込みします
	 * 
	 * @param canvas
	 */
	private void drawRectangle(final Canvas canvas) {
		if (mImage == null)
			return;
		// A null source rect stretches the whole bitmap into the square frame, and
		// getImageStartPostion and makeCropImage rely on this scale.
		canvas.drawBitmap(mImage, null, mFrame.mRect, null);
	}

	/**
	 * Also recycles the add-button bitmap, so after this an empty view draws only the frame
	 * outline.
	 */
	public void clear() {
		clearImage();
		if (mAddImage != null) {
			mAddImage.recycle();
			mAddImage = null;
		}
	}

	/**
	 * クロップの枠外を塗りつぶす
	 * 
	 * @param canvas
	 */
	private void drawOutside(final Canvas canvas) {

		// A clamped copy of the offset is used because mMoveImagePos is not clamped during a drag
		// until savePostion runs.
		final RectF start = new RectF(mFrame.mRect);
		final float maxSize = getOutsideSizeFromFrame();
		float position = mMoveImagePos;
		if (position > maxSize) {
			position = maxSize;
		} else if (position < -maxSize) {
			position = -maxSize;
		}
		// In SQUARE the image overflows the frame on two sides, and these strips cover that
		// overflow out to the view's edges: left and right for _X, above and below for _Y.
		if (mCrop == CropStyle.SQUARE) {
			if (mMoveStatus == MovePosition._X) {

				start.set(0, mFrame.mRect.top, mFrame.mRect.left,
						mFrame.mRect.bottom);
				canvas.drawRect(start, mOutSidePaint);
				start.set(mFrame.mRect.right, mFrame.mRect.top,
						mMeasuredWidth, mFrame.mRect.bottom);
				canvas.drawRect(start, mOutSidePaint);

			} else if (mMoveStatus == MovePosition._Y) {

				start.set(mFrame.mRect.left, 0, mFrame.mRect.right,
						mFrame.mRect.top);
				canvas.drawRect(start, mOutSidePaint);
				start.set(mFrame.mRect.left, mFrame.mRect.bottom,
						mFrame.mRect.right, mMeasuredHeight);
				canvas.drawRect(start, mOutSidePaint);
			}

		} else if (mCrop == CropStyle.RECT_HORI) {
			// Frame height 600 gives h = 300 and indicatorTop = top + 150, so the dimmed areas are
			// top..top+150+pos and top+450+pos..bottom. The clear band is half the frame's height,
			// and with pos limited to ±150 it never leaves the frame.
			final float h = (start.height()) / 2.0f;
			// 上側
			final float indicatorTop = start.top + (h / 2.0f);
			start.set(mFrame.mRect.left, mFrame.mRect.top,
					mFrame.mRect.right, indicatorTop + position);
			canvas.drawRect(start, mOutSidePaint);
			// 下側
			start.set(mFrame.mRect.left, (indicatorTop + h + position)
					, mFrame.mRect.right, mFrame.mRect.bottom);
			canvas.drawRect(start, mOutSidePaint);

		} else if (mCrop == CropStyle.RECT_VERI) {
			// Same layout rotated: the clear band is half the frame width, starting a quarter of
			// the way in and shifted by the clamped offset.
			final float w = (start.width()) / 2.0f;
			// 左側
			final float indicatorLeft = start.left + (w / 2.0f);

			start.set(mFrame.mRect.left, mFrame.mRect.top, indicatorLeft + position,
					mFrame.mRect.bottom);
			canvas.drawRect(start, mOutSidePaint);
			// 右側
			start.set(indicatorLeft + w + +position, mFrame.mRect.top,
					mFrame.mRect.right, mFrame.mRect.bottom);
			canvas.drawRect(start, mOutSidePaint);
		}
	}

	/**
	 * 四角フレームのQuad枠をフレームに書き込みします
	 * 
	 * @param canvas
	 */
	private void drawRectFrame(final Canvas canvas) {
		// Outlines the same half-size band that drawOutside leaves undimmed, using the frame's
		// white stroke paint and the same clamped offset.
		final RectF start = new RectF(mFrame.mRect);
		final float maxSize = getOutsideSizeFromFrame();
		float position = mMoveImagePos;
		if (position > maxSize) {
			position = maxSize;
		} else if (position < -maxSize) {
			position = -maxSize;
		}
		if (mCrop == CropStyle.RECT_HORI) {
			final float h = (start.height()) / 2.0f;
			final float indicatorTop = start.top + (h / 2.0f);
			start.set(start.left, indicatorTop + position,
					start.right, indicatorTop + h + position);

		} else if (mCrop == CropStyle.RECT_VERI) {
			final float w = (start.width()) / 2.0f;
			final float indicatorLeft = start.left + (w / 2.0f);
			start.set(indicatorLeft + position, start.top, indicatorLeft + w
					+ position, start.bottom);
		}
		canvas.drawRect(start, mFrame.mPaint);
	}

	/**
	 * 正方形の場合にキャンバスを書き込みます
	 * 
	 * @param canvas
	 */
	private void drawSquare(final Canvas canvas) {
		if (mImage == null) {
			canvas.drawRect(new RectF(0, 0, mMeasuredWidth, mMeasuredHeight),
					mGBPaint);
		} else {
			// Scales the image so its shorter side fits the frame. A 1200x800 image in a 600 frame
			// gets 150 extra on each side, giving a 900x600 destination shifted by the live
			// offset.
			final int iw = mImage.getWidth();
			final int ih = mImage.getHeight();

			final float adjestSize = getOutsideSizeFromFrame(iw, ih);

			final RectF start = new RectF(mFrame.mRect);

			// A square image falls through both branches and is drawn exactly into the frame.
			if (iw > ih) { // 左右にアジャストする
				start.set(start.left - adjestSize + mMoveImagePos, start.top,
						start.right + adjestSize + mMoveImagePos, start.bottom);
			} else {// 上下
				if (iw < ih) {
					start.set(start.left, start.top - adjestSize
							+ mMoveImagePos, start.right, start.bottom
							+ adjestSize + mMoveImagePos);
				}
			}
			canvas.drawBitmap(mImage, null, start, null);
		}
	}

	/**
	 * Half of the scaled image's overflow past the frame. For a 600 frame and a 1200x800 image,
	 * 600*1200/800 = 900 and (900-600)/2 = 150. A square image returns 0.
	 */
	private float getOutsideSizeFromFrame(final int iw, final int ih) {
		float maxSize = 0;
		final RectF frame = mFrame.mRect;
		if (iw > ih) {
			// 横
			final float fWidth = (frame.height() * iw / ih);
			maxSize = (fWidth - frame.height()) / 2;
		} else if (iw < ih) {
			// 縦
			final float fHeigth = (frame.width() * ih / iw);
			maxSize = (fHeigth - frame.width()) / 2;
		}
		return maxSize;
	}

	/**
	 * Recycling means a Bitmap previously returned by getImage is unusable afterwards.
	 */
	public void clearImage() {
		if (mImage != null) {
			mImage.recycle();
			mImage = null;
		}
	}

	/**
	 * Returns the view's own field, which later setImage, clearImage or clear calls will recycle.
	 */
	public Bitmap getImage() {
		return mImage;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean ret = true;
		if (mMoveStatus == MovePosition.NONE) {
			ret = super.onTouchEvent(event);
		} else {
			// ジェスチャーごとの画像の移動
			float movePistion = 0;
			if (mMoveStatus == MovePosition._X) {
				movePistion = event.getX();
			} else {
				movePistion = event.getY();
			}

			// Raw MotionEvent action codes are used: 0 is down, 1 up, 2 move, 3 cancel. Down
			// records the start coordinate, move shifts the image, and up or cancel commit the
			// offset.
			if (event.getAction() == 1) {
				savePostion();
			} else if (event.getAction() == 0) {
				mMovePosition = movePistion;
			} else if (event.getAction() == 2) {
				// The delta is measured from the down position on the drag axis, not from the
				// previous move event.
				moveImage(movePistion - mMovePosition);
			} else if (event.getAction() == 3) {
				savePostion();
			}
		}
		return ret;
	}

	private void moveImage(final float pistion) {
		// New offset = committed offset + drag delta, left unclamped here. drawSquare shows it
		// raw, while drawOutside clamps its own copy.
		mMoveImagePos = (mTempPox + pistion);
		invalidate();
	}

	/**
	 * ポジションセーブ
	 */
	public void savePostion() {
		// Only when an image and an axis are set. The offset is clamped to ±the allowed overflow
		// and then stored as the base for the next drag.
		if ((mImage != null) && (mMoveStatus != MovePosition.NONE)) {

			final float maxSize = getOutsideSizeFromFrame();
			if (mMoveImagePos > maxSize) {
				mMoveImagePos = maxSize;
			} else if (mMoveImagePos < -maxSize) {
				mMoveImagePos = -maxSize;
			}
			mTempPox = mMoveImagePos;
			invalidate();
		}
	}

	/**
	 * SQUARE reads mImage, so callers must first ensure an image is set. The rectangle styles
	 * allow a quarter of the frame, which is how far the half-size band can move before reaching
	 * an edge.
	 */
	private float getOutsideSizeFromFrame() {
		if (mCrop == CropStyle.SQUARE) {
			return getOutsideSizeFromFrame(mImage.getWidth(), mImage.getHeight());
		} else if (mCrop == CropStyle.RECT_HORI) {
			return mFrame.mRect.height() / 4.0f;
		} else if (mCrop == CropStyle.RECT_VERI) {
			return mFrame.mRect.width() / 4.0f;
		}
		return 0;
	}

	/**
	 * 画像をクロップする
	 * 
	 * @return
	 */
	public Bitmap makeCropImage() {

		// Null when there is no image or no drag axis.
		if (mImage == null || mMoveStatus == MovePosition.NONE) {
			return null;
		}

		if (mCrop == CropStyle.SQUARE) {
			// The output is a square the size of the image's shorter side.
			final int size = Math.min(mImage.getWidth(), mImage.getHeight());
			if (size == 0) {
				return null;
			}
			final Bitmap cropImage = Bitmap.createBitmap(size, size,
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(cropImage);
			final RectF frame = new RectF(mFrame.mRect);
			if (mMoveStatus == MovePosition._X) {
				// For 1200x800 in a 600 frame, maxSize = 200 and an offset of 150 maps to
				// 150*800/600 = 200, so the bitmap is drawn at x = 0 (left edge shown). An offset
				// of -150 draws it at -400, keeping the rightmost 800 pixels.
				final float maxSize = (mImage.getWidth() - mImage.getHeight()) / 2;
				final float yPosition = (mMoveImagePos * size)
						/ frame.width();
				canvas.drawBitmap(mImage, yPosition - maxSize, 0, null);
			} else {
				final float maxSize = (mImage.getHeight() - mImage.getWidth()) / 2;
				final float xPosition = (mMoveImagePos * size)
						/ frame.height();
				canvas.drawBitmap(mImage, 0, xPosition - maxSize, null);
			}
			return cropImage;
		} else if (mCrop == CropStyle.RECT_HORI) {
			// The output is full width and half height. With height 1000 and an offset mapped to
			// 250, the source rows run from 250+250 = 500 to 1000-250+250 = 1000.
			final int w = mImage.getWidth();
			final int h = mImage.getHeight() / 2;
			final Bitmap cropImage = Bitmap.createBitmap(w, h,
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(cropImage);
			final int yPosition = mImage.getHeight() / 4;
			final int startPosition = getImageStartPostion();
			final Rect srcRect = new Rect(0, startPosition + yPosition, w, mImage.getHeight() - yPosition + startPosition);
			canvas.drawBitmap(mImage, srcRect, new RectF(0, 0, w, h), null);
			return cropImage;
		} else if (mCrop == CropStyle.RECT_VERI) {
			// Half width and full height. The source columns start a quarter of the width in,
			// shifted by the offset converted to image pixels.
			final int w = mImage.getWidth() / 2;
			final int h = mImage.getHeight();
			final Bitmap cropImage = Bitmap.createBitmap(w, h,
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(cropImage);
			final int xPosition = mImage.getWidth() / 4;
			final int startPosition = getImageStartPostion();
			final Rect srcRect = new Rect(startPosition + xPosition, 0, mImage.getWidth() - xPosition + startPosition, h);
			canvas.drawBitmap(mImage, srcRect, new RectF(0, 0, w, h), null);

			return cropImage;
		}
		return null;
	}

	/**
	 * サイズを取得
	 * 
	 * @return
	 */
	public int getImageStartPostion() {
		// Converts the frame-pixel offset to image pixels by the stretch ratio of drawRectangle,
		// truncated to int. For example, 150 * 1000 / 600 gives 250. It returns 0 for SQUARE or
		// with no image.
		int imageSize = 0;
		if (mImage != null) {
			if (mCrop == CropStyle.RECT_HORI) {
				imageSize = (int) (mMoveImagePos * mImage.getHeight() / mFrame.mRect.height());
			} else if (mCrop == CropStyle.RECT_VERI) {
				imageSize = (int) (mMoveImagePos * mImage.getWidth() / mFrame.mRect.width());
			}
		}
		return imageSize;
	}

	/** クロップの中心点を四角の外枠 */
	class ImageFrame {

		/** 周りの幅 */
		final float margeWidth;
		final float margeHeigth;
		final float frameSize;
		final static int LineWidth = 10;
		final RectF mRect;
		Paint mPaint;

		/**
		 * コンストラクタ
		 * 
		 * @param canvasWidth
		 * @param canvasHeight
		 */
		public ImageFrame(final int canvasWidth, final int canvasHeight, final int basepadding) {

			// The largest square that fits inside the padded view, centred. For example, 1080x1400
			// with padding 40 gives min(1000, 1320) = 1000, with margins of 40 and 200.
			frameSize = Math.min(
					canvasWidth - (basepadding * 2),
					canvasHeight- (basepadding * 2));
			margeWidth = (canvasWidth - frameSize) / 2;
			margeHeigth = (canvasHeight - frameSize) / 2;
			mRect = new RectF(margeWidth, margeHeigth, frameSize + margeWidth,
					frameSize + margeHeigth);

			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(1.0f);
			mPaint.setColor(Color.WHITE);

		}

		public void draw(final Canvas canvas) {
			// キャンバスのサイズがおかしいのは、描かない
			if (frameSize <= 0 || mMeasuredHeight == 0 || mMeasuredWidth == 0) {
				return;
			}
			canvas.drawRect(mRect, mPaint);
		}

		public RectF getRect() {
			return mRect;
		}

	}

	/**
	 * Axis of dragging: _X moves the image horizontally, _Y vertically, and NONE disables
	 * dragging.
	 */
	public enum MovePosition {
		NONE, _X, _Y
	}

	public enum CropStyle {
		/** 正方形形式 */
		SQUARE,
		/** 横四角形形式 */
		RECT_HORI,
		/** 縦四角形形式 */
		RECT_VERI
	}

}
