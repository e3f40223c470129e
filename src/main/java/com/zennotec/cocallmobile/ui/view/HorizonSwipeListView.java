/*
 * Detects a swipe on one row and, after the finger lifts, reports the last movement direction and
 * the row's position to a listener. dispatchTouchEvent records the touched row on ACTION_DOWN and
 * sets swiping once velocity or movement passes a threshold. onTouchEvent then classifies each
 * move into swipeState and on ACTION_UP starts a zero-length Scroller run. computeScroll resets
 * the row's scroll and calls the listener when that run finishes. Horizontal swipes are consumed
 * here, while vertical ones also reach ListView scrolling.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

public class HorizonSwipeListView extends ListView {
    private int touchSlop;

    private VelocityTracker velocityTracker;
    private int downX;
    private int downY;

    private View swipedView;
    private int touchPosition;
    private boolean swiping = false;

    private Scroller scroller;

    private OnItemRemovedListener removedListener;

    // 侧滑方向
    public static enum SlideDirection {
        RIGHT, LEFT, UP, DOWN
    }

    private SlideDirection direction;

    /**
     * Holds 1 for left, -1 for right, 2 for up and -2 for down, from the latest ACTION_MOVE. It is
     * not cleared between gestures.
     */
    private int swipeState;

    public HorizonSwipeListView(Context context) {
        this(context, null);
    }

    public HorizonSwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizonSwipeListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop(); // 触发移动事件的最小距离
    }

    /**
     * @param ev
     * @return
     * @description 分发触摸事件：按下时记录位置和对应的item，移动时判断是否开始侧滑
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a Scroller run is pending, no new row is captured, so swipedView and
                // touchPosition stay with the row being finished.
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(ev);
                }
                trackVelocity(ev);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                touchPosition = pointToPosition(downX, downY);

                // A touch off any row goes straight to ListView without setting swipedView.
                if (touchPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }

                // The child index is the adapter position minus the first visible position,
                // because ListView only has children for visible rows.
                swipedView = getChildAt(touchPosition - getFirstVisiblePosition());
                break;

            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE: // 在item内滑动，移动位置大于阀值，或者速率大于阀值
                // Swiping turns on with any nonzero horizontal velocity, or with horizontal travel
                // past the slop while vertical travel stays under it.
                if (Math.abs(getXVelocity()) > 0 || (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getY() - downY) < touchSlop)) {
                    swiping = true;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 水平向右滑动
     */
    private void slideRight() {
        direction = SlideDirection.RIGHT;
        // Start and end are both the current scroll and the duration is 0, so the row does not
        // move. The Scroller finishes on its first computeScrollOffset, and computeScroll reports
        // at once.
        scroller.startScroll(swipedView.getScrollX(), 0, 0, 0, Math.abs(0));
        postInvalidate(); // 刷新itemView
    }

    /**
     * 水平向左滑动
     */
    private void slideLeft() {
        direction = SlideDirection.LEFT;
        scroller.startScroll(swipedView.getScrollX(), 0, 0, 0, Math.abs(0));
        postInvalidate(); // 刷新itemView
    }

    /**
     * 竖直向上滑动
     */
    private void slideUp() {
        direction = SlideDirection.UP;
        scroller.startScroll(swipedView.getScrollX(), 0, 0, 0, Math.abs(0));
        postInvalidate(); // 刷新itemView
    }

    /**
     * 竖直向下滑动
     */
    private void slideDown() {
        direction = SlideDirection.DOWN;
        scroller.startScroll(swipedView.getScrollX(), 0, 0, 0, Math.abs(0));
        postInvalidate(); // 刷新itemView
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handledHere = true;

        // Every event feeds the tracker, even when no swipe is in progress.
        trackVelocity(ev);

        final int action = ev.getAction();

        if (swiping && touchPosition != AdapterView.INVALID_POSITION) {

            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            int deltaX = 0;
            int deltaY = 0;

            switch (action) {
                case MotionEvent.ACTION_UP:
                    if (swipeState == 1) {
                        slideLeft();
                    } else if (swipeState == -1) {
                        slideRight();
                    } else if (swipeState == 2) {
                        slideUp();
                    } else if (swipeState == -2) {
                        slideDown();
                    }
                    recycleVelocityTracker();
                    swiping = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // downX and downY are overwritten on each move, so deltas are per event rather
                    // than from touch-down: moving from x 120 to x 100 gives deltaX 20 and
                    // swipeState 1 (left).
                    deltaX = downX - x;
                    downX = x;

                    deltaY = downY - y;
                    downY = y;

                    // Using >= means a move with equal horizontal and vertical parts counts as
                    // horizontal.
                    if (Math.abs(deltaX) >= Math.abs(deltaY)) { // 水平滑动
                        if (deltaX > 0) { // 向左滑动
                            swipeState = 1;
                        } else if (deltaX < 0) { // 向右滑动
                            swipeState = -1;
                        }
                    } else { // 垂直滑动
                        if (deltaY > 0) { // 向上滑动
                            swipeState = 2;
                        } else if (deltaY < 0) { // 向下滑动
                            swipeState = -2;
                        }
                    }
                    break;
            }

            // 水平滑动时事件由本控件消费，垂直滑动交给ListView处理
            if (swipeState != 1 && swipeState != -1) {
                handledHere = super.onTouchEvent(ev);
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_UP:
                    recycleVelocityTracker();
                    swiping = false;
                    break;
            }
            handledHere = super.onTouchEvent(ev);

        }

        return handledHere;
    }

    @Override
    public void computeScroll() {
        // 开始移动或自动回位等。true表示View还在移动(也就是会产生回弹)
        if (scroller.computeScrollOffset()) {
            // scrollBy(0, 0) leaves the row in place; postInvalidate keeps computeScroll being
            // called until the Scroller reports finished.
            swipedView.scrollBy(0, 0);
            postInvalidate();

            if (scroller.isFinished()) { // 滑动结束，通知监听器
                if (removedListener == null) {
                    // A listener must be set before any swipe completes, or this throws.
                    throw new NullPointerException("OnItemRemovedListener is null, we should called setOnItemRemovedListener()");
                }
                swipedView.scrollTo(0, 0);
                // The listener gets the direction set by the slide method and the adapter position
                // captured on touch-down.
                removedListener.onItemRemoved(direction, touchPosition);
            }
        }
    }

    /**
     * @param event
     * @description 记录拖动速度
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    /**
     * @description 回收速率检测
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * @return
     * @description 获得水平移动速度
     */
    private int getXVelocity() {
        // Velocity is in pixels per second (units of 1000 ms) and is truncated to int, so speeds
        // below 1 px/s count as 0.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * @param listener
     * @descroption 设置侧滑监听器
     */
    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        removedListener = listener;
    }

    public static interface OnItemRemovedListener {
        public void onItemRemoved(SlideDirection direction, int position);
    }
}
