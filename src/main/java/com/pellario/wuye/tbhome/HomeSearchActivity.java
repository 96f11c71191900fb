/*
 * Lets the user search goods by keyword, keeping a local search history next to the result list.
 * initEvent loads the stored history into the history list and wires up its rows, the results list
 * and a text watcher. onClick handles the search button, the back arrow, the clear-history icon
 * and the per-row add control. A search stores the keyword once through SearchHistoryDao and sends
 * keyWords with number 10 and pager 0 through getServer. processSuccessResult reads the JSON reply
 * and, when it holds goods, swaps the history panel for the results list, whose rows open
 * GoodsDetailActivity.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.SearchAutoAdapter;
import com.pellario.wuye.adapter.SearchGoodsAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.modle.SearchAutoData;
import com.pellario.wuye.modle.SearchHistoryDao;
import com.pellario.wuye.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品搜索页面
 */
public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 搜索历史记录的sp标记
     */
    public static final String SEARCH_HISTORY = "search_history";

    /**
     * 搜索按钮
     */
    private TextView mSearchButtoon;
    /**
     * 搜索输入框
     */
    private EditText mAutoEdit;

    /**
     * 历史记录列表
     */
    private List<SearchAutoData> list_history;
    /**
     * 历史记录适配器
     */
    private SearchAutoAdapter mSearchAutoAdapter;
    /**
     * 搜索商品列表
     */
    private List<Goods> list = new ArrayList<Goods>();
    /**
     * 搜索商品适配器
     */
    private SearchGoodsAdapter mSearchGoodsAdapter;

    /**
     * 历史记录列表
     */
    private ListView mAutoListView;
    /**
     * 商品搜索列表
     */
    private ListView goods_search;

    /**
     * 自定义View
     */
    private LayoutInflater inflater;
    /**
     * 删除图片
     */
    private ImageView dele_img;
    /**
     * Panel holding the history list; it is hidden once a search returns goods, so the results
     * list takes its place.
     */
    private RelativeLayout auto_ly;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_home_search);
        inflater = LayoutInflater.from(this);
        initTitle();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title.setText("商品搜索");

        mAutoEdit = (EditText) findViewById(R.id.auto_edit);
        goods_search = (ListView) findViewById(R.id.goods_search);
        mAutoListView = (ListView) findViewById(R.id.auto_listview);
        mSearchButtoon = (TextView) findViewById(R.id.search_button);
        mSearchButtoon.setOnClickListener(this);
        dele_img = (ImageView) findViewById(R.id.dele_img);
        dele_img.setOnClickListener(this);
        auto_ly = (RelativeLayout) findViewById(R.id.auto_ly);
        // Prefills the search box with the "result" extra from the launching Intent, so the screen
        // can open with a keyword already typed.
        String result = getIntent().getStringExtra("result");
        mAutoEdit.setText(result);
        preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
        editor = preferences.edit();

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        SearchHistoryDao historyDao = new SearchHistoryDao(this);
        list_history = historyDao.Query();

        // The clear icon shows only when at least one history entry exists; the dele_img case of
        // onClick hides it again after deleting.
        if (list_history.isEmpty()) {
            dele_img.setVisibility(View.GONE);
        } else {
            dele_img.setVisibility(View.VISIBLE);
        }

        mSearchAutoAdapter = new SearchAutoAdapter(this, list_history);
        // Passes this activity, an OnClickListener, to the adapter; the auto_add case of onClick
        // expects the clicked view to be tagged with a SearchAutoData.
        mSearchAutoAdapter.setadd(this);
        mAutoListView.setAdapter(mSearchAutoAdapter);

        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A history row puts its keyword in the box and fires the search button, which
                // runs the search branch of onClick (history check and request) before the request
                // below is sent.
                SearchAutoData data = (SearchAutoData) mSearchAutoAdapter.getItem(position);
                mAutoEdit.setText(data.getHistory());
                mSearchButtoon.performClick();
                Map<String, String> map = new HashMap<String, String>();
                map.put("keyWords", data.getHistory());
                map.put("number", "10");
                map.put("pager", "0");
                getServer("http://www.mall.example//ashx/goodsSearch.ashx", map, "get");

            }
        });
        mAutoEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        goods_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the detail screen for the tapped result, passing its goods id and its
                // GoodsSMID as shopId.
                Intent i = new Intent(HomeSearchActivity.this, GoodsDetailActivity.class);
                Goods goods = new Goods();
                goods = (Goods) mSearchGoodsAdapter.getItem(position);
                i.putExtra("goodsId", goods.getGoodsId());
                i.putExtra("shopId", goods.getGoodsSMID());
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                // Only an exactly empty string is rejected; text made only of spaces passes and is
                // both stored and sent.
                String keyWords = mAutoEdit.getText().toString();
                if (keyWords.equals("")) {
                    showShortToast("输入内容不能为空");
                } else {
                    SearchHistoryDao historyDao = new SearchHistoryDao(this);
                    // 添加记录
                    SearchAutoData autoData = new SearchAutoData();
                    autoData.setHistory(keyWords);
                    // getCount returns how many stored entries match this keyword; inserting only
                    // at zero keeps each keyword in the history once.
                    int count = (int) historyDao.getCount(keyWords);
                    if (count == 0) {
                        historyDao.Insert(autoData);
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("keyWords", keyWords);
                    // Every search from this screen asks for the first page: number 10, pager 0.
                    map.put("number", "10");
                    map.put("pager", "0");
                    getServer("http://www.mall.example//ashx/goodsSearch.ashx", map, "get");

                }

                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.dele_img:
                // Deletes the stored history, then clears the in-memory list that was handed to
                // the adapter and sets the adapter again, so the list view redraws empty.
                SearchHistoryDao historyDao = new SearchHistoryDao(this);
                historyDao.Delete();
                dele_img.setVisibility(View.GONE);
                list_history.clear();
                mAutoListView.setAdapter(mSearchAutoAdapter);
                break;
            case R.id.auto_add:
                // Copies the tagged entry's keyword into the box without starting a search.
                SearchAutoData data = (SearchAutoData) v.getTag();
                mAutoEdit.setText(data.getHistory());
                break;
            default:
                break;
        }
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String msg = CommonTool.getJsonString(object, "Msg");
        // A reply counts as successful only when isSuccess is exactly the string "true"; otherwise
        // its Msg is shown as a toast.
        if (isSuccess.equals("true")) {
            list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
            if (list.isEmpty()) {
                showShortToast("暂无数据");
            } else {
                // Each successful non-empty reply builds a fresh adapter, replacing earlier
                // results rather than appending to them; an empty list leaves the current panel
                // visible and only shows a toast.
                mSearchGoodsAdapter = new SearchGoodsAdapter(this, inflater, list);
                goods_search.setAdapter(mSearchGoodsAdapter);
                auto_ly.setVisibility(View.GONE);
                goods_search.setVisibility(View.VISIBLE);
                mSearchGoodsAdapter.notifyDataSetChanged();
            }
        } else {
            showShortToast(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned activity with RESULT_OK is treated as a scan: its "result" extra replaces
        // the search box text without starting a search.
        if (resultCode == RESULT_OK) {
            String scanResult = data.getExtras().getString("result");
            mAutoEdit.setText(scanResult);
        }
    }

}
