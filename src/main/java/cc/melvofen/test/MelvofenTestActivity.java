/*
 * A manual test screen whose buttons each trigger one app feature on its own: opening a places
 * example screen, firing the near-spot notification, posting a conversion notification for the
 * first loaded spot, posting a new-spot notification, and logging plugin records read from the
 * database. The two notification helpers follow the same steps: build the notification, point an
 * intent at SpotNewAcitivity with extras, wrap it in a PendingIntent, then post it through
 * NotificationManager under a fixed id.
 */
package cc.melvofen.test;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.battery.NearSpotNotify;
import cc.melvofen.db.DBMgr;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotNewAcitivity;
import cc.melvofen.util.PLog;

public class MelvofenTestActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.melvofen_test);
		findViewById(R.id.btn_place).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MelvofenTestActivity.this,GooglePlacesExample.class));
			}});
		
		findViewById(R.id.btn_empty_battery).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				testNearSpotNoty();
			}});
		
		findViewById(R.id.btn_conversion).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The emptiness check guards get(0), which would throw on an empty list; with no
				// spots loaded the tap does nothing.
				if(!SpotMgr.INSTANCE.getSpotItems().isEmpty()){
					var item = SpotMgr.INSTANCE.getSpotItems().get(0);
					sendConversionSpotNoti(item);
				}
				
			}});
		
		findViewById(R.id.btn_add_noti).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				notifyNewSpot();
			}});
		
		findViewById(R.id.btn_test_plugin).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each returned record is only written to the log with its creation date and
				// latitude; nothing is shown on screen.
				var items = DBMgr.INSTANCE.getPluginList(MelvofenTestActivity.this, 2015, 2, 2015, 3);
				for (var item : items) {
					PLog.d(TaskLog.TEST2, item.getCreateDateString() + " " + item.getLatitude());
				}
			}});
		
	}
	protected void testNearSpotNoty() {
		NearSpotNotify.INSTANCE.notifySpot(this);
	}
	private void sendConversionSpotNoti(SpotItem spot) {
		if(spot != null){
			// setDefaults(-1) turns on every default alert (sound, vibration, lights), and
			// auto-cancel dismisses the notification once it is tapped.
			NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.app_icon_indi)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.conversion_noti))
					.setDefaults(-1)
					.setAutoCancel(true);
			// Creates an explicit intent for an Activity in your app
			Intent resultIntent = new Intent(this, SpotNewAcitivity.class);
			// NEW_TASK together with CLEAR_TASK opens SpotNewAcitivity as the only activity of a
			// fresh task, discarding its old task.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// These extras carry the spot id and a rate flag; notifyNewSpot's intent carries
			// spot_new_add instead.
			resultIntent.putExtra("spot_id", spot.getId());
			resultIntent.putExtra("rate", true);

			// notifyNewSpot uses the same request code 0 and target class, and PendingIntent
			// matching ignores extras, so FLAG_UPDATE_CURRENT makes the latest call's extras
			// replace those of an earlier pending intent.
			PendingIntent resultPendingIntent =
			        PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager =
			    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id makes each tap replace the previous conversion notification instead of
			// adding another.
			int mId = 23424;
			// mId allows you to update the notification later on.
			mNotificationManager.notify(mId, mBuilder.build());
		}
	}
	
	public void notifyNewSpot() {
		String text = getString(R.string.noti_new_spot);
		
		// BigTextStyle shows the whole text when expanded and low priority keeps it unobtrusive;
		// unlike the conversion notice, no default alerts are set.
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.app_icon_indi)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setStyle(new NotificationCompat.BigTextStyle()
			    .bigText(text))
				.setPriority(NotificationCompat.PRIORITY_LOW)
				.setAutoCancel(true)
				;
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(this, SpotNewAcitivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		resultIntent.putExtra("spot_new_add", true);
		PendingIntent resultPendingIntent =
		        PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
		    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A different id from the conversion notice lets both be shown together, while repeated
		// taps replace this one.
		int mId = 643425;
		// mId allows you to update the notification later on.
		mNotificationManager.notify(mId, mBuilder.build());

	}
	
	
}
