/*
 * Shows the user's registered devices in a list and lets them manage each one: make it the main
 * device, rename it, give it a picture, delete it, or choose which devices show a battery
 * indicator. onCreate fills the list from the locally stored device info, then loadMultiDevice
 * fetches the server list and, when connected, stores it in the profile and refreshes the adapter.
 * Each server-side edit (main device, nickname, picture, delete) calls loadMultiDevice again on
 * success, so the rows follow the server. mViewMode switches between VIEW, where a tap opens the
 * setting dialog, and EDIT_INDICATOR, where a tap goes to mIndiMgr; the adapter, menu title and
 * back key all read it. A picture change runs in order: pick or capture, crop, fetch an upload
 * URL, then post the bitmap for mSelectedDevice.
 */
package cc.melvofen.multidevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.control.MCOvalPicture;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.control.ProfileBatteryGage;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.dialog.SelectPhotoDialog;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.profile.ModifyUserNameDialog;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.MyProfileItem;
import cc.melvofen.server.PhotoType;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.server.gson.GSonHelper;
import cc.melvofen.server.gson.GSonPhotoUploadRequest;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.FileUtils;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.ImageSetting;
import cc.melvofen.util.PLog;
import cc.melvofen.util.MelvofenIcon;
import cc.melvofen.util.MelvofenTime;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MultiDeviceActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them, so each
	 * must stay distinct.
	 */
	private static final int SELECTED_IMAGE = 2;
	private static final int CAPTURE_IMAGE = 3;
	private static final int CROP_IMAGE = 4;
	public static final int MAX_INDICATOR_CNT = 2;

	private ListView mLvDeviceList;
	private DeviceAdapter mAdapter;
	/**
	 * Set to true when a server call starts and back to false in that call's callback, alongside
	 * the progress view.
	 */
	AtomicBoolean mPlugLoding = new AtomicBoolean(false); 
	Bitmap mDefalutIcon;
	/**
	 * Zero until onCreate sets it; DeviceAdapter's constructor and loadThumb both scale with it,
	 * so it must be set before the adapter is built.
	 */
	protected int mProfileIconSize = 0;
	MelvofenLoaingView mPorgLoading;
	/**
	 * The same list object is handed to DeviceAdapter, so it is only ever refilled in place, never
	 * reassigned.
	 */
	List<DeviceItem> mDeviceItems = Lists.newArrayList();

	protected RequestQueue mRequestQueue;
	/**
	 * Kept in a field because the camera writes to this file and the CAPTURE_IMAGE result is read
	 * from here, not from the returned Intent.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Set when the user picks "image" in the setting dialog; read at the end of the upload chain
	 * to know which device the picture belongs to.
	 */
	private DeviceItem mSelectedDevice;
	MyDeviceInfo mMyDeviceInfo;

	/**
	 * Created here but unusable until init is called in onCreate with the battery connector and
	 * the notification view.
	 */
	DeviceIndiMgr mIndiMgr = new DeviceIndiMgr( DeviceIndiMgr.IndiMode.GUIDE );

	ViewMode mViewMode = ViewMode.VIEW;
	public enum ViewMode {
		VIEW,
		EDIT_INDICATOR,
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_device);

		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.multi_device_title);
		mRequestQueue = Volley.newRequestQueue(this);

		mProfileIconSize = MelvofenIcon.getMutiDeviceIconSize(this);
		mMyDeviceInfo = new MyDeviceInfo(this);
		mPorgLoading = (MelvofenLoaingView)findViewById(R.id.prog_loading);

		mLvDeviceList = (ListView)findViewById(R.id.lv_multi_device_list);
		BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.friends_list_people_defalt_ic);
		mDefalutIcon = BitmapUtils.resize(d.getBitmap(), mProfileIconSize, false);

		// Fills the list from local profile data first, so rows show before the server answers.
		updateOrderList(MyProfile.INSTANCE.getAllDeviceInfo());
		mAdapter = new DeviceAdapter(this, R.layout.multi_device_list_item, mDeviceItems);
		mLvDeviceList.setAdapter(mAdapter);
		mLvDeviceList.setOnItemClickListener(this);
		
		findViewById(R.id.btn_test).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMultiNoti();
			}
		});
		
		// Must run before loadMultiDevice, whose callback calls mIndiMgr.updateNotiView.
		mIndiMgr.init( this, ((MelvofenAplication)getApplication()).getBatteryServiceConnector(), mMyDeviceInfo, findViewById(R.id.fl_main_noti_setting));

		// updateViewMode runs after the adapter exists because it calls notifyDataSetChanged on
		// it.
		loadMultiDevice();
		updateViewMode(ViewMode.VIEW);
	}

	@Override
	protected void onDestroy() {
		if (mRequestQueue != null) {
			// Stops the thumbnail queue so pending image requests are not dispatched to views of a
			// destroyed activity.
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Sends a battery notification for this device to the others, only when both an access token
	 * and a device ID are stored; otherwise it logs and returns.
	 */
	private void sendMultiNoti() {
		String token = EndPointMgr.INSTANCE.loadAccessToken(this);
		if( Strings.isNullOrEmpty( token ) ) {
			PLog.d( TaskLog.BATTERY, "::: Access Token EMPTY " ); 
			return;
		}
		
		String ID = MyProfile.INSTANCE.getDeviceId(this);
		if(Strings.isNullOrEmpty( ID ) ) {
			PLog.d( TaskLog.BATTERY, "::: DEVICE ID EMPTY " ); 
			return;
		}
		
		EndPointMgr.INSTANCE.sendMultiBatteryNoti(this, ID, new UserEndPointConnector.ResultDone() {
			@Override
			public void onDone(boolean connected, MelvofenVosResultVO MelvofenResult, EndPointMgr.EndPointError err) {
				// The callback only logs: success is logged, and of the failures only LOGOUT is
				// logged.
				if( connected )
					PLog.d( TaskLog.BATTERY, "sendMultiBatteryNoti[END] : "); 
				else if( err == EndPointMgr.EndPointError.LOGOUT )
					PLog.e( TaskLog.BATTERY, "sendMultiBatteryNoti[END] FAILD : "); 
			}
		});
		
	}

	/**
	 * Rebinds every row for the new mode and invalidates the menu, which makes Android call
	 * onPrepareOptionsMenu to retitle the edit item.
	 */
	private void updateViewMode( ViewMode viewMode ) {
		mViewMode = viewMode;
		mAdapter.notifyDataSetChanged();
		invalidateOptionsMenu();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_multi_device, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Relies on the edit action being the first item of menu_multi_device.
		MenuItem item = menu.getItem(0);
		if( mViewMode == ViewMode.VIEW ) {
			item.setTitle(R.string.common_change);
		} else {
			item.setTitle(R.string.common_complete);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for home and edit, which are handled here; other ids go to the base class.
		boolean ret = true;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if( id == R.id.action_edit ) {
			if( mViewMode == ViewMode.EDIT_INDICATOR ) {
				updateViewMode(ViewMode.VIEW);
			} else {
				updateViewMode(ViewMode.EDIT_INDICATOR);
			}
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Refills the shared list in place; the adapter sees the change only after
	 * notifyDataSetChanged.
	 */
	private void updateOrderList(List<DeviceItem> deviceInfo) {
		mDeviceItems.clear();
		mDeviceItems.addAll(deviceInfo);
	}

	/**
	 * The error handler runs whenever err is not NONE, independent of connected; the list is
	 * updated only when connected.
	 */
	private void loadMultiDevice() {
		mPlugLoding.set( true );
		mPorgLoading.show();
		EndPointMgr.INSTANCE.loadMultiDevice(this, new UserEndPointConnector.ResultDevicesListDone() {
			@Override
			public void onDone(boolean connected, List<DeviceItem> devices, EndPointMgr.EndPointError err) {
				if( err != EndPointMgr.EndPointError.NONE ) {
					EndPointMgr.INSTANCE.errorProcess(MultiDeviceActivity.this, err);
				} 
				mPorgLoading.hideAlpha();
				mPlugLoding.set( false );
				
				if( connected ) {
					updateDevice(devices);
					mIndiMgr.updateNotiView(MultiDeviceActivity.this);
				}
			}});

	}

	/**
	 * A null list leaves both the profile and the rows unchanged; otherwise the profile copy is
	 * saved so the next onCreate shows it.
	 */
	protected void updateDevice(List<DeviceItem> devices) {
		if( devices != null ) {
			MyProfile.INSTANCE.updateDeviceInfo(devices);
			updateOrderList(devices);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECTED_IMAGE ) {
			if (resultCode == RESULT_OK) {
				// The gallery result's URI goes to cropping; if it is null, startCropImage shows a
				// toast instead.
				startCropImage(data.getData());
			}
		} else if (requestCode == CAPTURE_IMAGE ) {
			if (resultCode == RESULT_OK) {
				startCropImage(mImageCaptureUri);
			}
		} else if (requestCode == CROP_IMAGE) { 
			if (resultCode == RESULT_OK) {
				// The cropped image is read from the path FileUtils reports; a null bitmap means
				// the file could not be decoded.
				String filePath = FileUtils.getCropTempImagePath(this);
				Bitmap bm = BitmapUtils.loadUploadBitmapFromFilepath(this,  filePath);
				if( bm == null ) {
					Toast.makeText(this, R.string.toast_not_support_image, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Large images are scaled with BitmapUtils.resize using 1280 as the target size
				// before upload.
				if( BitmapUtils.isLargeSizeImage( bm.getWidth() , bm.getHeight())) {
					bm = BitmapUtils.resize( bm, 1280, true);
				}
				uploadImage( bm );
				// The temp file is deleted right after the upload starts; the upload works from
				// the in-memory bitmap.
				FileUtils.deleteFile( filePath );
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing for a null item or one that is already main; on success the list is reloaded so
	 * the main marker moves.
	 */
	private void changeMainDevice(final DeviceItem item) {
		if( item == null ) return;
		if( item.isMainDevice() ) return;
		
		mPorgLoading.show();
		mPlugLoding.set( true );
		EndPointMgr.INSTANCE.setMainDevice(this, item.deviceId, new UserEndPointConnector.ResultMultiDeviceDone() {
			@Override
			public void onDone(boolean connected, MelvofenVosDeviceVO result, EndPointMgr.EndPointError err) {
				if( err != EndPointMgr.EndPointError.NONE ) {
					EndPointMgr.INSTANCE.errorProcess(MultiDeviceActivity.this, err);
				} 
				mPorgLoading.hideAlpha();
				mPlugLoding.set( false );
				if( connected ) {
					MultiDeviceActivity.this.loadMultiDevice();
				} else {
					PLog.e( TaskLog.MULTY_DEVICE, "::: Failed set main multi device" );
				}
			}
		});
	}

	/**
	 * Offers camera or gallery; each choice launches its intent and then dismisses the dialog.
	 */
	private void editDevicePicture() {
		final SelectPhotoDialog dlg = new SelectPhotoDialog(this);
		dlg.setTakePhotoListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { startTakePhoto(); dlg.dismiss(); }
		});
		dlg.setGalleryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { startSelectImage(); dlg.dismiss(); }
		});
		dlg.show();
	}

	/**
	 * Ensures the picture folder exists and makes a temp file for the camera; if no file can be
	 * created, nothing is launched.
	 */
	protected void startTakePhoto() {
		Intent mediaIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File directoryRoot = new File(FileUtils.getPictureImageFolderPath(this));
		if (!directoryRoot.isDirectory()) {
			directoryRoot.mkdirs();
		}
		File file = FileUtils.createTempImageFile( directoryRoot.getAbsolutePath());
		if ( file != null) {
			mImageCaptureUri = Uri.fromFile(file);
			mediaIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(mediaIntent, CAPTURE_IMAGE);
		}			
	}	

	public void startSelectImage() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		// Asks for any image from a directory-type content provider, wrapped in a chooser.
		photoPickerIntent.setType("vnd.android.cursor.dir/image");
		startActivityForResult( Intent.createChooser(photoPickerIntent, getString(R.string.image_pick_intent)), SELECTED_IMAGE );
	}

	private void startCropImage( Uri url ) {
		if( url == null ) {
			Toast.makeText(this, R.string.toast_not_support_image, Toast.LENGTH_SHORT).show();
			return;
		}
		// aspectX and aspectY of 1 ask the crop app for a square result, written to a fresh temp
		// file.
		Intent cropImage = new Intent("com.android.camera.action.CROP");
		cropImage.setDataAndType(url, "image/*");
		cropImage.putExtra("aspectX", 1);
		cropImage.putExtra("aspectY", 1);
		File directoryRoot = new File( FileUtils.getPictureImageFolderPath(this));
		if (!directoryRoot.isDirectory()) {
			directoryRoot.mkdirs();
		}
		File file = FileUtils.createTempImageFile(directoryRoot.getAbsolutePath());
		if( file != null ) {
			cropImage.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult( Intent.createChooser(cropImage, getString(R.string.image_crop_intent)), CROP_IMAGE );
		}						
	}

	/**
	 * First upload step: asks the server for an upload URL and, if the reply holds at least one
	 * result, uses the first URL for the second step.
	 */
	private void uploadImage( final Bitmap bm) {
		if( bm != null ) {
			ServerConnector cn = new ServerConnector( new ServerConnector.Done() {
				@Override
				public void onDone(boolean success, JSONObject json) {
					if( json != null ) {
						final GSonPhotoUploadRequest response = GSonHelper.toUploadRequestJson(json);
						if( response != null && !response.getResultList().isEmpty() ) {
							// Progress is shown here and hidden in uploadDeviceImage's callback.
							mPorgLoading.show();
							uploadDeviceImage( MultiDeviceActivity.this, bm, response.getResultList().get(0).getUrl() );
						}
					}	
				}
			});
			cn.getUploadDeviceUrl();
		}
	}

	/**
	 * Second upload step; needs a bitmap, a URL, a selected device and a profile with a user ID,
	 * otherwise it returns at once.
	 */
	protected void uploadDeviceImage( Context activity, final Bitmap bm, String url) {
		if( bm == null || Strings.isNullOrEmpty(url) || mSelectedDevice == null ) return;
		final MyProfileItem profile = MyProfile.INSTANCE.getProfile();	
		if( profile == null || Strings.isNullOrEmpty( profile.getUserId() ) ) return;

		ServerConnector cn = new ServerConnector( new ServerConnector.Done() {
			@Override
			public void onDone(boolean success, JSONObject json) {
				mPorgLoading.hideAlpha();
				if( json != null ) {
					// The bitmap is recycled only once the server returned JSON; it is not used
					// after this.
					bm.recycle();
					loadMultiDevice();
				}
			}
		});
		cn.imageDeviceUpload( PhotoType.DEVICE_IMAGE, bm, profile.getUserId(), mSelectedDevice.deviceId, url );
	}
	
	@Override
	public void onBackPressed() {
		// In edit mode Back returns to VIEW instead of closing the activity.
		if( mViewMode == ViewMode.EDIT_INDICATOR ) {
			updateViewMode( ViewMode.VIEW );
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows disabled by isEnabled never reach here, so in edit mode the current device is never
		// passed on.
		final DeviceItem device = mAdapter.getItem(position);
		if( device != null ) {
			if( mViewMode == ViewMode.VIEW ) {
				settingDevice( device );
			} else if( mViewMode == ViewMode.EDIT_INDICATOR ) {
				// The indicator choice is saved and the notification view redrawn immediately,
				// without a server call.
				mIndiMgr.settingViewIndicator(device);
				mIndiMgr.saveNotiSetting(this);
				mIndiMgr.updateNotiView(this);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Each of the four options starts its action and then dismisses the dialog.
	 */
	private void settingDevice(final DeviceItem device) {
		final MultiDeviceSettingDialog dlg = new MultiDeviceSettingDialog( MultiDeviceActivity.this, device, mMyDeviceInfo );
		dlg.setOnSettingMainListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) { changeMainDevice(device); dlg.dismiss(); }
		});
		dlg.setOnSettingNameListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { changeNickName(device); dlg.dismiss(); }
		});
		dlg.setOnSettingImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { uploadDeviceImage(device); dlg.dismiss(); }
		});
		dlg.setOnSettingDeleteListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { deleteDevice(device); dlg.dismiss(); }
		});
		dlg.show();		
	}

	/**
	 * Remembers the device before the photo flow, since the result arrives later through
	 * onActivityResult.
	 */
	private void uploadDeviceImage(DeviceItem item) {
		mSelectedDevice = item;
		editDevicePicture();
	}

	/**
	 * Validates the new name in stages: null or empty, empty after trimming, and shorter than 2
	 * each show a toast and keep the dialog open; e.g. "  a " trims to "a", length 1, so it is
	 * rejected.
	 */
	protected void changeNickName(final DeviceItem item) {
		final Activity activity = this;
		final ModifyUserNameDialog modifyDlg = new ModifyUserNameDialog(this, false, getString(R.string.profile_modify_name), item.nickName);
		modifyDlg.setOkListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = modifyDlg.getNewName();
				if( Strings.isNullOrEmpty(name) ) {
					Toast.makeText(activity, R.string.profie_modify_nickname_min_noti, Toast.LENGTH_SHORT).show();
					return;
				}

				name = name.trim();
				if( Strings.isNullOrEmpty(name) ) {
					Toast.makeText(activity, R.string.profie_modify_nickname_min_noti, Toast.LENGTH_SHORT).show();
					return;
				}

				if( name.length() < 2 ) {
					Toast.makeText(activity, R.string.profie_modify_nickname_min_noti, Toast.LENGTH_SHORT).show();
					return;
				}

				// names longer than 20 characters are ignored
				if( name.length() > 20) {
					return;
				}
				
				// Only names of 2 to 20 characters after trimming reach this call, and only then
				// is the dialog dismissed.
				updateNickName( activity, item, name.trim() );
				modifyDlg.dismiss();
			}
		});
		modifyDlg.show();
	}

	/**
	 * Sends the new nickname for the device; on success the list is reloaded to show it, on
	 * failure only a log is written.
	 */
	protected void updateNickName(final Context context, DeviceItem item, String name ) {
		mPorgLoading.show();
		mPlugLoding.set( true );

		EndPointMgr.INSTANCE.setDeviceNickName(this, item.deviceId, name, new UserEndPointConnector.ResultMultiDeviceDone() {
			@Override
			public void onDone(boolean connected, MelvofenVosDeviceVO result, EndPointMgr.EndPointError err) {
				if( err != EndPointMgr.EndPointError.NONE ) {
					EndPointMgr.INSTANCE.errorProcess(MultiDeviceActivity.this, err);
				} 
				mPorgLoading.hideAlpha();
				mPlugLoding.set( false );
				if( connected ) {
					loadMultiDevice();
				} else {
					PLog.e( TaskLog.MULTY_DEVICE, "::: Failed updateNickName" );
				}
			}
		});
	}

	protected void deleteDevice(final DeviceItem item) {
		// The device running this app cannot be deleted from here, and a null item is ignored.
		if(  item == null || item.isCurrentDevice(mMyDeviceInfo)  ) {
			return;
		}

		final ConfirmDialog dlg = new ConfirmDialog( this, getString(R.string.common_delete), getString(R.string.delete_message) );
		final Activity activity = this;
		dlg.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPorgLoading.show();
				mPlugLoding.set( true );

				EndPointMgr.INSTANCE.setDeleteDevice(activity, item.deviceId, new UserEndPointConnector.ResultDone () {
					@Override
					public void onDone(boolean connected, MelvofenVosResultVO MelvofenResult, EndPointMgr.EndPointError err) {
						if( err != EndPointMgr.EndPointError.NONE ) {
							EndPointMgr.INSTANCE.errorProcess(MultiDeviceActivity.this, err);
						}
						// The confirm dialog stays open until the server answers and is dismissed
						// whether or not the call succeeded.
						dlg.dismiss();						
						mPorgLoading.hideAlpha();
						mPlugLoding.set( false );
						if( connected ) {
							// Clears this device from the indicator settings before reloading the
							// list.
							mIndiMgr.deleteDevice(MultiDeviceActivity.this, item.deviceId);
							loadMultiDevice();
						} else {							
							PLog.e( TaskLog.MULTY_DEVICE, "::: Failed deleteDevice" );
						}
					}});
				}});
		dlg.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { dlg.dismiss();	}
		});
		dlg.show();
	}

	/**
	 * Caches the child views of one row; imageRequest is the only non-final field and tracks the
	 * thumbnail request in flight so a reused row can cancel it.
	 */
	public static class ViewHolder {
		final MCOvalPicture mcPicture;
		final View vSelect;
		final TextView tvTitle;
		final TextView tvDate;
		ImageRequest imageRequest;
		final View vCheck;
		final ImageView ivCover;
		final ProfileBatteryGage pbgBattery;
		final ImageView ivIndiView;
		

		/**
		 * Parameter order differs from field order (vCheck, then the indicator image, then the
		 * cover), so callers must follow this signature.
		 */
		public ViewHolder(MCOvalPicture mcPicture, View vSelect, TextView tvTitle, TextView tvDate, View vCheck, ImageView ivViewIndi, ImageView ivCover, ProfileBatteryGage pbgBattery ) {
			this.mcPicture = mcPicture;
			this.vSelect = vSelect;
			this.tvTitle = tvTitle;
			this.tvDate = tvDate;
			this.vCheck = vCheck;
			this.ivCover = ivCover;
			this.ivIndiView = ivViewIndi; 
			this.pbgBattery = pbgBattery;
		}
	}

	/**
	 * Inner class so it can read the activity's mode, indicator manager, device info and icon size
	 * while binding rows.
	 */
	class DeviceAdapter extends ArrayAdapter<DeviceItem> {
		LayoutInflater mInflater;
		int mResource;
		Bitmap mDefalutIcon;


		public DeviceAdapter(Context context, int resource, List<DeviceItem> items) {
			super(context, resource, items);
			mResource = resource;
			mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.friends_list_people_defalt_ic);
			mDefalutIcon = BitmapUtils.resize(d.getBitmap(), mProfileIconSize, false);
		}

		/**
		 * In edit mode the current device's row is disabled, so it cannot be chosen as an
		 * indicator; in view mode the base class decides.
		 */
		@Override
		public boolean isEnabled(int position) {
			boolean state = true;
			if( mViewMode == ViewMode.VIEW) {
				state = super.isEnabled(position);
			} else {
				DeviceItem item = getItem(position);
				state = !item.isCurrentDevice(mMyDeviceInfo);
			}
			return state;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder ;
			// Inflates and initializes the battery gauge only for new rows; reused rows get their
			// holder from the tag.
			if ( convertView == null ) {
				convertView = mInflater.inflate(mResource, parent, false);
				viewHolder = new ViewHolder( (MCOvalPicture)convertView.findViewById(R.id.mc_picture), 
						convertView.findViewById(R.id.iv_device_sel),
						(TextView) convertView.findViewById(R.id.tv_user_name),
						(TextView) convertView.findViewById(R.id.tv_multi_device_date),
						convertView.findViewById(R.id.rl_check),
						(ImageView) convertView.findViewById(R.id.ib_view),
						(ImageView) convertView.findViewById(R.id.iv_device_cover), 
						(ProfileBatteryGage) convertView.findViewById(R.id.pbg_profile_battery) );
				viewHolder.pbgBattery.initialize();
				convertView.setTag(viewHolder);
			}

			DeviceItem item = getItem(position);
			viewHolder = (ViewHolder)convertView.getTag();

			viewHolder.tvTitle.setText( item.getNickName() );
			// The current device shows a label and the local battery level; others show time since
			// their last update and the server-reported battery.
			if( item.isCurrentDevice(mMyDeviceInfo) ) {
				viewHolder.tvDate.setText( R.string.currnet_device );
				viewHolder.pbgBattery.setPercent(MyProfile.INSTANCE.getLocalBatteryPercent());
			} else {
				viewHolder.tvDate.setText( MelvofenTime.getPassTime( getContext(), item.getUpdateTime() ) );
				viewHolder.pbgBattery.setPercent(item.battery);
			}

			
			viewHolder.vSelect.setSelected(item.isMainDevice());

			// Edit mode hides the check and battery and shows the indicator image for every device
			// except the current one, selected or not by mIndiMgr.
			if( mViewMode == ViewMode.EDIT_INDICATOR ) {
				viewHolder.vCheck.setVisibility(View.INVISIBLE);
				viewHolder.pbgBattery.setVisibility(View.INVISIBLE);
				if( item.isCurrentDevice( mMyDeviceInfo ) ) {
					viewHolder.ivIndiView.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.ivIndiView.setVisibility(View.VISIBLE);
					if( mIndiMgr.isViewIndicatorDevice( item.deviceId ) ) {
						viewHolder.ivIndiView.setBackgroundResource( R.drawable.multi_device_edit_view_sel_bg_icon);
					} else {
						viewHolder.ivIndiView.setBackgroundResource( R.drawable.multi_device_edit_view_bg_icon);
					}
				}
			} else {
				// In view mode the check is always visible for the current device and, for others,
				// only when they are indicator devices.
				if( item.isCurrentDevice( mMyDeviceInfo ) ) {
					viewHolder.vCheck.setVisibility(View.VISIBLE);
				} else {
					viewHolder.vCheck.setVisibility( mIndiMgr.isViewIndicatorDevice( item.deviceId ) ? View.VISIBLE :View.INVISIBLE);
				}
				viewHolder.ivIndiView.setVisibility(View.INVISIBLE);
				viewHolder.pbgBattery.setVisibility(View.VISIBLE);
			}

			// The cover background depends only on the row position, not on the device.
			int id = DeviceIndiMgr.getDeviceIconBg(position);
			viewHolder.ivCover.setBackgroundResource( id );

			loadThumb( viewHolder, item );
			return convertView;
		}

		
		
		/**
		 * Cancels any earlier request on this holder so a recycled row cannot later receive
		 * another device's image, and shows the default icon and cover until a thumbnail arrives.
		 */
		public void loadThumb( final ViewHolder viewHolder, DeviceItem item ) {
			if( viewHolder.imageRequest != null )
				viewHolder.imageRequest.cancel();

			viewHolder.ivCover.setVisibility(View.VISIBLE);
			viewHolder.mcPicture.setPicture(mDefalutIcon);
			viewHolder.mcPicture.setVisibility(View.VISIBLE);
			viewHolder.mcPicture.invalidate();

			final String url = item.tnumbUrl;
			// With no URL the row keeps the default icon.
			if( Strings.isNullOrEmpty(url) ) return;

			// The cache key is the full URL with the small-icon query appended, matching what is
			// stored on a response.
			final String thumbUrl = url + ImageSetting.ICON_SMALL.query;
			Bitmap thumb = ImageCache.PROFILE.getThumb(thumbUrl);
			if( thumb != null ) {
				viewHolder.mcPicture.setPicture(thumb);
				viewHolder.mcPicture.setVisibility(View.VISIBLE);
				viewHolder.mcPicture.invalidate();
				viewHolder.ivCover.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.imageRequest = new ImageRequest(thumbUrl, new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						// Scales up thumbnails whose shorter side is below the icon size; e.g.
						// size 120 and a 80x100 response: min 80 < 120, so it is resized.
						if( mProfileIconSize > Math.min(response.getWidth(), response.getHeight())) {
							response = BitmapUtils.resize( response, mProfileIconSize, true);
						}

						ImageCache.PROFILE.putThumb(thumbUrl, response);
						viewHolder.mcPicture.setPicture(response);
						viewHolder.mcPicture.setVisibility(View.VISIBLE);
						viewHolder.ivCover.setVisibility(View.INVISIBLE);
						viewHolder.mcPicture.invalidate();
					}}, mProfileIconSize, mProfileIconSize, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the error is only printed and the row keeps the default
							// icon.
							error.printStackTrace();
						}
					});
				// Added to the activity's queue, which onDestroy stops.
				mRequestQueue.add( viewHolder.imageRequest );
			}
		}
	}

}
