/*
 * Tests the confirm-order screen on seeded order SN. The first test logs in through the form,
 * which fills the local address store. It then checks the receiver, default address, total and
 * per-shop rows, and submits to reach the order list with status "0". The second only sets the
 * user id and empties the local address store. It checks that submit is refused until an address
 * is picked through the address list, then that the paid order keeps the picked address.
 */
package com.pellario.wuye.tbshopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.pellario.wuye.tbmine.OrderSteps.start;
import static com.pellario.wuye.tbmine.OrderSteps.tap;
import static com.pellario.wuye.tbmine.OrderSteps.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.C_addressDao;
import com.pellario.wuye.tbmine.AddressMgrActivity;
import com.pellario.wuye.tbmine.MyOrderActivity;
import com.pellario.wuye.tbmine.OrderDetailActivity;
import com.pellario.wuye.tbmine.OrderSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * 确认订单：订单的店铺、商品、合计和默认地址；换地址；提交后订单等待发货
 * 种子订单 2024050110300001：阳光便利超市，每日坚果 1 盒（8 折 47.20）、乌龙茶饮料 2 瓶（5.50），运费 5.00
 */
@RunWith(RobolectricTestRunner.class)
public class CommitOrderJobsTest {

	private static final String SN = "2024050110300001";
	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static CommitOrderActivity open() throws Exception {
		// The screen receives only the order number and loads its shops and goods from the server.
		return start(CommitOrderActivity.class, new Intent().putExtra("orderLsn", SN));
	}

	@Test
	public void showsOrderWithDefaultAddressAndSubmitsIt() throws Exception {
		OrderSteps.login();
		CommitOrderActivity commit = open();
		assertEquals("收货人：张三", text(commit, R.id.userName));
		assertEquals("收货地址：河北省石家庄市长安区建设北大街88号3单元501", text(commit, R.id.userAddress));
		// 47.20 + 2×5.50 + 5.00 freight = 63.20.
		assertEquals("合计：¥ 63.20", text(commit, R.id.txt_allMoney));
		ListView shops = (ListView) commit.findViewById(R.id.lv_shopList);
		View shop = shops.getAdapter().getView(0, null, shops);
		assertEquals("阳光便利超市", ((TextView) shop.findViewById(R.id.shopName)).getText().toString());
		assertEquals("运费:5.00", ((TextView) shop.findViewById(R.id.sendMoney)).getText().toString());
		// The shop row holds its own nested list, with one line for the nuts and one for the tea.
		assertEquals(2, ((ListView) shop.findViewById(R.id.lv_goodsList)).getAdapter().getCount());

		tap(commit, R.id.btn_commit);
		Intent next = shadowOf(commit).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("status"));
	}

	@Test
	public void needsAnAddressAndTakesTheOneChosenFromTheList() throws Exception {
		MyApplication.getInstance().setUserId("1");
		new C_addressDao(RuntimeEnvironment.getApplication()).Delete(); // 本地还没有取过收货地址
		CommitOrderActivity commit = open();
		// With no stored address, the receiver line shows the prompt, and submit is refused with
		// the same text as a toast.
		assertEquals("请选择收货地址", text(commit, R.id.userName));
		tap(commit, R.id.btn_commit);
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(commit).getNextStartedActivity());

		commit.findViewById(R.id.ly_address).performClick();
		Intent pick = shadowOf(commit).getNextStartedActivity();
		assertEquals(AddressMgrActivity.class.getName(), pick.getComponent().getClassName());
		// The type "order" marks the list as a picker whose chosen row is returned to this screen.
		assertEquals("order", pick.getStringExtra("type"));
		AddressMgrActivity addresses = start(AddressMgrActivity.class, pick);
		ListView list = (ListView) addresses.findViewById(R.id.lv_address);
		// Clicking row 1, the second address, passes its view with position and id 1; the picker
		// answers with result code 1001.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(1001, shadowOf(addresses).getResultCode());
		// The picker's result is fed back by hand, because Robolectric does not return results
		// between activities started separately.
		shadowOf(commit).receiveResult(pick, 1001, shadowOf(addresses).getResultIntent());
		assertEquals("收货地址：河北省石家庄市裕华区槐安东路56号公司前台", text(commit, R.id.userAddress));

		tap(commit, R.id.btn_commit);
		// 订单已付款，记下的是选中的地址
		OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("orderLsn", SN).putExtra("shopId", "1"));
		assertEquals("收货地址：河北省石家庄市裕华区槐安东路56号公司前台", text(detail, R.id.userAddress));
	}
}
