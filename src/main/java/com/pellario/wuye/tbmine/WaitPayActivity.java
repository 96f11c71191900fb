/*
 * Shows a paged list of orders requested with orderType 1, grown by pull-up loading and reset by
 * pull-down refresh. initView builds the views and registers this activity as both swipe
 * listeners, then initData sends the first request and binds allList to the adapter. Every request
 * is built in getData from the current pager offset, and processSuccessResult appends the returned
 * orders to allList, the one list the adapter shows.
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

public class WaitPayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {

    private ListView lv_waitPay;
    private OrderListAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Created without a looper argument, so the delayed load and refresh runnables run on the
     * thread that called initView.
     */
    private Handler MyHandler;//用于延时执行刷新和加载
    /**
     * Sent as the "pager" parameter; each load adds 10 and refresh resets it to 0, so after two
     * loads it is 20.
     */
    private int pager=0;
    /**
     * Shared with the adapter; processSuccessResult only appends to it and onRefresh only clears
     * it.
     */
    private List<OrderList> allList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_waitpay);
        inflater=LayoutInflater.from(this);
        MyHandler = new Handler();
        lv_waitPay = (ListView) findViewById(R.id.lv_waitPay);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.waitpay_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
        adapter = new OrderListAdapter(inflater,allList,this);
        lv_waitPay.setAdapter(adapter);

        lv_waitPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderList cOrderList = (OrderList) adapter.getItem(position);
                Intent intent = new Intent(WaitPayActivity.this,OrderDetailActivity.class);
                intent.putExtra("orderLsn", cOrderList.getOrderNum());
                intent.putExtra("shopId", cOrderList.getShopId());
                startActivity(intent);
                // Closing this screen after opening the details means going back does not return
                // to this list.
                finish();
            }
        });
    }

    private void getData() {
        Map<String, String> paramsValue = new HashMap<String, String>();
        String url = "http://www.property.example//ashx/userAllOrder.ashx";
        paramsValue.put("orderType", "1");
        // The page size here matches the step of 10 that onLoad adds to pager.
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
        // Any value other than exactly "true" takes the else branch and shows the server's Msg.
        if(isSuccess.equals("true")){
            List<OrderList> tempList = OrderList.getList(CommonTool.getJsonString(resultJson,"allOrder"));
            // On an empty page nothing is appended, but onLoad has already moved pager on by 10.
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
        MyHandler.postDelayed(new Runnable() {
            public void run() {
                pager += 10;
                getData();
                // The indicator is cleared as soon as the request is sent, not when its response
                // arrives.
                swipeRefresh.setLoading(false);
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        MyHandler.postDelayed(new Runnable() {
            public void run() {
                pager =0;
                // Emptying the list before the request matters because responses only append;
                // otherwise the first page would duplicate rows already shown.
                allList.clear();
                adapter.notifyDataSetChanged();
                getData();
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }
}
