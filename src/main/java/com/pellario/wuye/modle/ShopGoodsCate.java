/*
 * Models one goods category within a shop and parses a JSON array of categories into a list.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺里的商品分类 cateId = 分类ID cateName = 分类名称
 */
public class ShopGoodsCate {
	private String cateId;
	private String cateName;

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	//解析json
	public static List<ShopGoodsCate> getList(String res) {
		List<ShopGoodsCate> list = new ArrayList<ShopGoodsCate>();
		try {
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					ShopGoodsCate cate = new ShopGoodsCate();
					JSONObject obj = array.getJSONObject(i);
					// The server keys are typeId and typeName, not cateId and cateName:
					// {"typeId":"3","typeName":"Fruit"} becomes cateId "3" and cateName "Fruit",
					// while an element using cateId keys would leave both fields "".
					cate.setCateId(CommonTool.getJsonString(obj, "typeId"));
					cate.setCateName(CommonTool.getJsonString(obj, "typeName"));
					list.add(cate);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
