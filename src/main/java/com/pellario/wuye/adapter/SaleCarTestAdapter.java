/*
 * Drives a two-level expandable list for a shopping cart, where each group is a shop row with a
 * select toggle. Each child is one goods row with select, quantity plus and minus, quantity popup
 * and detail click areas. The caller supplies the shops and, at the same index, each shop's goods
 * list, then installs click listeners through the setters. Row views carry their position as a
 * view tag, an Integer for a shop and a group-and-child list for goods, so the shared listeners
 * can tell which item was clicked. Select state comes from string fields compared with "true" and
 * "false".
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.SaleCar_goodsList;
import com.pellario.wuye.modle.SaleCar_shopName;
import com.pellario.wuye.units.AsyncImageLoader;
import com.pellario.wuye.units.NotScollListView;

import java.util.ArrayList;
import java.util.List;

public class SaleCarTestAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private Context context;
	
	//店铺信息
	// 组集合
	private List<SaleCar_shopName> parentList;

	// 子集合
	private List<List<SaleCar_goodsList>> childList;

	//===========================组item点击事件
	private View.OnClickListener shopCheck;
	//设置组item选中按钮点击事件
	public void setShopCheck(View.OnClickListener shopCheck) {
		// Each bind reads the listener fields afresh, so a listener set after rows are bound
		// reaches only rows bound afterwards; until a setter runs, its field is null.
		this.shopCheck = shopCheck;
	}
	//设置组item跳转详情界面事件
	private View.OnClickListener shopInfo;
	public void setShopInfo(View.OnClickListener shopInfo) {
		this.shopInfo = shopInfo;
	}
	//设置商品数量加事件
	private View.OnClickListener addNum;
	public void setAddNum(View.OnClickListener addNum) {
		this.addNum = addNum;
	}
	
	//设置商品数量减事件
	private View.OnClickListener cutNum;
	public void setCutNum(View.OnClickListener cutNum) {
		this.cutNum = cutNum;
	}
	
	//设置子item选择按钮点击事件
	private View.OnClickListener checkNum;
	public void setCheckNum(View.OnClickListener checkNum) {
		this.checkNum = checkNum;
	}

	//商品跳转点击事件
	private View.OnClickListener goodsClick;
	public void setGoodsClick(View.OnClickListener goodsClick) {
		this.goodsClick = goodsClick;
	}
	//商品数量弹层事件
	private View.OnClickListener popClick;
	public void setPopClick(View.OnClickListener popClick) {
		this.popClick = popClick;
	}
	
	/**
	 * Both lists are kept by reference; childList must hold one goods list for each shop index,
	 * since the child methods index it by group position with no checks.
	 */
	public SaleCarTestAdapter(Context context,
			List<SaleCar_shopName> parentList,
			List<List<SaleCar_goodsList>> childList) {
		super();
		this.context = context;
		this.parentList = parentList;
		this.childList = childList;
		// The inflater is built once here from the given context and used for both row layouts.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// A null shop list is reported as zero groups.
		return parentList != null ? parentList.size() : 0;
	}

	@Override
	public int getChildrenCount(int parentpostion) {
		// Throws if childList has no entry for the group; an empty inner list gives zero children.
		return childList.get(parentpostion).size();
	}

	@Override
	public Object getGroup(int parentpostion) {
		return parentList.get(parentpostion);
	}

	@Override
	public Object getChild(int parentpostion, int childPosition) {
		return childList.get(parentpostion).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are bare positions and hasStableIds is false, so an id says nothing about which shop
		// or goods item sits in a slot after the lists change.
		return groupPosition;
	}

	@Override
	public long getChildId(int parentpostion, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 根据位置返回Item类型，提高系统回收试图效率
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// 最后一项type=1，否则为0
		return childPosition == getChildrenCount(groupPosition) - 1 ? 1 : 0;
	}

	// Item类型数
	@Override
	public int getChildTypeCount() {
		// Must cover both values getChildType returns: with three goods in a shop, child 2 gets
		// type 1 and children 0 and 1 get type 0, while a shop with one goods item has only type
		// 1.
		return 2;
	}

	/**
	 * Rebinds the name, the shopview visibility, the check image and the click tags on every call,
	 * because a reused convertView still carries the previous shop's state.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder parentHolder = null;
		if (convertView == null) {
			parentHolder = new ParentViewHolder();
			convertView = inflater.inflate(R.layout.item_sc_shop, null);
			parentHolder.tv_shopName = (TextView) convertView
					.findViewById(R.id.item_sc_shopname);
			parentHolder.lv_shopGoods = (NotScollListView) convertView
					.findViewById(R.id.sc_cargoods);
			parentHolder.item_sc_shopchooseimg = (ImageView) convertView
					.findViewById(R.id.item_sc_shopchooseimg);
			parentHolder.item_sc_shopchoose = (LinearLayout) convertView
					.findViewById(R.id.item_sc_shopchoose);
			parentHolder.sc_shopinfo = (RelativeLayout) convertView
					.findViewById(R.id.sc_shopinfo);
			parentHolder.shopview = convertView
					.findViewById(R.id.shopview);
			convertView.setTag(parentHolder);
		} else {
			parentHolder = (ParentViewHolder) convertView.getTag();
		}
		
		parentHolder.tv_shopName.setText(parentList.get(groupPosition).getSn_Name());
		// The view with id shopview is hidden for the first group only and shown for every other,
		// and it is set both ways because rows move between positions.
		if(groupPosition == 0){
			parentHolder.shopview.setVisibility(View.GONE);
		}else{
			parentHolder.shopview.setVisibility(View.VISIBLE);
		}
		// A check value other than "true" or "false" changes no background, so a reused row keeps
		// the image it showed before; a null value throws.
		if(parentList.get(groupPosition).getSn_check().equals("false")){//非选择状态
			parentHolder.item_sc_shopchooseimg.setBackgroundResource(R.drawable.nocheck);
		}else if(parentList.get(groupPosition).getSn_check().equals("true")){
			parentHolder.item_sc_shopchooseimg.setBackgroundResource(R.drawable.check);
		}
		//设置选择点击事件
		parentHolder.item_sc_shopchoose.setTag(groupPosition);
		parentHolder.sc_shopinfo.setTag(groupPosition);
		parentHolder.item_sc_shopchoose.setOnClickListener(shopCheck);
		parentHolder.sc_shopinfo.setOnClickListener(shopInfo);
		return convertView;
	}

	/**
	 * Follows the same reuse pattern as getGroupView with the goods layout; the image load at the
	 * end is its only asynchronous step.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder childHolder;
		if (convertView == null) {
			childHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.item_sc_cargood, null);
			childHolder.sc_goodchoose = (LinearLayout) convertView
					.findViewById(R.id.sc_goodchoose);
			childHolder.sc_add_linear = (LinearLayout) convertView
					.findViewById(R.id.sc_add_linear);
			childHolder.sc_cut_linear = (LinearLayout) convertView
					.findViewById(R.id.sc_cut_linear);
			childHolder.sc_shopgoods_img = (ImageView) convertView
					.findViewById(R.id.sc_shopgoods_img);
			childHolder.sc_goodchoose_img = (ImageView) convertView
					.findViewById(R.id.sc_goodchoose_img);
			childHolder.item_sc_goodsName = (TextView) convertView
					.findViewById(R.id.item_sc_goodsName);
			childHolder.item_sc_goodsguige = (TextView) convertView
					.findViewById(R.id.item_sc_goodsguige);
			childHolder.item_sc_goodsUnit = (TextView) convertView
					.findViewById(R.id.item_sc_goodsUnit);
			childHolder.item_sc_goodsStore = (TextView) convertView
					.findViewById(R.id.item_sc_goodsStore);
			childHolder.item_sc_goodsSale = (TextView) convertView
					.findViewById(R.id.item_sc_goodsSale);
			childHolder.item_sc_goodsyuanjia = (TextView) convertView
					.findViewById(R.id.item_sc_goodsyuanjia);
			childHolder.item_sc_goodsxianjia = (TextView) convertView
					.findViewById(R.id.item_sc_goodsxianjia);
			childHolder.item_sc_goodsCount = (TextView) convertView
					.findViewById(R.id.item_sc_goodsCount);
			childHolder.lv_shopZp = (ListView) convertView
					.findViewById(R.id.item_sc_goodslist);
			childHolder.sc_shopgoods_layout =(LinearLayout) convertView
					.findViewById(R.id.sc_shopgoods_layout);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		// Same rule as the shop check: only "true" or "false" change the background, and a null
		// value throws.
		if(childList.get(groupPosition).get(childPosition).getSc_isChoose().equals("false")){
			childHolder.sc_goodchoose_img.setBackgroundResource(R.drawable.nocheck);
		}else if(childList.get(groupPosition).get(childPosition).getSc_isChoose().equals("true")){
			childHolder.sc_goodchoose_img.setBackgroundResource(R.drawable.check);
		}
		
		// A new two-element list, group position then child position, is built on every bind and
		// shared as the tag of all five click areas; e.g. the third goods item of the second shop
		// gets [1, 2], which each listener reads to find the item.
		List<Integer> list = new ArrayList<Integer>();
		list.add(groupPosition);
		list.add(childPosition);
		childHolder.sc_add_linear.setTag(list);
		childHolder.sc_cut_linear.setTag(list) ;
		childHolder.sc_goodchoose.setTag(list) ;
		childHolder.sc_shopgoods_layout.setTag(list);
		childHolder.item_sc_goodsCount.setTag(list);
		childHolder.sc_add_linear.setOnClickListener(addNum);
		childHolder.sc_cut_linear.setOnClickListener(cutNum);
		childHolder.sc_goodchoose.setOnClickListener(checkNum) ;
		childHolder.sc_shopgoods_layout.setOnClickListener(goodsClick);
		childHolder.item_sc_goodsCount.setOnClickListener(popClick);
		
		childHolder.item_sc_goodsName.setText(childList.get(groupPosition).get(childPosition).getSc_prodName());
		childHolder.item_sc_goodsguige.setText(childList.get(groupPosition).get(childPosition).getSc_prodModel());
		childHolder.item_sc_goodsUnit.setText(childList.get(groupPosition).get(childPosition).getSc_prodUnit());
		childHolder.item_sc_goodsStore.setText(childList.get(groupPosition).get(childPosition).getSc_prodSales());
		childHolder.item_sc_goodsSale.setText(childList.get(groupPosition).get(childPosition).getSc_prodStore());
		childHolder.item_sc_goodsyuanjia.setText("¥" + childList.get(groupPosition).get(childPosition).getSc_prodPrice());
		// Appending an empty string turns the count into text; a bare int passed to setText would
		// be taken as a string resource id.
		childHolder.item_sc_goodsCount.setText(childList.get(groupPosition).get(childPosition).getProdCount() + "");
		
		
		// The picture path is appended to the host with no separator; childHolder is final so the
		// callback can reach it. The image view's tag holds the URL of its latest load, so a
		// recycled row drops a late picture of the goods it showed before.
		String url = "http://www.mall.example" + childList.get(groupPosition).get(childPosition).getSc_prodPricture();
		childHolder.sc_shopgoods_img.setTag(url);
		AsyncImageLoader
		.getIntance()
		.loadDrawableComplete(
				url,
				new AsyncImageLoader.ImageCallback() {
					
					public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
						if (imageUrl.equals(childHolder.sc_shopgoods_img.getTag())) {
							childHolder.sc_shopgoods_img.setImageBitmap(bitmap);
						}
					}
				});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every goods row is selectable, so the list can report child clicks for any of them.
		return true;
	}

	/**
	 * View references for a shop row, found once when it is inflated and kept as the row's tag.
	 */
	public class ParentViewHolder {
		public TextView tv_shopName;
		public NotScollListView lv_shopGoods;
		public ImageView item_sc_shopchooseimg;
		public LinearLayout item_sc_shopchoose;
		public RelativeLayout sc_shopinfo;
		public View shopview;
	}

	/**
	 * View references for a goods row, cached the same way; child rows of both types use this
	 * holder and one layout.
	 */
	public class ChildViewHolder {
		public ListView lv_shopZp;
		public TextView item_sc_goodsName;
		public TextView item_sc_goodsguige;
		public TextView item_sc_goodsUnit;
		public TextView item_sc_goodsStore;
		public TextView item_sc_goodsSale;
		public TextView item_sc_goodsyuanjia;
		public TextView item_sc_goodsxianjia;
		public TextView item_sc_goodsCount;
		public ImageView sc_goodchoose_img;
		public ImageView sc_shopgoods_img;
		public LinearLayout sc_goodchoose;
		public LinearLayout sc_add_linear;
		public LinearLayout sc_cut_linear;
		public LinearLayout sc_shopgoods_layout;
	}

}
