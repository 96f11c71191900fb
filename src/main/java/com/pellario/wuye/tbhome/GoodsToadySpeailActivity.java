/*
 * Shows today's sale goods for the user's area in a list and opens the detail page of a tapped
 * item. initData reads userAreaId from the yangguang preferences and sends it to the todaySale
 * endpoint. processSuccessResult parses listStr into list and binds a new TodaySpeailAdapter.
 * Pull-down and pull-up are wired to the swipe layout, but onRefresh and onLoad only hide their
 * indicator after 1.5 s and send no request.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.drayge.widgets.SwipeRefreshLayout.OnLoadListener;
import com.drayge.widgets.SwipeRefreshLayout.OnRefreshListener;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.TodaySpeailAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 今日特卖
 */
public class GoodsToadySpeailActivity extends BaseActivity implements OnClickListener, OnRefreshListener, OnLoadListener {

	private ListView list_good_sale;
	private LayoutInflater inflater;
	private TodaySpeailAdapter mTodaySpeailAdapter;
	private SwipeRefreshLayout swipeRefresh;
	private Handler MyHandler;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the most recently parsed reply; each successful reply replaces it along with the
	 * adapter.
	 */
	private List<Goods> list;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_goodsale);
		initTitle();
		inflater = LayoutInflater.from(this);
		tv_title.setText("今日特卖");
		iv_left.setOnClickListener(this);
		preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
		editor = preferences.edit();
		list_good_sale = (ListView) findViewById(R.id.list_goods);
		MyHandler = new Handler();
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.goodssale_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		Map<String, String> map = new HashMap<String, String>();
		// If userAreaId was never saved, the default value is sent instead.
		map.put("areaId", preferences.getString("userAreaId", ""));
		getServer("http://www.mall-api.example//ashx/todaySale.ashx", map, "get");
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		list_good_sale.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is set only after a non-empty reply, and rows exist only then, so it
				// is not null here.
				Goods goods = (Goods) mTodaySpeailAdapter.getItem(position);
				Intent intent = new Intent(GoodsToadySpeailActivity.this, GoodsDetailActivity.class);
				intent.putExtra("goodsId", goods.getGoodsId());
				intent.putExtra("shopId", goods.getGoodsSMID());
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
			list = Goods.getList(listStrs);
			// An empty reply shows a toast and keeps whatever adapter was set before.
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				mTodaySpeailAdapter = new TodaySpeailAdapter(inflater, list, GoodsToadySpeailActivity.this);
				list_good_sale.setAdapter(mTodaySpeailAdapter);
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

	@Override
	public void onLoad() {
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the loading indicator is reset; no further page is requested.
				swipeRefresh.setLoading(false);
			}
		}, 1500);
	}

	@Override
	public void onRefresh() {
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The spinner is cleared without reloading, so the items shown stay as they were.
				swipeRefresh.setRefreshing(false);
			}
		}, 1500);
	}
}
