/*
 * Shows the about screen: the installed app's version name, read from the package manager, and a
 * contact phone line made tappable. The back icon closes the screen, and the activity registers
 * itself with the MyApplication instance through addActivity.
 */
package com.pellario.wuye.tbmine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.app.MyApplication;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_left;


    private PackageInfo info;


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_about);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        MyApplication.getInstance().addActivity(this);


        TextView PhoneNum = (TextView) findViewById(R.id.txt_phoneNum);
        TextView tv = (TextView) findViewById(R.id.txt_version);


        PackageManager pm = this.getPackageManager();
        // Flag 0 asks only for basic package info, which already carries versionName.
        try {
            info = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tv.setText("v " + info.versionName);
        PhoneNum.setText("联系电话: 400-000-0000");
        // Linkify finds phone-number patterns in the label's text and turns them into tel: links,
        // so a tap can open the dialer.
        Linkify.addLinks(PhoneNum, Linkify.PHONE_NUMBERS);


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
