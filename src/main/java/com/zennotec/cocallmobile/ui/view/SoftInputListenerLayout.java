/*
 * Layout that infers the on-screen keyboard from its own height changes and reports them to a
 * listener. The first size change only fires the view-done callback. Later changes are sorted into
 * keyboard shown, keyboard hidden, or keyboard resized while shown.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SoftInputListenerLayout extends LinearLayout {

    private OnViewDoneListener viewDoneListener;
    private OnSoftInputListener softInputListener;
    private boolean softKeyShown = false;
    private boolean firstLayout = true;

    /**
     * Last known keyboard height in pixels, set when the keyboard appears and adjusted while it
     * stays up.
     */
    int softInputHeight = 0;

    public SoftInputListenerLayout(Context context) {
        super(context);
    }

    public SoftInputListenerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        if (!firstLayout) {
            //键盘已弹出时高度有改变
            if (softKeyShown && (softInputHeight - 5 > Math.abs(h - oldh))) {
                softInputHeight += (oldh - h);
                softInputListener.onSoftInputHeightChanged(softInputHeight);
            } else if (Math.abs(h - oldh) < 200) {
                return;
            } else if (oldh > h) { //键盘弹出
                softKeyShown = true;
                softInputListener.onSoftInputShown(oldh - h);
                softInputHeight = oldh - h;
            } else if (oldh == h) {
                return;
            } else {//键盘隐藏
                softInputListener.onSoftInputHidden();
                softKeyShown = false;
            }
        } else if (viewDoneListener != null) {
            viewDoneListener.onViewDone();
        }

        firstLayout = false;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnSoftInputListener(OnSoftInputListener listener) {
        softInputListener = listener;
    }

    public interface OnSoftInputListener {
        void onSoftInputShown(int softInputHeight);

        void onSoftInputHidden();

        void onSoftInputHeightChanged(int softInputHeight);
    }

    public void setOnViewDoneListener(OnViewDoneListener listener) {
        viewDoneListener = listener;
    }

    public interface OnViewDoneListener {
        void onViewDone();
    }

    /**
     * Callers can correct the shown flag here when they know the keyboard state, which changes how
     * the next size change is read.
     */
    public void setSoftKeyShow(boolean softKeyShow) {
        this.softKeyShown = softKeyShow;
    }
}
