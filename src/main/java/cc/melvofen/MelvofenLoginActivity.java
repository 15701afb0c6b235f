/*
 * Runs the login screen. onCreate builds the views, starts push registration and clears the stored
 * access token. If an SNS login succeeded before, it logs in again at once behind a progress view;
 * otherwise it shows the SNS buttons. A button press goes through the overridden login(), which
 * calls the parent only after checkPolicy() agrees. When the parent reports onDoneLogin, the
 * activity finishes and returns the login state and the caller's extras as its result.
 */
package cc.melvofen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.push.PushMgr;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.PLog;
import cc.melvofen.util.PUtil;

public class MelvofenLoginActivity extends LogInActivity implements View.OnClickListener {

	public static final String INTRO_POLICY_CHECK_KEY = "prolicy_check";
	public static final String UPDATE_VERSION = "update_version";

	/**
	 * Progress view shown while an automatic login runs; trySnsLoginView shows and hides it, and
	 * onDoneLogin calls hideAlpha on it.
	 */
	private MelvofenLoaingView mPorgLoading;
	private ViewGroup mVgPolicy;
	private View mPolicyCheck;
	private View mServiceCheck;
	private TextView mTvInfo;
	/**
	 * Block holding the login buttons; it is made invisible while a login is in progress.
	 */
	private View mLoginContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.intro);
		Analytics.sendView(this, "LOGIN VIEW");

		findViewById(R.id.btn_cacao_login).setOnClickListener(this);
		findViewById(R.id.btn_facebook_login).setOnClickListener(this);
		findViewById(R.id.btn_google_login).setOnClickListener(this);
		findViewById(R.id.btn_naver_login).setOnClickListener(this);
		// Korea builds hide iv_melvofen and all other builds hide iv_mddang, so only one of the
		// two logo images stays visible.
		if(BuildOptions.isKorea(this)) {
			findViewById(R.id.iv_melvofen).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.iv_mddang).setVisibility(View.INVISIBLE);
		}

		mTvInfo = (TextView)findViewById(R.id.iv_melvofen_use_info);
		// intro_noti is parsed as HTML, and LinkMovementMethod is needed so the links inside it
		// respond to taps.
		mTvInfo.setText(Html.fromHtml(getString(R.string.intro_noti)));
		mTvInfo.setMovementMethod(LinkMovementMethod.getInstance());

		mVgPolicy = (ViewGroup)findViewById(R.id.ll_check_policy);
		mPolicyCheck = findViewById(R.id.ib_privacy_policy);
		mPolicyCheck.setOnClickListener(this);
		mServiceCheck = findViewById(R.id.ib_terms_of_service);
		mServiceCheck.setOnClickListener(this);
		// The linked policy texts are filled in only when the build requires terms agreement, the
		// same condition that showPolicyView uses to show this row.
		if (PUtil.isCheckServiceOfTerm(this)) {
			TextView tvPrivacyPolicy = (TextView)findViewById(R.id.tv_privacy_policy);
			tvPrivacyPolicy.setText(Html.fromHtml(getString(R.string.intro_check_privacy_policy)));
			tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
			TextView tvTermsOfService = (TextView)findViewById(R.id.tv_terms_of_service);
			tvTermsOfService.setText(Html.fromHtml(getString(R.string.intro_check_service)));
			tvTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());
		}

		PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::::::::::::::::::::::::::::::::::::::::");
		PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       LOG IN      :::::::::::::::::::");

		initGcm();

		// Both views must be looked up before trySnsLoginView(true) runs below, because that
		// method uses them.
		mPorgLoading = (MelvofenLoaingView)findViewById(R.id.prog_loading);

		mLoginContainer = findViewById(R.id.ll_login_info);

		// login 화면 초기화
		EndPointMgr.INSTANCE.clearAccessToken();

		// A recorded last successful SNS skips the buttons: the progress view is shown and the
		// inherited trySnsLogin() retries that provider. With no record, the full button screen is
		// built.
		SnsMgr.SupportSns lastestSns = SnsMgr.INSTANCE.getLatestSuccessLoginSns(this);
		if (lastestSns == null) {
			initSnsLoginView();
		} else {
			trySnsLoginView(true);
			trySnsLogin();
		}
	}

	/**
	 * PushMgr is initialised before the Play Services check, and GCM starts only when that check
	 * passes; otherwise the failure is only logged.
	 */
	private void initGcm() {
		// Check device for Play Services APK.
		PushMgr.INSTANCE.init(getApplicationContext());

		if (PushMgr.INSTANCE.checkPlayServices(this)) {
			PushMgr.INSTANCE.startGcm(this);
		} else {
			PLog.i(TaskLog.GCM, "No valid Google Play Services APK found.");
		}
	}

	private void hidePolicyView() {
		if (PUtil.isCheckServiceOfTerm(this) && !isUserCheckedPolicy()) {
			mVgPolicy.setVisibility(View.INVISIBLE);
			mTvInfo.setVisibility(View.INVISIBLE);
		} else {
			mTvInfo.setVisibility(View.INVISIBLE);
			mVgPolicy.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only one of the two views ends visible: the checkbox row while agreement is required and not
	 * yet given, otherwise the info text.
	 */
	private void showPolicyView() {
		if (PUtil.isCheckServiceOfTerm(this) && !isUserCheckedPolicy()) {
			mVgPolicy.setVisibility(View.VISIBLE);
			mTvInfo.setVisibility(View.INVISIBLE);
		} else {
			mTvInfo.setVisibility(View.VISIBLE);
			mVgPolicy.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears the token and restores the button screen. If a last provider is known, only that
	 * provider's button is visible and the rest are GONE, for example only the Google button after
	 * an earlier Google login; the early return then skips the build-option checks below.
	 */
	@Override
	public void initSnsLoginView() {
		PLog.i(TaskLog.SNS_LOGIN, ":::::::::::::::       로그인 화면 초기화");

		EndPointMgr.INSTANCE.clearAccessToken();
		trySnsLoginView(false);
		SnsMgr.SupportSns lastestSns = SnsMgr.INSTANCE.getLatestSuccessLoginSns(this);
		if (lastestSns != null) {
			for (SnsMgr.SupportSns sns: SnsMgr.SupportSns.values()) {
				if (sns == lastestSns) {
					findViewById(sns.loginBtnRes).setVisibility(View.VISIBLE);
				} else {
					findViewById(sns.loginBtnRes).setVisibility(View.GONE);
				}
			}
			return ;
		}

		boolean facebook = BuildOptions.isSupportFacebook(this);
		findViewById(SnsMgr.SupportSns.FACEBOOK.loginBtnRes).setVisibility(facebook ? View.VISIBLE : View.GONE);
		boolean google = BuildOptions.isSupportGoogle(this);
		findViewById(SnsMgr.SupportSns.GOOGLE.loginBtnRes).setVisibility(google ? View.VISIBLE : View.GONE);
		boolean kakao = BuildOptions.isSupportKakao(this);
		findViewById(SnsMgr.SupportSns.KAKAO.loginBtnRes).setVisibility(kakao ? View.VISIBLE : View.GONE);
		boolean naver = BuildOptions.isSupportNaver(this);
		findViewById(SnsMgr.SupportSns.NAVER.loginBtnRes).setVisibility(naver ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each login button calls the gated login() and then sends its analytics event, even when
		// the policy check stops the login. The two policy buttons only toggle their selected
		// state, which checkPolicy() reads later.
		final int id = v.getId();

		if (id == R.id.btn_facebook_login) {
			login(SnsMgr.SupportSns.FACEBOOK);
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LOGIN.title, "Btn Press", "0-B1. Facebook login");
		} else if (id == R.id.btn_cacao_login) {
			login(SnsMgr.SupportSns.KAKAO);
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LOGIN.title, "Btn Press", "0-B2. Kakao login");
		} else if (id == R.id.btn_google_login) {
			login(SnsMgr.SupportSns.GOOGLE);
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LOGIN.title, "Btn Press", "0-B4. Google+ login");
		} else if (id == R.id.btn_naver_login) {
			login(SnsMgr.SupportSns.NAVER);
			Analytics.sendOlnyGaEvent(this, Analytics.Category.LOGIN.title, "Btn Press", "0-B3. Naver login");
		} else if (id == R.id.ib_privacy_policy) {
			mPolicyCheck.setSelected(!mPolicyCheck.isSelected());
		} else if (id == R.id.ib_terms_of_service) {
			mServiceCheck.setSelected(!mServiceCheck.isSelected());
		}
	}

	/**
	 * When agreement is required and not yet stored, privacy is checked before terms, and a toast
	 * names the first box still unchecked. Once both are selected, setUserCheckPolicy(true) stores
	 * the agreement, so later calls return true at once.
	 */
	private boolean checkPolicy() {
		boolean isAgreed = false;

		if (PUtil.isCheckServiceOfTerm(this) && !isUserCheckedPolicy()) {
			if (!mPolicyCheck.isSelected()) {
				Toast.makeText(MelvofenLoginActivity.this, "개인정보취급방침을 체크해 주세요.", Toast.LENGTH_SHORT).show();
			} else if (!mServiceCheck.isSelected()) {
				Toast.makeText(MelvofenLoginActivity.this, "서비스이용약관을 체크해 주세요.", Toast.LENGTH_SHORT).show();
			} else {
				setUserCheckPolicy(true);
				isAgreed = true;
			}
		} else {
			isAgreed = true;
		}
		return isAgreed;
	}

	@Override
	public void trySnsLoginView(boolean tryLongin) {
		if (tryLongin) {
			mLoginContainer.setVisibility(View.INVISIBLE);
			hidePolicyView();
			mPorgLoading.show();
		} else {
			mLoginContainer.setVisibility(View.VISIBLE);
			showPolicyView();
			mPorgLoading.hide();
		}
	}

	@Override
	protected void onDoneLogin(boolean success) {
		super.onDoneLogin(success);

		mPorgLoading.hideAlpha();
		loginCompleted();
	}

	public void loginCompleted() {
		finish();
	}

	@Override
	protected void login(SnsMgr.SupportSns sns) {
		if (checkPolicy()) {
			super.login(sns);
		}
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("login", LogInMgr.INSTANCE.isLogined());
		data.putExtra("start_activity", getIntent().getSerializableExtra("start_activity"));
		data.putExtra("user_id", getIntent().getStringExtra("user_id"));
		setResult(RESULT_OK, data);
		super.finish();
	}
}
