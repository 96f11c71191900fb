/*
 * Finishes a password reset for the phone number passed in the "phone" extra: the user enters the
 * auth code and the new password twice, and the register endpoint is called with type Register
 * plus the forget flag. A Timer counts recLen down once per second from the moment initView runs,
 * and when it passes zero the countdown panel ly_send is swapped for the resend panel ly_btn.
 * Resending restarts recLen at 60 and drives the same countdown through resendHandler. The
 * inherited method field is set before each request so processSuccessResult can tell an auth-code
 * reply from a reset reply.
 */
package com.pellario.wuye.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.MainActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 重置密码
 */
public class FrogetPwdActivity1 extends BaseActivity implements View.OnClickListener {
	private TextView  txt_send_num;//电话号码
	private Button send_num, register_next;
	private TextView time_txt;
	private RelativeLayout ly_send, ly_btn;
	private EditText register_ed_code, register_ed_pwd, register_ed_pwd2;//验证码
	private String phonenum;
	private int recLen = 60;//倒计时秒数
	private Timer timer = new Timer();
	private SharedPreferences preferences;// 定义sharepreference
	private SharedPreferences.Editor editor;// 编辑器

	/**
	 * Runs on the main thread, so the Timer thread never touches views itself; it only posts
	 * what=1 messages here.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time_txt.setText(recLen + "");
				// Starting from 60, recLen first drops below zero on the 61st tick, which is when
				// the timer is cancelled and the resend panel appears.
				if (recLen < 0) {
					timer.cancel();
					ly_send.setVisibility(View.GONE);
					ly_btn.setVisibility(View.VISIBLE);
				}

				break;
			}

		}
	};
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			recLen--;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	final Handler resendHandler = new Handler();
	/**
	 * Posted to resendHandler, so it runs on the main thread and can update time_txt directly; it
	 * reschedules itself every second until recLen reaches 0.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			recLen--;
			time_txt.setText(recLen + "");
			if (recLen > 0) {
				resendHandler.postDelayed(this, 1000);
			} else {
				ly_send.setVisibility(View.GONE);
				ly_btn.setVisibility(View.VISIBLE);
			}

		}

	};

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_register);
		initTitle();
		iv_left.setOnClickListener(this);
		tv_title.setText("重置密码");
		txt_send_num = (TextView) findViewById(R.id.txt_send_num);
		time_txt = (TextView) findViewById(R.id.time_txt);
		ly_send = (RelativeLayout) findViewById(R.id.ly_send);
		ly_btn = (RelativeLayout) findViewById(R.id.ly_btn);
		send_num = (Button) findViewById(R.id.send_num);
		send_num.setOnClickListener(this);
		register_next = (Button)findViewById(R.id.register_next);
		register_next.setOnClickListener(this);
		register_ed_code= (EditText) findViewById(R.id.register_ed_code);
		register_ed_pwd= (EditText) findViewById(R.id.register_ed_pwd);
		register_ed_pwd2= (EditText) findViewById(R.id.register_ed_pwd2);
		//设置定时器
	    timer.schedule(task, 1000, 1000);
		phonenum = getIntent().getStringExtra("phone");
		// Masks the middle digits, e.g. 13800001111 becomes 138****1111; this needs a non-null
		// extra of at least 7 characters.
		txt_send_num.setText(phonenum.substring(0, 3)+"****"+phonenum.substring(7, phonenum.length()));
		//实例化，为了保存数据
		preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
		editor = preferences.edit();

	}
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_next:
			//注册
			sendData();
			break;
		case R.id.send_num:
			ly_send.setVisibility(View.VISIBLE);
			ly_btn.setVisibility(View.GONE);
			// recLen is the same counter the Timer task decrements, so resetting it here restarts
			// the count that both code paths read.
			recLen = 60;
			resendHandler.postDelayed(runnable, 1000); // 每隔1s执行
			//重新获取验证码
			Map<String,String> map=new HashMap<String, String>();
			map.put("Phone", phonenum);
			map.put("type", "AuthCode");
			map.put("forget", "forget");
			method="AuthCode";
			getServer("http://www.app-host.example//ashx/B2CRegister.ashx", map, "upload");
			break;
		default:
			break;
		}
	}

	private void sendData() {
		String authcode = register_ed_code.getText().toString().trim();
		String password = register_ed_pwd.getText().toString().trim();
		String password2 = register_ed_pwd2.getText().toString().trim();
		// Only equality of the two trimmed passwords is checked here; an empty code or password is
		// sent as it is.
		if(password.equals(password2)){
			 	Map<String,String> map=new HashMap<String, String>();
				map.put("Phone", phonenum);
				map.put("AuthCode", authcode);
				map.put("PassWord", password);
				map.put("type", "Register");
				map.put("forget", "forget");
				method="Register";
				 getServer("http://www.app-host.example//ashx/B2CRegister.ashx", map, "upload");
		}else{
			showShortToast("两次密码输入不一致！");
		}
	}

	@Override
	protected void processSuccessResult(String result) {
	
		super.processSuccessResult(result);
		JSONObject object = CommonTool.parseFromJson(result);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		// Any auth-code reply only shows its Msg, whether or not isSuccess is true.
		if(method.equals("AuthCode")){
			showShortToast(msg);
		}else if(isSuccess.equals("true")){
			String userId=CommonTool.getJsonString(object, "userId");
			// userId goes into the shared yangguang preferences, which LoginActivity and
			// RegisterActivity1 also write.
			editor.putString("userId", userId);
			editor.commit();
			//跳转到主页面
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			this.finish();
			clear();
		}else{
			showShortToast(msg);
		}
	}
	private void clear(){
		register_ed_pwd.setText("");
		register_ed_pwd2.setText("");
		register_ed_code.setText("");
	}
}
