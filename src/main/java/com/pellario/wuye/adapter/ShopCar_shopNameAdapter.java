/*
 * Binds each shop in the cart to an item_sc_shop row holding its choose state, its name and a
 * NotScollListView of its goods. On every bind, the shop's goods string is parsed into
 * SaleCar_goodsList items and a new ShopCar_shopGoodsAdapter is built for them. That adapter
 * receives the add, cut, check, goods and gift listeners, so those five reach the goods rows only
 * through this adapter. The shop check and shop info listeners stay on the shop row itself, with
 * the row position as each view's tag.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.SaleCar_goodsList;
import com.pellario.wuye.modle.SaleCar_shopName;
import com.pellario.wuye.units.NotScollListView;

import java.util.List;

public class ShopCar_shopNameAdapter extends BaseAdapter {

	private Context context;
	private List<SaleCar_shopName> list_shopName;
	private LayoutInflater inflater;

	/**
	 * Only the goods adapter from the most recent bind is kept here; each shop row's list holds
	 * its own.
	 */
	private ShopCar_shopGoodsAdapter goodsAdapter;

	/**
	 * These are copied into a goods adapter only while a shop row is bound, so they must be set
	 * before the rows that need them are bound.
	 */
	private OnClickListener addNum, cutNum, checkNum, shopCheck, goodsClick,
			shopInfo, Zp_click;

	public void setAdd(OnClickListener addnum) {
		this.addNum = addnum;
	}

	public void setCut(OnClickListener cutnum) {
		this.cutNum = cutnum;
	}

	public void setCheck(OnClickListener checknum) {
		this.checkNum = checknum;
	}

	public void setGoods(OnClickListener goodsclick) {
		this.goodsClick = goodsclick;
	}

	public void setZp(OnClickListener zpclick) {
		this.Zp_click = zpclick;
	}

	public void setShopCheck(OnClickListener shopcheck) {
		this.shopCheck = shopcheck;
	}

	public void setShopInfo(OnClickListener shopinfo) {
		this.shopInfo = shopinfo;
	}

	public ShopCar_shopNameAdapter(Context context,
			List<SaleCar_shopName> list) {
		super();
		this.context = context;
		this.list_shopName = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_shopName.size();
	}

	@Override
	public Object getItem(int position) {
		return list_shopName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sc_shop, null);

			holder.tv_shopName = (TextView) convertView
					.findViewById(R.id.item_sc_shopname);
			holder.lv_shopGoods = (NotScollListView) convertView
					.findViewById(R.id.sc_cargoods);
			holder.item_sc_shopchooseimg = (ImageView) convertView
					.findViewById(R.id.item_sc_shopchooseimg);

			holder.item_sc_shopchoose = (LinearLayout) convertView
					.findViewById(R.id.item_sc_shopchoose);
			holder.sc_shopinfo = (RelativeLayout) convertView
					.findViewById(R.id.sc_shopinfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only "true" or "false" changes the check image; any other value keeps the reused view's
		// previous background.
		if (list_shopName.get(position).getSn_check().equals("true")) {
			holder.item_sc_shopchooseimg.setBackgroundResource(R.drawable.check);
		} else if (list_shopName.get(position).getSn_check().equals("false")) {
			holder.item_sc_shopchooseimg
					.setBackgroundResource(R.drawable.nocheck);
		}
		holder.tv_shopName.setText(list_shopName.get(position).getSn_Name());
		// Position tags let the shared shop listeners find which shop was clicked.
		holder.item_sc_shopchoose.setTag(position);
		holder.sc_shopinfo.setTag(position);
		holder.item_sc_shopchoose.setOnClickListener(shopCheck);
		holder.sc_shopinfo.setOnClickListener(shopInfo);

		// The goods rows are rebuilt from the shop's stored string on every bind, so that string
		// decides what the nested list shows.
		String goodsStr = list_shopName.get(position).getSn_goodsList();
		List<SaleCar_goodsList> goodsList = SaleCar_goodsList
				.getList(goodsStr);
		goodsAdapter = new ShopCar_shopGoodsAdapter(context, goodsList);
		holder.lv_shopGoods.setAdapter(goodsAdapter);
		goodsAdapter.notifyDataSetChanged();
		// The listeners are handed over after setAdapter; the goods adapter reads them in its
		// getView when the nested rows are laid out.
		goodsAdapter.setAddNum(addNum);
		goodsAdapter.setCutNum(cutNum);
		goodsAdapter.setCheckNum(checkNum);
		goodsAdapter.setGoodsClick(goodsClick);
		goodsAdapter.setZpClick(Zp_click);
		return convertView;
	}

	public class ViewHolder {

		public TextView tv_shopName;
		public NotScollListView lv_shopGoods;
		public ImageView item_sc_shopchooseimg;
		public LinearLayout item_sc_shopchoose;
		public RelativeLayout sc_shopinfo;

	}

}
