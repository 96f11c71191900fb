/*
 * Robolectric tests for the shop detail screen and the shop info screen, run against a local
 * ShopServer that setUp starts and tearDown stops. Each test builds an activity with a shopId
 * extra and waits with Backend.await for the lists, text or toasts that load asynchronously. It
 * then checks what is shown and which intent each click starts. ShopDetailActivity.mPosition is
 * static, so it outlives every activity instance; setUp sets it to 0 so a value left by an earlier
 * test does not carry into the next.
 */
package com.pellario.wuye.tbhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
		ShopDetailActivity.mPosition = 0;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads a TextView by id and returns its text as a String.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 碎片里的子分类列表，等第一行的名字是 name */
	private static ListView subCates(Activity a, final String name) throws Exception {
		// The sub-category list sits inside the fragment container, so it is looked up under that
		// view on every poll rather than once.
		final View container = a.findViewById(R.id.fragment_container);
		// The wait passes only when the first row has the expected name, not just when the list is
		// non-empty, so a list still showing an earlier category's children does not satisfy it.
		Backend.await(() -> {
			ListView l = container.findViewById(R.id.shopList);
			return l != null && l.getCount() > 0
					&& name.equals(((TextView) l.getChildAt(0).findViewById(R.id.cateName)).getText().toString());
		});
		// Looked up again after the wait so the caller gets the list that was present when the
		// condition held.
		return container.findViewById(R.id.shopList);
	}

	/** 店铺：名称、费用、用时，店铺分类和所选分类的子分类；点子分类打开商品列表 */
	@Test
	public void showsShopAndItsCategories() throws Exception {
		final ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent().putExtra("shopId", "1")).setup().get();
		final ListView cates = a.findViewById(R.id.lv_shopCate);
		// Shop 1 has two categories; the count is checked only after the asynchronous load fills
		// the adapter.
		Backend.await(() -> cates.getCount() == 2);
		assertEquals("阳光便利超市", text(a, R.id.shopName));
		// Minimum order, delivery fee and time are joined in one TextView with "|" separators.
		assertEquals("起送:¥20.00|运费:¥5.00|用时:30分钟", text(a, R.id.qisongfei));
		// Before any click, the first category's two sub-categories are shown.
		assertEquals(2, subCates(a, "休闲零食").getCount());

		// Selecting position 1 switches to the second category; subCates then waits for that
		// category's first row name.
		shadowOf(cates).performItemClick(1);
		ListView sub = subCates(a, "清洁纸品");
		// Each sub-category row holds a grid of lower-level categories, and clicking its first
		// cell starts the goods list with that category's id.
		GridView third = sub.getChildAt(0).findViewById(R.id.gv_cate);
		shadowOf(third).performItemClick(0);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopCateGoodsListActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("3211", in.getStringExtra("cateId"));
	}

	/** 关注店铺：没登录去登录，登录后关注成功；信息行打开店铺信息 */
	@Test
	public void followsAndOpensShopInfo() throws Exception {
		final ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent().putExtra("shopId", "2")).setup().get();
		// No user id has been set yet in this test, so following starts the login screen instead
		// of sending a request.
		a.findViewById(R.id.img_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		MyApplication.getInstance().setUserId("2");
		a.findViewById(R.id.img_collect).performClick();
		// After setUserId, the same click sends the follow request, and the success toast arrives
		// asynchronously.
		Backend.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.shopInfo).performClick();
		// The info screen is built from the intent the info row started, so it receives the extras
		// exactly as the detail screen sent them.
		final ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// The info page fetches its data itself, so the wait is for a non-empty shop name.
		Backend.await(() -> text(info, R.id.shopName).length() > 0);
		assertEquals("宜居家具馆", text(info, R.id.shopName));
		assertEquals("月销量: 77件", text(info, R.id.saleNum));
		assertEquals("09:00-20:00", text(info, R.id.shopTime));
		assertEquals("石家庄市裕华区槐安东路120号", text(info, R.id.shopAddress));
		assertEquals("0311-86000002", text(info, R.id.shopPhone));
	}

	/** 店铺信息页的关注：送到关注接口，关注这家店 */
	@Test
	public void shopInfoFollowsTheShop() throws Exception {
		// The user id is set before the click so the follow request is sent directly instead of
		// opening login.
		MyApplication.getInstance().setUserId("2");
		ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class,
				new Intent().putExtra("shopId", "3")).setup().get();
		info.findViewById(R.id.img_collect).performClick();
		Backend.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
