/*
 * Lists the user's delivery addresses. A "Get" request fetches them, the reply is mirrored into a
 * local table through C_addressDao, and the rows read back from that table (alist) feed the
 * adapter. The "type" extra decides what tapping a row does: "order" returns the chosen address to
 * the caller, and any other value marks it as the default on the server and in the local table.
 * Edit and delete arrive through onClick with the row position as the view's tag, and the
 * title-bar button opens an empty AddAddressActivity. The shared method field tells
 * processSuccessResult whether a reply is for the list ("upload"), a delete, or a default change
 * ("isCheck").
 */
package com.pellario.wuye.tbmine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.C_AddressAdapter;
import com.pellario.wuye.modle.C_address;
import com.pellario.wuye.modle.C_addressDao;
import com.pellario.wuye.units.CommonTool;
import com.pellario.wuye.units.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收货地址管理界面
 */

public class AddressMgrActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private ListView lv_address;
    private C_AddressAdapter adapter;
    /**
     * Row holder of the last tapped item, taken from the clicked view's tag.
     */
    private C_AddressAdapter.ViewHolder holder;
    private Handler MyHandler;
    private SwipeRefreshLayout swipeRefresh;//用于刷新listview
    private List<C_address> list;//后台取回来的列表
    private List<C_address> alist;//数据库取回来的列表

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_addressmgr);
        initTitle();
        MyHandler = new Handler();
        tv_title.setText("地址列表");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("新 增");
        tv_right.setBackgroundResource(R.drawable.kaidan_bg);
        tv_right.setPadding(10,10,10,10);
        tv_right.setOnClickListener(this);

        //通过findViewById()方法实例化控件
        lv_address = (ListView) findViewById(R.id.lv_address);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.addressmgr_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "Get");
        // Tagged "upload" so the reply rebuilds the list. Every later request overwrites the tag,
        // and processSuccessResult reads it when the reply arrives.
        method = "upload";
        getServer("http://www.app.example//ashx/C_UserAddress.ashx", map, "upload");//请求网络数据
        //判断从哪个界面进来的，两个逻辑
        //如果是从订单界面点击收货地址进来，点击某条listview item就直接返回上一个界面
        if (getIntent().getStringExtra("type").equals("order")) {
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    holder = (C_AddressAdapter.ViewHolder) view.getTag();
                    C_address address = (C_address) adapter.getItem(position);
                    // This Intent only carries extras back through setResult with code 1001, so
                    // its target class is not started. The address extra joins getCity() and
                    // getLock_address() into one string.
                    Intent in = new Intent(AddressMgrActivity.this, AddAddressActivity.class);
                    in.putExtra("lack_man", address.getLock_man());
                    in.putExtra("phone", address.getLock_phone());
                    in.putExtra("address", address.getCity() + address.getLock_address());
                    in.putExtra("addressId", address.getAddressID());
                    setResult(1001, in);
                    finish();
                    if (address.getIsChecked().equals("1")) {
                        holder.check_img.setBackgroundResource(R.drawable.check);
                    } else {
                        holder.check_img.setBackgroundResource(R.drawable.nocheck);
                    }
                }
            });
        } else {
            //如果是从个人中心界面点击收货地址进来，点击某条listview item就设置该listview子项为默认地址，并更新本地数据库的状态
            final C_addressDao addressDao = new C_addressDao(this);
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    holder = (C_AddressAdapter.ViewHolder) view.getTag();
                    C_address address = (C_address) adapter.getItem(position);
                    // The "Default" request goes out first, and the local table is updated right
                    // away without waiting for the reply.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "Default");
                    map.put("AddressID", address.getAddressID());
                    method = "isCheck";
                    getServer("http://www.app.example//ashx/C_UserAddress.ashx", map, "upload");
                    // Both branches do the same thing: every row is reset to "0", then the tapped
                    // row is set to "1". With three rows and a tap on position 1, rows 0, 1 and 2
                    // get "0", then row 1 gets "1". A flag other than "0" or "1" leaves the table
                    // untouched.
                    if (alist.get(position).getIsChecked().equals("1")) {
                        for (int i = 0; i < alist.size(); i++) {
                            addressDao.updateStatus("0", String.valueOf(alist.get(i).getId()));
                        }
                        addressDao.updateStatus("1", String.valueOf(alist.get(position).getId()));
                    } else if (alist.get(position).getIsChecked().equals("0")) {
                        for (int i = 0; i < alist.size(); i++) {
                            addressDao.updateStatus("0", String.valueOf(alist.get(i).getId()));
                        }
                        addressDao.updateStatus("1", String.valueOf(alist.get(position).getId()));
                    }
                    // Redraws from alist, which is not re-read from the table here.
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String Msg = CommonTool.getJsonString(object, "Msg");
        // Delete replies only show the server message; the row was already removed locally when
        // the dialog was confirmed.
        if (method.equals("delete")) {
            if (isSuccess.equals("true")) {
                showShortToast(Msg);
            } else {
                showShortToast(Msg);
            }
        } else if (method.equals("upload")) {
            if (isSuccess.equals("true")) {
                String C_UserAddress = CommonTool.getJsonString(object, "C_UserAddress");
                // The string "暂无数据" in C_UserAddress means the user has no addresses. In that case
                // the add screen opens in create mode and this list closes.
                if (!C_UserAddress.equals("暂无数据")) {
                    list = C_address.getList(C_UserAddress);
                    C_addressDao addressDao = new C_addressDao(this);
                    //重新更新数据库
                    addressDao.Delete();
                    C_address address = new C_address();
                    for (int i = 0; i < list.size(); i++) {
                        address = list.get(i);
                        addressDao.Insert(address);
                    }

                    alist = addressDao.QueryByID();
                    adapter = new C_AddressAdapter(alist, this);
                    lv_address.setAdapter(adapter);
                    // The adapter receives this activity for its check, edit and delete controls.
                    // onClick expects the edit and clear views to carry their row position as an
                    // Integer tag.
                    adapter.setIsCheck(this);
                    adapter.setEdit(this);
                    adapter.setDelete(this);

                } else {
                    showShortToast("请填写收货地址");
                    Intent in = new Intent(this, AddAddressActivity.class);
                    in.putExtra("intenttype", "1");
                    startActivity(in);
                    finish();
                }
            } else {
                showShortToast(Msg);
            }
        } else if (method.equals("isCheck")) {
            if (isSuccess.equals("true")) {
                showShortToast(Msg);
                adapter.notifyDataSetChanged();
            } else {
                showShortToast(Msg);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The tag is read before the switch and held in a final variable so the dialog's confirm
        // callback still sees the tapped position.
        final Object object = v.getTag();
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.edit:
                // A missing or non-Integer tag only shows a toast instead of opening the editor.
                if (object != null && object instanceof Integer) {
                    int position = (Integer) object;
                    String addressId = alist.get(position).getAddressID();
                    Intent in = new Intent(this, AddAddressActivity.class);
                    in.putExtra("addressId", addressId);
                    // "2" plus addressId makes AddAddressActivity fetch and prefill this address.
                    // This list finishes and is reopened after a successful save.
                    in.putExtra("intenttype", "2");
                    startActivity(in);
                    finish();
                } else {
                    showShortToast("暂无数据");
                }
                break;
            case R.id.clear:
                if (object != null && object instanceof Integer) {
                    final CustomDialog alertDialog = new CustomDialog.Builder(AddressMgrActivity.this)
                            .setTitle("注意")
                            .setMessage("是否删除本条数据")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The "Del" request is sent and the row is removed from the
                                    // table, alist and list at once, before any reply arrives.
                                    int position = (Integer) object;
                                    String addressId = alist.get(position).getAddressID();
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("type", "Del");
                                    map.put("AddressID", addressId);
                                    method = "delete";
                                    getServer("http://www.app.example//ashx/C_UserAddress.ashx", map, "upload");
                                    new C_addressDao(AddressMgrActivity.this).DeleteByID(alist.get(position).getId());//本地表和两个列表同删，后面的行才对得上
                                    alist.remove(position);
                                    list.remove(position);
                                    adapter.notifyDataSetChanged();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create();

                    // Touches outside the dialog do not dismiss it.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    showShortToast("暂无数据");
                }
                break;
            case R.id.tv_right:
                Intent in = new Intent(this, AddAddressActivity.class);
                // "1" opens the form in create mode.
                in.putExtra("intenttype", "1");
                startActivity(in);
                finish();
                break;
        }

    }

    @Override
    public void onLoad() {
        // Pull-up and pull-down only hide their indicator after 2000 ms; neither one re-requests
        // the list.
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setLoading(false);
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }
}
