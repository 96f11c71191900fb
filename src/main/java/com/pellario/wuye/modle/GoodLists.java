/*
 * Describes one product entry and converts lists of them to and from JSON. getList reads a JSON
 * array of product objects into GoodLists instances. getprodStr writes a list back out as an
 * object whose allgoods key holds the array, using the same seven key names in both directions. id
 * and productModle take part in neither conversion.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodLists {
	private int id;
	private String productId;
	private String productName;
	private String productNum;
	private String productPrice;
	private String productCode;
	private String productUnit;
	private String productPhoto;
	private String productModle;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductUnit() {
		return productUnit;
	}

	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}

	public String getProductPhoto() {
		return productPhoto;
	}

	public void setProductPhoto(String productPhoto) {
		this.productPhoto = productPhoto;
	}

	public String getProductModle() {
		return productModle;
	}

	public void setProductModle(String productModle) {
		this.productModle = productModle;
	}

	/**
	 * Each array element must be an object. A non-object element or malformed text stops parsing,
	 * the trace is printed, and the items read so far are returned. All values are kept as
	 * strings, so productNum and productPrice are never checked as numbers.
	 */
	public static List<GoodLists> getList(String res) {
		List<GoodLists> list = new ArrayList<GoodLists>();
		try {
			JSONArray jsarr = new JSONArray(res);
			if (jsarr != null && jsarr.length() > 0) {
				for (int i = 0; i < jsarr.length(); i++) {
					GoodLists goodsLists = new GoodLists();
					JSONObject json = jsarr.getJSONObject(i);
					goodsLists.setProductId(CommonTool.getJsonString(json, "productId"));
					goodsLists.setProductName(CommonTool.getJsonString(json, "productName"));
					goodsLists.setProductNum(CommonTool.getJsonString(json, "productNum"));
					goodsLists.setProductPrice(CommonTool.getJsonString(json, "productPrice"));
					goodsLists.setProductCode(CommonTool.getJsonString(json, "productCode"));
					goodsLists.setProductUnit(CommonTool.getJsonString(json, "productUnit"));
					goodsLists.setProductPhoto(CommonTool.getJsonString(json, "productPhoto"));
					list.add(goodsLists);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * For one product the output is {"allgoods":[{"productId":...}]}, and an empty list gives
	 * {"allgoods":[]}. JSONObject.put drops a key whose value is null, so unset fields are left
	 * out rather than written as null. Any exception, including one from a null list, leaves the
	 * result as the empty string, because prodStr is assigned only after the whole object is
	 * built.
	 */
	public static String getprodStr(List<GoodLists> list) {
		String prodStr = "";
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray goodsArray = new JSONArray();
			for (GoodLists goodsList : list) {
				JSONObject obj = new JSONObject();
				obj.put("productId", goodsList.getProductId());
				obj.put("productName", goodsList.getProductName());
				obj.put("productNum", goodsList.getProductNum());
				obj.put("productPrice", goodsList.getProductPrice());
				obj.put("productCode", goodsList.getProductCode());
				obj.put("productUnit", goodsList.getProductUnit());
				obj.put("productPhoto", goodsList.getProductPhoto());
				goodsArray.put(obj);
			}
			jsonObject.put("allgoods", goodsArray);
			prodStr = jsonObject.toString();
		} catch (Exception ex) {
		}
		return prodStr;
	}
}
