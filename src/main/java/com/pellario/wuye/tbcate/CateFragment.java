/*
 * Loads and lists the child categories of the category id passed in its arguments under PTAG.
 * onCreateView inflates the layout and then starts a cateAsyncTask. The task's background step
 * calls GoodsCateChild.getList, and its result either fills the list through CateFgAdapter or
 * shows a toast when empty. Arguments must be set before the fragment is shown, and the host must
 * be a CateActivity because onCreateView casts getActivity() to it.
 */
package com.pellario.wuye.tbcate;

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
 * 2级分类
 */
public class CateFragment extends Fragment {
	private View view;
	private ListView list;
	private CateActivity activity;
	private CateFgAdapter adapter;
	private LayoutInflater inflater;
	public final static String PTAG = "PCateFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.tab_myfragment, null);
		activity = (CateActivity) getActivity();
		initView(view);
		return view;
	}

	private void initView(View view) {
		list = (ListView) view.findViewById(R.id.listview);
		// Without arguments, getArguments() returns null and this line throws; CateActivity calls
		// setArguments before each commit.
		String cateId = getArguments().getString(PTAG);
		initEvents(cateId);
	}

	private void initEvents(String cateId) {
		cateAsyncTask asyTask = new cateAsyncTask(cateId);
		asyTask.execute(0);
	}

	/**
	 * 显示2级分类列表
	 * 
	 * @param lstObj 2级分类
	 */
	private void initDatas(List<GoodsCateChild> lstObj) {
		if (lstObj.isEmpty()) {
			Toast.makeText(activity, "暂无数据", Toast.LENGTH_LONG).show();
		} else {
			adapter = new CateFgAdapter(activity, lstObj);
			list.setAdapter(adapter);
		}
	}

	private class cateAsyncTask extends AsyncTask<Integer, Void, List<GoodsCateChild>> {
		String cateId;

		public cateAsyncTask(String cateId) {
			this.cateId = cateId;
		}

		@Override
		protected List<GoodsCateChild> doInBackground(Integer... params) {
			// Runs off the UI thread, and the Integer parameter given to execute is unused.
			return GoodsCateChild.getList(cateId);
		}

		@Override
		protected void onPostExecute(List<GoodsCateChild> lstObj) {
			// Runs on the UI thread, so the ListView may be touched here.
			initDatas(lstObj);
		}
	}
}
