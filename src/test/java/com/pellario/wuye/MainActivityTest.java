/*
 * Checks under Robolectric that MainActivity's tab host has the tags home, cate, shopcar and mine.
 * Each tag must carry its own indicator label and a content intent that opens its own screen
 * activity.
 */
package com.pellario.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.pellario.wuye.tbcate.CateActivity;
import com.pellario.wuye.tbhome.HomeActivity;
import com.pellario.wuye.tbmine.MineActivity;
import com.pellario.wuye.tbshopcar.ShopCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithFourTabsEachOpeningItsScreen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TabHost tabHost = activity.getTabHost();
		ShadowTabHost shadow = shadowOf(tabHost);
		// The three arrays are parallel. Index i pairs a tag with the label and activity class its
		// spec must have; for example, index 2 is shopcar, 购物车 and ShopCarActivity.
		String[] tags = {"home", "cate", "shopcar", "mine"};
		String[] labels = {"首页", "分类", "购物车", "我的"};
		Class<?>[] screens = {HomeActivity.class, CateActivity.class, ShopCarActivity.class, MineActivity.class};
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec spec = shadow.getSpecByTag(tags[i]);
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}
}
