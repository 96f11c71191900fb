/*
 * initData loads province rows through AddressChangeDao, imports the bundled city list into the
 * table first if that query comes back empty, and shows one list entry per row. The tapped row's
 * province is kept in a field because the city screen returns only a city name, and
 * onActivityResult needs both to build the City.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.modle.AddressChange;
import com.pellario.wuye.modle.AddressChangeDao;
import com.pellario.wuye.modle.City;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择省份，再到 SelectDiscrictActivity 选择城市，选好后以结果码 8 把 City 返回给新增地址界面
 */
public class CitySelectActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_province;//省份列表
	/**
	 * Rows from QueryParent in the same order as the list entries, so a click position indexes
	 * straight into this list.
	 */
	private List<AddressChange> list;
	private String province;//选中的省份

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_cityselect);
		initTitle();
		tv_title.setText("选择省份");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		lv_province = (ListView) findViewById(R.id.lv_province);
	}

	@Override
	protected void initData() {
		super.initData();
		AddressChangeDao dao = new AddressChangeDao(this);
		list = dao.QueryParent("uid");
		// 城市表为空时，从 raw/city.json 导入一次
		if (list.isEmpty()) {
			// Querying again after the import makes the list show what the table now holds; if
			// readCity failed and returned nothing, the list simply stays empty.
			dao.inertOrUpdateDateBatch(readCity());
			list = dao.QueryParent("uid");
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getProvince());
		}
		lv_province.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				province = list.get(position).getProvince();
				Intent in = new Intent(CitySelectActivity.this, SelectDiscrictActivity.class);
				in.putExtra("province", province);
				startActivityForResult(in, 1);
			}
		});
	}

	/**
	 * 读取 raw/city.json：[{id, name, city: [{id, name}]}]，每个城市一行
	 * province = 省名 parentId = 省ID discrict = 城市名 childId = 城市ID
	 */
	private List<AddressChange> readCity() {
		List<AddressChange> citys = new ArrayList<AddressChange>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.city), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			JSONArray ary = new JSONArray(sb.toString());
			for (int i = 0; i < ary.length(); i++) {
				JSONObject obj = ary.getJSONObject(i);
				// Each city becomes its own row carrying a copy of its province's name and id, so
				// a province with three cities yields three rows that share one parentId.
				JSONArray cityAry = obj.getJSONArray("city");
				for (int j = 0; j < cityAry.length(); j++) {
					JSONObject cityObj = cityAry.getJSONObject(j);
					AddressChange city = new AddressChange();
					city.setProvince(obj.getString("name"));
					city.setParentId(obj.getString("id"));
					city.setDiscrict(cityObj.getString("name"));
					city.setChildId(cityObj.getString("id"));
					citys.add(city);
				}
			}
		} catch (Exception e) {
			// Any read or parse failure still returns the rows built up to that point.
			e.printStackTrace();
		}
		return citys;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择城市界面返回 1000，带回城市名 "city"
		if (requestCode == 1 && resultCode == 1000) {
			City city = new City();
			city.setProvince(province);
			city.setCity(data.getStringExtra("city"));
			// District is left empty because this flow stops at city level.
			city.setDistrict("");
			Intent in = new Intent();
			in.putExtra("city", city);
			setResult(8, in);
			finish();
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
