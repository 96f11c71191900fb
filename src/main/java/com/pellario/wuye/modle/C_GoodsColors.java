/*
 * Holds one product color, its id and name, and builds a list of them from a JSON array string.
 * GoodsColorsAdapter displays productColor.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品颜色 productId = 颜色ID productColor = 颜色名称
 */
public class C_GoodsColors {
	private String productId;
	private String productColor;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductColor() {
		return productColor;
	}

	public void setProductColor(String productColor) {
		this.productColor = productColor;
	}

	//解析json
	public static List<C_GoodsColors> getList(String res) {
		// The list is created before parsing and returned from both the normal and the
		// JSONException path, so bad input yields an empty list rather than null.
		List<C_GoodsColors> list = new ArrayList<C_GoodsColors>();
		try {
			// res must be JSON array text; anything else, such as an object or a plain message,
			// throws JSONException and leaves the list empty.
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					C_GoodsColors goodsColors = new C_GoodsColors();
					JSONObject obj = array.getJSONObject(i);
					goodsColors.setProductId(CommonTool.getJsonString(obj, "productId"));
					goodsColors.setProductColor(CommonTool.getJsonString(obj, "productColor"));
					list.add(goodsColors);
				}
			}
		} catch (JSONException e) {
			// Elements parsed before a failure stay: if element 2 is not an object, elements 0 and
			// 1 are returned.
			e.printStackTrace();
		}
		return list;
	}

}
