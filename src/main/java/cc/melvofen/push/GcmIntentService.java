/*
 * Turns incoming GCM intents into Android notifications. onHandleIntent reads the "msg_type"
 * extra. On the "general" path it checks the friend-alert setting, resolves "msg_id" through
 * PushMessage and formats "msg_args". On the "admin" path it shows the "mgs_str" text. Both send
 * methods build an intent for SpotNewAcitivity, wrap it in a PendingIntent and post under a fixed
 * notification ID. The PushMessage enum maps each message id string to a title resource, a boolean
 * extra name and its own way of formatting a JSON string array. onHandleIntent calls
 * completeWakefulIntent before every return, so the receiver's wake lock is released on each path.
 */
package cc.melvofen.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.util.PLog;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.api.client.util.Maps;
import com.google.api.client.util.Strings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} holds a wake lock for this service while the
 * service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 **/
public class GcmIntentService extends IntentService {
	public static final String TAG = "GCM";
	/**
	 * Every general push is posted under this one ID, so a new one replaces the previous general
	 * notification instead of stacking. Admin pushes use the next ID and replace only each other.
	 */
	public static final int NOTIFICATION_ID = 623456;
	public static final int NOTIFICATION_ADMIN_ID = 623457;
	/**
	 * Fetched again from the system service at the start of each send method rather than once per
	 * service instance.
	 */
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	/**
	 * IntentService uses this name for its worker thread.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * IntentService runs this on its worker thread, one queued intent at a time.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// An empty bundle skips all handling but still falls through to the wake lock release at
		// the end.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type. Only regular GCM messages
			 * are handled; any other message type is ignored.
			 **/

			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				// ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				// ignored
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// Post notification of received message.
				String msgType = extras.getString("msg_type");
				// Returning here, and at the other early returns in this branch, first calls
				// completeWakefulIntent, so the receiver's wake lock is released on these
				// paths too.
				if (Strings.isNullOrEmpty(msgType)) {
					GcmBroadcastReceiver.completeWakefulIntent(intent);
					return;
				}
				// GENERAL and ADMIN are the only msg_type values handled; any other value posts
				// nothing.
				if (msgType.equals(PushMessage.GENERAL)) {
					// With the friend-alert setting off, general pushes are dropped before msg_id
					// is even read.
					if (!MelvofenSettings.INSTANCE.isFriendAlertNoti(this)) {
						PLog.d(TaskLog.GCM, "Friend Alert Noti off");
						GcmBroadcastReceiver.completeWakefulIntent(intent);
						return;
					}
					String msgId = extras.getString("msg_id");
					PLog.d(TaskLog.GCM, "GCM : " + msgId);
					String msgArgs = extras.getString("msg_args");
					// getPushType returns null for an id not listed in the enum, and then no
					// notification is posted.
					PushMessage message = PushMessage.getPushType(msgId);
					if (message != null) {
						// A null bitmap is passed, so the BigTextStyle builder branch is always
						// the one used from here.
						sendGenralNotification(msgId, msgArgs, message, null);
					}
				} else if (msgType.equals(PushMessage.ADMIN)) {
					String mgs_str = extras.getString("mgs_str");
					if (!Strings.isNullOrEmpty(mgs_str)) {
						// Passing a null title makes sendAdminNotification fall back to the app
						// name string.
						sendAdminNotification(null, mgs_str);
					}
				}
			}
		}
		// Release the wake lock provided by the
		// WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendAdminNotification(String title, String msg) {
		if (Strings.isNullOrEmpty(msg)) {
			return;
		}
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent main = new Intent(this, SpotNewAcitivity.class);
		main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Strings.isNullOrEmpty(title)) {
			title = getString(R.string.app_name);
		}

		// Both send methods use request code 0 and the same target activity. Extras don't count
		// toward PendingIntent identity, so the system treats them as one PendingIntent, and
		// FLAG_UPDATE_CURRENT overwrites its extras with this intent's.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, main, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
				.setSmallIcon(R.drawable.app_icon_indi)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setDefaults(Notification.FLAG_SHOW_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setContentText(msg).setAutoCancel(true);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ADMIN_ID, mBuilder.build());
	}

	/**
	 * Needs a non-empty msgId and msgArgs and a non-null message; otherwise it returns without
	 * posting. A non-null bitmap selects the big-picture layout.
	 */
	private void sendGenralNotification(String msgId, String msgArgs, PushMessage message, Bitmap bitmap) {
		if (Strings.isNullOrEmpty(msgId) || Strings.isNullOrEmpty(msgArgs) || message == null) {
			return;
		}
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent main = new Intent(this, SpotNewAcitivity.class);
		main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The enum's extra name is sent as a boolean flag. For example, PUSH_MSG_FRIEND puts
		// "push_friend_msg" = true, so the activity can tell which push opened it.
		if (!Strings.isNullOrEmpty(message.extraMsg)) {
			main.putExtra(message.extraMsg, true);
		}

		String contentText = null;
		String contentTitle = null;
		// For this type the enum's getMessage is bypassed. msgArgs must be a JSON array of exactly
		// two strings: ["Title","Hello"] gives title "Title" and text "Hello". Any other length
		// leaves both null.
		if (message == PushMessage.PUSH_MSG_YO) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			List<String> result = gson.fromJson(msgArgs, listType);
			if (result.size() == 2) {
				contentTitle = result.get(0);
				contentText = result.get(1);
			}
		} else if (message == PushMessage.PUSH_MSG_SPOT_COMMENT) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			List<String> result = gson.fromJson(msgArgs, listType);
			String spotId = result.get(2);
			if (!Strings.isNullOrEmpty(spotId)) {
				main.putExtra("spot_id", spotId);
			}

			contentText = message.getMessage(this, msgArgs);
			contentTitle = getString(message.getTitleRes());

		} else {
			contentText = message.getMessage(this, msgArgs);
			contentTitle = getString(message.getTitleRes());
		}

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, main, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = null;
		// Only this branch sets PRIORITY_MAX and shows the bitmap, with the text as its summary.
		if (bitmap != null) {
			mBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.app_icon_indi)
					.setContentTitle(contentTitle)
					.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(contentText))
					.setContentText(contentText).setPriority(Notification.PRIORITY_MAX)
					.setDefaults(Notification.FLAG_SHOW_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setAutoCancel(true);
		} else {
			mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.app_icon_indi)
					.setContentTitle(contentTitle)
					.setDefaults(
							Notification.FLAG_SHOW_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText)).setContentText(contentText)
					.setAutoCancel(true);
		}

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	/**
	 * Each constant holds a title string resource, the id string matched against the "msg_id"
	 * extra and the name of the boolean extra put on the opening intent. Each constant also
	 * overrides getMessage to build the notification text from msg_args.
	 */
	public enum PushMessage {
		/**
		 * msg_args is a JSON string array whose first element is the user name, passed as the
		 * first format argument. Null, empty or an empty array yields "".
		 */
		PUSH_MSG_REQUEST_FRIEND(R.string.push_msg_request_friend, "PUSH_MSG_REQUEST_FRIEND", "push_friend_request") {
			@Override
			public String getMessage(Context context, String json) {
				if (Strings.isNullOrEmpty(json)) {
					return "";
				}
				Gson gson = new Gson();
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				List<String> result = gson.fromJson(json, listType);
				if (result != null && !result.isEmpty()) {
					String userName = result.get(0);
					return String.format(context.getString(R.string.push_msg_request_friend_msg), userName);
				}
				return "";
			}
		},

		PUSH_MSG_FRIEND(R.string.push_msg_friend, "PUSH_MSG_FRIEND", "push_friend_msg") {
			@Override
			public String getMessage(Context context, String json) {
				if (Strings.isNullOrEmpty(json)) {
					return "";
				}
				Gson gson = new Gson();
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				List<String> result = gson.fromJson(json, listType);
				if (result != null && !result.isEmpty()) {
					String userName = result.get(0);
					return String.format(context.getString(R.string.push_msg_friend_msg), userName);
				}
				return "";
			}
		},

		/**
		 * getMessage returns the raw JSON unchanged. sendGenralNotification handles this type
		 * itself, so that result is not used from there.
		 */
		PUSH_MSG_YO(R.string.message_box_title, "PUSH_MSG_YO", "push_yo_msg") {
			@Override
			public String getMessage(Context context, String json) {
				if (Strings.isNullOrEmpty(json)) {
					return "";
				}
				return json;
			}
		},

		/**
		 * Lookup is keyed by messageId, so a push with msg_id "PUSH_MSG_JOIN_FRIEND" resolves to
		 * this constant, not to its enum name.
		 */
		PUSH_MSG_FACEBOOK_RECOMMEND(R.string.app_name, "PUSH_MSG_JOIN_FRIEND", "push_join_msg") {
			@Override
			public String getMessage(Context context, String json) {
				if (Strings.isNullOrEmpty(json)) {
					return "";
				}
				Gson gson = new Gson();
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				List<String> result = gson.fromJson(json, listType);
				if (result != null && !result.isEmpty()) {
					String userName = result.get(0);
					return String.format(context.getString(R.string.push_msg_join_msg), userName);
				}
				return "";
			}
		},

		/**
		 * msg_args here is plain text, not JSON, and is shown as is.
		 */
		PUSH_MSG_DIRECT(R.string.app_name, "PUSH_MSG_DIRECT", "push_msg_direct") {
			@Override
			public String getMessage(Context context, String msg) {
				if (Strings.isNullOrEmpty(msg)) {
					return "";
				}
				return msg;
			}
		},

		/**
		 * Expects [userName, spotName, spotId]. Only the first two fill the format string, and the
		 * spot id is read separately by sendGenralNotification.
		 */
		PUSH_MSG_SPOT_COMMENT(R.string.app_name, "PUSH_MSG_SPOT_COMMENT", "push_spot_comment") {
			@Override
			public String getMessage(Context context, String json) {
				if (Strings.isNullOrEmpty(json)) {
					return "";
				}
				Gson gson = new Gson();
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				List<String> result = gson.fromJson(json, listType);
				if (result != null && !result.isEmpty()) {
					String userName = result.get(0);
					String spotName = result.get(1);
					String spotId = result.get(2);
					return String.format(context.getString(R.string.spot_comment_message), userName, spotName);
				}
				return "";
			}
		},

		PUSH_MSG_NEW_SUB_DEVICE(R.string.app_name, "PUSH_MSG_NEW_SUB_DEVICE", "push_msg_new_sub_device") {
			@Override
			public String getMessage(Context context, String json) {
				if (Strings.isNullOrEmpty(json)) {
					return "";
				}
				Gson gson = new Gson();
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				List<String> result = gson.fromJson(json, listType);
				if (result != null && !result.isEmpty()) {
					String userName = result.get(0);
					return String.format(context.getString(R.string.muti_noti_add_sub_device), userName);
				}
				return "";
			}
		},

		PUSH_MSG_TO_MAIN_DEVICE(R.string.app_name, "PUSH_MSG_TO_MAIN_DEVICE", "push_muit_battery_noti") {
			@Override
			public String getMessage(Context context, String json) {
				if (Strings.isNullOrEmpty(json)) {
					return "";
				}

				Gson gson = new Gson();
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				List<String> result = gson.fromJson(json, listType);
				if (result != null && !result.isEmpty()) {
					String userName = result.get(0);
					return String.format(context.getString(R.string.muti_noti_message), userName);
				}
				return "";
			}
		},

		PUSH_MSG_USE_ITEM(R.string.app_name, "PUSH_MSG_USE_ITEM", "push_share_battery") {
			@Override
			public String getMessage(Context context, String json) {
				if (Strings.isNullOrEmpty(json)) {
					return "";
				}
				Gson gson = new Gson();
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				List<String> result = gson.fromJson(json, listType);
				if (result != null && !result.isEmpty()) {
					String userName = result.get(0);
					return String.format(context.getString(R.string.battery_share_item_noti), userName);
				}
				return "";
			}
		};

		/**
		 * Values of the "msg_type" extra that choose the branch in onHandleIntent.
		 */
		public static final String GENERAL = "general";
		public static final String ADMIN = "admin";

		/**
		 * Built on the first getPushType call and kept for the life of the class. It stays null
		 * until then.
		 */
		static Map<String, PushMessage> sMap;
		final int titleRes;
		final String messageId;
		final String extraMsg;

		PushMessage(int titleRes, String messageId, String extra) {
			this.titleRes = titleRes;
			this.messageId = messageId;
			extraMsg = extra;
		}

		/**
		 * The first call fills sMap from values(), keyed by messageId, and later calls reuse it.
		 * The messageIds in the shown constants are all distinct, so each maps to one constant. An
		 * unknown or null id returns null; for example, "PUSH_MSG_YO" returns PUSH_MSG_YO.
		 */
		static PushMessage getPushType(String messageId) {
			if (sMap == null) {
				sMap = Maps.newHashMap();
				for (PushMessage value : PushMessage.values()) {
					sMap.put(value.messageId, value);
				}
			}
			return sMap.get(messageId);
		}

		/**
		 * Callers pass this resource id to getString to get the notification title.
		 */
		public int getTitleRes() {
			return titleRes;
		}

		/**
		 * Each constant turns the msg_args string into the notification text. The shown overrides
		 * all return "" for null or empty input.
		 */
		public abstract String getMessage(Context context, String json);
	}
}
