/*
 * Binds each goods entry of a shop's cart to an item_sc_cargood row showing its choose state,
 * name, model and colour, unit, counts, price and quantity, plus a nested list of gift entries and
 * a photo loaded asynchronously. Click listeners come in through the setters and are attached to
 * each row when it is bound, with the row position stored as each clickable view's tag. On every
 * bind, the entry's gift string is parsed into SaleCar_goodsZp items and a fresh
 * ShopCar_shopZpAdapter is built for them, which receives the gift listener.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.SaleCar_goodsList;
import com.pellario.wuye.modle.SaleCar_goodsZp;
import com.pellario.wuye.units.AsyncImageLoader;
import com.pellario.wuye.units.AsyncImageLoader.ImageCallback;

import java.util.List;

public class ShopCar_shopGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<SaleCar_goodsList> list;
	private LayoutInflater inflater;
	private List<SaleCar_goodsZp> list_Zp;

	/**
	 * Holds only the gift adapter made by the latest getView call; each row's nested list keeps
	 * its own adapter through setAdapter.
	 */
	private ShopCar_shopZpAdapter MyAdapter;

	/**
	 * These fields are shared by every row and read during getView, so a setter affects only rows
	 * bound after it is called.
	 */
	private OnClickListener addNum, cutNum, checkNum, goodsClick, Zp_click;

	public void setAddNum(OnClickListener addnum) {
		this.addNum = addnum;
	}

	public void setCutNum(OnClickListener cutnum) {
		this.cutNum = cutnum;
	}

	public void setCheckNum(OnClickListener checknum) {
		this.checkNum = checknum;
	}

	public void setGoodsClick(OnClickListener goodsclick) {
		this.goodsClick = goodsclick;
	}

	public void setZpClick(OnClickListener zpclick) {
		this.Zp_click = zpclick;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show up once the
	 * adapter is notified.
	 */
	public ShopCar_shopGoodsAdapter(Context context,
			List<SaleCar_goodsList> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// The id is just the position, so ids are not stable when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh view is inflated and searched for its children; a recycled view brings its
		// cached holder back through its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sc_cargood, null);
			holder.sc_goodchoose = (LinearLayout) convertView
					.findViewById(R.id.sc_goodchoose);
			holder.sc_add_linear = (LinearLayout) convertView
					.findViewById(R.id.sc_add_linear);
			holder.sc_cut_linear = (LinearLayout) convertView
					.findViewById(R.id.sc_cut_linear);
			holder.sc_shopgoods_img = (ImageView) convertView
					.findViewById(R.id.sc_shopgoods_img);

			holder.sc_goodchoose_img = (ImageView) convertView
					.findViewById(R.id.sc_goodchoose_img);

			holder.item_sc_goodsName = (TextView) convertView
					.findViewById(R.id.item_sc_goodsName);
			holder.item_sc_goodsguige = (TextView) convertView
					.findViewById(R.id.item_sc_goodsguige);
			holder.item_sc_goodsUnit = (TextView) convertView
					.findViewById(R.id.item_sc_goodsUnit);
			holder.item_sc_goodsStore = (TextView) convertView
					.findViewById(R.id.item_sc_goodsStore);
			holder.item_sc_goodsSale = (TextView) convertView
					.findViewById(R.id.item_sc_goodsSale);
			holder.item_sc_goodsyuanjia = (TextView) convertView
					.findViewById(R.id.item_sc_goodsyuanjia);
			holder.item_sc_goodsxianjia = (TextView) convertView
					.findViewById(R.id.item_sc_goodsxianjia);
			holder.item_sc_goodsCount = (TextView) convertView
					.findViewById(R.id.item_sc_goodsCount);
			holder.lv_shopZp = (ListView) convertView
					.findViewById(R.id.item_sc_goodslist);

			holder.sc_shopgoods_layout = (LinearLayout) convertView
					.findViewById(R.id.sc_shopgoods_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the exact strings "true" and "false" change the check image; any other value leaves
		// the background the reused view already had.
		if (list.get(position).getSc_isChoose().equals("true")) {
			holder.sc_goodchoose_img.setBackgroundResource(R.drawable.check);
		} else if (list.get(position).getSc_isChoose().equals("false")) {
			holder.sc_goodchoose_img.setBackgroundResource(R.drawable.nocheck);
		}

		// The tag carries the row position, so one listener shared by all rows can tell from the
		// clicked view which goods entry was hit.
		holder.sc_add_linear.setTag(position);
		holder.sc_cut_linear.setTag(position);
		holder.sc_goodchoose.setTag(position);
		holder.sc_shopgoods_layout.setTag(position);
		holder.sc_add_linear.setOnClickListener(addNum);
		holder.sc_cut_linear.setOnClickListener(cutNum);
		holder.sc_goodchoose.setOnClickListener(checkNum);
		holder.sc_shopgoods_layout.setOnClickListener(goodsClick);

		holder.item_sc_goodsName.setText(list.get(position).getSc_prodName());
		// Model and colour are joined by two tabs and a label: model "M1" with colour "red" gives
		// "M1\t\t颜色：red".
		holder.item_sc_goodsguige.setText(String.valueOf(list.get(position)
				.getSc_prodModel())
				+ "\t\t颜色："
				+ list.get(position).getSc_prodColor());
		holder.item_sc_goodsUnit.setText(list.get(position).getSc_prodUnit());
		holder.item_sc_goodsStore.setText(list.get(position).getSc_prodSales());
		holder.item_sc_goodsSale.setText(list.get(position).getSc_prodStore());
		holder.item_sc_goodsyuanjia.setText("¥"
				+ list.get(position).getSc_prodPrice());
		holder.item_sc_goodsCount.setText(String.valueOf(list.get(position)
				.getProdCount()));

		String zp_goodsStr;
		zp_goodsStr = list.get(position).getSc_prodZp();
		// The gift string is parsed again on every bind, and the new adapter replaces whatever the
		// recycled nested list showed before.
		List<SaleCar_goodsZp> zp_list = SaleCar_goodsZp.getList(zp_goodsStr);
		MyAdapter = new ShopCar_shopZpAdapter(context, zp_list);
		holder.lv_shopZp.setAdapter(MyAdapter);
		// The gift adapter reads this listener in its own getView, so it attaches to gift rows as
		// they are laid out.
		MyAdapter.setRelative(Zp_click);
		// The picture path is appended directly to the host, so it must begin with a slash.
		AsyncImageLoader.getIntance().loadDrawableComplete(
				"http://www.shop.example"
						+ list.get(position).getSc_prodPricture(),
				new ImageCallback() {
					@Override
					public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
						holder.sc_shopgoods_img.setImageBitmap(bitmap);
					}
				});

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout sc_goodchoose, sc_add_linear, sc_cut_linear,
				sc_shopgoods_layout;
		public ImageView sc_shopgoods_img, sc_goodchoose_img;
		public TextView item_sc_goodsName, item_sc_goodsguige,
				item_sc_goodsUnit, item_sc_goodsStore, item_sc_goodsSale,
				item_sc_goodsyuanjia, item_sc_goodsxianjia, item_sc_goodsCount;
		public ListView lv_shopZp;

	}

}
