/*
 * Base activity that fixes the page setup order and runs server requests. onCreate calls initView,
 * initData and initEvent in that order; all three are empty here for subclasses to fill. initTitle
 * binds the shared title-bar views when a subclass calls it. getServer sends a request on a
 * background AsyncTask, then on the main thread passes the response to processSuccessResult or
 * shows a failure toast.
 */
package com.pellario.wuye;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.units.CommUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有页面的基类：页面初始化顺序、标题栏和网络请求
 */
public class BaseActivity extends FragmentActivity {

	protected ImageView iv_left; // 标题栏返回
	protected TextView tv_title; // 标题
	protected TextView tv_right; // 标题栏右边按钮

	protected String method = ""; // 子类用来区分是哪个请求的返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	protected void initView() {
	}

	protected void initData() {
	}

	protected void initEvent() {
	}

	/**
	 * 标题栏
	 */
	protected void initTitle() {
		// findViewById searches the current content view, so call this after a layout holding
		// these ids is set; otherwise the fields stay null.
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
	}

	/**
	 * 异步请求服务器，type 为 "get" 时参数拼在地址后，"upload" 时以表单提交；
	 * 成功后在主线程把返回内容交给 processSuccessResult
	 */
	protected void getServer(final String url, Map<String, String> map, final String type) {
		// A non-null map is the caller's own object, so the userId added below also appears in the
		// caller's map.
		final Map<String, String> params = map == null ? new HashMap<String, String>() : map;
		// A userId the caller already supplied is kept; only a missing one is filled in from
		// MyApplication.
		if (!params.containsKey("userId")) {
			params.put("userId", MyApplication.getInstance().getUserId_2());
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... v) {
				try {
					// Any type other than "get", including "upload" or null, takes the doPost
					// branch.
					if ("get".equals(type)) {
						return CommUtils.doGet(url, params);
					}
					return CommUtils.doPost(url, params);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// A null result, whether from a caught exception or returned by the call itself,
				// shows the toast and skips processSuccessResult.
				if (result == null) {
					showShortToast("网络连接失败，请稍后再试");
				} else {
					processSuccessResult(result);
				}
			}
		}.execute();
	}

	/**
	 * 请求成功的返回，子类重写
	 */
	protected void processSuccessResult(String result) {
	}

	protected void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
