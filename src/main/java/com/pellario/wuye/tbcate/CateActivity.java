/*
 * Lists top-level goods categories and shows the second-level list of the chosen one in a
 * CateFragment beside it. initData requests the category list with no parameters and wires up row
 * clicks. processSuccessResult parses the reply, binds a CateAdapter and places a fragment for the
 * category at mPosition. A row click stores its index in mPosition, redraws the list and swaps in
 * a new fragment whose arguments carry that row's cateId under CateFragment.PTAG. Tapping the
 * search bar opens HomeSearchActivity.
 */
package com.pellario.wuye.tbcate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.CateAdapter;
import com.pellario.wuye.modle.GoodsCate;
import com.pellario.wuye.tbhome.HomeSearchActivity;
import com.pellario.wuye.units.CommonTool;

import java.util.List;

import org.json.JSONObject;

public class CateActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout cate_search_ed;
	private ListView listView;
	private CateFragment myFragment;
	private CateAdapter adapter;
	private List<GoodsCate> list;
	/**
	 * Index of the selected category. Because it is static, every instance shares it and it lasts
	 * as long as the process, so a reloaded screen reopens the last category, subject to the
	 * bounds check in processSuccessResult.
	 */
	public static int mPosition;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.tab_cate_activity);
		initTitle();
		cate_search_ed = (RelativeLayout) findViewById(R.id.cate_search_ed);
		cate_search_ed.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		super.initData();
		String geturl = "http://www.mall-api.example//ashx/B2C_Type.ashx";
		getServer(geturl, null, "get");
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPosition = position;
				// Redraws the rows after the selection index changes.
				adapter.notifyDataSetChanged();
				
				for (int i = 0; i < list.size(); i++) {
					myFragment = new CateFragment();
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.fragment_container, myFragment);
					Bundle bundle = new Bundle();
					// Each fragment receives the clicked row's cateId, which CateFragment reads
					// under PTAG to load that category's children.
					bundle.putString(CateFragment.PTAG, list.get(position).getCateId());
					myFragment.setArguments(bundle);
					ft.commit();
				}
			}
		});
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			String listStrs = CommonTool.getJsonString(object, "B2C_Type");
			list = GoodsCate.getList(listStrs);
			// An empty reply keeps any earlier adapter and fragment and only shows a toast.
			if (!list.isEmpty()) {
				adapter = new CateAdapter(CateActivity.this, list);
				listView.setAdapter(adapter);
				
				myFragment = new CateFragment();
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.fragment_container, myFragment);
				
				Bundle bundle = new Bundle();
				// mPosition indexes the freshly loaded list; past its end it falls back to 0.
				mPosition = mPosition < list.size() ? mPosition : 0;
				bundle.putString(CateFragment.PTAG, list.get(mPosition).getCateId());
				myFragment.setArguments(bundle);
				ft.commit();
			} else {
				showShortToast("暂无数据");
			}
		} else {
			showShortToast(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cate_search_ed:
			Intent aIntent = new Intent(CateActivity.this, HomeSearchActivity.class);
			startActivity(aIntent);
			break;
		}
	}
}
