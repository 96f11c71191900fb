/*
 * Lists one shop's goods on the order confirmation page: name, a quantity-and-spec line, price and
 * photo. Rows come from item_commitordergoods and are reused through a ViewHolder kept in the view
 * tag. Text is set at once, while the photo is requested from AsyncImageLoader and put into the
 * row by its callback.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.units.AsyncImageLoader;

import java.util.List;

/**
 * 确认订单里一个店铺的商品列表：名称、数量规格、价格、图片
 */
public class CommitOrderGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Goods> list;

	public CommitOrderGoodsAdapter(Context context, List<Goods> list) {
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
		// holder is final so the anonymous image callback can use it.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_commitordergoods, null);
			holder.goodsPhoto = (ImageView) convertView.findViewById(R.id.goodsPhoto);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.goodsNum = (TextView) convertView.findViewById(R.id.goodsNum);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goodsName.setText(list.get(position).getGoodsName());
		// Number, unit and spec are joined with no separator after the unit: num "2", unit "件" and
		// spec "XL" give "数量:2件规格:XL".
		holder.goodsNum.setText("数量:" + list.get(position).getGoodsNum() + list.get(position).getGoodsUnit()
				+ "规格:" + list.get(position).getGoodsModle());
		// The price uses the same "¥ " prefix as the category goods list.
		holder.goodsPrice.setText("¥ " + list.get(position).getGoodsPrice());
		// The request URL is the goods photo path appended to a fixed site prefix; the callback
		// writes the bitmap straight into this holder's image view.
		AsyncImageLoader.getIntance().loadDrawableComplete(
				"http://www.mall.example" + list.get(position).getGoodsPhoto(),
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
						holder.goodsPhoto.setImageBitmap(bitmap);
					}
				});
		return convertView;
	}

	public class ViewHolder {
		public ImageView goodsPhoto;
		public TextView goodsName;
		public TextView goodsNum;
		public TextView goodsPrice;
	}

}
