/*
 * Runs a single-stage wizard: the main crop is saved directly, so both offsets keep the 0 set at
 * INIT.
 */
package cc.melvofen.widget;

import android.view.View;

import cc.melvofen.R;

/**
 * 
 * Main image crop only
 *
 */
public class SkinWidgetConfigure_2x2 extends SkinWidgetConfigure implements View.OnClickListener {

    /**
     * On a successful crop the step stays EDIT_MAIN_SKIN while the save runs, and SaveImageAsync
     * then resets to INIT; a null crop clears the view.
     */
    @Override
    void nextStep() {
        if (mStep == SkinMakeStep.EDIT_MAIN_SKIN) {
            mMakeBatteryImage = mPictureView.makeCropImage();
            if (mMakeBatteryImage != null) {
                mPictureView.setImage(mMakeBatteryImage);
                saveImage();
            } else {
                mPictureView.clearImage();
                setStep(SkinMakeStep.INIT);
            }
        }
    }
    
    /**
     * Shows the complete label on EDIT_MAIN_SKIN, the only edit step in this variant.
     */
    void updateView() {
        if (mStep == SkinMakeStep.INIT) {
            mBtnNext.setText(R.string.action_add_spot);
            mMakeBatteryImage = null;
            mImageStartX = 0;
            mImageStartY = 0;
        } else {
            mBtnNext.setVisibility(View.VISIBLE);
            if (mStep == SkinMakeStep.EDIT_MAIN_SKIN) {
                mBtnNext.setText(R.string.common_complete);
            } else {
                mBtnNext.setText(R.string.common_next);
            }
        }
        mTvStepMsg.setText(mStep.msgRes);
    }
}
