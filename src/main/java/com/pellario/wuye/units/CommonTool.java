/*
 * Shared helpers for reading server JSON without exceptions and for building image display
 * options.
 */
package com.pellario.wuye.units;

import org.json.JSONArray;
import org.json.JSONObject;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CommonTool {

	/**
	 * 把服务器返回的字符串解析成JSONObject，解析失败返回null
	 */
	public static JSONObject parseFromJson(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 取JSONObject中key对应的值，没有这个key或对象为空时返回""，
	 * 值是数组或对象时返回它的JSON文本
	 */
	public static String getJsonString(JSONObject obj, String key) {
		if (obj == null) {
			return "";
		}
		// optString returns non-string values as text, so {"n":5} gives "5".
		return obj.optString(key, "");
	}

	/**
	 * 取JSONObject中key对应的数组，没有时返回null
	 */
	public static JSONArray getJsonArry(JSONObject obj, String key) {
		if (obj == null) {
			return null;
		}
		return obj.optJSONArray(key);
	}

	/**
	 * 图片加载的显示参数，加载中和加载失败时都显示drawableId这张图
	 */
	public static DisplayImageOptions getOptions(int drawableId) {
		// Images decode as RGB_565, two bytes per pixel instead of four, so a 100x100 image takes
		// 20000 bytes but loses transparency; memory and disk caching are both turned on.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableId)
				.showImageOnFail(drawableId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
