/*
 * Lists search history entries, each with its text and an auto_add button. One click listener,
 * given through setadd, is shared by every row's button. The row's SearchAutoData is stored as the
 * button's tag, so the shared listener can read from the clicked view which entry it belongs to.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.SearchAutoData;

import java.util.List;

/**
 * 搜索历史列表，点击auto_add把该条历史填入搜索框(tag为这条SearchAutoData)
 */
public class SearchAutoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SearchAutoData> list;
	/**
	 * This listener is shared by all rows and stays null until setadd is called.
	 */
	private OnClickListener addClick;

	public SearchAutoAdapter(Context context, List<SearchAutoData> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * The listener is attached in getView, so rows drawn before this call keep the listener they
	 * had until they are bound again.
	 */
	public void setadd(OnClickListener addClick) {
		this.addClick = addClick;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_searchauto, null);
			holder.history = (TextView) convertView.findViewById(R.id.auto_content);
			holder.auto_add = (TextView) convertView.findViewById(R.id.auto_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.history.setText(list.get(position).getHistory());
		// The tag and listener are reset on every bind, so a recycled button reports the entry it
		// now shows rather than the one it showed before.
		holder.auto_add.setTag(list.get(position));
		holder.auto_add.setOnClickListener(addClick);
		return convertView;
	}

	public class ViewHolder {
		public TextView history;
		public TextView auto_add;
	}

}
