package cc.melvofen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host: {@code mvn -q test -Dtest=Start} opens the manifest's first launcher
 * activity ({@code -Dactivity=<class>} another one), logged out, or logged in with
 * {@code -Dsns=facebook|kakao|google|naver -Dsns.id=<id> -Dsns.name=<name>}; prints the texts on
 * the screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		android.content.Context app = AppRun.host();
		String name = System.getProperty("activity");
		if (name == null) {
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
		AppRun.settle(Long.getLong("settle", 6000));

		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		AppRun.texts(root, texts);
		System.out.println("== " + name + " ==");
		for (String text : texts) {
			System.out.println(text);
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
