/*
 * Lists the goods of one order with photo, name, quantity line and price. For orders in the 待评价
 * (awaiting review) status, it offers a review button on each item not yet reviewed. Tapping the
 * button opens CommentGoodsActivity with the item's fields plus the order number and shop id given
 * to the constructor, then finishes OrderDetailActivity through its static instance. Photos load
 * through AsyncImageLoader and are applied only while the row still shows the same URL.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.tbmine.CommentGoodsActivity;
import com.pellario.wuye.tbmine.OrderDetailActivity;
import com.pellario.wuye.units.AsyncImageLoader;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Goods> list;
	/**
	 * One status applies to the whole adapter and decides for every row whether the review button
	 * can show. A null status throws on the first bind.
	 */
	private String status;
	private String orderNum,shopId;
	public OrderGoodsAdapter(Context context, List<Goods> list, String status,String orderNum,String shopId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.status=status;
		this.orderNum=orderNum;
		this.shopId=shopId;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ordergoods, null);
			holder.goodsPhoto = (ImageView) convertView
					.findViewById(R.id.img_goods1);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);
			holder.goodsNum = (TextView) convertView.findViewById(R.id.goodsNum);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goodsPrice);
			holder.rl_btn=(TextView) convertView.findViewById(R.id.rl_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goodsName.setText(list.get(position).getGoodsName());
		// Count, unit and model are joined with no spaces. Example: count "2", unit "kg" and model
		// "A" give "数量:2kg规格:A" (quantity, then specification).
		holder.goodsNum.setText("数量:"+list.get(position).getGoodsNum()+list.get(position).getGoodsUnit()+"规格:"
		+list.get(position).getGoodsModle());
		holder.goodsPrice.setText("¥ "+list.get(position).getGoodsPrice());
		String isComment=list.get(position).getIsComment();
		if(status.equals("待评价") ){
		// The button shows only when isComment is not "1". A null isComment throws
		// NullPointerException in this branch.
		holder.rl_btn.setVisibility(isComment.equals("1") ? View.GONE : View.VISIBLE);
		if(!isComment.equals("1")){
			holder.rl_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,CommentGoodsActivity.class);
					intent.putExtra("goodsId", list.get(position).getGoodsId());
					intent.putExtra("goodsPhoto", list.get(position).getGoodsPhoto());
					intent.putExtra("goodsName", list.get(position).getGoodsName());
					intent.putExtra("goodsModle",list.get(position).getGoodsModle());
					intent.putExtra("goodsPrice", list.get(position).getGoodsPrice());
					intent.putExtra("shopId", shopId);
					intent.putExtra("orderNum", orderNum);
					
					context.startActivity(intent);
					// The detail screen is closed right after the review screen starts, so going
					// back from the review does not return to it. This requires
					// OrderDetailActivity.instance to be set, or it throws NullPointerException.
					OrderDetailActivity.instance.finish();
				}
			}); 
		}
		}else{
			// Any other status hides the button, which also clears a visible button left on a
			// recycled row.
			holder.rl_btn.setVisibility(View.GONE);
		}
		String url = "http://www.mall.example" + list.get(position).getGoodsPhoto();
		// The load callback writes to the holder captured at bind time, only while the image
		// view's tag still holds this URL, so a recycled row drops a late picture.
		holder.goodsPhoto.setTag(url);
		AsyncImageLoader.getIntance().loadDrawableComplete(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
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
		public TextView goodsNum;
		public TextView goodsPrice;
		public TextView rl_btn;
	}

}
