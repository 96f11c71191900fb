/*
 * Hosts the four main screens as tabs of a TabActivity, each tab running its own activity from an
 * Intent. Tabs appear in the order they are added here, and the first one added is the one shown
 * at start.
 */
package com.pellario.wuye;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.pellario.wuye.tbcate.CateActivity;
import com.pellario.wuye.tbhome.HomeActivity;
import com.pellario.wuye.tbmine.MineActivity;
import com.pellario.wuye.tbshopcar.ShopCarActivity;

/**
 * 主页面：首页、分类、购物车、我的 四个标签
 */
public class MainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Each tab's tag ("home", "cate", "shopcar", "mine") is the string used to look it up
		// later, so renaming a tag affects any code that switches tabs by tag.
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页")
				.setContent(new Intent(this, HomeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("cate").setIndicator("分类")
				.setContent(new Intent(this, CateActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("shopcar").setIndicator("购物车")
				.setContent(new Intent(this, ShopCarActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("我的")
				.setContent(new Intent(this, MineActivity.class)));
	}
}
