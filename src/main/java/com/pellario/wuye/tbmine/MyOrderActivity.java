/*
 * Hosts the My Orders screen as a TabActivity with three tabs: all orders, waiting for payment and
 * waiting for receipt. Each tab runs a whole child activity started from its own intent. onCreate
 * applies the theme, layout and title bar. initView then builds the three indicators, attaches one
 * intent per tab and picks the starting tab from the launching intent.
 */
package com.pellario.wuye.tbmine;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pellario.wuye.R;

/**
 * 描述：我的订单
 */
public class MyOrderActivity extends TabActivity implements View.OnClickListener {

    private static final String TAB0 = "tab0";
    private static final String TAB1 = "tab1";
    private static final String TAB2 = "tab2";

    private ImageView iv_left;
    private TabHost tabHost;
    private View allTab, waitPayTab, waitReceiptTab;
    private Intent allOrderIntent, waitPayIntent, waitReceiptIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.tab_myorder);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的订单");
        initView();

    }

    private void initView() {
        LinearLayout ly_tabs = (LinearLayout) findViewById(R.id.ly_tabs);
        tabHost = getTabHost();

        // All three indicators inflate the same myorder_tit layout; only the icon background and
        // label text differ.
        allTab = LayoutInflater.from(this).inflate(R.layout.myorder_tit,
                null);
        allTab.findViewById(R.id.iv_tab).setBackgroundResource(R.drawable.tab_trail);
        TextView tv_allTab = (TextView) allTab.findViewById(R.id.tv_tab);
        tv_allTab.setText("全部");

        waitPayTab = LayoutInflater.from(this).inflate(R.layout.myorder_tit, null);
        waitPayTab.findViewById(R.id.iv_tab).setBackgroundResource(R.drawable.tab_case);
        TextView tv_waitPayTab = (TextView) waitPayTab.findViewById(R.id.tv_tab);
        tv_waitPayTab.setText("待付款");

        waitReceiptTab = LayoutInflater.from(this).inflate(R.layout.myorder_tit, null);
        waitReceiptTab.findViewById(R.id.iv_tab).setBackgroundResource(R.drawable.tab_message);
        TextView tv_waitReceiptTab = (TextView) waitReceiptTab.findViewById(R.id.tv_tab);
        tv_waitReceiptTab.setText("待收货");


        allOrderIntent = new Intent(this, AllOrderListActivity.class);
        waitPayIntent = new Intent(this, WaitPayActivity.class);
        waitReceiptIntent = new Intent(this, WaitReceiptActivity.class);

        // Tabs are added in a fixed order, so TAB0, TAB1 and TAB2 sit at indexes 0, 1 and 2, which
        // setCurrentTab uses below.
        tabHost.addTab(tabHost.newTabSpec(TAB0).setIndicator(allTab)
                .setContent(allOrderIntent));//全部
        tabHost.addTab(tabHost.newTabSpec(TAB1).setIndicator(waitPayTab)
                .setContent(waitPayIntent));//待付款
        tabHost.addTab(tabHost.newTabSpec(TAB2).setIndicator(waitReceiptTab)
                .setContent(waitReceiptIntent));//待收货

        // Callers must pass the status extra. Each known value picks a tab, and an optional int
        // extra flag overrides it. Example: status "1" with no flag gives getIntExtra's default of
        // 1, the wait-pay tab, while status "0" with flag 2 opens wait-receipt. Any other status
        // leaves the current tab unchanged.
        String orderType = getIntent().getStringExtra("status");//0 全部  1：待付款 2：待收货
        if (orderType.equals("0")){
            int flag=getIntent().getIntExtra("flag",0);
            tabHost.setCurrentTab(flag);
        }else if (orderType.equals("1")){
            int flag=getIntent().getIntExtra("flag",1);
            tabHost.setCurrentTab(flag);
        }else if (orderType.equals("2")){
            int flag=getIntent().getIntExtra("flag",2);
            tabHost.setCurrentTab(flag);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The back arrow only finishes this screen.
                finish();
                break;
        }
    }
}
