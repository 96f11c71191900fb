/*
 * Holds one shop's entry in a shopping cart, with its selected goods, count, amount and gift kept
 * as text, and converts lists of these entries to and from JSON. getshopNameStr wraps the entries
 * in an object under "shopList". getList instead reads a bare JSON array whose keys partly differ
 * ("goodsList" rather than "allgoods"), so the output of one is not valid input for the other.
 * SaleCar_shopNameDao stores the same fields as table rows.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleCar_shopName {

	public int id;
	public String uid;// 用户ID
	public String sn_shopId;// 店铺ID
	public String sn_Name;// 店铺名称
	/**
	 * Kept as the text "true" or "false" rather than a boolean. The DAO's queries match the
	 * literal 'true', so any other value counts as unselected.
	 */
	public String sn_check = "false";// 选择状态
	/**
	 * Holds the goods as a JSON string, which getshopNameStr copies verbatim into the "allgoods"
	 * key.
	 */
	public String sn_goodsList;// 已选择的商品集合的JSON格式
	public String sn_shopCount;// 当前店铺选中的商品数量
	public String sn_shopMoney;// 当前店铺选中的商品金额
	public String sn_shopZp;// 当前店铺选中的赠品

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSn_shopId() {
		return sn_shopId;
	}

	public void setSn_shopId(String sn_shopId) {
		this.sn_shopId = sn_shopId;
	}

	public String getSn_Name() {
		return sn_Name;
	}

	public void setSn_Name(String sn_Name) {
		this.sn_Name = sn_Name;
	}

	public String getSn_check() {
		return sn_check;
	}

	public void setSn_check(String sn_check) {
		this.sn_check = sn_check;
	}

	public String getSn_goodsList() {
		return sn_goodsList;
	}

	public void setSn_goodsList(String sn_goodsList) {
		this.sn_goodsList = sn_goodsList;
	}

	public String getSn_shopCount() {
		return sn_shopCount;
	}

	public void setSn_shopCount(String sn_shopCount) {
		this.sn_shopCount = sn_shopCount;
	}

	public String getSn_shopMoney() {
		return sn_shopMoney;
	}

	public void setSn_shopMoney(String sn_shopMoney) {
		this.sn_shopMoney = sn_shopMoney;
	}

	public String getSn_shopZp() {
		return sn_shopZp;
	}

	public void setSn_shopZp(String sn_shopZp) {
		this.sn_shopZp = sn_shopZp;
	}

	/** 将店铺集合转换为JSON格式 */
	public static String getshopNameStr(List<SaleCar_shopName> mShopList) {
		String prodListResult = "";
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray product_array = new JSONArray();
			// Each entry becomes an object with the keys smid, allgoods, goodsNumebr and
			// allGoodsPrice; name, check state, uid and gift are not written. An empty list yields
			// {"shopList":[]}, while a null list throws inside the try and the method returns its
			// initial empty string.
			for (SaleCar_shopName prodListDetail : mShopList) {
				JSONObject jsonProduct = new JSONObject();
				jsonProduct.put("smid", prodListDetail.getSn_shopId());
				jsonProduct.put("allgoods", prodListDetail.getSn_goodsList());
				jsonProduct.put("goodsNumebr",
						prodListDetail.getSn_shopCount());
				jsonProduct.put("allGoodsPrice",
						prodListDetail.getSn_shopMoney());
				product_array.put(jsonProduct);
			}

			jsonObject.put("shopList", product_array);
			prodListResult = jsonObject.toString();

		} catch (Exception e) {
		}
		return prodListResult;
	}

	/** 将JSON数据转换为SaleCar_shopName集合 */
	public static List<SaleCar_shopName> getList(String res) {
		List<SaleCar_shopName> list = new ArrayList<SaleCar_shopName>();

		try {
			JSONArray ary = new JSONArray(res);

			// If element i is not an object, the exception ends the loop and the entries parsed
			// before it are still returned. Text that is not a JSON array gives an empty list.
			// Parsed entries keep the default check state "false" and have no uid, id or gift set.
			if (ary != null && ary.length() > 0) {
				for (int i = 0; i < ary.length(); i++) {
					SaleCar_shopName shopName = new SaleCar_shopName();
					JSONObject obj = ary.getJSONObject(i);
					shopName.setSn_shopId(CommonTool
							.getJsonString(obj, "smid"));
					shopName.setSn_Name(CommonTool.getJsonString(obj,
							"SupermarketName"));
					shopName.setSn_goodsList(CommonTool.getJsonString(obj,
							"goodsList"));
					shopName.setSn_shopMoney(CommonTool.getJsonString(obj,
							"allGoodsPrice"));
					shopName.setSn_shopCount(CommonTool.getJsonString(obj,
							"goodsNumebr"));
					list.add(shopName);
				}
			}
		} catch (Exception e) {
		}

		return list;
	}
}
