/*
 * Fills the nested gift list inside a goods row, producing one item_sc_zengpin row for each
 * SaleCar_goodsZp entry in the given list. A single click listener, set through setRelative, is
 * attached to each row's container, and the row position is stored as that view's tag.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.SaleCar_goodsZp;

import java.util.List;

public class ShopCar_shopZpAdapter extends BaseAdapter {

	private Context context;
	private List<SaleCar_goodsZp> list;
	private LayoutInflater inflater;

	/**
	 * This listener is read in getView, so it reaches only rows bound after setRelative is called.
	 */
	private OnClickListener relative_click;

	public void setRelative(OnClickListener relative_click) {
		this.relative_click = relative_click;
	}

	public ShopCar_shopZpAdapter(Context context, List<SaleCar_goodsZp> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows the list size, so a gift string that parses to an empty list shows
		// no gift rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = inflater.inflate(R.layout.item_sc_zengpin, null);
			holder.item_sc_zptype = (TextView) convertView
					.findViewById(R.id.item_sc_zptype);
			holder.item_sc_zpinfo = (TextView) convertView
					.findViewById(R.id.item_sc_zpinfo);
			holder.item_sc_zpcount = (TextView) convertView
					.findViewById(R.id.item_sc_zpcount);
			holder.item_sc_Zp_relative = (RelativeLayout) convertView
					.findViewById(R.id.item_sc_Zp_relative);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position tag lets the shared listener tell which gift row was clicked.
		holder.item_sc_Zp_relative.setTag(position);
		// Gift rows currently show fixed sample text
		holder.item_sc_zptype.setText("[赠品]:");
		holder.item_sc_zpinfo.setText("复方草珊瑚含片30袋装");
		holder.item_sc_zpcount.setText("1");
		holder.item_sc_Zp_relative.setOnClickListener(relative_click);
		return convertView;
	}

	public class ViewHolder {

		public RelativeLayout item_sc_Zp_relative;
		public TextView item_sc_zptype, item_sc_zpinfo, item_sc_zpcount;

	}

}
