/*
 * Holds the two bitmaps drawn for a battery skin, a blurred background and a center-cropped square
 * picture, both derived from one source bitmap by load. load only builds images that are currently
 * null, so callers clear first to rebuild; the blur flag records whether the last background
 * attempt produced an image.
 */
package cc.melvofen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class BatteryImageItem {

	private Bitmap mBackgroundImage;
	private Bitmap mPicture;
	private boolean mIsSupportBulrImage = false;
	
	public void setBackgroundImage(Bitmap bitmap){
		clearBackgroundImage();
		mBackgroundImage = bitmap;
	}
	public Bitmap getBackgroundImage(){
		return mBackgroundImage;
	}
	
	public void setPictureImage(Bitmap bitmap){
		clearPictureImage();
		mPicture = bitmap;
	}
	
	public void clearBackgroundImage(){
		mBackgroundImage = null;
	}
	
	public void clearPictureImage(){
		mPicture = null;
	}
	
	public Bitmap getBatteryPicture(){
		return mPicture;
	}
	public void load(Context context,Bitmap src,float diameter){
		
		// Blur is only attempted while no background exists, so the flag keeps its old value when
		// a background is already set.
		if(mBackgroundImage == null){
			mIsSupportBulrImage = loadBackgroudBlurImage(context,src);
		}
		
		if(mPicture == null){
			mPicture = BitmapUtils.resizeAndCropCenter(src, diameter, diameter, false);
		}
	}
	
	private boolean loadBackgroudBlurImage(Context context,Bitmap src){
		
		var result = false;
		// At API level 16 or lower no blur is attempted; a throwing blur also returns false, with
		// the background left null.
		if (Build.VERSION.SDK_INT > 16) {
				try{
					mBackgroundImage = BitmapUtils.blur(context, src, 8);
				}catch(Exception e){
					return result;
				} 
				
				if(mBackgroundImage != null){
					result = true;
				}
		}
		
		return result;
	}
	
	
	
	public void clear(){
		clearBackgroundImage();
		clearPictureImage();
	}
	public boolean isSupportBulrImage(){
		return mIsSupportBulrImage;
	}
	
}
