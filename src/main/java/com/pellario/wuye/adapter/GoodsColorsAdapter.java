/*
 * Shows a product's colors as selectable items from item_goodstype, highlighting the one at the
 * index given to setSeclection. Selection lives only in the adapter field; getView compares each
 * position with it, so a change shows only once rows are drawn again.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.C_GoodsColors;

import java.util.List;

/**
 * 商品颜色，setSeclection选中的一项换背景色
 */
public class GoodsColorsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<C_GoodsColors> list;
	private int seclection = -1;//选中的位置，-1为没有选中

	public GoodsColorsAdapter(Context context, List<C_GoodsColors> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * This method only stores the index and does not call notifyDataSetChanged, so rows already on
	 * screen keep their colors until the list redraws them. An index of -1, or one past the end,
	 * highlights nothing.
	 */
	public void setSeclection(int position) {
		this.seclection = position;
	}

	@Override
	public int getCount() {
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
		// A new row inflates item_goodstype and stores its holder in the tag; a recycled row reads
		// the holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_goodstype, null);
			holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.typeName.setText(list.get(position).getProductColor());
		// Each branch sets both colors, so a recycled view that was selected is reset when it
		// shows another color.
		if (position == seclection) {
			holder.typeName.setBackgroundColor(Color.parseColor("#FF5000"));
			holder.typeName.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.typeName.setBackgroundColor(Color.parseColor("#EEEEEE"));
			holder.typeName.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView typeName;
	}

}
