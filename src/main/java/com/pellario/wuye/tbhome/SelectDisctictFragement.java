/*
 * Fragment that lists the districts of one province and returns the chosen one to
 * SelectDiscrictActivity. onCreateView inflates the layout and hands the view to initView, which
 * reads the province from the arguments and lets initEvents fill the list from AddressChangeDao. A
 * tap sets result code 1000 with childId and city extras and finishes the host activity.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellario.wuye.R;
import com.pellario.wuye.adapter.SeclectCityFgAdapter;
import com.pellario.wuye.modle.AddressChange;
import com.pellario.wuye.modle.AddressChangeDao;

import java.util.List;

public class SelectDisctictFragement extends Fragment {
    /**
     * 一级分类标志(父)
     */
    public static final String PTAG = "PCateFragment";
    /**
     * 二级分类(子)
     */
    private ListView lv_name;
    private View view;
    private LayoutInflater inflater;
    private SelectDiscrictActivity activity;
    private SeclectCityFgAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.activity_seclectdiscrictfg, null);
        // The host must be a SelectDiscrictActivity; any other activity makes this cast throw.
        activity = (SelectDiscrictActivity) getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Arguments holding a PTAG entry must be set before the fragment is shown; without an
        // arguments bundle this line throws.
        Bundle bundle = getArguments();
        String province = bundle.getString(PTAG);
        lv_name = (ListView) view.findViewById(R.id.lv_name);
        initEvents(province);
    }

    private void initEvents(String province) {
        AddressChangeDao dao = new AddressChangeDao(activity);

        List<AddressChange> list = dao.QueryByProvince(province);
        adapter = new SeclectCityFgAdapter(activity, list);
        lv_name.setAdapter(adapter);
        lv_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressChange city=(AddressChange) adapter.getItem(position);
                // The Intent only carries extras back through setResult; HomeActivity is not
                // started here.
                Intent in=new Intent(activity,HomeActivity.class);
                in.putExtra("childId", city.getChildId());
                in.putExtra("city", city.getDiscrict());
                activity.setResult(1000,in);
                activity.finish();
            }
        });
    }

}
