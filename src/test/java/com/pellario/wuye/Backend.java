/*
 * Test support that points the app's HTTP traffic at a local ShopServer through the http proxy
 * system properties and drives Robolectric's main looper until asynchronous results arrive. start
 * should run before the app makes requests. recycledRowKeepsItsImage builds on await to check that
 * a reused list row ends up showing the image for its final position.
 */
package com.pellario.wuye;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pellario.wuye.units.AsyncImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * 测试用：启动后台替身并让应用经 http 代理连到它，等待异步请求的返回
 */
public final class Backend {

	private Backend() {
	}

	/** 启动一个新的后台替身（新的数据），应用的请求经代理送到它 */
	public static ShopServer start() {
		ShopServer server = ShopServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** 处理主线程消息，直到条件成立（最多 10 秒） */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs posted main-thread tasks, such as AsyncImageLoader callbacks, before
			// each check, and the 20 ms sleep gives background threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("等待超时");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * 像列表复用行那样：清空图片缓存，取出 position 行并等它的图片到；再把这一行绑到 other 行（图片还在下载）、
	 * 又绑回 position 行，等 other 那张图的回调处理完。返回这一行 imageId 上是否仍是 position 行的图片
	 */
	public static boolean recycledRowKeepsItsImage(AdapterView<?> list, int position, int other, int imageId)
			throws Exception {
		Field loader = AsyncImageLoader.class.getDeclaredField("instance");
		loader.setAccessible(true);
		// Clearing the singleton field forces a new AsyncImageLoader with an empty cache, so the
		// first getView really downloads.
		loader.set(null, null);
		Adapter adapter = list.getAdapter();
		View row = adapter.getView(position, null, list);
		ImageView image = row.findViewById(imageId);
		Drawable placeholder = image.getDrawable();
		await(() -> image.getDrawable() != placeholder);
		Bitmap own = ((BitmapDrawable) image.getDrawable()).getBitmap();
		adapter.getView(other, row, list);
		adapter.getView(position, row, list);
		long end = System.currentTimeMillis() + 10000;
		// Waits while the main looper has nothing queued, for up to 10 seconds, so the other row's
		// late callback is posted before the final idle runs it.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ((BitmapDrawable) image.getDrawable()).getBitmap() == own;
	}
}
