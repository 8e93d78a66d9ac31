/*
 * A SwipeRefreshLayout that swallows all touch input while a refresh is running, so the list
 * cannot be scrolled or pulled again.
 */
package com.bellarex.mp.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 刷新时，拦截触摸事件
 */
public class TouchSwipeRefreshLayout extends SwipeRefreshLayout {
    public TouchSwipeRefreshLayout(Context context) {
        super(context);
    }

    public TouchSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While refreshing, returning true consumes the event before any child or the pull gesture
        // sees it.
        return isRefreshing() || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isRefreshing() || super.onTouchEvent(ev);
    }


}
