/*
 * Shows the user's followed goods in a grid, paged ten at a time, with pull to refresh and load
 * more. initData sends the first page request and attaches an adapter over allList. Each
 * successful response appends its goods to allList. onLoad and onRefresh wait two seconds on the
 * UI handler, move or reset the pager offset and request again. Tapping a cell opens
 * GoodsDetailActivity for that goods item and its shop.
 */
package com.pellario.wuye.tbmine;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.CollectGoodsAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.tbhome.GoodsDetailActivity;
import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的关注--商品
 * 
 */
public class CollectGoodsActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	private GridView gv_goods;
	private CollectGoodsAdapter adapter;
	private List<Goods> allList = new ArrayList<Goods>();
	private LayoutInflater inflater;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Offset sent as the pager parameter. It starts at 0, onLoad adds 10 to match the page size of
	 * 10, and onRefresh resets it. For example, after two loads the next request sends pager=20.
	 */
	private int pager = 0;
	/**
	 * Created in initView on the activity's thread, so the delayed runnables run on that thread
	 * and may touch views.
	 */
	private Handler MyHandler;
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_collectgoods);
		MyHandler = new Handler();

		inflater = LayoutInflater.from(this);

		initTitle();
		tv_title.setText("关注商品");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		gv_goods = (GridView) findViewById(R.id.gv_goods);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.collect_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		getDatas();
		// The adapter keeps a reference to allList, so appending to that list and notifying is
		// enough to show new pages.
		adapter = new CollectGoodsAdapter(inflater, allList, this);
		gv_goods.setAdapter(adapter);

		gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Goods cGoods = (Goods) adapter.getItem(position);
				Intent intent = new Intent(CollectGoodsActivity.this,
						GoodsDetailActivity.class);
				intent.putExtra("goodsId", cGoods.getGoodsId());
				// The goods' SMID value is passed as the shop id the detail screen expects.
				intent.putExtra("shopId", cGoods.getGoodsSMID());
				startActivity(intent);
			}
		});

	}

	private void getDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("number", "10");
		map.put("pager", String.valueOf(pager));
		getServer("http://www.mall-server.example//ashx/C_collectGoods.ashx", map, "get");
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			List<Goods> list = Goods.getList(CommonTool.getJsonString(object,
					"listStr"));
			// An empty page leaves the items already loaded on screen.
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				// A newly loaded page is added after the goods already in the grid.
				allList.addAll(list);
				adapter.notifyDataSetChanged();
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
		// After 2000 ms the offset moves to the next page and the request is sent. The loading
		// indicator is cleared as soon as the request is issued, not when its response arrives.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pager += 10;
				getDatas();
				swipeRefresh.setLoading(false);
			}
		}, 2000);	
		
	}

	@Override
	public void onRefresh() {
		// The list is cleared and the adapter notified before fetching page 0 again, so old goods
		// leave the grid instead of staying in front of the reloaded ones.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pager = 0;
				allList.clear();
				adapter.notifyDataSetChanged();
				getDatas();
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);
	}
}
