/*
 * Registers a new account through the register endpoint with a phone number and password and no
 * auth code. A reply whose isSuccess is "true" stores the returned userId in the yangguang
 * preferences, opens MainActivity and finishes; any other reply only shows Msg.
 */
package com.pellario.wuye.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.MainActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity1 extends BaseActivity implements View.OnClickListener {
	
	private Button register_btn;
	private EditText phonenum,mima;
	private SharedPreferences preferences;// 定义sharepreference
	private SharedPreferences.Editor editor;// 编辑器
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_register1);
		preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
		editor = preferences.edit();
		 initTitle();
		 phonenum=(EditText)findViewById(R.id.phonenum);
		 mima=(EditText)findViewById(R.id.mima);
		 register_btn = (Button)findViewById(R.id.register_btn);
		 register_btn.setOnClickListener(this);
		 iv_left.setOnClickListener(this);
		 tv_title.setText("手机注册");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.register_btn:
			// Both fields are sent exactly as typed, with no trimming or emptiness checks.
			Map<String,String> map=new HashMap<String, String>();
			map.put("Phone", phonenum.getText().toString());
			map.put("PassWord",mima.getText().toString());
			map.put("type", "Register");
			getServer("http://www.app-host.example//ashx/B2CRegister.ashx", map, "upload");
		default:
			break;
		}
	}
	@Override
	protected void processSuccessResult(String result) {
		super.processSuccessResult(result);
		JSONObject object = CommonTool.parseFromJson(result);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if(isSuccess.equals("true")){
			String userId=CommonTool.getJsonString(object, "userId");
			// This overwrites any userId left by an earlier login or password reset, since all
			// these screens share the yangguang preferences.
			editor.putString("userId", userId);
			editor.commit();
			//跳转到主页面
			Intent intent = new Intent(this,MainActivity.class);		
			startActivity(intent);
			// The toast comes before finish and uses the server's Msg as the success text as well.
			showShortToast(msg);
			this.finish();
		}else{
			showShortToast(msg);
		}
	}
}
