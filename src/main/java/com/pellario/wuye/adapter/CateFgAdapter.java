/*
 * Shows one row per GoodsCateChild: its name above a grid of its third-level categories. Each bind
 * parses the child's thirdCate string through CateThird.getList and builds a new
 * CateFgThirdAdapter for the grid. It also attaches a click listener that opens
 * ShopCateGoodsListActivity for the tapped category, passing its id and name as extras.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.CateThird;
import com.pellario.wuye.modle.GoodsCateChild;
import com.pellario.wuye.tbhome.ShopCateGoodsListActivity;
import com.pellario.wuye.units.NoScollGridView;

import java.util.List;

public class CateFgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GoodsCateChild> lstObj;
	private Context context;
	public CateFgAdapter(Context context,List<GoodsCateChild> lstObj){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.lstObj=lstObj;
	}
	@Override
	public int getCount() {
		return lstObj.size();
	}
	@Override
	public Object getItem(int position) {
		return lstObj.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_catethird, null);
			holder.name = (TextView) convertView.findViewById(R.id.cateName);
			holder.gv_cate = (NoScollGridView) convertView.findViewById(R.id.gv_cate);
			// A transparent selector hides the grid's pressed and focus highlight on each cell.
			holder.gv_cate.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(lstObj.get(position).getCateName());
		String thirdStr=lstObj.get(position).getThirdCate();
		List<CateThird> thirdList=CateThird.getList(thirdStr);
		
		// A new adapter and a new listener are made on each bind, so a recycled row's grid shows
		// only the current child's categories. The listener keeps this adapter to look up the
		// tapped cell.
		final CateFgThirdAdapter adapter=new CateFgThirdAdapter(inflater,thirdList,context);
		holder.gv_cate.setAdapter(adapter);
		holder.gv_cate.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This position is the cell's index in the inner grid. It shadows the outer row
				// position, so it indexes the third-level list, not lstObj.
				CateThird cCateThird=(CateThird) adapter.getItem(position);
				Intent intent=new Intent(context,ShopCateGoodsListActivity.class);
				intent.putExtra("cateId", cCateThird.getThirdCateId());
				intent.putExtra("cateName", cCateThird.getName());
				context.startActivity(intent);
			}
			
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView name;
		public GridView gv_cate;
	}
}
