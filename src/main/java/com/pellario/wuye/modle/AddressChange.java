/*
 * Plain holder for one row of the city table, pairing a province and its id with a district and
 * its id. SeclectCityFgAdapter reads only the district name for display.
 */
package com.pellario.wuye.modle;

/**
 * 城市表Tab_city的一行 province = 省(市) parentId = 父ID discrict = 区县 childId = 子ID
 */
public class AddressChange {
	private String province;
	private String parentId;
	private String discrict;
	private String childId;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getDiscrict() {
		return discrict;
	}

	public void setDiscrict(String discrict) {
		this.discrict = discrict;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

}
