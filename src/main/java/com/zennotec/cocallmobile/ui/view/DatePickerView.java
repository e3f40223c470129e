/*
 * Draws a vertical wheel of strings centred on selectedIndex. The centre item is largest and most
 * opaque, and the others shrink with a squared ease curve of their distance from the centre.
 * Dragging changes offset, and each time offset passes half an item spacing (5 × minTextSize) the
 * list is rotated in loop mode, or selectedIndex moves in non-loop mode, and offset is wrapped
 * back by one spacing. On release a Timer task fires every 10 ms and posts to the handler, which
 * steps offset 10 px toward zero and then reports the centred string to the listener. Drawing
 * waits for onMeasure, because the text sizes come from the height.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennotec.cocallmobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {

    /**
     * When true, setSelected and drags rotate the list itself so that scrolling wraps around. When
     * false, only selectedIndex moves and drags stop at both ends.
     */
    private boolean loop = true;

    //字体大小
    private float maxTextSize = 80;
    /**
     * These are initial values only; onMeasure replaces both from the view height before anything
     * is drawn.
     */
    private float minTextSize = 40;

    /**
     * The centre item is drawn at alpha 255, and any item whose ease scale is 0 is drawn at 200.
     */
    private float maxAlpha = 255;
    private float minAlpha = 200;

    /**
     * Vertical drag distance in pixels, applied equally to every drawn item; positive means
     * dragged down. onTouchEvent keeps it near half a spacing at most, and after release it is
     * animated back to 0.
     */
    private float offset = 0;

    private OnSelectListener listener;
    private Timer timer;
    /**
     * Non-null only while a settle animation is running. Its presence is what lets handleMessage
     * notify the listener exactly once when the animation ends.
     */
    private ScrollTask scrollTask;

    private Paint paint;
    private Paint itemPaint;

    private int viewWidth;
    private int viewHeight;

    /**
     * Index in items of the string drawn at the centre.
     */
    private int selectedIndex;

    private float lastTouchY;

    private List<String> items;

    /**
     * Set by onMeasure; onDraw draws nothing until the text sizes have been derived from the
     * height.
     */
    private boolean measured = false;
    private boolean canScroll = true;
    private Context context;

    /**
     * Created during construction, so it runs on the looper of the constructing thread. Messages
     * from the Timer thread therefore change offset and call invalidate there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Within 10 px of rest, offset snaps to 0 and the task stops. Later messages already
            // queued find scrollTask null and do not notify again.
            if (Math.abs(offset) < 10) {
                offset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // Moves 10 px toward zero whatever the sign: offset 35 becomes 25, then 15, then
                // 5, which then snaps to 0.
                offset -= (offset / Math.abs(offset)) * 10;
            }

            invalidate();
        }
    };

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before initPaints, which reads it to resolve the text colour.
        this.context = context;
        initPaints();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void notifySelected() {
        if (null != listener) {
            listener.onItemSelected(items.get(selectedIndex));
        }
    }

    /**
     * Keeps the caller's list object itself, so loop-mode rotation reorders that same list in
     * place. The initial selection is a quarter of the way in, e.g. index 3 for 12 items.
     */
    public void setData(List<String> items) {
        this.items = items;
        selectedIndex = items.size() / 4;
        invalidate();
    }

    /**
     * In loop mode the list is rotated until the chosen item sits at items.size() / 2, leaving
     * items on both sides. With 12 items and index 9, position is 6 - 9 = -3, so the first three
     * items move to the end and selectedIndex becomes 6, still pointing at the same string.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        if (loop) {
            int position = items.size() / 2 - selectedIndex;
            if (position < 0) {
                for (int i = 0; i < -position; i++) {
                    moveFirstToEnd();
                    selectedIndex--;
                }
            } else if (position > 0) {
                for (int i = 0; i < position; i++) {
                    moveLastToFront();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * Selects the first item equal to text; if none matches, nothing changes.
     */
    public void setSelected(String text) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(text)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * Both rotations do nothing when loop is off, which is why onTouchEvent moves selectedIndex
     * itself in that mode.
     */
    private void moveFirstToEnd() {
        if (loop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    private void moveLastToFront() {
        if (loop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    /**
     * Text sizes follow the height. An 800 px view gets maxTextSize 100 and minTextSize about
     * 66.7, so the item spacing 5 × minTextSize is about 333 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        //按照View的高度计算字体大小
        maxTextSize = viewHeight / 8.0f;
        minTextSize = maxTextSize / 1.5f;
        measured = true;
        invalidate();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(context, R.color.gray_black));

        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setStyle(Paint.Style.FILL);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(ContextCompat.getColor(context, R.color.gray_black));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the Timer cancelled by a previous detach, because a cancelled java.util.Timer
        // cannot schedule new tasks and settle would otherwise fail after re-attach.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the settle animation and the Timer thread so that no more messages reach the
        // handler after detach.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (measured) {
            drawCenterItem(canvas);
        }
    }

    /**
     * 绘制中间选项
     *
     * @param canvas
     */
    private void drawCenterItem(Canvas canvas) {
        //计算并设置字体大小
        float scale = easeCurve(viewHeight / 4.0f, offset);
        // A scale of 1 (offset 0) gives maxTextSize and alpha 255; a scale of 0 gives minTextSize
        // and alpha 200.
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        //计算X和偏移量
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offset);
        //计算Y偏移量
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Moves from the centre line to a baseline that centres the glyphs vertically on y: with
        // top -40 and bottom 10 the baseline is y + 15.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        //绘制数据
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);

        int i = 1;
        //绘制上方数据
        while ((selectedIndex - i) >= 0) {
            drawItem(canvas, i, -1);
            i++;
        }

        i = 1;
        //绘制下方数据
        while ((selectedIndex + i) < items.size()) {
            drawItem(canvas, i, 1);
            i++;
        }
    }

    /**
     * 绘制数据项
     *
     * @param canvas
     * @param position
     * @param type
     */
    private void drawItem(Canvas canvas, int position, int type) {
        //间距
        float d = 5f * minTextSize * position + type * offset;
        //计算并设置字体大小
        float scale = easeCurve(viewHeight / 4.0f, d);
        // d is the item's distance from the centre: position spacings of 5 × minTextSize, plus
        // offset for items below (type 1) or minus offset for items above (type -1). So y = height
        // / 2 + type × d shifts every item by the same offset. In the 800 px example with offset
        // 0, d ≈ 333 exceeds the curve's max of 200, so neighbours get scale 0.
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        itemPaint.setTextSize(size);
        itemPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        //计算Y偏移量
        float y = (float) (viewHeight / 2.0 + type * d);
        Paint.FontMetricsInt fmi = itemPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + type * position), (float) (viewWidth / 2.0), baseline, itemPaint);
    }

    /**
     * 计算绘制时的缓动
     *
     * @param max   偏移最大值
     * @param value
     * @return
     */
    private float easeCurve(float max, float value) {
        // Computes 1 - (value / max)² and clamps at 0, so the sign of value does not matter. With
        // max 200, a value of 100 gives 0.75 and any |value| ≥ 200 gives 0.
        float result = (float) (1.0 - Math.pow(value / max, 2));
        if (result < 0.0f) {
            result = 0.0f;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Adds the finger movement since the previous event.
                offset += (y - lastTouchY);
                // Past half a spacing downward, the item above becomes the centre and offset drops
                // by a full spacing so the text does not jump: with spacing 333, offset 170
                // becomes -163.
                if (offset > (5 * minTextSize / 2)) {
                    // At the first item in non-loop mode the selection stays and offset is not
                    // wrapped, so the text follows the finger and release animates it back.
                    if (!loop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!loop) {
                        selectedIndex--;
                    }
                    moveLastToFront();
                    offset -= 5 * minTextSize;
                } else if (offset < (-5 * minTextSize / 2)) {
                    if (!loop && selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!loop) {
                        selectedIndex++;
                    }
                    moveFirstToEnd();
                    offset += 5 * minTextSize;
                }

                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Starts the animation back to offset 0; the listener hears about the selection
                // only when that animation ends.
                settle();
                break;
        }

        // Always true, so the view keeps receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    private void beginDrag(MotionEvent event) {
        // Touching during an animation stops it and keeps the current offset for the new drag.
        // Because scrollTask is cleared, the interrupted animation never notifies.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = event.getY();
    }

    private void settle() {
        // Already at rest: no animation is scheduled, so the listener is not called for this
        // release.
        if (Math.abs(offset) < 0.0001) {
            offset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        scrollTask = new ScrollTask(handler);
        // The first run is immediate and later runs come every 10 ms on the Timer thread. Each run
        // only posts a message, and the handler does the work.
        timer.schedule(scrollTask, 0, 10);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is disabled the event never reaches this view and is reported as
        // unhandled.
        if (canScroll) {
            return super.dispatchTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    public interface OnSelectListener {
        void onItemSelected(String text);
    }

    class ScrollTask extends TimerTask {

        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
