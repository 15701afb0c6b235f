/*
 * Serializable record of one saved battery skin: its title, the full path of its image file, and
 * the two crop offsets. isExists checks that file on disk, and the activity purges database rows
 * for which it returns false.
 */
package cc.melvofen.battery;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

public class BatterySkinItem implements Serializable {
	private static final long serialVersionUID = -6204799495236441377L;
	private String mTitle = "";
	private String mImageFileFullPath = "";
	private int mXPosition = 0;
	private int mYPosition = 0;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getImageFileFullPath() {
		return mImageFileFullPath;
	}

	public void setImageFileFullPath(String imageFileFullPath) {
		mImageFileFullPath = imageFileFullPath;
	}

	public int getXPosition() {
		return mXPosition;
	}

	public void setXPosition(int xPosition) {
		mXPosition = xPosition;
	}

	public int getYPosition() {
		return mYPosition;
	}

	public void setYPosition(int yPosition) {
		mYPosition = yPosition;
	}

	/**
	 * Returns false for a null context; otherwise the stored path is checked exactly as given.
	 */
	public boolean isExists(Context context) {
		if (context != null) {
			final File file = new File(mImageFileFullPath);
			return file.exists();
		}
		return false;
	}
}
