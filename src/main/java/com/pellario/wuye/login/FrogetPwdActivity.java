/*
 * Starts password recovery by collecting an 11-digit phone number, pre-filled from the SIM when
 * PhoneInfo returns one, and asking the register endpoint for an auth code with the forget flag.
 * initView must run before initData because the prefill and the focus listener use the views it
 * binds. The server reply arrives in processSuccessResult: success passes the trimmed number to
 * FrogetPwdActivity1 under the "phone" extra, and any other reply sends the user to
 * RegisterActivity1; both paths finish this screen.
 */
package com.pellario.wuye.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.units.CommonTool;
import com.pellario.wuye.units.PhoneInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class FrogetPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText forget_ed_num;//电话号码
	private Button forget_next;//下一步
	private SharedPreferences preferences;// 定义sharepreference
	private SharedPreferences.Editor editor;// 编辑器
	private String num ="";
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_frogetpwd);
		 initTitle();
		 iv_left.setOnClickListener(this);
		 tv_title.setText("忘记登录密码");
		 forget_next = (Button)findViewById(R.id.register_next);
		 forget_next.setOnClickListener(this);
		 forget_ed_num = (EditText)findViewById(R.id.register_ed_phonenum);
		 preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
			editor = preferences.edit();
	}
	@Override
	protected void initData() {
		super.initData();
		PhoneInfo siminfo=new PhoneInfo(this);
		 num=siminfo.getNativePhoneNumber(); 
		// A null number means the SIM gave none, so the field stays empty and the button takes the
		// register_bg background.
		if(num==null){
			showShortToast("请确认是否插入手机卡");
			forget_next.setBackgroundResource(R.drawable.register_bg);
		}else{
			forget_ed_num.setText(num);
		}
		forget_ed_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The button shows bg_login only while the number field has focus, and register_bg
				// otherwise.
				if(hasFocus==true){
					forget_next.setBackgroundResource(R.drawable.bg_login);
				}else{
					forget_next.setBackgroundResource(R.drawable.register_bg);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.register_next:
			//跳转到下一页面
			String phonenum = forget_ed_num.getText().toString().trim();
			if(phonenum.equals("")){
				showShortToast("请填写手机号码");
			}else{
				// Only a trimmed length of exactly 11 reaches sendData; FrogetPwdActivity1 masks
				// the number with substrings that need at least 7 characters, which this check
				// guarantees.
				if(phonenum.length()>11){
				showShortToast("您输入的号码长度过长");
				} else if (phonenum.length() < 11) {
					showShortToast("您输入的号码不正确");
				} else {
					forget_next.setFocusable(true);
					sendData();
				}
			}
		default:
			break;
		}
	}

	// 向服务器发送数据
	private void sendData() {
		 String phoneNum=forget_ed_num.getText().toString().trim();
		  
		  if(!phoneNum.equals("")){
			  Map<String,String> map=new HashMap<String, String>();
			  map.put("Phone", phoneNum);
			  map.put("type", "AuthCode");
			  // These are the same parameters the resend button in FrogetPwdActivity1 sends, so
			  // both screens request the code the same way.
			  map.put("forget", "forget");
			  getServer("http://www.app-host.example//ashx/B2CRegister.ashx", map, "upload");
		  }else{
			  showShortToast("请输入手机号");
		  }
	}

	@Override
	protected void processSuccessResult(String result) {
		super.processSuccessResult(result);
		JSONObject object = CommonTool.parseFromJson(result);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		// Only the exact string "true" counts as success; any other value is treated as an
		// unregistered number and leads to the register screen.
		if(isSuccess.equals("true")){
			//正确返回跳转
			Intent intent = new Intent(this,FrogetPwdActivity1.class);
			intent.putExtra("phone",forget_ed_num.getText().toString().trim());
			startActivity(intent);
			this.finish();
		}else{
			showShortToast("该手机号还没有注册，请注册！");
			//跳转到注册页面
			Intent intent = new Intent(this, RegisterActivity1.class);		
			startActivity(intent);
			this.finish();
		}
	}
}
