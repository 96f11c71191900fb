/*
 * Holds a shop's listing data as strings and builds lists of shops from two different JSON array
 * shapes. getList reads one key set (smid, SupermarketName, Uptosend and others). getList1 reads
 * another (goodsSMID, psf, zgoods, allGoods) and fills a different subset of fields. Any field a
 * parser does not read stays null. Both parsers catch JSONException the same way, so malformed
 * JSON gives callers a possibly partial list instead of that exception.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop {

	private int id;
	private String shopId;// 店铺ID
	private String shopName;// 店铺名称
	private String saleNum;// 店铺月售量
	private String sendMoney;// 起送费
	private String peiMoney;// 配送费
	private String distance;// 配送距离
	private String address;// 店铺地址
	private String promotions;// 促销
	private String shopPhoto;// 店铺头像
	/**
	 * These goods fields keep the raw strings taken from the JSON; nothing here splits them into
	 * separate ids.
	 */
	private String newGoods;// 新品(商品ID)
	private String mailGoods;// 总商品列表(商品ID)
	private String zpGoods;// 赠品(商品ID)

	public String getMailGoods() {
		return mailGoods;
	}

	public void setMailGoods(String mailGoods) {
		this.mailGoods = mailGoods;
	}

	public String getZpGoods() {
		return zpGoods;
	}

	public void setZpGoods(String zpGoods) {
		this.zpGoods = zpGoods;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getSendMoney() {
		return sendMoney;
	}

	public void setSendMoney(String sendMoney) {
		this.sendMoney = sendMoney;
	}

	public String getPeiMoney() {
		return peiMoney;
	}

	public void setPeiMoney(String peiMoney) {
		this.peiMoney = peiMoney;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPromotions() {
		return promotions;
	}

	public void setPromotions(String promotions) {
		this.promotions = promotions;
	}

	public String getShopPhoto() {
		return shopPhoto;
	}

	public void setShopPhoto(String shopPhoto) {
		this.shopPhoto = shopPhoto;
	}

	public String getNewGoods() {
		return newGoods;
	}

	public void setNewGoods(String newGoods) {
		this.newGoods = newGoods;
	}

	/** 将JSON数据转换为Shop集合 */
	public static List<Shop> getList(String res) {
		List<Shop> list = new ArrayList<Shop>();

		// Only JSONException is caught, so any other exception thrown while parsing leaves the
		// method.
		try {
			JSONArray ary = new JSONArray(res);

			// An empty array yields an empty list. A JSONException from an element that is not an
			// object is printed, and the shops parsed before it are returned.
			if (ary != null && ary.length() > 0) {
				for (int i = 0; i < ary.length(); i++) {
					Shop cShop = new Shop();
					JSONObject obj = ary.getJSONObject(i);
					cShop.setShopId(CommonTool.getJsonString(obj, "smid"));// 店铺ID
					cShop.setShopName(CommonTool.getJsonString(obj,
							"SupermarketName"));// 店铺名称
					cShop.setSaleNum(CommonTool.getJsonString(obj, "saleNum"));// 店铺月售量
					cShop.setSendMoney(CommonTool.getJsonString(obj, "Uptosend"));// 起送费
					// Here peiMoney is filled from the "packingFee" key, while getList1 fills it
					// from "psf".
					cShop.setPeiMoney(CommonTool.getJsonString(obj, "packingFee"));// 打包费
					cShop.setDistance(CommonTool.getJsonString(obj, "distance"));// 配送距离
					cShop.setAddress(CommonTool.getJsonString(obj,
							"AddressDetails"));// 店铺地址
					cShop.setPromotions(CommonTool.getJsonString(obj,
							"promotions"));// 促销
					cShop.setShopPhoto(CommonTool.getJsonString(obj, "Head"));// 店铺头像
					cShop.setNewGoods(CommonTool.getJsonString(obj, "gnewGoods"));// 新品
					list.add(cShop);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/** 将JSON数据转换为Shop集合 */
	public static List<Shop> getList1(String res) {
		List<Shop> list = new ArrayList<Shop>();

		try {
			JSONArray ary = new JSONArray(res);

			if (ary != null && ary.length() > 0) {
				for (int i = 0; i < ary.length(); i++) {
					Shop cShop = new Shop();
					JSONObject obj = ary.getJSONObject(i);
					// Only shop id, name, peiMoney, distance, zpGoods and mailGoods are set, and
					// in this shape distance receives the "zjf" value.
					cShop.setShopId(CommonTool.getJsonString(obj, "goodsSMID"));// 店铺ID
					cShop.setShopName(CommonTool.getJsonString(obj, "shopName"));// 店铺名称
					cShop.setPeiMoney(CommonTool.getJsonString(obj, "psf"));// 配送费
					cShop.setDistance(CommonTool.getJsonString(obj, "zjf"));// 总计份
					cShop.setZpGoods(CommonTool.getJsonString(obj, "zgoods"));// 赠品
					cShop.setMailGoods(CommonTool.getJsonString(obj, "allGoods"));// 全部商品
					list.add(cShop);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

}
