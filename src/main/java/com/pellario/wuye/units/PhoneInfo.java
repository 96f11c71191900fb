/*
 * Reads the device's own line number through a TelephonyManager fetched once in the constructor,
 * so one instance can be queried repeatedly.
 */
package com.pellario.wuye.units;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取手机卡信息
 */
public class PhoneInfo {

	private TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 获取本机号码，没有手机卡时返回null
	 */
	public String getNativePhoneNumber() {
		return telephonyManager.getLine1Number();
	}
}
