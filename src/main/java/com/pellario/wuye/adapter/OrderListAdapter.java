/*
 * Binds a list of orders to list rows, each showing the order status, the order number without its
 * first six characters, the order time, the quantity and the amount paid. It also shows a shop
 * picture that AsyncImageLoader fetches in the background. getView inflates a row layout once and
 * caches its views in a ViewHolder kept as the row's tag. When a row is reused, only its text and
 * picture are bound again.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.OrderList;
import com.pellario.wuye.units.AsyncImageLoader;

import java.util.List;

public class OrderListAdapter extends BaseAdapter{
	
	private List<OrderList> list;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Keeps the caller's list by reference and reads it on every call, so rows show whatever that
	 * list holds when they are bound.
	 */
	public OrderListAdapter(LayoutInflater inflater,List<OrderList> list,Context context){
		this.inflater = inflater;
		this.list = list;
		this.context = context;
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
		// The id is just the position, so it names a row slot, not a particular order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// A null convertView means no row is free to reuse, so one is inflated and its views
		// looked up once; otherwise the holder stored in the tag saves those lookups.
		if(convertView==null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_orderlist, null);
			holder.img_shop = (ImageView)convertView.findViewById(R.id.img_shop);
			holder.orderType = (TextView)convertView.findViewById(R.id.orderType);
			holder.shopName = (TextView)convertView.findViewById(R.id.shopName);
			holder.orderNum = (TextView)convertView.findViewById(R.id.orderNum1);
			holder.mailTime = (TextView)convertView.findViewById(R.id.mailTime1);
			holder.mailNum = (TextView)convertView.findViewById(R.id.mailNum1);			
			holder.payMoney = (TextView)convertView.findViewById(R.id.payMoney1);
			holder.deleteOrder =(TextView)convertView.findViewById(R.id.deleteOrder1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orderType.setText(list.get(position).getOrderStatus());
		//去掉订单编号的前6位用于页面显示
		String orderNums = list.get(position).getOrderNum().substring(6);
		// The order number must be non-null and at least six characters long, or substring throws;
		// e.g. ABCDEF1234 is shown as 订单编号:1234.
		holder.orderNum.setText("订单编号:"+orderNums);
		holder.mailTime.setText("下单时间:"+list.get(position).getOrderTime());
		holder.mailNum.setText("购买数量:"+list.get(position).getMailNum());
		holder.payMoney.setText("实付款:¥ "+list.get(position).getPayMoney());
		
		// The picture path is appended to the host with no separator added; holder is final so the
		// callback can reach it. The image view's tag holds the URL of its latest load, so a
		// recycled row drops a late picture of the order it showed before.
		String url = "http://www.mall.example"+list.get(position).getShopPic();
		holder.img_shop.setTag(url);
		AsyncImageLoader.getIntance().loadDrawableComplete(url, new AsyncImageLoader.ImageCallback() {
			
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
	 * Per-row cache of view references, filled once when the row is inflated and stored as the
	 * row's tag.
	 */
	public class ViewHolder{
		public RelativeLayout rl_shop;
		public ImageView img_shop;
		public TextView orderType;
		public TextView shopName,orderNum,mailTime,mailNum,
						payMoney,deleteOrder;
	}
}
