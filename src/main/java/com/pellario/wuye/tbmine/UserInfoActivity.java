/*
 * Displays the signed-in user's profile from values held by MyApplication and routes taps to the
 * collection, followed-shop, points and message screens. The profile is read in initData and
 * written straight into the views. Logging out calls MyApplication.logout, opens the login screen
 * and finishes this one.
 */
package com.pellario.wuye.tbmine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.login.LoginActivity;
import com.pellario.wuye.tbhome.PointsActivity;
import com.pellario.wuye.units.CommonTool;

/**
 * 用户详情：头像、手机号、昵称、积分，我的收藏、关注店铺、积分兑换、消息入口，退出登录
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_head;//头像
	private TextView txt_phone, txt_name, txt_integral;//手机号,昵称,积分
	private RelativeLayout rl_collectGoods, rl_collectShop, rl_points, rl_message;//我的收藏,关注店铺,积分兑换,消息
	private Button btn_logout;//退出登录

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_userinfo);
		initTitle();
		tv_title.setText("用户详情");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		img_head = (ImageView) findViewById(R.id.img_head);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_integral = (TextView) findViewById(R.id.txt_integral);
		rl_collectGoods = (RelativeLayout) findViewById(R.id.rl_collectGoods);
		rl_collectShop = (RelativeLayout) findViewById(R.id.rl_collectShop);
		rl_points = (RelativeLayout) findViewById(R.id.rl_points);
		rl_message = (RelativeLayout) findViewById(R.id.rl_message);
		btn_logout = (Button) findViewById(R.id.btn_logout);

		rl_collectGoods.setOnClickListener(this);
		rl_collectShop.setOnClickListener(this);
		rl_points.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		MyApplication app = MyApplication.getInstance();
		// The phone view is filled from getTName, and the name view from getUserName.
		txt_phone.setText(app.getTName());
		txt_name.setText(app.getUserName());
		txt_integral.setText(app.getUserIntegral());
		// 没有头像时显示布局里的默认图
		String head = app.getUserHeadPic();
		// An empty path skips the load, so img_head keeps the layout's image; for a real path the
		// loader shows moren_img both while loading and if the load fails.
		if (!head.equals("")) {
			ImageLoader.getInstance().displayImage(head, img_head, CommonTool.getOptions(R.drawable.moren_img));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.rl_collectGoods://我的收藏
			startActivity(new Intent(this, CollectGoodsActivity.class));
			break;
		case R.id.rl_collectShop://关注店铺
			startActivity(new Intent(this, CollectShopActivity.class));
			break;
		case R.id.rl_points://积分兑换
			startActivity(new Intent(this, PointsActivity.class));
			break;
		case R.id.rl_message://消息
			startActivity(new Intent(this, MessageActivity.class));
			break;
		case R.id.btn_logout://退出登录
			// logout runs before the login screen starts, and finish removes this screen so Back
			// from the login screen does not return to the profile.
			MyApplication.getInstance().logout();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		}
	}
}
