/*
 * Runs a crop wizard that turns a picked image into a battery skin for a home-screen widget, then
 * saves and uploads it. The chooser result loads the image and enters EDIT_MAIN_SKIN. Each button
 * press calls nextStep, which crops and moves through the stages. The crop bitmap and the two
 * start offsets are shared fields read by SaveImageAsync, which writes the file in the background
 * and then adds the record to the database. On success the path becomes the active skin, is
 * uploaded for the current device, and configDone stores it per widget id and finishes with
 * RESULT_OK.
 */
package cc.melvofen.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.battery.BatteryServiceConnector;
import cc.melvofen.battery.BatterySkinItem;
import cc.melvofen.battery.CustomBatteryMakerView;
import cc.melvofen.db.DBMgr;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.MyProfileItem;
import cc.melvofen.server.PhotoType;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.server.gson.GSonHelper;
import cc.melvofen.server.gson.GSonPhotoUploadRequest;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.FileUtils;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;

import com.google.api.client.util.Strings;

import java.io.File;

import org.json.JSONObject;

/**
 * The configuration screen for the battery skin AppWidget.
 */
public class SkinWidgetConfigure extends Activity implements View.OnClickListener {
    private static final String TAG = "SkinWidgetConfigure";
    
    /**
     * Upper bound on stored skins: once the database count reaches this value, saveImage starts no
     * save.
     */
    public final static int MAXIUM_BATTERY_IMAGE = 40;
    /**
     * Request code for the image chooser, checked in onActivityResult.
     */
    public final static int SELECTED_IMAGE = 40;
    public final static int THUMB_UPDATE = 0;
    public final static int THUMB_DELETE = 1;
    public final static String SKIN_UPDATE = "skin_update";
    private BatteryServiceConnector mBatteryService;
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries a widget id; configDone uses
     * it both in the preference key and in the result intent.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    
    CustomBatteryMakerView mPictureView;
    Button mBtnNext;
    TextView mTvStepMsg;
    /**
     * Crop offsets read from the view: mImageStartY comes from the horizontal stage and
     * mImageStartX from the vertical stage, and both are reset to 0 whenever the step returns to
     * INIT.
     */
    int mImageStartX;
    int mImageStartY;
    /**
     * Cropped bitmap from the main stage; SaveImageAsync reads it on its worker thread, so it must
     * stay set until onPostExecute recycles it.
     */
    Bitmap mMakeBatteryImage;
    /**
     * Path of the active skin, seeded from settings in onCreate and overwritten after each save or
     * selection.
     */
    String mSelctedimagePath;
    private boolean mSkinUpdate = false;
    private boolean mThumbDeleting = false;

    /**
     * Wizard stages in order; each carries the string resource shown in the step message view.
     */
    public enum SkinMakeStep {
        INIT(R.string.bs_step_1), 
        EDIT_MAIN_SKIN(R.string.bs_step_2),
        EDIT_HOZI_SKIN(R.string.bs_step_3),
        EDIT_VERT_SKIN(R.string.bs_step_4),
        ;
        final int msgRes;
        SkinMakeStep(int msgRes) {
            this.msgRes = msgRes;
        }
    }
    
    /**
     * Changed only through setStep, so the view is refreshed with every change.
     */
    SkinMakeStep mStep = SkinMakeStep.INIT;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        MelvofenAplication.setActionbarStyle(getActionBar(), R.string.bs_title);
        
        // Canceled is the default result, so leaving before a save completes makes the host
        // discard the widget; configDone replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.battery_skin_config);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, 
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a valid id there is no widget to configure.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        mBatteryService = ((MelvofenAplication)getApplication()).getBatteryServiceConnector();
        
        mSelctedimagePath = MelvofenSettings.INSTANCE.getBatteryImageFilePath(this);
        
        initViewChild();

        // Starting at INIT clears the crop state and shows the add label on the button.
        setStep(SkinMakeStep.INIT);
    }

    private void initViewChild() {
        mTvStepMsg = (TextView) findViewById(R.id.tv_step_msg);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);

        mPictureView = (CustomBatteryMakerView) findViewById(R.id.custom_battery_makerView);
        mPictureView.setOnClickListener(this);
    }

    /**
     * Syncs the button label and step message with mStep; in INIT it also drops the crop bitmap
     * reference and zeroes both offsets. Subclasses override it to choose which step shows the
     * complete label.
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
    
    public void setStep(SkinMakeStep step) {
        mStep = step;
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPictureView != null)
            mPictureView.clear();
    }

    /**
     * Makes an existing image the active skin: stores the path in settings, asks the battery
     * service to reload, and starts the upload. A null or empty path does nothing.
     */
    protected void selectBatterySkin(String imagePath) {
            if (!Strings.isNullOrEmpty(imagePath)) {
                MelvofenSettings.INSTANCE.setBatteryImageFilePath(this,imagePath);
                mBatteryService.setUpdateSetting();
                mSelctedimagePath =imagePath;

                mSkinUpdate = true;
                updateServerImage(imagePath);
            }
    }

    @Override
    public void onClick(View v) {
        // With no image loaded the button opens the chooser; once one is loaded it advances the
        // wizard.
        if (v.getId() == R.id.btn_next){
            if (mPictureView.getImage() == null){
                startSelectImage();
            } else {
                nextStep();
            }
        }
    }

    /**
     * Three crop stages. The main crop replaces the shown image and switches to a horizontal band,
     * whose start offset fills mImageStartY. A vertical band follows, whose offset fills
     * mImageStartX, and then the save runs. A null main crop clears the view and returns to INIT.
     */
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
            mPictureView.setCropStyle(CustomBatteryMakerView.CropStyle.RECT_VERI);
            setStep(SkinMakeStep.EDIT_VERT_SKIN);
            
        } else if (mStep == SkinMakeStep.EDIT_VERT_SKIN) {
            mImageStartX = mPictureView.getImageStartPostion();
            saveImage();
            
        }
    }

    public void startSelectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECTED_IMAGE);
    }

    /**
     * Ensures the picture folder exists, then saves on the serial executor so saves run one at a
     * time. If there is no crop bitmap, or the database already holds MAXIUM_BATTERY_IMAGE skins,
     * nothing happens and the step stays as it is.
     */
    public void saveImage() {
        if (mMakeBatteryImage != null) {
            String imageFilepath = FileUtils.getPictureImageFolderPath(SkinWidgetConfigure.this);
            File directoryRoot = new File(imageFilepath);
            if (!directoryRoot.isDirectory()) {
                directoryRoot.mkdirs();
            }
            if (DBMgr.INSTANCE.getBatterySkinItemCount(SkinWidgetConfigure.this) < MAXIUM_BATTERY_IMAGE) {
                SaveImageAsync saveTask = new SaveImageAsync();
                saveTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, imageFilepath);
            }
        }
    }
    
    /**
     * Frees the crop bitmap's pixel memory after a save; nulling the field keeps later code from
     * touching the recycled bitmap.
     */
    private void clearMakeBatterImage() {
        if (mMakeBatteryImage != null) {
            mMakeBatteryImage.recycle();
            mMakeBatteryImage = null;
        }
    }
    
    public Bitmap makeBatteryImage() {
        return mPictureView.makeCropImage();
    }
    
    /**
     * Writes the crop to disk off the UI thread and yields a skin record, or null when the write
     * fails.
     */
    class SaveImageAsync extends AsyncTask<String, Void, BatterySkinItem> {

        @Override
        protected void onPreExecute() {
            // Disabling the button keeps a second tap from starting another save of the same crop.
            findViewById(R.id.pg_image_loading).setVisibility(View.VISIBLE);
            mBtnNext.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected BatterySkinItem doInBackground(String... params) {
            String imagepath = params[0];
            // The file path is the folder path joined directly with a title of battery_image_ plus
            // PUtil.currentTimeString(); no separator is inserted here.
            String title = String.format("battery_image_%s", PUtil.currentTimeString());
            String imageFilePath = imagepath + title;
            BatterySkinItem skin = null;
            
            if (FileUtils.saveBatteryImage(
                    mMakeBatteryImage, 
                    imageFilePath,
                    false)) {
                skin = new BatterySkinItem();
                skin.setImageFileFullPath(imageFilePath);
                skin.setTitle(title);
                // The offsets from the crop stages are stored with the record; in variants that
                // skip a stage, the matching offset is still 0 from INIT.
                skin.setXPosition(mImageStartX);
                skin.setYPosition(mImageStartY);
            }
            
            return skin;
        }

        @Override
        protected void onPostExecute(BatterySkinItem result) {
            findViewById(R.id.pg_image_loading).setVisibility(View.GONE);
            mBtnNext.setEnabled(true);
            // Only a record that was both written and inserted (insert result not -1) becomes the
            // active skin and completes configuration.
            if (result != null && DBMgr.INSTANCE.addBatterySkin(SkinWidgetConfigure.this, result) != -1){
                String filePath = result.getImageFileFullPath();
                
                MelvofenSettings.INSTANCE.setBatteryImageFilePath(SkinWidgetConfigure.this, filePath);
                mSkinUpdate = true;
                mSelctedimagePath = result.getImageFileFullPath();
                
                // to update service bitmap use with settings
                mBatteryService.setUpdateSetting();

                updateServerImage(filePath);
                
                // Stores the path for this widget id, updates the widget and finishes with
                // RESULT_OK.
                configDone(filePath);
            }
            
            // Runs whether the save succeeded or not, returning the wizard to its start with a
            // square crop.
            clearMakeBatterImage();
            mPictureView.clearImage();
            mPictureView.setCropStyle(CustomBatteryMakerView.CropStyle.SQUARE);
            setStep(SkinMakeStep.INIT);
            super.onPostExecute(result);
        }
        
    }
    
    
    
    /**
     * Resolves the content URI to a file path, decodes a display-sized bitmap and enters
     * EDIT_MAIN_SKIN; an empty path or a failed decode leaves the step unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECTED_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                String path = FileUtils.getRealImagePath(this, data.getData());
                if (path == null || path.length() == 0) {
                    return;
                }

                Bitmap bm = BitmapUtils.loadBitmapFromFilepathDisplay(this, path);
                if (bm != null){
                    mPictureView.setImage(bm);
                    setStep(SkinMakeStep.EDIT_MAIN_SKIN);
                }
            }
        }
    }
    
    /**
     * Uploads the skin as the current device's image, only when a current device exists; bitmaps
     * that BitmapUtils judges large are resized with 1280 as the target first.
     */
    public void updateServerImage(String filePath) {
        DeviceItem device = MyProfile.INSTANCE.getCurrentDevice(new MyDeviceInfo(this));
        if (device != null) {
            Bitmap bm = BitmapUtils.loadUploadBitmapFromFilepath(this, filePath);

            if (bm != null){
                if (BitmapUtils.isLargeSizeImage(bm.getWidth(), bm.getHeight())){
                    bm = BitmapUtils.resize(bm, 1280, true);
                }
                uploadImage(bm, device);
            }
        }
    }
    
    /**
     * Makes two chained server calls. The first fetches an upload URL; a reply with at least one
     * result passes the first entry's URL on to uploadDeviceImage. Null arguments or an empty
     * result list stop the chain.
     */
    public void uploadImage(final Bitmap bm, final DeviceItem device) {
        if(bm != null && device != null){
            // get upload Key from server
            ServerConnector connector = new ServerConnector(new ServerConnector.Done() {
                @Override
                public void onDone(boolean success, JSONObject json) {
                    if (json != null) {
                        GSonPhotoUploadRequest request = GSonHelper.toUploadRequestJson(json);
                        if (request != null && !request.getResultList().isEmpty()) {
                            uploadDeviceImage(SkinWidgetConfigure.this, bm, device,
                                    request.getResultList().get(0).getUrl());
                        }
                    }
                }
            });
            connector.getUploadDeviceUrl();
        }
    }
    
    /**
     * Sends the bitmap, the profile's user id and the device id to the given URL. It needs a
     * non-empty URL and a profile with a user id. The bitmap is recycled once the server replies
     * with JSON.
     */
    protected void uploadDeviceImage(final Context context, final Bitmap bm, final DeviceItem device, String url) {
        if(bm != null && !Strings.isNullOrEmpty(url) && device != null){
            MyProfileItem profile = MyProfile.INSTANCE.getProfile();
            if (profile != null && !Strings.isNullOrEmpty(profile.getUserId())) {
                ServerConnector connector = new ServerConnector(new ServerConnector.Done() {
                    @Override
                    public void onDone(boolean success, JSONObject json) {
                        if(json != null) {
                            bm.recycle();
                        }
                    }
                });
                
                connector.imageDeviceUpload(
                        PhotoType.DEVICE_IMAGE, 
                        bm, 
                        profile.getUserId(), 
                        device.deviceId, 
                        url);
            }
        }
    }
    
    /**
     * Keys are PREF_PREFIX_KEY plus the widget id, so widget 7 uses skin_path_7 in the PREFS_NAME
     * file; commit writes synchronously.
     */
    static void saveImagePathPref(Context context, int appWidgetId, String imagepath) {
        PLog.d(TaskLog.WIDGET, "::: Pref SAVE appWidgetId : " + appWidgetId + " imagepath : " + imagepath);
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, imagepath);
        prefs.commit();
    }

    /**
     * Returns an empty string when no path was saved for the widget id.
     */
    static String loadImagePathPref(Context context, int appWidgetId) {
        PLog.d(TaskLog.WIDGET, "::: Pref LOAD appWidgetId : " + appWidgetId);
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String imageFilepath = prefs.getString(PREF_PREFIX_KEY + appWidgetId, "");
        return imageFilepath;
    }

    private static final String PREFS_NAME = "cc.melvofen.widget.SkinWidgetConfigure";
    private static final String PREF_PREFIX_KEY = "skin_path_";

    /**
     * Must run after the skin file is saved, since the widget is drawn from imagepath. It finishes
     * the activity, and the same MelvofenWidget_2x2 update runs whichever subclass is active.
     */
    void configDone(String imagepath){
        PLog.d(TaskLog.WIDGET, "::: mAppWidgetId " + mAppWidgetId + "imagepath : " + imagepath);
        // Store the image path locally
        saveImagePathPref(this, mAppWidgetId, imagepath);
        // It is the responsibility of the configuration activity to update the app widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        MelvofenWidget_2x2.updateAppWidget(this, appWidgetManager, mAppWidgetId, imagepath);
        
        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

}
