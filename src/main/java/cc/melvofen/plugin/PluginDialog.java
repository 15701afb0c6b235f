/*
 * Wraps a base dialog that shows a spot's name, a question about it, and two toggles labelled
 * facebook and kakao. Pressing OK runs startPlugin. It checks the spot's distance and a 30-minute
 * cooldown kept in settings, then registers through SpotMgr and reports the server result to the
 * PluginCall. The toggle states live only in the views' selected flags, and updateSnsNoti draws
 * them.
 */
package cc.melvofen.plugin;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.dialog.MelvofenDialog;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.util.PLog;

import java.util.Calendar;

import org.json.JSONObject;

public class PluginDialog implements View.OnClickListener {

	Context mContext;
	PluginCall mPluginCall;
	private final MelvofenDialog mDialog;
	private final PluginItem mPlugin;

	private Button mBtnOk;
	private TextView mTvTitle;
	private TextView mTvPlugin;
	// 페이스북 카카오 버튼
	View mNotiFacebook;
	View mNotiKaKao;

	/**
	 * True while a registration is being checked or is in flight, so repeated OK taps are ignored.
	 * Every exit path clears it.
	 */
	boolean mRunPlugin = false;

	/**
	 * Receives the server result after registration finishes. It is not called when a local
	 * distance or time check rejects the request.
	 */
	public interface PluginCall {
		public void call(boolean success);
	}

	public PluginDialog(Context context, final PluginItem plugin,
			PluginCall pluginCall) {
		if (context == null || plugin == null) {
			dismiss();
		}

		mContext = context;
		mPluginCall = pluginCall;

		mPlugin = plugin;
		mDialog = new MelvofenDialog(context);
		mDialog.setContentView(R.layout.plugin_popup);

		mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(this);

		mTvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
		mTvTitle.setText(mPlugin.getSpotName());

		mTvPlugin = (TextView) mDialog.findViewById(R.id.tv_plugin);
		// The string resource is a format pattern whose one argument is the spot name.
		mTvPlugin.setText(String.format(
				context.getString(R.string.plugin_dlg_question),
				mPlugin.getSpotName()));

		mNotiFacebook = mDialog.findViewById(R.id.rl_facebook);
		mNotiFacebook.setOnClickListener(this);
		mNotiKaKao = mDialog.findViewById(R.id.rl_kakao);
		mNotiKaKao.setOnClickListener(this);
		updateSnsNoti();
	}

	/**
	 * Mirrors each toggle's selected flag onto its pair of off/on images, keeping exactly one of
	 * each pair visible. Runs once at construction and after every toggle.
	 */
	private void updateSnsNoti() {
		View viewFacebookOff = mDialog.findViewById(R.id.iv_facebook_off);
		View viewFacebookOn = mDialog.findViewById(R.id.iv_facebook_on);

		if (mNotiFacebook.isSelected()) {
			viewFacebookOff.setVisibility(View.INVISIBLE);
			viewFacebookOn.setVisibility(View.VISIBLE);
		} else {
			viewFacebookOff.setVisibility(View.VISIBLE);
			viewFacebookOn.setVisibility(View.INVISIBLE);
		}

		View viewKakaoOff = mDialog.findViewById(R.id.iv_kakao_off);
		View viewKakaoOn = mDialog.findViewById(R.id.iv_kakao_on);

		if (mNotiKaKao.isSelected()) {
			viewKakaoOff.setVisibility(View.INVISIBLE);
			viewKakaoOn.setVisibility(View.VISIBLE);
		} else {
			viewKakaoOff.setVisibility(View.VISIBLE);
			viewKakaoOn.setVisibility(View.INVISIBLE);
		}
	}

	public void show() {
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ok) {
			startPlugin();
		} else if (id == R.id.rl_facebook) {
			// Flip the container's own selected flag first, because updateSnsNoti reads it back
			// from the view.
			boolean select = !v.isSelected();
			v.setSelected(select);
			updateSnsNoti();
		} else if (id == R.id.rl_kakao) {
			boolean select = !v.isSelected();
			v.setSelected(select);
			updateSnsNoti();
		}
	}

	private void startPlugin() {
		if (mPlugin != null && !mRunPlugin) {
			mRunPlugin = true;
			// 거리 2키로 이상 제한
			if (MelvofenSettings.INSTANCE.isKm(mContext)) {
				// When the distance comes from Location.distanceTo it is in meters. With km units,
				// a spot 2100 away exceeds 2000 and is rejected with a toast, and the dialog
				// closes.
				if (mPlugin.getLocationDistance() > 2000) {
					Toast.makeText(mContext, R.string.plugin_limit_distance_info, Toast.LENGTH_SHORT).show();
					mRunPlugin = false;
					mDialog.dismiss();
					return;
				}
			} else {
				// Under the other unit setting the threshold is 1609.3 in the same distance units.
				if (mPlugin.getLocationDistance() > 1609.3F) {
					Toast.makeText(mContext, R.string.plugin_limit_distance_info, Toast.LENGTH_SHORT).show();
					mRunPlugin = false;
					mDialog.dismiss();
					return;
				}
			}

			// 시간 30분 단위
			long latestTime = MelvofenSettings.INSTANCE.getPluginTime(mContext);
			// A stored 0 means no earlier plugin, so the cooldown is skipped. Example: last at
			// 10:00 and now 10:29:59 gives diffMin 29 after integer division, which is under 30,
			// so the request is rejected.
			if (latestTime != 0) {
				long currentTime = Calendar.getInstance().getTimeInMillis();
				long diffMin = (currentTime - latestTime) / (1000 * 60);
				if (diffMin < 30) {
					PLog.d(TaskLog.TEST, "최근 플러그인 한 시간 : " + diffMin);
					Toast.makeText(mContext, R.string.plugin_limit_time_info, Toast.LENGTH_SHORT).show();
					mRunPlugin = false;
					mDialog.dismiss();
					return;
				}
			}
			// 플러그인 등록
			PluginRegisterItem item = new PluginRegisterItem(
					mPlugin.getSpotId(), mPlugin.getSpotName());
			// The callback clears the busy flag first. It records the time only when result is
			// true, so a failed attempt does not start the cooldown. The dialog closes either way
			// before the caller is told.
			SpotMgr.INSTANCE.plugin(mContext, item,
					new SpotMgr.SpotRegisterEvent() {

						@Override
						public void onDone(boolean result, JSONObject param) {
							mRunPlugin = false;
							if (result) {
								MelvofenSettings.INSTANCE
										.setPluginTime(
												mContext,
												Calendar.getInstance()
														.getTimeInMillis());
							}
							mDialog.dismiss();
							if (mPluginCall != null) {
								mPluginCall.call(result);
							}
						}
					});

		}
	}

	public void dismiss() {
		mDialog.dismiss();
	}

}
