/*
 * Grid that lays out all of its rows at full height instead of scrolling internally. It can also
 * pass touches that land off any item to a listener, which decides whether the event counts as
 * handled.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class GroupGridView extends GridView {
    public GroupGridView(Context context) {
        super(context);
    }

    public GroupGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid grow to the total height of its rows.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    private OnTouchInvalidPositionListener touchInvalidListener;

    public static interface OnTouchInvalidPositionListener {
        /**
         * 通知父布局，GridView区域内触摸无效
         *
         * @param motionEvent 触摸事件的动作
         * @return true，触摸无效，反之触摸有效
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        touchInvalidListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener this is plain GridView handling. When the view is disabled, the touch
        // is consumed exactly when the view is clickable or long-clickable. A touch off any item
        // still goes to GridView, but the listener's return value is what gets reported.
        boolean handledTouchEvent = false;
        if (touchInvalidListener == null) {
            handledTouchEvent = super.onTouchEvent(ev);
        } else if (!isEnabled()) {
            return (isClickable() || isLongClickable());
        } else {
            int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (motionPosition == INVALID_POSITION) {
                super.onTouchEvent(ev);
                handledTouchEvent = touchInvalidListener.onTouchInvalidPosition(ev.getActionMasked());
            } else {
                handledTouchEvent = super.onTouchEvent(ev);
            }
        }

        return handledTouchEvent;
    }
}
