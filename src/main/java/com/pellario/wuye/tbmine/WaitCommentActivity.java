/*
 * Lists orders waiting for a review in pages of ten, with pull-to-refresh and load-more from
 * SwipeRefreshLayout. pager is the row offset sent to the server: load-more raises it by ten and
 * appends rows, while refresh resets it to zero and clears the list. Each reply is appended to
 * allList, which the adapter reads, so notifyDataSetChanged is enough to redraw. Tapping an order
 * opens its detail screen and closes this list.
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

/**
 * 待评价
 */
public class WaitCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private OrderListAdapter adapter;
    private ListView lv_waitComment;
    /**
     * Backing list shared with the adapter; only this activity adds or clears its rows.
     */
    private List<OrderList> allList = new ArrayList<OrderList>();
    private LayoutInflater inflater;
    /**
     * Offset of the first row to request, stepped by the page size of 10: 0, 10, 20 and so on.
     */
    private int pager=0;

    private Handler MyHandler;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_waitcomment);
        inflater=LayoutInflater.from(this);
        lv_waitComment= (ListView) findViewById(R.id.lv_waitComment);
        // Created in initView, so it posts to that thread, where the delayed runnables below touch
        // views.
        MyHandler=new Handler();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.waitcomm_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The request starts before the adapter exists, and the reply handler calls
        // adapter.notifyDataSetChanged, so the adapter must be set before the reply arrives.
        getData();
        adapter=new OrderListAdapter(inflater,allList,this);
        lv_waitComment.setAdapter(adapter);
        lv_waitComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderList orderList = (OrderList) adapter.getItem(position);
                /**
                 * 跳转到详情页
                 */
                Intent intent = new Intent(WaitCommentActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderLsn", orderList.getOrderNum());
                intent.putExtra("shopId",orderList.getShopId());
                startActivity(intent);
                // finish closes the list, so backing out of the detail screen does not return
                // here.
                finish();
            }
        });
    }

    /**
     * 加载数据
     */
    private void getData(){
        Map<String,String> map=new HashMap<String, String>();//orderType  number  pager
        map.put("orderType","3");
        // number 10 is the page size and matches the step of 10 in onLoad; pager is the current
        // offset.
        map.put("number","10");
        map.put("pager",String.valueOf(pager));
        getServer("http://www.shop.example//ashx/userAllOrder.ashx",map,"upload");
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object= CommonTool.parseFromJson(res);
        String isSuccess=CommonTool.getJsonString(object,"isSuccess");
        String msg=CommonTool.getJsonString(object,"Msg");
        if (isSuccess.equals("true")){
            List<OrderList> list=OrderList.getList(CommonTool.getJsonString(object,"allOrder"));
            // An empty page shows a toast and leaves the list unchanged; pager has already moved
            // on, so the next load asks for the following offset.
            if (list.isEmpty()){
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
    public void onLoad() {
        MyHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Example: after two loads pager is 20, so the third request starts at offset 20.
                pager += 10;// 每页返回10条数据，所以加10
                getData();
                // The loading indicator stops as soon as the request is sent, not when its reply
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
                // 每次刷新都从第一页查询
                pager = 0;
                // The list is cleared and redrawn before the new request, so old rows vanish even
                // if the reply fails.
                allList.clear();
                adapter.notifyDataSetChanged();
                getData();
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }
}
