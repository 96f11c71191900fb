/*
 * Tests for the address list screen in its two modes. In "address" mode the list manages
 * addresses: set default, edit, delete and add. In "order" mode the list returns the chosen
 * address to its caller. open builds the screen and waits until the adapter holds exactly the
 * expected number of rows. row renders a fresh view for a position, and check reads which drawable
 * that row's check image was created from, so the default mark can be compared with
 * R.drawable.check and R.drawable.nocheck. The loaded addresses are also written to local storage,
 * which the tests read back through C_addressDao.
 */
package com.pellario.wuye.tbmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.C_address;
import com.pellario.wuye.modle.C_addressDao;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * 收货地址列表：取列表存入 Tab_address、设默认、编辑、删除、新增、下单时选地址
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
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

	private AddressMgrActivity open(String type, int rows) throws Exception {
		Intent in = new Intent().putExtra("type", type);
		AddressMgrActivity activity = Robolectric.buildActivity(AddressMgrActivity.class, in).setup().get();
		final ListView lv = (ListView) activity.findViewById(R.id.lv_address);
		Backend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return activity;
	}

	private static View row(AddressMgrActivity activity, int position) {
		ListView lv = (ListView) activity.findViewById(R.id.lv_address);
		// Passing a null convertView makes the adapter build a new row each call, so the view
		// reflects the adapter's current data.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static int check(AddressMgrActivity activity, int position) {
		// getCreatedFromResId returns the resource id the background drawable was loaded from,
		// which shows whether the row is marked default.
		return shadowOf(row(activity, position).findViewById(R.id.check_img).getBackground()).getCreatedFromResId();
	}

	@Test
	public void listsStoresSetsDefaultEditsAndDeletes() throws Exception {
		AddressMgrActivity activity = open("address", 2);
		View first = row(activity, 0);
		assertEquals("张三", ((TextView) first.findViewById(R.id.lock_man)).getText().toString());
		assertEquals("河北省石家庄市长安区建设北大街88号3单元501",
				((TextView) first.findViewById(R.id.lock_address)).getText().toString());
		// After the list loads, both rows are in local storage, and the first is stored with
		// isChecked "1".
		List<C_address> stored = new C_addressDao(activity).QueryByID();
		assertEquals(2, stored.size());
		assertEquals("1", stored.get(0).getIsChecked());
		assertEquals(R.drawable.check, check(activity, 0));
		// 点第二行设为默认，勾选跟着变
		ListView lv = (ListView) activity.findViewById(R.id.lv_address);
		// In "address" mode, clicking a row makes it the default on the server. The check marks
		// are re-read only after the confirming toast.
		lv.performItemClick(row(activity, 1), 1, 1);
		Backend.await(() -> "已设为默认地址".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.nocheck, check(activity, 0));
		assertEquals(R.drawable.check, check(activity, 1));
		// 编辑
		row(activity, 1).findViewById(R.id.edit).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("2", edit.getStringExtra("intenttype"));
		assertEquals("2", edit.getStringExtra("addressId"));
		// 新增
		activity = open("address", 2);
		assertEquals(R.drawable.check, check(activity, 1));
		// The title's right button starts the add screen in add mode ("1").
		activity.findViewById(R.id.tv_right).performClick();
		assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("intenttype"));
		// 删除：取消不删，确认才删
		activity = open("address", 2);
		row(activity, 0).findViewById(R.id.clear).performClick();
		// Cancelling the first dialog deletes nothing. Only one confirmed delete follows, and the
		// count drops from 2 to 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		row(activity, 0).findViewById(R.id.clear).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否删除本条数据", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.dialog_positive).performClick();
		Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter shrinks in place, and reopening the screen confirms the server now returns
		// one row.
		assertEquals(1, ((ListView) activity.findViewById(R.id.lv_address)).getAdapter().getCount());
		open("address", 1);
	}

	@Test
	public void rowsAfterDeleteKeepTheirOwnAddress() throws Exception {
		AddressMgrActivity activity = open("address", 2);
		ListView lv = (ListView) activity.findViewById(R.id.lv_address);
		lv.performItemClick(row(activity, 1), 1, 1);
		Backend.await(() -> "已设为默认地址".equals(ShadowToast.getTextOfLatestToast()));
		row(activity, 0).findViewById(R.id.clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// 剩下的一行是地址 2：它的勾选、编辑都对它
		assertEquals(R.drawable.check, check(activity, 0));
		// Local storage also drops to one address.
		assertEquals(1, new C_addressDao(activity).QueryByID().size());
		row(activity, 0).findViewById(R.id.edit).performClick();
		assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("addressId"));
	}

	@Test
	public void orderModeAnswersRowAndEmptyListOpensAdd() throws Exception {
		// 从确认订单进来：点一行带回这条地址
		AddressMgrActivity activity = open("order", 2);
		((ListView) activity.findViewById(R.id.lv_address)).performItemClick(row(activity, 1), 1, 1);
		assertEquals(1001, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		assertEquals("张三", data.getStringExtra("lack_man"));
		assertEquals("13800000000", data.getStringExtra("phone"));
		// The returned address is the full text with province, city, district and street joined.
		assertEquals("河北省石家庄市裕华区槐安东路56号公司前台", data.getStringExtra("address"));
		assertEquals("2", data.getStringExtra("addressId"));
		assertTrue(activity.isFinishing());
		// 没有地址：提示并打开新增
		MyApplication.getInstance().setUserId("2");
		activity = Robolectric.buildActivity(AddressMgrActivity.class, new Intent().putExtra("type", "address")).setup().get();
		final AddressMgrActivity empty = activity;
		Backend.await(() -> empty.isFinishing());
		assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("intenttype"));
	}
}
