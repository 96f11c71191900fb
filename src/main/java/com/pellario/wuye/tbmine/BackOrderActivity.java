/*
 * Lists the user's return orders and opens the goods detail of the chosen one. initData starts the
 * request and at once attaches an adapter over the still-empty allList. processSuccessResult later
 * appends the parsed allOrder entries to that same list and notifies the adapter. Tapping a row
 * passes its order number and shop id to BackGoodsDetailActivity and closes this screen.
 */
package com.pellario.wuye.tbmine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.OrderListAdapter;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.OrderList;
import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 退货订单列表
 */
public class BackOrderActivity extends BaseActivity {

	private ListView lv_backOrder;
	private OrderListAdapter adapter;
	/**
	 * Shared with the adapter and only ever appended to, so a second successful response adds its
	 * orders after the first.
	 */
	private List<OrderList> allList = new ArrayList<OrderList>();
	private LayoutInflater inflater;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_backorder);
		inflater = LayoutInflater.from(this);
		lv_backOrder = (ListView) findViewById(R.id.lv_backOrder);
	}

	@Override
	protected void initData() {
		super.initData();
		getData();
		// The adapter wraps allList by reference, which is why the later addAll plus
		// notifyDataSetChanged fills it.
		adapter = new OrderListAdapter(inflater, allList, this);
		lv_backOrder.setAdapter(adapter);

		lv_backOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OrderList cOrderList = (OrderList) adapter.getItem(position);
				Intent intent = new Intent(BackOrderActivity.this,
						BackGoodsDetailActivity.class);
				intent.putExtra("orderLsn", cOrderList.getOrderNum());
				intent.putExtra("shopId", cOrderList.getShopId());
				startActivity(intent);
				// Finishing here means leaving the detail screen does not return to this list.
				finish();
			}
		});

	}

	// 获取退换货订单列表
	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// The request is keyed by the user id held in the application object.
		map.put("Userid", MyApplication.getInstance().getUserId_2());
		getServer(
				"http://www.mall-server.example//ashx/ReturnGoodsOrderList.ashx",
				map, "upload");
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			String orderStr = CommonTool.getJsonString(object, "allOrder");
			List<OrderList> list = OrderList.getList(orderStr);
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				allList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		} else {
			showShortToast(msg);
		}

	}

}
