/*
 * Wraps ViewPager with a flag that gates both touch handlers, plus a setting for the edge glow.
 */
package com.calculator.calculatorplus.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so pages then change only through setCurrentItem.
 */
public class SwipeViewPager extends ViewPager {
    private boolean enableScroll = true;

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether dragging past the first or last page shows the edge effect.
     */
    public void setEdgesDragEnable(boolean enable) {
        // OVER_SCROLL_IF_CONTENT_SCROLLS shows the glow only when the content can scroll.
        setOverScrollMode(enable ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    public void setEnableScroll(boolean enable) {
        enableScroll = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, this and onTouchEvent return false. The pager then neither takes
        // touches from its pages nor scrolls, and the pages still get their own touches.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }
}
