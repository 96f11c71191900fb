package com.pellario.wuye.modle;

/**
 * 每个商品的详细信息
 */
public class GoodsInfo {
}
