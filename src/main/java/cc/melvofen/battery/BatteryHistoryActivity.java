/*
 * Screen that only inflates the battery history layout.
 */
package cc.melvofen.battery;

import android.app.Activity;
import android.os.Bundle;

import cc.melvofen.R;

public class BatteryHistoryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_history);
		
		
	}

	
}
