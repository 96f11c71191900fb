/*
 * Binds each Goods item to an item_todaygoods row with its name, its price prefixed by the yuan
 * sign, a buy button, and a photo loaded asynchronously. The LayoutInflater is supplied by the
 * caller rather than taken from the context. A single click listener, set through btnClick, is
 * attached to every buy button.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.units.AsyncImageLoader;
import com.pellario.wuye.units.AsyncImageLoader.ImageCallback;

import java.util.List;

public class TodaySpeailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Goods> list;
	private Context context;
	private OnClickListener clickListener;

	public TodaySpeailAdapter(LayoutInflater inflater, List<Goods> list,
			Context context) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.list = list;

	}

	/**
	 * The listener is read in getView, so it reaches only rows bound after this call.
	 */
	public void btnClick(OnClickListener clickListener) {

		this.clickListener = clickListener;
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
		ViewHoler holer;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = inflater.inflate(R.layout.item_todaygoods, null);
			holer.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);
			holer.goodsPrice = (TextView) convertView
					.findViewById(R.id.goodsPrice);
			holer.goodsPhoto = (ImageView) convertView
					.findViewById(R.id.goodsPhoto);
			holer.btn_buygoods = (TextView) convertView
					.findViewById(R.id.btn_buygoods);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// The buy button's tag is the row's holder rather than its position, so a listener reading
		// it gets the row's views, not an index.
		holer.btn_buygoods.setTag(holer);
		holer.btn_buygoods.setOnClickListener(clickListener);
		holer.goodsName.setText(list.get(position).getGoodsName());
		// A price of "9.9" is shown as "¥ 9.9", with a space after the sign.
		holer.goodsPrice.setText("¥ " + list.get(position).getGoodsPrice());

		// The photo path is appended straight to the host, so it needs its own leading slash. The
		// image view's tag holds the URL of its latest load, so a recycled row drops a late photo
		// of the goods it showed before.
		String url = "http://www.shop.example" + list.get(position).getGoodsPhoto();
		holer.goodsPhoto.setTag(url);
		AsyncImageLoader.getIntance().loadDrawableComplete(url, new ImageCallback() {
					@Override
					public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
						if (imageUrl.equals(holer.goodsPhoto.getTag())) {
							holer.goodsPhoto.setImageBitmap(bitmap);
						}
					}
				});
		return convertView;
	}

	/**
	 * The fields are package-private, so code outside this package cannot read them from a
	 * button's holder tag.
	 */
	public class ViewHoler {
		TextView goodsName, goodsPrice, btn_buygoods;
		ImageView goodsPhoto;
	}

}
