/*
 * Shows a paged list of orders requested with orderType 2, grown by pull-up loading and reset by
 * pull-down refresh. initView wires both swipe listeners to this activity and initData sends the
 * first request, binds allList to the adapter and opens order details on a tap. getData always
 * sends the current pager offset, and processSuccessResult adds each returned page to the end of
 * allList.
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

public class WaitReceiptActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {

    private ListView lv_waitReceipt;
    private OrderListAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Bound on creation to the calling thread, which is where the 2000 ms delayed runnables later
     * run.
     */
    private Handler MyHandler;//用于延时执行刷新和加载
    /**
     * Only appended to by processSuccessResult and cleared by onRefresh; the adapter reads this
     * same list.
     */
    private List<OrderList> allList = new ArrayList<>();
    /**
     * Offset of the next page: 0 at start and after refresh, plus 10 for each load, for example 30
     * after three loads.
     */
    private int pager = 0;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_waitreceipt);
        inflater=LayoutInflater.from(this);
        lv_waitReceipt = (ListView) findViewById(R.id.lv_waitReceipt);
        MyHandler = new Handler();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.waitreceipt_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
        adapter = new OrderListAdapter(inflater,allList,this);
        lv_waitReceipt.setAdapter(adapter);

        lv_waitReceipt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderList cOrderList = (OrderList) adapter.getItem(position);
                Intent intent = new Intent(WaitReceiptActivity.this,OrderDetailActivity.class);
                // The detail screen receives the order number and shop id, and finish() removes
                // this list from the back stack.
                intent.putExtra("orderLsn", cOrderList.getOrderNum());
                intent.putExtra("shopId", cOrderList.getShopId());
                startActivity(intent);
                finish();
            }
        });
    }

    private void getData() {
        Map<String, String> paramsValue = new HashMap<String, String>();
        String url = "http://www.property.example//ashx/userAllOrder.ashx";
        // orderType 2 is the only parameter that differs from the other order list screen's
        // request.
        paramsValue.put("orderType", "2");
        paramsValue.put("number", "10");
        paramsValue.put("pager", String.valueOf(pager));
        getServer(url, paramsValue, "upload");
    }

    @Override
    protected void processSuccessResult(String result) {
        super.processSuccessResult(result);
        JSONObject resultJson = CommonTool.parseFromJson(result);
        String  isSuccess = CommonTool.getJsonString(resultJson,"isSuccess");
        String  Msg = CommonTool.getJsonString(resultJson,"Msg");
        // A missing or non-"true" isSuccess shows Msg as a toast and leaves the list unchanged.
        if(isSuccess.equals("true")){
            List<OrderList> tempList = OrderList.getList(CommonTool.getJsonString(resultJson,"allOrder"));
            if(tempList.isEmpty())
                showShortToast("暂无数据");
            else {
                allList.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
        }else
            showShortToast(Msg);
    }

    @Override
    public void onLoad() {
        // Load waits two seconds, advances pager by one page of 10, requests it, then stops the
        // loading spinner without waiting for the reply.
        MyHandler.postDelayed(new Runnable() {
            public void run() {
                pager += 10;
                getData();
                swipeRefresh.setLoading(false);
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        MyHandler.postDelayed(new Runnable() {
            public void run() {
                pager =0;
                // Clearing and notifying first blanks the list immediately; since the reply only
                // appends, skipping this would repeat the first page.
                allList.clear();
                adapter.notifyDataSetChanged();
                getData();
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }
}
