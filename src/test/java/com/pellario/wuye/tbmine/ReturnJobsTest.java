/*
 * Tests the return flow for user 1, who is set by id without logging in, against a ShopServer that
 * is started before each test and stopped after it. The first test walks from the mine screen to
 * the return-order list, then into a return detail, and submits it. The second changes counts on a
 * paid order's lines and removes a row. It then checks the local return table and shows the
 * return-order list growing from one to two after submitting.
 */
package com.pellario.wuye.tbmine;

import static com.pellario.wuye.tbmine.OrderSteps.list;
import static com.pellario.wuye.tbmine.OrderSteps.start;
import static com.pellario.wuye.tbmine.OrderSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.BackGoodsDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * 退货：个人中心的退货入口、退货订单列表、选择退货商品和数量并提交
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnJobsTest {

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

	/** 退货商品第 i 行上的控件 */
	private static View row(BackGoodsDetailActivity back, int i, int id) {
		ListView list = list(back, R.id.backgoods_lv);
		// The adapter builds row i with no view to reuse, so the returned control reflects the
		// adapter's current data; after a click, call this again rather than keeping an earlier
		// row.
		return list.getAdapter().getView(i, null, list).findViewById(id);
	}

	private static String count(BackGoodsDetailActivity back, int i) {
		return ((TextView) row(back, i, R.id.back_goodsCount)).getText().toString();
	}

	private static int returnOrders() throws Exception {
		// Each call starts a new return-order screen and counts its rows after its request
		// settles, so it reflects the server's state at that moment.
		return list(start(BackOrderActivity.class, new Intent()), R.id.lv_backOrder).getCount();
	}

	@Test
	public void mineOpensReturnOrdersWhoseLinesAreSentBack() throws Exception {
		MineActivity mine = start(MineActivity.class, new Intent());
		mine.findViewById(R.id.ly_waitBackgoods).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(BackOrderActivity.class.getName(), open.getComponent().getClassName());
		BackOrderActivity orders = start(BackOrderActivity.class, open);
		ListView list = list(orders, R.id.lv_backOrder);
		assertEquals(1, list.getCount());
		// The click goes straight to the list's item listener for position 0, with no row view and
		// id 0.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(BackGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());

		BackGoodsDetailActivity back = start(BackGoodsDetailActivity.class, detail);
		assertEquals(1, list(back, R.id.backgoods_lv).getCount());
		assertEquals("LED吸顶灯", ((TextView) row(back, 0, R.id.back_goodsName)).getText().toString());
		// The adapter is kept so that assertNotSame can show that a successful submit replaced it.
		ListAdapter shown = list(back, R.id.backgoods_lv).getAdapter();
		tap(back, R.id.tv_right);
		// 提交成功后页面换成答复里提交了的退货行；提交失败只弹提示，列表不变
		assertNotSame(shown, list(back, R.id.backgoods_lv).getAdapter());
		assertEquals(1, list(back, R.id.backgoods_lv).getCount());
	}

	@Test
	public void countsStayBetweenOneAndTheAmountBoughtAndRowsCanBeRemoved() throws Exception {
		// 待评价订单：浓缩洗衣液 1 瓶、苏打饼干 3 袋
		BackGoodsDetailActivity back = start(BackGoodsDetailActivity.class, new Intent().putExtra("orderLsn", "2024050416450004").putExtra("shopId", "1"));
		// Row 1 is the biscuits line, which starts at the bought amount of 3, so pressing add is
		// refused with a toast and the count stays 3.
		assertEquals("3", count(back, 1));
		row(back, 1, R.id.add_btn).performClick();
		assertEquals("您的订单没有这么多数量", ShadowToast.getTextOfLatestToast());
		assertEquals("3", count(back, 1));
		// Three cuts from 3 give 2, then 1, then stay at 1, because the count never drops below
		// one.
		for (int i = 0; i < 3; i++) {
			row(back, 1, R.id.cut_btn).performClick();
		}
		assertEquals("1", count(back, 1));
		row(back, 1, R.id.add_btn).performClick();
		assertEquals("2", count(back, 1));

		// Removing row 0 (the detergent) leaves only the biscuits, which move to index 0 and keep
		// count 2; the local BackGoodsDao table also holds one row.
		row(back, 0, R.id.btn_backgoods).performClick();
		assertEquals(1, list(back, R.id.backgoods_lv).getCount());
		assertEquals(1, new BackGoodsDao(back).getCount());
		assertEquals("2", count(back, 0));
		// Before submitting, only the seeded return order exists; after submitting, this order's
		// sub-order is also returning, which makes 2.
		assertEquals(1, returnOrders());
		tap(back, R.id.tv_right);
		assertEquals("苏打饼干", ((TextView) row(back, 0, R.id.back_goodsName)).getText().toString());
		assertEquals("2", count(back, 0));
		assertEquals(2, returnOrders());
	}
}
