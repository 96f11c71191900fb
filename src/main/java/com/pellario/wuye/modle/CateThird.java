/*
 * Third-level category with an id, name and photo, plus getList, which parses the list string
 * carried inside a second-level category into CateThird objects.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三级分类 thirdCateId = 分类ID name = 分类名称 photo = 分类图片
 */
public class CateThird {
	private String thirdCateId;
	private String name;
	private String photo;

	public String getThirdCateId() {
		return thirdCateId;
	}

	public void setThirdCateId(String thirdCateId) {
		this.thirdCateId = thirdCateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	//将二级分类里的list字符串解析成list
	public static List<CateThird> getList(String res) {
		List<CateThird> list = new ArrayList<CateThird>();
		try {
			// A res that is not JSON array text throws, and the empty list is returned; elements
			// already parsed before a bad one are kept.
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					CateThird cCateThird = new CateThird();
					JSONObject obj = array.getJSONObject(i);
					// The server keys typeId, typeName and typePhoto map to thirdCateId, name and
					// photo; GoodsCate reads typeId and typeName the same way.
					cCateThird.setThirdCateId(CommonTool.getJsonString(obj, "typeId"));
					cCateThird.setName(CommonTool.getJsonString(obj, "typeName"));
					cCateThird.setPhoto(CommonTool.getJsonString(obj, "typePhoto"));
					list.add(cCateThird);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
