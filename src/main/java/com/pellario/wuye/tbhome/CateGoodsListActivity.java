/*
 * Shows a list of goods under a title picked from the "type" intent extra and opens a goods detail
 * page for a tapped row. initView maps type1 to type7 onto fixed titles and leaves the title
 * unchanged for any other value. initData sets the inherited method field to getProducts and calls
 * getServer with an empty map. processSuccessResult turns listStr into Goods and binds them with a
 * SearchGoodsAdapter.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.SearchGoodsAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CateGoodsListActivity extends BaseActivity implements OnClickListener {

	private ListView list_good_sale;
	private LayoutInflater inflater;
	private SearchGoodsAdapter mSearchGoodsAdapter;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_goodsale);
		initTitle();
		inflater = LayoutInflater.from(this);
		iv_left.setOnClickListener(this);
		list_good_sale = (ListView) findViewById(R.id.list_goods);
		String jumptype = getIntent().getStringExtra("type");
		// If the "type" extra is missing, jumptype is null and calling equals on it throws.
		if (jumptype.equals("type1")) {
			tv_title.setText("官方直营");
		} else if (jumptype.equals("type2")) {
			tv_title.setText("商品酒水");
		} else if (jumptype.equals("type3")) {
			tv_title.setText("日常生活用品");
		} else if (jumptype.equals("type4")) {
			tv_title.setText("母婴用品");
		} else if (jumptype.equals("type5")) {
			tv_title.setText("潮流服装");
		} else if (jumptype.equals("type6")) {
			tv_title.setText("家用电器");
		} else if (jumptype.equals("type7")) {
			tv_title.setText("数码产品");
		}
	}

	@Override
	protected void initData() {
		super.initData();
		Map<String, String> map = new HashMap<String, String>();
		method = "getProducts";
		getServer("yangguang", map, "get");
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		list_good_sale.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only after processSuccessResult has set mSearchGoodsAdapter, so it is
				// not null when a row is clicked.
				Goods goods = (Goods) mSearchGoodsAdapter.getItem(position);
				Intent intent = new Intent(CateGoodsListActivity.this, GoodsDetailActivity.class);
				// Only the goods id is passed, under the "prodId" key.
				intent.putExtra("prodId", goods.getGoodsId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			String listStrs = CommonTool.getJsonString(object, "listStr");
			List<Goods> list = Goods.getList(listStrs);
			// On an empty list no adapter is set, so the list stays blank and no row can be
			// clicked.
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				mSearchGoodsAdapter = new SearchGoodsAdapter(CateGoodsListActivity.this, inflater, list);
				list_good_sale.setAdapter(mSearchGoodsAdapter);
			}
		} else {
			showShortToast(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}
}
