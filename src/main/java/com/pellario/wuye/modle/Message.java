/*
 * Models one message as title, time and content strings, and builds a list of them from the JSON
 * array text the server returns.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息 title = 标题 time = 时间 content = 内容
 */
public class Message {
	private String title;
	private String time;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	//解析json
	public static List<Message> getList(String res) {
		List<Message> list = new ArrayList<Message>();
		try {
			// A parse failure, or an element that is not an object, stops the loop, but entries
			// already added stay: input like [{...},{...},5] yields two messages.
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					Message cMessage = new Message();
					JSONObject obj = array.getJSONObject(i);
					// A key absent from an element gives "" through getJsonString, so every field
					// ends up non-null.
					cMessage.setTitle(CommonTool.getJsonString(obj, "title"));
					cMessage.setTime(CommonTool.getJsonString(obj, "time"));
					cMessage.setContent(CommonTool.getJsonString(obj, "content"));
					list.add(cMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
