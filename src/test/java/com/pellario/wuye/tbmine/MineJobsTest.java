/*
 * Tests for the personal centre screen and the about screen. They check the user name shown, the
 * screen each entry row opens with its extras, and the customer service number that turns into a
 * tel: link when tapped. They also check the head image: it is fetched through the image loader,
 * falls back to a default background when the user has none, and a server message toast shows when
 * no one is logged in. The server is started and stopped around each test; each test sets the user
 * itself.
 */
package com.pellario.wuye.tbmine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * 个人中心：姓名、头像请求、各入口打开的页面、客服电话变成链接
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsNameAndOpensEachEntry() throws Exception {
		MyApplication.getInstance().setUserId("1");
		MyApplication.getInstance().setTName("13800000000");
		MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("13800000000", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
		// ids, screens and extras are parallel arrays indexed together. A null screen means the
		// click must start no activity, as for the head image.
		int[] ids = {R.id.rl_address, R.id.rl_order, R.id.ly_waitPay, R.id.ly_waitReceipt, R.id.ly_waitComment,
				R.id.rl_about, R.id.ly_user, R.id.img_head};
		Class<?>[] screens = {AddressMgrActivity.class, MyOrderActivity.class, MyOrderActivity.class,
				MyOrderActivity.class, WaitCommentActivity.class, AboutActivity.class, UserInfoActivity.class, null};
		// The three order entries pass status "0", "1" and "2", which select the matching tab in
		// MyOrderActivity. The entry at index 0 is checked under the "type" key instead, by the i
		// == 0 branch.
		String[] extras = {"address", "0", "1", "2", null, null, null, null};
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (screens[i] == null) {
				assertEquals(null, next);
				continue;
			}
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (i == 0) {
				assertEquals("address", next.getStringExtra("type"));
			} else if (extras[i] != null) {
				assertEquals(extras[i], next.getStringExtra("status"));
			}
		}
		TextView phone = (TextView) activity.findViewById(R.id.mine_phone);
		// The service number has no URL span until tapped, and tapping adds a tel: link.
		assertEquals(0, phone.getUrls().length);
		phone.performClick();
		assertEquals("tel:4000000000", phone.getUrls()[0].getURL());
		// 头像：sjPersonal 返回的 Head 交给图片加载
		Backend.await(() -> ImageLoader.getInstance().getDiskCache().get("http://www.shop.example/img/head.png") != null);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headFallsBackAndFailureShowsMsg() throws Exception {
		// 用户 2 没有头像：用默认图做背景
		MyApplication.getInstance().setUserId("2");
		MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
		final ImageView head = (ImageView) activity.findViewById(R.id.img_head);
		Backend.await(() -> head.getBackground() != null);
		assertEquals(R.drawable.jiancai, shadowOf(head.getBackground()).getCreatedFromResId());
		// 未登录：显示后台的 Msg
		MyApplication.getInstance().setUserId("");
		Robolectric.buildActivity(MineActivity.class).setup();
		Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aboutShowsPhoneLinkAndManifestVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The version text comes from the manifest.
		assertEquals("v 1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
		TextView phone = (TextView) about.findViewById(R.id.txt_phoneNum);
		assertEquals("联系电话: 400-000-0000", phone.getText().toString());
		assertEquals("tel:4000000000", phone.getUrls()[0].getURL());
	}
}
