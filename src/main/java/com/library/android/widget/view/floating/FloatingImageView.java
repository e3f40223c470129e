/*
 * An ImageView that is dragged around a window added through a WindowManager, by writing new x and
 * y values into that window's layout params on each move and lift. Callers set the WindowManager,
 * the layout params and the status bar height before touches arrive, because updatePosition reads
 * them. A touch that lifts at exactly its down point, in view coordinates, counts as a tap and
 * goes to the click listener instead of moving the view.
 */
package com.library.android.widget.view.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 可移动的ImageView：实现触摸和移动
 */
public class FloatingImageView extends ImageView {
    public interface ClickListener{
        void onClick();
    }

    private ClickListener clickListener;

    private float rawX;                 //距离屏幕左边的距离
    private float adjustedRawY;         //距离屏幕上边的距离
    private float touchDownX;           //触摸式，按钮的相对坐标
    private float touchDownY;           //触摸式，按钮的相对坐标

    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams;

    /**
     * 系统状态栏的高度
     */
    private float statusHeightPx;

    public FloatingImageView(Context context) {
        super(context);
    }

    /**
     * 通知触发点击事件
     */
    public void notifyClick(View v){
        if(clickListener != null){
            clickListener.onClick();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        // Raw y is measured from the screen top, so the status bar height is taken off to put it
        // in the same frame as wmParams.y.
        adjustedRawY = event.getRawY() - statusHeightPx;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger's offset inside the view is kept so the view keeps that offset while
                // dragged; for example, raw x 300 with down x 20 gives wmParams.x 280.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;

            case MotionEvent.ACTION_UP:
                // This is exact float equality, so any shift between down and up, even one pixel,
                // counts as a drag.
                if(touchDownX == event.getX() && touchDownY == event.getY()){
                    notifyClick(this);
                }else{
                    updatePosition();
                    touchDownX = touchDownY = 0;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void updatePosition() {
        wmParams.x = (int) (rawX - touchDownX);
        wmParams.y = (int) (adjustedRawY - touchDownY);
        windowManager.updateViewLayout(FloatingImageView.this, wmParams);
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public WindowManager getWm() {
        return windowManager;
    }

    public void setWm(WindowManager wm) {
        this.windowManager = wm;
    }

    public WindowManager.LayoutParams getWmParams() {
        return wmParams;
    }

    public void setWmParams(WindowManager.LayoutParams wmParams) {
        this.wmParams = wmParams;
    }

    /**
     * The value is in pixels and is subtracted from every raw y. It starts at zero, which leaves
     * raw y unchanged.
     */
    public void setStatusHeightPx(float statusHeightPx) {
        this.statusHeightPx = statusHeightPx;
    }
}
