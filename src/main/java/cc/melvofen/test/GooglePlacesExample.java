package cc.melvofen.test;

import android.app.Activity;
import android.os.Bundle;

import cc.melvofen.R;

/**
 * Debug screen opened from MelvofenTestActivity's place button; it only shows its title and calls
 * no places service.
 */
public class GooglePlacesExample extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_places_example);
	}
}
