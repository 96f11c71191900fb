/*
 * Hosts the city list fragment for one province: initView sets up the title bar, then initData
 * creates SelectDisctictFragement, hands it the province extra as an argument and commits it into
 * the container.
 */
package com.pellario.wuye.tbhome;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;

/**
 * 选择城市：在 fragment_container 中显示所选省份的城市列表(SelectDisctictFragement)
 */
public class SelectDiscrictActivity extends BaseActivity implements View.OnClickListener {
	private SelectDisctictFragement myFragment;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_selectdiscrict);
		initTitle();
		tv_title.setText("选择城市");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		myFragment = new SelectDisctictFragement();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, myFragment);
		Bundle bundle = new Bundle();
		// 省份名，SelectDisctictFragement 按 PTAG 读取
		bundle.putString(SelectDisctictFragement.PTAG, getIntent().getStringExtra("province"));
		// Arguments are set before commit so the fragment can read the province when it is
		// created; a missing extra is passed on as null.
		myFragment.setArguments(bundle);
		ft.commit();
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
