/*
 * Adapts a List of Message to rows showing a title and a time, inflated from item_message and
 * reused through a ViewHolder stored as the view tag.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.Message;

import java.util.List;

/**
 * 我的消息列表：标题、时间
 */
public class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Message> list;

	public MessageAdapter(Context context, List<Message> list) {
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
		// Only a new row inflates the layout and looks up its views; a recycled row reads its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message, null);
			holder.title = (TextView) convertView.findViewById(R.id.message_title);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are overwritten on every bind, so a reused row keeps nothing from the message
		// it showed before.
		holder.title.setText(list.get(position).getTitle());
		holder.time.setText(list.get(position).getTime());
		return convertView;
	}

	public class ViewHolder {
		public TextView title;
		public TextView time;
	}

}
