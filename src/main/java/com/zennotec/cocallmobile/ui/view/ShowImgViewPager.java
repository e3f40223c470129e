/*
 * ViewPager that wraps both touch callbacks in a try/catch for IllegalArgumentException. It prints
 * the stack trace and returns false instead of letting the exception propagate.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager。页内 PhotoView 双指缩放时，ViewPager 拦截触摸可能抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉该异常。
 */
public class ShowImgViewPager extends ViewPager {

    public ShowImgViewPager(Context context) {
        super(context);
    }

    public ShowImgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // False here means the pager does not take over the gesture, so the child keeps
            // receiving events.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
