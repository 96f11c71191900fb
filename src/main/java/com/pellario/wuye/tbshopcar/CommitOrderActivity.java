/*
 * Confirms an order identified by the orderLsn extra: it fetches the order's shops and total from
 * the server and lets the user pick a delivery address before paying. Both requests share the
 * inherited method field, which processSuccessResult reads to tell a getDatas reply from a
 * payOrder reply, so method must be set before each getServer call. addressId starts from the
 * stored default address and is replaced by whatever the address list returns, and submitting is
 * refused while it is empty.
 */
package com.pellario.wuye.tbshopcar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.CommitOrderLiatAdapter;
import com.pellario.wuye.modle.C_address;
import com.pellario.wuye.modle.C_addressDao;
import com.pellario.wuye.modle.Shop;
import com.pellario.wuye.tbmine.AddressMgrActivity;
import com.pellario.wuye.tbmine.MyOrderActivity;
import com.pellario.wuye.units.CommonTool;
import com.pellario.wuye.units.NotScollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：确认订单
 * 显示订单的店铺、商品、合计和收货地址，提交订单
 */
public class CommitOrderActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ly_address;//收货地址
	private TextView userName, userPhone, userAddress;//收货人,电话,地址
	private NotScollListView lv_shopList;//店铺列表
	private TextView txt_allMoney;//合计
	private Button btn_commit;//提交订单
	private CommitOrderLiatAdapter adapter;
	/**
	 * Taken from the intent once and sent as Sn in both requests.
	 */
	private String orderLsn;//订单号
	/**
	 * Stays null until a default address exists or one is picked; the submit check relies on that.
	 */
	private String addressId;//收货地址ID

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_commitorder);
		initTitle();
		tv_title.setText("确认订单");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		ly_address = (LinearLayout) findViewById(R.id.ly_address);
		userName = (TextView) findViewById(R.id.userName);
		userPhone = (TextView) findViewById(R.id.userPhone);
		userAddress = (TextView) findViewById(R.id.userAddress);
		lv_shopList = (NotScollListView) findViewById(R.id.lv_shopList);
		txt_allMoney = (TextView) findViewById(R.id.txt_allMoney);
		btn_commit = (Button) findViewById(R.id.btn_commit);

		ly_address.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		orderLsn = getIntent().getStringExtra("orderLsn");

		// 默认收货地址
		C_address address = new C_addressDao(this).objQueryByStatus("1");
		// A result whose lock_man is null counts as having no default address, which leaves
		// addressId unset.
		if (address.getLock_man() == null) {
			userName.setText("请选择收货地址");
			userPhone.setText("");
			userAddress.setText("");
		} else {
			addressId = address.getAddressID();
			userName.setText("收货人：" + address.getLock_man());
			userPhone.setText("联系电话：" + address.getLock_phone());
			userAddress.setText("收货地址：" + address.getCity() + address.getLock_address());
		}

		Map<String, String> map = new HashMap<String, String>();//Sn
		map.put("Sn", orderLsn);
		method = "getDatas";
		getServer("http://www.shop.example//ashx/orderInfo.ashx", map, "get");
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// If res is not a JSON object, parseFromJson gives null and getJsonString turns every
		// lookup into "", so isSuccess is never "true" and an empty Msg is toasted.
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (method.equals("getDatas")) {//订单信息
			if (isSuccess.equals("true")) {
				// shopList arrives as JSON text and is parsed by Shop.getList1; allMoney is
				// displayed exactly as sent, after the prefix.
				List<Shop> list = Shop.getList1(CommonTool.getJsonString(object, "shopList"));
				adapter = new CommitOrderLiatAdapter(this, list);
				lv_shopList.setAdapter(adapter);
				txt_allMoney.setText("合计：¥ " + CommonTool.getJsonString(object, "allMoney"));
			} else {
				showShortToast(msg);
			}
		} else if (method.equals("payOrder")) {//提交订单
			if (isSuccess.equals("true")) {
				showShortToast(msg);
				Intent orderIntent = new Intent(this, MyOrderActivity.class);
				orderIntent.putExtra("status", "0");//0 全部  1：待付款 2：待收货
				startActivity(orderIntent);
				finish();
			} else {
				showShortToast(msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.ly_address://选择收货地址
			Intent addressIntent = new Intent(this, AddressMgrActivity.class);
			addressIntent.putExtra("type", "order");
			startActivityForResult(addressIntent, 1);
			break;
		case R.id.btn_commit://提交订单
			// An empty or null addressId returns here before method changes, so a getDatas reply
			// still pending is handled as order info.
			if (TextUtils.isEmpty(addressId)) {
				showShortToast("请选择收货地址");
				return;
			}
			Map<String, String> map = new HashMap<String, String>();//Sn  AddressID
			map.put("Sn", orderLsn);
			map.put("AddressID", addressId);
			method = "payOrder";
			getServer("http://www.shop.example//ashx/payOrder.ashx", map, "upload");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 地址列表点选某条地址后返回 1001
		if (requestCode == 1 && resultCode == 1001) {
			// Any other result code, such as backing out of the list, keeps the current address.
			addressId = data.getStringExtra("addressId");
			userName.setText("收货人：" + data.getStringExtra("lack_man"));
			userPhone.setText("联系电话：" + data.getStringExtra("phone"));
			userAddress.setText("收货地址：" + data.getStringExtra("address"));
		}
	}
}
