/*
 * Singleton that builds the battery skin images from the image path saved in settings and hands
 * them to callers. load tries the custom skin and on failure clears the saved path, so later loads
 * skip the file.
 */
package cc.melvofen.util;

import android.content.Context;
import android.graphics.Bitmap;

import cc.melvofen.R;
import cc.melvofen.more.MelvofenSettings;

import com.google.api.client.util.Strings;

public enum BatterySkin {
	INSTANCE;
	private BatteryImageItem mSkin = new BatteryImageItem();

	public boolean load(Context context){
		boolean result = false;
		boolean isCustomResult = loadCustomSkin(context);
		
		
		if(!isCustomResult){
			// After this reset, loadCustomSkin finds an empty path and returns false without
			// reading any file.
			MelvofenSettings.INSTANCE.setBatteryImageFilePath(context, "");
		}else{
			result = true;
		}
		
		return result;
	}
	
	public boolean loadCustomSkin(Context context){
		
		var result = false;
		
		if(context != null){
			var imagePath = MelvofenSettings.INSTANCE.getBatteryImageFilePath(context);
			if(!Strings.isNullOrEmpty(imagePath)){
				var bm = BitmapUtils.loadBitmapFromFilepathDisplay(context,imagePath);
				
				if(bm != null){
				
					// Clearing first is required because BatteryImageItem.load only fills null
					// images; a null bitmap skips this and keeps the old skin.
					mSkin.clear();
					mSkin.load(context, bm, context.getResources().getDimension(R.dimen.bm_pic_image_diameter));
					
					result = true;
				}
			}
		}
		
		return result;
	}
	
	public void clear(){
		mSkin.clear();
	}
	public Bitmap getBatteryPicture(){
		return mSkin.getBatteryPicture();
	}
	public Bitmap getBackgroundImage(){
		return mSkin.getBackgroundImage();
	}
	
	/**
	 * Only the picture decides emptiness; a missing blurred background still counts as loaded.
	 */
	public boolean isEmpty(){
		return  mSkin.getBatteryPicture() == null;
	}
	
	
	
	public boolean isSupportBackImage(){
		return mSkin.isSupportBulrImage();
	}
	
}
