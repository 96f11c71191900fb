/*
 * Tests the shopping-cart screen against the seeded cart of user 1: grouping by shop, checking
 * goods, shops or everything, and the total that follows. It also covers the plus, minus and count
 * popup with their bounds, edit-mode deletion and reload, checkout, and the links from rows. setUp
 * opens the cart after the server starts, so every test begins with both shops loaded. The helpers
 * fetch fresh group or child views from the adapter and click controls on them.
 */
package com.pellario.wuye.tbshopcar;

import static com.pellario.wuye.tbmine.OrderSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.SaleCar_goodsList;
import com.pellario.wuye.modle.SaleCar_goodsListDao;
import com.pellario.wuye.modle.SaleCar_shopName;
import com.pellario.wuye.modle.SaleCar_shopNameDao;
import com.pellario.wuye.tbhome.GoodsDetailActivity;
import com.pellario.wuye.tbhome.ShopDetailActivity;
import com.pellario.wuye.tbmine.OrderSteps;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * 购物车：按店铺分组、选择与合计、加减数量、数量弹框、删除、结算、跳转
 * 种子数据：用户 1 的购物车有 阳光便利超市（苏打饼干 12.80×2，浓缩洗衣液 52.00×1）和 安居建材城（抛光瓷砖 89.00×10）
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

	private ShopServer server;
	private ShopCarActivity cart;

	/**
	 * The cart screen is opened only after the user id is set, because its first request loads
	 * that user's cart.
	 */
	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		MyApplication.getInstance().setUserId("1");
		cart = start(ShopCarActivity.class, new Intent());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ExpandableListView list() {
		return (ExpandableListView) cart.findViewById(R.id.ex_salecar_list);
	}

	private ExpandableListAdapter adapter() {
		return list().getExpandableListAdapter();
	}

	/** 点商品行上的某个控件 */
	private void tapGoods(int shop, int goods, int id) {
		// The adapter builds a fresh child row for each call, so the click reaches the adapter's
		// own listeners for that position; results are read back through the adapter, not the old
		// view.
		adapter().getChildView(shop, goods, false, null, list()).findViewById(id).performClick();
	}

	private void tapShop(int shop, int id) {
		// The group view is requested as expanded, and the click goes to the chosen control on
		// that fresh row.
		adapter().getGroupView(shop, true, null, list()).findViewById(id).performClick();
	}

	private void tap(int id) throws Exception {
		OrderSteps.tap(cart, id);
	}

	private String total() {
		return ((TextView) cart.findViewById(R.id.sc_payMoney)).getText().toString();
	}

	private SaleCar_goodsList goods(int shop, int goods) {
		return (SaleCar_goodsList) adapter().getChild(shop, goods);
	}

	private String shopChecked(int shop) {
		return ((SaleCar_shopName) adapter().getGroup(shop)).getSn_check();
	}

	@Test
	public void chosenShopIsCheckedOutIntoANewOrder() throws Exception {
		assertEquals(2, adapter().getGroupCount());
		assertEquals("阳光便利超市", ((SaleCar_shopName) adapter().getGroup(0)).getSn_Name());
		tapShop(0, R.id.item_sc_shopchoose);
		// Checking shop 0 chooses both of its goods: 12.80×2 + 52.00×1 = 77.6.
		assertEquals("77.6", total());
		tap(R.id.sc_frame_jiesuan);
		Intent next = shadowOf(cart).getNextStartedActivity();
		assertEquals(CommitOrderActivity.class.getName(), next.getComponent().getClassName());
		// Checkout hands the new order number to the confirm screen; only a length over 6 is
		// checked.
		assertTrue(next.getStringExtra("orderLsn").length() > 6);
		// 结算过的商品离开了购物车
		cart = start(ShopCarActivity.class, new Intent());
		assertEquals(1, adapter().getGroupCount());
		assertEquals("安居建材城", ((SaleCar_shopName) adapter().getGroup(0)).getSn_Name());
	}

	@Test
	public void choosingGoodsShopsOrAllUpdatesChecksAndTotal() throws Exception {
		tapGoods(0, 0, R.id.sc_goodchoose);
		// One biscuits line gives 12.80×2 = 25.6; the shop stays unchecked while its detergent
		// line is not chosen.
		assertEquals("25.6", total());
		assertEquals("false", shopChecked(0));
		tapGoods(0, 1, R.id.sc_goodchoose);
		assertEquals("true", shopChecked(0));
		assertEquals("77.6", total());
		tapShop(1, R.id.item_sc_shopchoose);
		// Adding shop 1 gives 77.6 + 89.00×10 = 967.6.
		assertEquals("967.6", total());
		// 每个店铺记下的是它自己选中商品的金额
		assertEquals("890.0", new SaleCar_shopNameDao(cart).QueryList("1").get(1).getSn_shopMoney());
		// 全选此时已选中，再点一次全部取消
		tap(R.id.sc_allcheck);
		assertEquals("0.0", total());
		assertEquals("false", goods(1, 0).getSc_isChoose());
		tap(R.id.sc_allcheck);
		assertEquals("967.6", total());
		tapGoods(1, 0, R.id.sc_goodchoose);
		assertEquals("false", shopChecked(1));
		// Unchecking the only tile line removes 890 from 967.6 and also unchecks its shop.
		assertEquals("77.6", total());
	}

	@Test
	public void plusMinusAndCountPopupKeepCountWithinOneAndStock() throws Exception {
		tapGoods(0, 0, R.id.sc_goodchoose);
		// Add raises the chosen biscuits from 2 to 3, so the total is 3×12.80 = 38.4.
		tapGoods(0, 0, R.id.sc_add_linear);
		assertEquals(3, goods(0, 0).getProdCount());
		assertEquals("38.4", total());
		// Three cuts go 3 → 2 → 1 and then stay at 1.
		for (int i = 0; i < 3; i++) {
			tapGoods(0, 0, R.id.sc_cut_linear);
		}
		assertEquals(1, goods(0, 0).getProdCount());
		assertEquals("12.8", total());

		// 弹框：空、0、超过库存（200）都拒绝，数量不变
		for (String typed : new String[] {"", "0", "201", "200"}) {
			tapGoods(0, 0, R.id.item_sc_goodsCount);
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			EditText count = (EditText) popup.findViewById(R.id.pop_prodcount);
			assertEquals("1", count.getText().toString());
			count.setText(typed);
			popup.findViewById(R.id.pop_positive).performClick();
		}
		assertEquals("已经没有那么多库存了，请重新输入", ShadowToast.getTextOfLatestToast());
		// The whole test shows three toasts, matching the three refused entries.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(200, goods(0, 0).getProdCount());
		assertEquals("2560.0", total());
	}

	@Test
	public void editModeDeletesChosenGoodsAndReloads() throws Exception {
		// The right title button switches to edit mode, which shows the delete bar in place of the
		// checkout bar.
		tap(R.id.tv_right);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.sc_frame_delete).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.sc_frame_jiesuan).getVisibility());
		tap(R.id.sc_frame_delete);
		assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());

		tapGoods(0, 0, R.id.sc_goodchoose);
		tap(R.id.sc_frame_delete);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Advancing the main looper by 200 ms runs work the screen posted with a delay; settle
		// then waits for any request that work started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		OrderSteps.settle();
		assertEquals(2, adapter().getGroupCount());
		assertEquals(1, adapter().getChildrenCount(0));
		assertEquals("浓缩洗衣液", goods(0, 0).getSc_prodName());

		// 删掉整个店铺，后面店铺的商品留在原处；删除的返回晚于 200 毫秒也照样显示
		tapShop(0, R.id.item_sc_shopchoose);
		// This task blocks the serial executor until slow is counted down, so the delete request
		// queued behind it cannot reply during the 200 ms idle that follows.
		CountDownLatch slow = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				slow.await();
			} catch (InterruptedException e) {
			}
		});
		cart.findViewById(R.id.sc_frame_delete).performClick();
		int shown = adapter().getChildrenCount(0); // 返回前 安居建材城 下显示的商品数
		// The delayed work runs while the reply is still held back; the reply is released only
		// afterwards, and the list must still end up correct.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		slow.countDown();
		OrderSteps.settle();
		assertEquals(1, shown);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, adapter().getGroupCount());
		assertEquals("安居建材城", ((SaleCar_shopName) adapter().getGroup(0)).getSn_Name());
		// 本地购物车表也能按货号删行
		SaleCar_goodsListDao dao = new SaleCar_goodsListDao(cart);
		long before = dao.getCount();
		// Deleting the local row for the shown tile's product id lowers the table's row count by
		// exactly one.
		dao.DeleteByProdID(goods(0, 0).getSc_prodId());
		assertEquals(before - 1, dao.getCount());
	}

	@Test
	public void checkoutNeedsChosenGoodsAndRowsOpenTheirDetail() throws Exception {
		// With nothing chosen, checkout only shows a toast and starts no screen.
		tap(R.id.sc_frame_jiesuan);
		assertEquals("请选择商品在结算", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());

		tapShop(1, R.id.sc_shopinfo);
		Intent shop = shadowOf(cart).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		// Shop 1 is the building-materials shop, whose id in the seed is "3".
		assertEquals("3", shop.getStringExtra("shopId"));

		tapGoods(1, 0, R.id.sc_shopgoods_layout);
		Intent detail = shadowOf(cart).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Starting the goods detail with the row's intent loads that product, so its name proves
		// the intent pointed at the tile.
		assertEquals("抛光瓷砖", OrderSteps.text(start(GoodsDetailActivity.class, detail), R.id.gd_tv_prodName));
	}
}
