/*
 * Linear layout that turns fling gestures into swipe directions for a listener. Touch events go to
 * a GestureDetector, both while intercepting from children and in the layout's own handling. The
 * detector's fling callback sorts each fling by distance and speed into up 0, down 1, left 2 or
 * right 3.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SwipeLinearlayout extends LinearLayout {
    GestureDetector gd;//定义手势检测器实例
    SwipeGestureListener gestureListener;
    //定义监听器事件
    private OnSwipeListener swipeListener = null;
    /**
     * Set by each recognised swipe: true for up or down, false for left or right.
     */
    boolean verticalSwipe = false;

    public SwipeLinearlayout(Context context) {
        super(context);
        gestureListener = new SwipeGestureListener(context);
        gd = new GestureDetector(gestureListener);
    }

    public SwipeLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureListener = new SwipeGestureListener(context);
        gd = new GestureDetector(gestureListener);
    }

    public SwipeLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureListener = new SwipeGestureListener(context);
        gd = new GestureDetector(gestureListener);
    }

    /**
     * A listener must be set before any fling passes the thresholds, since onFling calls it
     * without a null check.
     */
    public void setOnSwipeListener(OnSwipeListener lis) {
        swipeListener = lis;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children lose the event stream only when the detector returns true, which for a fling is
        // the value onFling returns.
        return gd.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gd.onTouchEvent(event);
        // Returning true keeps the later events of a gesture coming here, so the detector sees
        // whole gestures.
        return true;
    }

    public interface OnSwipeListener {
        public void onSwipe(int swipeDirection);
    }

    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        public Context context;

        //  定义 SwipeGestureListener 的构造器
        public SwipeGestureListener(Context context) {
            this.context = context;
        }

        // 定义手势的功能

        //滑动
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,

                               float velocityX, float velocityY) {
            boolean result = false;
            // Vertical travel of more than 100 pixels picks the axis before speed is checked.
            // Example: from y 500 to y 300 at velocityY -800 gives 200 > 100 and reports up, 0.
            if (Math.abs(e1.getY() - e2.getY()) > 100) {
                if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 100) {
                    // 向上滑动
                    swipeListener.onSwipe(0);
                    verticalSwipe = true;
                } else if (e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 100) {
                    // 向下滑动
                    swipeListener.onSwipe(1);
                    verticalSwipe = true;
                }
            } else {
                // Otherwise the fling is read as horizontal; for example, x 100 to 400 at
                // velocityX 600 with little vertical travel reports right, 3.
                if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {
                    // 向左滑动
                    swipeListener.onSwipe(2);
                    verticalSwipe = false;
                } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 100) {
                    // 向右滑动
                    swipeListener.onSwipe(3);
                    verticalSwipe = false;
                }
                // The horizontal branch claims the fling even when no swipe passed the thresholds,
                // while the vertical branch returns false.
                result = true;
            }
            return result;
        }
    }
}
