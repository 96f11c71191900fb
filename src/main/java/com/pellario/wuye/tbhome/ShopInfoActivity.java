/*
 * Shows a shop's full details and lets the user follow it. initData reads the shop id from the
 * intent and requests the shop info. processSuccessResult writes the name, sales, fees, hours,
 * address, phone, notice and logo into the views that initView looked up. The follow icon either
 * opens LoginActivity for signed-out users or sets the inherited method field to "collect" and
 * sends the follow request. processSuccessResult checks that field to tell the follow reply from
 * the shop info reply.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.login.LoginActivity;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 店铺信息
 * 
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_shop,img_collect;
	private TextView shopName,saleNum,promotion,
			distance,qisongjia,peisongfei,shopMsg,shopTime,
			shopAddress,shopPhone,gonggao,xinpin,cuxiao;
	/**
	 * Read from the "shopId" intent extra in initData and reused by the follow request in onClick.
	 */
	private String shopId;
	private LinearLayout layout_cuxiao;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_shopinfo);
		initTitle();
		tv_title.setText("店铺详情");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		img_shop=(ImageView) findViewById(R.id.img_shop);
		img_collect=(ImageView) findViewById(R.id.img_collect);
		shopName=(TextView) findViewById(R.id.shopName);
		saleNum=(TextView) findViewById(R.id.saleNum);
		promotion=(TextView) findViewById(R.id.promotion);
		distance=(TextView) findViewById(R.id.distance);
		qisongjia=(TextView) findViewById(R.id.qisongjia);
		peisongfei=(TextView) findViewById(R.id.peisongfei);
		shopMsg=(TextView) findViewById(R.id.shopMsg);
		shopTime=(TextView) findViewById(R.id.shopTime);
		shopAddress=(TextView) findViewById(R.id.shopAddress);
		shopPhone=(TextView) findViewById(R.id.shopPhone);
		gonggao=(TextView) findViewById(R.id.gonggao);
		xinpin=(TextView) findViewById(R.id.xinpin);
		cuxiao=(TextView) findViewById(R.id.cuxiao);
		layout_cuxiao=(LinearLayout) findViewById(R.id.layout_cuxiao);
		
		img_collect.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		super.initData();
		// Needs to be set before the follow icon is tapped, since onClick sends this id as sid.
		shopId=getIntent().getStringExtra("shopId");
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopId", shopId);
		getServer("http://www.shopserver.example//ashx/shopInfo.ashx", map, "upload");
		
		
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// Only onClick sets method to "collect"; any other reply is parsed as shop info.
		if(method.equals("collect")){
			// 1.获取服务器数据
			JSONObject root = CommonTool.parseFromJson(res);
			String isSuccess = CommonTool.getJsonString(root, "isSuccess");
			String msg = CommonTool.getJsonString(root,"Msg");
			// Success and failure both just toast the server's Msg text.
			if(isSuccess.equals("true")){
				showShortToast(msg);
			}else{
				showShortToast(msg);
			}
		}else{
			// 1.获取服务器数据
			JSONObject root = CommonTool.parseFromJson(res);
			// 3.解析JSONObject对象得到数据
			String isSuccess = CommonTool.getJsonString(root, "isSuccess");
			String msg = CommonTool.getJsonString(root,"Msg");
			if (isSuccess.equals("true")) {
				shopName.setText(CommonTool.getJsonString(root, "SupermarketName"));//商铺名称
				// For example, a monthlySales of "120" shows as "月销量: 120件".
				saleNum.setText("月销量: "+CommonTool.getJsonString(root, "monthlySales")+"件");
				// The view named qisongjia gets packingFee under the 配送费 label, while peisongfei
				// gets Uptosend under the 起送价 label.
				qisongjia.setText("配送费："+"¥"+CommonTool.getJsonString(root, "packingFee"));
				peisongfei.setText("起送价："+"¥"+CommonTool.getJsonString(root, "Uptosend"));
				shopMsg.setText(CommonTool.getJsonString(root, "shopMsg"));
				
				// Joins the opening and closing times with a dash, so "08:00" and "22:00" show as
				// "08:00-22:00".
				shopTime.setText(CommonTool.getJsonString(root, "doStartTime")+"-"+CommonTool.getJsonString(root, "doEndTime"));//营业时间
				shopAddress.setText(CommonTool.getJsonString(root, "AddressDetails"));//商铺地址
				shopPhone.setText(CommonTool.getJsonString(root, "Telephone"));//联系电话
				
				
				gonggao.setText(CommonTool.getJsonString(root, "superMarketNotice"));//商铺公告
				
				String photoPath=CommonTool.getJsonString(root, "Head");
				// Head is passed to the image loader exactly as received, with no host prefix, and
				// a null or empty value leaves the image unchanged.
				if(photoPath!=null&&!photoPath.equals("")){
					ImageLoader.getInstance().displayImage(photoPath, img_shop, CommonTool.getOptions(R.drawable.moren_img));
				}
				
				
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
		case R.id.img_collect:
			String userId=MyApplication.getInstance().getUserId_2();
			// A null or empty user id counts as signed out, so the login screen opens and no
			// request is sent.
			if(userId==null||userId.equals("")){
				Intent loginIntent=new Intent(ShopInfoActivity.this,LoginActivity.class);
				startActivity(loginIntent);
			}else{
				// Set before the request so its reply takes the "collect" branch of
				// processSuccessResult.
				method="collect";
				Map<String, String> map = new HashMap<String, String>();
				map.put("sid", shopId);
				getServer("http://www.shopserver.example//ashx/C_FocusOnShops.ashx", map,"upload");
			}	
			break;
			
			
		}

	}

}
