/*
 * Parses a JSON object string and lets a JSONException reach the caller instead of returning null.
 */
package com.pellario.wuye.units;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	/**
	 * 字符串转成JSONObject
	 */
	public static JSONObject toObj(String json) throws JSONException {
		return new JSONObject(json);
	}
}
