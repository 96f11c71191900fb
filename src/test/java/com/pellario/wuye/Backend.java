package com.pellario.wuye;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
}
