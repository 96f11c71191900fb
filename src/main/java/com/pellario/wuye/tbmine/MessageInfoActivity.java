/*
 * Shows one message whose title, time and content arrive as the intent extras tit, time and
 * contents set by MessageActivity. Everything is filled in initView, and the back arrow closes the
 * screen.
 */
package com.pellario.wuye.tbmine;

import android.view.View;
import android.widget.TextView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;

/**
 * 系统消息详情
 *
 */
public class MessageInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView tit;
	private TextView time;
	private TextView contents;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_messageinfo);

		initTitle();
		tv_title.setText("消息详情");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		tit = (TextView) findViewById(R.id.tit);
		time = (TextView) findViewById(R.id.time);
		contents = (TextView) findViewById(R.id.contents);

		// The text comes straight from the intent, so this screen makes no server request of its
		// own.
		tit.setText(this.getIntent().getStringExtra("tit"));
		time.setText(this.getIntent().getStringExtra("time"));
		contents.setText(this.getIntent().getStringExtra("contents"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}
}
