package cc.melvofen;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.melvofen.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the backend stand-in on a free loopback port with the app's server
 * setting pointed at it, a sign-in account handed to the sign-in stand-ins, and the main looper
 * settled while the app's own threads answer.
 */
public final class AppRun {
	private static BackendServer sBackend;

	private AppRun() {
	}

	public static synchronized BackendServer backend() throws Exception {
		if (sBackend == null) {
			sBackend = new BackendServer();
			sBackend.start(0);
			System.setProperty("melvofen.server", sBackend.url());
		}
		return sBackend;
	}

	/**
	 * The system's part that Robolectric leaves out: the backend, and each service of the manifest
	 * created when the app binds to it, as Android would.
	 */
	public static Application host() throws Exception {
		backend();
		Application app = RuntimeEnvironment.getApplication();
		ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		for (ServiceInfo info : services) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
			Intent intent = new Intent(app, cls);
			Service service = Robolectric.buildService(cls, intent).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
		}
		return app;
	}

	/** An account the sign-in stand-ins open a session for; null sns signs out of them. */
	public static void account(String sns, String id, String name) {
		if (sns == null) {
			System.clearProperty("sns");
			System.clearProperty("sns.id");
			System.clearProperty("sns.name");
		} else {
			System.setProperty("sns", sns);
			System.setProperty("sns.id", id);
			System.setProperty("sns.name", name);
		}
	}

	/** Runs the main looper, its delayed tasks up to the given time and the replies of the app's threads. */
	public static void settle(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + Math.max(millis, 1500);
		while (System.currentTimeMillis() < end) {
			looper.idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		looper.idle();
	}

	/** The texts of the visible text views under a view, in layout order. */
	public static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
