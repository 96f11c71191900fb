/*
 * Tests for the order lists, the order detail actions and goods comments, driven through the
 * OrderSteps helpers against seeded orders for user 1. detail builds an order number by prefixing
 * "202405" to a suffix, so "0314200003" becomes "2024050314200003". later advances the main looper
 * past the 2-second delay that pull-to-refresh and load-more use, then settles pending replies.
 * The tests check list counts and paging, how a refresh reacts when the server is down, the tab
 * MyOrderActivity selects, what the detail screen shows and starts for each status, the refusal of
 * returns for unpaid orders, and that a comment shows on the goods afterwards.
 */
package com.pellario.wuye.tbmine;

import static com.pellario.wuye.tbmine.OrderSteps.list;
import static com.pellario.wuye.tbmine.OrderSteps.start;
import static com.pellario.wuye.tbmine.OrderSteps.tap;
import static com.pellario.wuye.tbmine.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.Comment;
import com.pellario.wuye.modle.OrderList;
import com.pellario.wuye.tbhome.GoodsDetailActivity;
import com.pellario.wuye.tbshopcar.CommitOrderActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * 订单列表、订单详情（付款、确认收货、删除、联系商家、退货）、评价
 * 种子订单：...0001 待付款（店 1）、...0002 等待发货（店 2）、...0003 待收货（店 3，瓷砖 20×89.00，运费 30.00）、
 * ...0004 待评价（店 1，洗衣液 1、饼干 3）、...0005 已完成（店 1）、...0006 退货中（店 2）
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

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

	private static OrderDetailActivity detail(String sn, String shopId) throws Exception {
		return start(OrderDetailActivity.class, new Intent().putExtra("orderLsn", "202405" + sn).putExtra("shopId", shopId));
	}

	/** 列表第 i 行 */
	private static OrderList row(ListView list, int i) {
		// The adapter item is the OrderList model behind the row.
		return (OrderList) list.getAdapter().getItem(i);
	}

	/** 2 秒后（下拉刷新、上拉加载的延时）等请求返回 */
	private static void later() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		OrderSteps.settle();
	}

	@Test
	public void eachListShowsItsOrdersAndARowOpensTheDetail() throws Exception {
		// The full list shows all six seeded orders. Each status list shows only its own single
		// order.
		assertEquals(6, list(start(AllOrderListActivity.class, new Intent()), R.id.lv_allOrder).getCount());
		ListView pay = list(start(WaitPayActivity.class, new Intent()), R.id.lv_waitPay);
		assertEquals(1, pay.getCount());
		assertEquals("待付款", row(pay, 0).getOrderStatus());
		assertEquals(1, list(start(WaitReceiptActivity.class, new Intent()), R.id.lv_waitReceipt).getCount());
		WaitCommentActivity comment = start(WaitCommentActivity.class, new Intent());
		ListView toComment = list(comment, R.id.lv_waitComment);
		assertEquals(1, toComment.getCount());
		// Clicking the order awaiting comment opens its detail with order number and shop id, and
		// the list screen finishes.
		toComment.performItemClick(null, 0, 0);
		Intent next = shadowOf(comment).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2024050416450004", next.getStringExtra("orderLsn"));
		assertEquals("1", next.getStringExtra("shopId"));
		assertTrue(comment.isFinishing());
	}

	@Test
	public void listsPageByOffsetAndRefreshFromTheStart() throws Exception {
		for (int i = 0; i < 6; i++) {
			// Six buyNow orders raise user 1's total from 6 to 12.
			OrderSteps.call(server, "buyNow.ashx?userId=1&goodsId=104&smId=1&goodsNumber=1");
		}
		AllOrderListActivity all = start(AllOrderListActivity.class, new Intent());
		ListView list = list(all, R.id.lv_allOrder);
		// The first page holds 10. onLoad appends the other 2, and the oldest seeded order ends up
		// last, at index 11, so the list runs newest first.
		assertEquals(10, list.getCount());
		all.onLoad();
		later();
		assertEquals(12, list.getCount());
		assertEquals("2024050110300001", row(list, 11).getOrderNum());
		// A further load gets nothing back: the empty-data toast shows and the 12 rows stay.
		all.onLoad();
		later();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.getCount());
		// Refresh refetches from the start, so the list drops back to one page of 10.
		all.onRefresh();
		later();
		assertEquals(10, list.getCount());
	}

	@Test
	public void refreshWhoseReplyFailsLeavesNoStaleRows() throws Exception {
		AllOrderListActivity all = start(AllOrderListActivity.class, new Intent());
		WaitPayActivity pay = start(WaitPayActivity.class, new Intent());
		WaitReceiptActivity receipt = start(WaitReceiptActivity.class, new Intent());
		WaitCommentActivity comment = start(WaitCommentActivity.class, new Intent());
		// The server is stopped before the four refreshes. Each failed reply must leave its list
		// empty rather than keep the rows from the first load.
		server.stop();
		all.onRefresh();
		pay.onRefresh();
		receipt.onRefresh();
		comment.onRefresh();
		later();
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(all, R.id.lv_allOrder).getCount());
		assertEquals(0, list(pay, R.id.lv_waitPay).getCount());
		assertEquals(0, list(receipt, R.id.lv_waitReceipt).getCount());
		assertEquals(0, list(comment, R.id.lv_waitComment).getCount());
	}

	@Test
	public void myOrdersHoldsThreeTabsAndSelectsTheStatusOne() {
		String[] screens = {AllOrderListActivity.class.getName(), WaitPayActivity.class.getName(),
				WaitReceiptActivity.class.getName()};
		// Status "0", "1" and "2" select tab 0, 1 and 2, and the tab tagged "tab" plus the index
		// holds an intent for the matching list screen.
		for (int status = 0; status < 3; status++) {
			Intent intent = new Intent().putExtra("status", String.valueOf(status));
			MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
			TabHost tabs = orders.getTabHost();
			assertEquals(status, tabs.getCurrentTab());
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag("tab" + status);
			assertEquals(screens[status], shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void detailShowsTheOrderAndConfirmingReceiptAwaitsComment() throws Exception {
		// Each detail here loads after OrderSteps.login has run.
		OrderSteps.login();
		// Each status suffix opens a detail screen showing that order's status.
		assertEquals("等待发货", text(detail("0209150002", "2"), R.id.order_status));
		assertEquals("已完成", text(detail("0511000005", "1"), R.id.order_status));
		OrderDetailActivity detail = detail("0314200003", "3");
		assertEquals("待收货", text(detail, R.id.order_status));
		assertEquals("收货人：张三", text(detail, R.id.userName));
		assertEquals("收货地址：河北省石家庄市长安区建设北大街88号3单元501", text(detail, R.id.userAddress));
		// Order 0003 is 20 tiles at 89.00, which is 1780.00, plus 30.00 freight, so the screen
		// shows 1810.00.
		assertEquals("¥ 30.00", text(detail, R.id.yunfei));
		assertEquals("¥ 1810.00", text(detail, R.id.payMoney));
		assertEquals(1, list(detail, R.id.lv_goodsList).getCount());
		// An order awaiting receipt hides the delete row, and its confirm button reads as confirm
		// receipt.
		assertEquals(View.GONE, detail.findViewById(R.id.ly_deleteOrder).getVisibility());
		assertEquals("确认收货", text(detail, R.id.txt_confirmOrder));
		// Confirming receipt returns to MyOrderActivity on status "0", the full list.
		tap(detail, R.id.ly_confirmOrder);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("status"));
	}

	@Test
	public void unpaidOrderPaysOrIsDeletedAndTheShopCanBeCalled() throws Exception {
		OrderSteps.login();
		OrderDetailActivity detail = detail("0110300001", "1");
		assertEquals("待付款", text(detail, R.id.order_status));
		// 订单没有地址时显示默认地址
		assertEquals("收货人：张三", text(detail, R.id.userName));
		// The contact row starts ACTION_CALL with shop 1's phone number.
		tap(detail, R.id.ly_saleMan);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0311-86000001", call.getDataString());
		// For an unpaid order, the confirm button opens payment in CommitOrderActivity with the
		// full order number.
		tap(detail, R.id.ly_confirmOrder);
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommitOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2024050110300001", pay.getStringExtra("orderLsn"));

		// A new detail screen is built for the delete. Deleting returns to MyOrderActivity, and
		// the full list drops from 6 orders to 5.
		detail = detail("0110300001", "1");
		tap(detail, R.id.ly_deleteOrder);
		assertEquals(MyOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, list(start(AllOrderListActivity.class, new Intent()), R.id.lv_allOrder).getCount());
	}

	@Test
	public void returnIsOfferedInTheTitleAndRefusedForUnpaidOrders() throws Exception {
		// The right title button offers a return. Tapping it on an unpaid order shows only a
		// refusal toast.
		OrderDetailActivity detail = detail("0110300001", "1");
		TextView back = (TextView) detail.findViewById(R.id.tv_right);
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals("退货", back.getText().toString());
		tap(detail, R.id.tv_right);
		assertEquals("订单未付款，不能退货", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodsOfAnOrderToCommentAreCommentedAndTheCommentShowsOnTheGoods() throws Exception {
		// Order 0004 holds two goods. Row 1 is goods 101, which has not been commented yet, so its
		// comment button is visible.
		OrderDetailActivity detail = detail("0416450004", "1");
		assertEquals("待评价", text(detail, R.id.order_status));
		ListView goods = list(detail, R.id.lv_goodsList);
		View biscuits = goods.getAdapter().getView(1, null, goods);
		assertEquals(View.VISIBLE, biscuits.findViewById(R.id.rl_btn).getVisibility());
		// The comment button finishes the detail screen and starts the comment screen with that
		// goodsId.
		biscuits.findViewById(R.id.rl_btn).performClick();
		assertTrue(detail.isFinishing());
		Intent write = shadowOf(detail).getNextStartedActivity();
		assertEquals("101", write.getStringExtra("goodsId"));

		CommentGoodsActivity comment = start(CommentGoodsActivity.class, write);
		// Sending an empty comment is refused with a toast. After text is entered, the send
		// succeeds and the screen finishes.
		tap(comment, R.id.tv_right);
		assertEquals("请输入评价内容！", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.ed_comment)).setText("饼干很新鲜");
		tap(comment, R.id.tv_right);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(comment.isFinishing());

		GoodsDetailActivity shown = start(GoodsDetailActivity.class,
				new Intent().putExtra("goodsId", "101").putExtra("shopId", "1"));
		// Goods 101 now has 3 comments, and the new one comes last, at index 2.
		assertEquals("3", text(shown, R.id.gd_tv_pinglunshu));
		ListView comments = list(shown, R.id.gd_lv_pinglun);
		assertEquals("饼干很新鲜", ((Comment) comments.getAdapter().getItem(2)).getCom_info());
		// 评价过的商品不再给出评价按钮
		detail = detail("0416450004", "1");
		goods = list(detail, R.id.lv_goodsList);
		assertEquals(View.GONE, goods.getAdapter().getView(1, null, goods).findViewById(R.id.rl_btn).getVisibility());
		assertEquals(View.VISIBLE, goods.getAdapter().getView(0, null, goods).findViewById(R.id.rl_btn).getVisibility());
	}
}
