/*
 * Static helpers that build the bitmaps a home-screen widget draws. Some load an image from a file
 * path and crop it to a half-height strip, a half-width strip or a centred square, with a bundled
 * drawable as the fallback for the square. Others paint battery-level overlays as bars or as a
 * circular arc, using a percent that is first raised to at least MINIUM_BAR_PERCENT. The rest clip
 * a bitmap into a shaded circle or draw a plain ring or a colour tile. The class cannot be
 * instantiated because its constructor is private.
 */
package cc.melvofen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import cc.melvofen.R;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.PUtil;

import com.google.api.client.util.Strings;

public class WidgetBatteryImage {
	/**
	 * Each percent-based method raises the incoming percent to at least this value with Math.max,
	 * so 0 or a negative percent draws as 5; the field is public and not final, so other code can
	 * change the floor.
	 */
	public static int MINIUM_BAR_PERCENT = 5;

	private WidgetBatteryImage() {
	}

	/**
	 * Returns the vertical middle half of the loaded image, shifted by startYPos; it returns null
	 * for an empty path, a null context or a failed load.
	 */
	public static Bitmap makeImage2x1(Context context, String path,
			int startYPos) {
		if (Strings.isNullOrEmpty(path) || context == null)
			return null;

		Bitmap original = BitmapUtils.loadBitmapFromFilepathWidget(context,
				path);

		// 파일로딩을 실패하였을 경우
		if (original == null)
			return null;

		int width = original.getWidth();
		int height = original.getHeight() / 2;

		Bitmap OUT = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(OUT);

		// For a 200x400 source, height is 200 and startY is 100, so the source window runs from y
		// 100+startYPos to 300+startYPos, which is centred when the offset is 0.
		int startY = original.getHeight() / 4;
		Rect r = new Rect(0, startY + startYPos, width, original.getHeight()
				- startY + startYPos);
		RectF out = new RectF(0, 0, width, height);

		canvas.drawBitmap(original, r, out, null);
		// The loaded original is only a drawing source, so it is recycled once it has been drawn
		// into OUT.
		original.recycle();

		return OUT;
	}

	/**
	 * Horizontal counterpart of makeImage2x1: for a 300-pixel-wide source, the output is 150 wide,
	 * bias is 75, and columns 75+startXPos to 225+startXPos are copied.
	 */
	public static Bitmap makeImage1x2(Context context, String path,
			int startXPos) {
		if (Strings.isNullOrEmpty(path) || context == null)
			return null;

		Bitmap original = BitmapUtils.loadBitmapFromFilepathWidget(context,
				path);

		// 파일로딩을 실패하였을 경우
		if (original == null)
			return null;

		int width = original.getWidth() / 2;
		int height = original.getHeight();

		Bitmap OUT = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(OUT);

		int bias = original.getWidth() / 4;
		Rect r = new Rect(bias + startXPos, 0, original.getWidth() - bias
				+ startXPos, height);
		RectF out = new RectF(0, 0, width, height);

		canvas.drawBitmap(original, r, out, null);
		original.recycle();

		return OUT;

	}

	/**
	 * Draws a horizontal bar with the filled part on the left in the battery colour and the
	 * unfilled remainder on the right. For width 200 and percent 30, limitWidth is 70*200/100 =
	 * 140, so the fill covers x 0..60 and the background covers x 60..200.
	 */
	public static Bitmap makePercentImage2x1(Context context, int width,
			int percent) {
		if (context == null)
			return null;

		int posPercent = Math.max(MINIUM_BAR_PERCENT, percent);
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.multi_device_indi_bar_height);
		int limitWidth = ((100 - posPercent) * width) / 100;

		Bitmap OUT = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(OUT);

		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.c_blue_black_2));
		canvas.drawRect(new Rect(width - limitWidth, 0, width, height), paint);
		paint.setColor(PUtil.getBatteryColor(context, posPercent));
		canvas.drawRect(new Rect(0, 0, width - limitWidth, height), paint);

		return OUT;
	}

	/**
	 * Only the unfilled right part is painted, and the filled part stays transparent because a new
	 * ARGB_8888 bitmap starts transparent, so whatever lies beneath the widget shows through.
	 */
	public static Bitmap makePercentImage2x1_Widget(Context context, int percent) {
		if (context == null)
			return null;

		int posPercent = Math.max(MINIUM_BAR_PERCENT, percent);
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.widget_base_one_sel_size);
		int width = context.getResources().getDimensionPixelSize(
				R.dimen.widget_base_two_sel_size);
		int limitWidth = ((100 - posPercent) * width) / 100;

		Bitmap OUT = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(OUT);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#B3181818"));
		canvas.drawRect(new Rect(width - limitWidth, 0, width, height), paint);

		return OUT;
	}

	/**
	 * Vertical version: for height 200 and percent 40, limitheight is 120, so the overlay covers
	 * rows 0..120 and rows 120..200 are left clear.
	 */
	public static Bitmap makePercentImage1x2(Context context, int percent) {
		if (context == null)
			return null;

		int posPercent = Math.max(MINIUM_BAR_PERCENT, percent);
		int width = context.getResources().getDimensionPixelSize(
				R.dimen.widget_base_one_sel_size);
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.widget_base_two_sel_size);
		int limitheight = ((100 - posPercent) * height) / 100;

		Bitmap OUT = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(OUT);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#B3181818"));
		canvas.drawRect(new Rect(0, 0, width, limitheight), paint);

		// The comparison uses the clamped value, so a percent of 0 is tested as 5 against the
		// empty threshold; at or below that threshold the lower, filled part is painted in a
		// second colour.
		if (posPercent <= MelvofenSettings.INSTANCE.getBatteryEmptyPercent(context)) {
			paint.setColor(Color.parseColor("#CCFF0D0D"));
			canvas.drawRect(new Rect(0, limitheight, width, height), paint);
		}

		return OUT;
	}

	/**
	 * Returns a 10x10 tile filled entirely with the dark gray colour resource.
	 */
	public static Bitmap makeImageTheme(Context context) {
		int width = 10;
		int height = 10;

		Bitmap OUT = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(OUT);

		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.dark_gray_color));

		canvas.drawRect(new Rect(0, 0, width, height), paint);

		return OUT;
	}

	/**
	 * Falls back to the bundled default image when the path is empty or loading fails. It then
	 * resizes and centre-crops to a square whose side is the widget dimension in pixels.
	 */
	public static Bitmap makeImage2x2(Context context, String path) {
		if (context == null)
			return null;

		Bitmap original;

		if (Strings.isNullOrEmpty(path)) {
			original = makeBgImage2x2(context);
		} else {
			original = BitmapUtils.loadBitmapFromFilepathWidget(context, path);

			// 파일로딩을 실패하였을 경우
			if (original == null) {
				original = makeBgImage2x2(context);
			}
		}

		float size = context.getResources().getDimension(
				R.dimen.widget_base_two_sel_size);

		return BitmapUtils.resizeAndCropCenter(original, size, size, false);
	}

	/**
	 * The cast requires the widget_default_img resource to be a bitmap drawable.
	 */
	private static Bitmap makeBgImage2x2(Context context) {
		BitmapDrawable bd = (BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.widget_default_img);

		return bd.getBitmap();
	}

	/**
	 * Paints the bitmap inside a circle by using it as an unscaled shader on an oval shape, so the
	 * image sits at native scale from the top-left and tiles if it is smaller than size. The input
	 * bitmap is recycled, so callers must not use it afterwards.
	 */
	public static Bitmap makeOval(Context context, Bitmap bitmap) {
		if (context == null || bitmap == null)
			return null;

		int size = context.getResources().getDimensionPixelSize(
				R.dimen.widget_base_two_sel_size);
		Bitmap OUT = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(OUT);

		ShapeDrawable shapeDrawable = new ShapeDrawable();
		BitmapShader bitmapShader = new BitmapShader(bitmap,
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		shapeDrawable.setIntrinsicHeight(size);
		shapeDrawable.setIntrinsicWidth(size);
		shapeDrawable.getPaint().setShader(bitmapShader);
		shapeDrawable.getPaint().setAntiAlias(true);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0x00000000);
		RectF r = new RectF();

		shapeDrawable.setShape(new OvalShape());
		shapeDrawable.setBounds(0, 0, size, size);
		r.set(0, 0, size, size);
		canvas.drawOval(r, paint);

		shapeDrawable.draw(canvas);
		// A second oval in the overlay colour is drawn on top of the clipped image.
		paint.setColor(Color.parseColor("#1A000000"));
		canvas.drawOval(r, paint);
		bitmap.recycle();

		return OUT;
	}

	/**
	 * Draws only a ring outline; the radius is reduced by half the stroke so the stroke stays
	 * inside the bitmap. With imageSize 100 and stroke 10, the centre is 50 and the radius is 45,
	 * so the stroke reaches the edge.
	 */
	public static Bitmap makeBackgroundImage2x2(int strokeWidth, int imageSize,
			int color) {
		Bitmap OUT = Bitmap.createBitmap(imageSize, imageSize,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(OUT);

		Paint BGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BGPaint.setStyle(Paint.Style.STROKE);
		BGPaint.setStrokeWidth(strokeWidth);

		// strokeWidth / 2 is integer division before widening, so a stroke of 5 gives 2, not 2.5.
		float circlePosition = strokeWidth / 2;
		float circleCenter = imageSize / 2;

		BGPaint.setColor(color);
		canvas.drawCircle(circleCenter, circleCenter, circleCenter
				- circlePosition, BGPaint);

		return OUT;
	}

	/**
	 * Draws a battery gauge arc that starts at 270 degrees, the top of the circle, and sweeps
	 * counterclockwise because the sweep is negative. Its bound uses the same half-stroke inset as
	 * makeBackgroundImage2x2, so with equal size and stroke the arc lies on that ring.
	 */
	public static Bitmap makePercentImage2x2(Context context, int strokeWidth,
			int percent, int gageColor) {
		if (context == null)
			return null;

		int posPercent = Math.max(MINIUM_BAR_PERCENT, percent);
		int imageSize = context.getResources().getDimensionPixelSize(
				R.dimen.widget_base_two_sel_size);
		// Converts percent to degrees: 25 percent gives 90, so the arc runs from the top to the
		// left side.
		int limitPosition = (posPercent * 360) / 100;
		Bitmap OUT = Bitmap.createBitmap(imageSize, imageSize,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(OUT);

		Paint gagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gagePaint.setStyle(Paint.Style.STROKE);
		gagePaint.setStrokeWidth(strokeWidth);
		gagePaint.setColor(gageColor);

		float rectPosition = strokeWidth / 2;
		RectF bound = new RectF(rectPosition, rectPosition, imageSize
				- rectPosition, imageSize - rectPosition);

		canvas.drawArc(bound, 270, -limitPosition, false, gagePaint);
		return OUT;
	}
}
