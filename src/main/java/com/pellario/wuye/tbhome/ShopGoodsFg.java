/*
 * Fragment that lists the goods of one shop category. The category id comes from the fragment's
 * arguments under PTAG, which ShopDetailActivity sets before committing it. onCreateView inflates
 * the layout, then initView reads the id and starts goodsAsyncTask. That task loads the list
 * through GoodsCateChild.getList2 in doInBackground, and onPostExecute passes the list to
 * initDatas, which either toasts that there is no data or binds a CateFgAdapter.
 */
package com.pellario.wuye.tbhome;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.pellario.wuye.R;
import com.pellario.wuye.adapter.CateFgAdapter;
import com.pellario.wuye.modle.GoodsCateChild;

import java.util.List;

/**   
 * @Description: (商铺下面的服务分类，以及分类下面的服务) 
 * 
 */
public class ShopGoodsFg extends Fragment {
	private View view;
	private ListView list;
	private CateFgAdapter adapter;
	/**
	 * Argument key shared with ShopDetailActivity for passing the category id.
	 */
	public static final String PTAG = "PShopFragment";
	private ShopDetailActivity activity;
	private LayoutInflater inflater;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// The cast means this fragment works only when hosted by ShopDetailActivity; any other
		// host throws ClassCastException.
		activity = (ShopDetailActivity) getActivity();
		view = inflater.inflate(R.layout.fg_shopcate, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		list = (ListView) view.findViewById(R.id.shopList);
		Bundle bundle = getArguments();
		// Needs arguments set before attach; without them getArguments returns null and this line
		// throws.
		String cateId = bundle.getString(ShopGoodsFg.PTAG);
		initEvents(cateId);
	}

	private void initEvents(String cateId) {
		goodsAsyncTask asyTask = new goodsAsyncTask(cateId);
		// The Integer passed to execute is ignored; the task uses only the category id given to
		// its constructor.
		asyTask.execute(0);
	}

	private void initDatas(List<GoodsCateChild> lstObj) {
		// An empty result leaves the list without an adapter and only shows a toast.
		if (lstObj.isEmpty()) {
			Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
		} else {
			adapter = new CateFgAdapter(activity, lstObj);
			list.setAdapter(adapter);
		}

	}

	private class goodsAsyncTask extends
			AsyncTask<Integer, Void, List<GoodsCateChild>> {
		String cateId;

		public goodsAsyncTask(String cateId) {
			super();
			this.cateId = cateId;
		}

		@Override
		protected List<GoodsCateChild> doInBackground(Integer... params) {
			// Runs off the main thread, so getList2 may block on network or disk without freezing
			// the UI.
			return GoodsCateChild.getList2(cateId);
		}

		@Override
		protected void onPostExecute(List<GoodsCateChild> lstObj) {
			initDatas(lstObj);
		}
	}

}
