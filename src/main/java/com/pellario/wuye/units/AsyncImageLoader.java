/*
 * Loads bitmaps by URL with a shared in-memory cache and a pool of four download threads,
 * delivering each result through ImageCallback. A cache hit calls back at once on the caller's
 * thread; a miss downloads on the pool, stores the bitmap, then posts the callback to the main
 * looper. A failed download is not cached and produces no callback.
 */
package com.pellario.wuye.units;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * 异步加载网络图片：在后台线程下载，下载完后在主线程回调
 */
public class AsyncImageLoader {

	private static AsyncImageLoader instance;

	// 内存缓存，最多占用可用内存的八分之一
	private LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Sizes are counted in bytes to match the byte budget of maxMemory()/8: a 64 MB heap
			// allows 8 MB of bitmaps, and a 100x100 ARGB_8888 bitmap costs 400 × 100 = 40000
			// bytes.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private ExecutorService executorService = Executors.newFixedThreadPool(4);
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Created lazily on the first call; every caller after that shares the one cache and thread
	 * pool.
	 */
	public static AsyncImageLoader getIntance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	/**
	 * 加载图片，完成后在主线程调用callback
	 */
	public void loadDrawableComplete(final String imageUrl, final ImageCallback callback) {
		Bitmap cached = imageCache.get(imageUrl);
		if (cached != null) {
			callback.bitmapLoaded(imageUrl, cached);
			return;
		}
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				if (bitmap == null) {
					return;
				}
				imageCache.put(imageUrl, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.bitmapLoaded(imageUrl, bitmap);
					}
				});
			}
		});
	}

	/**
	 * 从网络下载图片，失败返回null
	 */
	private Bitmap loadImageFromUrl(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 图片加载完成的回调
	 */
	public interface ImageCallback {
		void bitmapLoaded(String imageUrl, Bitmap bitmap);
	}
}
