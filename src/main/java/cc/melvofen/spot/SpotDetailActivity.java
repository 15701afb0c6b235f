package cc.melvofen.spot;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.LocationControl;
import cc.melvofen.LogInMgr;
import cc.melvofen.LogInMgr.LoginAction;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.RateView;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.db.DBMgr;
import cc.melvofen.dialog.SpotLikeDialog;
import cc.melvofen.dialog.SpotMethodDialog;
import cc.melvofen.map.BaseMapFragment.MapMode;
import cc.melvofen.map.MapMgr;
import cc.melvofen.map.MapSetupItem;
import cc.melvofen.more.ReportActivity;
import cc.melvofen.plugin.PluginDialog;
import cc.melvofen.plugin.PluginItem;
import cc.melvofen.plugin.PluginPeopleListActivity;
import cc.melvofen.util.Analytics;

import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.List;

import org.json.JSONObject;

/**
 * Spot detail screen. It is opened with "spot_id" and, when the caller holds a full SpotItem,
 * "spot" with "spot_full"; otherwise the spot is loaded from the server. "detail_tag" names the
 * entry point for analytics and "rate" opens the rating row. Rating, like, comment, check-in,
 * report and edit need a login and resume after it. The result carries "update" and the changed
 * "spot_item" when a like, check-in or edit changed the spot.
 */
public class SpotDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Charging-method groups shown on the detail screen. SpotMethodDialog shows a group's methods
	 * with their images and comments.
	 */
	public enum DetailChangingMethod {
		CABLE(ChargerMethodAttr.CABLE, R.string.spot_detail_method_cable),
		CHARGER(ChargerMethodAttr.CHARGER, R.string.spot_detail_method_charger),
		SHEARE(ChargerMethodAttr.SHEARE, R.string.spot_detail_method_share);

		private final ChargerMethodAttr mAttr;
		private final int mTitleRes;

		DetailChangingMethod(ChargerMethodAttr attr, int titleRes) {
			mAttr = attr;
			mTitleRes = titleRes;
		}

		/**
		 * Every method of this group, in declaration order.
		 */
		public List<ChargerMethod> getMethods() {
			List<ChargerMethod> methods = Lists.newArrayList();
			for (ChargerMethod method : ChargerMethod.values()) {
				if (method.attr == mAttr) {
					methods.add(method);
				}
			}
			return methods;
		}

		public ChargerMethodAttr getAttr() {
			return mAttr;
		}

		public int getTitleRes() {
			return mTitleRes;
		}
	}

	private static final int EDIT_SPOT = 1;

	private static final int[] RATE_STARS = { R.id.rate_1, R.id.rate_2, R.id.rate_3, R.id.rate_4, R.id.rate_5 };

	private static final int[] BUTTONS = { R.id.btn_like, R.id.btn_rate, R.id.btn_send_comment, R.id.btn_comments,
			R.id.btn_gallery, R.id.btn_plugin, R.id.btn_plugin_people, R.id.btn_edit, R.id.btn_report };

	private String mSpotId;
	private SpotItem mSpot;
	private String mDetailTag;
	private RateView mRateView;
	private EditText mEtComment;

	/**
	 * The star tapped last; 0 means a SPOT_RATE login was started by the like button.
	 */
	private float mPendingRate = 0;

	/**
	 * Set when a like, check-in or edit changed the spot, so finish() hands it back.
	 */
	private boolean mUpdated = false;

	/**
	 * The first shown spot records the view, sends the entry event and makes the map; reloads do
	 * not repeat that.
	 */
	private boolean mFirstShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_detail);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.spot_detail_title);

		mSpotId = getIntent().getStringExtra("spot_id");
		if (Strings.isNullOrEmpty(mSpotId)) {
			finish();
			return;
		}
		Analytics.sendView(this, "DETAIL SPOT VIEW");
		mDetailTag = getIntent().getStringExtra("detail_tag");

		mRateView = (RateView) findViewById(R.id.rv_rate);
		mRateView.initialize(0);
		for (int index = 0; index < RATE_STARS.length; index++) {
			View star = findViewById(RATE_STARS[index]);
			star.setTag(index + 1);
			star.setOnClickListener(mRateListener);
		}
		mEtComment = (EditText) findViewById(R.id.et_comment);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}

		if (getIntent().getBooleanExtra("rate", false)) {
			findViewById(R.id.ll_rate).setVisibility(View.VISIBLE);
		}

		SpotItem spot = (SpotItem) getIntent().getSerializableExtra("spot");
		if (spot != null && getIntent().getBooleanExtra("spot_full", false)) {
			mSpot = spot;
			updateView();
			// Direct spots have their own like record on the server.
			if (mSpot.isDirect()) {
				loadDirectLike();
			}
		} else {
			loadDetail();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapMgr.removeMap(this);
	}

	private void loadDetail() {
		SpotMgr.INSTANCE.loadDetailInfo(this, mSpotId, new SpotMgr.SpotDetailEvent() {
			@Override
			public void onDone(boolean success, SpotItem item) {
				if (isFinishing()) {
					return;
				}
				if (success && item != null) {
					mSpot = item;
					updateView();
				} else {
					Toast.makeText(SpotDetailActivity.this, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void loadDirectLike() {
		SpotMgr.INSTANCE.loadSpotLikeInfo(this, mSpotId, new SpotMgr.SpotLikeEvent() {
			@Override
			public void onDone(boolean success, int likeCount, boolean isLike) {
				if (success && mSpot != null) {
					mSpot.setLikeCount(likeCount);
					mSpot.setIsLike(isLike);
					updateLikeView();
				}
			}
		});
	}

	private void updateView() {
		if (!mFirstShown) {
			mFirstShown = true;
			// The view_spot table feeds the conversion check (util.Conversion); one row per spot.
			if (!DBMgr.INSTANCE.hasSpot(this, mSpot.getId())) {
				DBMgr.INSTANCE.addViewSpot(this, new SpotDBItem(mSpot));
			}
			if (!Strings.isNullOrEmpty(mDetailTag)) {
				Analytics.sendOlnyGaEvent(this, Analytics.Category.SPOT_DETAIL_IN.title, mDetailTag, mSpot.getName());
			}
			if (mSpot.getLatLng() != null) {
				new MapMgr(this, R.id.map_container, new MapSetupItem(MapMode.DETAIL_SPOT), mSpot);
			}
		}

		((TextView) findViewById(R.id.tv_spot_name)).setText(mSpot.getName());
		setField(R.id.tv_address, R.string.common_address, mSpot.getAddress());
		setField(R.id.tv_phone, R.string.common_phone_number, mSpot.getPhoneNumber());
		setField(R.id.tv_work_time, R.string.spot_detail_work_time, mSpot.getWorkTimeSimple());
		PaymentMethod payment = mSpot.getPaymentMethod();
		setField(R.id.tv_payment, R.string.common_payment_method, payment == null ? null : getString(payment.titleRes));
		List<String> devices = Lists.newArrayList();
		for (ChargerDevice device : mSpot.getChargerDevices()) {
			devices.add(getString(device.titleRes));
		}
		setField(R.id.tv_devices, R.string.suport_devices, TextUtils.join(", ", devices));
		setField(R.id.tv_description, R.string.common_explain, mSpot.getDescription());

		ViewGroup methodContainer = (ViewGroup) findViewById(R.id.ll_methods);
		methodContainer.removeAllViews();
		for (final DetailChangingMethod group : DetailChangingMethod.values()) {
			List<String> titles = Lists.newArrayList();
			for (ChargerMethod method : mSpot.getChargerMethod()) {
				if (method.attr == group.getAttr()) {
					titles.add(getString(method.titleShortRes));
				}
			}
			// Only the groups the spot offers get a button; it opens the group's guide.
			if (!titles.isEmpty()) {
				Button btnGroup = new Button(this);
				btnGroup.setText(getString(group.getTitleRes()) + " : " + TextUtils.join(", ", titles));
				btnGroup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new SpotMethodDialog(SpotDetailActivity.this, group).show();
					}
				});
				methodContainer.addView(btnGroup);
			}
		}

		ViewGroup adContainer = (ViewGroup) findViewById(R.id.ll_ads);
		adContainer.removeAllViews();
		for (final SpotAdItem ad : mSpot.getAdItems()) {
			TextView tvAd = new TextView(this);
			tvAd.setText((ad.getTitle() == null ? "" : ad.getTitle()) + "\n" + (ad.getContents() == null ? "" : ad.getContents()));
			if (!Strings.isNullOrEmpty(ad.getExternalLink())) {
				tvAd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Analytics.sendOlnyGaEvent(SpotDetailActivity.this, Analytics.Category.AD.title, "17-2. AD Spot Detail Banner", mSpot.getName());
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getExternalLink())));
					}
				});
			}
			adContainer.addView(tvAd);
		}

		updateLikeView();
		updatePluginView();
	}

	/**
	 * Shows "label : value", or hides the line when there is no value.
	 */
	private void setField(int viewId, int labelRes, String value) {
		TextView tv = (TextView) findViewById(viewId);
		if (Strings.isNullOrEmpty(value)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(getString(labelRes) + " : " + value);
		}
	}

	private void updateLikeView() {
		Button btnLike = (Button) findViewById(R.id.btn_like);
		btnLike.setText(getString(mSpot.isLike() ? R.string.spot_detail_liked : R.string.spot_detail_like) + " " + mSpot.getLikeCount());
		btnLike.setSelected(mSpot.isLike());
	}

	private void updatePluginView() {
		((Button) findViewById(R.id.btn_plugin_people)).setText(getString(R.string.common_plugin) + " " + mSpot.getPluginCount());
	}

	View.OnClickListener mRateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPendingRate = (Integer) v.getTag();
			if (mSpot != null && checkLogin(LoginAction.SPOT_RATE)) {
				rate();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Nothing works before the spot is shown.
		if (mSpot == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_like) {
			mPendingRate = 0;
			if (checkLogin(LoginAction.SPOT_RATE)) {
				like();
			}
		} else if (id == R.id.btn_rate) {
			View rate = findViewById(R.id.ll_rate);
			rate.setVisibility(rate.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.btn_send_comment) {
			if (checkLogin(LoginAction.SPOT_COMMENT)) {
				sendComment();
			}
		} else if (id == R.id.btn_comments) {
			Intent intent = new Intent(this, SpotCommentListActivity.class);
			intent.putExtra("spot_id", mSpot.getId());
			intent.putExtra("spot_name", mSpot.getName());
			startActivity(intent);
		} else if (id == R.id.btn_gallery) {
			Intent intent = new Intent(this, SpotGalleryActivity.class);
			intent.putExtra("spot_id", mSpot.getId());
			startActivity(intent);
		} else if (id == R.id.btn_plugin) {
			if (checkLogin(LoginAction.PLUGIN)) {
				plugin();
			}
		} else if (id == R.id.btn_plugin_people) {
			Intent intent = new Intent(this, PluginPeopleListActivity.class);
			intent.putExtra("spot_id", mSpot.getId());
			startActivity(intent);
		} else if (id == R.id.btn_edit) {
			if (checkLogin(LoginAction.SPOT_EDIT)) {
				edit();
			}
		} else if (id == R.id.btn_report) {
			if (checkLogin(LoginAction.SPOT_REPORT)) {
				report();
			}
		}
	}

	/**
	 * True when logged in or logging in; otherwise the login screen opens and the action resumes in
	 * onActivityResult.
	 */
	private boolean checkLogin(LoginAction action) {
		if (LogInMgr.INSTANCE.isLogined() || LogInMgr.INSTANCE.isLoging()) {
			return true;
		}
		Intent intent = new Intent(this, MelvofenLoginActivity.class);
		intent.putExtra(LogInMgr.LOGIN_ACTION, action);
		startActivityForResult(intent, LogInMgr.LOGIN);
		return false;
	}

	private void rate() {
		final float rate = mPendingRate;
		SpotMgr.INSTANCE.addSpotRate(this, mSpot.getId(), rate, new SpotMgr.SpotRegisterEvent() {
			@Override
			public void onDone(boolean success, JSONObject serviceResult) {
				if (success) {
					mRateView.clear();
					mRateView.updateStars(rate);
					Toast.makeText(SpotDetailActivity.this, R.string.spot_detail_rate_done, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SpotDetailActivity.this, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Liking asks for an optional message, which is posted as a comment; a second tap takes the
	 * like back without asking.
	 */
	private void like() {
		if (mSpot.isLike()) {
			sendLike(null);
			return;
		}
		final SpotLikeDialog dlg = new SpotLikeDialog(this, mSpot.getName());
		dlg.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLike(dlg.getMessage().trim());
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	private void sendLike(final String message) {
		SpotMgr.INSTANCE.updateSpotLike(this, mSpot.getId(), mSpot.isDirect(), new SpotMgr.SpotLikeEvent() {
			@Override
			public void onDone(boolean success, int likeCount, boolean isLike) {
				if (!success) {
					Toast.makeText(SpotDetailActivity.this, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
					return;
				}
				if (mSpot.isDirect()) {
					mSpot.setLikeCount(likeCount);
					mSpot.setIsLike(isLike);
				} else {
					// The normal like call returns no like info, so the toggle is applied here.
					boolean like = !mSpot.isLike();
					mSpot.setIsLike(like);
					mSpot.setLikeCount(mSpot.getLikeCount() + (like ? 1 : -1));
				}
				mUpdated = true;
				updateLikeView();
				if (!Strings.isNullOrEmpty(message)) {
					addComment(message, false);
				}
			}
		});
	}

	private void sendComment() {
		String comment = mEtComment.getText().toString().trim();
		if (!comment.isEmpty()) {
			addComment(comment, true);
		}
	}

	private void addComment(String comment, final boolean clearInput) {
		SpotMgr.INSTANCE.addSpotComment(this, mSpot.getId(), mSpot.isDirect(), comment, new SpotMgr.SpotRegisterEvent() {
			@Override
			public void onDone(boolean success, JSONObject serviceResult) {
				if (success) {
					if (clearInput) {
						mEtComment.setText("");
					}
					Toast.makeText(SpotDetailActivity.this, R.string.spot_detail_comment_done, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SpotDetailActivity.this, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * PluginDialog checks the distance from the current location and the 30 minute limit.
	 */
	private void plugin() {
		PluginItem plugin = PluginItem.createPlugin(mSpot.getId(), mSpot.getName(), mSpot.getLatitude(), mSpot.getLongitude());
		plugin.setLocationDistance(LocationControl.getInstance().getCurretLocation());
		new PluginDialog(this, plugin, new PluginDialog.PluginCall() {
			@Override
			public void call(boolean success) {
				if (success) {
					mSpot.setPluginCount(mSpot.getPluginCount() + 1);
					mUpdated = true;
					updatePluginView();
					Toast.makeText(SpotDetailActivity.this, R.string.spot_detail_plugin_done, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SpotDetailActivity.this, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}).show();
	}

	private void edit() {
		Intent intent = new Intent(this, SpotRegisterActivity.class);
		intent.putExtra("spot_item", mSpot);
		startActivityForResult(intent, EDIT_SPOT);
	}

	private void report() {
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("spot_id", mSpot.getId());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == EDIT_SPOT) {
			// SpotRegisterActivity always returns RESULT_OK; "register" says the server took the
			// change, and the spot is read again.
			if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("register", false)) {
				mUpdated = true;
				loadDetail();
			}
		} else if (requestCode == LogInMgr.LOGIN) {
			if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("login", false) && mSpot != null) {
				LoginAction action = (LoginAction) data.getSerializableExtra(LogInMgr.LOGIN_ACTION);
				if (action == LoginAction.SPOT_RATE) {
					if (mPendingRate > 0) {
						rate();
					} else {
						like();
					}
				} else if (action == LoginAction.SPOT_COMMENT) {
					sendComment();
				} else if (action == LoginAction.PLUGIN) {
					plugin();
				} else if (action == LoginAction.SPOT_EDIT) {
					edit();
				} else if (action == LoginAction.SPOT_REPORT) {
					report();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hands a changed spot back to the list or map that opened this screen.
	 */
	@Override
	public void finish() {
		if (mUpdated) {
			Intent data = new Intent();
			data.putExtra("update", true);
			data.putExtra("spot_item", mSpot);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
