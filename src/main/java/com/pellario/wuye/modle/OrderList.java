/*
 * Represents one row of an order list with every field kept as a string, exactly as the server
 * sends it, including the count and the paid amount. getList maps each object of a JSON array onto
 * one row, copying seven keys that share the fields' names.
 */
package com.pellario.wuye.modle;

import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表的一行 orderNum = 订单编号 shopId = 店铺ID orderStatus = 订单状态 orderTime = 下单时间
 * mailNum = 购买数量 payMoney = 实付款 shopPic = 店铺图片
 */
public class OrderList {
	private String orderNum;
	private String shopId;
	private String orderStatus;
	private String orderTime;
	/**
	 * mailNum and payMoney stay as text, so callers wanting arithmetic must parse them; a missing
	 * key gives "", which Integer.parseInt rejects.
	 */
	private String mailNum;
	private String payMoney;
	private String shopPic;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getMailNum() {
		return mailNum;
	}

	public void setMailNum(String mailNum) {
		this.mailNum = mailNum;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getShopPic() {
		return shopPic;
	}

	public void setShopPic(String shopPic) {
		this.shopPic = shopPic;
	}

	//解析json
	public static List<OrderList> getList(String res) {
		List<OrderList> list = new ArrayList<OrderList>();
		try {
			// On a JSONException the stack trace is printed and the rows built before the failing
			// element are returned, so a caller cannot tell a partial list from a full one.
			JSONArray array = new JSONArray(res);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					OrderList cOrderList = new OrderList();
					JSONObject obj = array.getJSONObject(i);
					cOrderList.setOrderNum(CommonTool.getJsonString(obj, "orderNum"));
					cOrderList.setShopId(CommonTool.getJsonString(obj, "shopId"));
					cOrderList.setOrderStatus(CommonTool.getJsonString(obj, "orderStatus"));
					cOrderList.setOrderTime(CommonTool.getJsonString(obj, "orderTime"));
					cOrderList.setMailNum(CommonTool.getJsonString(obj, "mailNum"));
					cOrderList.setPayMoney(CommonTool.getJsonString(obj, "payMoney"));
					cOrderList.setShopPic(CommonTool.getJsonString(obj, "shopPic"));
					list.add(cOrderList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
