/*
 * Shows the goods of one of two fixed types and opens the detail page of a tapped item. initView
 * reads the "type" extra. Either of its two accepted values sets the matching title and calls
 * getData with type id 7 or 8; any other value leaves the title unchanged and sends no request.
 * getData asks C_SupermarketGoods for the first page of up to 50 items, and processSuccessResult
 * binds them with a HomeGoodsAdapter and attaches the click handler.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.HomeGoodsAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoodsTypeZhiyingActivity extends BaseActivity implements OnClickListener {

	private ListView cate_list;
	private HomeGoodsAdapter adapter;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_goodszhiying);
		initTitle();
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		cate_list = (ListView) findViewById(R.id.cate_list);
		String jumptype = getIntent().getStringExtra("type");
		if (jumptype.equals("家装展示")) {
			tv_title.setText("家装展示");
			// The request is sent from initView as soon as the type is known.
			getData("7");
		} else if (jumptype.equals("建材中心")) {
			tv_title.setText("建材中心");
			getData("8");
		}
	}

	private void getData(String typeId) {
		String geturl = "http://www.mall-api.example//ashx/C_SupermarketGoods.ashx";
		Map<String, String> map = new HashMap<String, String>();
		map.put("typeId", typeId);
		map.put("number", "50");
		// The page is always 0, so at most the first 50 items are shown.
		map.put("pager", String.valueOf(0));
		getServer(geturl, map, "get");
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			String listStrs = CommonTool.getJsonString(object, "listStr");
			List<Goods> list = Goods.getList(listStrs);
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				adapter = new HomeGoodsAdapter(GoodsTypeZhiyingActivity.this, list);
				cate_list.setAdapter(adapter);
				// The click listener is attached only once a non-empty list is bound, so adapter
				// is set whenever it runs.
				cate_list.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Goods cGoods = (Goods) adapter.getItem(position);
						Intent in = new Intent(GoodsTypeZhiyingActivity.this, GoodsDetailActivity.class);
						in.putExtra("goodsId", cGoods.getGoodsId());
						in.putExtra("shopId", cGoods.getGoodsSMID());
						startActivity(in);
					}
				});
			}
		} else {
			showShortToast(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}
}
