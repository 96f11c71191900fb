/*
 * Creates or edits one delivery address. The "intenttype" extra picks the mode: "2", sent with
 * "addressId" by AddressMgrActivity's edit button, makes initData fetch that address and prefill
 * the form, while "1" starts with an empty form. Province, city and district come back from
 * CitySelectActivity, and the save button checks the form and sends a "Set" request. The method
 * field tags each request so processSuccessResult can tell a prefill reply ("update") from a save
 * reply; a successful save reopens the address list and finishes.
 */
package com.pellario.wuye.tbmine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.modle.City;
import com.pellario.wuye.tbhome.CitySelectActivity;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑收货地址界面
 */

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private EditText txt_company;
    private EditText txt_man;
    private EditText txt_phone;
    private EditText txt_address;
    private LinearLayout ly_area;
    private TextView txt_province;
    private TextView txt_city;
    private TextView txt_discrict;
    private Button btn_save;
    private String intentstatus;//从不同界面跳转过来的标志
    /**
     * Server ID of the address being edited; callers pass it only in edit mode, so it is null when
     * creating.
     */
    private String addressId;
    /**
     * Last region chosen in CitySelectActivity; onActivityResult replaces it from the result
     * Intent.
     */
    private City getcity;


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.c_activity_ed_address);

        this.initTitle();
        this.tv_title.setText("编辑地址");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);

        getcity=new City();

        txt_company=(EditText)findViewById(R.id.txt_company);
        txt_man=(EditText)findViewById(R.id.txt_man);
        txt_phone=(EditText)findViewById(R.id.txt_phone);

        ly_area=(LinearLayout)findViewById(R.id.ly_area);
        ly_area.setOnClickListener(this);

        txt_address=(EditText)findViewById(R.id.txt_address);
        txt_province =(TextView)findViewById(R.id.txt_province);
        txt_city =(TextView)findViewById(R.id.txt_city);
        txt_discrict=(TextView)findViewById(R.id.txt_discrict);

        btn_save=(Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        //接收intent传们的参数值
        intentstatus=this.getIntent().getStringExtra("intenttype");
        addressId=this.getIntent().getStringExtra("addressId");

        // Callers must supply intenttype. Only "2" fetches a stored address ("GetOne" with its
        // AddressID); any other value leaves the form empty.
        if (intentstatus.equals("2")){
            Map<String, String> map = new HashMap<String, String>();
            map.put("type","GetOne");
            map.put("AddressID",addressId);
            // Tagged "update" so processSuccessResult fills the form from the reply instead of
            // treating it as a save result.
            method="update";
            getServer("http://www.app.example//ashx/C_UserAddress.ashx", map,"upload");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.ly_area:
                // A fresh, empty City goes to the selector, and the chosen one comes back under
                // the same "city" key for request code 1.
                City city=new City();
                Intent in = new Intent(this, CitySelectActivity.class);
                in.putExtra("city",city);
                startActivityForResult(in, 1);
                break;
            case R.id.btn_save:

                String man=txt_man.getText().toString();
                String phone=txt_phone.getText().toString();
                String province=txt_province.getText().toString();
                String cityName=txt_city.getText().toString();
                String discrict=txt_discrict.getText().toString();
                String address=txt_address.getText().toString();
                // Receiver, phone and street address must be non-empty. They are checked in that
                // order, so only the first missing one is reported. Province, city and district
                // are sent as the labels show them, even if blank.
                if(man.equals("")){
                    showShortToast("收货人不能为空");
                    return;
                }
                if(phone.equals("")){
                    showShortToast("联系电话不能为空");
                    return;
                }
                if(address.equals("")){
                    showShortToast("地址不能为空");
                    return;
                }
                // Mode "1" builds the request without an address ID. Any other mode adds
                // C_UserAddressID = addressId, which is the only difference between the two maps.
                if(intentstatus.equals("1")){
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type","Set");
                    map.put("B2CReceiver",man);
                    map.put("B2CReceiverTel",phone);
                    map.put("S_province",province);
                    map.put("S_city",cityName);
                    map.put("S_county",discrict);
                    map.put("B2CLandmarkBudding","");
                    map.put("B2CReceiverAddress",address);
                    // Any tag other than "update" routes the reply to the save branch of
                    // processSuccessResult.
                    method="get";
                    getServer("http://www.app.example//ashx/C_UserAddress.ashx", map, "upload");
                }else{
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type","Set");
                    map.put("C_UserAddressID",addressId);
                    map.put("B2CReceiver",man);
                    map.put("B2CReceiverTel",phone);
                    map.put("S_province",province);
                    map.put("S_city",cityName);
                    map.put("S_county",discrict);
                    map.put("B2CLandmarkBudding","");
                    map.put("B2CReceiverAddress",address);
                    method="get";
                    getServer("http://www.app.example//ashx/C_UserAddress.ashx", map,"upload");
                }

                break;
        }
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // The reply's field names (Receiver, ReceiverTel, ReceiverAddress) differ from the ones
        // sent on save (B2CReceiver, B2CReceiverTel, B2CReceiverAddress).
        if(method.equals("update")){
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String Msg = CommonTool.getJsonString(object, "Msg");
            if(isSuccess.equals("true")){
             txt_man.setText(CommonTool.getJsonString(object, "Receiver"));
             txt_phone.setText(CommonTool.getJsonString(object, "ReceiverTel"));
             txt_province.setText(CommonTool.getJsonString(object, "S_province"));
             txt_city.setText(CommonTool.getJsonString(object, "S_city"));
             txt_discrict.setText(CommonTool.getJsonString(object,"S_county"));
             txt_address.setText(CommonTool.getJsonString(object,"ReceiverAddress"));
            }else{
                showShortToast(Msg);
            }
        }else{
           JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String Msg = CommonTool.getJsonString(object, "Msg");
            if(isSuccess.equals("true")){
                showShortToast(Msg);
                // The list screen opens with type "address", which puts AddressMgrActivity in its
                // set-default mode. This screen then finishes so that back does not return to the
                // form.
                Intent in = new Intent(this, AddressMgrActivity.class);
                in.putExtra("type","address");
                startActivity(in);
                finish();

            }else{
                showShortToast(Msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the selector's result: request code 1 from the area row and result code 8.
        // Any other result leaves the labels unchanged.
        if (resultCode == 8&&requestCode==1) {


            getcity = data.getParcelableExtra("city");

            txt_province.setText(getcity.getProvince());
            txt_city.setText(getcity.getCity());
            txt_discrict.setText(getcity.getDistrict());

        }
    }
}
