/*
 * Runs a four-step wizard that builds one spot record and submits it: a picture, a map point with
 * a reverse-geocoded address, charger devices and methods, then name, payment, hours and type. The
 * activity owns the shared SpotItem, the chosen Bitmap, the picture's source type and its EXIF
 * position. Each step fragment reads and writes these through getSpot, setBitmap, setPictrueType
 * and setPictrueLatlng, and calls checkNextStep after each change so the next or save button
 * follows the current input. Steps move one at a time through nextStep and previousStep, which
 * replace the fragment in R.id.container and refresh the step indicators. Submitting first
 * registers the spot through SpotMgr, then uploads the picture to the returned URL, and the
 * overridden finish hands the register flag and the spot back to the caller.
 */
package cc.melvofen.spot;

import android.app.Activity;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cc.melvofen.LocationControl;
import cc.melvofen.LocationSelectActivity;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.dialog.SpotGuideDialog;
import cc.melvofen.dialog.SpotGuideDialog.GuideMode;
import cc.melvofen.dialog.SpotTypeSelectDialog;
import cc.melvofen.dialog.SpotTypeSelectDialog.SelectedType;
import cc.melvofen.map.BaseMapFragment.MapMode;
import cc.melvofen.map.MapEventManager;
import cc.melvofen.map.MapMgr;
import cc.melvofen.map.MapMgr.MapEvent;
import cc.melvofen.map.MapSetupItem;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.server.PhotoType;
import cc.melvofen.server.ServerConnector;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Deprecation warnings are silenced for the whole class, which relies on platform Fragment,
 * onRetainNonConfigurationInstance and Resources.getColor(int).
 */
@SuppressWarnings("deprecation")
public class SpotWizardActivity extends Activity implements OnClickListener {
	/**
	 * Milliseconds during which a second tap on previous or next is ignored after the first one.
	 */
	public final static int DELAY_TIME = 500;
	/**
	 * Request code for the gallery pick. It is also stored as the picture type, which step 2
	 * compares against CAPTURE_IMAGE.
	 */
	private final static int SELECTED_IMAGE = 2;
	/**
	 * Request code for the camera capture. When this is the stored picture type, step 2 may fall
	 * back to the device's current location for the spot.
	 */
	private final static int CAPTURE_IMAGE = 3;
	
	/**
	 * Each constant carries its zero-based position and builds a fresh fragment for its step. The
	 * constant's name doubles as the fragment tag, and the enum is saved in the Bundle as a
	 * Serializable.
	 */
	public enum Step {
		STEP_1(0) {
			@Override
			Fragment getNewInstace() {
				return SpotWidzrdStep1Fragment.newInstance();
			}
		}, 
		STEP_2(1) {
			@Override
			Fragment getNewInstace() {
				return SpotWidzrdStep2Fragment.newInstance();
			}
		}, 
		STEP_3(2) {
			@Override
			Fragment getNewInstace() {
				return SpotWidzrdStep3Fragment.newInstance();
			}
		}, 
		STEP_4(3) {
			@Override
			Fragment getNewInstace() {
				return SpotWidzrdStep4Fragment.newInstance();
			}
		};
		/**
		 * Zero-based position that nextStep and previousStep shift by one and turn back into a
		 * constant through getStep.
		 */
		final int index;

		private Step(int index) {
			this.index = index;
		}
		
		/**
		 * Linear search over the four constants. It returns null for any index outside 0..3, e.g.
		 * getStep(4). The callers stay in range because nextStep stops at STEP_4 and previousStep
		 * stops at STEP_1.
		 */
		public static Step getStep(int index) {
			for (Step step : values()) {
				if (step.index == index) {
					return step;
				}
			}
			return null;
		}
		
		/**
		 * Returns a new instance on every call, so returning to a step rebuilds its views from the
		 * activity's shared state instead of reusing the earlier fragment.
		 */
		abstract Fragment getNewInstace();
	};
	
	/**
	 * Step currently shown. It is restored from the Bundle in onCreate and drives updateStep and
	 * checkNextStep.
	 */
	private Step mStep = Step.STEP_1;
	
	private ImageButton mBtnPrevious;
	private ImageButton mBtnNext;
	private View mBtnSave;
	private View mDiv;
	private View mIndi1;
	private View mIndi2;
	private View mIndi3;
	private View mIndi4;
	/**
	 * Progress view shown for the whole time a registration or image upload is in flight.
	 */
	private MelvofenLoaingView mLoadProg;
	
	/**
	 * The single picture kept for upload. setBitmap replaces it and recycles the old one, and it
	 * crosses configuration changes through onRetainNonConfigurationInstance, not through the
	 * Bundle.
	 */
	private Bitmap mPicture;
 
	/**
	 * True from the start of addNewSpot until the registration fails or the upload path ends.
	 * While it is set, further save or next-at-step-4 taps do nothing.
	 */
	AtomicBoolean mPlugLoding = new AtomicBoolean(false);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_wizard_activity);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.spot_reg_add_new_title);
		
		// Only a fresh start adds the first step's fragment. On recreation the FragmentManager
		// brings back whichever step fragment was showing.
		if (null == savedInstanceState) {
			getFragmentManager().beginTransaction().add(R.id.container, mStep.getNewInstace(), mStep.toString()).commit();
		}
		
		mBtnPrevious = (ImageButton) findViewById(R.id.btn_prv);
		mBtnPrevious.setOnClickListener(this);
		
		mBtnNext = (ImageButton) findViewById(R.id.btn_next);
		mBtnNext.setOnClickListener(this);
		
		mBtnSave = findViewById(R.id.btn_save);
		mBtnSave.setOnClickListener(this);
		
		mDiv = findViewById(R.id.iv_div);
		mIndi1 = findViewById(R.id.iv_step_indi_1);
		mIndi2 = findViewById(R.id.iv_step_indi_2);
		mIndi3 = findViewById(R.id.iv_step_indi_3);
		mIndi4 = findViewById(R.id.iv_step_indi_4);
		
		mLoadProg = (MelvofenLoaingView) findViewById(R.id.prog_loading);
		
		mPlugLoding.set(false);
		
		// A new spot starts with the ANDROID device and the PIN_8_ANDROID method already chosen,
		// so step 3 opens with those buttons selected. On recreation this spot is replaced by the
		// saved one just below.
		mSpot.addChargerDevice(ChargerDevice.ANDROID);
        mSpot.addChargerMethod(ChargerMethod.PIN_8_ANDROID);
        
		// A recreated wizard takes back the step that the restored fragment shows, the spot and
		// the picture.
		if (null != savedInstanceState) {
			mStep = (Step) savedInstanceState.getSerializable("step");
			mSpot = (SpotItem) savedInstanceState.getSerializable("spot");
			// Holds the bitmap retained across a configuration change. It is null when nothing was
			// retained, for example after the process itself was restarted.
			mPicture = (Bitmap) getLastNonConfigurationInstance();
		}
		// Must run after mStep is restored so that the indicators and buttons match the fragment
		// the FragmentManager restored.
		updateStep();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the step and the spot go into the Bundle. The bitmap is carried separately because
		// it is handed over through onRetainNonConfigurationInstance.
		outState.putSerializable("step", mStep);
		outState.putSerializable("spot", mSpot);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return mPicture;
	}
	
	/**
	 * Every path through finish returns RESULT_OK with the register flag and the spot: the home
	 * button, a failed registration, and each end of the upload path. The caller checks "register"
	 * to learn whether the spot was actually saved.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("register", mIsRegister);
		intent.putExtra("spot_item", mSpot);
		setResult(RESULT_OK, intent);
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back asks for confirmation first. Only OK leaves, through the superclass back handling,
		// and cancel just closes the dialog.
		final ConfirmDialog dlg = new ConfirmDialog(this, null, getString(R.string.spot_add_cancel));
		dlg.setOkListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				SpotWizardActivity.super.onBackPressed();
			}
		});
		dlg.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}
	/**
	 * Debounce flag shared by previous and next. A tap sets it, and a main-thread Handler clears
	 * it DELAY_TIME ms later, so a quick double tap on next advances only one step.
	 */
	boolean mIsClicked = false;
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_prv:
				if (!mIsClicked) {
					mIsClicked = true;
					previousStep();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mIsClicked = false;
						}
					}, DELAY_TIME);
				}
				break;
				
			case R.id.btn_next:
				if (!mIsClicked) {
					mIsClicked = true;
					nextStep();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mIsClicked = false;
						}
					}, DELAY_TIME);
				}
				break;
				
			// Save has no debounce of its own. Repeated submissions are held off by mPlugLoding in
			// addNewSpot.
			case R.id.btn_save:
				sendSpot();
				break;
		}
	}
	/**
	 * Step 1 lets the user take a photo or pick one from the gallery. The decoded bitmap goes to
	 * the activity, and the file's EXIF GPS position, when present, is stored there for step 2.
	 */
	public static class SpotWidzrdStep1Fragment extends Fragment implements OnClickListener {
		public static final String TAG = "SpotWidzrdStep1Fragment";
		private ViewGroup mContainer;
		/**
		 * File URI passed to the camera as EXTRA_OUTPUT. It is saved in onSaveInstanceState so the
		 * captured file can still be found if the fragment is recreated while the camera app runs.
		 */
		private Uri mImageCaptureUri;
		
		public static Fragment newInstance() {
			Fragment f = new SpotWidzrdStep1Fragment();
			return f;
		}
		
		public SpotWidzrdStep1Fragment() {
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			
			mContainer = (ViewGroup) inflater.inflate(R.layout.spot_wizard_spot1_fragment, container, false);
			mContainer.findViewById(R.id.ib_photo).setOnClickListener(this);
			mContainer.findViewById(R.id.btn_gallery).setOnClickListener(this);
			
			// On recreation with a saved capture URI, the captured file is decoded again and
			// becomes the activity's bitmap, replacing whatever bitmap the activity retained.
			if (null != savedInstanceState) {
				mImageCaptureUri = (Uri) savedInstanceState.getParcelable("capture_uri");
				if (null != mImageCaptureUri) {
					buildUploadImage(FileUtils.getRealImagePath(getActivity(), mImageCaptureUri));
					// 다음으로 갈수 있도록 설정
					((SpotWizardActivity)getActivity()).checkNextStep(Step.STEP_1);
				}
			}
			
			// Shows whatever picture the activity holds, for example when the user comes back to
			// step 1 from step 2.
			Bitmap bm = ((SpotWizardActivity)getActivity()).getBitmap();
			if (null != bm) {
				updatePicture(bm);
			}
			
			return mContainer;
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putParcelable("capture_uri", mImageCaptureUri);
		}
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.ib_photo:
					startTakePhoto();
					break;
					
				case R.id.btn_gallery:
					startSelectImage();
					break;
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The camera writes the photo into mImageCaptureUri and returns nothing in data, so
			// the path comes from the saved URI. Both branches decode first, then read EXIF,
			// record the picture type and re-check next. Only the gallery branch then moves
			// straight on to step 2.
			if (requestCode == CAPTURE_IMAGE) {
				if (resultCode == RESULT_OK) {
					
					buildUploadImage(FileUtils.getRealImagePath(getActivity(), mImageCaptureUri));
					setPictureLocation(FileUtils.getRealImagePath(getActivity(), mImageCaptureUri));
					
					((SpotWizardActivity)getActivity()).setPictrueType(CAPTURE_IMAGE);
					
					// 다음으로 갈수 있도록 설정
					((SpotWizardActivity)getActivity()).checkNextStep(Step.STEP_1);
				}
			} 
			else if (requestCode == SELECTED_IMAGE) {
				if (resultCode == RESULT_OK) {
					
					// For a gallery pick, the chosen image's URI arrives in data.getData() and is
					// resolved to a file path.
					buildUploadImage(FileUtils.getRealImagePath(getActivity(), data.getData()));
					setPictureLocation(FileUtils.getRealImagePath(getActivity(), data.getData()));
					
					((SpotWizardActivity)getActivity()).setPictrueType(SELECTED_IMAGE);
					
					// 다음으로 갈수 있도록 설정
					((SpotWizardActivity)getActivity()).checkNextStep(Step.STEP_1);
					((SpotWizardActivity)getActivity()).nextStep();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		/**
		 * Reads the four EXIF GPS tags. If any tag is missing, or parsing throws, the activity's
		 * picture position is set to null so a previous picture's position is not kept. Ref "N"
		 * keeps the latitude positive and any other ref negates it; "E" works the same way for
		 * longitude. Example: latitude "37/1,30/1,0/1" with ref "S" gives -37.5.
		 */
		private void setPictureLocation(String strPath) {
			if (Strings.isNullOrEmpty(strPath)) {
				return ;
			}
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(strPath);
			} catch (IOException e) {
				e.printStackTrace();
				// An unreadable file returns here without touching the stored picture position.
				return;
			}
			String exifLatVal = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			String exifLatRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
			String exifLngVal = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
			String exifLngRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
			if (Strings.isNullOrEmpty(exifLatVal) || Strings.isNullOrEmpty(exifLngVal) 
					|| Strings.isNullOrEmpty(exifLatRef)|| Strings.isNullOrEmpty(exifLngRef)) {
				((SpotWizardActivity)getActivity()).setPictrueLatlng(null);
				return;
			}
			
			Float Latitude;
			Float Longitude;
			try {
				if (exifLatRef.equals("N")) {
					Latitude = convertToDegree(exifLatVal);
				} else {
					Latitude = 0 - convertToDegree(exifLatVal);
				}
				if (exifLngRef.equals("E")) {
					Longitude = convertToDegree(exifLngVal);
				} else {
					Longitude = 0 - convertToDegree(exifLngVal);
				}
			} catch (Exception e) {
				e.printStackTrace();
				((SpotWizardActivity)getActivity()).setPictrueLatlng(null);
				return;
			}

			LatLng picturePosition = new LatLng(Latitude, Longitude);
			((SpotWizardActivity)getActivity()).setPictrueLatlng(picturePosition);
			PLog.d(TaskLog.TEST2, "::: LOCATION : " + picturePosition);
		}
		/**
		 * Parses an EXIF rational triple "d/n,m/n,s/n" into decimal degrees D + M/60 + S/3600.
		 * Example: "37/1,33/1,36/1" gives 37 + 0.55 + 0.01 = 37.56. Fewer than three parts or a
		 * missing slash throws ArrayIndexOutOfBoundsException, and non-numeric text throws
		 * NumberFormatException. A zero denominator does not throw; double division yields
		 * Infinity or NaN.
		 */
		private Float convertToDegree(String stringDMS) throws Exception {
            final String[] DMS = stringDMS.split(",", 3);

            final String[] stringD = DMS[0].split("/", 2);
            final Double D0 = new Double(stringD[0]);
            final Double D1 = new Double(stringD[1]);
            final Double FloatD = D0/D1;

            final String[] stringM = DMS[1].split("/", 2);
            final Double M0 = new Double(stringM[0]);
            final Double M1 = new Double(stringM[1]);
            final Double FloatM = M0/M1;

            final String[] stringS = DMS[2].split("/", 2);
            final Double S0 = new Double(stringS[0]);
            final Double S1 = new Double(stringS[1]);
            final Double FloatS = S0/S1;

            // The sum is computed in double and narrowed to Float, the type LatLng is then built
            // from.
            final Float result = new Float(FloatD  + (FloatM/60) + (FloatS/3600));

            return result;
        }
		
		/**
		 * Shows a chooser over ACTION_PICK for images. Because the fragment starts it, the result
		 * comes back to this fragment's onActivityResult with SELECTED_IMAGE.
		 */
		public void startSelectImage() {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
			startActivityForResult(Intent.createChooser(intent,
					getString(R.string.image_pick_intent)), SELECTED_IMAGE);
		}
		
		/**
		 * Creates the picture folder if it is missing, then a temp file whose URI becomes the
		 * camera's output target. If no file can be created, the camera is not started and the tap
		 * has no visible effect.
		 */
		protected void startTakePhoto() {
			Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
			
			File directoryRoot = new File(FileUtils.getPictureImageFolderPath(getActivity()));
			if (!directoryRoot.isDirectory()) {
				directoryRoot.mkdirs();
			}
			File file = FileUtils.createTempImageFile(directoryRoot.getAbsolutePath());
			if (null != file) {
				mImageCaptureUri = Uri.fromFile(file);
				if (null != mImageCaptureUri) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					startActivityForResult(intent, CAPTURE_IMAGE);
				}
			}
		}

		/**
		 * Decodes the file for upload. Images that isLargeSizeImage reports as large are scaled
		 * through BitmapUtils.resize(bm, 1280, true) before being handed to the activity and
		 * shown.
		 */
		private void buildUploadImage(String filePath) {
			Bitmap bm = BitmapUtils.loadUploadBitmapFromFilepath(getActivity(), filePath);
			// A file that cannot be decoded is reported to the user. If it is the camera's temp
			// file, it is deleted 3 seconds later.
			if (null == bm) {
				Toast.makeText(getActivity(), R.string.toast_not_support_image, Toast.LENGTH_SHORT).show();
				if (null != mImageCaptureUri && null != filePath && filePath.equals(mImageCaptureUri.getPath())) {
					deleteTampFile(filePath);
				}
			} else {
				
				PLog.d(TaskLog.SPOT, "::: Width : " + bm.getWidth() + " Height : " + bm.getHeight() );
				if (BitmapUtils.isLargeSizeImage(bm.getWidth(), bm.getHeight())) {
					bm = BitmapUtils.resize(bm, 1280, true);
					PLog.d(TaskLog.SPOT, "::: RESIZE Width : " + bm.getWidth() + " Height : " + bm.getHeight() );
				}
				
				((SpotWizardActivity) getActivity()).setBitmap(bm);
				updatePicture(bm);
			}
		}
		
		/**
		 * CENTER_CROP fills the preview and crops the overflow. A null bitmap leaves the preview
		 * unchanged.
		 */
		private void updatePicture(Bitmap bm) {
			if (null != bm) {
				ImageView ivPicture = (ImageView) mContainer.findViewById(R.id.iv_photo);
				ivPicture.setScaleType(ScaleType.CENTER_CROP);
				ivPicture.setImageBitmap(bm);
			}
		}
		
		/**
		 * The delete runs on the main thread 3000 ms later through a Handler, and its boolean
		 * result is ignored.
		 */
		private void deleteTampFile(final String aPath) {
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					File file = new File(aPath);
					file.delete();				
				}
			}, 3000);
		}
	};
	
	/**
	 * Step 2 shows a map and places the spot at the picture's EXIF position, at the device's
	 * current location for camera pictures, or at the spot's existing point. Each point is
	 * reverse-geocoded into the spot's address fields, and map moves arrive through mMapEvent
	 * while the fragment is resumed.
	 */
	public static class SpotWidzrdStep2Fragment extends Fragment {
		public static final String TAG = "SpotWidzrdStep2Fragment";
		private ViewGroup mContainer;
		MapMgr mMapMgr;
		private SpotItem mSpot;
		private TextView mTvAddress;
		
		public static Fragment newInstance() {
			Fragment f = new SpotWidzrdStep2Fragment();
			return f;
		}
		
		public SpotWidzrdStep2Fragment() {
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Removes the map tied to the activity when this fragment is destroyed, including when
			// another step replaces it.
			MapMgr.removeMap(getActivity());
		}
		 
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			
			mContainer = (ViewGroup) inflater.inflate(R.layout.spot_wizard_spot2_fragment, container, false);
			mTvAddress = (TextView)mContainer.findViewById(R.id.tv_address);
			
			// On recreation the map setup is skipped, so mMapMgr stays null in this fragment
			// instance, while mSpot is still taken from the activity.
			mSpot = ((SpotWizardActivity)getActivity()).getSpot();
			if (null == savedInstanceState) {
				initSpotLocation();
			}
			((SpotWizardActivity)getActivity()).checkNextStep(Step.STEP_2);
			return mContainer;
		}
		
		/**
		 * Preference order for a spot without a point: EXIF position, then current location when
		 * the picture came from the camera, then no point. A spot that already has a point keeps
		 * it. Example: a gallery picture without GPS gives a map with no spot, and next stays
		 * disabled until the user picks a point.
		 */
		private void initSpotLocation() {
			mSpot = ((SpotWizardActivity)getActivity()).getSpot();
			if (null == mSpot.getLatLng()) {
				LatLng picturePosition = ((SpotWizardActivity)getActivity()).getPictrueLatlng();
				if (null != picturePosition) {
					mSpot.setLocation(picturePosition);
					mMapMgr = new MapMgr(getActivity(), R.id.map_container, new MapSetupItem(MapMode.ONLY_FULL_SCREEN), mSpot);
				} else {
					if (((SpotWizardActivity)getActivity()).getPictureType() == CAPTURE_IMAGE) {
						LatLng currentLatlng = LocationControl.getInstance().getCurretLocationPoint();
						if (null != currentLatlng) {
							mSpot.setLocation(currentLatlng);
							mMapMgr = new MapMgr(getActivity(), R.id.map_container, new MapSetupItem(MapMode.ONLY_FULL_SCREEN), mSpot);
						} else {
							mMapMgr = new MapMgr(getActivity(), R.id.map_container, new MapSetupItem(MapMode.ONLY_FULL_SCREEN));
						}
					} else {
						mMapMgr = new MapMgr(getActivity(), R.id.map_container, new MapSetupItem(MapMode.ONLY_FULL_SCREEN));
					}
				}
			} else {
				mMapMgr = new MapMgr(getActivity(), R.id.map_container, new MapSetupItem(MapMode.ONLY_FULL_SCREEN), mSpot);
			}
			
			if (null != mSpot.getLatLng()) {
				updateLocation(mSpot.getLatLng());
			}
		}
		
		/**
		 * Each location change reported from the map refreshes the address and re-evaluates next.
		 */
		MapEvent mMapEvent = new MapEvent() {
			@Override
			public void onChangedLocation(LatLng point) {
				updateLocation(point);
				((SpotWizardActivity)getActivity()).checkNextStep(Step.STEP_2);
			}
		};

		@Override
		public void onResume() {
			super.onResume();
			// The observer is registered under the LocationSelectActivity.class key and removed by
			// the same key in onPause, so it only receives events while this fragment is resumed.
			MapEventManager.INSTANCE.registerOptionObserver(LocationSelectActivity.class, mMapEvent);
		}
		
		@Override
		public void onPause() {
			super.onPause();
			MapEventManager.INSTANCE.removeOptionObserver(LocationSelectActivity.class);
		}
		
		/**
		 * A null point clears the label and both address fields but does not touch the stored
		 * point. An IOException from the geocoder clears the same three things.
		 */
		final void updateLocation(LatLng point) {
			if (null == point) {
				mTvAddress.setText("");
				mSpot.setAddress("");
				mSpot.setAddress2("");
				return ;
			}
			mSpot.setLocation(point);
			Geocoder geoCoder = new Geocoder(getActivity());
			List<Address> addresses;
			try {
				// Asks the platform geocoder for at most one address for the point. The call
				// throws IOException when the service cannot be reached.
				addresses = geoCoder.getFromLocation(point.latitude, point.longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
				mTvAddress.setText("");
				mSpot.setAddress("");
				mSpot.setAddress2("");
				return;
			}
			// With no result, only the label is cleared. The point was already stored above, and
			// the address fields keep whatever values they had.
			if (addresses.isEmpty()) {
				mTvAddress.setText("");				
			} else {
				Address address = addresses.get(0);
				String addressStr = getAddressName(address);
				// An empty address, or one containing the text "null", is rejected: the point is
				// cleared and the user is told to pick another one.
				if (Strings.isNullOrEmpty(addressStr) || addressStr.indexOf("null") != -1) {
					mTvAddress.setText("");
					mSpot.clearLocationPoint();
					Toast.makeText(getActivity(), R.string.map_select_invaild_point_noti, Toast.LENGTH_SHORT).show();
					return;
				}
				
				mTvAddress.setText(addressStr);
				mSpot.setAddress(addressStr);
				// address2 receives the short form built by getAddressMinName. The country code
				// and country name are stored alongside it.
				mSpot.setAddress2(getAddressMinName(address));
				mSpot.setCountryCode(address.getCountryCode(), address.getCountryName());
			}
		}
		/// KR 주소는 구성 요소로 조합하고, 그 외는 주소 라인을 이어 붙인다
		public String getAddressName(Address address) {
			if (address == null) {
				return null;
			}
			if ("KR".equalsIgnoreCase(address.getCountryCode())) {
				return getCustomAddressName(address);
		
			} 
			
			// -1 means the Address has no lines, and in that case the address is built from its
			// components instead. The line loop runs through index maxLine and puts single spaces
			// between the lines.
			int maxLine = address.getMaxAddressLineIndex();
			if(maxLine != -1){
				StringBuffer addressItem = new StringBuffer();
				// Example: maxLine 1 with the lines "12 Main St" and "Springfield" gives "12 Main
				// St Springfield", with no trailing space.
				for (int index = 0; index <= maxLine; index++) {
					if (index == maxLine) {
						addressItem.append(address.getAddressLine(index));
					} else {
						addressItem.append(address.getAddressLine(index)).append(' ');
					}
				}
				return addressItem.toString();
			}
			else{
				return getCustomAddressName(address);
			}
		}
		/**
		 * Joins admin area, locality, sublocality, thoroughfare and subthoroughfare in that order,
		 * each followed by a space except the last. The admin area is only null-checked, so an
		 * empty one still adds a space. Example: admin "A" and thoroughfare "T" give "A T ". With
		 * every part missing the result is "", which updateLocation rejects.
		 */
		private String getCustomAddressName(Address address) {
			String adminName = address.getAdminArea();
			String locality = address.getLocality();
			String subLocality = address.getSubLocality();
			String thoroughfare = address.getThoroughfare();
			String subThoroughfare = address.getSubThoroughfare();
			
			StringBuffer addressItem = new StringBuffer();
			if(adminName != null){
				addressItem.append(adminName).append(' ');	
			}
			
			// The locality is often missing for metropolitan areas, so it is appended only when set.
			if (!Strings.isNullOrEmpty(locality)) {
				addressItem.append(locality).append(' ');
			}
			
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
		 * Same joining as getCustomAddressName but limited to the last three parts. It returns ""
		 * when all three are missing and null for a null address.
		 */
		public String getAddressMinName(Address address) {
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
	}
	
	/**
	 * Step 3 lets the user pick charger devices and methods. Each button's id comes from the
	 * enum's btnRegRes, and the button selection is always redrawn from mSpot's sets.
	 */
	public static class SpotWidzrdStep3Fragment extends Fragment {
		public static final String TAG = "SpotWidzrdStep3Fragment";
		private ViewGroup mContainer;
		
		public static Fragment newInstance() {
			Fragment f = new SpotWidzrdStep3Fragment();
			return f;
		}
		
		public SpotWidzrdStep3Fragment() {
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			
			// The spot must be fetched before the update calls and click listeners below, which
			// all read it.
			mSpot = ((SpotWizardActivity)getActivity()).getSpot();
			mContainer = (ViewGroup) inflater.inflate(R.layout.spot_wizard_spot3_fragment, container, false);
			
			for (ChargerDevice chargerDevice : ChargerDevice.values()) {
				mContainer.findViewById(chargerDevice.btnRegRes).setOnClickListener(mCharginDeviceClickListener);
			}
			updateCharingDevice();
			for (ChargerMethod method : ChargerMethod.values()) {
				mContainer.findViewById(method.btnRegRes).setOnClickListener(mCharingMethodClickListener);
			}
			updateCharingMethod();
			// The share method button is shown only when PUtil.isKorea() is true. INVISIBLE still
			// keeps its space in the layout.
			mContainer.findViewById(R.id.btn_method_share).setVisibility(PUtil.isKorea() ? View.VISIBLE : View.INVISIBLE);
			mContainer.findViewById(R.id.btn_method_guide).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					methodGuide();
				}
			});
			mContainer.findViewById(R.id.btn_device_guide).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deviceGuide();
				}
			});
			return mContainer;
		}
		
		final void deviceGuide() {
			SpotGuideDialog dlg = new SpotGuideDialog(getActivity(), GuideMode.DEVICE);
			dlg.show();
		}
		
		final void methodGuide() {
			SpotGuideDialog dlg = new SpotGuideDialog(getActivity(), GuideMode.METHOD);
			dlg.show();
		}
		
		SpotItem mSpot;
		/**
		 * Finds the device whose button id matches the clicked view and passes it to
		 * addChargerDevice. All device buttons are then redrawn from the spot's set, so what the
		 * screen shows always follows what the spot holds after the call.
		 */
		View.OnClickListener mCharginDeviceClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ChargerDevice chargerDevice : ChargerDevice.values()) {
					if (v.getId() == chargerDevice.btnRegRes) {
						mSpot.addChargerDevice(chargerDevice);
						break;
					}
				}
				updateCharingDevice();
				((SpotWizardActivity)getActivity()).checkNextStep(Step.STEP_3);
			}
		};

		/**
		 * Same flow as the device listener, but for charger methods through addChargerMethod.
		 */
		View.OnClickListener mCharingMethodClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ChargerMethod method : ChargerMethod.values()) {
					if (v.getId() == method.btnRegRes) {
						mSpot.addChargerMethod(method);
						break;
					}
				}
				updateCharingMethod();
				((SpotWizardActivity)getActivity()).checkNextStep(Step.STEP_3);
			}
		};

		/**
		 * A button is selected exactly when the spot's device set contains its device.
		 */
		protected void updateCharingDevice() {
			Set<ChargerDevice> dev = mSpot.getChargerDevices();
			for (ChargerDevice chargerDevice : ChargerDevice.values()) {
				mContainer.findViewById(chargerDevice.btnRegRes).setSelected(dev.contains(chargerDevice));
			}
		}

		protected void updateCharingMethod() {
			Set<ChargerMethod> method = mSpot.getChargerMethod();
			for (ChargerMethod regMethod: ChargerMethod.values()) {
				mContainer.findViewById(regMethod.btnRegRes).setSelected(method.contains(regMethod));
			}
		}
	}
	
	/**
	 * Step 4 collects name, phone, description, payment, opening and closing times and spot type.
	 * Each value is written into mSpot as soon as it changes, and only the name and the payment
	 * method affect the save button.
	 */
	public static class SpotWidzrdStep4Fragment extends Fragment implements OnClickListener {
		public static final String TAG = "SpotWidzrdStep4Fragment";
		private ViewGroup mContainer;
		SpotItem mSpot;
		Button mBtnFree;
		Button mBtnPay;
		Button mBtnUseFree;
		EditText mEtName;
		EditText mEtPhoneNumber;
		EditText mEtDescription;
		TextView mTvDesCount;
		TextView mTvOpen;
		TextView mTvClose;
		TextView mTvSpotType;
		
		public static Fragment newInstance() {
			Fragment f = new SpotWidzrdStep4Fragment();
			return f;
		}
		
		public SpotWidzrdStep4Fragment() {
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			mSpot = ((SpotWizardActivity) getActivity()).getSpot();
			
			mContainer = (ViewGroup) inflater.inflate(R.layout.spot_wizard_spot4_fragment, container,false);
			
			ScrollView sv1 = (ScrollView)mContainer.findViewById(R.id.scrollview1);
			sv1.setVerticalScrollBarEnabled(false); // 수직 스크롤바 비활성화
			sv1.setHorizontalScrollBarEnabled(false); // 수평 스크롤바 비활성화
			
			mEtName = (EditText) mContainer.findViewById(R.id.et_spot_name);
			mEtName.requestFocus();
			mEtName.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					mSpot.setName(s.toString());
					((SpotWizardActivity)getActivity()).checkNextStep(Step.STEP_4);
				}
			});

			mBtnFree = (Button) mContainer.findViewById(R.id.btn_free);
			mBtnFree.setOnClickListener(mPaymentClickListener);
			mBtnPay = (Button) mContainer.findViewById(R.id.btn_pay);
			mBtnPay.setOnClickListener(mPaymentClickListener);
			mBtnUseFree = (Button) mContainer.findViewById(R.id.btn_use_free);
			mBtnUseFree.setOnClickListener(mPaymentClickListener);

			mEtPhoneNumber = (EditText) mContainer.findViewById(R.id.et_phone_number);
			mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					mSpot.setPhoneNumber(s.toString());
				}
			});

			mEtDescription = (EditText) mContainer.findViewById(R.id.et_description);
			mEtDescription.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					mSpot.setDescription(s.toString());
					// Shows the current length against 500, e.g. "12/500".
					mTvDesCount.setText(String.format("%d/%d", s.length(), 500));
				}
			});

			// Must be assigned before updateLayoutField, whose setText on the description fires
			// the watcher that writes to this counter.
			mTvDesCount = (TextView) mContainer.findViewById(R.id.tv_description_count);
			
			// Sets the initial counter from the spot's stored description, "0/500" when it is null
			// or empty.
			if (Strings.isNullOrEmpty(mSpot.getDescription())) {
				mTvDesCount.setText(String.format("%d/%d", 0, 500));				
			} else {
				mTvDesCount.setText(String.format("%d/%d", mSpot.getDescription().length(), 500));
			}
			
			mTvOpen = (TextView)mContainer.findViewById(R.id.tv_open_time);
			mContainer.findViewById(R.id.ll_open_time).setOnClickListener(this);
			
			mTvClose = (TextView)mContainer.findViewById(R.id.tv_close_time);
			mContainer.findViewById(R.id.ll_close_time).setOnClickListener(this);
			
			mTvSpotType = (TextView) mContainer.findViewById(R.id.tv_spot_type);
			mTvSpotType.setOnClickListener(this);
			
			// Runs after all watchers are attached, so the restored values flow back into mSpot
			// through them. A null phone or description comes back as an empty string, because
			// TextView treats setText(null) as empty text.
			updateLayoutField();
			
			return mContainer;
		}
		
		/**
		 * Clears all three buttons, then selects the one matching the spot's method. A null method
		 * leaves none of them selected.
		 */
		final void updatePaymentMethod() {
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
		 * Stores the method for whichever of the three buttons was tapped, redraws the buttons,
		 * and re-checks save, which needs a non-null payment method.
		 */
		View.OnClickListener mPaymentClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_free) {
					mSpot.setPaymentMethod(PaymentMethod.FREE);
				} else if (v.getId() == R.id.btn_pay) {
					mSpot.setPaymentMethod(PaymentMethod.PAY);
				} else if (v.getId() == R.id.btn_use_free) {
					mSpot.setPaymentMethod(PaymentMethod.USE_FREE);
				}
				updatePaymentMethod();
				((SpotWizardActivity)getActivity()).checkNextStep(Step.STEP_4);
			}
		};
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.ll_open_time:
					setOpenTime();
					break;
					
				case R.id.ll_close_time:
					setCloseTime();
					break;
					
				// The dialog's onDone stores the chosen type, refreshes the label and closes the
				// dialog. The type does not affect the save button.
				case R.id.tv_spot_type:
				{
					final SpotTypeSelectDialog dlg = new SpotTypeSelectDialog(getActivity());
					dlg.setOnSelectedType(new SelectedType() {
						@Override
						public void onDone(SpotTypes type) {
							mSpot.setType(type);
							updateSpotTypeField();
							dlg.dismiss();
						}
					});
					dlg.show();
					break;
				}
			}
		}
		
		/**
		 * The picker always opens at 22:00 in 24-hour mode, whatever close time is stored. Only
		 * the hour and minute of the Calendar matter, because the value is formatted with the
		 * locale's short time format, e.g. "22:00" or "10:00 PM". That formatted text is what gets
		 * stored in the spot.
		 */
		private void setCloseTime() {
			TimePickerDialog dialog = new TimePickerDialog(getActivity(), 
					new TimePickerDialog.OnTimeSetListener() {
				
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							PUtil.log("onTimeSet", "onTimeSet");
							Calendar calendar = Calendar.getInstance();
							calendar.set(0, 0, 0, hourOfDay, minute);
							DateFormat df = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
							
							String time = df.format(calendar.getTime());
							
							mTvClose.setText(time);
							mSpot.setCloseTime(time);
							PUtil.log("onTimeSet", time);
						}
					}, 22, 0, true);
			dialog.show();
		}
		
		/**
		 * Same as setCloseTime, but the picker opens at 9:00 and the result fills the opening
		 * time.
		 */
		private void setOpenTime() {
			TimePickerDialog dialog = new TimePickerDialog(getActivity(), 
					new TimePickerDialog.OnTimeSetListener() {
				
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							Calendar calendar = Calendar.getInstance();
							calendar.set(0, 0, 0, hourOfDay, minute);
							DateFormat df = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
							
							String time = df.format(calendar.getTime());
							mTvOpen.setText(time);
							mSpot.setOpenTime(time);
						}
					}, 9, 0, true);
			dialog.show();
		}
		
		/**
		 * The name is set only when it is non-empty, with the cursor placed at its end. The times
		 * replace the layout's default text only when they are stored.
		 */
		private void updateLayoutField() {
			String name = mSpot.getName();
			if (!Strings.isNullOrEmpty(name)) {
				mEtName.setText(name);
				mEtName.setSelection(name.length());
			}
			
			mEtPhoneNumber.setText(mSpot.getPhoneNumber());
			mEtDescription.setText(mSpot.getDescription());
			
			updateSpotTypeField();
			
			updatePaymentMethod();
			
			// 운영 시간 업데이트
			if (!Strings.isNullOrEmpty(mSpot.getOpenTime())) {
				mTvOpen.setText(mSpot.getOpenTime());
			}
							
			if (!Strings.isNullOrEmpty(mSpot.getCloseTime())) {
				mTvClose.setText(mSpot.getCloseTime());
			}
		}
		/**
		 * An empty type shows the selection prompt in gray. Otherwise the type's title resource is
		 * shown in the darker color.
		 */
		final void updateSpotTypeField() {
			if (mSpot.isSpotTypeEmpty()) {
				mTvSpotType.setTextColor(getResources().getColor(R.color.c_blue_gray_4));
				mTvSpotType.setText(R.string.spot_reg_place_type_select);
			} else {
				mTvSpotType.setTextColor(getResources().getColor(R.color.c_blue_black_1));
				mTvSpotType.setText(mSpot.getType().titleRes);	
			}
		}
	}

	/**
	 * Recycles the previous picture before replacing it, so any view still showing the old bitmap
	 * must be handed the new one, as updatePicture does right after in step 1.
	 */
	public void setBitmap(Bitmap bm) {
		if (null != mPicture) {
			mPicture.recycle();
		}
		mPicture = bm;
	}
	
	public Bitmap getBitmap() {
		return mPicture;
	}

	/**
	 * The one SpotItem shared by every step. It starts empty, gets the default device and method
	 * in onCreate, and is replaced from the Bundle on recreation.
	 */
	private SpotItem mSpot = SpotItem.createEmptySpot();
	
	public SpotItem getSpot() {
		return mSpot;
	}

	/**
	 * Becomes true only after the server accepts the registration. finish passes it back to the
	 * caller.
	 */
	private boolean mIsRegister = false;
	/**
	 * -1 until a picture is chosen, then CAPTURE_IMAGE or SELECTED_IMAGE. Like mPictureLatLng, it
	 * is kept only in memory.
	 */
	private int mSelectedPictureType = -1;
	private LatLng mPictureLatLng;

	/**
	 * At STEP_4 this submits instead of advancing. Otherwise it moves to index + 1, swaps in a new
	 * fragment with the push animations and refreshes the buttons, e.g. STEP_2 becomes getStep(2),
	 * which is STEP_3.
	 */
	private void nextStep() {
		if (mStep == Step.STEP_4) {
			sendSpot();
		} else {
			mStep = Step.getStep(mStep.index + 1);
			getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.object_fade_in, R.anim.object_fade_out, R.anim.object_push_left_in, R.anim.object_push_left_out)
				.replace(R.id.container, mStep.getNewInstace(), mStep.toString())
				.commit();
			updateStep();
		}
	}

	/**
	 * hasPhotos is marked true whenever a picture is held, then registration starts.
	 */
	private void sendSpot() {
		if (null != mPicture) { 
			mSpot.setHasPhotos(true);
		}
		
		addNewSpot();
	}

	/**
	 * Does nothing while a submission is running. On success with a result, it sets the register
	 * flag, sends an analytics event whose labels depend on the "spot_new_add" extra, then uploads
	 * the picture. On failure or a null result, it clears the flag, hides progress and finishes
	 * with register still false.
	 */
	private void addNewSpot() {
		if (!mPlugLoding.get()) {
			mLoadProg.show();
			mPlugLoding.set(true);

			SpotMgr.INSTANCE.sendSpotEndPoint(this, mSpot, new SpotMgr.SpotRegisterEndPointEvent() {
				@Override
				public void onDone(boolean success, MelvofenVosImageUploadInfoVO result) {
					if (success && (null != result)) {
						mIsRegister = true;
						
						if (getIntent().getBooleanExtra("spot_new_add", false)) {
							Analytics.sendNewEvent(SpotWizardActivity.this, "New Spot", "Add Spot Btn", "Push Add Spot");
						} else {
							Analytics.sendNewEvent(SpotWizardActivity.this, "New Spot", "Push Add Spot Btn", "Add Spot");
						}
						
						// The spot id (parent id) and upload URL come from the registration
						// result, so the upload can only start after registration succeeds.
						imageUpload(result.getParentId(), result.getUploadUrl());
					} else {
						mPlugLoding.set(false);
						mLoadProg.hide();
						finish();
					}
				}
			});
		}
	}

	/**
	 * Three outcomes. With no picture, progress is hidden and the flag cleared, but the activity
	 * stays open. With no profile, it finishes without uploading. Otherwise it uploads through
	 * ServerConnector with the user id, spot id and URL, and finishes whether the upload succeeds
	 * or not.
	 */
	private void imageUpload(String aSpotId, String aUrl) {
		PLog.d(TaskLog.SPOT, "imageUpload ID : " + aSpotId + " url : " + aUrl);
		if (null == mPicture) {
			mLoadProg.hide();
			mPlugLoding.set(false);			
		} else if (null != MyProfile.INSTANCE.getProfile()) {
			String userId = MyProfile.INSTANCE.getProfile().getUserId();
			new ServerConnector(new ServerConnector.Done(){
				@Override
				public void onDone(boolean success, JSONObject responceData) {
					mLoadProg.hide();
					mPlugLoding.set(false);
					// The spot is already registered, so the activity finishes once the upload returns.
					if (null != responceData) {
						PLog.d(TaskLog.SPOT, responceData.toString());
					}
					finish();
				}
			}).imageUpload(PhotoType.SPOT_IMAGE, mPicture, userId, aSpotId, aUrl);
		} else {
			mLoadProg.hide();
			mPlugLoding.set(false);
			finish();
		}
	}

	/**
	 * Does nothing at STEP_1. Otherwise it moves to index - 1 and swaps fragments the same way
	 * nextStep does.
	 */
	private void previousStep() {
		if (mStep != Step.STEP_1) {
			mStep = Step.getStep(mStep.index - 1);
			getFragmentManager().beginTransaction()
			.setCustomAnimations(R.anim.object_fade_in, R.anim.object_fade_out, R.anim.object_push_left_in, R.anim.object_push_left_out)
			.replace(R.id.container, mStep.getNewInstace(), mStep.toString())
			.commit();
			updateStep();
		}
	}

	/**
	 * First resets every control to its default, then adjusts for the current step. Step 1 hides
	 * previous and its divider; step 4 swaps next for save. It ends with checkNextStep so the
	 * enabled state matches the shown step.
	 */
	private void updateStep() {
		// Initialize
		mBtnPrevious.setVisibility(View.VISIBLE);
		mDiv.setVisibility(View.VISIBLE);
		mBtnNext.setVisibility(View.VISIBLE);
		mBtnSave.setVisibility(View.GONE);
		
		mIndi1.setSelected(false);
		mIndi2.setSelected(false);
		mIndi3.setSelected(false);
		mIndi4.setSelected(false);

		if (mStep == Step.STEP_1) {
			mBtnPrevious.setVisibility(View.GONE);
			mDiv.setVisibility(View.GONE);
			mIndi1.setSelected(true);
		} else if (mStep == Step.STEP_2) {
			mIndi2.setSelected(true);
		} else if (mStep == Step.STEP_3) {
			mIndi3.setSelected(true);
		} else if (mStep == Step.STEP_4) {
			mIndi4.setSelected(true);
			mBtnSave.setVisibility(View.VISIBLE);
			mBtnNext.setVisibility(View.GONE);
		}
		checkNextStep(mStep);
	}
	
	/**
	 * Steps 1 to 3 control next, and step 4 controls save. Step 1 needs a picture; step 2 needs
	 * checkLocationPoint and a non-empty address. Step 3 examples: {SOCKET} with no method enables
	 * next, {SOCKET} with a method disables it, {SOCKET, ANDROID} with a method enables it, and a
	 * set without SOCKET needs both sets non-empty. Step 4 needs a payment method and a name of at
	 * least three characters: "abc" enables save, "ab" does not.
	 */
	public void checkNextStep(Step aStep) {
		if (aStep == Step.STEP_1) {
			mBtnNext.setEnabled((null != mPicture));
		} else if (aStep == Step.STEP_2) {
			mBtnNext.setEnabled(mSpot.checkLocationPoint() 
					&& !Strings.isNullOrEmpty(mSpot.getAddress()));
		} else if (aStep == Step.STEP_3) {
			if (mSpot.getChargerDevices().contains(ChargerDevice.SOCKET)) {
				if (mSpot.getChargerMethod().isEmpty()) {
					mBtnNext.setEnabled(true);
				} else {
					mBtnNext.setEnabled(mSpot.getChargerDevices().size() > 1);
				}
			} else {
				mBtnNext.setEnabled(!mSpot.getChargerDevices().isEmpty() && !mSpot.getChargerMethod().isEmpty());
			}
		} else if (aStep == Step.STEP_4) {
			if (mSpot.getPaymentMethod() == null) {
				mBtnSave.setEnabled(false);
			} else {
				if (mSpot.getName() == null) {
					mBtnSave.setEnabled(false);
				} else {
					mBtnSave.setEnabled(mSpot.getName().length() > 2);
				}
			}
		}
	}
	
	/**
	 * The home button finishes through the override, returning the current flag and spot without
	 * the back confirmation dialog.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setPictrueType(int selectedPictureType) {
		mSelectedPictureType = selectedPictureType;
	}
	
	public int getPictureType() {
		return mSelectedPictureType ;
	}

	/**
	 * null means the picture had no usable EXIF position. Step 2 reads this value only when the
	 * spot has no point yet.
	 */
	public void setPictrueLatlng(LatLng latlng) {
		mPictureLatLng = latlng;
	}
	public LatLng getPictrueLatlng() {
		return mPictureLatLng;
	}
}
