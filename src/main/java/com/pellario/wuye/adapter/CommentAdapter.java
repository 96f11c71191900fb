/*
 * Adapts a List of Comment to rows showing the commenter name, time and text. Each row is built
 * from item_comment and reused through a ViewHolder stored in the view tag.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.Comment;

import java.util.List;

/**
 * 商品评论列表：评论人、时间、内容
 */
public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Comment> list;

	public CommentAdapter(Context context, List<Comment> list) {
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
		// Only a new row inflates the layout and looks up its three TextViews; a recycled row
		// takes them back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder.userName = (TextView) convertView.findViewById(R.id.comment_name);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every bind, so a reused row keeps nothing from the comment it
		// showed before.
		holder.userName.setText(list.get(position).getCom_customerName());
		holder.time.setText(list.get(position).getCom_time());
		holder.content.setText(list.get(position).getCom_info());
		return convertView;
	}

	public class ViewHolder {
		public TextView userName;
		public TextView time;
		public TextView content;
	}

}
