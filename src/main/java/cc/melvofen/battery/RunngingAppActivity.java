/*
 * Lists other applications that own running tasks, one row per distinct app label. Each row has a
 * control that opens that app's system details settings page. onResume rebuilds the items from
 * ActivityManager and PackageManager and sets a new adapter, so the list matches the tasks running
 * when the screen is shown. The adapter binds icon and label through a ViewHolder cached on each
 * row view.
 */
package cc.melvofen.battery;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;

import java.util.ArrayList;
import java.util.List;

public class RunngingAppActivity extends Activity {
	private ListView mRunningList;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.running_app);
		MelvofenAplication.setActionbarStyle(getActionBar(),
				R.string.bm_run_app_title);

		mRunningList = (ListView) findViewById(R.id.lv_running_list);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		switch (id) {
		// The action bar home button closes the screen.
		case android.R.id.home : {
			finish();
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume picks up tasks that started or ended while this screen was
		// hidden.
		updateAdatper();
	}

	private void updateAdatper() {
		RunngingAppAdapter adapater = new RunngingAppAdapter(this,
				R.layout.running_app_list_item, getRunngingAppItems());
		mRunningList.setAdapter(adapater);
	}

	private List<RunngingAppInfo> getRunngingAppItems() {

		ArrayList<RunngingAppInfo> items = new ArrayList<RunngingAppInfo>();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> infos = null;
		ApplicationInfo ai;
		PackageManager pm = getPackageManager();
		// Integer.MAX_VALUE asks for as many tasks as the system will report.
		int taskCount = Integer.MAX_VALUE;
		infos = am.getRunningTasks(taskCount);

		if (!infos.isEmpty()) {
			for (RunningTaskInfo runningTaskInfo : infos) {
				// Tasks whose base activity belongs to this app are left out.
				if (getPackageName().equals(
						runningTaskInfo.baseActivity.getPackageName())) {
					continue;
				}
				try {
					ai = pm.getApplicationInfo(
							runningTaskInfo.baseActivity.getPackageName(), 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					continue;
				}

				if (ai != null) {
					// Only the first task with a given label is kept, so an app with several tasks
					// appears once.
					if (findApp(items, pm.getApplicationLabel(ai))) {
						continue;
					}

					RunngingAppInfo item = new RunngingAppInfo(
							runningTaskInfo, ai, pm.getApplicationIcon(ai),
							pm.getApplicationLabel(ai));
					items.add(item);
				}
			}
		}
		return items;
	}

	private boolean findApp(ArrayList<RunngingAppInfo> items,
			CharSequence charSequence) {
		// Scans the collected rows in order and compares their labels with equals.
		for (RunngingAppInfo runngingAppInfo : items) {
			if (runngingAppInfo.appLabel.equals(charSequence)) {
				return true;
			}
		}
		return false;
	}

	class RunngingAppInfo {
		public RunngingAppInfo(RunningTaskInfo ti, ApplicationInfo ai,
				Drawable icon, CharSequence app_name) {
			super();
			this.taskInfo = ti;
			this.appInfo = ai;
			this.appIcon = icon;
			this.appLabel = app_name;
		}

		public final RunningTaskInfo taskInfo;
		public final ApplicationInfo appInfo;
		public final Drawable appIcon;
		public final CharSequence appLabel;
	}

	public class RunngingAppAdapter extends ArrayAdapter<RunngingAppInfo> {

		LayoutInflater mInflater;
		int mResource;

		public RunngingAppAdapter(Context context, int resource,
				List<RunngingAppInfo> objects) {
			super(context, resource, objects);
			mResource = resource;
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final RunngingAppInfo info = getItem(position);

			// A row is inflated only when no recycled view is passed in; the holder stored as its
			// tag avoids repeated findViewById calls on reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(mResource, parent, false);
				convertView.setTag(new ViewHolder((ImageView) convertView
						.findViewById(R.id.iv_icon), (TextView) convertView
						.findViewById(R.id.tv_app_name), convertView
						.findViewById(R.id.rl_app_close)));
			}

			ViewHolder hodler = (ViewHolder) convertView.getTag();
			hodler.tvName.setText(info.appLabel);
			hodler.ivIcon.setImageDrawable(info.appIcon);
			// The listener is replaced on every bind because a recycled row may still hold the
			// listener for a different app.
			hodler.btnAppStop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The package: URI points the settings screen at this row's package.
					startActivity(new Intent(
							Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
									.parse("package:"
											+ info.appInfo.packageName)));

				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		public ViewHolder(ImageView ivIcon, TextView tvName, View btnAppStop) {
			super();
			this.ivIcon = ivIcon;
			this.tvName = tvName;
			this.btnAppStop = btnAppStop;
		}

		public final ImageView ivIcon;
		public final TextView tvName;
		public final View btnAppStop;
	}
}
