/*
 * Receiving address record with getters and setters, plus getList, which turns the server's JSON
 * array into a list. getList maps server keys to differently named fields: Receiver to lock_man,
 * ReceiverTel to lock_phone, ReceiverAddress to lock_address, LandmarkBudding to lock_company, and
 * S_province, S_city and S_county to the three region fields. A key renamed on either side
 * therefore needs a change here.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址 lock_man = 收货人 lock_phone = 电话 lock_company = 标志建筑 lock_address = 详细地址
 * isChecked = 是否默认地址(1是 0否) AddressID = 地址ID
 */
public class C_address {
	/**
	 * getList does not fill id or uid; they are set only through their setters.
	 */
	private int id;
	private String uid;
	private String lock_company;
	private String lock_man;
	private String lock_phone;
	private String lock_address;
	// 省市区入库时拼在一起，不能为null
	private String province = "";
	private String city = "";
	private String district = "";
	/**
	 * Kept as a string; the class comment gives "1" for the default address and "0" otherwise, and
	 * nothing here checks the value.
	 */
	private String isChecked;
	private String AddressID;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLock_company() {
		return lock_company;
	}

	public void setLock_company(String lock_company) {
		this.lock_company = lock_company;
	}

	public String getLock_man() {
		return lock_man;
	}

	public void setLock_man(String lock_man) {
		this.lock_man = lock_man;
	}

	public String getLock_phone() {
		return lock_phone;
	}

	public void setLock_phone(String lock_phone) {
		this.lock_phone = lock_phone;
	}

	public String getLock_address() {
		return lock_address;
	}

	public void setLock_address(String lock_address) {
		this.lock_address = lock_address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public String getAddressID() {
		return AddressID;
	}

	public void setAddressID(String addressID) {
		AddressID = addressID;
	}

	//解析json，没有地址时后台返回"暂无数据"，得到空列表
	public static List<C_address> getList(String res) {
		List<C_address> list = new ArrayList<C_address>();
		try {
			// A reply of "暂无数据" is not a JSON array, so this constructor throws JSONException, the
			// catch logs it and the empty list is returned.
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					C_address address = new C_address();
					JSONObject obj = array.getJSONObject(i);
					address.setAddressID(CommonTool.getJsonString(obj, "AddressID"));
					address.setLock_man(CommonTool.getJsonString(obj, "Receiver"));
					address.setLock_phone(CommonTool.getJsonString(obj, "ReceiverTel"));
					// These replace the "" defaults with whatever CommonTool.getJsonString returns
					// for S_province, S_city and S_county.
					address.setProvince(CommonTool.getJsonString(obj, "S_province"));
					address.setCity(CommonTool.getJsonString(obj, "S_city"));
					address.setDistrict(CommonTool.getJsonString(obj, "S_county"));
					address.setLock_address(CommonTool.getJsonString(obj, "ReceiverAddress"));
					address.setLock_company(CommonTool.getJsonString(obj, "LandmarkBudding"));
					address.setIsChecked(CommonTool.getJsonString(obj, "isChecked"));
					list.add(address);
				}
			}
		} catch (JSONException e) {
			// Addresses parsed before a failing element remain in the returned list.
			e.printStackTrace();
		}
		return list;
	}

}
