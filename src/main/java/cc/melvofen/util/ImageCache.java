package cc.melvofen.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap caches keyed by image URL, one per kind of image. Each holds up to an eighth
 * of the heap, counted in bitmap bytes.
 */
public enum ImageCache {
	PROFILE, SPOT;

	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * Returns null when nothing is cached for the key, or when the cached bitmap was recycled by a
	 * caller since it was put.
	 */
	public Bitmap getThumb(String key) {
		if (key == null) {
			return null;
		}
		Bitmap bm = mCache.get(key);
		if (bm != null && bm.isRecycled()) {
			mCache.remove(key);
			return null;
		}
		return bm;
	}

	public void putThumb(String key, Bitmap bm) {
		if (key != null && bm != null) {
			mCache.put(key, bm);
		}
	}
}
