/*
 * Shows a paged list of goods of one type, chosen by the goodsType extra, which also sets the
 * title. Each non-empty reply is appended to allList, the list the adapter was built over, so
 * load-more grows the list. Pull-to-refresh empties it and starts again from offset 0. getData
 * sends the type read in initView, so it relies on initView having run first.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.HomeGoodsAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeGoodsActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener{
	 private SharedPreferences preferences;
	 private SharedPreferences.Editor editor;
	 private ListView listView;
	 private HomeGoodsAdapter adapter;
	 private SwipeRefreshLayout swipeRefresh;
	 /**
	  * Offset sent as pager: 0 for the first page, then 10, 20 and so on as load-more runs;
	  * onRefresh resets it to 0.
	  */
	 private int pages=0;
	 private Handler MyHandler;
	private List<Goods> allList=new ArrayList<Goods>();//所有商品的list
	private String type;
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_homegoods);
		initTitle();
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		
		preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
		editor = preferences.edit();
		
		listView=(ListView) this.findViewById(R.id.lv_goodsList);
		MyHandler=new  Handler();
		type=getIntent().getStringExtra("goodsType");
		// The goodsType extra must be present, since equals is called on it; a value other than
		// "0" to "3" leaves the title unchanged.
		if (type.equals("2")) {
			tv_title.setText("促销商品");
		}else if (type.equals("0")) {
			tv_title.setText("精品特卖");
		}else if (type.equals("3")) {
			tv_title.setText("热卖商品");
		}else if (type.equals("1")) {
			tv_title.setText("最新商品");
		}
		swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.goodssale_refresh);
		swipeRefresh.setOnRefreshListener(this);//下拉刷新
		swipeRefresh.setOnLoadListener(this);//加载更多
	}
	
	@Override
	protected void initData() {
		super.initData();
		getData(0);
		// Built over allList, which processSuccessResult grows and onRefresh clears, each followed
		// by notifyDataSetChanged.
		adapter=new HomeGoodsAdapter(HomeGoodsActivity.this, allList);
		listView.setAdapter(adapter);
		//接收item点击事件
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Goods cGoods = (Goods) adapter.getItem(position);
				Intent in =new Intent(HomeGoodsActivity.this, GoodsDetailActivity.class);
				in.putExtra("goodsId", cGoods.getGoodsId());
				in.putExtra("shopId", cGoods.getGoodsSMID());
				startActivity(in);
			}
		});
	}
	
	private void getData(int _page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("number", "10"); 
		map.put("pager", String.valueOf(_page));
		getServer("http://www.community-mall.example//ashx/sjHomeGoods.ashx", map, "get");
	}
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			List<Goods> list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
			// An empty page, for example after load-more passes the end, only shows a toast; pages
			// has already moved on by 10.
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			}else {
				allList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}else {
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
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages=pages+10;
				getData(pages);
				swipeRefresh.setLoading(false);
			}
		}, 1500);
		
	}
	@Override
	public void onRefresh() {
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Rows are cleared and the offset reset before the new request, so the first page
				// is not appended after the old rows.
				allList.clear();
				adapter.notifyDataSetChanged();
				pages=0;
				getData(0);
				// The indicator is cleared once the request is sent, before its reply arrives.
				swipeRefresh.setRefreshing(false);
			}
		}, 1500);
	}

}
