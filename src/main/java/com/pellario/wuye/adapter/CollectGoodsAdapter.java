/*
 * Lists collected goods by reusing CateGoodsAdapter unchanged, so row layout, price format and
 * photo loading match the category goods list.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.pellario.wuye.modle.Goods;

import java.util.List;

/**
 * 关注的商品：图片、名称、价格，与分类商品一样显示
 */
public class CollectGoodsAdapter extends CateGoodsAdapter {

	public CollectGoodsAdapter(LayoutInflater inflater, List<Goods> list, Context context) {
		super(inflater, list, context);
	}
}
