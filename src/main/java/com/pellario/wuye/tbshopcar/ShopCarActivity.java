/*
 * Shows the user's shopping cart as shop groups with their goods, kept in two local tables through
 * the goods and shop DAOs as well as in the in-memory parentList/childList. onResume empties the
 * tables and lists and asks the server for the cart. The "shopcar" reply is written into the
 * tables by getGoodsList, and initListView then rebuilds the lists and adapter from them. Row and
 * button clicks all land in onClick, which edits the list entry and its table row together and
 * then recomputes totals. The inherited method field picks which reply branch runs, so it is set
 * just before every getServer call.
 */
package com.pellario.wuye.tbshopcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.SaleCarTestAdapter;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.SaleCar_goodsList;
import com.pellario.wuye.modle.SaleCar_goodsListDao;
import com.pellario.wuye.modle.SaleCar_goodsZp;
import com.pellario.wuye.modle.SaleCar_shopName;
import com.pellario.wuye.modle.SaleCar_shopNameDao;
import com.pellario.wuye.tbhome.GoodsDetailActivity;
import com.pellario.wuye.tbhome.ShopDetailActivity;
import com.pellario.wuye.units.CommonTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One listener for the title button, the bottom bar, the popup buttons and every adapter callback.
 * onClick tells them apart by view id and finds the row from the view's tag.
 */
@SuppressLint("ResourceAsColor")
public class ShopCarActivity extends BaseActivity implements View.OnClickListener{
	
	private ExpandableListView lv_salecar;
	/**
	 * Group i here belongs with goods list i in childList; every index-based loop below relies on
	 * that pairing.
	 */
	private List<SaleCar_shopName> parentList;//shopName数量
	private List<List<SaleCar_goodsList>> childList;//goods数量
	private LinearLayout sc_liear_money;
	private SaleCar_goodsListDao dao;
	private SaleCarTestAdapter MyAdapter;
	/**
	 * Group and child index of the row whose quantity popup is open; set before showWindow and
	 * read again by the popup's confirm button.
	 */
	private List<Integer> positionList;
	private TextView sc_payMoney;
	private TextView sc_totalMoney;
	private LinearLayout sc_allcheck;
	private ImageView sc_allcheck_img;
	private FrameLayout sc_frame_delete;
	private FrameLayout sc_frame_jiesuan;
	private SaleCar_shopNameDao shopNameDao;
	private String shopId;
	private FrameLayout shop_framejiesuan;
	private String prodId;
	private Handler MyHandler;
	private View popView;
	private PopupWindow ppw;
	private EditText ed_ppw;
	private Button btn_positive;
	private Button btn_negative;
	/**
	 * True while edit mode shows the delete button in place of the money area and settle button.
	 */
	private boolean isShow = false;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.tab_shopcar_activity);
		this.initTitle();
		MyHandler = new Handler();
		iv_left.setVisibility(View.GONE);
		tv_title.setText("购物车");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("编  辑");
		tv_right.setPadding(5, 5, 5, 5);
		tv_right.setBackgroundResource(R.drawable.kaidan_bg);
		tv_right.setOnClickListener(this);
		lv_salecar = (ExpandableListView) findViewById(R.id.ex_salecar_list);
		lv_salecar.setGroupIndicator(null);
		sc_liear_money = (LinearLayout) findViewById(R.id.sc_liear_money);
		sc_allcheck = (LinearLayout) findViewById(R.id.sc_allcheck);
		sc_frame_delete = (FrameLayout) findViewById(R.id.sc_frame_delete);
		sc_frame_jiesuan = (FrameLayout) findViewById(R.id.sc_frame_jiesuan);
		shop_framejiesuan = (FrameLayout) findViewById(R.id.shop_framejiesuan);
		
		sc_frame_jiesuan.setOnClickListener(this);
		sc_frame_delete.setOnClickListener(this);
		sc_allcheck.setOnClickListener(this);
		sc_payMoney = (TextView) findViewById(R.id.sc_payMoney);
		sc_totalMoney = (TextView) findViewById(R.id.sc_totalMoney);
		sc_allcheck_img = (ImageView) findViewById(R.id.sc_allcheck_img);
		
		// Inflated once and reused by the quantity popup, whose views showWindow looks up inside
		// it.
		popView = LayoutInflater.from(ShopCarActivity.this).inflate(R.layout.popupwindow, null);
		
		dao = new SaleCar_goodsListDao(this);
		shopNameDao = new SaleCar_shopNameDao(this);
		// The lists start empty so that onResume can clear them before the first cart reply
		// arrives.
		parentList = new ArrayList<SaleCar_shopName>();
		childList = new ArrayList<List<SaleCar_goodsList>>();
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The "shopcar" tag routes the reply to the branch that fills the tables and the list.
		method = "shopcar";
		getServer("http://www.shop.example//ashx/userCar.ashx", null, "upload");
	}
	
	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		switch (v.getId()) {
		
		case R.id.sc_shopgoods_layout:// 商品item点击
			if(obj != null){
				List<Integer> positionList = (List<Integer>) obj;
				shopId = childList.get(positionList.get(0)).get(positionList.get(1)).getSc_shopId();
				prodId = childList.get(positionList.get(0)).get(positionList.get(1)).getSc_prodId();
				Intent i = new Intent(ShopCarActivity.this,GoodsDetailActivity.class);
				i.putExtra("goodsId", prodId);
				i.putExtra("shopId", shopId);
				startActivity(i);
			}
			
			break;
		
		case R.id.sc_cut_linear:// 减号
			if(obj != null){
				List<Integer> positionList = (List<Integer>) obj;
				// Quantity is clamped at 1, so 1 → 0 → back to 1 and the minus button never
				// removes an item.
				int prodCount = childList.get(positionList.get(0)).get(positionList.get(1)).getProdCount();
				int id = childList.get(positionList.get(0)).get(positionList.get(1)).getId();
				prodCount --;
				if(prodCount < 1){
					prodCount = 1;
				}
				childList.get(positionList.get(0)).get(positionList.get(1)).setProdCount(prodCount);
				// The table row is updated as well as the list item because getTotalMoney reads
				// the table, not childList.
				dao.updateProdCount(id, prodCount);
				MyAdapter.notifyDataSetChanged();
			}
			
			// Totals are recomputed even when the tag was null.
			getTotalMoney();
			getShopMoney();
			
			break;
			
		case R.id.sc_add_linear:// 加号
			if(obj != null){
				List<Integer> positionList = (List<Integer>) obj;
				int prodCount = childList.get(positionList.get(0)).get(positionList.get(1)).getProdCount();
				int id = childList.get(positionList.get(0)).get(positionList.get(1)).getId();
				// No stock check here; only the popup compares the new count with sc_prodStore.
				prodCount ++;
				childList.get(positionList.get(0)).get(positionList.get(1)).setProdCount(prodCount);
				dao.updateProdCount(id, prodCount);
				MyAdapter.notifyDataSetChanged();
			}
			
			getTotalMoney();
			getShopMoney();
			
			break;
			
		case R.id.sc_goodchoose:// 商品对号
			
			if(obj != null){
				List<Integer> positionList = (List<Integer>) obj;
				// The flag is a string; a value other than "true" or "false" leaves the item
				// unchanged.
				String isChoose = childList.get(positionList.get(0)).get(positionList.get(1)).getSc_isChoose();
				int id = childList.get(positionList.get(0)).get(positionList.get(1)).getId();
				String shopId = childList.get(positionList.get(0)).get(positionList.get(1)).getSc_shopId();
				if(isChoose.equals("true")){
					childList.get(positionList.get(0)).get(positionList.get(1)).setSc_isChoose("false");
					dao.updateChoose(id, "false");
					// Unchecking any single item clears the select-all state.
					all_status = false;
					sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
				}else if(isChoose.equals("false")){
					childList.get(positionList.get(0)).get(positionList.get(1)).setSc_isChoose("true");
					dao.updateChoose(id, "true");
				}
				
				// 根据choose true 的数量 跟childlist 相等判断状态
				int shopcount = childList.get(positionList.get(0)).size();
				// The shop check follows from the count of chosen rows for this shopId in the
				// table. With 3 goods in the group and 2 chosen, the shop is set to "false".
				int truecount = (int) dao.getTrueCountByShopId(shopId);
				if(shopcount == truecount){
					parentList.get(positionList.get(0)).setSn_check("true");
					shopNameDao.updateChoose(parentList.get(positionList.get(0)).getId(), "true");
				}else{
					parentList.get(positionList.get(0)).setSn_check("false");
					shopNameDao.updateChoose(parentList.get(positionList.get(0)).getId(), "false");
				}
				
				// 判断全选
				int allcount = (int) dao.getCount();
				int count = (int) dao.getTrueCount();
				// Select-all turns on only when every row in the table is chosen; when that does
				// not hold, all_status is left as it was.
				if(count == allcount){
					for(int i = 0 ; i < parentList.size() ; i++){
						parentList.get(i).setSn_check("true");
					}
					sc_allcheck_img.setBackgroundResource(R.drawable.check);
					all_status = true;
				}
				
				MyAdapter.notifyDataSetChanged();
			}
			
			getTotalMoney();
			getShopMoney();
			
			break;
			
		case R.id.item_sc_goodsCount:// 点击修改商品数量
			
			if(obj != null){
				@SuppressWarnings("unchecked")
				List<Integer> positionList = (List<Integer>) obj;
				// Kept in the field so the popup's confirm branch knows which item to change.
				this.positionList = positionList;
				showWindow();
			}
			
			break;
			
		case R.id.sc_shopinfo:// 点击进入店铺详情
			
			if(obj != null && obj instanceof Integer){
				int postition = ((Integer) obj).intValue();
				shopId = parentList.get(postition).getSn_shopId();
				Intent i = new Intent(ShopCarActivity.this,ShopDetailActivity.class);
				i.putExtra("shopId", shopId);
				startActivity(i);
			}
			
			break;
			
		case R.id.item_sc_shopchoose:// shopName item 对号
			
			if(obj != null && obj instanceof Integer){
				int position = ((Integer) obj).intValue();
				String shopId = parentList.get(position).getSn_shopId();
				String isChoose = parentList.get(position).getSn_check();
				if(isChoose.equals("true")){
					parentList.get(position).setSn_check("false");
					shopNameDao.updateChoose(parentList.get(position).getId(), "false");
					// Every item in the group with a matching shopId is flagged.
					// updateChooseByShopId updates all table rows of that shop, so it repeats the
					// same write once per item.
					for(int i = 0 ; i < childList.get(position).size() ; i++){
						if(childList.get(position).get(i).getSc_shopId().equals(shopId)){
							childList.get(position).get(i).setSc_isChoose("false");
							dao.updateChooseByShopId(Integer.valueOf(shopId), "false");
						}
					}
					all_status = false;
					sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
				}else if(isChoose.equals("false")){
					parentList.get(position).setSn_check("true");
					shopNameDao.updateChoose(parentList.get(position).getId(), "true");
					for(int i = 0 ; i < childList.get(position).size() ; i++){
						if(childList.get(position).get(i).getSc_shopId().equals(shopId)){
							childList.get(position).get(i).setSc_isChoose("true");
							dao.updateChooseByShopId(Integer.valueOf(shopId), "true");
						}
					}
					// 判断全选
					long shopcount = shopNameDao.getTrueCount();
					if(parentList.size() == shopcount){
						all_status = true;
						sc_allcheck_img.setBackgroundResource(R.drawable.check);
					}
				}
			}
			
			// Refresh and totals run even when the tag is not an Integer.
			MyAdapter.notifyDataSetChanged();
			getTotalMoney();
			getShopMoney();
			
			break;
			
		case R.id.item_sc_Zp_relative:   // 赠品
			
			// 赠品行的 tag 是它在赠品列表中的位置，赠品列表是行的上一层
			SaleCar_goodsZp zp = (SaleCar_goodsZp) ((AdapterView<?>) v.getParent().getParent()).getItemAtPosition((Integer) obj);
			Intent intent = new Intent(ShopCarActivity.this,GoodsDetailActivity.class);
			intent.putExtra("goodsId", zp.getZp_prodID());
			startActivity(intent);
			
			break;
			
		case R.id.pop_positive:   // 弹框确定
			
			String num = ed_ppw.getText().toString().trim();
			// 空输入按 0 处理，走下面的提示分支
			int newprodcount = num.equals("") ? 0 : Integer.valueOf(num).intValue();
			int prodstore = Integer.valueOf(childList.get(positionList.get(0)).get(positionList.get(1)).getSc_prodStore()).intValue();
			int id = childList.get(positionList.get(0)).get(positionList.get(1)).getId();
			if(num.equals("") || newprodcount == 0 || newprodcount > prodstore){
				showShortToast("已经没有那么多库存了，请重新输入");
			}else{
				childList.get(positionList.get(0)).get(positionList.get(1)).setProdCount(newprodcount);
				dao.updateProdCount(id, newprodcount);
			}
			
			MyAdapter.notifyDataSetChanged();
			
			// Only the cart total is refreshed here, not the per-shop money.
			getTotalMoney();
			
			ppw.dismiss();
			
			ed_ppw.setText("");
			
			break;
			
		case R.id.pop_nagitive:    // 弹框取消
			
			ppw.dismiss();
			ed_ppw.setText("");
			
			break;
			
		case R.id.sc_allcheck:// 全选按钮
			
			// Toggles every shop and every item in both the lists and the tables, then flips
			// all_status to the new state.
			if(all_status){
				sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
				for(int i = 0 ; i < parentList.size() ; i++){
					parentList.get(i).setSn_check("false");
					String shopId = parentList.get(i).getSn_shopId();
					shopNameDao.updateChoose(parentList.get(i).getId(), "false");
					for(int j = 0 ; j < childList.get(i).size() ; j++){
						childList.get(i).get(j).setSc_isChoose("false");
						dao.updateChooseByShopId(Integer.valueOf(shopId), "false");
					}
				}
				MyAdapter.notifyDataSetChanged();
				getTotalMoney();
				getShopMoney();
				all_status = false;
			}else{
				sc_allcheck_img.setBackgroundResource(R.drawable.check);
				for(int i = 0 ; i < parentList.size() ; i++){
					parentList.get(i).setSn_check("true");
					String shopId = parentList.get(i).getSn_shopId();
					shopNameDao.updateChoose(parentList.get(i).getId(), "true");
					for(int j = 0 ; j < childList.get(i).size() ; j++){
						childList.get(i).get(j).setSc_isChoose("true");
						dao.updateChooseByShopId(Integer.valueOf(shopId), "true");
					}
				}
				MyAdapter.notifyDataSetChanged();
				getTotalMoney();
				getShopMoney();
				all_status = true;
			}
			
			break;
			
		case R.id.sc_frame_jiesuan:// 结算按钮
			String money = sc_payMoney.getText().toString();
			// Reads the amount that getTotalMoney put on screen, so "0.00" or "0.0" gives 0 and
			// the toast.
			double payMoney = Double.parseDouble(money);
			if(payMoney > 0){
				SaleCar_goodsListDao goodsDao = new SaleCar_goodsListDao(ShopCarActivity.this);
				// The chosen rows are read from the table and serialized by getprodStr; the "mail"
				// reply opens the order screen.
				List<SaleCar_goodsList> glist = goodsDao.QueryIsChoose("true");
				String goodsList = SaleCar_goodsList.getprodStr(glist);
				Map<String, String> map = new HashMap<String, String>();
				map.put("totalMoney", money);
				map.put("goodsList", goodsList);
				method = "mail";
				getServer("http://www.shop.example//ashx/sjShoppingCart.ashx", map, "upload");
			}else{
				showShortToast("请选择商品在结算");
			}
			
			break;
			
		case R.id.sc_frame_delete:// 删除按钮
			
			List<SaleCar_goodsList> saleCid = new ArrayList<SaleCar_goodsList>();
			// Rows returned by QueryCid supply the carid list sent to the server. The lists are
			// pruned right away, without waiting for the reply, and the delete reply then triggers
			// a fresh cart fetch.
			saleCid = dao.QueryCid();
			if(!saleCid.isEmpty() || saleCid.size() > 0){
				Map<String, String> map = new HashMap<String, String>();
				map.put("carid", SaleCar_goodsList.getCidStr(saleCid));
				method = "delete";
				getServer("http://www.shop.example//ashx/dedelCarGoods.ashx", map, "upload");
				int parentLong = parentList.size();
				// Chosen goods are removed in place. j-- and i-- re-read the index that a removal
				// shifted down, and parentLong shrinks along with parentList so the bound stays
				// valid. A shop group and its goods list are dropped when its own check is "true".
				for(int i = 0 ; i < parentLong ; i++){ // 手动删除
					for(int j = 0 ; j < childList.get(i).size() ; j++){
						if(childList.get(i).get(j).getSc_isChoose().equals("true")){
							childList.get(i).remove(j);
							j--;
							MyAdapter.notifyDataSetChanged();
						}
					}
					if(parentList.get(i).getSn_check().equals("true")){
						childList.remove(i);
						parentList.remove(i);
						i--;
						parentLong--;
						MyAdapter.notifyDataSetChanged();
					}
				}
				
				// The row count in the local table decides whether the bottom bar hides or the pay
				// amount resets.
				int count = (int) dao.getCount();
				if(count == 0){
					shop_framejiesuan.setVisibility(View.GONE);
				}else{
					sc_payMoney.setText("0.00");
				}
				// After deletion nothing counts as chosen in the UI, so select-all is cleared.
				all_status = false;
				sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
			}else{
				showShortToast("您还没有选择商品");
			}
			
			break;
			
		case R.id.tv_right:
			// Edit mode swaps the settle button and money area for the delete button, and the
			// title text shows which mode a tap will switch to.
			if(!isShow){
				sc_frame_delete.setVisibility(View.VISIBLE);
				sc_frame_jiesuan.setVisibility(View.GONE);
				sc_liear_money.setVisibility(View.GONE);
				tv_right.setText("完  成");
				isShow = true;
			}else{
				sc_frame_delete.setVisibility(View.GONE);
				sc_frame_jiesuan.setVisibility(View.VISIBLE);
				sc_liear_money.setVisibility(View.VISIBLE);
				tv_right.setText("编  辑");
				isShow = false;
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * The first pass stores the table's count of chosen goods for each shop through updateMyShop.
	 * The second pass sums price × count of chosen items from childList group i and writes the
	 * running sum after each chosen item. Example: 2 × 3.5 and then 1 × 4 writes 7.0 and then
	 * 11.0. A shop with nothing chosen gets no money write. Shop row i must line up with childList
	 * group i, and childList needs at least as many groups as the shop table has rows.
	 */
	public void getShopMoney(){
		List<SaleCar_shopName> shopList = shopNameDao.QueryList(MyApplication.getInstance().getUserId_2());
		for(int i = 0 ; i < shopList.size() ; i++){
			long count = dao.getTrueCountByShopId(shopList.get(i).getSn_shopId());
			shopNameDao.updateMyShop(shopList.get(i).getId(), String.valueOf(count));
		}
		for(int i = 0 ; i < shopList.size() ; i++){
			double shopMoney = 0;
			for(int j = 0 ; j < childList.get(i).size() ; j++){
				if(childList.get(i).get(j).getSc_isChoose().equals("true")){
					String price = childList.get(i).get(j).getSc_prodPrice();
					int count = childList.get(i).get(j).getProdCount();
					double money = count * Double.parseDouble(price);
					shopMoney += money;
					shopNameDao.updateShopMoney(shopList.get(i).getId(), String.valueOf(shopMoney));
				}
			}
			
		}
	}
	
	/**
	 * True when select-all is on. It drives the select-all toggle and icon and is reset in
	 * onResume, after deletion and when any item is unchecked.
	 */
	private boolean all_status = false;
	
	/**
	 * Sums price × count over the chosen rows of the goods table, so list edits must reach the DAO
	 * first. The sum is rounded half-up to 2 places: 2 × 1.25 + 1 × 0.333 = 2.833 → 2.83.
	 * String.valueOf(double) prints 2.5 as "2.5" and zero as "0.0". The same text goes to both
	 * labels, and the settle button parses the pay label.
	 */
	public void getTotalMoney(){
		 int i; 
		 double money = 0;
		List<Double> moneyList = new ArrayList<Double>();
		List<SaleCar_goodsList> list = dao.QueryList(MyApplication.getInstance().getUserId_2());
		for( i = 0 ; i < list.size() ; i++){
			if(list.get(i).getSc_isChoose().equals("true")){
				double total = list.get(i).getProdCount() * Double.valueOf(list.get(i).getSc_prodPrice());
				list.get(i).setTotalMoney(total);
				moneyList.add(list.get(i).getTotalMoney());
			}
		}
		for(i = 0 ; i < moneyList.size() ; i++ ){
			money = money + moneyList.get(i);
		}
		BigDecimal re = new BigDecimal(money);
		double finalMoney = re.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		sc_totalMoney.setText(String.valueOf(finalMoney));
		sc_payMoney.setText( String.valueOf(finalMoney));
	}
	
	public void initListView(){
		// Both lists are rebuilt from the tables. dao.childList builds one goods list per shop in
		// parentList order, which keeps the index pairing.
		parentList = shopNameDao.QueryList(MyApplication.getInstance().getUserId_2());
		childList = new ArrayList<List<SaleCar_goodsList>>();
		childList = dao.childList(parentList);
		MyAdapter = new SaleCarTestAdapter(ShopCarActivity.this, parentList, childList);
		lv_salecar.setAdapter(MyAdapter);
		lv_salecar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
				// Consuming group clicks stops groups from collapsing, and the loop below expands
				// them all.
				return true;
			}
		});
		for(int i=0, count = MyAdapter.getGroupCount(); i < count; i++)
		    lv_salecar.expandGroup(i);
		
		// Every adapter callback goes to this activity, so row taps reach onClick with their tags.
		MyAdapter.setAddNum(this);
		MyAdapter.setCutNum(this);
		MyAdapter.setCheckNum(this);
		MyAdapter.setGoodsClick(this);
		MyAdapter.setShopCheck(this);
		MyAdapter.setShopInfo(this);
		MyAdapter.setPopClick(this);
	}
	
	public void getGoodsList(List<SaleCar_shopName> _list){
		// Replaces the local tables with the server reply. Both tables are emptied first, so
		// earlier rows don't mix with the new ones. Each shop is then inserted, followed by the
		// goods parsed from its sn_goodsList string.
		List<SaleCar_shopName> shopName = shopNameDao.QueryList(MyApplication.getInstance().getUserId_2());
		
		List<SaleCar_goodsList> sqlList = dao.QueryList(MyApplication.getInstance().getUserId_2());//进入购物车后 sqlite库中已经有购物车的数据了，需要判断sqlite库中是否有上次的数据如果有 需要清空
		if(!sqlList.isEmpty() ){
			dao.Delete();
		}else if(sqlList.size() > 0){
			dao.Delete();
		}
		 
		if(!shopName.isEmpty()){
			shopNameDao.Delete();
		}else if(shopName.size() > 0){
			shopNameDao.Delete();
		}
		
		
		for(int i = 0 ; i < _list.size() ; i++){
			shopNameDao.Insert(_list.get(i));
			
			List<SaleCar_goodsList> _clist = SaleCar_goodsList.getList(_list.get(i).getSn_goodsList());
			
			for(int j = 0 ; j < _clist.size() ; j++){
				dao.Insert(_clist.get(j));
			}
			
		}
		
	}
	
	@Override
	protected void processSuccessResult(String result) {
		super.processSuccessResult(result);
		
		// The delete reply shows the server Msg whether it succeeded or not, then the cart is
		// fetched again, so the list is rebuilt from the server reply.
		if(method.equals("delete")){
			JSONObject object = CommonTool.parseFromJson(result);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String Msg = CommonTool.getJsonString(object, "Msg");
			if(isSuccess.equals("true")){
				showShortToast(Msg);
			}else{
				showShortToast(Msg);
			}
			method = "shopcar";
			getServer("http://www.shop.example//ashx/userCar.ashx", null, "upload");
		}else if(method.equals("mail")){
			JSONObject object = CommonTool.parseFromJson(result);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String Msg = CommonTool.getJsonString(object, "Msg");
			if(isSuccess.equals("true")){
				Intent i = new Intent(ShopCarActivity.this,CommitOrderActivity.class);
				i.putExtra("orderLsn", CommonTool.getJsonString(object, "Sn"));
				startActivity(i);
			}else{
				showShortToast(Msg);
			}
			
		}else if(method.equals("shopcar")){
			
			JSONObject object = CommonTool.parseFromJson(result);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String Msg = CommonTool.getJsonString(object, "Msg");
			if(isSuccess.equals("true")){
				String shopNameStr = CommonTool.getJsonString(object, "userCar");
				List<SaleCar_shopName> _list = new ArrayList<SaleCar_shopName>();
				_list = SaleCar_shopName.getList(shopNameStr);
				if(_list.isEmpty() || _list.size() <= 0){
					shop_framejiesuan.setVisibility(View.GONE);
					showShortToast("暂无数据");
				}else{
					shop_framejiesuan.setVisibility(View.VISIBLE);
					getGoodsList(_list);
					initListView();
				}
			}else{
				showShortToast("暂无数据");
			}
			
		}
		
	}
	
	@Override
	protected void onResume() {
		// Each return to the screen empties the tables and lists and shows an empty adapter until
		// the fetched cart arrives. That adapter has no click callbacks until initListView runs.
		super.onResume();
		all_status = false;
		sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
		
		dao.Delete();
		shopNameDao.Delete();
		sc_payMoney.setText("0.00");
		parentList.clear();
		childList.clear();
		MyAdapter = new SaleCarTestAdapter(ShopCarActivity.this, parentList, childList);
		lv_salecar.setAdapter(MyAdapter);
		
		method = "shopcar";
		getServer("http://www.shop.example//ashx/userCar.ashx", null, "upload");
	}
	
	private void showWindow() {
		// The popup is built once and reused. Its buttons get their listeners on every call and
		// the field is filled with the item's current count, cursor at the end.
		if(ppw == null){
			ppw = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		 ppw.setFocusable(true);//设置是否可点击
		 ppw.setOutsideTouchable(true);//设置是否可以触屏
		 ppw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_dark)));//设置背景颜色
		 ppw.showAtLocation(tv_title, Gravity.CENTER, 0, 300);//显示PopupWindow
		 
		 ed_ppw =  (EditText) popView.findViewById(R.id.pop_prodcount);
		 btn_positive = (Button) popView.findViewById(R.id.pop_positive);
		 btn_negative = (Button) popView.findViewById(R.id.pop_nagitive);
		 btn_positive.setOnClickListener(this);
		 btn_negative.setOnClickListener(this);
		 String count = String.valueOf(childList.get(positionList.get(0)).get(positionList.get(1)).getProdCount());
		 ed_ppw.setText(count);
		 ed_ppw.setSelection(count.length());
	}

}
