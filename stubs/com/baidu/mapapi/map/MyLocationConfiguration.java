/*
 * Only FOLLOWING exists here, while the Baidu map SDK's LocationMode also has NORMAL and COMPASS.
 */
package com.baidu.mapapi.map;

/**
 * 百度地图SDK的替身：这里只保留HomeActivity用到的定位模式FOLLOWING，不做地图显示。
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		FOLLOWING
	}
}
