/*
 * Lists app version details and terms links, and for logged-in users offers account deactivation.
 * onCreate builds the list from VersionInfoItems (all five when logged in, the first four
 * otherwise), reads the installed version and the latest version from the login check info, and
 * shows an update button only when they differ. Taps on the terms rows open a browser; the
 * unregister row asks for confirmation and then calls ServerConnector.deactivate. finish is
 * overridden so each exit returns RESULT_OK with an "unregister" flag telling the caller whether
 * deactivation succeeded.
 */
package cc.melvofen.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.LogInMgr;
import cc.melvofen.LogInMgr.InitCheckInfo;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.server.ServerConnector;
import cc.melvofen.server.ServerConnector.Done;
import cc.melvofen.sns.login.LoginInfo;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.PUtil;

import org.json.JSONObject;

/**
 * 앱 버전 정보
 *
 */
public class VsersionInfoActivity extends Activity implements OnItemClickListener {
	
	private ListView mLvInfoList;
	private InfoAdapter mAdapter;
	public static int UNREGISTER = 2346233;
	/**
	 * Set only after a successful deactivate response; finish passes it back to the caller.
	 */
	private boolean mIsUnregister = false;
	
	/**
	 * mLatestVersion stays null unless both the login info and the check info are present.
	 */
	private String mCurretVersion, mLatestVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.version_info);
		MelvofenAplication.setActionbarStyle(getActionBar(), R.string.menu_version);
		
		mLvInfoList = (ListView) findViewById(R.id.lv_info_list);
		mLvInfoList.setOnItemClickListener(this);
		 
		if (LogInMgr.INSTANCE.isLogined()) {
			// values() includes UNREGISTER, which the logged-out list leaves out.
			mAdapter = new InfoAdapter(this, R.layout.version_info_item, VersionInfoItems.values());
		} else {
			VersionInfoItems[] items = { VersionInfoItems.CURRENT_VERSION, VersionInfoItems.LATEST_VSERSION, 
					VersionInfoItems.TERMS_OF_PERSONAL, VersionInfoItems.TERMS_OF_LOCATION };
			mAdapter = new InfoAdapter(this, R.layout.version_info_item, items);
		}
		mLvInfoList.setAdapter(mAdapter);
		Analytics.sendView(this, "VERSION VIEW");
		
		mCurretVersion = PUtil.getVersionName(this);
		LoginInfo loginInfo = MyProfile.INSTANCE.getLoginInfo();
		if (loginInfo != null) {
			InitCheckInfo info = LogInMgr.INSTANCE.getCheckInfo();
			if (info != null) {
				mLatestVersion = info.latestAppVersion;
			}
		}
		
		// When the latest version is unknown (null), equals is false, so the update button is
		// shown.
		if (mCurretVersion != null) {
			if (mCurretVersion.equals(mLatestVersion)) {
				// 업데이트 버튼 안보이게-
                findViewById(R.id.btn_update).setVisibility(View.GONE);
			} else {
				// 업데이트 라는 글씨 나타나게.
				findViewById(R.id.btn_update).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_update).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PUtil.goAppStore(VsersionInfoActivity.this);
					}
				});
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the terms and unregister rows react here; isEnabled disables the two version rows.
		VersionInfoItems item = mAdapter.getItem(position);
		
		if (item == VersionInfoItems.TERMS_OF_PERSONAL) {
			
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://www.app-site.example/service.html")));
			
		} else if (item == VersionInfoItems.TERMS_OF_LOCATION) {
			
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://www.app-site.example/privacy.html")));
			
		} else if (item == VersionInfoItems.UNREGISTER) {
			// OK logs an event, then deactivates and dismisses; cancel only dismisses.
			final ConfirmDialog dlg = new ConfirmDialog(this,
					getString(R.string.member_unregister), 
					getString(R.string.member_unregister_comment));
			dlg.setOkListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Analytics.sendOlnyGaEvent(VsersionInfoActivity.this, Analytics.Category.VERSION_INFO.title, 
							"Btn Press", "13-1. Unregistered");
					deactivate();
					dlg.dismiss();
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
	}

	private void deactivate() {
		// On failure nothing is shown and the screen stays open; on success the flag is set before
		// finish so the result carries true.
		ServerConnector connector = new ServerConnector(new Done() {
			@Override
			public void onDone(boolean success, JSONObject json) {
				if (success) {
					mIsUnregister = true;
					Toast.makeText(VsersionInfoActivity.this, getString(R.string.toast_success_unregister), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
		connector.deactivate();
	}
	
	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("unregister", mIsUnregister);
		setResult(Activity.RESULT_OK, data);
		super.finish();
	}

	/**
	 * Rows in display order; titleRes is the row label.
	 */
	public static enum VersionInfoItems {
		CURRENT_VERSION(R.string.version_info_current),
		LATEST_VSERSION(R.string.version_info_latest),
		
		TERMS_OF_PERSONAL(R.string.version_info_personal),
		TERMS_OF_LOCATION(R.string.version_info_location),
		UNREGISTER(R.string.member_unregister);
		
		public final int titleRes;
		
		VersionInfoItems(int titleRes) {
			this.titleRes = titleRes;
		}
	}
	
	
	/**
	 * Renders version rows with a visible subtitle and gray title, and every other row with a
	 * hidden subtitle and black title.
	 */
	class InfoAdapter extends ArrayAdapter<VersionInfoItems> {

		int mResource;
		int mBlackColor, mGrayColor, mBlueColor;
		LayoutInflater mInflater;
		
		public InfoAdapter(Context context, int resource, VersionInfoItems[] items) {
			super(context, resource, items);
			
			mResource = resource;
			mBlackColor = context.getResources().getColor(R.color.black5_color);
			mGrayColor = context.getResources().getColor(R.color.gray2_color);
			mBlueColor = context.getResources().getColor(R.color.c_blue_main);
			mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused, with the ViewHolder kept in the tag, so each
			// field must be set again below for recycled views.
			if (convertView == null) {
				convertView = mInflater.inflate(mResource, parent, false);
				ViewHolder viewHolder = new ViewHolder(
						(TextView)convertView.findViewById(R.id.tv_info_title), 
						(TextView)convertView.findViewById(R.id.tv_info_sub_title));
				convertView.setTag(viewHolder);
			}
			
			VersionInfoItems item = getItem(position);
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.tvTitle.setText(item.titleRes);
			
			if (item == VersionInfoItems.CURRENT_VERSION
					|| item == VersionInfoItems.LATEST_VSERSION) {
				viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
				
				if (item == VersionInfoItems.CURRENT_VERSION) {
					viewHolder.tvSubTitle.setTextColor(mBlackColor);
					viewHolder.tvSubTitle.setText(mCurretVersion);
				} else {
					viewHolder.tvSubTitle.setTextColor(mBlueColor);
					// Without login info the subtitle text is left unchanged.
					LoginInfo loginInfo = MyProfile.INSTANCE.getLoginInfo();
					if (loginInfo != null) {
						viewHolder.tvSubTitle.setText(mLatestVersion);
					}
				}

				viewHolder.tvTitle.setTextColor(mGrayColor);
			} else {
				// INVISIBLE rather than GONE keeps the subtitle's space in the row.
				viewHolder.tvSubTitle.setVisibility(View.INVISIBLE);
				viewHolder.tvTitle.setTextColor(mBlackColor);
			}
			
			return convertView;
		}
		/**
		 * Version rows cannot be clicked; the terms and unregister rows can.
		 */
		@Override
		public boolean isEnabled(int position) {
			VersionInfoItems item = getItem(position);
			return (item != VersionInfoItems.CURRENT_VERSION
					&& item != VersionInfoItems.LATEST_VSERSION);
		}
	}
	
	/**
	 * Holds the two text views of a row, stored as the row view's tag.
	 */
	public static class ViewHolder {
		final TextView tvTitle;
		final TextView tvSubTitle;
		
		public ViewHolder(TextView tvTitle, TextView tvSubTitle) {
			this.tvTitle = tvTitle;
			this.tvSubTitle = tvSubTitle;
		}
	}

}
