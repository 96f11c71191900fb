/*
 * Fills the cells of a third-level category grid with each CateThird's name and photo.
 * CateFgAdapter creates one per row and hands it its own inflater and context. Photos are fetched
 * through AsyncImageLoader, with the URL built from a fixed host followed by the photo path.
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
import com.pellario.wuye.modle.CateThird;
import com.pellario.wuye.units.AsyncImageLoader;

import java.util.List;

public class CateFgThirdAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CateThird> lstObj;
	private Context context;
	/**
	 * Shares the caller's inflater rather than making its own. The list is kept as given, so a
	 * null list makes getCount throw.
	 */
	public CateFgThirdAdapter(LayoutInflater inflater, List<CateThird> lstObj, Context context) {
		this.inflater=inflater;
		this.lstObj=lstObj;
		this.context=context;
	}
	@Override
	public int getCount() {
		return lstObj.size();
	}

	@Override
	public Object getItem(int position) {
		return lstObj.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position within this grid, which is also what CateFgAdapter's click
		// listener passes to getItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_catechild, null);
			holder.name = (TextView) convertView.findViewById(R.id.cateName);
			holder.photo = (ImageView) convertView.findViewById(R.id.catePhoto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set on every bind because a recycled cell still holds the last item's text.
		holder.name.setText(lstObj.get(position).getName());
		// The load callback sets the bitmap on the holder captured at bind time, only while the
		// image view's tag still holds this URL, so a recycled cell drops a late photo.
		String url = "http://www.mall.example"+lstObj.get(position).getPhoto();
		holder.photo.setTag(url);
		AsyncImageLoader
				.getIntance()
				.loadDrawableComplete(
						url,
						new AsyncImageLoader.ImageCallback() {

							@Override
							public void bitmapLoaded(String imageUrl,
									Bitmap bitmap) {
								if (imageUrl.equals(holder.photo.getTag())) {
									holder.photo.setImageBitmap(bitmap);
								}
							}
						});
		return convertView;
	}

	public class ViewHolder {
		public TextView name;
		public ImageView photo;
	}

}
