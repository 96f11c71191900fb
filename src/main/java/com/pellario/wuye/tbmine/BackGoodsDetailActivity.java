/*
 * Shows the goods of one order so the user can pick return quantities, drop items and submit a
 * return request. initData asks the server for the order's goods using the order number and shop
 * id read from the intent in initView, so initView must run first. processSuccessResult parses
 * back_list, and getGoodsList rewrites the local BackGoodsDao table from those rows. The adapter
 * then shows the same GoodLists objects. Each plus, minus or delete click changes both the
 * in-memory row and its DAO row. Submitting reads the rows back from the DAO rather than from
 * goodsList, so every edit has to reach the DAO to be sent.
 */
package com.pellario.wuye.tbmine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.BackGoodsAdpter;
import com.pellario.wuye.modle.BackGoodsDao;
import com.pellario.wuye.modle.GoodLists;
import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BackGoodsDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView backgoods_lv;
	private LayoutInflater inflater;
	private BackGoodsAdpter adpter;
	/**
	 * The same list object the adapter displays, so changing an element and calling
	 * notifyDataSetChanged updates the screen. It stays null until a non-empty response arrives;
	 * the row buttons that use it exist only after that.
	 */
	private List<GoodLists> goodsList;
	private String orderNum;
	private String shopId;
	/**
	 * Local mirror of the editable return list; submission serialises its rows, not goodsList.
	 */
	private BackGoodsDao backGoodDao;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_backgoodsdetail);

		initTitle();
		inflater = LayoutInflater.from(this);
		tv_title.setText("申请退货");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("提 交");
		tv_right.setPadding(10, 10, 10, 10);
		tv_right.setOnClickListener(this);
		tv_right.setBackgroundResource(R.drawable.kaidan_bg);

		backgoods_lv = (ListView) findViewById(R.id.backgoods_lv);
		backGoodDao = new BackGoodsDao(this);

		// The extra keys match what BackOrderActivity puts when it opens this screen.
		orderNum = this.getIntent().getStringExtra("orderLsn");
		shopId = this.getIntent().getStringExtra("shopId");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// For the adapter's row buttons the tag is a List<Integer> whose first element is the row
		// position; the casts below rely on that.
		Object tag = v.getTag();
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		// Minus lowers the count by one but never below 1. For example, 2 becomes 1, and 1 stays
		// 1. A productNum that isn't numeric makes Integer.valueOf throw.
		case R.id.cut_btn:
			if (tag != null) {
				List<Integer> position = (List<Integer>) tag;
				int count = 0;
				int id = 0;
				count = Integer.valueOf(goodsList.get(position.get(0))
						.getProductNum());
				id = goodsList.get(position.get(0)).getId();
				count--;
				if (count < 1)
					count = 1;

				goodsList.get(position.get(0)).setProductNum(
						String.valueOf(count));

				// The DAO row is updated too, because that copy is the one submitted.
				backGoodDao.updateProdCount(id, count);
				adpter.notifyDataSetChanged();
			}
			break;
		case R.id.add_btn:

			if (tag != null) {
				List<Integer> position = (List<Integer>) tag;
				int count = 0;
				int id = 0;
				count = Integer.valueOf(goodsList.get(position.get(0))
						.getProductNum());
				id = goodsList.get(position.get(0)).getId();

				List<GoodLists> goodsRows;
				// The cap comes from the DAO row by its local id; get(0) relies on getGoodsList
				// having inserted that row.
				goodsRows = backGoodDao.QueryByID(String.valueOf(id));
				int goodsNum = Integer.valueOf(goodsRows.get(0).getProductModle());

				count++;

				// The count is capped at the amount bought, which getGoodsList keeps in the row's
				// productModle column. For example, with 3 bought and 3 shown, plus gives 4, which is
				// reset to 3 with a toast.
				if (count > goodsNum) {
					showShortToast("您的订单没有这么多数量");
					count = goodsNum;
				}

				goodsList.get(position.get(0)).setProductNum(
						String.valueOf(count));

				backGoodDao.updateProdCount(id, count);
				adpter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_backgoods:
			if (tag != null) {
				List<Integer> position = (List<Integer>) tag;
				int id = 0;
				id = goodsList.get(position.get(0)).getId();
				
				// The DAO row is deleted by id before the list entry is removed, while the
				// position still points at it.
				backGoodDao.DeleteByID(id);
				// intValue() selects List.remove(int); passing the Integer would call
				// remove(Object) and look for an equal element instead.
				goodsList.remove(position.get(0).intValue());

				adpter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_right:
			List<GoodLists> goodsRows;
			// All rows still in the local table are serialised into the single backGoodsList
			// parameter.
			goodsRows = backGoodDao.QueryList();
			String prodStr = GoodLists.getprodStr(goodsRows);

			Map<String, String> params = new HashMap<String, String>();
			params.put("backGoodsList", prodStr);
			getServer("http://www.mall-server.example//ashx/sjShoppingCart.ashx", params,
					"upload");
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();

		Map<String, String> map = new HashMap<String, String>();
		map.put("orderLsn", orderNum);
		map.put("shopId", shopId);
		getServer("http://www.mall-server.example//ashx/backGoods.ashx", map, "get");

	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");

		if (isSuccess.equals("true")) {
			List<GoodLists> list = new ArrayList<GoodLists>();
			String listStr = CommonTool.getJsonString(object, "back_list");
			list = GoodLists.getList(listStr);
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				// This runs before the adapter is built so that each row already carries its local
				// id and purchase cap when it can be edited.
				getGoodsList(list);
				goodsList = list;
				adpter = new BackGoodsAdpter(inflater, list);
				adpter.setAdd(this);
				adpter.setCut(this);
				adpter.setDEL(this);
				backgoods_lv.setAdapter(adpter);
			}

		} else {
			showShortToast(msg);
		}
	}

	/**
	 * Empties the local table if it holds any rows, then inserts every fetched row, so the table
	 * matches the latest response.
	 */
	public void getGoodsList(List<GoodLists> _list) {
		List<GoodLists> storedRows;
		storedRows = backGoodDao.QueryList();
		if (!storedRows.isEmpty()) {
			backGoodDao.Delete();
		} else {
			if (storedRows.size() > 0) {
				backGoodDao.Delete();
			}
		}
		for (int i = 0; i < _list.size(); i++) {
			// 购买数量另存一份（productModle 列别处不用）作加号的上限；行记下它在本地表的 id
			_list.get(i).setProductModle(_list.get(i).getProductNum());
			// Insert's return value becomes the row id later passed to updateProdCount, QueryByID
			// and DeleteByID.
			_list.get(i).setId(backGoodDao.Insert(_list.get(i)));
		}
	}
}
