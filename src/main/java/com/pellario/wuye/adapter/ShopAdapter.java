/*
 * Binds a list of shops to list rows showing the name, the minimum order and delivery fee, the
 * address, optional promotion and new-goods lines, and a shop photo loaded in the background by
 * AsyncImageLoader. Rows are inflated once and their views cached in a ViewHolder tag. Every bind
 * sets each view again, because a recycled row keeps the last shop's content.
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
import com.pellario.wuye.modle.Shop;
import com.pellario.wuye.units.AsyncImageLoader;

import java.util.List;

public class ShopAdapter extends BaseAdapter{
	
	private List<Shop> list;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The inflater is built from the given context; the list is kept by reference and read on
	 * every call.
	 */
	public ShopAdapter(List<Shop> list,Context context){
		this.list = list;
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
		
		final ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_shoplist, null);
			holder.img_shop = (ImageView)convertView.findViewById(R.id.img_shop);
			holder.shopName = (TextView)convertView.findViewById(R.id.shopName);
			holder.saleNum = (TextView)convertView.findViewById(R.id.saleNum);
			holder.money = (TextView)convertView.findViewById(R.id.money);			
			holder.distance = (TextView)convertView.findViewById(R.id.distance);
			holder.promotion = (TextView)convertView.findViewById(R.id.promotion);
			holder.newGoods = (TextView)convertView.findViewById(R.id.newGoods);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shopName.setText(list.get(position).getShopName());
		// Both amounts are joined into one line with no space between them; e.g. a send money of
		// 20 and a fee of 5 give 起送价:¥20配送费:¥5.
		holder.saleNum.setText("起送价:¥"+list.get(position).getSendMoney()+"配送费:¥"+list.get(position).getPeiMoney());
		holder.money.setText("地址:"+list.get(position).getAddress());
		// The distance line is cleared on every bind, so a recycled row shows none.
		holder.distance.setText("");
		//判断促销信息是否为空，显示/隐藏促销信息
		String promotions = list.get(position).getPromotions();
		//判断新品信息是否为空，显示/隐藏新品信息
		String newGood = list.get(position).getNewGoods();
		
		// Null and empty both count as no promotion and hide the line; the else branch is needed
		// because a recycled row may still show a previous shop's promotion.
		if(!(promotions==null||promotions.equals(""))){
			holder.promotion.setVisibility(View.VISIBLE);
			holder.promotion.setText(promotions);
		}else{
			holder.promotion.setVisibility(View.GONE);
		}
		// Same rule for new goods: null or empty hides the line, anything else is shown.
		if(!(newGood==null||newGood.equals(""))){
			holder.newGoods.setVisibility(View.VISIBLE);
			holder.newGoods.setText(newGood);
		}else{
			holder.newGoods.setVisibility(View.GONE);
		}
		
		
		// The photo path is appended to the host with no separator; holder is final so the
		// callback can reach it. The image view's tag holds the URL of its latest load, so a
		// recycled row drops a late photo of the shop it showed before.
		String URL = "http://www.mall.example"+list.get(position).getShopPhoto();
		holder.img_shop.setTag(URL);
		AsyncImageLoader.getIntance().loadDrawableComplete(URL, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
				if (imageUrl.equals(holder.img_shop.getTag())) {
					holder.img_shop.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}

	/**
	 * View references for one shop row, looked up once when it is inflated.
	 */
	public class ViewHolder{
		public ImageView img_shop;
		public TextView shopName,saleNum,money;
		public TextView distance,promotion,newGoods;
	}
}
