/*
 * Shows a settings popup for one device with four buttons: make main, rename, change image and
 * delete. The constructor picks which buttons are visible from the device's role and whether it is
 * the current phone. The caller then attaches each button's action through the listener setters.
 */
package cc.melvofen.multidevice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.R;
import cc.melvofen.dialog.MelvofenDialog;

public class MultiDeviceSettingDialog extends MelvofenDialog {

	View btnSettingName;
	View btnSettingImage;
	View btnSettingDelete;
	View btnSettingMain;
	DeviceItem mDevice;

	public MultiDeviceSettingDialog(Context context, DeviceItem device, MyDeviceInfo myGcmRegi) {
		super(context);
		// Colour 0 is fully transparent, so only the inflated layout's own shapes are drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDevice = device;

		// With a non-null root, inflate attaches the layout to the base dialog's parent view and
		// returns that parent, so the lookups below search it.
		View view = getLayoutInflater().inflate(R.layout.multi_device_setting_dlg, getParentView());
		btnSettingMain = view.findViewById(R.id.btn_setting_main);
		// Offering "make main" makes no sense for a device that already is main, so the button is
		// hidden.
		btnSettingMain.setVisibility(device.isMainDevice() ? View.GONE : View.VISIBLE);
		btnSettingName = view.findViewById(R.id.btn_setting_name);
		btnSettingImage = view.findViewById(R.id.btn_setting_image);
		btnSettingDelete = view.findViewById(R.id.btn_setting_delete);
		// Delete is offered only for a device that is neither this phone nor the main one.
		if (!device.isCurrentDevice(myGcmRegi) && !device.isMainDevice()) {
			btnSettingDelete.setVisibility(View.VISIBLE);
		} else {
			btnSettingDelete.setVisibility(View.GONE);
		}
		hideTitleView();
	}

	/**
	 * The setters rely on the fields filled in the constructor. A hidden button still takes a
	 * listener but cannot be tapped.
	 */
	public void setOnSettingMainListener(View.OnClickListener setMainListener) {
		btnSettingMain.setOnClickListener(setMainListener);
	}

	public void setOnSettingNameListener(View.OnClickListener setNameListener) {
		btnSettingName.setOnClickListener(setNameListener);
	}

	public void setOnSettingImageListener(View.OnClickListener setImageListener) {
		btnSettingImage.setOnClickListener(setImageListener);
	}

	public void setOnSettingDeleteListener(View.OnClickListener setDeleteListener) {
		btnSettingDelete.setOnClickListener(setDeleteListener);
	}

}
