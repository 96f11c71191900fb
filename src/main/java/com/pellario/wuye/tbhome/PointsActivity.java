/*
 * Shows goods offered for points exchange in a pull-to-refresh list. initData sends the user's
 * area id, read from shared preferences, through getServer, and sets the row click handler that
 * opens GoodsDetailActivity. processSuccessResult turns the JSON reply into the adapter's list.
 * The refresh and load-more gestures fetch nothing; each only ends its spinner after two seconds.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.CollectGoodsAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class: 积分兑换
 * 
 */

public class PointsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {

    private ListView lv_pointmore;
    private LayoutInflater inflater;
    private CollectGoodsAdapter mCollectGoodsAdapter;
    private String goodsId;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private SwipeRefreshLayout goodssale_refresh;
    /**
     * Main-thread handler used to delay ending the refresh and load indicators.
     */
    private Handler MyHandler;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pointmore);
        initTitle();
        tv_title.setText("积分兑换");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        lv_pointmore = (ListView) findViewById(R.id.lv_pointmore);
        MyHandler = new Handler();
        goodssale_refresh = (SwipeRefreshLayout) findViewById(R.id.point_refresh);
        goodssale_refresh.setOnRefreshListener(this);
        goodssale_refresh.setOnLoadListener(this);
        preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
        editor = preferences.edit();

    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<String, String>();
        // Area id saved under userAreaId; an empty string is sent when none is stored.
        map.put("areaId", preferences.getString("userAreaId", ""));
        getServer("http://www.shop.example//ashx/pointsGoods.ashx", map, "upload");
        lv_pointmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter exists only after a non-empty reply, so rows can be tapped only once
                // goods are shown.
                Goods goods = (Goods) mCollectGoodsAdapter.getItem(position);
                Intent intent = new Intent(PointsActivity.this, GoodsDetailActivity.class);
                goodsId = goods.getGoodsId();
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("shopId", goods.getGoodsSMID());
                startActivity(intent);
            }
        });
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
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String msg = CommonTool.getJsonString(object, "Msg");
        // Success is decided by the isSuccess string ending with "true", not by exact equality; on
        // failure the server's Msg is shown as a toast.
        if (isSuccess.endsWith("true")) {
            List<Goods> list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
            if (list.isEmpty()) {
                showShortToast("暂无数据");
            } else {
                // Each non-empty reply gets a new adapter; an empty list keeps the old one and
                // shows a toast.
                mCollectGoodsAdapter = new CollectGoodsAdapter(inflater, list, this);
                lv_pointmore.setAdapter(mCollectGoodsAdapter);
            }
        } else {
            showShortToast(msg);
        }
    }

    @Override
    public void onLoad() {
        // Load-more requests no further data; after 2000 ms it only stops the loading indicator.
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goodssale_refresh.setLoading(false);

            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        // Refresh likewise sends no request; it clears the refreshing indicator after 2000 ms.
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goodssale_refresh.setRefreshing(false);
            }
        }, 2000);
    }

}
