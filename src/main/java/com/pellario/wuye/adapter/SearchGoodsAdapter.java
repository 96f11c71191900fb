package com.pellario.wuye.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
 * Adapter for goods search results. The list is held by reference; a null list throws in getCount.
 */
public class SearchGoodsAdapter extends BaseAdapter {

	private List<Goods> list;
	private LayoutInflater inflater;
	private Context context;

	public SearchGoodsAdapter(Context context, LayoutInflater inflater,
			List<Goods> list) {
		this.context = context;
		this.list = list;
		this.inflater = inflater;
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

		final ViewHolder viewHolder;
		// The holder rides in the row's tag, so findViewById runs only when a row is first
		// inflated.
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
		// An empty pre-price means no discount: goodsPrice is the price shown and the former-price
		// view is hidden. Otherwise the pre-price is shown over the struck-through goodsPrice.
		String prePrice = list.get(position).getPrePrice();
		viewHolder.item_goods_price.setText("¥ "
				+ (prePrice.equals("") ? list.get(position).getGoodsPrice() : prePrice));
		viewHolder.item_goods_exprice.setVisibility(prePrice.equals("") ? View.GONE : View.VISIBLE);
		viewHolder.item_goods_exprice.setText("¥ "
				+ list.get(position).getGoodsPrice());
		// setFlags replaces the paint's whole flag set with the strike-through flag, clearing any
		// other flag such as anti-aliasing. Repeating it on each bind has the same result.
		viewHolder.item_goods_exprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.item_goods_unit.setText(list.get(position).getGoodsUnit());

		// The photo path is appended to the host with no separator; viewHolder is final so the
		// callback can reach it. The image view's tag holds the URL of its latest load, so a
		// recycled row drops a late photo of the goods it showed before.
		String url = "http://www.mall.example" + list.get(position).getGoodsPhoto();
		viewHolder.item_search_goodsimg.setTag(url);
		AsyncImageLoader.getIntance().loadDrawableComplete(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
						if (imageUrl.equals(viewHolder.item_search_goodsimg.getTag())) {
							viewHolder.item_search_goodsimg.setImageBitmap(bitmap);
						}
					}
				});
		return convertView;
	}

	public class ViewHolder {
		public ImageView item_search_goodsimg;
		public TextView item_buynow;
		public TextView item_goods_name, item_goods_unit, item_goods_price,
				item_goods_exprice;
	}
}
