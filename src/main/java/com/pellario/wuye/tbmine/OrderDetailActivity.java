/*
 * Shows one order and lets the user pay, confirm receipt, delete it, ask for a return or call the
 * shop. initData reads the order number and shop id from the intent and asks for the order. Before
 * each request a tag is stored in the shared method field, and processSuccessResult branches on
 * that tag to decide how to read the JSON reply. The getDatas reply fills the receiver block from
 * the local address store, along with the fees, status and goods list. The status decides which
 * bottom buttons show and what the confirm button says, and onClick reads that label back to
 * choose the action.
 */
package com.pellario.wuye.tbmine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.OrderGoodsAdapter;
import com.pellario.wuye.modle.C_address;
import com.pellario.wuye.modle.C_addressDao;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.tbshopcar.CommitOrderActivity;
import com.pellario.wuye.units.CommonTool;
import com.pellario.wuye.units.NotScollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView, so it points to the most recently created detail screen.
     */
    public static OrderDetailActivity instance = null;
    private RelativeLayout rl_shop;//店铺
    private NotScollListView lv_goodsList;//商品列表显示
    private TextView userName, order_status, userPhone, userAddress, shopName, yunfei, payMoney;//姓名,状态,电话,收货地址,店铺名,运费,付款金额
    private TextView txt_confirmOrder;//确认订单
    private LinearLayout ly_saleMan, ly_deleteOrder, ly_confirmOrder;//业务员,删除订单,确认订单
    private OrderGoodsAdapter adapter;
    /**
     * orderNum and shopId come from the intent and go out with the requests; shopPhone and
     * addressId are filled only by a successful getDatas reply.
     */
    private String orderNum, shopId, shopPhone,addressId;
    private FrameLayout bottom;


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_orderdetail);
        instance = this;
        initTitle();
        tv_title.setText("订单详情");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        // The title bar's right text acts as the return button; tapping it sends a ReturnGoods
        // request in onClick.
        tv_right.setText("退货");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);//店铺
        lv_goodsList = (NotScollListView) findViewById(R.id.lv_goodsList);//商品列表显示
        userName = (TextView) findViewById(R.id.userName);//姓名
        order_status = (TextView) findViewById(R.id.order_status);//状态
        userPhone = (TextView) findViewById(R.id.userPhone);//电话
        userAddress = (TextView) findViewById(R.id.userAddress);//收货地址
        shopName = (TextView) findViewById(R.id.shopName);//店铺名
        yunfei = (TextView) findViewById(R.id.yunfei);//运费
        payMoney = (TextView) findViewById(R.id.payMoney);//付款金额合计
        txt_confirmOrder = (TextView) findViewById(R.id.txt_confirmOrder);//确认订单状态
        ly_saleMan = (LinearLayout) findViewById(R.id.ly_saleMan);//业务员
        ly_deleteOrder = (LinearLayout) findViewById(R.id.ly_deleteOrder);//删除订单
        ly_confirmOrder = (LinearLayout) findViewById(R.id.ly_confirmOrder);//确认
        bottom = (FrameLayout) findViewById(R.id.bottom);

        // The bottom action bar is shown here; the getDatas reply later hides single buttons
        // according to the order status.
        bottom.setVisibility(View.VISIBLE);
        rl_shop.setOnClickListener(this);
        ly_saleMan.setOnClickListener(this);
        ly_deleteOrder.setOnClickListener(this);
        ly_confirmOrder.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        orderNum = getIntent().getStringExtra("orderLsn");
        shopId = getIntent().getStringExtra("shopId");
        // With type Get, orderManage returns the order details; onClick uses the same endpoint
        // with type Del to delete the order.
        Map<String, String> map = new HashMap<String, String>();//Sn  shopId  type=Get
        map.put("Sn", orderNum);
        map.put("shopId", shopId);
        map.put("type", "Get");
        // method must be set before getServer, because processSuccessResult uses it to choose the
        // branch that reads the reply.
        method = "getDatas";
        getServer("http://www.shop.example//ashx/orderManage.ashx", map, "get");

    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Every branch parses the reply the same way and treats only an isSuccess of "true" as
        // success; anything else shows the server's Msg.
        if (method.equals("deleteOrder")) {//删除订单
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String msg = CommonTool.getJsonString(object, "Msg");
            if (isSuccess.equals("true")) {
                showShortToast(msg);
                // After deletion the orders screen opens on the all tab (status 0), and this
                // detail screen closes so that back does not return to the deleted order.
                Intent orderIntent = new Intent(this, MyOrderActivity.class);
                orderIntent.putExtra("status", "0");//0 全部  1：待付款 2：待收货
                startActivity(orderIntent);
                finish();
            } else {
                showShortToast(msg);
            }
        }else if (method.equals("commitOrder")){//确认收货
            // Confirming receipt shows no toast on success; it goes straight to the all-orders tab
            // and closes this screen.
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String msg = CommonTool.getJsonString(object, "Msg");
            if (isSuccess.equals("true")) {
                /**
                 * 跳转到全部订单页
                 */
                Intent orderIntent = new Intent(this, MyOrderActivity.class);
                orderIntent.putExtra("status", "0");//0 全部  1：待付款 2：待收货
                startActivity(orderIntent);
                finish();
            } else {
                showShortToast(msg);
            }

        }else if (method.equals("getDatas")) {
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String msg = CommonTool.getJsonString(object, "Msg");
            if (isSuccess.equals("true")) {
                addressId=CommonTool.getJsonString(object,"takeGoodsID");
                shopPhone = CommonTool.getJsonString(object, "shopPhone");//shopPhone
                // An empty takeGoodsID loads the local address whose status is "1"; otherwise the
                // local record with that id is loaded.
                if (addressId.equals("")){
                    C_addressDao addressDao=new C_addressDao(this);
                    C_address address=addressDao.objQueryByStatus("1");
                    // A record with a null receiver name counts as missing: a toast appears and
                    // the three fields keep their labels with empty values.
                    if (address.getLock_man()==null){
                        showShortToast("收货地址不存在");
                        userName.setText("收货人："+"");
                        userPhone.setText("联系电话："+"");
                        userAddress.setText("收货地址："+"");
                    }else {
                        userName.setText("收货人："+address.getLock_man());
                        userPhone.setText("联系电话："+address.getLock_phone());
                        // City and detail address are joined with no separator.
                        userAddress.setText("收货地址："+address.getCity()+address.getLock_address());
                    }
                }else {
                    C_addressDao addressDao=new C_addressDao(this);
                    C_address address=addressDao.objQueryByID(addressId);
                    if (address.getLock_man()==null){
                        showShortToast("收货地址不存在！");
                        userName.setText("收货人："+"");
                        userPhone.setText("联系电话："+"");
                        userAddress.setText("收货地址："+"");
                    }else {
                        userName.setText("收货人："+address.getLock_man());
                        userPhone.setText("联系电话："+address.getLock_phone());
                        userAddress.setText("收货地址："+address.getCity()+address.getLock_address());
                    }
                }

                // psf and amount are shown as the server sent them, behind a yuan sign, with no
                // number formatting.
                yunfei.setText("¥ " + CommonTool.getJsonString(object, "psf"));//运费
                payMoney.setText("¥ " + CommonTool.getJsonString(object, "amount"));//合计费用
                String status = CommonTool.getJsonString(object, "orderState");//订单状态
                order_status.setText(status);//每种状态都显示出来
                // The button label set here is also the action switch. onClick compares
                // txt_confirmOrder's text with "立即付款" and "确认收货", so both places must use the same
                // strings. States not matched here keep the layout's default visibility and button label.
                if (status.equals("待付款")) {
                    order_status.setText(status);//待付款
                    txt_confirmOrder.setText("立即付款");//确认订单
                } else if (status.equals("待收货")) {
                    order_status.setText(status);//待收货
                    txt_confirmOrder.setText("确认收货");
                    ly_deleteOrder.setVisibility(View.GONE);
                } else if (status.equals("等待发货")) {
                    // Waiting for shipment hides both confirm and delete, leaving the call button
                    // and the title-bar return action.
                    ly_confirmOrder.setVisibility(View.GONE);
                    ly_deleteOrder.setVisibility(View.GONE);

                } else if (status.equals("已完成")) {
                    // Completed orders, like the unknown state below, hide only the confirm
                    // button, so delete stays available.
                    ly_confirmOrder.setVisibility(View.GONE);
                } else if (status.equals("状态未知")) {
                    ly_confirmOrder.setVisibility(View.GONE);
                }

                // The adapter also gets the status, order number and shop id; an empty goods list
                // sets no adapter, so the list view stays blank.
                List<Goods> list = Goods.getOrderList(CommonTool.getJsonString(object, "goodsList"));
                if (!list.isEmpty()) {
                    adapter = new OrderGoodsAdapter(this, list,status,orderNum,shopId);
                    lv_goodsList.setAdapter(adapter);
                }
            } else {
                showShortToast(msg);
            }
        } else if (method.equals("back")) {//退货
            // A successful return shows the server message and closes the screen without opening
            // another one.
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String msg = CommonTool.getJsonString(object, "Msg");
            if (isSuccess.equals("true")) {
                showShortToast(msg);
                finish();
            } else {
                showShortToast(msg);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ly_saleMan://联系业务员
                // ACTION_CALL starts the call straight away instead of opening the dialer, using
                // the shopPhone from the getDatas reply.
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + shopPhone));
                startActivity(phoneIntent);
                break;
            case R.id.ly_confirmOrder:
                /**
                 * 立即付款,确认收货
                 */
                String orderType = txt_confirmOrder.getText().toString();
                if (orderType.equals("立即付款")) {
                    Intent payIntent = new Intent(this, CommitOrderActivity.class);
                    payIntent.putExtra("orderLsn",orderNum);
                    startActivity(payIntent);
                    finish();
                } else if (orderType.equals("确认收货")) {
                    method = "commitOrder";
                    Map<String, String> confirmMap = new HashMap<String, String>();//Sn  shopId
                    confirmMap.put("Sn", orderNum);
                    confirmMap.put("shopId", shopId);
                    getServer("http://www.shop.example//ashx/confirmGoods.ashx", confirmMap, "get");
                }

                break;
            case R.id.ly_deleteOrder://删除订单
                // Deletion uses the same orderManage endpoint as the detail fetch; only the type
                // value Del tells them apart.
                method = "deleteOrder";
                Map<String, String> deleteMap = new HashMap<String, String>();//Sn  shopId type=Del
                deleteMap.put("Sn", orderNum);
                deleteMap.put("shopId", shopId);
                deleteMap.put("type", "Del");
                getServer("http://www.shop.example//ashx/orderManage.ashx", deleteMap, "get");
                break;
            case R.id.tv_right://退货
                // The return request sends only the order number, without shopId.
                method = "back";
                Map<String, String> map = new HashMap<String, String>();//sn
                map.put("Sn", orderNum);
                getServer("http://www.shop.example//ashx/ReturnGoods.ashx", map, "get");
                break;
            default:
                break;
        }
    }
}
