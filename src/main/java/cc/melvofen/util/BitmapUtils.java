package cc.melvofen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import cc.melvofen.R;

import com.google.api.client.util.Strings;

public class BitmapUtils {
	/** Uploaded images are at most this many pixels on their longer side. */
	private static final int MAX_UPLOAD_SIZE = 1280;

	public static boolean isLargeSizeImage(int width, int height) {
		return Math.max(width, height) > MAX_UPLOAD_SIZE;
	}

	/**
	 * Scales src, up or down, so that its longer side is maxSize, keeping the aspect ratio.
	 * recycleSrc frees src once the copy is made.
	 */
	public static Bitmap resize(Bitmap src, int maxSize, boolean recycleSrc) {
		float scale = (float) maxSize / Math.max(src.getWidth(), src.getHeight());
		int width = Math.max(1, Math.round(src.getWidth() * scale));
		int height = Math.max(1, Math.round(src.getHeight() * scale));
		Bitmap out = Bitmap.createScaledBitmap(src, width, height, true);
		if (recycleSrc && out != src) {
			src.recycle();
		}
		return out;
	}

	/**
	 * Scales src to cover width x height and cuts out the centre.
	 */
	public static Bitmap resizeAndCropCenter(Bitmap src, float width, float height, boolean recycleSrc) {
		float scale = Math.max(width / src.getWidth(), height / src.getHeight());
		Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.translate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
		canvas.scale(scale, scale);
		canvas.drawBitmap(src, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
		if (recycleSrc) {
			src.recycle();
		}
		return out;
	}

	/**
	 * Loads an image for upload, sampled down while it stays at least MAX_UPLOAD_SIZE on its longer
	 * side. Returns null when the file is not a decodable image.
	 */
	public static Bitmap loadUploadBitmapFromFilepath(Context context, String path) {
		return decodeFile(path, MAX_UPLOAD_SIZE);
	}

	/**
	 * Loads an image sampled down to about the screen size.
	 */
	public static Bitmap loadBitmapFromFilepathDisplay(Context context, String path) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return decodeFile(path, Math.max(dm.widthPixels, dm.heightPixels));
	}

	/**
	 * Loads an image sampled down to about the size of a two-cell widget.
	 */
	public static Bitmap loadBitmapFromFilepathWidget(Context context, String path) {
		return decodeFile(path, 2 * (int) context.getResources().getDimension(R.dimen.widget_base_two_sel_size));
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps the longer side at least
	 * minSize.
	 */
	private static Bitmap decodeFile(String path, int minSize) {
		if (Strings.isNullOrEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int longer = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (longer / (sampleSize * 2) >= minSize) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * A blurred copy of src: a box blur of the given radius, run along the rows and then along the
	 * columns.
	 */
	public static Bitmap blur(Context context, Bitmap src, int radius) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		int[] temp = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		// Each pass writes its result transposed, so the second pass blurs the columns and turns
		// the image back.
		blurRows(pixels, temp, width, height, radius);
		blurRows(temp, pixels, height, width, radius);
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, width, 0, 0, width, height);
		return out;
	}

	private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
		int div = 2 * radius + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + Math.min(Math.max(i, 0), width - 1)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int pIn = in[row + Math.min(x + radius + 1, width - 1)];
				int pOut = in[row + Math.max(x - radius, 0)];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}
}
