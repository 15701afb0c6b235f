/*
 * Runs a two-stage version of the wizard: after the main crop the image goes straight to a
 * vertical band crop. That band's offset becomes mImageStartX before saving, so mImageStartY stays
 * 0.
 */
package cc.melvofen.widget;

import android.view.View;

import cc.melvofen.R;
import cc.melvofen.battery.CustomBatteryMakerView;

/**
 * 
 * Main image crop -> vertical crop
 *
 */
public class SkinWidgetConfigure_1x2 extends SkinWidgetConfigure implements View.OnClickListener{

    /**
     * Skips EDIT_HOZI_SKIN; a null main crop clears the view and returns to INIT.
     */
    @Override
    void nextStep() {
        if (mStep == SkinMakeStep.EDIT_MAIN_SKIN) {
            mMakeBatteryImage = mPictureView.makeCropImage();
            if (mMakeBatteryImage != null) {
                mPictureView.setImage(mMakeBatteryImage);
                mPictureView.setCropStyle(CustomBatteryMakerView.CropStyle.RECT_VERI);
                setStep(SkinMakeStep.EDIT_VERT_SKIN);
            } else {
                mPictureView.clearImage();
                setStep(SkinMakeStep.INIT);
            }
            
        } else if (mStep == SkinMakeStep.EDIT_VERT_SKIN) {
            mImageStartX = mPictureView.getImageStartPostion();
            saveImage();
        }
    }

    /**
     * Overrides the base updateView through setStep; the labels match the base, with the complete
     * label shown on the vertical step, the last one here.
     */
    void updateView() {
        if (mStep == SkinMakeStep.INIT) {
            mBtnNext.setText(R.string.action_add_spot);
            mMakeBatteryImage = null;
            mImageStartX = 0;
            mImageStartY = 0;
        } else {
            mBtnNext.setVisibility(View.VISIBLE);
            if (mStep == SkinMakeStep.EDIT_VERT_SKIN) {
                mBtnNext.setText(R.string.common_complete);
            } else {
                mBtnNext.setText(R.string.common_next);
            }
        }
        mTvStepMsg.setText(mStep.msgRes);
    }
}
