/*
 * Holds one product's fields as strings and builds lists of them from JSON arrays. getList,
 * getList1 and getOrderList take JSON array text that has already been fetched. All three call the
 * same setters but read some fields from different key names, so the spec can come from
 * "goodsModle" in one reply and "goodsNorms" in another. fgGetList instead posts the current user
 * id, takes the array under "listStr" from the reply, and maps it the same way. Each builder
 * returns a new list: empty when the input has no elements, and holding only the items parsed so
 * far when a caught error stops it partway.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.units.CommUtils;
import com.pellario.wuye.units.CommonTool;
import com.pellario.wuye.units.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品类
 */
public class Goods{
	/**
	 * The parsers here never set this, so it stays 0 unless a caller sets it.
	 */
	private int id;
	private String goodsId;
	private String goodsName;
	/**
	 * Prices, counts and the other values stay as the raw strings from the JSON, so a caller must
	 * parse them before doing arithmetic.
	 */
	private String goodsPrice;
	private String goodsModle;
	private String goodsUnit;
	private String goodsPhoto;
	private String goodsNum;
	/**
	 * getList, getList1 and getOrderList fill this. fgGetList does not read it, so it stays null
	 * on the items that method builds.
	 */
	private String goodsSMID;
	/**
	 * Only getOrderList and fgGetList fill this, from the "WhethereComment" key. getList and
	 * getList1 leave it null.
	 */
	private String isComment;
	private String prePrice;

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public String getGoodsSMID() {
		return goodsSMID;
	}

	public void setGoodsSMID(String goodsSMID) {
		this.goodsSMID = goodsSMID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsModle() {
		return goodsModle;
	}

	public void setGoodsModle(String goodsModle) {
		this.goodsModle = goodsModle;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public String getGoodsPhoto() {
		return goodsPhoto;
	}

	public void setGoodsPhoto(String goodsPhoto) {
		this.goodsPhoto = goodsPhoto;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	/**
	 * 将json转换为Goods集合
	 * 
	 * @param res
	 * @return
	 */
	public static List<Goods> getList(String res) {
		// The list is created before parsing, so a string that will not parse, or an empty array,
		// still yields an empty non-null list.
		List<Goods> list = new ArrayList<Goods>();

		try {
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					Goods cGoods = new Goods();
					// getJSONObject throws if an element is not an object. The catch then returns
					// the items added so far, so a bad third element yields a list of two.
					JSONObject obj = array.getJSONObject(i);
					// This method reads the "goodsModle", "goodsPhoto" and "goodsNum" keys. The
					// other parsers read the same fields from other keys.
					cGoods.setGoodsId(CommonTool.getJsonString(obj, "goodsId"));
					cGoods.setGoodsName(CommonTool
							.getJsonString(obj, "goodsName"));
					cGoods.setGoodsPrice(CommonTool.getJsonString(obj,
							"goodsPrice"));
					cGoods.setGoodsModle(CommonTool.getJsonString(obj,
							"goodsModle"));
					cGoods.setGoodsUnit(CommonTool
							.getJsonString(obj, "goodsUnit"));
					cGoods.setGoodsPhoto(CommonTool.getJsonString(obj,
							"goodsPhoto"));
					cGoods.setGoodsNum(CommonTool.getJsonString(obj, "goodsNum"));
					cGoods.setGoodsSMID(CommonTool.getJsonString(obj, "goodsSMID"));
					cGoods.setPrePrice(CommonTool.getJsonString(obj, "prePrice"));

					list.add(cGoods);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	//搜索后的商品列表
	public static List<Goods> getList1(String res) {
		// Same flow as getList, but the spec, photo and count come from different keys.
		List<Goods> list = new ArrayList<Goods>();

		try {
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					Goods cGoods = new Goods();
					JSONObject obj = array.getJSONObject(i);
					cGoods.setGoodsId(CommonTool.getJsonString(obj, "goodsId"));
					cGoods.setGoodsName(CommonTool.getJsonString(obj, "goodsName"));
					cGoods.setGoodsPrice(CommonTool.getJsonString(obj,"goodsPrice"));
					cGoods.setGoodsModle(CommonTool.getJsonString(obj,"goodsNorms"));//规格
					cGoods.setGoodsUnit(CommonTool.getJsonString(obj, "goodsUnit"));
					// Photo and count come from "goodPhoto" and "goodsNumebr". A key string must
					// match the reply exactly, or the field gets whatever getJsonString gives for
					// an absent key.
					cGoods.setGoodsPhoto(CommonTool.getJsonString(obj,"goodPhoto"));
					cGoods.setGoodsNum(CommonTool.getJsonString(obj, "goodsNumebr"));
					cGoods.setGoodsSMID(CommonTool.getJsonString(obj, "goodsSMID"));//商家ID
					cGoods.setPrePrice(CommonTool.getJsonString(obj, "prePrice"));

					list.add(cGoods);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	//订单页的商品列表
	public static List<Goods> getOrderList(String res) {
		// Reads the same keys as getList1 except the photo, which comes from "goodsPhoto". It also
		// fills isComment.
		List<Goods> list = new ArrayList<Goods>();

		try {
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					Goods cGoods = new Goods();
					JSONObject obj = array.getJSONObject(i);
					cGoods.setGoodsId(CommonTool.getJsonString(obj, "goodsId"));
					cGoods.setGoodsName(CommonTool
							.getJsonString(obj, "goodsName"));
					cGoods.setGoodsPrice(CommonTool.getJsonString(obj,
							"goodsPrice"));
					cGoods.setGoodsModle(CommonTool.getJsonString(obj,
							"goodsNorms"));
					cGoods.setGoodsUnit(CommonTool
							.getJsonString(obj, "goodsUnit"));
					cGoods.setGoodsPhoto(CommonTool.getJsonString(obj,
							"goodsPhoto"));
					cGoods.setGoodsNum(CommonTool.getJsonString(obj, "goodsNumebr"));
					cGoods.setGoodsSMID(CommonTool.getJsonString(obj, "goodsSMID"));
					cGoods.setIsComment(CommonTool.getJsonString(obj, "WhethereComment"));
					cGoods.setPrePrice(CommonTool.getJsonString(obj, "prePrice"));

					list.add(cGoods);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	//发现中心的特色集市集合
	public static List<Goods> fgGetList(String goodsCate) {
		String URL = "yangguang";

		List<Goods> list = new ArrayList<Goods>();

		Map<String, String> map = new HashMap<String, String>();
		// The only request parameter is the user id taken from the MyApplication instance.
		map.put("uid", MyApplication.getInstance().getUserId_2());

		try {
			// This catch takes any Exception, not only JSONException, so failures in the post or
			// in reading the reply also end in an empty or partial list.
			String sContent = CommUtils.doPost(URL, map);
			// The reply must be a JSON object whose "listStr" member is the array. If getJsonArry
			// gives null or an empty array, the method returns the empty list.
			JSONArray array = CommonTool.getJsonArry(JSONUtil.toObj(sContent), "listStr");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					Goods cGoods = new Goods();
					JSONObject obj = array.getJSONObject(i);
					cGoods.setGoodsId(CommonTool.getJsonString(obj, "goodsId"));
					cGoods.setGoodsName(CommonTool
							.getJsonString(obj, "goodsName"));
					cGoods.setGoodsPrice(CommonTool.getJsonString(obj,
							"goodsPrice"));
					cGoods.setGoodsModle(CommonTool.getJsonString(obj,
							"goodsModle"));
					cGoods.setGoodsUnit(CommonTool
							.getJsonString(obj, "goodsUnit"));
					cGoods.setGoodsPhoto(CommonTool.getJsonString(obj,
							"goodsPhoto"));
					cGoods.setGoodsNum(CommonTool.getJsonString(obj, "goodsNum"));
					cGoods.setIsComment(CommonTool.getJsonString(obj, "WhethereComment"));
					cGoods.setPrePrice(CommonTool.getJsonString(obj, "prePrice"));

					list.add(cGoods);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	

}
