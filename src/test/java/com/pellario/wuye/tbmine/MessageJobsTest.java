/*
 * One test opens the notice list, waits for its three notices to load from the local server and
 * clicks the third. It builds the detail screen from the intent that click started and checks its
 * title, time and body.
 */
package com.pellario.wuye.tbmine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.wuye.Backend;
import com.pellario.wuye.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * 我的消息：公告列表，点一条看详情
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	private ShopServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void noticesOpenTheirDetail() throws Exception {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView lv = (ListView) activity.findViewById(R.id.lv_message);
		// The notices load asynchronously, so the adapter is checked for null before its count.
		Backend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		lv.performItemClick(null, 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The detail screen is built from the started intent and checked right after setup, with
		// no wait.
		MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, next).setup().get();
		assertEquals("小区停水通知", ((TextView) info.findViewById(R.id.tit)).getText().toString());
		assertEquals("2024-05-10 08:30", ((TextView) info.findViewById(R.id.time)).getText().toString());
		assertEquals("5月12日9:00至15:00小区检修管道停水，请提前储水。",
				((TextView) info.findViewById(R.id.contents)).getText().toString());
	}
}
