/*
 * Drives one screen for adding a new charging spot or editing an existing one, chosen by whether
 * the launching intent carries a "spot_item" extra. Form input is copied into the shared SpotItem
 * only when the user sends, then checked by checkRequired and either posted whole or reduced to a
 * diff against a backup copy. Up to three photos live in the process-wide SelectedPhoto enum,
 * which is cleared on create and destroy and, for a new spot, is uploaded one slot at a time after
 * the server answers. While a server call runs, the AtomicBoolean loading flag blocks every click
 * handler, and every path ends in finish(), which returns the register flag and the spot to the
 * caller.
 */
package cc.melvofen.spot;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cc.melvofen.LocationSelectActivity;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.data.User;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.dialog.SelectPhotoDialog;
import cc.melvofen.dialog.SpotGuideDialog;
import cc.melvofen.dialog.SpotTypeSelectDialog;
import cc.melvofen.map.MapEventManager;
import cc.melvofen.map.MapMgr;
import cc.melvofen.more.TipBox;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.server.PhotoType;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.server.gson.GSonHelper;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.FileUtils;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;

import com.appspot.melvofen_prd.api.model.MelvofenVosImageUploadInfoVO;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Strings;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Hosts the form and acts as the click listener for every control that is not a payment, device or
 * method button; those three groups have their own listeners below.
 */
public class SpotRegisterActivity extends Activity implements View.OnClickListener {
	EditText mEtName;

	EditText mEtAddress;

	EditText mEtPhoneNumber;

	EditText mEtDescription;

	Button mBtnUseFree;

	Button mBtnFree;

	Button mBtnPay;

	TextView mTvOpen;

	TextView mTvClose;

	TextView mTvChargerComment;

	View mBtnMap;

	TextView mTvSpotTypeHint;

	/**
	 * Selects between a full new spot and a diff-only edit; init sets it from the intent, and it
	 * controls the history menu item, the photo requirement and which send path runs.
	 */
	public enum InputType {
		NEW, MODIFY;
	}

	/**
	 * The three photo slots, each tied to its image view and clear button ids. Because enum
	 * constants are single objects per process, the bitmaps held here outlive any one activity,
	 * which is why onCreate and onDestroy both call clearAll.
	 */
	public enum SelectedPhoto {
		IMAGE_1(R.id.iv_photo_1, R.id.ib_photo_clear_1),
		IMAGE_2(R.id.iv_photo_2, R.id.ib_photo_clear_2),
		IMAGE_3(R.id.iv_photo_3, R.id.ib_photo_clear_3);

		final int imageRes;

		final int clearRes;

		private Bitmap mImage;

		private SelectedPhoto(final int imageRes, final int clearRes) {
			this.imageRes = imageRes;
			this.clearRes = clearRes;
		}

		/**
		 * Recycles any bitmap already in the slot before holding the new one, so replacing an
		 * image does not leave the old one alive.
		 */
		void setImage(Bitmap image) {
			clear();
			mImage = image;
		}

		void clear() {
			if (mImage != null) {
				mImage.recycle();
				mImage = null;
			}
		}

		private boolean isEmpty() {
			return (mImage == null);
		}

		/**
		 * Fills the first empty slot in declared order and returns it, or returns null when bm is
		 * null or all three are taken; with slot 1 filled and 2 empty, the bitmap goes to IMAGE_2.
		 */
		public static SelectedPhoto add(final Bitmap bm) {
			if (bm != null) {
				for (SelectedPhoto photo : values()) {
					if (photo.isEmpty()) {
						photo.setImage(bm);
						return photo;
					}
				}
				return null;
			}
			return null;
		}

		/**
		 * True as soon as any slot holds a bitmap; used both for the new-spot photo check and for
		 * the spot's has-photos flag.
		 */
		public static boolean hasPhoto() {
			boolean result = false;
			for (SelectedPhoto photo : values()) {
				if (!photo.isEmpty()) {
					result = true;
					break;
				}
			}
			return result;
		}

		public ImageView getImageView(Activity activity) {
			return (ImageView) activity.findViewById(imageRes);
		}

		public View getClearView(Activity activity) {
			return activity.findViewById(clearRes);
		}

		public Bitmap getImage() {
			return mImage;
		}

		public static void clearAll() {
			for (SelectedPhoto photo : values()) {
				photo.clear();
			}
		}

		/**
		 * True only when no slot is empty; imageUpload() checks this before offering the camera or
		 * gallery.
		 */
		public static boolean full() {
			boolean full = true;
			for (SelectedPhoto photo : values()) {
				if (photo.isEmpty()) {
					full = false;
					break;
				}
			}
			return full;
		}
	}

	/**
	 * Request codes that onActivityResult uses to tell the location picker, gallery and camera
	 * results apart.
	 */
	private static final int SELECTED_LOCATION = 1;

	private static final int SELECTED_IMAGE = 2;

	private static final int CAPTURE_IMAGE = 3;

	private static final int CROP_IMAGE = 4;

	/**
	 * The spot being edited; every form change and every send goes through this object, and
	 * finish() returns it.
	 */
	private SpotItem mSpot;

	private InputType mInputType = InputType.NEW;

	/**
	 * Copy of the spot as it arrived in modify mode; buildModifyJson compares against it to find
	 * changed fields.
	 */
	private SpotItem mBackUpSpot;

	/**
	 * Sent back by finish() as "register"; set only by a server reply.
	 */
	private boolean mIsRegister = false;

	/**
	 * Sets one payment method per press and redraws all three buttons, so the last press wins.
	 */
	View.OnClickListener mPaymentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (!mPlugLoding.get()) {
				int id = v.getId();
				if (id == R.id.btn_free) {
					Analytics.sendOlnyGaEvent(SpotRegisterActivity.this, Analytics.Category.SPOT_ADD_PAY.title, "Btn Press", "3-1-B1. Free BTN");
					mSpot.setPaymentMethod(PaymentMethod.FREE);
				} else if (id == R.id.btn_pay) {
					Analytics.sendOlnyGaEvent(SpotRegisterActivity.this, Analytics.Category.SPOT_ADD_PAY.title, "Btn Press", "3-1-B3. PayBTN");
					mSpot.setPaymentMethod(PaymentMethod.PAY);
				} else if (id == R.id.btn_use_free) {
					Analytics.sendOlnyGaEvent(SpotRegisterActivity.this, Analytics.Category.SPOT_ADD_PAY.title, "Btn Press", "3-1-B2. Customer BTN");
					mSpot.setPaymentMethod(PaymentMethod.USE_FREE);
				}
				updatePaymentMethod();
			}
		}
	};

	/**
	 * Toggles the pressed device in the spot's set: if ANDROID is already present it is removed,
	 * otherwise it is added; the button highlights are then rebuilt from the set.
	 */
	View.OnClickListener mCharginDeviceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (!mPlugLoding.get()) {
				int id = v.getId();
				ChargerDevice device = null;
				if (id == R.id.btn_device_android) {
					device = ChargerDevice.ANDROID;
				} else if (id == R.id.btn_device_iphone5) {
					device = ChargerDevice.IPHONE5;
				} else if (id == R.id.btn_device_iphone4) {
					device = ChargerDevice.IPHONE4;
				} else if (id == R.id.btn_device_socket) {
					device = ChargerDevice.SOCKET;
				}

				if (device != null) {
					Set<ChargerDevice> devices = mSpot.getChargerDevices();
					if (devices.contains(device)) {
						mSpot.removeChargerDevice(device);
					} else {
						mSpot.addChargerDevice(device);
					}
					updateCharingDevice();
				}
			}
		}
	};

	/**
	 * Same toggle rule as the device listener, applied to the charger method set.
	 */
	View.OnClickListener mCharingMethodClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (!mPlugLoding.get()) {
				int id = v.getId();
				ChargerMethod method = null;
				if (id == R.id.btn_method_android) {
					method = ChargerMethod.PIN_8_ANDROID;
				} else if (id == R.id.btn_method_iphone5) {
					method = ChargerMethod.PIN_5_IOS;
				} else if (id == R.id.btn_method_iphone4) {
					method = ChargerMethod.PIN_30_IOS;
				} else if (id == R.id.btn_method_boost) {
					method = ChargerMethod.BOOST_CHARGER;
				} else if (id == R.id.btn_method_koisk) {
					method = ChargerMethod.KIOSK;
				} else if (id == R.id.btn_method_radio) {
					method = ChargerMethod.RADIO_CHARGER;
				} else if (id == R.id.btn_method_rent) {
					method = ChargerMethod.BATTERY_RENT;
				} else if (id == R.id.btn_method_share) {
					method = ChargerMethod.SHEARE;
				}

				if (method != null) {
					Set<ChargerMethod> methods = mSpot.getChargerMethod();
					if (methods.contains(method)) {
						mSpot.removeChargerMethod(method);
					} else {
						mSpot.addChargerMethod(method);
					}
					updateCharingMethod();
				}
			}
		}
	};

	/**
	 * Map callbacks, registered only between onResume and onPause; only a map click does anything,
	 * opening the location picker under the same request code as the form's location row.
	 */
	MapMgr.MapEvent mMapEvent = new MapMgr.MapEvent() {

		@Override
		public void onFullScreenMap() {
		}

		@Override
		public void onChangeNormalView() {
		}

		@Override
		public void onMarkerClickListener(SpotItem spot) {
		}

		@Override
		public void onClickListener(LatLng point) {
			Intent intent = new Intent(SpotRegisterActivity.this, LocationSelectActivity.class);
			startActivityForResult(intent, SELECTED_LOCATION);
		}

		@Override
		public void onClickRefreshListener(LatLng point) {
		}

		@Override
		public boolean cameraChange(LatLng target) {
			return true;
		}

	};

	/**
	 * The capture URI is restored before anything else so that a camera result reaching a
	 * recreated activity can still find the photo file. Photo slots are then cleared so images
	 * from an earlier instance do not show up.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_register);

		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("capture_uri");
		}

		SelectedPhoto.clearAll();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SelectedPhoto.clearAll();
	}

	/**
	 * Keeps the camera output URI across recreation, since the camera result intent is not read
	 * for the file location.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("capture_uri", mImageCaptureUri);
	}

	private MelvofenLoaingView mLoadProg;

	/**
	 * True while a server call is running; each click handler and sendSpot check it so the form
	 * cannot change or be sent twice mid-request.
	 */
	AtomicBoolean mPlugLoding = new AtomicBoolean(false);

	/**
	 * Wires every control and then picks the mode: no "spot_item" extra means a new empty spot
	 * with the tip box, otherwise a modify session that hides photo upload, keeps a backup copy
	 * and fills the fields from the spot.
	 */
	private void init() {
		mPlugLoding.set(false);
		ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);

		mEtAddress = (EditText) findViewById(R.id.et_address);
		mEtName = (EditText) findViewById(R.id.et_spot_name);
		mEtName.requestFocus();

		for (ChargerDevice device : ChargerDevice.values()) {
			findViewById(device.btnRegRes).setOnClickListener(mCharginDeviceClickListener);
		}
		findViewById(R.id.btn_device_guide).setOnClickListener(this);

		for (ChargerMethod method : ChargerMethod.values()) {
			findViewById(method.btnRegRes).setOnClickListener(mCharingMethodClickListener);
		}
		findViewById(R.id.btn_method_guide).setOnClickListener(this);
		// The share method button is only shown when PUtil.isKorea() is true; INVISIBLE keeps its
		// layout space.
		findViewById(R.id.btn_method_share).setVisibility(PUtil.isKorea() ? View.VISIBLE : View.INVISIBLE);

		mEtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		mEtDescription = (EditText) findViewById(R.id.et_description);

		mTvOpen = (TextView) findViewById(R.id.tv_open_time);
		mTvOpen.setOnClickListener(this);
		mTvClose = (TextView) findViewById(R.id.tv_close_time);
		mTvClose.setOnClickListener(this);

		mLoadProg = (MelvofenLoaingView) findViewById(R.id.prog_loading);

		// mTvSpotTypeHint and mTvSpotType below both look up R.id.tv_spot_type, so they refer to
		// the same view.
		mTvSpotTypeHint = (TextView) findViewById(R.id.tv_spot_type);
		mTvSpotTypeHint.setSoundEffectsEnabled(false);
		mTvSpotTypeHint.setOnClickListener(this);

		// Each slot's clear button drops that slot's bitmap, blanks its image view and hides
		// itself; buildUploadImage makes it visible again when an image lands in the slot.
		for (final SelectedPhoto photo : SelectedPhoto.values()) {
			final View clear = findViewById(photo.clearRes);
			clear.setVisibility(View.INVISIBLE);
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photo.clear();
					clear.setVisibility(View.INVISIBLE);
					photo.getImageView(SpotRegisterActivity.this).setImageBitmap(null);
				}
			});
		}

		mTvSpotType = (TextView) findViewById(R.id.tv_spot_type);
		mTvSpotType.setOnClickListener(this);

		mBtnMap = findViewById(R.id.ll_map_location);
		findViewById(R.id.ll_address).setOnClickListener(this);
		mBtnMap.setOnClickListener(this);

		findViewById(R.id.btn_image_upload).setOnClickListener(this);

		mBtnFree = (Button) findViewById(R.id.btn_free);
		mBtnFree.setOnClickListener(mPaymentClickListener);

		mBtnPay = (Button) findViewById(R.id.btn_pay);
		mBtnPay.setOnClickListener(mPaymentClickListener);

		mBtnUseFree = (Button) findViewById(R.id.btn_use_free);
		mBtnUseFree.setOnClickListener(mPaymentClickListener);

		mSpot = (SpotItem) getIntent().getSerializableExtra("spot_item");
		if (mSpot == null) {
			Analytics.sendView(this, "ADD SPOT VIEW");
			MelvofenAplication.setActionbarStyle(getActionBar(), R.string.spot_reg_add_new_title);

			mInputType = InputType.NEW;
			mSpot = SpotItem.createEmptySpot();
			updateInputMode();

			TipBox tipBox = (TipBox) findViewById(R.id.inc_tipbox);
			tipBox.init(TipBox.TipView.SPOT_ADD);
		} else {
			Analytics.sendView(this, "MODIFY SPOT VIEW");
			MelvofenAplication.setActionbarStyle(getActionBar(), R.string.spot_reg_modify_title);

			mInputType = InputType.MODIFY;
			findViewById(R.id.ll_image_upload).setVisibility(View.GONE);
			mBackUpSpot = SpotItem.copy(mSpot);
			updateLayoutField();

			// Moves the cursor to the end of a prefilled name so typing continues after it.
			if (mEtName.length() > 0) {
				mEtName.setSelection(mEtName.length());
			}

			// Runs after updateLayoutField, so the time labels end up in the black-blue colour set
			// here rather than the dark gray chosen there.
			updateInputMode();
		}
	}

	/**
	 * Syncs the payment buttons and the open and close labels with the spot; an empty or null time
	 * shows the placeholder string in gray.
	 */
	private void updateInputMode() {
		mBtnUseFree.setVisibility(View.VISIBLE);

		updatePaymentMethod();

		if (!Strings.isNullOrEmpty(mSpot.getOpenTime())) {
			mTvOpen.setText(mSpot.getOpenTime());
			mTvOpen.setTextColor(getResources().getColor(R.color.c_blue_black_1));
		} else {
			mTvOpen.setTextColor(getResources().getColor(R.color.c_blue_gray_4));
			mTvOpen.setText(R.string.common_open_time);
		}

		if (!Strings.isNullOrEmpty(mSpot.getCloseTime())) {
			mTvClose.setText(mSpot.getCloseTime());
			mTvClose.setTextColor(getResources().getColor(R.color.c_blue_black_1));
		} else {
			mTvClose.setTextColor(getResources().getColor(R.color.c_blue_gray_4));
			mTvClose.setText(R.string.common_close_time);
		}
	}

	/**
	 * Deselects all three buttons first so at most one stays selected; a null payment method
	 * leaves none selected.
	 */
	private void updatePaymentMethod() {
		mBtnFree.setSelected(false);
		mBtnPay.setSelected(false);
		mBtnUseFree.setSelected(false);

		if (mSpot.getPaymentMethod() == PaymentMethod.FREE) {
			mBtnFree.setSelected(true);
		} else if (mSpot.getPaymentMethod() == PaymentMethod.PAY) {
			mBtnPay.setSelected(true);
		} else if (mSpot.getPaymentMethod() == PaymentMethod.USE_FREE) {
			mBtnUseFree.setSelected(true);
		}
	}

	/**
	 * Rebuilds every device button's selected state from the spot's set, so the UI always mirrors
	 * the set rather than the last press.
	 */
	protected void updateCharingDevice() {
		Set<ChargerDevice> devices = mSpot.getChargerDevices();

		for (ChargerDevice device : ChargerDevice.values()) {
			findViewById(device.btnRegRes).setSelected(devices.contains(device));
		}
	}

	protected void updateCharingMethod() {
		Set<ChargerMethod> methods = mSpot.getChargerMethod();

		for (ChargerMethod method : ChargerMethod.values()) {
			findViewById(method.btnRegRes).setSelected(methods.contains(method));
		}
	}

	/**
	 * The history action only makes sense for an existing spot, so it is hidden for new ones.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_spot_register, menu);
		menu.findItem(R.id.action_history).setVisible(mInputType == InputType.MODIFY);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Copies the incoming spot into the form for modify mode. Payment buttons are only turned on,
	 * which relies on all three starting deselected.
	 */
	private void updateLayoutField() {
		mEtName.setText(mSpot.getName());
		mEtAddress.setText(mSpot.getAddress());
		mEtPhoneNumber.setText(mSpot.getPhoneNumber());
		mEtDescription.setText(mSpot.getDescription());
		updateSpotTypeField();

		PaymentMethod pay = mSpot.getPaymentMethod();
		if (pay == PaymentMethod.FREE) {
			mBtnFree.setSelected(true);
		} else if (pay == PaymentMethod.PAY) {
			mBtnPay.setSelected(true);
		} else if (pay == PaymentMethod.USE_FREE) {
			mBtnUseFree.setSelected(true);
		}

		updateCharingDevice();
		updateCharingMethod();

		if (!Strings.isNullOrEmpty(mSpot.getOpenTime())) {
			mTvOpen.setText(mSpot.getOpenTime());
			mTvOpen.setTextColor(getResources().getColor(R.color.dark_gray3_color));
		}
		if (!Strings.isNullOrEmpty(mSpot.getCloseTime())) {
			mTvClose.setText(mSpot.getCloseTime());
			mTvClose.setTextColor(getResources().getColor(R.color.dark_gray3_color));
		}
	}

	private TextView mTvSpotType;

	/**
	 * A spot with a type shows that type's title; if isSpotTypeEmpty is false but getType returns
	 * null, only the colour changes and the text stays as it was.
	 */
	private void updateSpotTypeField() {
		if (mSpot.isSpotTypeEmpty()) {
			mTvSpotType.setTextColor(getResources().getColor(R.color.c_blue_gray_4));
			mTvSpotType.setText(R.string.spot_reg_place_type_select);
		} else {
			mTvSpotType.setTextColor(getResources().getColor(R.color.c_blue_black_1));
			if (mSpot.getType() != null) {
				mTvSpotType.setText(mSpot.getType().titleRes);
			}
		}
	}

	/**
	 * The map observer is keyed by this class and active only while the screen is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MapEventManager.INSTANCE.registerOptionObserver(SpotRegisterActivity.class, mMapEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MapEventManager.INSTANCE.removeOptionObserver(SpotRegisterActivity.class);
	}

	/**
	 * Shows a toast instead of the dialog when all three slots are full. The crop temp file is
	 * deleted before the dialog opens.
	 */
	private void imageUpload() {
		if (SelectedPhoto.full()) {
			Toast.makeText(this, R.string.spot_reg_image_max_toast, Toast.LENGTH_SHORT).show();
		} else {
			final SelectPhotoDialog dlg = new SelectPhotoDialog(this);
			dlg.setTakePhotoListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					startTakePhoto();
					dlg.dismiss();
				}
			});
			dlg.setGalleryListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					startSelectImage();
					dlg.dismiss();
				}
			});

			FileUtils.deleteFile(FileUtils.getCropTempImagePath(this));
			dlg.show();
		}
	}

	private Uri mImageCaptureUri;

	/**
	 * Creates the picture folder if needed and a temp file for the camera to write to; the URI is
	 * stored in a field because the result only reports success. If no file can be made, no camera
	 * is launched.
	 */
	protected void startTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File directoryRoot = new File(FileUtils.getPictureImageFolderPath(this));

		if (!directoryRoot.isDirectory()) {
			directoryRoot.mkdirs();
		}
		File file = FileUtils.createTempImageFile(directoryRoot.getAbsolutePath());

		if (file != null) {
			mImageCaptureUri = Uri.fromFile(file);
			if (mImageCaptureUri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, CAPTURE_IMAGE);
			}
		}
	}

	public void startSelectImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/image");
		startActivityForResult(Intent.createChooser(intent, getString(R.string.image_pick_intent)), SELECTED_IMAGE);
	}

	/**
	 * Only RESULT_OK results are acted on. The location and gallery branches read the returned
	 * intent, while the camera branch resolves the path from the saved capture URI.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECTED_LOCATION) {
			if (resultCode == RESULT_OK) {
				LatLng latlng = data.getParcelableExtra(LocationSelectActivity.SELECT_LOCATION);
				updateLocation(latlng);
			}
		} else if (requestCode == SELECTED_IMAGE) {
			if (resultCode == RESULT_OK) {
				String filePath = FileUtils.getRealImagePath(this, data.getData());
				buildUploadImage(filePath);
			}
		} else if (requestCode == CAPTURE_IMAGE) {
			if (resultCode == RESULT_OK) {
				String filePath = FileUtils.getRealImagePath(this, mImageCaptureUri);
				buildUploadImage(filePath);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads the file as a bitmap. A load failure shows a toast and schedules deletion of the
	 * camera temp file. Large images are passed through BitmapUtils.resize with 1280 before being
	 * put in the first free slot and shown with its clear button.
	 */
	private void buildUploadImage(String filePath) {
		Bitmap bm = BitmapUtils.loadUploadBitmapFromFilepath(this, filePath);
		if (bm == null) {
			Toast.makeText(this, R.string.toast_not_support_image, Toast.LENGTH_SHORT).show();
			deleteTampFile(filePath);
		} else {
			PLog.d(TaskLog.SPOT, "::: Width : " + bm.getWidth() + " Height : " + bm.getHeight());

			if (BitmapUtils.isLargeSizeImage(bm.getWidth(), bm.getHeight())) {
				bm = BitmapUtils.resize(bm, 1280, true);
				PLog.d(TaskLog.SPOT, "::: RESIZE Width : " + bm.getWidth() + " Height : " + bm.getHeight());
			}

			SelectedPhoto selectedPhoto = SelectedPhoto.add(bm);
			// Reached when all slots are full. The image gets the same "not supported" toast and
			// a camera temp file is queued for deletion.
			if (selectedPhoto == null) {
				Toast.makeText(this, R.string.toast_not_support_image, Toast.LENGTH_SHORT).show();
				deleteTampFile(filePath);
			} else {
				ImageView ivImage = selectedPhoto.getImageView(this);
				ivImage.setImageBitmap(bm);
				selectedPhoto.getClearView(this).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Deletes the camera's temp file after 3000 ms on the main thread's handler, not at once. A
	 * picked gallery file is the user's own and stays.
	 */
	private void deleteTampFile(final String filePath) {
		if (mImageCaptureUri == null || filePath == null || !filePath.equals(mImageCaptureUri.getPath())) {
			return;
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				FileUtils.deleteFile(filePath);
			}
		}, 3000);
	}

	/**
	 * Always reports RESULT_OK; callers tell success from failure by the "register" extra, which
	 * is false unless a server call succeeded.
	 */
	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("register", mIsRegister);
		data.putExtra("spot_item", mSpot);
		setResult(RESULT_OK, data);
		super.finish();
	}

	/**
	 * A null point clears both address fields. Otherwise the point is stored first and the
	 * geocoder's single best match decides the outcome: an IOException, no match, or an unusable
	 * name clears the point again and shows a toast, so checkRequired later rejects the spot.
	 */
	private void updateLocation(LatLng point) {
		if (point == null) {
			mEtAddress.setText("");
			mSpot.setAddress("");
			mSpot.setAddress2("");
		} else {
			mSpot.setLocation(point);

			Geocoder geoCoder = new Geocoder(this);
			List<Address> addresses;
			try {
				addresses = geoCoder.getFromLocation(point.latitude, point.longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
				mEtAddress.setText("");
				mSpot.clearLocationPoint();
				Toast.makeText(this, R.string.map_select_not_work_point_noti, Toast.LENGTH_SHORT).show();
				return;
			}

			if (addresses.isEmpty()) {
				mEtAddress.setText("");
				mSpot.clearLocationPoint();
				Toast.makeText(this, R.string.map_select_invaild_point_noti, Toast.LENGTH_SHORT).show();
			} else {
				Address address = addresses.get(0);
				String addressName = getAddressName(address);
				// The "null" test catches names built from null parts, such as a null locality
				// appended as text by getAddressName.
				if (Strings.isNullOrEmpty(addressName) || (addressName.indexOf("null") != -1)) {
					mEtAddress.setText("");
					mSpot.clearLocationPoint();
					Toast.makeText(this, R.string.map_select_invaild_point_noti, Toast.LENGTH_SHORT).show();
				} else {
					mEtAddress.setText(addressName);
					mSpot.setAddress(addressName);
					mSpot.setAddress2(getAddressMinName(address));
					mSpot.setCountryCode(address.getCountryCode(), address.getCountryName());
				}
			}
		}
	}

	/**
	 * Outside Korea, joins address lines 0 to maxLine with single spaces: with a max index of 2
	 * that is "line0 line1 line2". In Korea, builds the name from admin area down to sub-thoroughfare,
	 * skipping empty parts except the locality.
	 */
	public String getAddressName(final Address address) {
		if (address == null) {
			return null;
		}

		if (!"KR".equalsIgnoreCase(address.getCountryCode())) {
			int maxLine = address.getMaxAddressLineIndex();
			StringBuffer addressItem = new StringBuffer();
			for (int index = 0; index <= maxLine; index++) {
				if (index == maxLine) {
					addressItem.append(address.getAddressLine(index));
				} else {
					addressItem.append(address.getAddressLine(index)).append(' ');
				}
			}
			return addressItem.toString();
		} else {
			String adminArea = address.getAdminArea();
			String locality = address.getLocality();
			String subLocality = address.getSubLocality();
			String thoroughfare = address.getThoroughfare();
			String subThoroughfare = address.getSubThoroughfare();

			StringBuffer addressItem = new StringBuffer();
			if (adminArea != null) {
				addressItem.append(adminArea).append(' ');
			}
			// Locality is appended without a check, so a null locality turns into the text "null",
			// which updateLocation then rejects.
			addressItem.append(locality).append(' ');
			if (!Strings.isNullOrEmpty(subLocality)) {
				addressItem.append(subLocality).append(' ');
			}
			if (!Strings.isNullOrEmpty(thoroughfare)) {
				addressItem.append(thoroughfare).append(' ');
			}
			if (!Strings.isNullOrEmpty(subThoroughfare)) {
				addressItem.append(subThoroughfare);
			}

			return addressItem.toString();
		}
	}

	/**
	 * Joins sub-locality, thoroughfare and sub-thoroughfare, skipping empty ones; with only a
	 * thoroughfare present the result is that thoroughfare plus a trailing space, and with none it
	 * is the empty string.
	 */
	public String getAddressMinName(final Address address) {
		if (address == null) {
			return null;
		}

		String subLocality = address.getSubLocality();
		String thoroughfare = address.getThoroughfare();
		String subThoroughfare = address.getSubThoroughfare();

		StringBuffer addressItem = new StringBuffer();
		if (!Strings.isNullOrEmpty(subLocality)) {
			addressItem.append(subLocality).append(' ');
		}
		if (!Strings.isNullOrEmpty(thoroughfare)) {
			addressItem.append(thoroughfare).append(' ');
		}
		if (!Strings.isNullOrEmpty(subThoroughfare)) {
			addressItem.append(subThoroughfare);
		}

		return addressItem.toString();
	}

	/**
	 * Checks fields in a fixed order and toasts only the first failure: name, type, location,
	 * payment, then a photo, which is required only for a new spot.
	 */
	public boolean checkRequired() {
		boolean result = false;
		String name = mSpot.getName();
		if (Strings.isNullOrEmpty(name)) {
			Toast.makeText(this, R.string.toast_msg_spot_reg_check_name, Toast.LENGTH_LONG).show();
		} else if (mSpot.isSpotTypeEmpty()) {
			Toast.makeText(this, R.string.toast_msg_spot_reg_check_type, Toast.LENGTH_LONG).show();
		} else if (!mSpot.checkLocationPoint()) {
			Toast.makeText(this, R.string.toast_msg_spot_reg_check_location, Toast.LENGTH_LONG).show();
		} else if (mSpot.getPaymentMethod() == null) {
			Toast.makeText(this, R.string.toast_msg_spot_reg_check_payment, Toast.LENGTH_LONG).show();
		} else if ((mInputType == InputType.NEW) && (!SelectedPhoto.hasPhoto())) {
			Toast.makeText(this, R.string.toast_msg_spot_reg_check_photo, Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Ignores every tap while a request is in flight. The location picker receives the current
	 * spot only in modify mode, so it can start from the existing point.
	 */
	@Override
	public void onClick(final View v) {
		if (!mPlugLoding.get()) {
			int id = v.getId();
			if (id == R.id.btn_image_upload) {
				imageUpload();
			} else if ((id == R.id.ll_map_location) || (id == R.id.ll_address)) {
				Intent intent = new Intent(this, LocationSelectActivity.class);
				if (mInputType == InputType.MODIFY) {
					intent.putExtra("spot_item", mSpot);
					intent.putExtra("select_location", true);
				}
				startActivityForResult(intent, SELECTED_LOCATION);
			} else if (id == R.id.tv_open_time) {
				setOpenTime();
			} else if (id == R.id.tv_close_time) {
				setCloseTime();
			} else if (id == R.id.mc_mager) {
				// Only an active major user opens a profile; an inactive one gets the dropped-out
				// toast, and a missing major does nothing.
				if (mSpot.getMajor() != null) {
					if (!mSpot.getMajor().isActivate()) {
						Toast.makeText(this, R.string.toast_drop_out_member, Toast.LENGTH_SHORT).show();
					} else {
						moveProfile(mSpot.getMajor());
					}
				}
			} else if (id == R.id.tv_spot_type) {
				// The type dialog writes the choice straight into the spot and refreshes the label
				// before closing.
				final SpotTypeSelectDialog dlg = new SpotTypeSelectDialog(this);
				dlg.setOnSelectedType(new SpotTypeSelectDialog.SelectedType() {
					@Override
					public void onDone(final SpotTypes type) {
						mSpot.setType(type);
						updateSpotTypeField();
						dlg.dismiss();
					}
				});
				dlg.show();
			} else if (id == R.id.rl_battery_share_help) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.spot-share.example/share.html"));
				startActivity(intent);
			} else if (id == R.id.btn_method_guide) {
				methodGuide();
			} else if (id == R.id.btn_device_guide) {
				deviceGuide();
			}
		}
	}

	private void deviceGuide() {
		SpotGuideDialog dlg = new SpotGuideDialog(this, SpotGuideDialog.GuideMode.DEVICE);
		dlg.show();
	}

	private void methodGuide() {
		SpotGuideDialog dlg = new SpotGuideDialog(this, SpotGuideDialog.GuideMode.METHOD);
		dlg.show();
	}

	private void moreHistoryView() {
		Intent intent = new Intent(new Intent(this, SpotModifyHistoryListActivity.class));
		intent.putExtra("spot_id", mSpot.getId());
		startActivity(intent);
	}

	/**
	 * Returns without opening anything when the user or its id is null or empty.
	 */
	private void moveProfile(User user) {
		if (user == null || Strings.isNullOrEmpty(user.getUserId())) {
			return;
		}

		Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra("user_id", user.getUserId());
		startActivity(intent);
	}

	/**
	 * Opens a 24-hour picker starting at 22:00 and stores the pick zero-padded, so 9 and 5 become
	 * "09:05"; the label shows whatever the spot then reports.
	 */
	private void setCloseTime() {
		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String time = String.format("%02d:%02d", hourOfDay, minute);
				mSpot.setCloseTime(time);
				if (!Strings.isNullOrEmpty(mSpot.getCloseTime())) {
					mTvClose.setText(mSpot.getCloseTime());
					mTvClose.setTextColor(getResources().getColor(R.color.c_blue_black_1));
				} else {
					mTvClose.setTextColor(getResources().getColor(R.color.c_blue_gray_4));
					mTvClose.setText(R.string.common_close_time);
				}
			}
		}, 22, 0, true);
		dialog.show();
	}

	/**
	 * Same as setCloseTime but for the open time, starting at 09:00.
	 */
	private void setOpenTime() {
		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String time = String.format("%02d:%02d", hourOfDay, minute);
				mSpot.setOpenTime(time);
				if (!Strings.isNullOrEmpty(mSpot.getOpenTime())) {
					mTvOpen.setText(mSpot.getOpenTime());
					mTvOpen.setTextColor(getResources().getColor(R.color.c_blue_black_1));
				} else {
					mTvOpen.setTextColor(getResources().getColor(R.color.c_blue_gray_4));
					mTvOpen.setText(R.string.common_open_time);
				}
			}
		}, 9, 0, true);
		dialog.show();
	}

	/**
	 * Form text is copied into the spot before validation, so checkRequired sees what is on
	 * screen. A new spot goes through a confirm dialog first; an edit is sent at once.
	 */
	private void sendSpot() {
		if (mPlugLoding.get() || isFinishing()) {
			return;
		}

		updateSpotItem();

		if (checkRequired()) {
			if (mInputType == InputType.NEW) {
				final ConfirmDialog confrim = new ConfirmDialog(this, getString(R.string.spot_reg_add_spot),
						getString(R.string.spot_add_noti_comment));

				confrim.setOkListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						confrim.dismiss();
						addNewSpot();
					}
				});

				confrim.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						confrim.dismiss();
					}
				});
				
				confrim.show();
			}

			if (mInputType == InputType.MODIFY) {
				modifySpot();
			}
		}
	}

	/**
	 * Sends only the changed fields; when nothing changed, no request is made and the user gets
	 * the "not modified" toast.
	 */
	private void modifySpot() {
		SpotItem modifySpot = buildModifyJson();
		if (modifySpot != null) {
			mLoadProg.show();
			mPlugLoding.set(true);
			String json = GSonHelper.toSpotJson(modifySpot, InputType.MODIFY);
			PLog.d(TaskLog.SPOT, "modifyJson : " + json);
			// The loading flag is cleared and the activity finished whatever the outcome; only a
			// success marks the spot as registered.
			SpotMgr.INSTANCE.sendModifySpot(this, mSpot.getId(), json, mModifyEvent);
		} else {
			Toast.makeText(this, R.string.spot_reg_not_modify, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Clears the loading state and leaves the screen for both success and failure, recording only
	 * whether it succeeded.
	 */
	SpotMgr.SpotRegisterEvent mModifyEvent = new SpotMgr.SpotRegisterEvent() {

		@Override
		public void onDone(boolean success, JSONObject json) {
			mIsRegister = success;
			mLoadProg.hide();
			mPlugLoding.set(false);
			finish();
		}
	};

	// Collects only the fields changed since the backup copy; null when nothing changed.
	private SpotItem buildModifyJson() {
		SpotItem modifySpot = null;

		// The name is always non-null here because updateSpotItem sets it from the trimmed text
		// field.
		if (!mSpot.getName().equals(mBackUpSpot.getName())) {
			if (modifySpot == null) {
				modifySpot = SpotItem.createEmptySpot();
			}
			modifySpot.setName(mSpot.getName());
		}

		// Sets are compared in both directions: current {A,B} against backup {A} passes the first
		// containsAll but fails the second, so the full current set is sent.
		if (!mSpot.getChargerDevices().containsAll(mBackUpSpot.getChargerDevices())
				|| !mBackUpSpot.getChargerDevices().containsAll(mSpot.getChargerDevices())) {
			if (modifySpot == null) {
				modifySpot = SpotItem.createEmptySpot();
			}
			for (ChargerDevice device : mSpot.getChargerDevices()) {
				modifySpot.addChargerDevice(device);
			}
		}

		if (!mSpot.getChargerMethod().containsAll(mBackUpSpot.getChargerMethod())
				|| !mBackUpSpot.getChargerMethod().containsAll(mSpot.getChargerMethod())) {
			if (modifySpot == null) {
				modifySpot = SpotItem.createEmptySpot();
			}
			for (ChargerMethod method : mSpot.getChargerMethod()) {
				modifySpot.addChargerMethod(method);
			}
		}

		// Text fields that are null in the current spot are never included, even if the backup had
		// a value.
		if (mSpot.getAddress() != null) {
			if (!mSpot.getAddress().equals(mBackUpSpot.getAddress())) {
				if (modifySpot == null) {
					modifySpot = SpotItem.createEmptySpot();
				}
				modifySpot.setAddress(mSpot.getAddress());
			}
		}

		if (mSpot.getOpenTime() != null) {
			if (!mSpot.getOpenTime().equals(mBackUpSpot.getOpenTime())) {
				if (modifySpot == null) {
					modifySpot = SpotItem.createEmptySpot();
				}
				modifySpot.setOpenTime(mSpot.getOpenTime());
			}
		}

		if (mSpot.getCloseTime() != null) {
			if (!mSpot.getCloseTime().equals(mBackUpSpot.getCloseTime())) {
				if (modifySpot == null) {
					modifySpot = SpotItem.createEmptySpot();
				}
				modifySpot.setCloseTime(mSpot.getCloseTime());
			}
		}

		// Payment and type are compared by reference, which for enum values means by identity.
		if (mSpot.getPaymentMethod() != mBackUpSpot.getPaymentMethod()) {
			if (modifySpot == null) {
				modifySpot = SpotItem.createEmptySpot();
			}
			modifySpot.setPaymentMethod(mSpot.getPaymentMethod());
		}

		if (mSpot.getDescription() != null) {
			if (!mSpot.getDescription().equals(mBackUpSpot.getDescription())) {
				if (modifySpot == null) {
					modifySpot = SpotItem.createEmptySpot();
				}
				modifySpot.setDescription(mSpot.getDescription());
			}
		}

		// Coordinates are compared with exact double inequality; any change, however small, sends
		// the new location.
		if ((mSpot.getLatitude() != mBackUpSpot.getLatitude()) || (mSpot.getLongitude() != mBackUpSpot.getLongitude())) {
			if (modifySpot == null) {
				modifySpot = SpotItem.createEmptySpot();
			}
			modifySpot.setLocation(new LatLng(mSpot.getLatitude(), mSpot.getLongitude()));
		}

		if (mSpot.getPhoneNumber() != null) {
			if (!mSpot.getPhoneNumber().equals(mBackUpSpot.getPhoneNumber())) {
				if (modifySpot == null) {
					modifySpot = SpotItem.createEmptySpot();
				}
				modifySpot.setPhoneNumber(mSpot.getPhoneNumber());
			}
		}

		if (mSpot.getType() != mBackUpSpot.getType()) {
			if (modifySpot == null) {
				modifySpot = SpotItem.createEmptySpot();
			}
			modifySpot.setType(mSpot.getType());
		}

		return modifySpot;
	}

	/**
	 * Turns on the loading state and logs analytics only for the optional phone and description
	 * fields that were filled. On success the profile is reloaded and the photo chain starts at
	 * slot 0 with the id and upload URL from the server. On failure the screen simply finishes.
	 */
	private void addNewSpot() {
		mLoadProg.show();
		mPlugLoding.set(true);

		if (!Strings.isNullOrEmpty(mSpot.getPhoneNumber())) {
			Analytics.sendOlnyGaEvent(this, Analytics.Category.SPOT_ADD.title, "Btn Press", "Number");
		}

		if (!Strings.isNullOrEmpty(mSpot.getDescription())) {
			Analytics.sendOlnyGaEvent(this, Analytics.Category.SPOT_ADD.title, "Btn Press", "Desc");
		}

		SpotMgr.INSTANCE.sendSpotEndPoint(this, mSpot, new SpotMgr.SpotRegisterEndPointEvent() {

			@Override
			public void onDone(boolean success, MelvofenVosImageUploadInfoVO result) {
				if (success && result != null) {
					mIsRegister = true;
					MyProfile.INSTANCE.reload(getApplicationContext());
					imageUpload(result.getParentId(), result.getUploadUrl(), 0);
				} else {
					mPlugLoding.set(false);
					mLoadProg.hide();
					finish();
				}
			}
		});
	}

	/**
	 * Uploads slots one after another by recursion, each step started from the previous upload's
	 * callback. With photos in slots 0 and 2: index 0 uploads, index 1 is skipped, index 2
	 * uploads, and index 3 ends the chain, clearing the loading state and finishing. Without a
	 * loaded profile every slot is skipped.
	 */
	private void imageUpload(final String spotId, final String url, final int index) {
		PLog.d(TaskLog.SPOT, "imageUpload ID : " + spotId + " url : " + url + " index : " + String.valueOf(index));

		if (index >= SelectedPhoto.values().length) {
			mLoadProg.hide();
			mPlugLoding.set(false);
			finish();
		} else {
			SelectedPhoto photo = SelectedPhoto.values()[index];
			if (photo.isEmpty()) {
				imageUpload(spotId, url, index + 1);
				return;
			}

			if (MyProfile.INSTANCE.getProfile() != null) {
				String userId = MyProfile.INSTANCE.getProfile().getUserId();
				ServerConnector upload = new ServerConnector(new ServerConnector.Done() {
					@Override
					public void onDone(boolean success, JSONObject json) {
						// The chain moves on whether or not this upload succeeded.
						if (json != null) {
							PLog.d(TaskLog.SPOT, json.toString());
						}
						imageUpload(spotId, url, index + 1);
					}
				});
				upload.imageUpload(PhotoType.SPOT_IMAGE, photo.getImage(), userId, spotId, url);
			} else {
				imageUpload(spotId, url, index + 1);
			}
		}
	}

	/**
	 * Up navigation finishes without sending; send and history are handled here, and other items
	 * fall through to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.action_send) {
			sendSpot();
		} else if (id == R.id.action_history) {
			moreHistoryView();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Name, phone and description are trimmed before storing, the address is stored as typed, and
	 * the photo flag is taken from the slots at send time.
	 */
	private void updateSpotItem() {
		mSpot.setName(mEtName.getText().toString().trim());
		mSpot.setAddress(mEtAddress.getText().toString());
		updateSpotTypeField();

		mSpot.setHasPhotos(SelectedPhoto.hasPhoto());

		String phoneNumber = mEtPhoneNumber.getText().toString();
		mSpot.setPhoneNumber(phoneNumber.trim());
		String description = mEtDescription.getText().toString();
		mSpot.setDescription(description.trim());
	}
}
