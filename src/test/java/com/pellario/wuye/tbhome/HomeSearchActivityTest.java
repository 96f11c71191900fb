/*
 * Tests the search page. A keyword typed into auto_edit and submitted with the search button lists
 * matching goods and is saved once in the search history database. The keyword can then be
 * searched again from the history list, which the delete image clears. The history outlives each
 * test, so setUp deletes it first. Result rows are checked for their prices and reused views, and
 * an empty keyword must neither search nor save.
 */
package com.pellario.wuye.tbhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.modle.SearchHistoryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
		// 数据库帮助类是静态单例，历史记录会留到下一个测试
		new SearchHistoryDao(RuntimeEnvironment.getApplication()).Delete();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Types the keyword and taps search once. The returned page may still be waiting for its
	 * results.
	 */
	private static HomeSearchActivity search(String keyWords) {
		HomeSearchActivity a = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		((EditText) a.findViewById(R.id.auto_edit)).setText(keyWords);
		a.findViewById(R.id.search_button).performClick();
		return a;
	}

	/** 搜索：显示匹配的商品，关键字只记一次，点结果打开详情；再进来点历史重搜，删除清空历史 */
	@Test
	public void searchesStoresHistoryOnceAndSearchesAgainFromIt() throws Exception {
		final HomeSearchActivity a = search("饼干");
		// A second search with the same keyword, so the history count of 1 below shows the keyword
		// is stored once.
		a.findViewById(R.id.search_button).performClick();
		final ListView result = a.findViewById(R.id.goods_search);
		Backend.await(() -> result.getCount() > 0);
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals(1, result.getCount());
		shadowOf(result).performItemClick(0);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("101", in.getStringExtra("goodsId"));
		assertEquals("1", in.getStringExtra("shopId"));
		assertEquals(1, new SearchHistoryDao(a).Query().size());

		final HomeSearchActivity b = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		ListView history = b.findViewById(R.id.auto_listview);
		assertEquals(1, history.getCount());
		// Tapping the history row puts 饼干 back into the field and repeats the search.
		shadowOf(history).performItemClick(0);
		final ListView again = b.findViewById(R.id.goods_search);
		Backend.await(() -> again.getCount() == 1);
		assertEquals("饼干", ((EditText) b.findViewById(R.id.auto_edit)).getText().toString());

		// Deleting empties the shown list, hides the delete image and clears the database.
		b.findViewById(R.id.dele_img).performClick();
		assertEquals(0, history.getCount());
		assertEquals(View.GONE, b.findViewById(R.id.dele_img).getVisibility());
		assertEquals(0, new SearchHistoryDao(b).Query().size());
	}

	/** 结果行：打折的商品显示折后价和划掉的原价，不打折的不显示原价；复用的行不换上先前那件商品晚到的图片 */
	@Test
	public void resultRowsShowTheirOwnPricesAndPhotos() throws Exception {
		final ListView result = search("料").findViewById(R.id.goods_search);
		Backend.await(() -> result.getCount() == 2);
		// Row 0 is built fresh, and its view is then passed back as convertView for row 1. On a
		// reused row the adapter must therefore make the original price visible again and fill in
		// new text.
		View row = result.getAdapter().getView(0, null, result);
		assertEquals("¥ 5.50", ((TextView) row.findViewById(R.id.item_goods_price)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.item_goods_exprice).getVisibility());
		row = result.getAdapter().getView(1, row, result);
		assertEquals("¥ 254.60", ((TextView) row.findViewById(R.id.item_goods_price)).getText().toString());
		// 254.60 is 95% of 268.00. The original price appears only for the discounted goods.
		assertEquals("¥ 268.00", ((TextView) row.findViewById(R.id.item_goods_exprice)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_goods_exprice).getVisibility());
		assertTrue(Backend.recycledRowKeepsItsImage(result, 0, 1, R.id.item_search_goodsimg));
	}

	/** 空关键字只提示，不搜索 */
	@Test
	public void emptyKeywordIsRefused() throws Exception {
		HomeSearchActivity a = search("");
		Backend.await(() -> true);
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		// A null adapter means no search result was ever set on the list.
		assertNull(((ListView) a.findViewById(R.id.goods_search)).getAdapter());
		assertEquals(0, new SearchHistoryDao(a).Query().size());
	}
}
