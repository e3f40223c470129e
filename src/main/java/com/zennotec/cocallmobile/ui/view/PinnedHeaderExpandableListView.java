/*
 * Draws a header over the top of an ExpandableListView, bound to the group that owns the first
 * visible row. The header comes from OnHeaderUpdateListener.createHeaderView. It is measured and
 * laid out with the list but never added as a child, and dispatchDraw paints it after the rows so
 * it covers them. Each scroll callback runs refreshHeader, which rebinds the header and pushes it
 * upward when the next group's row reaches it. dispatchTouchEvent keeps taps on the header away
 * from the list and either clicks a clickable child under the finger or toggles the group.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组标题吸顶的 ExpandableListView：列表顶部始终画着当前最上面那一组的标题，
 * 下一组标题顶上来时把它推出去。点吸顶标题展开/收起该组，标题里可点的子 View 照常响应点击。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /**
         * 创建吸顶的标题 View，只调用一次
         */
        View createHeaderView();

        /**
         * 把标题 View 绑定为第 groupPosition 组的内容
         */
        void updateHeader(View headerView, int groupPosition);
    }

    private OnHeaderUpdateListener headerUpdateListener;
    /**
     * Only drawn and hit-tested by this class, so it receives no touch events from the framework.
     */
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    /**
     * True from a DOWN that lands on the header until the next UP or CANCEL.
     */
    private boolean touchOnHeader = false;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Registers this view as its own scroll listener. setOnScrollListener is not overridden
        // here, so a later call to it replaces this registration and header updates stop.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * Passing null removes the header and zeroes its size, so drawing and touch handling fall back
     * to the plain list.
     */
    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.createHeaderView();
        // The packed group can be negative when the first row maps to no group, for example in an
        // empty list; Math.max clamps it to group 0.
        int firstGroup = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        listener.updateHeader(headerView, Math.max(0, firstGroup));
        // Triggers onMeasure and onLayout so the new header gets a size before it is drawn.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) {
            return;
        }
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView == null) {
            return;
        }
        // Keeps the header's current top, which refreshHeader may have set negative to push it up,
        // so a layout pass does not undo the push.
        int delta = headerView.getTop();
        headerView.layout(0, delta, headerWidth, headerHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && getAdapter() != null && getAdapter().getCount() > 0) {
            // Drawn only when the adapter has rows, so an empty list shows no header.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * 按下与抬起都落在吸顶标题上才算点了标题；其间的事件不再交给列表。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView == null || getAdapter() == null || getAdapter().getCount() == 0) {
            return super.dispatchTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Only the vertical band is checked; x is used later to find a child under the finger.
        boolean onHeader = y >= headerView.getTop() && y <= headerView.getBottom();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchOnHeader = onHeader;
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only when both the DOWN and this UP fall inside the header band; if
                // the finger slides off, the UP is passed on to the list.
                if (touchOnHeader && onHeader) {
                    touchOnHeader = false;
                    // Converted into the header's own coordinates, because findClickableChild
                    // compares against child hit rects.
                    View clickable = findClickableChild(headerView, x, y - headerView.getTop());
                    if (clickable != null) {
                        clickable.performClick();
                    } else {
                        toggleHeaderGroup();
                    }
                    return true;
                }
                touchOnHeader = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchOnHeader = false;
                break;
        }
        // While the gesture started on the header, MOVE events are consumed here and the list
        // never scrolls from them.
        if (touchOnHeader) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Depth-first search from the topmost (last-added) child. It returns the deepest visible view
     * under (x, y) that has click listeners. The header itself is excluded, so a tap on
     * non-clickable parts toggles the group.
     */
    private View findClickableChild(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                Rect rect = new Rect();
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    View found = findClickableChild(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view != headerView && view.hasOnClickListeners() ? view : null;
    }

    /**
     * Toggles the group of the first visible row, then setSelectedGroup moves that group's row to
     * the top and refreshHeader rebinds the header.
     */
    private void toggleHeaderGroup() {
        int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (groupPosition < 0) {
            return;
        }
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
        } else {
            expandGroup(groupPosition);
        }
        setSelectedGroup(groupPosition);
        refreshHeader();
    }

    /**
     * 绑定最上面一组的标题；下一组的标题行顶到吸顶标题时，吸顶标题随之上移。
     */
    protected void refreshHeader() {
        if (headerView == null || headerUpdateListener == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int groupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        if (groupPos < 0) {
            return;
        }
        headerUpdateListener.updateHeader(headerView, groupPos);
        int offset = 0;
        // Flat position of the next group's row; subtracting firstVisiblePos turns it into a child
        // index. A negative index or a row outside the visible children leaves offset at 0.
        int nextGroupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos + 1));
        View nextGroupView = getChildAt(nextGroupFlatPos - firstVisiblePos);
        if (nextGroupFlatPos - firstVisiblePos >= 0 && nextGroupView != null
                && nextGroupView.getTop() < headerHeight) {
            // Example: header 40 px tall and next group row top at 25 gives offset -15, so the
            // header's bottom edge sits on that row's top.
            offset = nextGroupView.getTop() - headerHeight;
        }
        // 重新量一次，标题内容变了高度可能也变
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
        // Placed at the computed offset; onLayout later keeps this top.
        headerView.layout(0, offset, headerWidth, headerHeight + offset);
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refreshes only while the list has items, which matches the checks in dispatchDraw and
        // dispatchTouchEvent.
        if (totalItemCount > 0) {
            refreshHeader();
        }
    }
}
