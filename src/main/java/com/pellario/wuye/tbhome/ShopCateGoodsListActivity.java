/*
 * Lists the goods of one shop category page by page, with pull-to-refresh and load-more. The
 * category id and title come from the cateId and cateName extras, and getData sends typeId, number
 * 10 and the current pager through getServer. processSuccessResult appends each non-empty reply to
 * allList, the list the single adapter was built on, so pages accumulate. onLoad advances pager by
 * 10 and fetches again; onRefresh resets pager to 0, empties the list and fetches from the start.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.SearchGoodsAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 店铺一级分类商品列表
 */
public class ShopCateGoodsListActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private ListView list_good_sale;
    private String typeId;
    private LayoutInflater inflater;
    private SearchGoodsAdapter mSearchGoodsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private Handler MyHandler;
    /**
     * Value sent as pager: 0 for the first request, then 10, 20 and so on after each load-more,
     * and back to 0 on refresh.
     */
    private int pager=0;
    /**
     * Backing list shared with the adapter; replies are appended to it rather than replacing it.
     */
    private List<Goods> allList= new ArrayList<Goods>();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_goodsale);
        initTitle();
        MyHandler=new Handler();
        inflater = LayoutInflater.from(this);
        iv_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        list_good_sale = (ListView) findViewById(R.id.list_goods);
        String titName=getIntent().getStringExtra("cateName");
        tv_title.setText(titName);
        swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.goodssale_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        String cateName = getIntent().getStringExtra("cateName");
        tv_title.setText(cateName);
        typeId = getIntent().getStringExtra("cateId");
        getData();
        // The adapter is built once on allList; later pages reach the screen through
        // notifyDataSetChanged.
        mSearchGoodsAdapter=new SearchGoodsAdapter(this, inflater,allList);
        list_good_sale.setAdapter(mSearchGoodsAdapter);
    }
    
    public void getData(){

        Map<String, String> map = new HashMap<String, String>();
        map.put("typeId", typeId);
        map.put("number", "10");
        // Example: after two load-more gestures pager is 20, so the request asks for 10 goods with
        // pager 20.
        map.put("pager", String.valueOf(pager));
        getServer("http://www.mall.example//ashx/C_SupermarketGoods.ashx", map,
                "get");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        list_good_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Goods goods = (Goods) mSearchGoodsAdapter.getItem(position);
                Intent intent = new Intent(ShopCateGoodsListActivity.this, GoodsDetailActivity.class);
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
            List<Goods> list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
            // An empty page leaves the goods already shown in place and only shows a toast.
            if (list.isEmpty()) {
                showShortToast("暂无数据");
            } else {
                allList.addAll(list);
                mSearchGoodsAdapter.notifyDataSetChanged();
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
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1500 ms after the gesture; the indicator is cleared right after the request
                // is sent, not when its reply arrives.
                pager += 10;
                getData();
                swipeRefresh.setLoading(false);

            }
        }, 1500);
    
    }
    @Override
    public void onRefresh() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager = 0;
                // Clearing and notifying before refetching empties the list at once, so the first
                // page replaces the old rows rather than joining them.
                allList.clear();
                mSearchGoodsAdapter.notifyDataSetChanged();
                getData();
                swipeRefresh.setRefreshing(false);
            
            }
        }, 1500);
    }

}
