/*
 * Lets a GestureDetector observe the touches the scroll view sees, without changing how scrolling
 * works.
 */
package com.pellario.wuye.units;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可以接手势的ScrollView：触摸事件先交给GestureDetector，
 * 这样在滚动视图里的轮播图也能收到左右滑动(onFling)
 */
public class MyScrollview extends ScrollView {

	private GestureDetector gestureDetector;

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		// The detector's result is ignored; the return value still comes from ScrollView, so only
		// ScrollView decides whether to take over the gesture.
		return super.onInterceptTouchEvent(ev);
	}
}
