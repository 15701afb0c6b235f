/*
 * Shows a four-option report screen for either a user or a spot, chosen from the "user_id" or
 * "spot_id" intent extra, with the user id taking precedence when both are set. onCreate fills the
 * four row labels from the matching enum. onClick routes each row tap to an updateSelectedType
 * overload, which records the choice and highlights one row. The OK button sends the selected
 * type's id plus the free-text field through EndPointMgr, and the listener shows a result toast
 * and closes the screen whether the send succeeded or failed.
 */
package cc.melvofen.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.EndPointMgr.EndPointError;
import cc.melvofen.endpoint.SpotEndPointConnector.SpotResultDone;
import cc.melvofen.endpoint.UserEndPointConnector.ResultDone;
import cc.melvofen.util.Analytics;

import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.api.client.util.Strings;

/**
 * 스팟 및 사용자 신고
 */
public class ReportActivity extends Activity implements OnClickListener {

	/**
	 * The four option rows; their order follows the enum index, so row 1 stands for index 0 and
	 * row 4 for index 3.
	 */
	View mReport_1;
	View mReport_2;
	View mReport_3;
	View mReport_4;

	/**
	 * Whichever id is non-empty decides the mode; onCreate and onClick both test mUserId first, so
	 * it wins if both are present.
	 */
	String mUserId;
	String mSpotId;

	/**
	 * Current selection for each mode; null until a row is tapped, and both send methods stop
	 * without sending while it is null.
	 */
	SpotReportType mSpotType;
	UserReportType mUserType;

	/**
	 * Free-text field whose content is sent as the message for every reason, but is required only
	 * when OTHER is chosen.
	 */
	private EditText mEdOther;

	/**
	 * Spot report reasons; index is the numeric id sent to the server and nameRes is the label
	 * shown in the matching row.
	 */
	public static enum SpotReportType {
		PRIVATE(0, R.string.report_private), OVERLAP(1,
				R.string.report_overlap), SHUT_DOWN(2,
				R.string.report_shut_down), OTHER(3, R.string.report_other),;

		SpotReportType(int index, int nameRes) {
			this.nameRes = nameRes;
			this.index = index;
		}

		final int nameRes;
		final int index;

		/**
		 * Returns the id sent with the report, e.g. SHUT_DOWN gives 2.
		 */
		public int getId() {
			return index;
		}
	}

	/**
	 * User report reasons, using the same 0 to 3 ids as SpotReportType and the same OTHER label
	 * resource.
	 */
	public static enum UserReportType {
		HAVE_LEWDNESS(0, R.string.report_have_lewdness), SWEAR_WORD(1,
				R.string.report_swear_word), PLASTER(2, R.string.report_plaster), OTHER(3,
				R.string.report_other),;
		
		UserReportType(int index, int nameRes) {
			this.nameRes = nameRes;
			this.index = index;
		}

		final int nameRes;
		final int index;

		public int getId() {
			return index;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.report);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.action_bad_report);

		// A missing extra yields null, which Strings.isNullOrEmpty treats the same as an empty id.
		mUserId = getIntent().getStringExtra("user_id");
		mSpotId = getIntent().getStringExtra("spot_id");

		// The label setup must run after setContentView, since it writes into the layout's
		// tv_report_name views.
		if (!Strings.isNullOrEmpty(mUserId)) {
			initUserReport();
		} else if (!Strings.isNullOrEmpty(mSpotId)) {
			initSpotReport();
		} else {
			// 익스셉션
			finish();
		}

		// finish() does not return from onCreate, so the view lookups below still run when neither
		// id is given.
		mEdOther = (EditText) findViewById(R.id.et_other_report);

		mReport_1 = findViewById(R.id.ll_report_1);
		mReport_1.setOnClickListener(this);

		mReport_2 = findViewById(R.id.ll_report_2);
		mReport_2.setOnClickListener(this);

		mReport_3 = findViewById(R.id.ll_report_3);
		mReport_3.setOnClickListener(this);

		mReport_4 = findViewById(R.id.ll_report_4);
		mReport_4.setOnClickListener(this);

		// The OK button shares this listener; onClick tells it apart from the rows by view id.
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	/**
	 * Labels rows 1 to 4 with the spot reasons in index order and logs the screen view.
	 */
	private void initSpotReport() {
		Analytics.sendView(this, "SPOT REPORT VIEW");
		// 스팟 및 기타 신고
		((TextView) findViewById(R.id.tv_report_name_1)).setText(SpotReportType.PRIVATE.nameRes);
		((TextView) findViewById(R.id.tv_report_name_2)).setText(SpotReportType.OVERLAP.nameRes);
		((TextView) findViewById(R.id.tv_report_name_3)).setText(SpotReportType.SHUT_DOWN.nameRes);
		((TextView) findViewById(R.id.tv_report_name_4)).setText(SpotReportType.OTHER.nameRes);
	}

	private void initUserReport() {
		Analytics.sendView(this, "USER REPORT VIEW");
		// 회원 및 기타 신고
		((TextView) findViewById(R.id.tv_report_name_1)).setText(UserReportType.HAVE_LEWDNESS.nameRes);
		((TextView) findViewById(R.id.tv_report_name_2)).setText(UserReportType.SWEAR_WORD.nameRes);
		((TextView) findViewById(R.id.tv_report_name_3)).setText(UserReportType.PLASTER.nameRes);
		((TextView) findViewById(R.id.tv_report_name_4)).setText(UserReportType.OTHER.nameRes);
	}

	/**
	 * The action bar home button closes the screen without sending anything.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Dispatches by mode first, then by view id: a row tap only changes the selection, while
	 * btn_ok sends for the current mode. Clicks on any other view have no effect.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (!Strings.isNullOrEmpty(mUserId)) {

			if (id == R.id.ll_report_1) {
				updateSelectedType(UserReportType.HAVE_LEWDNESS);
			} else if (id == R.id.ll_report_2) {
				updateSelectedType(UserReportType.SWEAR_WORD);
			} else if (id == R.id.ll_report_3) {
				updateSelectedType(UserReportType.PLASTER);
			} else if (id == R.id.ll_report_4) {
				updateSelectedType(UserReportType.OTHER);
			} else if (id == R.id.btn_ok) {
				sendUserReport();
			}

		} else if (!Strings.isNullOrEmpty(mSpotId)) {

			if (id == R.id.ll_report_1) {
				updateSelectedType(SpotReportType.PRIVATE);
			} else if (id == R.id.ll_report_2) {
				updateSelectedType(SpotReportType.OVERLAP);
			} else if (id == R.id.ll_report_3) {
				updateSelectedType(SpotReportType.SHUT_DOWN);
			} else if (id == R.id.ll_report_4) {
				updateSelectedType(SpotReportType.OTHER);
			} else if (id == R.id.btn_ok) {
				sendSpotReport();
			}

		}

	}

	/**
	 * 스팟 문의사항 보내기
	 */
	private void sendSpotReport() {
		// Without a selected reason nothing is sent and no toast is shown, unlike the user path.
		if (mSpotType == null) {
			return;
		}

		String message = mEdOther.getText().toString();
		// OTHER needs a message; for the other three reasons an empty string is sent as it is.
		if (mSpotType == SpotReportType.OTHER && Strings.isNullOrEmpty(message)) {
			return;
		}

		SpotResultDone listener = new SpotResultDone() {
			@Override
			public void onDone(boolean isSuccess, MelvofenVosResultVO result,
					EndPointError err) {
				// errorProcess runs for any error other than NONE, and the toast is then still
				// chosen from isSuccess alone.
				if (err != EndPointError.NONE) {
					EndPointMgr.INSTANCE.errorProcess(getBaseContext(), err);
				}
				if (isSuccess) {
					Toast.makeText(ReportActivity.this, R.string.toast_inqurie_send, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ReportActivity.this, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
				}
				// The screen closes whatever the outcome, so after a failure the report has to be
				// started again.
				finish();
			}
		};

		// The reason goes out as its numeric id, e.g. OVERLAP as 1, together with the typed
		// message.
		EndPointMgr.INSTANCE.reportSpot(this, mSpotId, mSpotType.getId(), message, listener);
	}

	/**
	 * 사용자 문의사항보내기
	 */
	private void sendUserReport() {
		// Unlike the spot path, a missing selection shows toast_empty_report before returning.
		if (mUserType == null) {
			Toast.makeText(this, R.string.toast_empty_report, Toast.LENGTH_SHORT).show();
			return;
		}

		String message = mEdOther.getText().toString();
		// Same rule as for spots: OTHER with an empty message is rejected, here with a toast.
		if (mUserType == UserReportType.OTHER && Strings.isNullOrEmpty(message)) {
			Toast.makeText(this, R.string.toast_empty_report, Toast.LENGTH_SHORT).show();
			return;
		}

		ResultDone listener = new ResultDone() {
			@Override
			public void onDone(boolean isSuccess, MelvofenVosResultVO result,
					EndPointError err) {
				if (err != EndPointError.NONE) {
					EndPointMgr.INSTANCE.errorProcess(getBaseContext(), err);
				}
				if (isSuccess) {
					Toast.makeText(ReportActivity.this, R.string.toast_inqurie_send, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ReportActivity.this, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		};

		EndPointMgr.INSTANCE.reportUser(this, mUserId, mUserType.getId(),
				message, listener);
	}

	/**
	 * Stores the reason and clears all four rows before selecting the one that matches, so at most
	 * one row is highlighted; a null type leaves every row cleared.
	 */
	private void updateSelectedType(SpotReportType type) {
		mSpotType = type;
		mReport_1.setSelected(false);
		mReport_2.setSelected(false);
		mReport_3.setSelected(false);
		mReport_4.setSelected(false);

		if (type == SpotReportType.PRIVATE) {
			mReport_1.setSelected(true);
		} else if (type == SpotReportType.OVERLAP) {
			mReport_2.setSelected(true);
		} else if (type == SpotReportType.SHUT_DOWN) {
			mReport_3.setSelected(true);
		} else if (type == SpotReportType.OTHER) {
			mReport_4.setSelected(true);
		}
	}

	/**
	 * User-mode counterpart of the spot overload: the row at position n is selected for the reason
	 * with index n-1.
	 */
	private void updateSelectedType(UserReportType type) {
		mUserType = type;
		mReport_1.setSelected(false);
		mReport_2.setSelected(false);
		mReport_3.setSelected(false);
		mReport_4.setSelected(false);

		if (type == UserReportType.HAVE_LEWDNESS) {
			mReport_1.setSelected(true);
		} else if (type == UserReportType.SWEAR_WORD) {
			mReport_2.setSelected(true);
		} else if (type == UserReportType.PLASTER) {
			mReport_3.setSelected(true);
		} else if (type == UserReportType.OTHER) {
			mReport_4.setSelected(true);
		}
	}
}
