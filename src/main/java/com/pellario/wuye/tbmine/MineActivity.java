/*
 * Shows the personal-center tab: it puts the stored user name on screen, asks the server for the
 * avatar, and turns each row or tile into a link to another screen. initView binds the views and
 * registers this activity as their click listener. initData fills in the name and sends the
 * request, and processSuccessResult handles the reply. onClick picks the target by view id; for
 * the order entries, the status extra becomes a tab index inside MyOrderActivity.
 */
package com.pellario.wuye.tbmine;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.units.CommonTool;

import org.json.JSONObject;

/**
 * Personal center tab. It shows the user's name and avatar and routes each entry to its page. The
 * order entries open MyOrderActivity and differ only in the "status" extra; 待评论 opens WaitCommentActivity.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {


    private ImageView img_head;//头像
    private TextView userName;//姓名
    private LinearLayout ly_user;//用户详情

    private LinearLayout ly_waitPay;//待付款
    private LinearLayout ly_waitReceipt;//待收货
    private LinearLayout ly_waitComment;//待评价
    private LinearLayout ly_waitBackgoods;//退货
    private RelativeLayout rl_order;//全部订单
    private RelativeLayout rl_about;//关于我们
    private RelativeLayout rl_address;//地址管理

    private TextView mine_phone;//客服电话


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.tab_mine_activity);
        initTitle();
        tv_title.setText("个人中心");
        iv_left.setVisibility(View.GONE);
        iv_left.setOnClickListener(this);

        img_head= (ImageView) findViewById(R.id.img_head);//头像
        userName= (TextView) findViewById(R.id.userName);
        ly_user= (LinearLayout) findViewById(R.id.ly_user);//用户详情
        ly_waitPay= (LinearLayout) findViewById(R.id.ly_waitPay);//待付款
        ly_waitReceipt= (LinearLayout) findViewById(R.id.ly_waitReceipt);//待收货
        ly_waitComment= (LinearLayout) findViewById(R.id.ly_waitComment);//待评价
        ly_waitBackgoods= (LinearLayout) findViewById(R.id.ly_waitBackgoods);//退货
        rl_order= (RelativeLayout) findViewById(R.id.rl_order);//全部订单
        rl_about= (RelativeLayout) findViewById(R.id.rl_about);//关于我们
        rl_address= (RelativeLayout) findViewById(R.id.rl_address);//地址管理
        mine_phone= (TextView) findViewById(R.id.mine_phone);//客服电话

        // Every listener below is this activity, so each clickable view needs a matching case in
        // onClick or its tap does nothing.
        img_head.setOnClickListener(this);
        ly_user.setOnClickListener(this);
        ly_waitPay.setOnClickListener(this);
        ly_waitComment.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        mine_phone.setOnClickListener(this);
        ly_waitReceipt.setOnClickListener(this);
        ly_waitBackgoods.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // The name comes from the application singleton rather than the server reply, so it is set
        // whatever the request below returns.
        userName.setText(MyApplication.getInstance().getTName());
        // No parameters are sent; the reply arrives in processSuccessResult.
        getServer("http://www.shop.example//ashx/sjPersonal.ashx",null,"get");

    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Only an isSuccess string equal to "true" counts as success; any other value shows the
        // server's Msg as a toast.
        JSONObject object= CommonTool.parseFromJson(res);
        String isSuccess=CommonTool.getJsonString(object,"isSuccess");
        String msg=CommonTool.getJsonString(object,"Msg");
        if (isSuccess.equals("true")){
            String head=CommonTool.getJsonString(object,"Head");
            // An empty Head leaves the bundled drawable as the avatar background; otherwise the
            // image loader loads the URL into the view, with the same drawable passed to
            // CommonTool.getOptions.
            if (head.equals("")){
                img_head.setBackgroundResource(R.drawable.jiancai);
            }else {
                ImageLoader.getInstance().displayImage(head,img_head, CommonTool.getOptions(R.drawable.jiancai));
            }
        }else {
            showShortToast(msg);
        }

    }

    @Override
    public void onClick(View v) {
        // Status 0, 1 and 2 select the all, wait-pay and wait-receipt tabs, because
        // MyOrderActivity adds its tabs in that order and maps each status to that index.
        switch (v.getId()){
            case R.id.ly_waitBackgoods://退货
                startActivity(new Intent(this,BackOrderActivity.class));
                break;
            case R.id.rl_address://地址管理
                Intent addressIntent=new Intent(this,AddressMgrActivity.class);
                addressIntent.putExtra("type","address");
                startActivity(addressIntent);
                break;
            case R.id.ly_user://用户详情
                Intent userIntent=new Intent(this,UserInfoActivity.class);
                startActivity(userIntent);
                break;
            case R.id.rl_order://全部订单
                Intent orderIntent=new Intent(this,MyOrderActivity.class);
                orderIntent.putExtra("status","0");//全部
                startActivity(orderIntent);
                break;
            case R.id.ly_waitPay://待付款
                Intent waitPayIntent=new Intent(this,MyOrderActivity.class);
                waitPayIntent.putExtra("status","1");
                startActivity(waitPayIntent);
                break;
            case R.id.ly_waitReceipt://待收货
                Intent waitReceiptIntent=new Intent(this,MyOrderActivity.class);
                waitReceiptIntent.putExtra("status","2");
                startActivity(waitReceiptIntent);
                break;
            case R.id.ly_waitComment://待评论
                // Unlike the other order entries, wait-comment opens its own list screen instead
                // of a MyOrderActivity tab, so no status extra is passed.
                Intent waitCommentIntent=new Intent(this,WaitCommentActivity.class);
                startActivity(waitCommentIntent);
                break;
            case R.id.mine_phone://客服电话
                // Linkify only turns phone-number patterns in this text into tappable links; this
                // tap does not dial, and the call starts when the linked number is tapped
                // afterwards.
                Linkify.addLinks(mine_phone,Linkify.PHONE_NUMBERS);
                break;
            case R.id.rl_about://关于我们
                Intent aboutIntent=new Intent(this,AboutActivity.class);
                startActivity(aboutIntent);
            default:
                break;
        }
    }


}
