/*
 * Pages its children horizontally. onMeasure gives every child the full inner width and
 * contentHeight or the parent's height, and onLayout places child i one view-width to the right of
 * child i-1. Paging works by scrolling this view: a drag moves scrollX directly, and on release
 * snapToPage starts a Scroller animation that computeScroll replays frame by frame. currentPage
 * changes and the listener fires only inside snapToPage.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器（表情面板）：每个子 View 占一整页，左右滑动翻页，翻页后通知 OnPageChangeListener。
 * 页高为 setContentHeight 设的高度（未设置时取父布局给的高度）。
 */
public class ScrollLayout extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }

    /**
     * Fling threshold in pixels per second. Example: releasing at 800 px/s to the right on page 2
     * moves to page 1.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Obtained on the first onTouchEvent of a gesture and recycled at UP or CANCEL.
     */
    private VelocityTracker velocityTracker;
    private OnPageChangeListener pageChangeListener;
    private int currentPage = 0;
    private int contentHeight = 0;
    private float lastMotionX;
    /**
     * Start of the gesture, used for the slop test; lastMotionX tracks the previous event for
     * per-move deltas.
     */
    private float downX;
    private boolean dragging = false;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A positive contentHeight overrides whatever height the parent offers.
        int height = contentHeight > 0 ? contentHeight : MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        // Clamped so large vertical padding never yields a negative child height.
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l;
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
            // Advances by a full page even for GONE children, so child i always starts at i times
            // the width.
            left += pageWidth;
        }
        // After a size change, jump back to the current page's offset unless a snap animation is
        // still running.
        if (changed && scroller.isFinished()) {
            scrollTo(currentPage * pageWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                downX = ev.getX();
                // A DOWN while a snap is still animating is intercepted at once, so the user can
                // catch the page mid-flight.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares the total distance since DOWN, not the last step, so slow drags still
                // pass the slop.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once true, the rest of the gesture goes to this view's onTouchEvent instead of the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the animation where it is; scrollX keeps its current value.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta and scrolls content right. Example:
                // lastMotionX 300 and x 280 gives deltaX 20.
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                // Clamps dragging to the pages. Example: 3 children, 500 px wide gives a maximum
                // scrollX of 1000.
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, so the fling goes to the
                // previous page; slower releases snap to the nearest page.
                if (velocityX > SNAP_VELOCITY && currentPage > 0) {
                    snapToPage(currentPage - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentPage < getChildCount() - 1) {
                    snapToPage(currentPage + 1);
                } else {
                    snapToDestination();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }

    private void snapToDestination() {
        int pageWidth = getWidth();
        if (pageWidth > 0) {
            // Rounds to the nearest page. Example: width 500 and scrollX 760 gives (760 + 250) /
            // 500 = 2; scrollX 740 gives 1.
            snapToPage((getScrollX() + pageWidth / 2) / pageWidth);
        }
    }

    private void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int delta = page * getWidth() - getScrollX();
        // The duration is one millisecond per pixel of distance.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
        invalidate();
        // The listener fires only when the page actually changes, not when snapping back to the
        // same page.
        if (page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the animation and schedules another redraw until the Scroller
        // reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
