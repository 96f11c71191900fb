/*
 * Binds Goods into item_searchgoods rows showing name, unit, price and photo. When a goods item
 * has a pre-price, that pre-price is shown as the current price and the regular price appears
 * struck through beside it. With an empty pre-price only the regular price shows. Photos are
 * loaded by Picasso into each row's image view.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pellario.wuye.R;
import com.pellario.wuye.modle.Goods;

import java.util.List;

public class HomeGoodsAdapter extends BaseAdapter {
	private List<Goods> list;
	private Context context;
	private LayoutInflater inflater;

	public HomeGoodsAdapter(Context context, List<Goods> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_searchgoods, null);
			viewHolder.item_buynow = (TextView) convertView
					.findViewById(R.id.item_buynow);
			viewHolder.item_search_goodsimg = (ImageView) convertView
					.findViewById(R.id.item_search_goodsimg);
			viewHolder.item_goods_name = (TextView) convertView
					.findViewById(R.id.item_goods_name);
			viewHolder.item_goods_unit = (TextView) convertView
					.findViewById(R.id.item_goods_unit);
			viewHolder.item_goods_price = (TextView) convertView
					.findViewById(R.id.item_goods_price);
			viewHolder.item_goods_exprice = (TextView) convertView
					.findViewById(R.id.item_goods_exprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.item_goods_name.setText(list.get(position).getGoodsName());
		// Written first, then overwritten below when the pre-price is empty.
		viewHolder.item_goods_price.setText("¥ "
				+ list.get(position).getPrePrice());
		// A null pre-price throws NullPointerException here, and only the empty string selects the
		// plain-price branch. Example: pre-price "" and price "20" show "¥ 20" alone, while
		// pre-price "15" and price "20" show "¥ 15" with a struck-through "¥ 20".
		if (list.get(position).getPrePrice().equals("")) {
			viewHolder.item_goods_exprice.setVisibility(View.GONE);
			viewHolder.item_goods_price.setText("¥ "
					+ list.get(position).getGoodsPrice());
		} else {
			// a recycled row may have hidden the original price
			viewHolder.item_goods_exprice.setVisibility(View.VISIBLE);
			viewHolder.item_goods_exprice.setText("¥ "
					+ list.get(position).getGoodsPrice());
			viewHolder.item_goods_exprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}
		viewHolder.item_goods_unit.setText(list.get(position).getGoodsUnit());
		String photo = "http://www.mall.example" + list.get(position).getGoodsPhoto();
		// Picasso is given the image view on each bind. When a row is recycled, the request for
		// the new item takes the view over from the request started for its previous item.
		Picasso.with(context).load(photo)
				.into(viewHolder.item_search_goodsimg);
		return convertView;
	}

	public class ViewHolder {
		public ImageView item_search_goodsimg;
		public TextView item_goods_name;
		public TextView item_goods_unit;
		public TextView item_goods_price;
		public TextView item_buynow;
		public TextView item_goods_exprice;// 原价
	}

}
