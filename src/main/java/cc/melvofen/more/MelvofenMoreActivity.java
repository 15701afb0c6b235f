/*
 * Shows the "more" menu as a list built from MoreItems and routes each tap to another screen, the
 * app store page or a login step. The row position indexes straight into MoreItems.values(), so
 * the adapter and the click handler both depend on the enum order. Results from the settings,
 * login and version screens come back through onActivityResult and are told apart by request code.
 * A logout or unregister result is passed up to the caller as a RESULT_OK intent with a logout
 * extra, and this screen then finishes.
 */
package cc.melvofen.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.LogInMgr;
import cc.melvofen.MelvofenAplication;
import cc.melvofen.MelvofenLoginActivity;
import cc.melvofen.R;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.PUtil;

public class MelvofenMoreActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView lvMore;
	private MoreItemAdapter mMoreAdaper;
	private TipBox mTipBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);
		MelvofenAplication.setActionbarStyle(this.getActionBar(), R.string.common_more);

		mTipBox = (TipBox) findViewById(R.id.inc_tipbox); 
		// The tip box is set up for this screen here and set up again after settings return OK.
		mTipBox.init(TipBox.TipView.MORE);
		
		Analytics.sendView(this, "LOGIN VIEW");
		

		lvMore = (ListView) findViewById(R.id.lv_more);
		 
		
		for(MoreItems items : MoreItems.values()) {
		}
		
		mMoreAdaper = new MoreItemAdapter(this, R.layout.more_item, MoreItems.values());
		lvMore.setAdapter(mMoreAdaper);
		lvMore.setOnItemClickListener(this);
		
		findViewById(R.id.btn_test).setVisibility(View.GONE);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 maps to SETTING and position 4 to VERSION, matching the rows the adapter drew
		// from the same array.
		final MoreItems moreItems = MoreItems.values()[position];
		selectedItem(moreItems);

	}
	private void selectedItem(MoreItems selectedItem) {
		// Every tap logs the item's label as an analytics event before any navigation.
		Analytics.sendOlnyGaEvent(this, Analytics.Category.MORE.title, "Btn Press", selectedItem.label);
		if (selectedItem == MoreItems.SETTING) {
			Intent intent = new Intent(this, MelvofenSettingActivity.class);
			startActivityForResult(intent, MelvofenSettingActivity.SETTING);
		} else if (selectedItem == MoreItems.REVIEW) {
			PUtil.goAppStore(this);
		} else if (selectedItem == MoreItems.INQUIRE) {
			// The inquiry screen needs a user who is logged in or logging in. Otherwise the login
			// screen starts with INQURIE in its extras, so onActivityResult can open the inquiry
			// screen after a successful login.
			if(LogInMgr.INSTANCE.isLogined() || LogInMgr.INSTANCE.isLoging()) {
				Intent intent = new Intent(this, InqurieActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MelvofenLoginActivity.class);
				intent.putExtra("start_activity", LogInMgr.LoginAction.INQURIE);
				startActivityForResult(intent, LOGIN);
			}
		} else if (selectedItem == MoreItems.VERSION) {
			Intent intent = new Intent(this, VsersionInfoActivity.class);
			startActivityForResult(intent, VsersionInfoActivity.UNREGISTER);
		}  else if (selectedItem == MoreItems.FAQ) {
			startActivity(new Intent(this, NoticeActivity.class));
		}

	}
	
	/**
	 * onActivityResult tells results apart by request code alone, so this value must differ from
	 * the SETTING and UNREGISTER codes.
	 */
	private static final int LOGIN = 743745;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == LOGIN) {
			if (resultCode == Activity.RESULT_OK) {
				// A follow-up screen opens only when login reports success; the action extra read
				// back then decides between the inquiry and profile screens.
				boolean isLogined = data.getBooleanExtra("login", false);
				if(isLogined) {
					LogInMgr.LoginAction loginAction = (LogInMgr.LoginAction)data.getSerializableExtra("start_activity");
					if(loginAction == LogInMgr.LoginAction.INQURIE) {
						Intent intent = new Intent(this, InqurieActivity.class);
						startActivity(intent);
					} else if(loginAction == LogInMgr.LoginAction.MY_PROFILE) {
						Intent intent = new Intent(this, ProfileActivity.class);
						startActivity(intent);
					}
				}
			}
		} else 	if (requestCode == MelvofenSettingActivity.SETTING) {
			if (resultCode == Activity.RESULT_OK) {
				// update_map / update_km go on to the home screen that opened this one
				setResult(RESULT_OK, data);
				// When settings asked for a logout, logout() replaces the result just set and
				// finishes this screen.
				boolean logout = data.getBooleanExtra("logout", false);
				if(logout) {
					logout();
				} 
				// This runs after any OK return from settings, including the logout case where the
				// activity is already finishing.
				mTipBox.init(TipBox.TipView.MORE);
			}
		} else 	if (requestCode == VsersionInfoActivity.UNREGISTER) {
			// This branch runs whatever the result code, so a missing intent is treated as no
			// unregister.
			boolean unregister = data != null && data.getBooleanExtra("unregister", false);
			if(unregister ) {
				logout();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Reports logout to the caller through the result intent and closes. Since the last setResult
	 * before finishing is the one delivered, this replaces any result forwarded from settings.
	 */
	private void logout() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("logout", true);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * Declaration order gives both the row order of the list and the position lookup in
	 * onItemClick. menuNameRes is the row title and label is the analytics event label.
	 */
	public enum MoreItems {
		SETTING(R.string.menu_setting, "20-1. Settings"),
	    REVIEW(R.string.menu_review, "20-2. Review"),
	    FAQ(R.string.menu_faq, "20-3. Notices"),
	    INQUIRE(R.string.menu_inquire, "20-7. FAQ"),
	    VERSION(R.string.menu_version, "20-5. Version");

		final int menuNameRes;
		final String label;

		MoreItems(int menuNameRes, String label) {
			this.menuNameRes = menuNameRes;
			this.label = label;
		}
		
	}

	public static class MoreItemAdapter extends ArrayAdapter<MoreItems> {
		
		int mResource;
		LayoutInflater mInflater;
		
		public MoreItemAdapter(Context context, int resource, MoreItems[] items) {
			super(context, resource, items);
			mResource = resource;
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Reuses convertView and its cached ViewHolder when the list recycles a row, and inflates
		 * a new row only when none is given. The badge is hidden on every row.
		 */
		public View getView(int position, View convertView,
				ViewGroup parent) {
			final MoreItems item = getItem(position);
			View view;
			ViewHolder viewHolder;

			if (convertView == null) {
				view = mInflater.inflate(mResource, parent, false);

				viewHolder = new ViewHolder((TextView) view
						.findViewById(R.id.tv_menu_title), (TextView) view
						.findViewById(R.id.tv_menu_badge));

				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.tvName.setText(item.menuNameRes);
			viewHolder.tvBadge.setVisibility(View.INVISIBLE);

			return view;
		}
	}
	
	  /**
	   * Caches a row's two text views so recycled rows skip findViewById.
	   */
	  public static class ViewHolder {
	    	final TextView tvName;
	    	final TextView tvBadge;
	    	public ViewHolder(TextView tvName, TextView tvBadge) {
				this.tvName = tvName;
				this.tvBadge = tvBadge;
			}
	    }
}
