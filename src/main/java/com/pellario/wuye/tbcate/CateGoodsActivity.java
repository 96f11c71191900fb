/*
 * Shows the goods of one category, given by the "cateId" intent extra, in a grid that pages on
 * pull-up and resets on pull-down. initDatas sends typeid, a page size of 10 and the current pages
 * offset. Each successful reply is appended to allList, and the adapter is told to redraw.
 * onRefresh and onLoad wait 2 s through MyHandler, then reset or advance the offset, request again
 * and hide their indicator. Tapping a cell opens GoodsDetailActivity with the goods and shop ids.
 */
package com.pellario.wuye.tbcate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.drayge.widgets.SwipeRefreshLayout.OnLoadListener;
import com.drayge.widgets.SwipeRefreshLayout.OnRefreshListener;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.CateGoodsAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.tbhome.GoodsDetailActivity;
import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CateGoodsActivity extends BaseActivity implements OnClickListener, OnRefreshListener, OnLoadListener {

	private GridView gv_goods;
	private LayoutInflater inflater;
	private Handler MyHandler;
	private SwipeRefreshLayout swipeRefresh;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private CateGoodsAdapter adapter;
	/**
	 * Offset sent as pager. It starts at 0 and grows by 10 per load, so after two loads the
	 * request carries pager=20; a refresh sets it back to 0.
	 */
	private int pages = 0;
	private List<Goods> allList = new ArrayList<Goods>();

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_categoods);
		inflater = LayoutInflater.from(this);
		initTitle();
		tv_title.setText("分类产品列表");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		gv_goods = (GridView) findViewById(R.id.gv_goods);
		MyHandler = new Handler();
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.cateGoods_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
		preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
		editor = preferences.edit();
	}

	private void initDatas() {
		String cateId = getIntent().getStringExtra("cateId");
		String geturl = "http://www.mall-api.example//ashx/C_SupermarketGoods.ashx";
		Map<String, String> map = new HashMap<String, String>();
		map.put("typeid", cateId);
		map.put("number", "10");
		map.put("pager", String.valueOf(pages));
		getServer(geturl, map, "get");
	}

	@Override
	protected void initData() {
		super.initData();
		initDatas();
		adapter = new CateGoodsAdapter(inflater, allList, this);
		gv_goods.setAdapter(adapter);
		gv_goods.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Goods mGoods = (Goods) adapter.getItem(position);
				Intent intent = new Intent(CateGoodsActivity.this, GoodsDetailActivity.class);
				intent.putExtra("goodsId", mGoods.getGoodsId());
				intent.putExtra("shopId", mGoods.getGoodsSMID());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			String goodsStr = CommonTool.getJsonString(object, "listStr");
			// An empty listStr, like a failed reply, leaves allList unchanged and only shows a
			// toast.
			if (!goodsStr.equals("")) {
				List<Goods> list = Goods.getList(goodsStr);

				// Appending rather than replacing lets each load add to the rows already shown.
				allList.addAll(list);
				adapter.notifyDataSetChanged();

			} else {
				showShortToast("暂无数据");
			}
		} else {
			showShortToast("暂无数据");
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

	@Override
	public void onLoad() {
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages = pages + 10;
				initDatas();
				// The indicator is hidden as soon as the request is sent, not when its reply
				// arrives.
				swipeRefresh.setLoading(false);
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages = 0;
				// Clearing before the new request keeps old rows from mixing with the first page
				// of the refreshed result.
				allList.clear();
				adapter.notifyDataSetChanged();
				initDatas();
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);
	}
}
