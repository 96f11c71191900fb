package com.baidu.location;

/**
 * 百度定位SDK（设备上的定位服务）的替身：这里只保留HomeActivity用到的类名，不做定位。
 */
public class LocationClient {
}
