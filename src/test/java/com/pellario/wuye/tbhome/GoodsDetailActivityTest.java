/*
 * Tests the goods detail page, opened with a goods id and a shop id the way list rows open it.
 * After open() waits for the name to load, tests read text views. They compare the drawable
 * resource behind each mark image to tell which state is shown. Coverage includes the shown fields
 * and specs, both promotion types, the count limits and the login requirement for the actions. The
 * collect, follow, cart and buy-now requests are checked by opening the page again.
 */
package com.pellario.wuye.tbhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.login.LoginActivity;
import com.pellario.wuye.tbshopcar.CommitOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 像列表的行那样打开详情，等商品名出来 */
	private static GoodsDetailActivity open(String goodsId, String shopId) throws Exception {
		final GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("goodsId", goodsId).putExtra("shopId", shopId)).setup().get();
		// A non-empty product name is taken as the sign that the detail data has been shown.
		Backend.await(() -> text(a, R.id.gd_tv_prodName).length() > 0);
		return a;
	}

	private static String text(GoodsDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int mark(GoodsDetailActivity a, int id) {
		// Returns the resource id the view's background drawable was created from, so tests
		// compare it with R.drawable ids instead of inspecting pixels.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static void tap(GoodsDetailActivity a, int id, int times) {
		for (int i = 0; i < times; i++) {
			a.findViewById(id).performClick();
		}
	}

	/** 详情：名称、价格、库存、单位、积分、销量、图片、规格、评论和收藏/关注/购物车标记 */
	@Test
	public void showsTheGoods() throws Exception {
		// User 1 is set before the page opens, because the three marks checked below are expected
		// for that user.
		MyApplication.getInstance().setUserId("1");
		GoodsDetailActivity a = open("101", "1");
		int[] ids = {R.id.gd_tv_prodName, R.id.gd_tv_xianjia, R.id.gd_tv_kucun, R.id.gd_tv_unit1, R.id.gd_tv_jifen,
				R.id.gd_tv_xiaoliang, R.id.gd_tv_pinglunshu, R.id.gd_tv_haoping, R.id.shopName};
		String[] values = {"苏打饼干", "12.80", "200", "袋", "13", "156", "2", "50%", "阳光便利超市"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(values[i], text(a, ids[i]));
		}
		assertEquals(View.GONE, a.findViewById(R.id.gd_tv_yuanjia).getVisibility());
		assertEquals(2, ((ListView) a.findViewById(R.id.gd_lv_pinglun)).getCount());
		assertEquals(1, ((ViewFlipper) a.findViewById(R.id.viewflipper)).getChildCount());
		assertEquals(R.drawable.dxin, mark(a, R.id.img_collectGoods));
		assertEquals(R.drawable.dfang, mark(a, R.id.img_collectShop));
		assertEquals(R.drawable.dche, mark(a, R.id.img_collectShopCar));
		GridView specs = a.findViewById(R.id.gv_goods_type2);
		assertEquals(2, specs.getCount());
		// Tapping spec 1 replaces the current price with that spec's price, so 12.80 becomes
		// 22.80.
		shadowOf(specs).performItemClick(1);
		assertEquals("22.80", text(a, R.id.gd_tv_xianjia));
	}

	/** 促销类型 1 打折、2 减价：现价、原价和促销说明，点规格按规格价重算 */
	@Test
	public void pricesFollowThePromotionType() throws Exception {
		GoodsDetailActivity a = open("102", "1");
		// Type 1 is a discount: 8折 on 59.00 gives 59.00 × 0.8 = 47.2. The result has no trailing
		// zero, while the original price keeps two decimals.
		assertEquals("47.2", text(a, R.id.gd_tv_xianjia));
		assertEquals("原价:¥59.00", text(a, R.id.gd_tv_yuanjia));
		assertEquals("单品8折优惠", text(a, R.id.tv_cuxiao));
		assertEquals(R.drawable.shoucang, mark(a, R.id.img_collectGoods));
		assertEquals(View.GONE, a.findViewById(R.id.type1_layout).getVisibility()); // 没有颜色时不显示颜色

		a = open("107", "2");
		// Type 2 is a reduction: 2699.0 is 300 below 2999.00. After tapping spec 1 the price
		// becomes 3599.00 − 300 = 3299.0, so the reduction follows the spec's own price.
		assertEquals("2699.0", text(a, R.id.gd_tv_xianjia));
		assertEquals("单品减300.00元", text(a, R.id.tv_cuxiao));
		assertEquals(View.VISIBLE, a.findViewById(R.id.type1_layout).getVisibility()); // 有颜色时显示颜色
		shadowOf((GridView) a.findViewById(R.id.gv_goods_type2)).performItemClick(1);
		assertEquals("3299.0", text(a, R.id.gd_tv_xianjia));
		assertEquals("原价:¥3599.00", text(a, R.id.gd_tv_yuanjia));
	}

	/** 数量在 0 和库存之间；没登录时收藏、关注、加购物车、立即购买都去登录，登录回来后可以收藏；店铺行打开店铺 */
	@Test
	public void countStaysInStockAndActionsNeedLogin() throws Exception {
		GoodsDetailActivity a = open("107", "2");
		EditText count = a.findViewById(R.id.goodsCount);
		// Two taps on cut leave 0, so the count does not go below zero. From 0, ten adds reach the
		// stock of 10 and the eleventh is refused with a toast.
		tap(a, R.id.ly_cut, 2);
		assertEquals("0", count.getText().toString());
		tap(a, R.id.ly_add, 11);
		assertEquals("10", count.getText().toString());
		assertEquals("已经没有这么多库存了", ShadowToast.getTextOfLatestToast());
		// Typing a count above the stock clears the field instead of capping it.
		count.setText("11");
		assertEquals("", count.getText().toString());
		assertEquals("库存不够，请重新输入！", ShadowToast.getTextOfLatestToast());

		// With no signed-in user, each of the four actions opens the login page. Each check
		// consumes the intent it reads.
		int[] actions = {R.id.gd_layout_shoucang, R.id.gd_layout_guanzhu, R.id.gd_layout_addsale, R.id.gd_tv_buynow};
		for (int id : actions) {
			a.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// Setting user 2, as a return from login would, lets the same collect tap send its
		// request, and the mark turns to dxin.
		MyApplication.getInstance().setUserId("2");
		a.findViewById(R.id.gd_layout_shoucang).performClick();
		Backend.await(() -> mark(a, R.id.img_collectGoods) == R.drawable.dxin);
		a.findViewById(R.id.shopInfo).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getStringExtra("shopId"));
	}

	/** 登录后收藏、关注、加入购物车（页面关闭），再打开时三个标记都在 */
	@Test
	public void collectFollowAndAddToCart() throws Exception {
		MyApplication.getInstance().setUserId("2");
		final GoodsDetailActivity a = open("102", "1");
		a.findViewById(R.id.gd_layout_shoucang).performClick();
		Backend.await(() -> mark(a, R.id.img_collectGoods) == R.drawable.dxin);
		a.findViewById(R.id.gd_layout_guanzhu).performClick();
		Backend.await(() -> mark(a, R.id.img_collectShop) == R.drawable.dfang);
		// One add tap raises the count before the cart request. The page finishing is what the
		// test takes as the add having succeeded.
		tap(a, R.id.ly_add, 1);
		a.findViewById(R.id.gd_layout_addsale).performClick();
		Backend.await(() -> a.isFinishing());

		// A fresh page for the same goods shows all three marks, so the collect, follow and cart
		// changes were stored on the server for user 2.
		GoodsDetailActivity b = open("102", "1");
		assertEquals(R.drawable.dxin, mark(b, R.id.img_collectGoods));
		assertEquals(R.drawable.dfang, mark(b, R.id.img_collectShop));
		assertEquals(R.drawable.dche, mark(b, R.id.img_collectShopCar));
	}

	/** 立即购买：下单后到确认订单页；买光后库存为 0，加数量和购买都提示卖完了 */
	@Test
	public void buyNowOpensTheOrderAndSellsOut() throws Exception {
		MyApplication.getInstance().setUserId("1");
		final GoodsDetailActivity a = open("107", "2");
		((EditText) a.findViewById(R.id.goodsCount)).setText("10");
		// Ten is all of goods 107's stock, so this purchase sells it out.
		a.findViewById(R.id.gd_tv_buynow).performClick();
		Backend.await(() -> a.isFinishing());
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(CommitOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order page must receive a non-empty order number in orderLsn.
		assertTrue(order.getStringExtra("orderLsn").length() > 0);

		GoodsDetailActivity b = open("107", "2");
		assertEquals("0", text(b, R.id.gd_tv_kucun));
		for (int id : new int[] {R.id.ly_add, R.id.gd_tv_buynow}) {
			// Resetting the recorded toasts makes showedToast check only the toast from this
			// click.
			ShadowToast.reset();
			b.findViewById(id).performClick();
			assertTrue(ShadowToast.showedToast("这个商品卖完了，先看看别的吧"));
		}
	}
}
