/*
 * Holds one product model option, with its name, price, promotion price and product id, and parses
 * a JSON array text into a list of them. getList reads each array element as an object and copies
 * four keys through CommonTool.getJsonString.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_GoodsModle {
	private String productModle;
	/**
	 * getList fills this from the JSON key "nid". It leaves the nid field below unset, and id as
	 * well.
	 */
	private String productsId;
	private int id;
	private String modle_price;
	private String promotion_price;
	private String nid;
	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getPromotion_price() {
		return promotion_price;
	}
	public void setPromotion_price(String promotion_price) {
		this.promotion_price = promotion_price;
	}
	public String getModle_price() {
		return modle_price;
	}
	public void setModle_price(String modle_price) {
		this.modle_price = modle_price;
	}
	public int getId() {
		return id;
	}
	public void setId(int id){
		this.id = id;
	}
	public String getProductsId() {
		return productsId;
	}
	
	public void setProductsId(String productsId) {
		this.productsId = productsId;
	}
	public String getProductModle() {
		return productModle;
	}
	public void setProductModle(String productModle) {
		this.productModle = productModle;
	}
	
	//解析json
	public static List<C_GoodsModle> getList(String res){
		List<C_GoodsModle> list = new ArrayList<C_GoodsModle>();
		JSONArray list_json;
		try {
			list_json = new JSONArray(res);
			// Input "[]" skips the loop and returns an empty list.
			if(list_json != null && list_json.length() > 0) {
				for(int i = 0; i < list_json.length(); i++) {
					C_GoodsModle goodsModle = new C_GoodsModle();
					JSONObject object = list_json.getJSONObject(i);
					// JSON keys differ from field names: goodNorms goes to productModle, goodPrice
					// to modle_price and nid to productsId.
					goodsModle.setProductModle(CommonTool.getJsonString(object,"goodNorms"));
					goodsModle.setModle_price(CommonTool.getJsonString(object, "goodPrice"));
					goodsModle.setPromotion_price(CommonTool.getJsonString(object, "promotion_price"));
					goodsModle.setProductsId(CommonTool.getJsonString(object, "nid"));
					list.add(goodsModle);
				}
			}
		} catch (JSONException e) {
			// A parse error, or an element that is not an object, stops parsing. The list then
			// keeps the entries added before it, for example two entries when the third element
			// fails.
			e.printStackTrace();
		}
		return list;
	}
	
}
