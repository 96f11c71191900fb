/*
 * Models one cart line: product fields copied from the server, the chosen quantity, and local
 * flags. Public fields are mirrored by getters and setters. getList turns a cart JSON array into
 * these items. getCidStr and getprodStr go the other way and serialise a list of items into JSON
 * request strings. A new item starts with quantity 1 and sc_isChoose "false", and getList
 * overwrites the quantity from the reply.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 销售车中每个子内容所包含的商品
 * */
public class SaleCar_goodsList {
	// 数据表中的唯一ID
	public int id;

	/**
	 * getList fills this from "goodsId", and getprodStr writes it back under the same key.
	 */
	public String sc_prodId;

	/**
	 * getList reads this from "smid", but getprodStr writes it as "shopId".
	 */
	public String sc_shopId;
	// 商品是否被选择
	public String sc_isChoose = "false";
	//判断是否有赠品的标记
	public String sc_isHaveZp;
	//判断是否是促销商品的标记
	public String sc_prodCx;
	// 每个商品名字
	public String sc_prodName;
	// 每个商品的单位
	public String sc_prodUnit;
	/**
	 * 商品的规格（这里的类别，指的是商品的规格如：500g）
	 * */
	public String sc_prodModel;
	// 每个商品的单价
	public String sc_prodPrice;
	// 商品的图片
	public String sc_prodPricture;
	// 商品的库存
	public String sc_prodStore;
	// 每个商品的累计销量
	public String sc_prodSales;

	/**
	 * Neither getList nor the two serialisers touch this, so it stays 0 unless a caller sets it.
	 */
	public int sc_prodStart;
	// 商品的加减参数
	public int sc_prodAddnum;
	//商品的赠品介绍
	public String sc_prodZp;
	//商品的颜色
	public String sc_prodColor;
	//单个商品小计
	public double shop_allMoney = 0;
	//订单总价
	public double totalMoney = 0;
	//加入的用户ID
	public String uid;
	//加入购物车的每个商品个数
	public int prodCount = 1;
	//购物车条目ID
	public String cid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProdCount() {
		return prodCount;
	}

	/**
	 * No range check is done. getprodStr sends whatever value is stored here.
	 */
	public void setProdCount(int prodCount) {
		this.prodCount = prodCount;
	}

	public double getShop_allMoney() {
		return shop_allMoney;
	}

	public void setShop_allMoney(double shop_allMoney) {
		this.shop_allMoney = shop_allMoney;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSc_prodId() {
		return sc_prodId;
	}

	public void setSc_prodId(String sc_prodId) {
		this.sc_prodId = sc_prodId;
	}

	public String getSc_shopId() {
		return sc_shopId;
	}

	public void setSc_shopId(String sc_shopId) {
		this.sc_shopId = sc_shopId;
	}
	public String getSc_isChoose() {
		return sc_isChoose;
	}

	public void setSc_isChoose(String sc_isChoose) {
		this.sc_isChoose = sc_isChoose;
	}

	public String getSc_prodName() {
		return sc_prodName;
	}

	public void setSc_prodName(String sc_prodName) {
		this.sc_prodName = sc_prodName;
	}

	public String getSc_prodUnit() {
		return sc_prodUnit;
	}

	public void setSc_prodUnit(String sc_prodUnit) {
		this.sc_prodUnit = sc_prodUnit;
	}

	public String getSc_prodModel() {
		return sc_prodModel;
	}

	public void setSc_prodModel(String sc_prodModel) {
		this.sc_prodModel = sc_prodModel;
	}

	public String getSc_prodPrice() {
		return sc_prodPrice;
	}

	public void setSc_prodPrice(String sc_prodPrice) {
		this.sc_prodPrice = sc_prodPrice;
	}

	public String getSc_prodPricture() {
		return sc_prodPricture;
	}

	public void setSc_prodPricture(String sc_prodPricture) {
		this.sc_prodPricture = sc_prodPricture;
	}

	public String getSc_prodStore() {
		return sc_prodStore;
	}

	public void setSc_prodStore(String sc_prodStore) {
		this.sc_prodStore = sc_prodStore;
	}

	public String getSc_prodSales() {
		return sc_prodSales;
	}

	public void setSc_prodSales(String sc_prodSales) {
		this.sc_prodSales = sc_prodSales;
	}

	public int getSc_prodStart() {
		return sc_prodStart;
	}

	public void setSc_prodStart(int sc_prodStart) {
		this.sc_prodStart = sc_prodStart;
	}

	public int getSc_prodAddnum() {
		return sc_prodAddnum;
	}

	public void setSc_prodAddnum(int sc_prodAddnum) {
		this.sc_prodAddnum = sc_prodAddnum;
	}

	public String getSc_prodZp() {
		return sc_prodZp;
	}

	public void setSc_prodZp(String sc_prodZp) {
		this.sc_prodZp = sc_prodZp;
	}

	public String getSc_prodCx() {
		return sc_prodCx;
	}

	public void setSc_prodCx(String sc_prodCx) {
		this.sc_prodCx = sc_prodCx;
	}

	public String getSc_isHaveZp() {
		return sc_isHaveZp;
	}

	public void setSc_isHaveZp(String sc_isHaveZp) {
		this.sc_isHaveZp = sc_isHaveZp;
	}

	public String getSc_prodColor() {
		return sc_prodColor;
	}

	public void setSc_prodColor(String sc_prodColor) {
		this.sc_prodColor = sc_prodColor;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * 拼接数组
	 */
	public static  String getCidStr(List<SaleCar_goodsList> list){
		// If building the JSON throws, the exception is swallowed and the caller gets this empty
		// string.
		String str = "";
		try {
			JSONObject obj = new JSONObject();

			JSONArray array = new JSONArray();

			// For items with cids a and b the result is {"cidStr":[{"cid":"a"},{"cid":"b"}]}, and
			// an empty list gives {"cidStr":[]}. org.json's put drops a key whose value is null,
			// so an item with a null cid adds {}.
			for (SaleCar_goodsList prodListDetail:list) {
				JSONObject object = new JSONObject();
				object.put("cid",prodListDetail.getCid());
				array.put(object);
			}
			obj.put("cidStr",array);
			str = obj.toString();
		}catch (Exception e){

		}
		return str;
	}


	//拼接所有商品字符串
	public static  String getprodStr(List<SaleCar_goodsList> list){
		// Stays empty if building the JSON throws. Otherwise it holds {"allgoods":[...]} with one
		// object per item, in list order.
		String str = "";
		try {
			JSONObject obj = new JSONObject();  //全部商品{}

			JSONArray array = new JSONArray();  //商品的数组   []

			for (SaleCar_goodsList prodListDetail:list) {
				JSONObject object = new JSONObject();  //每条商品{}
				object.put("goodsId",prodListDetail.getSc_prodId());
				object.put("goodsName",prodListDetail.getSc_prodName());
				object.put("goodsPrice",prodListDetail.getSc_prodPrice());
				// The count is sent as a string, so prodCount 3 becomes "3".
				object.put("goodsNumber",String.valueOf(prodListDetail.getProdCount()));
				object.put("goodsNorms",prodListDetail.getSc_prodModel());
				// Any field that is null, such as an unset color, is left out of that item's
				// object, not written as null.
				object.put("goodsColor",prodListDetail.getSc_prodColor());
				object.put("cid",prodListDetail.getCid());
				object.put("shopId",prodListDetail.getSc_shopId());
				array.put(object);
			}
			obj.put("allgoods",array);
			str = obj.toString();
		}catch (Exception e){

		}
		return str;
	}

	//返回购物车之后刷新数据
	public static List<SaleCar_goodsList> getList(String result){
		// The list is returned even when parsing fails, so callers always get a list object.
		List<SaleCar_goodsList>list = new ArrayList<SaleCar_goodsList>();

		try{
			JSONArray array = new JSONArray(result);
			if (array != null && array.length()>0){
				for (int i = 0; i <array.length() ; i++) {
					SaleCar_goodsList goodsList = new SaleCar_goodsList();
					JSONObject obj = array.getJSONObject(i);
					// The shop id comes from "smid" here, and the quantity below from "ProNum".
					goodsList.setSc_shopId(CommonTool.getJsonString(obj,"smid"));
					goodsList.setSc_isHaveZp(CommonTool.getJsonString(obj,"sc_isHaveZp"));
					goodsList.setSc_prodCx(CommonTool.getJsonString(obj,"sc_prodCx"));
					goodsList.setSc_prodId(CommonTool.getJsonString(obj,"goodsId"));
					goodsList.setSc_prodName(CommonTool.getJsonString(obj,"goodsName"));
					// Integer.valueOf throws on a value that is not an integer string. The catch
					// then returns the items parsed before that element, so a bad second element
					// leaves a list of one.
					goodsList.setProdCount(Integer.valueOf(CommonTool.getJsonString(obj,"ProNum")));
					goodsList.setSc_prodUnit(CommonTool.getJsonString(obj,"sc_prodUnit"));
					// The spec is read from "goodNorms" and later written as "goodsNorms" by
					// getprodStr.
					goodsList.setSc_prodModel(CommonTool.getJsonString(obj,"goodNorms"));
					goodsList.setSc_prodPrice(CommonTool.getJsonString(obj,"goodsPrice"));
					goodsList.setSc_prodPricture(CommonTool.getJsonString(obj,"goodsPic"));
					goodsList.setSc_prodSales(CommonTool.getJsonString(obj,"sc_prodSales"));
					// The stock figure comes from "GoodsStockQuantity" and is kept as a string.
					goodsList.setSc_prodStore(CommonTool.getJsonString(obj,"GoodsStockQuantity"));
					goodsList.setSc_prodZp(CommonTool.getJsonString(obj,"sc_prodZp"));
					goodsList.setSc_prodColor(CommonTool.getJsonString(obj,"goodsColor"));
					goodsList.setCid(CommonTool.getJsonString(obj,"cid"));
					list.add(goodsList);
				}
				return list;
			}
		}catch (Exception e){

		}
		return list;
	}


}
