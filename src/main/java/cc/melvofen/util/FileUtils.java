package cc.melvofen.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.api.client.util.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	/**
	 * The one temp image: the camera writes it and the crop writes it again, so
	 * getCropTempImagePath finds the result of either.
	 */
	private static final String TEMP_IMAGE_FILE = "temp_image.jpg";

	/**
	 * The app's picture folder, ending with a separator, so a file name can be appended. It holds
	 * the temp image and the battery skin images.
	 */
	public static String getPictureImageFolderPath(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Returns the temp image file in folderPath, created if missing, or null when it cannot be
	 * created.
	 */
	public static File createTempImageFile(String folderPath) {
		File file = new File(folderPath, TEMP_IMAGE_FILE);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	public static String getCropTempImagePath(Context context) {
		return getPictureImageFolderPath(context) + TEMP_IMAGE_FILE;
	}

	public static boolean deleteFile(String path) {
		if (Strings.isNullOrEmpty(path)) {
			return false;
		}
		return new File(path).delete();
	}

	/**
	 * The file path behind a file: URI or a media content: URI; null when it cannot be found.
	 */
	public static String getRealImagePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor c = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				path = c.getString(0);
			}
			c.close();
		}
		return path;
	}

	/**
	 * Writes the bitmap as PNG to fullPath; recycle frees the bitmap afterwards.
	 */
	public static boolean saveBatteryImage(Bitmap bm, String fullPath, boolean recycle) {
		if (bm == null || Strings.isNullOrEmpty(fullPath)) {
			return false;
		}
		boolean saved = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fullPath);
			saved = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					saved = false;
				}
			}
		}
		if (recycle) {
			bm.recycle();
		}
		return saved;
	}
}
