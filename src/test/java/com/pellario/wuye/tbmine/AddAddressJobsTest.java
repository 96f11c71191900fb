/*
 * Tests for the add and edit address screen: picking a region through the province screen and then
 * the city screen, saving a new address, editing an existing one, and per-field validation. Each
 * screen is built separately with Robolectric. Results are therefore passed back by hand with
 * receiveResult, from the city screen to the province screen and from the province screen to the
 * add screen. setUp starts the server and logs in as user 1, whose two seeded addresses make the
 * saved list three rows long.
 */
package com.pellario.wuye.tbmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.City;
import com.pellario.wuye.tbhome.CitySelectActivity;
import com.pellario.wuye.tbhome.SelectDiscrictActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * 新增、编辑收货地址，地区选择（省份 → 城市）
 */
@RunWith(RobolectricTestRunner.class)
public class AddAddressJobsTest {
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

	private static String text(AddAddressActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(AddAddressActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** 保存后打开的地址列表，等它取回 rows 行 */
	private static ListView savedList(AddAddressActivity a, String msg, int rows) throws Exception {
		// Saving finishes the screen only after the server answers. The wait on isFinishing is
		// needed before the toast and the started intent can be checked.
		a.findViewById(R.id.btn_save).performClick();
		Backend.await(() -> a.isFinishing());
		assertEquals(msg, ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a).getNextStartedActivity();
		// The save opens the address list in "address" (manage) mode. rows is the expected total
		// after the save, for example 3 once a new address is added to user 1's two.
		assertEquals("address", next.getStringExtra("type"));
		AddressMgrActivity list = Robolectric.buildActivity(AddressMgrActivity.class, next).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_address);
		// The adapter is null until the first reply, so the null check comes before the count.
		Backend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return lv;
	}

	@Test
	public void addsWithPickedRegionThenEdits() throws Exception {
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
				new Intent().putExtra("intenttype", "1")).setup().get();
		// 地区：省份 → 城市，结果 8 带回 City
		add.findViewById(R.id.ly_area).performClick();
		// Tapping the area row starts the province screen for a result with request code 1.
		ShadowActivity.IntentForResult toCity = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(1, toCity.requestCode);
		CitySelectActivity province = Robolectric.buildActivity(CitySelectActivity.class, toCity.intent).setup().get();
		ListView provinces = (ListView) province.findViewById(R.id.lv_province);
		// The province is found by matching adapter items rather than by a fixed index.
		int hebei = 0;
		while (!"河北省".equals(provinces.getAdapter().getItem(hebei))) {
			hebei++;
		}
		// The click uses a null view and an id equal to the position.
		provinces.performItemClick(null, hebei, hebei);
		ShadowActivity.IntentForResult toDistrict = shadowOf(province).getNextStartedActivityForResult();
		assertEquals(SelectDiscrictActivity.class.getName(), toDistrict.intent.getComponent().getClassName());
		SelectDiscrictActivity district = Robolectric.buildActivity(SelectDiscrictActivity.class, toDistrict.intent).setup().get();
		ListView cities = (ListView) district.findViewById(R.id.lv_name);
		assertEquals(3, cities.getAdapter().getCount());
		cities.performItemClick(null, 0, 0);
		// Picking a city finishes the city screen at once, with no server round trip.
		assertTrue(district.isFinishing());
		// The city screen's result is delivered to the province screen, which then sets result
		// code 8 with a City parcel under "city".
		shadowOf(province).receiveResult(toDistrict.intent, shadowOf(district).getResultCode(), shadowOf(district).getResultIntent());
		assertEquals(8, shadowOf(province).getResultCode());
		City city = shadowOf(province).getResultIntent().getParcelableExtra("city");
		assertEquals("石家庄市", city.getCity());
		// The province screen's result is forwarded to the add screen with the original request
		// intent and code 8, and the add screen fills the province and city fields from it.
		shadowOf(add).receiveResult(toCity.intent, 8, shadowOf(province).getResultIntent());
		assertEquals("河北省", text(add, R.id.txt_province));
		assertEquals("石家庄市", text(add, R.id.txt_city));
		// 保存新地址，列表里出现
		type(add, R.id.txt_man, "王五");
		type(add, R.id.txt_phone, "13700000000");
		type(add, R.id.txt_address, "中山路1号");
		// The new address is the third row, at index 2. Its address line is province, city and
		// street joined without spaces.
		ListView lv = savedList(add, "添加成功", 3);
		assertEquals("河北省石家庄市中山路1号", lv.getAdapter().getView(2, null, lv)
				.<TextView>findViewById(R.id.lock_address).getText().toString());
		// 编辑：先取回这条地址，改后保存
		AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
				new Intent().putExtra("intenttype", "2").putExtra("addressId", "2")).setup().get();
		Backend.await(() -> text(edit, R.id.txt_address).equals("槐安东路56号公司前台"));
		assertEquals("裕华区", text(edit, R.id.txt_discrict));
		type(edit, R.id.txt_man, "赵六");
		// Editing keeps the list at 3 rows, and the changed name shows on row 1, which is address
		// 2.
		lv = savedList(edit, "修改成功", 3);
		assertEquals("赵六", lv.getAdapter().getView(1, null, lv)
				.<TextView>findViewById(R.id.lock_man).getText().toString());
	}

	@Test
	public void emptyFieldShowsItsToastAndSendsNothing() throws Exception {
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
				new Intent().putExtra("intenttype", "1")).setup().get();
		// toasts and fields are parallel arrays in the order the screen validates: name, then
		// phone, then address.
		String[] toasts = {"收货人不能为空", "联系电话不能为空", "地址不能为空"};
		int[] fields = {R.id.txt_man, R.id.txt_phone, R.id.txt_address};
		// Pass 0 saves with every field empty. Each later pass has filled one more field, so the
		// next missing field's toast shows.
		for (int i = 0; i < 3; i++) {
			add.findViewById(R.id.btn_save).performClick();
			// The sleep and an always-true await give any request that was wrongly sent time to
			// answer. shownToastCount equal to i + 1 then means exactly one toast per click and no
			// server reply.
			Thread.sleep(300);
			Backend.await(() -> true);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(i + 1, ShadowToast.shownToastCount());
			type(add, fields[i], "x");
		}
	}
}
