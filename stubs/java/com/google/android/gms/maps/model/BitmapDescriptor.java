// Stand-in for Google Play Services Maps' BitmapDescriptor (not served by any registry): the
// image of a marker, either a drawable resource id or a Bitmap. Made by BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	final int mResourceId;
	final Bitmap mBitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		mResourceId = resourceId;
		mBitmap = bitmap;
	}
}
