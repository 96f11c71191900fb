/*
 * Holds one gift entry (user, gift product id, name, count) and converts lists of entries to and
 * from JSON text. getZpStr wraps the array in an object under "listStr", while getList parses a
 * bare JSON array. A string from getZpStr therefore has to be unwrapped before getList can read
 * it. Neither method throws: getZpStr gives "" on failure, and getList returns the entries read
 * before the failure.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleCar_goodsZp {
    public int  id;
    public String  uid;
    public String  Zp_prodID;         //赠品id

    public String  Zp_name;//赠品名称
    public String Zp_count;//赠品数量
    
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getZp_prodID() {
		return Zp_prodID;
	}
	public void setZp_prodID(String zp_prodID) {
		Zp_prodID = zp_prodID;
	}
	public String getZp_name() {
		return Zp_name;
	}
	public void setZp_name(String zp_name) {
		Zp_name = zp_name;
	}
	//赠品id
	public String getZp_id() {
		return Zp_prodID;
	}
	public void setZp_id(String zp_id) {
		Zp_prodID = zp_id;
	}
	//赠品数量
	public String getZp_count() {
		return Zp_count;
	}
	public void setZp_count(String zp_count) {
		Zp_count = zp_count;
	}
	
	public static String getZpStr(List<SaleCar_goodsZp> list)
	{
		String ret = "";
		try{
			JSONObject object = new JSONObject();
			JSONArray jsonlist = new JSONArray();
			// A null list throws here, and the catch below turns that into the empty-string
			// result.
			for(SaleCar_goodsZp mz : list)
			{
				JSONObject json = new JSONObject();
				json.put("uid", mz.getUid());
				json.put("Zp_name",mz.getZp_name());
				json.put("Zp_prodID",mz.getZp_prodID());
				json.put("Zp_count",mz.getZp_count());
				jsonlist.put(json);
			}
			object.put("listStr", jsonlist);
			ret = object.toString();
		}catch (Exception e) {
		}
		return ret;
	}
	public static List<SaleCar_goodsZp> getList(String jsonStr)
	{
		List<SaleCar_goodsZp> mlist = new ArrayList<SaleCar_goodsZp>();
		try{
			// Text that is not a JSON array throws here and yields an empty list; a missing key is
			// read through CommonTool.getJsonString.
			JSONArray list = new JSONArray(jsonStr);
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					SaleCar_goodsZp mp = new SaleCar_goodsZp();
					JSONObject json = list.getJSONObject(i);
					mp.setUid(CommonTool.getJsonString(json,"uid"));
					mp.setZp_name(CommonTool.getJsonString(json, "Zp_name"));
					mp.setZp_count(CommonTool.getJsonString(json, "Zp_count"));
					mp.setZp_prodID(CommonTool.getJsonString(json, "Zp_prodID"));
					mlist.add(mp);
				}
			}
		}catch(Exception e)
		{}
		
		return mlist;
	}
	
}
