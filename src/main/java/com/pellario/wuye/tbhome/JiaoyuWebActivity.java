/*
 * Hosts a WebView with JavaScript enabled, whose page and title are chosen entirely by the
 * launching intent; the class keeps no other state.
 */
package com.pellario.wuye.tbhome;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;

/**
 * 网页界面(社区新闻、家政、票务、教育等服务)
 * 标题取自 "type"，网页地址取自 "url"，没有传入时不加载
 */
public class JiaoyuWebActivity extends BaseActivity implements View.OnClickListener {
	private WebView webview;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_jiaoyuweb);
		initTitle();
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 在本界面内打开链接，不跳到浏览器
		webview.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		super.initData();
		// The two extras are checked independently: without type the title stays as initTitle left
		// it, and without url the WebView stays blank.
		String type = getIntent().getStringExtra("type");
		String url = getIntent().getStringExtra("url");
		if (type != null) {
			tv_title.setText(type);
		}
		if (url != null) {
			webview.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}
}
