package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 聊天消息列表：触摸落在没有消息项的空白处时交给 OnTouchInvalidPositionListener。
 */
public class ChatRecyclerView extends RecyclerView {

    public interface OnTouchInvalidPositionListener {
        /**
         * 通知父布局，列表区域内触摸到空白处
         *
         * @param motionEvent 触摸事件的动作
         * @return true 表示事件已处理
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    private OnTouchInvalidPositionListener touchInvalidListener;

    public ChatRecyclerView(Context context) {
        super(context);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchInvalidListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchInvalidListener != null && isEnabled()
                && findChildViewUnder(ev.getX(), ev.getY()) == null) {
            // 空白处列表照常滚动，返回值由监听决定
            boolean handled = super.onTouchEvent(ev);
            return touchInvalidListener.onTouchInvalidPosition(ev.getActionMasked()) || handled;
        }
        return super.onTouchEvent(ev);
    }
}
