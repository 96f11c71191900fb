/*
 * Feeds the first-level category list from a List of GoodsCate, showing each name and highlighting
 * the row whose position equals the static CateActivity.mPosition. The adapter keeps no selection
 * of its own, so after that field changes the list must be redrawn before the highlight moves.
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
import com.pellario.wuye.modle.GoodsCate;
import com.pellario.wuye.tbcate.CateActivity;

import java.util.List;

/**
 * 一级分类列表，选中的一行(CateActivity.mPosition)背景为白色
 */
public class CateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GoodsCate> list;

	public CateAdapter(Context context, List<GoodsCate> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		// A new row inflates item_cate and stores its ViewHolder as the tag; a recycled row gets
		// the holder back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_cate, null);
			holder.cateName = (TextView) convertView.findViewById(R.id.cateName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cateName.setText(list.get(position).getCateName());
		// 选中的分类
		if (position == CateActivity.mPosition) {
			// Both branches set the background and the text color, so a recycled row that was
			// highlighted earlier is reset when it shows another position.
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.cateName.setTextColor(Color.parseColor("#FF5000"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
			holder.cateName.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView cateName;
	}

}
