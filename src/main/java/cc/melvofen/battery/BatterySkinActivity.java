/*
 * Lets the user pick a gallery image, crop it in three passes into a battery skin, save it as a
 * file and database row, and then pick or delete saved skins from a thumbnail strip. onCreate
 * builds one thumbnail view per existing database row, each tagged with its file path. A daemon
 * thread then decodes the thumbnails and posts them to mHandler, which sets them on the main
 * thread by container index. The Next button steps through INIT, EDIT_MAIN_SKIN, EDIT_HOZI_SKIN
 * and EDIT_VERT_SKIN, then saveImage runs SaveImageAsync. Selecting or saving a skin stores its
 * path in settings, tells the battery service, and uploads the image for the current device in two
 * server requests.
 */
package cc.melvofen.battery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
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
import cc.melvofen.util.PUtil;

import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class BatterySkinActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "BatterySkinActivity";
	/**
	 * Extra key in the result Intent; finish puts mSkinUpdate under it so the caller knows whether
	 * the active skin changed.
	 */
	public static final String SKIN_UPDATE = "skin_update";
	/**
	 * Request code for the image chooser; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	public static final int SELECTED_IMAGE = 10;
	/**
	 * Handler message codes: THUMB_UPDATE carries the container index in arg1 and the bitmap in
	 * obj, while THUMB_DELETE carries a file path in obj.
	 */
	public static final int THUMB_UPDATE = 0;
	public static final int THUMB_DELETE = 1;

	/**
	 * Compared against the database row count in saveImage; once 10 skins are stored, completing
	 * the last step saves nothing.
	 */
	public static final int MAXIUM_BATTERY_IMAGE = 10;

	private TextView mTvStepMsg;
	private ViewGroup mThumbContainer;
	private ImageButton mThumbDelete;
	private CustomBatteryMakerView mPictureView;
	private Button mBtnNext;
	/**
	 * Crop offsets for the strip steps: mImageStartY is read when leaving EDIT_HOZI_SKIN and
	 * mImageStartX when leaving EDIT_VERT_SKIN. Both are stored in the saved BatterySkinItem and
	 * reset to 0 on INIT.
	 */
	private int mImageStartX;
	private int mImageStartY;
	/**
	 * Set to true when a skin is selected, when a new one is saved, or when the selected one is
	 * deleted; it is reported back in finish.
	 */
	private boolean mSkinUpdate = false;
	/**
	 * Delete mode: thumbnail taps ask to delete instead of select, and back leaves the mode
	 * instead of closing the screen.
	 */
	private boolean mThumbDeleting = false;
	private ImageView mIvThumbSquareLine;
	private ImageView mIvThumbRectHoriLine;
	private ImageView mIvThumbRectVertLine;

	private BatteryServiceConnector mBatteryService;
	/**
	 * Square crop from the main step, which is later written to disk. It is recycled and nulled
	 * after each save attempt.
	 */
	private Bitmap mMakeBatteryImage;
	private SkinMakeStep mStep = SkinMakeStep.INIT;
	/**
	 * Path of the active skin, kept in step with settings; null or empty means no skin is
	 * selected.
	 */
	String mSelctedimagePath;

	/**
	 * Steps of the crop flow in order; each step carries the string resource shown in mTvStepMsg.
	 */
	public enum SkinMakeStep {
		INIT(R.string.bs_step_1), EDIT_MAIN_SKIN(R.string.bs_step_2), EDIT_HOZI_SKIN(
				R.string.bs_step_3), EDIT_VERT_SKIN(R.string.bs_step_4), ;
		SkinMakeStep(int id) {
			msgRes = id;
		}

		final int msgRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_custom_skin);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.bs_title);
		mBatteryService = ((MelvofenAplication) getApplication())
				.getBatteryServiceConnector();
		// Read before the thumbnails are built so that updateSelectedThumb at the end of onCreate
		// can highlight the stored skin.
		mSelctedimagePath = MelvofenSettings.INSTANCE
				.getBatteryImageFilePath(this);
		initViewChild();
		// Must run before loadThumb, which gathers its paths from the tags of the views created
		// here.
		makeThumbView();
		loadThumb();
		setStep(SkinMakeStep.INIT);
		updateSelectedThumb();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean ret;
		// Home goes through the overridden finish, so in delete mode it only leaves delete mode.
		if (item.getItemId() == android.R.id.home) {
			finish();
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	private void initViewChild() {
		mThumbContainer = (ViewGroup) findViewById(R.id.ll_thumb_container);
		mThumbDelete = (ImageButton) findViewById(R.id.ib_thumb_delete);
		mIvThumbSquareLine = (ImageView) findViewById(R.id.iv_thumb_square_line);
		mIvThumbRectHoriLine = (ImageView) findViewById(R.id.iv_thumb_rect_hori_line);
		mIvThumbRectVertLine = (ImageView) findViewById(R.id.iv_thumb_rect_vert_line);
		mTvStepMsg = (TextView) findViewById(R.id.tv_step_msg);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mBtnNext.setOnClickListener(this);
		mThumbDelete.setOnClickListener(this);
		mPictureView = (CustomBatteryMakerView) findViewById(R.id.custom_battery_makerView);
		mPictureView.setOnClickListener(this);
	}

	private void updateView() {
		// INIT drops any crop in progress and resets both offsets; the button label changes to
		// prompt for a new picture.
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
		setStepLine(mStep);
	}

	/**
	 * Highlights the guide line for the current edit step; INIT leaves all three unselected.
	 */
	public void setStepLine(SkinMakeStep step) {
		mIvThumbSquareLine.setSelected(false);
		mIvThumbRectHoriLine.setSelected(false);
		mIvThumbRectVertLine.setSelected(false);

		if (step == SkinMakeStep.EDIT_MAIN_SKIN) {
			mIvThumbSquareLine.setSelected(true);
		} else if (step == SkinMakeStep.EDIT_HOZI_SKIN) {
			mIvThumbRectHoriLine.setSelected(true);
		} else if (step == SkinMakeStep.EDIT_VERT_SKIN) {
			mIvThumbRectVertLine.setSelected(true);
		}
	}

	private void setStep(SkinMakeStep step) {
		mStep = step;
		updateView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPictureView != null) {
			mPictureView.clear();
		}
	}

	/**
	 * Skins whose file is gone are removed from the database here, so container index i matches
	 * list index i only for existing files. Thumbnails are added in database order, skipping
	 * purged rows.
	 */
	private void makeThumbView() {
		String imagepath = FileUtils.getPictureImageFolderPath(this);
		File dir = new File(imagepath);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		File[] files = dir.listFiles();
		// A null listing (folder missing or unreadable) skips both building thumbnails and purging
		// rows.
		if (files != null) {
			List<BatterySkinItem> list = DBMgr.INSTANCE
					.getBatterySkinItems(this);
			int added = 0;

			for (int i = 0; i < list.size(); i++) {
				BatterySkinItem skin = list.get(i);
				if (skin.isExists(this)) {
					createContainerThumbView(added++, skin.getImageFileFullPath());
				} else {
					DBMgr.INSTANCE.removeBatterySkin(this,
							skin.getImageFileFullPath());
				}
			}
		}
	}

	/**
	 * The tag set here is the key that selection, deletion and thumbnail loading all look up; an
	 * empty path adds no view.
	 */
	private void createContainerThumbView(int index, String path) {
		if (!Strings.isNullOrEmpty(path)) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewGroup view = (ViewGroup) inflater.inflate(
					R.layout.battery_custom_skin_item, null);
			view.setTag(path);
			view.setOnClickListener(mThumClickListener);
			mThumbContainer.addView(view, index);
		}
	}

	/**
	 * The database row and the view are removed only if the file delete succeeds; on failure
	 * nothing changes.
	 */
	private void deleteThumb(String deleteFilePath) {
		final boolean delete = FileUtils.deleteFile(deleteFilePath);
		if (delete) {
			DBMgr.INSTANCE.removeBatterySkin(this, deleteFilePath);
			deleteThumbView(deleteFilePath);
		}
	}

	/**
	 * Persists the choice, notifies the battery service, starts the server upload and refreshes
	 * the highlight; an empty path is ignored.
	 */
	protected void selectBatterySkin(String imagePath) {
		if (!Strings.isNullOrEmpty(imagePath)) {
			MelvofenSettings.INSTANCE
					.setBatteryImageFilePath(this, imagePath);
			mBatteryService.setUpdateSetting();
			mSelctedimagePath = imagePath;
			mSkinUpdate = true;
			updateServerImage(imagePath);
			updateSelectedThumb();
		}
	}

	/**
	 * Compares paths case-insensitively. When no skin is selected the loop is skipped, so existing
	 * highlights are left as they are.
	 */
	public void updateSelectedThumb() {
		if (!Strings.isNullOrEmpty(mSelctedimagePath)) {
			final int thumbCnt = mThumbContainer.getChildCount();
			for (int i = 0; i < thumbCnt; i++) {
				ViewGroup vgThumb = (ViewGroup) mThumbContainer.getChildAt(i);
				if (vgThumb != null) {
					String path = (String) vgThumb.getTag();
					ImageView ivThumb = (ImageView) vgThumb
							.findViewById(R.id.iv_thumb);
					ivThumb.setSelected(mSelctedimagePath.equalsIgnoreCase(path));
				}
			}
		}
	}

	/**
	 * Matches the tag exactly to find the view. When that view is the selected skin, the setting
	 * is cleared to "" and the service is told. It stops after the first match because
	 * removeViewAt shifts later indices.
	 */
	private void deleteThumbView(String deleteFilePath) {
		if (!Strings.isNullOrEmpty(deleteFilePath)) {
			final int thumbCnt = mThumbContainer.getChildCount();
			for (int i = 0; i < thumbCnt; i++) {
				ViewGroup vgThumb = (ViewGroup) mThumbContainer.getChildAt(i);
				if (vgThumb != null) {
					String path = (String) vgThumb.getTag();
					if (path.equals(deleteFilePath)) {
						mThumbContainer.removeViewAt(i);

						if (path.equalsIgnoreCase(mSelctedimagePath)) {
							mSelctedimagePath = null;
							mSkinUpdate = true;
							MelvofenSettings.INSTANCE.setBatteryImageFilePath(
									this, "");
							mBatteryService.setUpdateSetting();
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * The path list is taken on the UI thread before the thread starts. Daemon mode means the
	 * loader does not keep the process alive.
	 */
	private void loadThumb() {
		int w = getResources().getDimensionPixelSize(R.dimen.bs_thumb_width);
		int h = getResources().getDimensionPixelSize(R.dimen.bs_thumb_height);
		final List<String> paths = getImagePaths();
		ThumbnailLoader loader = new ThumbnailLoader(paths, w, h);
		loader.setDaemon(true);
		loader.start();
	}

	private List<String> getImagePaths() {
		List<String> paths = Lists.newArrayList();
		final int thumbCnt = mThumbContainer.getChildCount();
		for (int i = 0; i < thumbCnt; i++) {
			ViewGroup vgThumb = (ViewGroup) mThumbContainer.getChildAt(i);
			if (vgThumb != null) {
				String path = (String) vgThumb.getTag();
				paths.add(path);
			}
		}
		return paths;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// With no image loaded, Next opens the chooser; otherwise it advances the crop step.
		if (id == R.id.btn_next) {
			if (mPictureView.getImage() == null) {
				startSelectImage();
			} else {
				nextStep();
			}
		} else if (id == R.id.ib_thumb_delete) {
			updateThumDelContainer(!mThumbDeleting);
		}
	}

	/**
	 * Main step: the square crop becomes the new image for both strip steps, and a null crop sends
	 * the flow back to INIT. The horizontal and vertical steps each record their offset, and the
	 * vertical step then saves.
	 */
	private void nextStep() {
		if (mStep == SkinMakeStep.EDIT_MAIN_SKIN) {
			mMakeBatteryImage = mPictureView.makeCropImage();
			if (mMakeBatteryImage != null) {
				mPictureView.setImage(mMakeBatteryImage);
				mPictureView
						.setCropStyle(CustomBatteryMakerView.CropStyle.RECT_HORI);
				setStep(SkinMakeStep.EDIT_HOZI_SKIN);
			} else {
				mPictureView.clearImage();
				setStep(SkinMakeStep.INIT);
			}
		} else if (mStep == SkinMakeStep.EDIT_HOZI_SKIN) {
			mImageStartY = mPictureView.getImageStartPostion();
			mPictureView
					.setCropStyle(CustomBatteryMakerView.CropStyle.RECT_VERI);
			setStep(SkinMakeStep.EDIT_VERT_SKIN);
		} else if (mStep == SkinMakeStep.EDIT_VERT_SKIN) {
			mImageStartX = mPictureView.getImageStartPostion();
			saveImage();
		}
	}

	/**
	 * Shows or hides the delete icon on every thumbnail and swaps the garbage button between its
	 * open and closed images.
	 */
	private void updateThumDelContainer(boolean deleteOn) {
		mThumbDeleting = deleteOn;
		final int thumbCnt = mThumbContainer.getChildCount();
		for (int i = 0; i < thumbCnt; i++) {
			ViewGroup vgThumb = (ViewGroup) mThumbContainer.getChildAt(i);
			if (vgThumb != null) {
				final View deleteIcon = vgThumb
						.findViewById(R.id.iv_thumb_del);
				if (deleteIcon != null) {
					deleteIcon.setVisibility(deleteOn ? View.VISIBLE
							: View.GONE);
				}
			}
		}
		mThumbDelete
				.setImageResource(mThumbDeleting ? R.drawable.green_btn_battery_skin_garbage_open
						: R.drawable.green_btn_battery_skin_garbage);
	}

	/**
	 * New skins go at index 0, and their thumbnail is cut from the in-memory bitmap rather than
	 * loaded from disk.
	 */
	private void addThumContainer(Bitmap bm, String imageFilePath) {
		if (bm != null && !Strings.isNullOrEmpty(imageFilePath)) {
			createContainerThumbView(0, imageFilePath);
			final int mWidth = getResources().getDimensionPixelSize(
					R.dimen.bs_thumb_width);
			final int mHeight = getResources().getDimensionPixelSize(
					R.dimen.bs_thumb_height);
			Bitmap thumbnail = BitmapUtils.resizeAndCropCenter(bm, mWidth,
					mHeight, false);
			updateThumImage(0, thumbnail);
		}
	}

	public void startSelectImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				SELECTED_IMAGE);
	}

	/**
	 * Writes mMakeBatteryImage off the UI thread, then registers and selects it on the UI thread.
	 */
	class SaveImageAsync extends AsyncTask<String, Void, BatterySkinItem> {

		@Override
		protected void onPreExecute() {
			findViewById(R.id.pg_image_loading).setVisibility(View.VISIBLE);
			mBtnNext.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected BatterySkinItem doInBackground(String... params) {
			String imagepath = params[0];
			// The name is appended to the folder path with no separator added, so that path is
			// expected to end with one.
			String title = String.format("battery_image_%s",
					PUtil.currentTimeString());
			String imageFilePath = imagepath + title;
			BatterySkinItem skin = null;
			boolean saved = FileUtils.saveBatteryImage(mMakeBatteryImage,
					imageFilePath, false);
			if (saved) {
				skin = new BatterySkinItem();
				skin.setImageFileFullPath(imageFilePath);
				skin.setTitle(title);
				skin.setXPosition(mImageStartX);
				skin.setYPosition(mImageStartY);
			}
			// Null when the file write fails; onPostExecute then only resets the screen.
			return skin;
		}

		@Override
		protected void onPostExecute(BatterySkinItem result) {
			findViewById(R.id.pg_image_loading).setVisibility(View.GONE);
			mBtnNext.setEnabled(true);
			if (result != null) {
				long id = DBMgr.INSTANCE.addBatterySkin(BatterySkinActivity.this,
						result);
				// Only a successful insert (id not -1) makes the new skin active and adds its
				// thumbnail.
				if (id != -1) {
					String filePath = result.getImageFileFullPath();
					MelvofenSettings.INSTANCE.setBatteryImageFilePath(
							BatterySkinActivity.this, filePath);
					Toast.makeText(BatterySkinActivity.this,
							R.string.common_complete, Toast.LENGTH_SHORT)
							.show();
					mSkinUpdate = true;
					// Must run before clearMakeBatterImage below, because the thumbnail is cut
					// from mMakeBatteryImage, which is then recycled.
					addThumContainer(mMakeBatteryImage, filePath);
					mSelctedimagePath = result.getImageFileFullPath();
					mBatteryService.setUpdateSetting();
					updateServerImage(filePath);
					updateSelectedThumb();
				}
			}

			// Runs whether or not the save worked, returning the picture view to the square crop
			// and the flow to INIT.
			clearMakeBatterImage();
			mPictureView.clearImage();
			mPictureView
					.setCropStyle(CustomBatteryMakerView.CropStyle.SQUARE);
			setStep(SkinMakeStep.INIT);
			super.onPostExecute(result);
		}
	}

	private void clearMakeBatterImage() {
		if (mMakeBatteryImage != null) {
			mMakeBatteryImage.recycle();
			mMakeBatteryImage = null;
		}
	}

	/**
	 * Does nothing without a crop or when the limit is reached. SERIAL_EXECUTOR runs saves one at
	 * a time, and the Next button stays disabled until onPostExecute.
	 */
	public void saveImage() {
		if (mMakeBatteryImage != null) {
			String imageFilepath = FileUtils
					.getPictureImageFolderPath(BatterySkinActivity.this);
			File dir = new File(imageFilepath);
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}

			int imageCnt = DBMgr.INSTANCE
					.getBatterySkinItemCount(BatterySkinActivity.this);
			// Limit Battery Image
			if (imageCnt < MAXIUM_BATTERY_IMAGE) {
				SaveImageAsync task = new SaveImageAsync();
				task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
						imageFilepath);
			}
		}
	}

	public Bitmap makeBatteryImage() {
		return mPictureView.makeCropImage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECTED_IMAGE && resultCode == RESULT_OK) {
			String imagePath = FileUtils.getRealImagePath(this, data.getData());
			if (imagePath != null && imagePath.length() != 0) {
				Bitmap bm = BitmapUtils.loadBitmapFromFilepathDisplay(
						BatterySkinActivity.this, imagePath);
				if (bm != null) {
					mPictureView.setImage(bm);
					setStep(SkinMakeStep.EDIT_MAIN_SKIN);
				}
			}
		}
	}

	@Override
	public void finish() {
		if (mThumbDeleting) {
			updateThumDelContainer(false);
		} else {
			Intent data = new Intent();
			data.putExtra(SKIN_UPDATE, mSkinUpdate);
			setResult(RESULT_OK, data);
			super.finish();
		}
	}

	/**
	 * The path is read from the tapped view's tag and captured for the dialog, so the confirm
	 * button deletes that exact file.
	 */
	View.OnClickListener mThumClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String filePath = (String) v.getTag();
			if (mThumbDeleting) {
				new AlertDialog.Builder(BatterySkinActivity.this)
						.setMessage(R.string.delete_message)
						.setPositiveButton(R.string.common_delete,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										deleteThumb(filePath);
									}
								})
						.setNegativeButton(R.string.common_cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
			} else {
				selectBatterySkin(filePath);
			}
		}
	};

	/**
	 * Ignores an index past the current child count or a null bitmap, so a late message after a
	 * removal does nothing.
	 */
	protected void updateThumImage(int idx, Bitmap thumb) {
		if (idx < mThumbContainer.getChildCount() && thumb != null) {
			ViewGroup vgThumb = (ViewGroup) mThumbContainer.getChildAt(idx);
			ImageView ivThumb = (ImageView) vgThumb.findViewById(R.id.iv_thumb);
			WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(
					ivThumb);
			imageViewReference.get().setImageBitmap(thumb);
		}
	}

	/**
	 * Decodes and crops each path off the UI thread. It posts each result with its list position i
	 * as arg1, leaving all view changes to mHandler.
	 */
	public class ThumbnailLoader extends Thread {
		int mWidth;
		int mHeight;
		List<String> mPaths;

		public ThumbnailLoader(List<String> paths, int w, int h) {
			mWidth = w;
			mHeight = h;
			mPaths = paths;
		}

		@Override
		public void run() {
			final int imageCnt = mPaths.size();
			for (int i = 0; i < imageCnt; i++) {
				String imagePath = mPaths.get(i);
				if (!Strings.isNullOrEmpty(imagePath)) {
					Bitmap bm = BitmapUtils.loadBitmapFromFilepathDisplay(
							BatterySkinActivity.this, imagePath);
					if (bm != null) {
						Bitmap thumbnail = BitmapUtils.resizeAndCropCenter(bm,
								mWidth, mHeight, true);
						if (thumbnail != null) {
							mHandler.sendMessage(mHandler.obtainMessage(
									THUMB_UPDATE, i, 0, thumbnail));
						}
					}
				}
			}
		}
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the main
	 * looper and may touch views.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == THUMB_UPDATE) {
				updateThumImage(msg.arg1, (Bitmap) msg.obj);
			} else if (msg.what == THUMB_DELETE) {
				deleteThumb((String) msg.obj);
			}
		}
	};

	/**
	 * Uploads only when a current device is known. Images that isLargeSizeImage flags are passed
	 * through BitmapUtils.resize with 1280 first, and a toast is shown when the file cannot be
	 * decoded.
	 */
	public void updateServerImage(final String filePath) {
		DeviceItem deviceitem = MyProfile.INSTANCE
				.getCurrentDevice(new MyDeviceInfo(this));
		
		if (deviceitem != null) {
			Bitmap bm = BitmapUtils.loadUploadBitmapFromFilepath(this, filePath);
			if (bm != null) {
				if (BitmapUtils.isLargeSizeImage(bm.getWidth(),
						bm.getHeight())) {
					bm = BitmapUtils.resize(bm, 1280, true);
				}
				uploadImage(bm, deviceitem);
			} else {
				Toast.makeText(this, R.string.toast_not_support_image,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * First asks the server for an upload URL, then uploads to the first URL in the reply; an
	 * empty or null reply ends the chain silently.
	 */
	public void uploadImage(final Bitmap bm, final DeviceItem deviceitem) {
		if (bm != null && deviceitem != null) {
			ServerConnector c = new ServerConnector(new ServerConnector.Done() {

				@Override
				public void onDone(boolean success, JSONObject result) {
					if (result != null) {
						GSonPhotoUploadRequest request = GSonHelper
								.toUploadRequestJson(result);
						if (request != null && !request.getResultList()
								.isEmpty()) {
							uploadDeviceImage(BatterySkinActivity.this, bm,
									deviceitem, request.getResultList().get(0)
											.getUrl());
						}
					}
				}
			});
			c.getUploadDeviceUrl();
		}
	}

	/**
	 * Needs a profile with a user id; without one it returns before any request. The bitmap is
	 * recycled once the upload reply has a body.
	 */
	protected void uploadDeviceImage(final Context context, final Bitmap bm,
			final DeviceItem deviceitem, String imgUrl) {
		if (bm != null && !Strings.isNullOrEmpty(imgUrl)
				&& deviceitem != null) {
			MyProfileItem profile = MyProfile.INSTANCE.getProfile();
			if (profile == null || Strings.isNullOrEmpty(profile.getUserId())) {
				return;
			}

			ServerConnector c = new ServerConnector(new ServerConnector.Done() {
				@Override
				public void onDone(boolean success, JSONObject result) {
					if (result != null) {
						bm.recycle();
					}
				}
			});
			c.imageDeviceUpload(PhotoType.DEVICE_IMAGE, bm, profile.getUserId(),
					deviceitem.deviceId, imgUrl);
		}
	}

}
