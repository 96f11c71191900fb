/*
 * Shows the shops the user follows. initData sends one request with no parameters. Each successful
 * non-empty response builds a new ShopAdapter and sets it on the list, replacing what was there.
 * Tapping a row opens ShopDetailActivity with that shop's id. The refresh and load gestures only
 * clear their indicators after two seconds and send no request.
 */
package com.pellario.wuye.tbmine;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.ShopAdapter;
import com.pellario.wuye.modle.Shop;
import com.pellario.wuye.tbhome.ShopDetailActivity;
import com.pellario.wuye.units.CommonTool;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的关注--店铺
 * 
 */
public class CollectShopActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	private ListView lv_collectShop;
	/**
	 * Null until the first non-empty response, then replaced on each later one.
	 */
	private ShopAdapter adapter;
	private LayoutInflater inflater;
	private Handler MyHandler;
	private SwipeRefreshLayout swipeRefresh;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_collectshop);
		inflater = LayoutInflater.from(this);

		MyHandler = new Handler();

		initTitle();
		tv_title.setText("关注店铺");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		lv_collectShop = (ListView) findViewById(R.id.lv_collectShop);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.collectshop_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		getServer("http://www.mall-server.example//ashx/C_FocusOnShops.ashx", null,
				"get");

		// The listener reads the adapter field when the click happens, so it always uses whichever
		// adapter is current; rows to click exist only after one is set.
		lv_collectShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Shop cShop = (Shop) adapter.getItem(position);
				Intent intent = new Intent(CollectShopActivity.this,
						ShopDetailActivity.class);
				intent.putExtra("shopId", cShop.getShopId());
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
			List<Shop> list = Shop.getList(CommonTool.getJsonString(object,
					"listStr"));
			// An empty result keeps whatever adapter was already showing.
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				adapter = new ShopAdapter(list, this);
				lv_collectShop.setAdapter(adapter);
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
		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		// No request is sent here; the indicator is only stopped after 2000 ms.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setLoading(false);
			}
		}, 2000);	
	}

	@Override
	public void onRefresh() {
		// As with onLoad, the refresh spinner is just stopped after 2000 ms and the list is not
		// reloaded.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);	
	}
}
