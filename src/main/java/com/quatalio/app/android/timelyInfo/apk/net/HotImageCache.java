/*
 * Process-wide in-memory bitmap cache for Volley's ImageLoader, reached through the synchronized
 * getInstance. Its limit is one eighth of the maximum heap in bytes, for example 8 MB of a 64 MB
 * heap, and least recently used images are evicted first.
 */
package com.quatalio.app.android.timelyInfo.apk.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class HotImageCache implements ImageLoader.ImageCache {

	private static HotImageCache mInstance;
	private LruCache<String, Bitmap> mMemoryCache;

	private HotImageCache() {
		final int maxMemory = (int) Runtime.getRuntime().maxMemory();
		final int cacheSize = maxMemory / 8;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			// Counting each bitmap in bytes keeps entry sizes in the same unit as cacheSize.
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 重写此方法,缓存的值的大小
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

		};
	}

	public static synchronized HotImageCache getInstance() {
		if (mInstance == null) {
			mInstance = new HotImageCache();
		}
		return mInstance;
	}

	public void clear() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}

	public void putBitmap(String url, Bitmap bitmap) {
		// The first bitmap stored for a URL stays; a later put for that URL is ignored while it is
		// still cached.
		if (getBitmap(url) == null) {
			mMemoryCache.put(url, bitmap);
		}
	}

	public Bitmap getBitmap(String url) {
		return mMemoryCache.get(url);
	}

}
