/*
 * Holds one product review and builds a list of reviews from a JSON array string, each element
 * giving the reviewer name, text and time under the keys username, ccontent and ctime.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *商品评论comment
 *
 */
public class Comment {

	public int id;
	public String Com_prodId;//商品码
	public String Com_customerName;//姓名
	public String Com_info;//信息
	public String Com_time;//日期
	public String Com_level;//星级
	public String Com_picture;//图片路径
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getCom_prodId() {
		return Com_prodId;
	}

	public void setCom_prodId(String com_prodId) {
		Com_prodId = com_prodId;
	}

	public String getCom_customerName() {
		return Com_customerName;
	}

	public void setCom_customerName(String com_customerName) {
		Com_customerName = com_customerName;
	}

	public String getCom_info() {
		return Com_info;
	}

	public void setCom_info(String com_info) {
		Com_info = com_info;
	}

	public String getCom_time() {
		return Com_time;
	}

	public void setCom_time(String com_time) {
		Com_time = com_time;
	}

	public String getCom_level() {
		return Com_level;
	}

	public void setCom_level(String com_level) {
		Com_level = com_level;
	}

	public String getCom_picture() {
		return Com_picture;
	}

	public void setCom_picture(String com_picture) {
		Com_picture = com_picture;
	}

	/**
	 * Only name, content and time are set; id, product code, level and picture stay at their
	 * defaults. On malformed JSON the trace is printed and the list holds whatever elements were
	 * parsed before the failure, so an empty list can mean either no reviews or bad input.
	 */
	public static List<Comment> getList(String res) {
		List<Comment> list = new ArrayList<Comment>();
		try {
			JSONArray jsarr = new JSONArray(res);
			if (jsarr != null && jsarr.length() > 0) {
				for (int i = 0; i < jsarr.length(); i++) {
					Comment cComment = new Comment();
					JSONObject json = jsarr.getJSONObject(i);
					cComment.setCom_customerName(CommonTool.getJsonString(json, "username"));
					cComment.setCom_info(CommonTool.getJsonString(json, "ccontent"));
					cComment.setCom_time(CommonTool.getJsonString(json, "ctime"));
					list.add(cComment);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
