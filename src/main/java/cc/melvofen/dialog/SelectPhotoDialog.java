/*
 * Offers a choice between picking from the gallery and taking a photo, titled from the
 * select_photo_dlg string resource; callers attach behavior to each button through its listener
 * setter.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.View;

import cc.melvofen.R;

public class SelectPhotoDialog extends MelvofenDialog {
    View mGallery;
    View mTakePhoto;

    public SelectPhotoDialog(Context context) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.select_photo_dlg, getParentView());
        mGallery = view.findViewById(R.id.btn_gallery);
        mTakePhoto = view.findViewById(R.id.btn_take_photo);
        setTitle(R.string.select_photo_dlg);
    }

    public void setTakePhotoListener(View.OnClickListener listener) {
        mTakePhoto.setOnClickListener(listener);
    }

    public void setGalleryListener(View.OnClickListener listener) {
        mGallery.setOnClickListener(listener);
    }
}
