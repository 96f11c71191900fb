/*
 * Shows goods as rows with a photo, name and price, reusing rows through a ViewHolder kept in the
 * view tag. Each bind sets the name and price at once and asks AsyncImageLoader for the photo. The
 * bitmap reaches the row only through the callback, which compares the finished URL with the one
 * last stored in the image view's tag.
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
 * 分类商品：图片、名称、价格
 */
public class CateGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Goods> list;

	public CateGoodsAdapter(LayoutInflater inflater, List<Goods> list, Context context) {
		this.inflater = inflater;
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
		// holder is final so the anonymous image callback below can reach it.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_categoods, null);
			holder.goodsPhoto = (ImageView) convertView.findViewById(R.id.goodsPhoto);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goodsName.setText(list.get(position).getGoodsName());
		// The price string follows a yen sign and a space: "12.50" becomes "¥ 12.50".
		holder.goodsPrice.setText("¥ " + list.get(position).getGoodsPrice());
		// The image view's tag holds the URL of its latest load, so a recycled cell drops a late
		// photo of the goods it showed before.
		String url = "http://www.mall.example" + list.get(position).getGoodsPhoto();
		holder.goodsPhoto.setTag(url);
		// The photo is set only inside bitmapLoaded; nothing in getView sets or clears the image
		// directly.
		AsyncImageLoader.getIntance().loadDrawableComplete(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
						// equals is called on imageUrl, so a tag that is null or holds another URL
						// does not match and the bitmap is dropped.
						if (imageUrl.equals(holder.goodsPhoto.getTag())) {
							holder.goodsPhoto.setImageBitmap(bitmap);
						}
					}
				});
		return convertView;
	}

	public class ViewHolder {
		public ImageView goodsPhoto;
		public TextView goodsName;
		public TextView goodsPrice;
	}

}
