// Stand-in for Google Play Services Plus PlusShare (not served by any registry): the builder makes
// a plain ACTION_SEND share Intent (type, text, and the content URL as a "content_url" extra)
// that any share target can take.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
	private PlusShare() {
	}

	public static class Builder {
		private final Intent mIntent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity launchingActivity) {
		}

		public Builder setType(String mimeType) {
			mIntent.setType(mimeType);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			mIntent.putExtra("content_url", uri == null ? null : uri.toString());
			return this;
		}

		public Builder setText(CharSequence text) {
			mIntent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent() {
			return new Intent(mIntent);
		}
	}
}
