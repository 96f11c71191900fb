/*
 * Lists districts from a List of AddressChange, showing only each item's district name in an
 * item_selectcity row, with rows reused through a ViewHolder kept in the view tag.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.AddressChange;

import java.util.List;

/**
 * 选择区县列表
 */
public class SeclectCityFgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AddressChange> list;

	public SeclectCityFgAdapter(Context context, List<AddressChange> list) {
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
		// A new row inflates the layout and stores its holder; a recycled row reads the holder
		// back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_selectcity, null);
			holder.discrict = (TextView) convertView.findViewById(R.id.discrictName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Province and ids are not shown; getItem returns the whole AddressChange for callers that
		// need them.
		holder.discrict.setText(list.get(position).getDiscrict());
		return convertView;
	}

	public class ViewHolder {
		public TextView discrict;
	}

}
