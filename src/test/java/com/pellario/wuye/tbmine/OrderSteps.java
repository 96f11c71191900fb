/*
 * Shared steps for the Robolectric cart and order tests. start and tap drive a screen, then call
 * settle, which waits on the AsyncTask serial executor and on Backend.await, so later assertions
 * read the screen after its requests are handled. login fills the login form with the seeded phone
 * and password. call bypasses the app and sends a GET straight to a ShopServer, letting a test act
 * as the merchant.
 */
package com.pellario.wuye.tbmine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.login.LoginActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import shopserver.ShopServer;

/**
 * 购物车与订单测试共用的几步：启动页面、点击并等请求返回、登录、以商家一方直接调后台替身
 */
public final class OrderSteps {

	private OrderSteps() {
	}

	/** 等已发出的请求（AsyncTask 串行执行）都返回并处理完，连同处理返回时又发出的请求 */
	public static void settle() throws Exception {
		// Handling one reply may queue a further request, so settle runs three rounds and each
		// round drains whatever is queued by then; a chain of requests deeper than three rounds is
		// not waited for.
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			// The countDown task runs only after every task queued before it on the serial
			// executor, so await returns once those have run; waiting longer than 10 seconds fails
			// the test.
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			Backend.await(() -> true);
		}
	}

	/** 启动页面并等它的请求返回 */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** 点控件并等它发出的请求返回 */
	public static void tap(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** 经登录页登录种子用户 1；登录后应用把收货地址存到本地 */
	public static void login() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		tap(login, R.id.tv_login);
	}

	/** 直接调后台替身，如商家发货 shipOrder.ashx?Sn=..&shopId=.. */
	public static JSONObject call(ShopServer server, String query) throws Exception {
		// The query is appended after /ashx/ without encoding, and NO_PROXY keeps this loopback
		// call away from any configured proxy.
		URL url = new URL("http://127.0.0.1:" + server.getPort() + "/ashx/" + query);
		HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// With the \A delimiter, next() returns the whole body as one token; an HTTP error
			// status makes getInputStream throw instead of returning a body.
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}
}
