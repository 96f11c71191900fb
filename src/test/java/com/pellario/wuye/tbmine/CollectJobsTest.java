/*
 * Tests for the favourite goods grid, which loads in pages, and the followed shops list, both for
 * user 1 against the local server. send issues the same GET the goods and shop pages send when
 * collecting or following, through CommUtils.doGet, so the test sets up server state without
 * opening those pages. await waits until an adapter view holds exactly the given number of rows
 * and returns it for further checks.
 */
package com.pellario.wuye.tbmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.modle.Shop;
import com.pellario.wuye.tbhome.GoodsDetailActivity;
import com.pellario.wuye.tbhome.ShopDetailActivity;
import com.pellario.wuye.units.CommUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * 我的收藏（商品，分页）和关注的店铺
 */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {
	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
		MyApplication.getInstance().setUserId("1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 在商品、店铺页收藏或关注时发给后台的请求 */
	private static void send(String ashx, String name, String id) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", "1");
		map.put(name, id);
		CommUtils.doGet("http://www.mall-server.example//ashx/" + ashx, map);
	}

	private static AdapterView<?> await(AdapterView<?> view, int rows) throws Exception {
		Backend.await(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
		return view;
	}

	@Test
	public void collectedGoodsInPagesOpenTheirDetail() throws Exception {
		// Goods 103 is added to user 1's seeded favourites, giving three, and it comes back last,
		// at index 2.
		send("C_collectGoods.ashx", "goodId", "103");
		CollectGoodsActivity activity = Robolectric.buildActivity(CollectGoodsActivity.class).setup().get();
		AdapterView<?> grid = await((AdapterView<?>) activity.findViewById(R.id.gv_goods), 3);
		assertEquals("103", ((Goods) grid.getAdapter().getItem(2)).getGoodsId());
		// Clicking position 1 opens that goods' detail with both its goodsId and its shopId.
		grid.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("107", next.getStringExtra("goodsId"));
		assertEquals("2", next.getStringExtra("shopId"));
		// 收藏全部 12 件：第一页 10 件，加载更多把第二页接在后面，下拉刷新重取第一页
		for (int i = 101; i <= 112; i++) {
			send("C_collectGoods.ashx", "goodId", String.valueOf(i));
		}
		activity = Robolectric.buildActivity(CollectGoodsActivity.class).setup().get();
		grid = await((AdapterView<?>) activity.findViewById(R.id.gv_goods), 10);
		// With 12 favourites, the first page holds 10 and onLoad appends the remaining 2, so index
		// 11 is goods 112. onRefresh then refetches only the first page, giving 10 again.
		activity.onLoad();
		// Load and refresh post their work with a delay, so the main looper is advanced 2 seconds
		// before the count is awaited.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		await(grid, 12);
		assertEquals("112", ((Goods) grid.getAdapter().getItem(11)).getGoodsId());
		activity.onRefresh();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		await(grid, 10);
	}

	@Test
	public void followedShopsOpenTheirShop() throws Exception {
		// Following shop 3 adds a second followed shop, shown at index 1.
		send("C_FocusOnShops.ashx", "sid", "3");
		CollectShopActivity activity = Robolectric.buildActivity(CollectShopActivity.class).setup().get();
		AdapterView<?> list = await((AdapterView<?>) activity.findViewById(R.id.lv_collectShop), 2);
		assertEquals("3", ((Shop) list.getAdapter().getItem(1)).getShopId());
		// 复用的行不换上先前那家店晚到的图片
		assertTrue(Backend.recycledRowKeepsItsImage(list, 0, 1, R.id.img_shop));
		// Clicking the row opens that shop's detail with its shopId.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("shopId"));
	}

	@Test
	public void emptyAndLoggedOutShowToasts() throws Exception {
		// User 2 has no favourites, so the empty-data toast shows. An empty user id makes the
		// followed-shops screen show the login toast instead.
		MyApplication.getInstance().setUserId("2");
		Robolectric.buildActivity(CollectGoodsActivity.class).setup();
		Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		MyApplication.getInstance().setUserId("");
		Robolectric.buildActivity(CollectShopActivity.class).setup();
		Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
