/*
 * Tests the home page and the goods lists it opens. These are the home banner and goods, its entry
 * tiles, the web tile page and the paged lists of the four goods types. Also covered are the two
 * category showcase lists, today's sale, points goods and a shop category list. tapRow taps a row
 * and reads the started detail intent back as goodsId/shopId. Paged lists are driven by calling
 * onLoad and onRefresh directly and then idling the main looper, and they end with a refresh while
 * the server is stopped.
 */
package com.pellario.wuye.tbhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeGoodsListsTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	/** 点第 position 行，返回打开商品详情的 goodsId/shopId */
	private static String tapRow(Activity a, ListView list, int position) {
		shadowOf(list).performItemClick(position);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), in.getComponent().getClassName());
		return in.getStringExtra("goodsId") + "/" + in.getStringExtra("shopId");
	}

	private static void waitDelay(long ms) {
		// idleFor advances the main looper's clock by ms and runs every task that becomes due
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 首页：轮播图和第一页商品，点商品、搜索框和各个入口打开对应页面 */
	@Test
	public void showsBannerAndGoodsAndOpensScreens() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView goods = home.findViewById(R.id.home_goods_list);
		Backend.await(() -> goods.getCount() > 0);
		assertEquals(2, ((ViewFlipper) home.findViewById(R.id.s_viewflippers)).getChildCount());
		assertEquals(5, goods.getCount());

		assertEquals("112/3", tapRow(home, goods, 0));

		home.findViewById(R.id.home_search_ed).performClick();
		assertEquals(HomeSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.ly_chaoshi).performClick();
		// ly_chaoshi opens a list with goodsType "0", the type that homeGoodsPagesByTen shows as
		// 精品特卖.
		assertEquals("0", shadowOf(home).getNextStartedActivity().getStringExtra("goodsType"));
		home.findViewById(R.id.ly_jiancai).performClick();
		Intent zhiying = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsTypeZhiyingActivity.class.getName(), zhiying.getComponent().getClassName());
		assertEquals("建材中心", zhiying.getStringExtra("type"));
	}

	/** 网页入口：网页页面以入口名为标题，加载入口的地址 */
	@Test
	public void webTileShowsItsNameAndLoadsItsUrl() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ly_xinwen).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		JiaoyuWebActivity web = Robolectric.buildActivity(JiaoyuWebActivity.class, page).setup().get();
		assertEquals("社区新闻", title(web));
		// The web page takes both its title and its address from the tile's intent.
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** 精品特卖：每页 10 个，加载更多接上下一页，下拉刷新从头再来；刷新取不到时不留旧行 */
	@Test
	public void homeGoodsPagesByTen() throws Exception {
		final HomeGoodsActivity a = Robolectric.buildActivity(HomeGoodsActivity.class,
				new Intent().putExtra("goodsType", "0")).setup().get();
		final ListView list = a.findViewById(R.id.lv_goodsList);
		// Type 0 has more than ten goods, so the first page is full at 10.
		Backend.await(() -> list.getCount() == 10);
		assertEquals("精品特卖", title(a));
		a.onLoad();
		waitDelay(1500);
		// onLoad appends the second page, giving 10 + 2 = 12 rows.
		Backend.await(() -> list.getCount() == 12);
		a.onRefresh();
		waitDelay(1500);
		// Refresh starts again from page one, so the adapter drops back to 10 rather than growing
		// to 22.
		Backend.await(() -> list.getAdapter().getCount() == 10);
		assertEquals("101/1", tapRow(a, list, 0));
		server.stop();
		a.onRefresh();
		waitDelay(1500);
		Backend.await(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// With the server stopped the refresh fails. Besides the toast, the list must be emptied
		// rather than keep its previous rows.
		assertEquals(0, list.getCount());
	}

	/** 其他类型的标题和商品 */
	@Test
	public void homeGoodsTypesHaveTheirTitles() throws Exception {
		String[] titles = {"最新商品", "促销商品", "热卖商品"};
		int[] counts = {5, 5, 6};
		// type runs from 1 to 3 and indexes both arrays with type − 1; for example, type 3 expects
		// 热卖商品 with 6 goods.
		for (int type = 1; type <= 3; type++) {
			final HomeGoodsActivity a = Robolectric.buildActivity(HomeGoodsActivity.class,
					new Intent().putExtra("goodsType", String.valueOf(type))).setup().get();
			final ListView list = a.findViewById(R.id.lv_goodsList);
			Backend.await(() -> list.getCount() > 0);
			assertEquals(titles[type - 1], title(a));
			assertEquals(counts[type - 1], list.getCount());
		}
	}

	/** 家装展示、建材中心：各自分类的商品 */
	@Test
	public void zhiyingShowsItsCategory() throws Exception {
		// Each case pairs a type name, sent as the type extra and expected as the title, with the
		// goodsId/shopId of its first row.
		String[][] cases = {{"家装展示", "107/2"}, {"建材中心", "110/3"}};
		for (String[] c : cases) {
			final GoodsTypeZhiyingActivity a = Robolectric.buildActivity(GoodsTypeZhiyingActivity.class,
					new Intent().putExtra("type", c[0])).setup().get();
			final ListView list = a.findViewById(R.id.cate_list);
			Backend.await(() -> list.getCount() > 0);
			assertEquals(c[0], title(a));
			assertEquals(3, list.getCount());
			assertEquals(c[1], tapRow(a, list, 0));
		}
	}

	/** 今日特卖；复用的行不换上先前那件商品晚到的图片 */
	@Test
	public void todaySaleListsTodaysGoods() throws Exception {
		final GoodsToadySpeailActivity a = Robolectric.buildActivity(GoodsToadySpeailActivity.class).setup().get();
		final ListView list = a.findViewById(R.id.list_goods);
		Backend.await(() -> list.getCount() > 0);
		assertEquals(3, list.getCount());
		assertEquals("105/1", tapRow(a, list, 1));
		// Passes rows 0 and 1 and the photo view id to the shared check for reused rows.
		assertTrue(Backend.recycledRowKeepsItsImage(list, 0, 1, R.id.goodsPhoto));
	}

	/** 积分兑换：列出积分商品，点一行打开这件商品的详情 */
	@Test
	public void pointsGoodsOpenTheTappedGoods() throws Exception {
		final PointsActivity a = Robolectric.buildActivity(PointsActivity.class).setup().get();
		final ListView list = a.findViewById(R.id.lv_pointmore);
		Backend.await(() -> list.getCount() > 0);
		assertEquals(3, list.getCount());
		shadowOf(list).performItemClick(1);
		// The detail page is built from the intent the tapped row started, so the name and shop
		// shown prove which goods and shop ids that row passed.
		final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		final TextView name = detail.findViewById(R.id.gd_tv_prodName);
		Backend.await(() -> name.getText().length() > 0);
		assertEquals("乌龙茶饮料", name.getText().toString());
		assertEquals("阳光便利超市", ((TextView) detail.findViewById(R.id.shopName)).getText().toString());
	}

	/** 店铺分类商品：第二页没有商品时提示暂无数据，已有的行不变；刷新取不到时不留旧行 */
	@Test
	public void shopCateGoodsShowsNoMoreOnAnEmptyPage() throws Exception {
		final ShopCateGoodsListActivity a = Robolectric.buildActivity(ShopCateGoodsListActivity.class,
				new Intent().putExtra("cateId", "3121").putExtra("cateName", "水和茶饮")).setup().get();
		final ListView list = a.findViewById(R.id.list_goods);
		Backend.await(() -> list.getCount() > 0);
		assertEquals("水和茶饮", title(a));
		assertEquals(2, list.getCount());
		// The second page of this category is empty. The result is a 暂无数据 toast, and the two rows
		// stay as they were.
		a.onLoad();
		waitDelay(1500);
		Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getCount());
		server.stop();
		a.onRefresh();
		waitDelay(1500);
		Backend.await(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getCount());
	}
}
