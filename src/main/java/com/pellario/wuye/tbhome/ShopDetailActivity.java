/*
 * Shows one shop's page. initView sends the category request with the shop id from the launching
 * intent, and processSuccessResult fills the header views, the title and the category list from
 * the reply, then puts a ShopGoodsFg for the selected category into the fragment container.
 * processSuccessResult also handles the reply to the follow request, which onClick sends after
 * setting the inherited method field to "collectShop", and it uses that field to tell the two
 * replies apart. Tapping a category stores its index in the static mPosition and swaps in a new
 * goods fragment. Tapping the header opens ShopInfoActivity for the same shop, and the follow icon
 * sends users without a user id to LoginActivity.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.ShopGoodsCateAdapter;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.login.LoginActivity;
import com.pellario.wuye.modle.ShopGoodsCate;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 店铺详情
 * 
 */
public class ShopDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout shopInfo;
	private ListView listView;
	/**
	 * Filled from the reply's typeList together with adapter in processSuccessResult, so the item
	 * click listener can only fire once both exist.
	 */
	private List<ShopGoodsCate> list;
	private ShopGoodsCateAdapter adapter;
	/**
	 * A fresh fragment is created for every selection; this field holds only the latest one.
	 */
	private ShopGoodsFg goodsFg;
	private TextView qisongfei,shopName;
	private ImageView img_shop,img_collect;
	/**
	 * Taken from the intent extra "shopId"; sent as the shopId parameter here, as sid for
	 * following, and passed on to ShopInfoActivity.
	 */
	private String shopId;
	/**
	 * Static, so the last tapped category index carries over to later instances of this screen.
	 * The initial load falls back to 0 when it is not below the size of the newly loaded category
	 * list.
	 */
	public static int mPosition;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_shopdetail);
		initTitle();
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_shopCate);
		img_shop=(ImageView) findViewById(R.id.img_shop);
		img_collect=(ImageView) findViewById(R.id.img_collect);
		shopName=(TextView) findViewById(R.id.shopName);
		qisongfei=(TextView) findViewById(R.id.qisongfei);
		shopInfo=(LinearLayout) findViewById(R.id.shopInfo);
		shopInfo.setOnClickListener(this);
		img_collect.setOnClickListener(this);
		// Must be read before the map below is built, since the request carries it.
		shopId=getIntent().getStringExtra("shopId");
		
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopId", shopId);
		getServer("http://www.shopserver.example//ashx/shopGoodsType.ashx", map,
				"get");
	}

	@Override
	protected void initData() {
		super.initData();
		
		// Registered in initData, but rows only exist after processSuccessResult sets the adapter,
		// so clicks never precede the category list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the tapped index before redrawing the rows, and keeps it for the next
				// reload of this screen.
				mPosition = position;
				adapter.notifyDataSetChanged();
				for (int i = 0; i < list.size(); i++) {
					goodsFg = new ShopGoodsFg();
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.fragment_container, goodsFg);
					Bundle bundle = new Bundle();
					// The fragment reads this category id back under PTAG in its initView, so the
					// key must match on both sides.
					bundle.putString(ShopGoodsFg.PTAG, list.get(position)
							.getCateId());
					goodsFg.setArguments(bundle);
					transaction.commit();
				}
			}
		});
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// Only the follow request sets method to "collectShop"; every other reply is treated as
		// the shop and category data.
		if(method.equals("collectShop")){
			// 1.获取服务器数据
			JSONObject root = CommonTool.parseFromJson(res);
			String isSuccess = CommonTool.getJsonString(root, "isSuccess");
			String msg = CommonTool.getJsonString(root,"Msg");
			// Both outcomes just toast the server's Msg text.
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
				
				String qisong = CommonTool.getJsonString(root, "Uptosend");// 起送价
				String yunfei = CommonTool.getJsonString(root, "packingFee");// 运费
				String time = CommonTool.getJsonString(root, "transportTime");// 时间
				CommonTool.getJsonString(root, "MS");// 满减关系--满多少
				CommonTool.getJsonString(root, "MZ");// 满减关系----钱
				CommonTool.getJsonString(root, "MjMoney");// 满减金额

				shopName.setText(CommonTool
						.getJsonString(root, "SupermarketName"));//商铺名字
				tv_title.setText(CommonTool
						.getJsonString(root, "SupermarketName"));//标题
				// For example, Uptosend "20", packingFee "3" and transportTime "30分钟" give
				// "起送:¥20|运费:¥3|用时:30分钟".
				qisongfei.setText("起送:" + "¥" + qisong + "|运费:" + "¥" + yunfei
						+ "|用时:" + time);//起送费

				String shopPhoto = CommonTool
						.getJsonString(root, "Head");//商铺logo
				// Head is a path relative to the shop server, so the host is prefixed; a null or
				// empty value leaves the image view unchanged.
				if (shopPhoto != null && !shopPhoto.equals("")) {
					ImageLoader.getInstance().displayImage(
							"http://www.shopserver.example" + shopPhoto, img_shop, CommonTool.getOptions(R.drawable.moren_img));
				}

				list = ShopGoodsCate.getList(CommonTool.getJsonString(root,
						"typeList"));
				if (!list.isEmpty()) {
					// Clamps the carried-over index, so a stored 5 with a newly loaded list of 3
					// categories falls back to 0.
					mPosition = mPosition < list.size() ? mPosition : 0;
					adapter = new ShopGoodsCateAdapter(ShopDetailActivity.this,
							list);
					listView.setAdapter(adapter);
					// Opens the goods of the selected category right away, using the same steps as
					// a tap on a row.
					goodsFg = new ShopGoodsFg();
					final FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.fragment_container, goodsFg);
					Bundle bundle = new Bundle();
					bundle.putString(ShopGoodsFg.PTAG, list.get(mPosition)
							.getCateId());
					goodsFg.setArguments(bundle);
					transaction.commit();
				} else {
					// With no categories the fragment container is left as it was.
					showShortToast("暂无数据");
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
		case R.id.shopInfo:
			Intent intent=new Intent(ShopDetailActivity.this,ShopInfoActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;
		case R.id.img_collect:
			//1.web接口需要传用户ID 获取方式 MyApplication.getInstance().getUserId_2();
			
			//如果userId 为空 或 “” 或 null--》跳转到登陆界面
			String userId=MyApplication.getInstance().getUserId_2();
			// A null or empty user id counts as signed out, so the login screen opens and no
			// request is sent.
			if(userId==null||userId.equals("")){
				Intent loginIntent=new Intent(ShopDetailActivity.this,LoginActivity.class);
				startActivity(loginIntent);
			}else{
				Map<String, String> map = new HashMap<String, String>();
				map.put("sid", shopId);
				//sid   店铺id
				method="collectShop";
				getServer("http://www.shopserver.example//ashx/C_FocusOnShops.ashx", map,
						"upload");
			}
			
			break;
		}

	}
}
