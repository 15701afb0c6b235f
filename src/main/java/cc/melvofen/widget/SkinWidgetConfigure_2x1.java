/*
 * Runs the wizard as a main crop followed by a horizontal band. The band offset fills mImageStartY
 * and saving starts right after it, so mImageStartX stays 0.
 */
package cc.melvofen.widget;

import android.view.View;

import cc.melvofen.R;
import cc.melvofen.battery.CustomBatteryMakerView;

/**
 * 
 * Main image crop -> horizontal crop
 *
 */
public class SkinWidgetConfigure_2x1 extends SkinWidgetConfigure implements View.OnClickListener {

    /**
     * The horizontal stage is the last one here, so it calls saveImage instead of moving to
     * EDIT_VERT_SKIN; a null main crop returns to INIT.
     */
    @Override
    void nextStep() {
        if (mStep == SkinMakeStep.EDIT_MAIN_SKIN) {
            mMakeBatteryImage = mPictureView.makeCropImage();
            if (mMakeBatteryImage != null) {
                mPictureView.setImage(mMakeBatteryImage);
                mPictureView.setCropStyle(CustomBatteryMakerView.CropStyle.RECT_HORI);
                setStep(SkinMakeStep.EDIT_HOZI_SKIN);
            } else {
                mPictureView.clearImage();
                setStep(SkinMakeStep.INIT);
            }
        } else if (mStep == SkinMakeStep.EDIT_HOZI_SKIN) {
            mImageStartY = mPictureView.getImageStartPostion();
            saveImage();
        }
    }

    /**
     * Matches the base view update, except that the complete label appears on EDIT_HOZI_SKIN, the
     * final step in this variant.
     */
    void updateView() {
        if (mStep == SkinMakeStep.INIT) {
            mBtnNext.setText(R.string.action_add_spot);
            mMakeBatteryImage = null;
            mImageStartX = 0;
            mImageStartY = 0;
        } else {
            mBtnNext.setVisibility(View.VISIBLE);
            if (mStep == SkinMakeStep.EDIT_HOZI_SKIN) {
                mBtnNext.setText(R.string.common_complete);
            } else {
                mBtnNext.setText(R.string.common_next);
            }
        }
        mTvStepMsg.setText(mStep.msgRes);
    }
}
