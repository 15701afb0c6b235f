/*
 * Inflates every R.layout id, each into a new FrameLayout, using an activity's inflater. Failures
 * are collected rather than stopping at the first, so one assertion reports them all.
 */
package cc.melvofen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every layout of R.layout inflates under Robolectric (in an activity, into a frame). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = activity.getLayoutInflater();
		List<String> failed = new ArrayList<String>();
		// The public static int fields of R.layout are the layout ids, read with a null target
		// since they are static.
		for (Field layout : R.layout.class.getFields()) {
			try {
				// Attaching to a parent also gives the root layout params from that parent.
				inflater.inflate(layout.getInt(null), new FrameLayout(activity), true);
			} catch (RuntimeException e) {
				failed.add(layout.getName() + ": " + e);
			}
		}
		// The message lists each failing layout name with its exception.
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
