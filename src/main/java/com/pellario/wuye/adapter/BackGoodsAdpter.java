/*
 * Binds a list of GoodLists items into item_backgoods rows, each showing name, unit, price, count
 * and a photo, with add, cut and delete controls. The three click listeners are set from outside
 * and shared by every row. Each bound control carries its row position in its tag as a one-element
 * List, so a shared listener reads the tag to learn which item was tapped. Photos load through
 * AsyncImageLoader and are applied only while the row still shows that item.
 */
package com.pellario.wuye.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.GoodLists;
import com.pellario.wuye.units.AsyncImageLoader;

import java.util.Arrays;
import java.util.List;

public class BackGoodsAdpter extends BaseAdapter{
	private List<GoodLists> list;	
	/**
	 * Shared by all rows and handed to the views at bind time, so they must be set before the list
	 * is shown. A listener set later reaches only rows bound after it. A null listener leaves its
	 * control with no click handler.
	 */
	private View.OnClickListener add_btn,cut_btn,del_btn;

	public void setAdd(View.OnClickListener _add_btn) {
		this.add_btn = _add_btn;
	}

	public void setCut(View.OnClickListener _cut_btn) {
		this.cut_btn = _cut_btn;
	}

	public void setDEL(View.OnClickListener _del_btn) {
		this.del_btn = _del_btn;
	}

	private LayoutInflater inflater;
	/**
	 * Keeps the given list itself, so changes to it show once notifyDataSetChanged is called. A
	 * null list makes getCount throw.
	 */
	public BackGoodsAdpter(LayoutInflater layoutInflater, List<GoodLists> lw) {
		this.inflater = layoutInflater;
		this.list = lw;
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
		// The id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Views are looked up once per inflated row and kept in the ViewHolder stored as the row's
		// tag. Recycled rows reuse them without searching again.
		if (convertView == null) {
			holder=new ViewHolder();
		    convertView=inflater.inflate(R.layout.item_backgoods, null);
		    holder.btn_del=(Button) convertView.findViewById(R.id.btn_backgoods);
		    holder.back_goodsName=(TextView) convertView.findViewById(R.id.back_goodsName);
		    holder.back_goodsguige=(TextView) convertView.findViewById(R.id.back_goodsguige);
		    holder.back_goodsxianjia=(TextView) convertView.findViewById(R.id.back_goodsxianjia);
		    holder.back_goodsCount = (TextView) convertView.findViewById(R.id.back_goodsCount);
		    holder.cut_btn=(LinearLayout) convertView.findViewById(R.id.cut_btn);
		    holder.add_btn=(LinearLayout) convertView.findViewById(R.id.add_btn);
		    holder.backgoods_img=(ImageView) convertView.findViewById(R.id.backgoods_img);
		    convertView.setTag(holder);

		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Tags and listeners are reset on every bind, not only on inflation, because a recycled
		// row would otherwise report the position it showed before. Example: a row first bound at
		// 0 and reused for position 5 gets the tag [5].
		holder.add_btn.setTag(Arrays.asList(position));
		holder.cut_btn.setTag(Arrays.asList(position));
		holder.btn_del.setTag(Arrays.asList(position));
		 holder.add_btn.setOnClickListener(add_btn);
		holder.cut_btn.setOnClickListener(cut_btn);
		holder.btn_del.setOnClickListener(del_btn);
		holder.back_goodsName.setText(list.get(position).getProductName());
		holder.back_goodsguige.setText(list.get(position).getProductUnit());
		holder.back_goodsxianjia.setText(list.get(position).getProductPrice());
		holder.back_goodsCount.setText(list.get(position).getProductNum());
		// The item's photo path is appended to the mall host as it stands to form the image URL.
		// The image view's tag holds the URL of its latest load, so a recycled row drops a late
		// photo of the item it showed before.
		String url = "http://www.mall.example" + list.get(position).getProductPhoto();
		holder.backgoods_img.setTag(url);
		AsyncImageLoader.getIntance().loadDrawableComplete(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
						if (imageUrl.equals(holder.backgoods_img.getTag())) {
							holder.backgoods_img.setImageBitmap(bitmap);
						}
					}
				});
		return convertView;
	
	}
	
	public class ViewHolder{
		public LinearLayout add_btn;
		public LinearLayout cut_btn;
		public TextView back_goodsguige;
		public Button btn_del;
		public TextView back_goodsxianjia;
		public ImageView backgoods_img;
		public TextView back_goodsName;
		public TextView back_goodsCount;
	}

	
}
