/*
 * Shows the user's orders ten at a time. getData requests a page at offset pager, and each reply's
 * "allOrder" items are appended to allList, which the adapter is given. After a 2000 ms delay,
 * pull-up advances pager by 10 and fetches the next page, while pull-down resets it to 0, clears
 * the rows and fetches the first page again. Tapping an order opens OrderDetailActivity with its
 * order number and shop ID and closes this list.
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
import com.pellario.wuye.adapter.OrderListAdapter;
import com.pellario.wuye.modle.OrderList;
import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AllOrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {


    private LayoutInflater inflater;
    private OrderListAdapter adapter;
    private Handler MyHandler;
    private SwipeRefreshLayout swipeRefresh;
    private ListView lv_allOrder;

    /**
     * Example: 0 at start, then 10 and 20 after two pull-ups; a pull-down sets it back to 0.
     */
    private int pager = 0;//开始的条目标记

    private List<OrderList> allList = new ArrayList<OrderList>();

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_allorderlist);
        inflater = LayoutInflater.from(this);
        MyHandler = new Handler();
        lv_allOrder = (ListView) findViewById(R.id.lv_allOrder);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.allorder_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // The first page is requested before the adapter exists. The adapter is then given
        // allList, so rows appended later appear after notifyDataSetChanged.
        getData();
        adapter = new OrderListAdapter(inflater, allList, this);
        lv_allOrder.setAdapter(adapter);
        lv_allOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderList orderList=(OrderList) adapter.getItem(position);
                Intent in=new Intent(AllOrderListActivity.this,OrderDetailActivity.class);
                in.putExtra("orderLsn",orderList.getOrderNum());
                in.putExtra("shopId",orderList.getShopId());
                startActivity(in);
                finish();
            }
        });

    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        // orderType "0" and number "10" are fixed; only pager changes between requests.
        map.put("orderType", "0");
        map.put("number", "10");
        map.put("pager", String.valueOf(pager));
        getServer("http://www.app.example//ashx/userAllOrder.ashx", map, "upload");
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String Msg = CommonTool.getJsonString(object, "Msg");
        if (isSuccess.equals("true")) {
            List<OrderList> lists = OrderList.getList(CommonTool.getJsonString(object, "allOrder"));
            // An empty page only shows the toast. pager was still advanced by the pull-up that
            // asked for it, so the next pull-up requests the following offset.
            if (lists.isEmpty()) {
                showShortToast("暂无数据");
            } else {
                allList.addAll(lists);
                adapter.notifyDataSetChanged();
            }
        } else {
            showShortToast(Msg);
        }
    }

    @Override
    public void onLoad() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pager is raised before the request, and the loading indicator is hidden right
                // after sending, not when the reply arrives.
                pager += 10;
                getData();
                swipeRefresh.setLoading(false);
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager = 0;
                // The rows are cleared and redrawn before the request, so the first page is not
                // appended after the old rows.
                allList.clear();
                adapter.notifyDataSetChanged();
                getData();
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }
}
