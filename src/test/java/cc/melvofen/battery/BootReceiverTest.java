/*
 * Sends the boot broadcast to a hosted app and checks the two things it must start. First,
 * BatteryService must be the next service started. Second, the Conversion listener must be
 * registered for location updates, because real-user start was set only minutes before.
 */
package cc.melvofen.battery;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import cc.melvofen.AppRun;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.util.Conversion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BootReceiver: after boot the battery service runs, and a recent spot look is checked for a battery exchange. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootStartsTheBatteryServiceAndTheExchangeCheck() throws Exception {
		Application app = AppRun.host();
		// Five minutes ago counts as a recent start, which is what the location check needs.
		MelvofenSettings.INSTANCE.setStartRealUser(app, System.currentTimeMillis() - 5 * 60000L);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Eleven seconds of main-looper time let any work the receiver posted with a delay run
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

		assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(Conversion.INSTANCE));
	}
}
