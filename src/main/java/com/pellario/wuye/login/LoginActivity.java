/*
 * Logs a user in by phone number and password, then refreshes the locally stored address list. The
 * login request is sent with method set to "get", so its reply takes the second branch of
 * processSuccessResult. That branch saves the user fields to the yangguang preferences, opens
 * MainActivity, clears the form and the application's activity list, and then switches method to
 * "upload" before requesting C_UserAddress. The reply to that request takes the first branch and
 * replaces the address table. The register and forget-password links open RegisterActivity1 and
 * FrogetPwdActivity.
 */
package com.pellario.wuye.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.MainActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.modle.C_address;
import com.pellario.wuye.modle.C_addressDao;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_login;
	private TextView login_register;//注册
	private TextView login_forget;//忘记密码
	private CheckBox zidongCheck;
	private EditText login_name,login_password;
	private String userName,userPsw;
	private SharedPreferences preferences;// 定义sharepreference
	private SharedPreferences.Editor editor;// 编辑器
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.login);
		
		preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
		editor = preferences.edit();
		
		tv_login = (TextView)findViewById(R.id.tv_login);//登录
		tv_login.setOnClickListener(this);
		
		login_register = (TextView)findViewById(R.id.login_register);//注册
		login_forget = (TextView)findViewById(R.id.login_forget);//忘记密码
		login_register.setOnClickListener(this);
		login_forget.setOnClickListener(this);
		zidongCheck = (CheckBox)findViewById(R.id.zidongCheck);
		
		login_name = (EditText) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
	}
	
	protected void LoginMain() {
		 // TextUtils.isEmpty checks the raw text, so a value made only of spaces counts as filled
		 // in.
		 if (TextUtils.isEmpty(login_name.getText().toString())) {
			 showShortToast("请输入用户名");	
			 return;	

		 } else if (TextUtils.isEmpty(login_password.getText().toString())) {		
			 showShortToast("请输入密码");	
			 return;	
		 }		 else{		 
			 Map<String, String> map = new HashMap<String, String>();
			 map.put("Phone", login_name.getText().toString());
			 map.put("PassWord", login_password.getText().toString());
			 map.put("np", "1");
			 map.put("type", "Login");
			 method="get";
			  getServer("http://www.app-host.example//ashx/B2CLogin.ashx", map, "upload");
		   }

	}
	@Override
	protected void processSuccessResult(String result) {
		super.processSuccessResult(result);
		// Branching on method rather than on the reply lets one callback handle both the login
		// reply and the address reply that follows it.
		if(method.equals("upload")){
			JSONObject object = CommonTool.parseFromJson(result);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String msg = CommonTool.getJsonString(object, "Msg");
			if(isSuccess.equals("true")){
				
				String con = CommonTool.getJsonString(object, "C_UserAddress");
				List<C_address> list = C_address.getList(con);
				C_addressDao dao=new C_addressDao(LoginActivity.this);
				// Delete runs before the inserts, so the table ends up holding exactly the list
				// from this reply; an empty list leaves it empty.
				dao.Delete();
				C_address addres=new C_address();
				for(int i=0;i<list.size();i++){
					 addres = list.get(i);
					 dao.Insert(addres);
				}
			}
		}else{
		JSONObject object = CommonTool.parseFromJson(result);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if(isSuccess.equals("true")){
			//把登陆后的信息存入sharepreference  
			editor.putString("userName", login_name.getText().toString()); 
			String userId=CommonTool.getJsonString(object, "userId");
			String tName=CommonTool.getJsonString(object, "userName");
			String userIntegral=CommonTool.getJsonString(object, "userjf");
			String userHeadPic=CommonTool.getJsonString(object, "userHead");
			String collectGoods=CommonTool.getJsonString(object, "collectGoods");
			String collectShop=CommonTool.getJsonString(object, "focusOnShops");
			//shared preference  
			editor.putString("userId", userId);   
			editor.putString("tName", tName);
			editor.putString("userIntegral", userIntegral);
			editor.putString("userHeadPic", userHeadPic);
			editor.putString("collectGoods", collectGoods);
			editor.putString("collectShop", collectShop);
			// commit writes synchronously, before MainActivity is started.
			editor.commit();
			
			//跳转到主页面
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			this.finish();
			clear();
			MyApplication.getInstance().clearActivity();
			Map<String, String> map = new HashMap<String, String>();
			 map.put("type", "Get");
			 // method must change to upload before getServer so that the address reply is routed
			 // to the first branch.
			 method="upload";
			  getServer("http://www.app-host.example//ashx/C_UserAddress.ashx", map, "upload");
		}else{
			// A failed login only shows the server's Msg and keeps the typed values.
			showShortToast(msg);
		}
		}
	
	}
	private void clear(){
		login_name.setText("");
		login_password.setText("");
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			LoginMain();
			break;
		case R.id.zidongCheck:
			// Stores the checkbox state under ISCHECK each time a click on it reaches this
			// handler.
			editor.putBoolean("ISCHECK", zidongCheck.isChecked());   
			editor.commit();
			break;
		case R.id.login_register:
			//跳转到注册页面
			Intent registerIntent = new Intent(this, RegisterActivity1.class);		
			startActivity(registerIntent);
			break;
		case R.id.login_forget:
			Intent forgetIntent = new Intent(this, FrogetPwdActivity.class);		
			startActivity(forgetIntent);
		default:
			break;
		}
	}
}
