/*
 * Holds a goods photo path and parses a JSON array string of objects carrying photoPath into a
 * list.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品图片 photoPath = 图片路径
 */
public class C_GoodsPhotos {
	private String photoPath;

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	//解析json
	public static List<C_GoodsPhotos> getList(String res) {
		// This list is returned after a JSONException too, so a bad res gives an empty list rather
		// than null.
		List<C_GoodsPhotos> list = new ArrayList<C_GoodsPhotos>();
		try {
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					C_GoodsPhotos photo = new C_GoodsPhotos();
					JSONObject obj = array.getJSONObject(i);
					photo.setPhotoPath(CommonTool.getJsonString(obj, "photoPath"));
					list.add(photo);
				}
			}
		} catch (JSONException e) {
			// Photos added before a failing element remain in the returned list.
			e.printStackTrace();
		}
		return list;
	}

}
