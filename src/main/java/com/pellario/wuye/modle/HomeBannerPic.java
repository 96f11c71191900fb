/*
 * Holds one home-page banner image path and turns a server JSON array into a list of them, one
 * object per array element.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图片 photoPath = 图片路径
 */
public class HomeBannerPic {
	private String photoPath;

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	//解析json
	public static List<HomeBannerPic> getList(String res) {
		List<HomeBannerPic> list = new ArrayList<HomeBannerPic>();
		try {
			// Text that is not a JSON array throws here, and the catch then leaves the list empty;
			// a missing photoPath key becomes an empty string, not null.
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					HomeBannerPic photo = new HomeBannerPic();
					JSONObject obj = array.getJSONObject(i);
					photo.setPhotoPath(CommonTool.getJsonString(obj, "photoPath"));
					list.add(photo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
