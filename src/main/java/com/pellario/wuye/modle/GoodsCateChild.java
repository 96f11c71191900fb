/*
 * Represents one product category (id, name, photo) together with the raw text of its child list.
 * getList and getList2 post a type id to two different endpoints, take the "B2C_Type" array from
 * the reply, and map typeId, typeName, typePhoto and list onto each item. getList1 parses a stored
 * thirdCate string back into items the same way, so a caller can go one level deeper without
 * another request.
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
import org.json.JSONObject;

/**
 * 商品类型的子类 cateName = 分类名称 catePhoto = 分类图片 cateId = 分类ID
 */
public class GoodsCateChild {
	/**
	 * None of the loaders here set this, so it stays 0.
	 */
	private int id;
	private String cateName;
	private String catePhoto;
	private String cateId;
	/**
	 * Holds the "list" member as a string, not as parsed objects. Pass it to getList1 to get the
	 * next level.
	 */
	private String thirdCate;

	public String getThirdCate() {
		return thirdCate;
	}

	public void setThirdCate(String thirdCate) {
		this.thirdCate = thirdCate;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getCatePhoto() {
		return catePhoto;
	}

	public void setCatePhoto(String catePhoto) {
		this.catePhoto = catePhoto;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	// 根据ID请求分类数据

	public static List<GoodsCateChild> getList(String typeId) {
		String URL = "http://www.shop.example//ashx/B2C_Type.ashx";
		List<GoodsCateChild> list = new ArrayList<GoodsCateChild>();
		Map<String, String> map = new HashMap<String, String>();
		// getList sends the user id and a fixed area id along with the type id. getList2 sends
		// only the type id.
		map.put("userId", MyApplication.getInstance().getUserId_2());
		map.put("areaId","1303");
		map.put("typeId", typeId);

		try {
			// Errors in the post, the reply parsing or an element lookup are caught below. The
			// caller then gets the items collected so far, or an empty list.
			String sContent = CommUtils.doPost(URL, map);

			JSONArray array = CommonTool
					.getJsonArry(JSONUtil.toObj(sContent), "B2C_Type");

			// A null or empty "B2C_Type" array skips the loop and returns the empty list.
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					GoodsCateChild cGoodsCateChild = new GoodsCateChild();
					JSONObject obj = array.getJSONObject(i);

					// The server keys typeId, typeName and typePhoto map onto cateId, cateName and
					// catePhoto.
					String cateId = CommonTool.getJsonString(obj, "typeId");
					String cateName = CommonTool.getJsonString(obj, "typeName");
					String catePhoto = CommonTool.getJsonString(obj,
							"typePhoto");
					String thirdCate = CommonTool.getJsonString(obj,
							"list");

					cGoodsCateChild.setCateName(cateName);
					cGoodsCateChild.setCatePhoto(catePhoto);
					cGoodsCateChild.setCateId(cateId);
					cGoodsCateChild.setThirdCate(thirdCate);

					list.add(cGoodsCateChild);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Works like getList, but calls the sjShopType endpoint and sends no user or area parameters.
	 * The reply is still read from the "B2C_Type" member.
	 */
	public static List<GoodsCateChild> getList2(String typeId) {
		String URL = "http://www.shop.example//ashx/sjShopType.ashx";
		List<GoodsCateChild> list = new ArrayList<GoodsCateChild>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("typeId", typeId);

		try {
			String sContent = CommUtils.doPost(URL, map);

			JSONArray array = CommonTool
					.getJsonArry(JSONUtil.toObj(sContent), "B2C_Type");

			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					GoodsCateChild cGoodsCateChild = new GoodsCateChild();
					JSONObject obj = array.getJSONObject(i);

					String cateId = CommonTool.getJsonString(obj, "typeId");
					String cateName = CommonTool.getJsonString(obj, "typeName");
					String catePhoto = CommonTool.getJsonString(obj,
							"typePhoto");
					String thirdCate = CommonTool.getJsonString(obj,
							"list");

					cGoodsCateChild.setCateName(cateName);
					cGoodsCateChild.setCatePhoto(catePhoto);
					cGoodsCateChild.setCateId(cateId);
					cGoodsCateChild.setThirdCate(thirdCate);

					list.add(cGoodsCateChild);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	// 根据list的数值转换
	//將json字符串解析成list
	public static List<GoodsCateChild> getList1(String res) {
		List<GoodsCateChild> list = new ArrayList<GoodsCateChild>();
		try {
			// res must be the text of a JSON array, such as a thirdCate value. Any other input
			// yields an empty list.
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					GoodsCateChild cGoodsCateChild = new GoodsCateChild();
					// An element that is not an object throws here, and the list keeps only the
					// entries before it.
					JSONObject obj = array.getJSONObject(i);

					String cateId = CommonTool.getJsonString(obj, "typeId");
					String cateName = CommonTool.getJsonString(obj, "typeName");
					String catePhoto = CommonTool.getJsonString(obj,
							"typePhoto");
					String thirdCate = CommonTool.getJsonString(obj,
							"list");

					cGoodsCateChild.setCateName(cateName);
					cGoodsCateChild.setCatePhoto(catePhoto);
					cGoodsCateChild.setCateId(cateId);
					cGoodsCateChild.setThirdCate(thirdCate);

					list.add(cGoodsCateChild);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

}
