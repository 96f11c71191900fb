/*
 * Drives the account screens through their real views against a server that is started before each
 * test and stopped after it. The flows covered are login, registration, the forgot-password phone
 * check, the code-based password reset, and the user info page with logout. Helpers type into and
 * tap views by id, poll for the next started activity and read the app's shared preferences.
 * call() hits the server endpoints synchronously to confirm what a screen changed on the server.
 * login() is the shared route that leaves a signed-in user for later steps.
 */
package com.pellario.wuye.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.MainActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.C_address;
import com.pellario.wuye.modle.C_addressDao;
import com.pellario.wuye.tbmine.MineActivity;
import com.pellario.wuye.tbmine.UserInfoActivity;
import com.pellario.wuye.units.CommUtils;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * 账户：登录、注册、忘记密码、重置密码、用户详情和退出
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Base address that call() joins with an endpoint name, as in URL + "B2CLogin.ashx".
	 */
	private static final String URL = "http://www.app-host.example//ashx/";
	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each poll of getNextStartedActivity removes the intent it returns, so the first non-null
	 * result has to be kept. A one-element array holds it because the lambda cannot assign a local
	 * variable.
	 */
	private static Intent next(Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		Backend.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE. "yangguang" is the file the tests read the stored user fields
		// from.
		return MyApplication.getInstance().getSharedPreferences("yangguang", 0);
	}

	/** 应用自己的同步请求，返回 isSuccess */
	private static String call(String ashx, String... kv) throws Exception {
		// kv holds alternating keys and values, so an odd count throws
		// ArrayIndexOutOfBoundsException at kv[i + 1]. A repeated key keeps its last value. For
		// example, ("Phone", p, "type", "Login") gives a two-entry map.
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		// Returns the isSuccess field as a string, so callers compare it with "true" or "false".
		return CommonTool.getJsonString(CommonTool.parseFromJson(CommUtils.doPost(URL + ashx, map)), "isSuccess");
	}

	/** 经登录页登录，返回打开的主页面 */
	private static Intent login(String phone, String pwd) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_name, phone);
		type(a, R.id.login_password, pwd);
		tap(a, R.id.tv_login);
		return next(a);
	}

	@Test
	public void login() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_password, "123456");
		tap(a, R.id.tv_login);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_name, "13800000000");
		type(a, R.id.login_password, "");
		tap(a, R.id.tv_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_password, "654321");
		tap(a, R.id.tv_login);
		// Three toasts are expected: the two local validation messages and the server's reply to
		// the wrong password 654321.
		Backend.await(() -> ShadowToast.shownToastCount() == 3);
		// 请求按顺序返回：前两次若发出了请求，这里就不是第三个提示
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		type(a, R.id.login_password, "123456");
		tap(a, R.id.tv_login);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		SharedPreferences sp = prefs();
		assertEquals("1", sp.getString("userId", ""));
		assertEquals("13800000000", sp.getString("tName", ""));
		assertEquals("", sp.getString("userPwd", "")); // 密码不存入 sharepreference
		assertEquals("120", sp.getString("userIntegral", ""));
		assertTrue(sp.getString("userHeadPic", "").endsWith("/img/head.png"));
		C_addressDao dao = new C_addressDao(a);
		// Waits until both address rows of user 1 are in the local database before reading them.
		// The first row is the one marked checked.
		Backend.await(() -> dao.QueryList("1").size() == 2);
		List<C_address> list = dao.QueryList("1");
		assertEquals("建设北大街88号3单元501", list.get(0).getLock_address());
		assertEquals("河北省石家庄市长安区", list.get(0).getCity());
		assertEquals("1", list.get(0).getIsChecked());
	}

	@Test
	public void register() throws Exception {
		RegisterActivity1 a = Robolectric.buildActivity(RegisterActivity1.class).setup().get();
		type(a, R.id.phonenum, "13800000000");
		type(a, R.id.mima, "abc123");
		tap(a, R.id.register_btn);
		// 13800000000 already has an account, so registering it only shows a toast and starts
		// nothing. The same password abc123 is reused for the new number below.
		Backend.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());

		type(a, R.id.phonenum, "13700000000");
		tap(a, R.id.register_btn);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		String id = prefs().getString("userId", "");
		// The new id must be set and must differ from 1 and 2, the user ids other tests sign in
		// as.
		assertTrue(!id.equals("") && !id.equals("1") && !id.equals("2"));
		// Logging in through the endpoint with the new credentials shows the account was stored by
		// the server, not only in the preferences.
		assertEquals("true", call("B2CLogin.ashx", "Phone", "13700000000", "PassWord", "abc123", "type", "Login"));
	}

	@Test
	public void forgotPassword() throws Exception {
		FrogetPwdActivity a = Robolectric.buildActivity(FrogetPwdActivity.class).setup().get();
		// Empty, ten digits and twelve digits each fail a different local check. Each input is
		// paired by index with the toast it must show.
		String[] nums = {"", "1380000000", "138000000001"};
		String[] toasts = {"请填写手机号码", "您输入的号码不正确", "您输入的号码长度过长"};
		for (int i = 0; i < 3; i++) {
			type(a, R.id.register_ed_phonenum, nums[i]);
			tap(a, R.id.register_next);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		type(a, R.id.register_ed_phonenum, "13700000000");
		tap(a, R.id.register_next);
		assertEquals(RegisterActivity1.class.getName(), next(a).getComponent().getClassName());
		// A number with no account is sent to registration, and no auth code is issued for it.
		assertNull(server.authCode("13700000000"));

		a = Robolectric.buildActivity(FrogetPwdActivity.class).setup().get();
		type(a, R.id.register_ed_phonenum, "13800000000");
		tap(a, R.id.register_next);
		Intent intent = next(a);
		assertEquals(FrogetPwdActivity1.class.getName(), intent.getComponent().getClassName());
		assertEquals("13800000000", intent.getStringExtra("phone"));
		// A known number goes to the second reset step with the phone as an extra, and the server
		// then holds a code for it.
		assertTrue(server.authCode("13800000000") != null);
	}

	@Test
	public void resetPassword() throws Exception {
		String phone = "13800000000";
		assertEquals("true", call("B2CRegister.ashx", "Phone", phone, "type", "AuthCode", "forget", "forget"));
		Intent start = new Intent().putExtra("phone", phone);
		FrogetPwdActivity1 a = Robolectric.buildActivity(FrogetPwdActivity1.class, start).setup().get();
		// The masked number keeps the first three and the last four digits, so 13800000000 becomes
		// 138****0000.
		assertEquals("138****0000", text(a, R.id.txt_send_num));
		// 重新发送向服务器再要一个验证码，留在本页
		tap(a, R.id.send_num);
		Backend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		type(a, R.id.register_ed_code, "x");
		type(a, R.id.register_ed_pwd, "newpwd");
		type(a, R.id.register_ed_pwd2, "newpwe");
		tap(a, R.id.register_next);
		// This is asserted without waiting because the mismatch is caught on the page, ahead of
		// any request, even though the code x is also wrong.
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.register_ed_pwd2, "newpwd");
		tap(a, R.id.register_next);
		Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		// With the code the server issued, the reset succeeds, signs the user in as user 1 and
		// opens the main page.
		type(a, R.id.register_ed_code, server.authCode(phone));
		tap(a, R.id.register_next);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("1", prefs().getString("userId", ""));
		// The old password 123456 now fails and newpwd succeeds, so the reset changed the server's
		// record.
		assertEquals("false", call("B2CLogin.ashx", "Phone", phone, "PassWord", "123456", "type", "Login"));
		assertEquals("true", call("B2CLogin.ashx", "Phone", phone, "PassWord", "newpwd", "type", "Login"));
	}

	@Test
	public void userInfoAndLogout() throws Exception {
		login("13800000000", "123456");
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		tap(mine, R.id.ly_user);
		Intent intent = next(mine);
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		assertEquals("13800000000", text(a, R.id.txt_phone));
		assertEquals("13800000000", text(a, R.id.txt_name));
		assertEquals("120", text(a, R.id.txt_integral));

		tap(a, R.id.btn_logout);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals("", MyApplication.getInstance().getUserId_2());
		// A missing key would return the default x, so these checks pass only if logout stored the
		// fields as empty strings.
		assertEquals("", prefs().getString("tName", "x"));
		assertEquals("", prefs().getString("userIntegral", "x"));
	}
}
