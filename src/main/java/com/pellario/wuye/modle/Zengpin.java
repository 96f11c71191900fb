/*
 * Holds one gift item's product name, product id and quantity, all stored as strings, with plain
 * getters and setters.
 */
package com.pellario.wuye.modle;

public class Zengpin {

	public int id;
	public String Zp_prodName;// 商品名称
	public String Zp_prodId;// 商品ID
	/**
	 * The quantity is text, so callers must parse it before doing any arithmetic with it.
	 */
	public String Zp_prodCount;// 商品数量

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getZp_prodName() {
		return Zp_prodName;
	}

	public void setZp_prodName(String zp_prodName) {
		Zp_prodName = zp_prodName;
	}

	public String getZp_prodId() {
		return Zp_prodId;
	}

	public void setZp_prodId(String zp_prodId) {
		Zp_prodId = zp_prodId;
	}

	public String getZp_prodCount() {
		return Zp_prodCount;
	}

	public void setZp_prodCount(String zp_prodCount) {
		Zp_prodCount = zp_prodCount;
	}

}
