/*
 * Lists each shop of an order being committed: its name, its shipping fee, and two nested lists,
 * one of goods and one of gifts. The goods come from parsing the shop's mailGoods string with
 * Goods.getList1 into a CommitOrderGoodsAdapter. The gifts come from parsing zpGoods with
 * SaleCar_goodsZp.getList into a ShopCar_shopZpAdapter. Both nested adapters are rebuilt on every
 * bind.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.modle.SaleCar_goodsZp;
import com.pellario.wuye.modle.Shop;
import com.pellario.wuye.units.NotScollListView;

import java.util.List;

public class CommitOrderLiatAdapter extends BaseAdapter{
	private List<Shop> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is kept as given, so later changes to it show after notifyDataSetChanged. The
	 * context is kept to build the nested adapters.
	 */
	public CommitOrderLiatAdapter(Context context,List<Shop> lst){
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.list=lst;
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
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_commitorderlist, null);
			holder.shopName=(TextView) convertView.findViewById(R.id.shopName);
			holder.sendMoney=(TextView) convertView.findViewById(R.id.sendMoney);
			holder.lv_goodsList=(NotScollListView) convertView.findViewById(R.id.lv_goodsList);
			// 赠品
			holder.zp_goodsList=(NotScollListView) convertView.findViewById(R.id.zp_goodsList);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		//店铺 
		holder.shopName.setText(list.get(position).getShopName());
		// The fee is shown after the label 运费 (shipping fee) exactly as getPeiMoney returns it.
		// Example: "10" shows as "运费:10".
		holder.sendMoney.setText("运费:"+list.get(position).getPeiMoney());
		
		String goodsStr=list.get(position).getMailGoods();
		// Parsing runs inside getView on the UI thread for every shop row bound, including rows
		// rebound while scrolling.
		List<Goods> goodslist=Goods.getList1(goodsStr);
		// An empty list clears the adapter, so a recycled row shows none of the previous shop's
		// list. The gift list below follows the same rule.
		if(!goodslist.isEmpty()){
			CommitOrderGoodsAdapter adapter=new CommitOrderGoodsAdapter(context, goodslist);
			holder.lv_goodsList.setAdapter(adapter);
		}else{
			holder.lv_goodsList.setAdapter(null);
		}
		String zp_goodsList=list.get(position).getZpGoods();
		List<SaleCar_goodsZp> zp_list=SaleCar_goodsZp.getList(zp_goodsList);
		if(!zp_list.isEmpty()){
			ShopCar_shopZpAdapter zp_adapter=new ShopCar_shopZpAdapter(context, zp_list);
			holder.zp_goodsList.setAdapter(zp_adapter);
		}else{
			holder.zp_goodsList.setAdapter(null);
		}
		return convertView;
	}
	public class ViewHolder{
		public TextView shopName;
		public TextView sendMoney;
		public NotScollListView lv_goodsList;
		public NotScollListView zp_goodsList;
	}

}
