/*
 * Draws a square 3×3 thumbnail of a lock pattern, showing a selected or a normal bitmap in each
 * cell according to a boolean grid. setPattern marks the cells from a LockPatternView cell list,
 * clearPattern unmarks them all, and both request a redraw. onSizeChanged splits the padded area
 * into equal cells, and onDraw centres each bitmap in its cell.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennotec.cocallmobile.R;

import java.util.List;

public class LockPatternThumbnailsView extends View {

    /**
     * Indexed as cells[row][column], matching Cell.row and Cell.column in setPattern.
     */
    private boolean[][] cells = new boolean[3][3];

    private Bitmap selectedBitmap, normalBitmap;
    private Paint paint;

    private float cellWidth, cellHeight;

    public LockPatternThumbnailsView(Context context) {
        super(context);
        // This constructor creates the paint itself because it calls super directly instead of
        // chaining to the three-argument constructor.
        this.paint = new Paint();
        init(context, null);
    }

    public LockPatternThumbnailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternThumbnailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        selectedBitmap = loadBitmap(R.drawable.lock_thumbail_select);
        normalBitmap = loadBitmap(R.drawable.lock_thumbail_normal);

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure modes and uses the smaller of the two given sizes for both sides, so
        // the view is always square.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);

        setMeasuredDimension(size, size);
    }

    private Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(getContext().getResources(), resId);
    }

    /**
     * @param pattern
     * @description 设置手势密码
     */
    public void setPattern(List<LockPatternView.Cell> pattern) {
        // Only adds marks: cells set by an earlier pattern stay set, so clearPattern must come
        // first to show a new pattern alone. A null or empty list changes nothing but still
        // redraws.
        if (null != pattern && pattern.size() > 0) {
            for (int i = 0; i < pattern.size(); i++) {
                LockPatternView.Cell cell = pattern.get(i);
                cells[cell.row][cell.column] = true;
            }
        }

        // postInvalidate allows this to be called off the UI thread.
        postInvalidate();
    }

    /**
     * @description 清除手势密码
     */
    public void clearPattern() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j] = false;
            }
        }

        postInvalidate();
    }

    /**
     * @descroption 根据当前View控件大小调整每个圆所占大小
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, a width of 300 with 15 px padding on each side gives cells 90 px wide.
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    /**
     * @param canvas
     * @description 根据cells状态绘制圆
     */
    public void onDraw(Canvas canvas) {
        final int topOffset = getPaddingTop();
        final int leftOffset = getPaddingLeft();
        final float squareWidth = cellWidth;
        final float squareHeight = cellHeight;

        for (int i = 0; i < 3; i++) {
            float topY = topOffset + i * squareHeight;

            for (int j = 0; j < 3; j++) {
                float leftX = leftOffset + j * squareWidth;
                Bitmap bitmap = cells[i][j] ? selectedBitmap : normalBitmap;
                // Bitmaps are centred without scaling, and the offset is cut to a whole pixel: a
                // 40 px bitmap in a 90 px cell starts 25 px in.
                float x = leftX + (int) ((squareWidth - bitmap.getWidth()) / 2.0f);
                float y = topY + (int) ((squareHeight - bitmap.getHeight()) / 2.0f);
                canvas.drawBitmap(bitmap, x, y, paint);
            }
        }
    }
}
