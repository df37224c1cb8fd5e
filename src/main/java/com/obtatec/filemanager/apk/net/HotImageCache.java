/*
 * Holds decoded bitmaps for Volley's ImageLoader in one process-wide LRU cache whose budget is
 * measured in bytes.
 */
package com.obtatec.filemanager.apk.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 热点资源图片的内存缓存
 * 一直存在在内存中
 */
public class HotImageCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> mMemoryCache;
	private static HotImageCache mInstance;
	private HotImageCache() {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// One eighth of the heap limit, in bytes. A 64 MB limit gives 8 MB, and a 100x100
		// ARGB_8888 bitmap (rowBytes 400) counts as 40,000 bytes.
		int cacheSize = maxMemory / 8;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}
	
	public synchronized static HotImageCache getInstance() {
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
	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		// An existing entry for the key is kept, and the lookup also marks it as recently used.
		if (getBitmap(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	@Override
	public Bitmap getBitmap(String key) {
		return mMemoryCache.get(key);
	}

}
