/*
 * Shows a profile settings dialog by reusing the multi-device settings layout with its main and
 * delete buttons hidden, leaving the name and image buttons, whose click handlers callers attach
 * through the two setters.
 */
package cc.melvofen.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cc.melvofen.R;
import cc.melvofen.dialog.MelvofenDialog;

public class ProfileSettingDialog extends MelvofenDialog
{
    View btnSettingName;
    View btnSettingImage;
    public ProfileSettingDialog(Context context)
    {
        super(context);
        
        // A transparent window background lets only the inflated layout be drawn.
        this.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        // With a non-null root, inflate attaches the layout to the parent view and returns that
        // parent, so the lookups below search it.
        View contextView = getLayoutInflater().inflate(
                R.layout.multi_device_setting_dlg, getParentView());
        
        contextView.findViewById(R.id.btn_setting_main).setVisibility(View.GONE);
        contextView.findViewById(R.id.btn_setting_delete).setVisibility(View.GONE);
        
        btnSettingName = contextView.findViewById(R.id.btn_setting_name);
        btnSettingImage = contextView.findViewById(R.id.btn_setting_image);

        hideTitleView();
    }

    /**
     * Neither button reacts to clicks until the matching setter runs.
     */
    public void setOnSettingNameListener(View.OnClickListener l)
    {
        btnSettingName.setOnClickListener(l);
    }
  
    public void setOnSettingImageListener(View.OnClickListener l)
    {
        btnSettingImage.setOnClickListener(l);
    }
}
