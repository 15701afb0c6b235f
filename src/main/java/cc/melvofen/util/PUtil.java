package cc.melvofen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;

import cc.melvofen.R;
import cc.melvofen.dialog.ConfirmDialog;
import cc.melvofen.dialog.NoticeDialog;
import cc.melvofen.dialog.SpotMddangHelpDialog;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.server.gson.GSonLoginRequest.GSonSnsLoginInfo.GSonEventInfo;
import cc.melvofen.widget.MelvofenWidget_4x1;

import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PUtil {
	private static final String TAG = "PUtil";

	private static final String KEY_MELVOFEN_MGR = "KEY_MELVOFEN_MGR";
	private static final String SHOP_URL = "http://www.coonimall.example/";
	private static final long DAY = 1000L * 60 * 60 * 24;
	/** Contacts are sent again only after this many days. */
	private static final long SEND_CONTACT_DAYS = 7;
	/** The review prompt waits this many days between showings and shows at most REVIEW_NOTI_MAX times. */
	private static final long REVIEW_NOTI_DAYS = 7;
	private static final int REVIEW_NOTI_MAX = 3;

	/**
	 * Returns "" when the package info cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The UI language as an ISO code, such as "ko" or "en".
	 */
	public static String getDisplayLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Korea is told by the default locale's country; BuildOptions.isKorea uses this too.
	 */
	public static boolean isKorea() {
		return Locale.KOREA.getCountry().equals(Locale.getDefault().getCountry());
	}

	public static boolean isIcs() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * The privacy policy and terms check boxes are required in Korea only.
	 */
	public static boolean isCheckServiceOfTerm(Context context) {
		return isKorea();
	}

	public static void log(String tag, String msg) {
		PLog.d(tag, msg);
	}

	/**
	 * A file-name-safe time stamp, to the millisecond.
	 */
	public static String currentTimeString() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	/**
	 * Colour value (not a resource id) for a battery percent; the widget holds the thresholds.
	 */
	public static int getBatteryColor(Context context, int percent) {
		return MelvofenWidget_4x1.getBatteryColor(context, percent);
	}

	public static String getBatteryTime(Context context, int hour, int minutes) {
		return context.getString(R.string.bm_remain_time, hour, minutes);
	}

	/**
	 * Test mode switch, turned on from the inquiry screen.
	 */
	public static void setMelvofenMgr(Context context, boolean mgr) {
		context.getSharedPreferences(MelvofenSettings.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_MELVOFEN_MGR, mgr).commit();
	}

	public static boolean isMelvofenMgr(Context context) {
		return context.getSharedPreferences(MelvofenSettings.PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_MELVOFEN_MGR, false);
	}

	public static void goAppStore(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}

	public static void goShop(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SHOP_URL)));
	}

	/**
	 * Starts the launcher activity again in a fresh task, closing every screen above it.
	 */
	public static void restartApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Shows the first event of the login info, unless it is the event last marked as seen
	 * (by its link or by "do not show again").
	 */
	public static void showNotice(final Activity activity) {
		if (!MyProfile.INSTANCE.hasEvent()) {
			return;
		}
		List<GSonEventInfo> events = MyProfile.INSTANCE.getLoginInfo().getEventItems();
		final int number = events.get(0).no;
		if (number == MelvofenSettings.INSTANCE.getLastEventNumber(activity)) {
			return;
		}
		final NoticeDialog dlg = new NoticeDialog(activity, events);
		dlg.setDoNotAgainListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MelvofenSettings.INSTANCE.setLastEventNumber(activity, number);
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * The service help is shown once, on the first run.
	 */
	public static void showHelpGuide(Activity activity) {
		if (MelvofenSettings.INSTANCE.isFirstRun(activity)) {
			MelvofenSettings.INSTANCE.setFirstRun(activity, false);
			new SpotMddangHelpDialog(activity).show();
		}
	}

	/**
	 * Uploads the phone book numbers at most once every SEND_CONTACT_DAYS; the time is stored only
	 * after a successful upload, so a failed one is tried again on the next start.
	 */
	public static void sendContact(final Activity activity) {
		final long now = Calendar.getInstance().getTimeInMillis();
		if (now - MelvofenSettings.INSTANCE.getPbTime(activity) < SEND_CONTACT_DAYS * DAY) {
			return;
		}
		List<String> contact = Lists.newArrayList();
		Cursor c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				String number = c.getString(0);
				if (!Strings.isNullOrEmpty(number)) {
					contact.add(number);
				}
			}
			c.close();
		}
		PLog.d(TAG, "sendContact : " + contact.size());
		EndPointMgr.INSTANCE.sendContactTask(activity, contact, new UserEndPointConnector.ResultDone() {
			@Override
			public void onDone(boolean success, MelvofenVosResultVO result, EndPointMgr.EndPointError err) {
				if (success) {
					MelvofenSettings.INSTANCE.setPbTime(activity, now);
				}
			}
		});
	}

	/**
	 * Called on Back. Returns true when it showed the review prompt, which then handles the back
	 * press (OK opens the store, Cancel closes the activity). The first call only starts the
	 * count of days; the prompt stops after the store was opened or after REVIEW_NOTI_MAX showings.
	 */
	public static boolean checkReviewNoti(final Activity activity) {
		long time = MelvofenSettings.INSTANCE.getReviewNoti(activity);
		if (time == -1) {
			return false;
		}
		long now = Calendar.getInstance().getTimeInMillis();
		if (time == 0) {
			MelvofenSettings.INSTANCE.setReviewNoti(activity, now);
			return false;
		}
		if ((now - time) / DAY < REVIEW_NOTI_DAYS) {
			return false;
		}

		int count = MelvofenSettings.INSTANCE.getReviewNotiCount(activity) + 1;
		MelvofenSettings.INSTANCE.setReviewNotiCount(activity, count);
		MelvofenSettings.INSTANCE.setReviewNoti(activity, count >= REVIEW_NOTI_MAX ? -1L : now);

		final ConfirmDialog dlg = new ConfirmDialog(activity, activity.getString(R.string.menu_review),
				activity.getString(R.string.review_noti_comment));
		dlg.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MelvofenSettings.INSTANCE.setReviewNoti(activity, -1L);
				dlg.dismiss();
				goAppStore(activity);
			}
		});
		dlg.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				activity.finish();
			}
		});
		dlg.show();
		return true;
	}
}
