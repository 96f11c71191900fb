/*
 * Tests the category tab and the two goods screens it leads to. The category page lists
 * first-level categories and shows the chosen one's second and third levels in a fragment. Tapping
 * a third-level cell opens that category's goods list. The chosen position lives in the static
 * CateActivity.mPosition, so it is reset before each test, and a second CateActivity reopens the
 * last choice. The grid test checks paging and refresh, including a refresh with the server
 * stopped.
 */
package com.pellario.wuye.tbcate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.tbhome.GoodsDetailActivity;
import com.pellario.wuye.tbhome.HomeSearchActivity;
import com.pellario.wuye.tbhome.ShopCateGoodsListActivity;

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
public class CateActivityTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
		// mPosition is static and outlives each activity. Without this reset, a test would start
		// on whatever category the previous test chose.
		CateActivity.mPosition = 0;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 碎片里二级分类的第 row 行，等它的名字是 name */
	private static View secondLevelRow(final CateActivity a, int row, final String name) throws Exception {
		final View container = a.findViewById(R.id.fragment_container);
		// Waiting on the first row's name, not just on a non-empty list, keeps the wait going
		// while rows of the previously shown category are still displayed.
		Backend.await(() -> {
			ListView l = container.findViewById(R.id.listview);
			return l != null && l.getCount() > 0
					&& name.equals(((TextView) l.getChildAt(0).findViewById(R.id.cateName)).getText().toString());
		});
		ListView second = container.findViewById(R.id.listview);
		// getChildAt indexes only the rows currently laid out, so row must be one that is on
		// screen.
		return second.getChildAt(row);
	}

	/** 分类：一级分类、所选分类的二级和三级，点三级打开它的商品列表 */
	@Test
	public void showsLevelsAndOpensThirdLevelGoods() throws Exception {
		final CateActivity a = Robolectric.buildActivity(CateActivity.class).setup().get();
		final ListView first = a.findViewById(R.id.listview);
		Backend.await(() -> first.getCount() == 4);
		View row = secondLevelRow(a, 1, "休闲零食");
		assertEquals("酒水饮料", ((TextView) row.findViewById(R.id.cateName)).getText().toString());
		assertEquals(2, ((GridView) row.findViewById(R.id.gv_cate)).getCount());

		// Position 2 is the third first-level category. Its second level starts with 客厅家具, whose
		// grid has three third-level cells.
		shadowOf(first).performItemClick(2);
		GridView third = (GridView) secondLevelRow(a, 0, "客厅家具").findViewById(R.id.gv_cate);
		assertEquals(3, third.getCount());
		shadowOf(third).performItemClick(0);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopCateGoodsListActivity.class.getName(), in.getComponent().getClassName());

		final ShopCateGoodsListActivity goods = Robolectric.buildActivity(ShopCateGoodsListActivity.class, in).setup().get();
		final ListView list = goods.findViewById(R.id.list_goods);
		Backend.await(() -> list.getCount() > 0);
		assertEquals("沙发", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
		shadowOf(list).performItemClick(0);
		assertEquals("107", shadowOf(goods).getNextStartedActivity().getStringExtra("goodsId"));

		// 再进分类页，打开的是上次选的分类；搜索框打开搜索页
		CateActivity again = Robolectric.buildActivity(CateActivity.class).setup().get();
		// There is no tap this time. The saved mPosition of 2 makes the fragment open on 客厅家具
		// again.
		secondLevelRow(again, 0, "客厅家具");
		again.findViewById(R.id.cate_search_ed).performClick();
		assertEquals(HomeSearchActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** 分类商品宫格：按 10 个一页，加载更多不重复，刷新从头；刷新取不到时不留旧的格子 */
	@Test
	public void cateGoodsGridPagesWithoutRepeats() throws Exception {
		final CateGoodsActivity a = Robolectric.buildActivity(CateGoodsActivity.class,
				new Intent().putExtra("cateId", "1")).setup().get();
		final GridView grid = a.findViewById(R.id.gv_goods);
		Backend.await(() -> grid.getCount() == 4);
		// The grid already holds the 4 goods of category 1. onLoad asks for the next page, and
		// idleFor runs main-looper work that is due within 2 seconds.
		a.onLoad();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// 请求按顺序执行：排在后面的任务跑完时，第二页的返回已经交给主线程
		final boolean[] done = {false};
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		Backend.await(() -> done[0]);
		Backend.await(() -> true);
		// The count is still 4 after loading more, so the second page added no repeats of the
		// first.
		assertEquals(4, grid.getAdapter().getCount());
		a.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Backend.await(() -> grid.getAdapter().getCount() == 4);
		shadowOf(grid).performItemClick(2);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("103", in.getStringExtra("goodsId"));
		server.stop();
		// With the server stopped the refresh fails. The grid must then show no cells rather than
		// keep the old page.
		a.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Backend.await(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, grid.getCount());
	}
}
