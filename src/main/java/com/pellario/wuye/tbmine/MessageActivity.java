/*
 * Lists system notices and opens one in detail when tapped. initData posts to the notice endpoint
 * with no parameters. Each successful response sets a new MessageAdapter built from the Bulletin
 * array. A tap passes the message's title, time and content to MessageInfoActivity. The refresh
 * and load gestures only stop their indicators after two seconds and do not fetch again.
 */
package com.pellario.wuye.tbmine;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.MessageAdapter;
import com.pellario.wuye.modle.Message;
import com.pellario.wuye.units.CommonTool;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的消息
 * 
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {

	private ListView lv_message;
	private MessageAdapter adapter;
	private Handler MyHandler;
	private SwipeRefreshLayout swipeRefresh;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_message);

		initTitle();
		tv_title.setText("我的消息");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		lv_message = (ListView) findViewById(R.id.lv_message);
		
		MyHandler = new Handler();
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.message_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		getServer("http://www.mall-server.example//ashx/notice.ashx", null,
				"upload");

		// The adapter field is read at click time; rows exist to be clicked only after a response
		// has set it.
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message cMessage = (Message) adapter.getItem(position);
				Intent intent = new Intent(MessageActivity.this,
						MessageInfoActivity.class);
				// These extra keys are the ones MessageInfoActivity reads in its initView.
				intent.putExtra("tit", cMessage.getTitle());
				intent.putExtra("time", cMessage.getTime());
				intent.putExtra("contents", cMessage.getContent());
				startActivity(intent);
			}
		});

	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);

		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			// Unlike the other lists here, an empty result gets no toast; the new adapter is set
			// anyway and the list shows nothing.
			List<Message> list = Message.getList(CommonTool.getJsonString(
					object, "Bulletin"));
			adapter = new MessageAdapter(this, list);
			lv_message.setAdapter(adapter);
		} else {
			showShortToast(msg);
		}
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

	@Override
	public void onLoad() {
		// The loading indicator is just stopped after 2000 ms; no more messages are requested.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setLoading(false);
			}
		}, 2000);	
		
	}

	@Override
	public void onRefresh() {
		// The spinner is just stopped after 2000 ms; the notices are not requested again.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);	
	}
}
