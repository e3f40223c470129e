/*
 * Vertical picker built on ScrollView. setItems pads the list with OFFSET blank entries at each
 * end and adds one centred TextView per entry; the first measured view's height becomes itemHeight
 * for the whole wheel. The view is exactly DISPLAY_COUNT rows tall, onScrollChanged recolours the
 * centred row, and onDraw draws two lines around it. After a finger lift scrollerTask polls
 * scrollY until it stops changing, snaps to a row boundary and only then reports the selection.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的一列文字，停下后对齐到最近的一项并通知 OnWheelViewListener。
 * 上下各留 OFFSET 个空位，所以回调里的 selectedIndex 比 items 中的位置大 OFFSET。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Blank rows before and after the real items, so the first and last items can reach the centre
     * row.
     */
    private static final int OFFSET = 1;
    private static final int DISPLAY_COUNT = OFFSET * 2 + 1;
    /**
     * Polling interval in milliseconds for detecting that scrolling has stopped.
     */
    private static final int CHECK_DELAY = 50;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelViewListener listener;
    /**
     * An index into the padded items list, not the caller's list.
     */
    private int selectedIndex = OFFSET;
    /**
     * Zero until the first createTextView call; scrollerTask and refreshItemColors return early
     * while it is zero because both divide by it.
     */
    private int itemHeight = 0;
    private int lastScrollY;

    /**
     * 每 CHECK_DELAY 毫秒比较一次滚动位置，不再变化时对齐到最近一项。
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // Still moving, for example during a fling, so check again later.
            if (lastScrollY != newY) {
                lastScrollY = newY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Example: itemHeight 60 and newY 100 give remainder 40 > 30, so selectedIndex = 1 + 1
            // + 1 = 3 and the wheel scrolls to 120. newY 70 gives remainder 10, index 2, scroll to
            // 60.
            int remainder = newY % itemHeight;
            int divided = newY / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + OFFSET;
                // The callback fires only once the position is exactly on a row; snapping reposts
                // the task, which then lands here.
                onSelectedCallBack();
            } else if (remainder > itemHeight / 2) {
                selectedIndex = divided + OFFSET + 1;
                smoothScrollTo(0, newY - remainder + itemHeight);
                postDelayed(this, CHECK_DELAY);
            } else {
                selectedIndex = divided + OFFSET;
                smoothScrollTo(0, newY - remainder);
                postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(Color.parseColor("#83cde6"));
        linePaint.setStrokeWidth(2f);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list) {
        items.clear();
        // Leading blanks; the matching trailing blanks follow the real items.
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            container.addView(createTextView(item));
        }
        // Colours are set right away for the current scroll position, before any scroll event
        // arrives.
        refreshItemColors(getScrollY());
        requestLayout();
    }

    /**
     * 选中 items 中的第 position 项（从 0 开始）。
     */
    public void setSeletion(int position) {
        // position indexes the caller's list; the padded index is position plus OFFSET.
        final int p = position;
        selectedIndex = p + OFFSET;
        // Posted so the scroll runs after layout; ScrollView clamps scrollTo to its child's
        // height, which is 0 before layout. No selection callback fires here.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, p * itemHeight);
                refreshItemColors(getScrollY());
            }
        });
    }

    private TextView createTextView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first view is measured; every row uses the same single-line text size and
        // padding.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为可见的 DISPLAY_COUNT 项
        if (itemHeight > 0) {
            // Example: itemHeight 60 gives a wheel 180 px tall.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * DISPLAY_COUNT, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors(t);
    }

    /**
     * 正中那一项用深色，其余用浅灰。
     */
    private void refreshItemColors(int scrollY) {
        if (itemHeight == 0) {
            return;
        }
        // Uses the same half-row rounding as scrollerTask. Example: scrollY 100 with height 60
        // gives 1 + 1 = 2, and remainder 40 > 30 makes it 3.
        int position = scrollY / itemHeight + OFFSET;
        if (scrollY % itemHeight > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            tv.setTextColor(i == position ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    public void fling(int velocityY) {
        // 减慢惯性，避免一次甩过太多项
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only UP starts polling; a fling after the lift keeps scrollY changing, so the task keeps
        // reposting until it settles.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Drops any pending check first, so only one polling chain runs at a time.
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight == 0) {
            return;
        }
        // 选中区域上下两条线，随滚动位置平移以保持在可见区域的中间
        float top = getScrollY() + itemHeight * OFFSET;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels pending polling so the task does not run after the view leaves the window.
        removeCallbacks(scrollerTask);
        super.onDetachedFromWindow();
    }

    private void onSelectedCallBack() {
        // Guards against an index outside the padded list before reading the item.
        if (listener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}
