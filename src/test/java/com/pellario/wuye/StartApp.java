/*
 * Starts the backend server and sets up MainActivity, then opens HomeActivity from the home tab's
 * own content intent. Once the goods list has rows and images have had time to load, snap renders
 * both windows to PNG files and the server is stopped.
 */
package com.pellario.wuye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.pellario.wuye.tbhome.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/**
 * 启动应用（README 的启动命令）：Robolectric 做宿主，启动后台替身和 MainActivity，
 * 再用第一个标签自己的 Intent 启动首页，把两个页面画成 PNG 放到 target/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer server = Backend.start();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The intent is taken from the home tab spec rather than built here, so the home page
		// starts with exactly the extras the tab passes.
		Intent first = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("home")).getContentAsIntent();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, first).setup().get();
		Backend.await(() -> ((ListView) home.findViewById(R.id.home_goods_list)).getCount() > 0);
		Thread.sleep(1000); // 图片
		Backend.await(() -> true);
		snap(main, "target/start-main.png");
		snap(home, "target/start-home.png");
		server.stop();
	}

	private static void snap(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Both sizes are EXACTLY 480 by 800, so the decor view is measured and laid out at the
		// bitmap's size whatever its own layout params ask for.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(path);
		// The target directory must already exist, because FileOutputStream does not create parent
		// directories. PNG is lossless, so the quality 100 has no effect.
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("页面截图：" + file.getAbsolutePath());
	}
}
