/*
 * A run-and-look scenario rather than a check, since it asserts nothing. In order, it gives the
 * battery level, puts spots on the backend, optionally signs in, and picks and sets up an
 * activity. Only then does it send the location fix and let queued work settle, so that startup
 * code is already running when the fix and the delayed tasks arrive. Finally it prints the login
 * state, the screen texts and the warning and error log lines, and draws the decor view into
 * target/screen.png.
 */
package cc.melvofen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import cc.melvofen.profile.MyProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host: {@code mvn -q test -Dtest=Start} opens the manifest's first launcher
 * activity ({@code -Dactivity=<class>} another one), logged out, or logged in with
 * {@code -Dsns=facebook|kakao|google|naver -Dsns.id=<id> -Dsns.name=<name>} (the user signs in
 * on the login screen first, as on an earlier run, and the home screen logs in again with that
 * account). The system gives a battery level ({@code -Dbattery=80}, {@code -Dcharging=true}) and a
 * location fix at the backend's location, where the backend holds a few spots ({@code -Dspots=3}).
 * Prints the login state, the texts on the screen and the log's warnings and errors, and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		android.content.Context app = AppRun.host();
		AppRun.battery(Integer.getInteger("battery", 80), Boolean.getBoolean("charging"));
		// The backend starts empty: a few spots near its location (-Dspots=<n>, 0 for none).
		double lat = Double.parseDouble(System.getProperty("backend.latitude", "37.5665"));
		double lon = Double.parseDouble(System.getProperty("backend.longitude", "126.9780"));
		// Spot i goes i × 0.002 degrees north of that point, so -Dspots=3 gives +0.002, +0.004 and
		// +0.006 latitude at the same longitude; 0 skips the loop.
		for (int i = 1; i <= Integer.getInteger("spots", 3); i++) {
			AppRun.spot("Spot " + i, lat + i * 0.002, lon);
		}
		String sns = System.getProperty("sns");
		if (sns != null) {
			// Sign-in happens before the activity is built, so the screen starts already logged
			// in.
			AppRun.signIn(sns, System.getProperty("sns.id"), System.getProperty("sns.name"));
		}
		String name = System.getProperty("activity");
		if (name == null) {
			// Collects every activity that resolves as a launcher for this package. The manifest's
			// activities are then walked in declared order, and the first one that is also a
			// launcher wins; the name == null test keeps that first match.
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<String> launchers = new ArrayList<String>();
			for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
				launchers.add(info.activityInfo.name);
			}
			for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
				if (name == null && launchers.contains(info.name)) {
					name = info.name;
				}
			}
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
		AppRun.location(new com.google.android.gms.maps.model.LatLng(lat, lon));
		// Settles for 6000 ms by default, or for the -Dsettle value.
		AppRun.settle(Long.getLong("settle", 6000));

		View root = activity.getWindow().getDecorView();
		List<String> texts = AppRun.texts(root);
		System.out.println("== " + name + " (" + (LogInMgr.INSTANCE.isLogined() ? "logged in" : "logged out") + ", battery "
				+ MyProfile.INSTANCE.getLocalBatteryPercent() + "%) ==");
		for (String text : texts) {
			System.out.println(text);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Log.WARN and every higher level pass; anything that is not exactly WARN is printed
			// with the E/ prefix.
			if (item.type >= Log.WARN) {
				System.out.println((item.type == Log.WARN ? "W/" : "E/") + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + Log.getStackTraceString(item.throwable)));
			}
		}
		// Each side is raised to at least 1, because createBitmap rejects a zero size, which a
		// view that was never laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		// Frames as the device draws them, its drawing clock moving on, so that animations that
		// start on the first frame (the recommend list's rows sliding in) end before the shot.
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		// Thirty-one frames, 100 ms apart in drawing time, advance the clock 3 seconds past now;
		// eraseColor(0) clears the bitmap before each draw, so only the last frame remains.
		long frame = SystemClock.uptimeMillis();
		for (int i = 0; i <= 30; i++) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", frame + i * 100L);
			bitmap.eraseColor(0);
			root.draw(new Canvas(bitmap));
		}
		// The path is relative to the working directory, so the target directory must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
