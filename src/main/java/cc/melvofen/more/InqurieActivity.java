/*
 * Collects an inquiry from the user (a category picked in a spinner, a reply e-mail and a
 * message), sends it through EndPointMgr and closes the screen when the result comes back.
 * ReportType supplies both the spinner labels, in declaration order, and the id that is sent. The
 * spinner listener maps the selected position back to a type by matching the index, so positions
 * and indexes must stay in step. onClick checks the fields in a fixed order, shows a toast and
 * stops at the first failure, and only a fully valid form reaches the network call.
 */
package cc.melvofen.more;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.PUtil;

import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.List;
import java.util.regex.Pattern;

public class InqurieActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Each constant pairs the id sent with the inquiry and the string resource shown in the
	 * spinner. The indexes run 0 to 3 in declaration order, which is what lets a spinner position
	 * be used directly as an id.
	 */
	public enum ReportType {
		GENERAL(0, R.string.inqurie_general),
		MELVOFEN(1, R.string.inqurie_melvofen) ,
		JOIN(2,	R.string.inqurie_join),
		SERVICE(3,  R.string.inqurie_service),
		;	
			
		final int nameRes;
		final int index;
		private ReportType(int index, int stringRes) {
			this.nameRes = stringRes;
			this.index = index;
		}
		
		public int getId(){
			return index;
		}
		
		public static List<String> getItemNames(Context context) {
			List<String> names = Lists.newArrayList();
			for(ReportType type : values()) {
				names.add(context.getString(type.nameRes));
			}
			return names;
		}
		
		/**
		 * Linear search by index that returns null for any id with no constant, such as a position
		 * past 3; the spinner listener ignores that null.
		 */
		public static ReportType getType(int id) {
			for(ReportType type : values()) {
				if(type.index == id) {
					return type;
				}
			}
			return null;
		}
	}
	
	Spinner mSpinType;
	/**
	 * Starts as GENERAL so that a send before any selection event still carries id 0.
	 */
	ReportType mType = ReportType.GENERAL;
	private EditText mEtMessage;
	private EditText mEtEmail;
	private View mReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.inqurie);
		MelvofenAplication.setActionbarStyle(this.getActionBar(), R.string.menu_inquire);

		Analytics.sendView(this, "INQUIRE VIEW");
		mReport = findViewById(R.id.btn_ok);
		mReport.setOnClickListener(this);
		
		mSpinType = (Spinner) findViewById(R.id.spin_inqurie_type);
		
		List<String> typeNames = Lists.newArrayList();
		typeNames.addAll(ReportType.getItemNames(this));
		
		ArrayAdapter typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, typeNames);
		mSpinType.setAdapter(typeAdapter);
        mSpinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 2 yields JOIN because getItemNames listed the labels in the same order
				// as the indexes.
				ReportType type = ReportType.getType(position);
				if(type != null) updateSelectedType(type);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		mEtMessage = (EditText) findViewById(R.id.et_message);
		mEtEmail= (EditText) findViewById(R.id.et_email);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home item closes this screen instead of navigating up.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	private void updateSelectedType(ReportType type) {
		mType = type;
	}
	
	public static boolean isEmail(String email) {
		if (email == null) return false;
		return Pattern.matches("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+", email.trim());
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_ok) {
			String message = mEtMessage.getText().toString();
			String email = mEtEmail.getText().toString();
			
			// A special code in the e-mail field switches the app into test mode
			if(email.equals("#melvofen#")) {
				// The flag is stored through PUtil before the restart so the relaunched app can
				// read it; no inquiry is sent on this path.
				PUtil.setMelvofenMgr(this, true);
				Toast.makeText(this, "TEST MODE ON", Toast.LENGTH_LONG).show();
				PUtil.restartApp(this);
	        } else if (Strings.isNullOrEmpty(email.trim())) {
				Toast.makeText(this, R.string.toast_empty_email, Toast.LENGTH_SHORT).show();
			} else if (!isEmail(email)) {
				Toast.makeText(this, R.string.toast_empty_email, Toast.LENGTH_SHORT).show();
			}  else if (Strings.isNullOrEmpty(message.trim())) {
				Toast.makeText(this, R.string.toast_empty_report, Toast.LENGTH_SHORT).show();
			} else {
				// The untrimmed e-mail and message are sent; the trimming above was only used for
				// checking.
				EndPointMgr.INSTANCE.inqurieUser(this, mType.getId(), email, message, new UserEndPointConnector.ResultDone() {
					@Override
					public void onDone(boolean success, MelvofenVosResultVO resultVo, EndPointMgr.EndPointError err) {
						// The error handler runs for any reported error, and the success flag
						// still picks one of the two toasts afterwards. Either way the activity
						// finishes once the callback has run.
						if (err != EndPointMgr.EndPointError.NONE) { EndPointMgr.INSTANCE.errorProcess(InqurieActivity.this, err); }
						if (success) {
							Toast.makeText(InqurieActivity.this, R.string.toast_inqurie_send, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(InqurieActivity.this, R.string.toast_server_connect_fail, Toast.LENGTH_SHORT).show();
						}
						finish();
					}
				});
			}
		}
	}
}
