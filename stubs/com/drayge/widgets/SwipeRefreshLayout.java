package com.drayge.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 外部库 com.drayge.widgets 的替身：这个库没有任何仓库提供，这里按本应用的调用方式自己写了一个小的可用版本。
 * 包住唯一的子控件（列表）：列表在顶部时往下拉，调用onRefresh；
 * 列表滚到最后一行（或在底部往上拉）时调用onLoad，直到setLoading(false)之前只调用一次。
 */
public class SwipeRefreshLayout extends FrameLayout {

	private View mTarget;
	private ProgressBar mRefreshView;
	private ProgressBar mLoadView;
	private OnRefreshListener mOnRefreshListener;
	private OnLoadListener mOnLoadListener;
	private boolean mRefreshing;
	private boolean mLoading;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private float mDownY;
	private int mTouchSlop;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTarget = getChildAt(0);
		if (mTarget instanceof AbsListView) {
			// 列表滚到最后一行时加载更多
			((AbsListView) mTarget).setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					mScrollState = scrollState;
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
							&& firstVisibleItem + visibleItemCount >= totalItemCount) {
						startLoad();
					}
				}
			});
		}
		// 刷新和加载时显示的进度圈
		mRefreshView = new ProgressBar(getContext());
		mRefreshView.setVisibility(View.GONE);
		addView(mRefreshView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		mLoadView = new ProgressBar(getContext());
		mLoadView.setVisibility(View.GONE);
		addView(mLoadView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && !mTarget.canScrollVertically(-1)) {
				// 在顶部往下拉：刷新
				if (!mRefreshing && mOnRefreshListener != null) {
					setRefreshing(true);
					mOnRefreshListener.onRefresh();
				}
			} else if (dy < -mTouchSlop && !mTarget.canScrollVertically(1)) {
				// 在底部往上拉：加载更多
				startLoad();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startLoad() {
		if (!mLoading && mOnLoadListener != null) {
			setLoading(true);
			mOnLoadListener.onLoad();
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		mRefreshView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	public void setLoading(boolean loading) {
		mLoading = loading;
		mLoadView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * 下拉刷新的监听
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * 加载更多的监听
	 */
	public interface OnLoadListener {
		void onLoad();
	}
}
