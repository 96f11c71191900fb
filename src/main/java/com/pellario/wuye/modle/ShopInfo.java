package com.pellario.wuye.modle;

/** 商家实体 */
public class ShopInfo {
}
