/*
 * Shows the static multi-device guide layout and has no logic of its own.
 */
package cc.melvofen.multidevice;

import android.app.Activity;
import android.os.Bundle;

import cc.melvofen.R;

public class MultiGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_device_guide);
	}

}
