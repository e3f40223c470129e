/*
 * Image button that shows its checked image while a finger is down or moving on it, and its
 * unchecked image for any other touch action, such as lifting or cancel. Every touch event also
 * reports the new state to the change listener, with null in place of the button.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;

public class SelectorBtn extends ImageView {

    private boolean checked = false;

    private int checkedImageRes;

    private int uncheckedImageRes;

    private CompoundButton.OnCheckedChangeListener listener;

    public SelectorBtn(Context context) {
        super(context);
    }

    public SelectorBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isEnabled() {
        // Because this always reports enabled, setChecked's guard never blocks, whatever
        // setEnabled was given.
        return true;
    }

    public void setChecked(boolean checked) {

        if (isEnabled()) {
            this.checked = checked;
            if (checked) {
                setImageResource(checkedImageRes);
            } else {
                setImageResource(uncheckedImageRes);
            }
            if (listener != null) {
                listener.onCheckedChanged(null, checked);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setChecked(true);
        } else {
            setChecked(false);
        }
        // The base handling still runs after the image swap, so the view's normal click handling
        // applies when it is clickable.
        return super.onTouchEvent(event);
    }
}
