package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 手势密码九宫格。手指划过的格子按顺序记入图案，抬起时把整个图案交给 PatternListener。
 */
public class LockPatternView extends View {

    /**
     * 九宫格中的一格，row 与 column 都是 0 到 2。
     */
    public static class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Correct 为正常绘制，Wrong 把已划过的格子和连线画成红色。
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#cccccc");
    private static final int COLOR_SELECTED = Color.parseColor("#3eb8f1");
    private static final int COLOR_WRONG = Color.parseColor("#c70b1a");

    private final List<Cell> pattern = new ArrayList<>(9);
    private final boolean[][] drawn = new boolean[3][3];
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inStealthMode = false;
    private boolean tactileFeedbackEnabled = true;
    private boolean patternInProgress = false;
    private float diameterFactor = 0.10f;
    private float inProgressX = -1;
    private float inProgressY = -1;
    private float squareWidth;
    private float squareHeight;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * 连线宽度占一格宽度的比例。
     */
    public void setDiameterFactor(float diameterFactor) {
        this.diameterFactor = diameterFactor;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        resetPattern();
    }

    /**
     * 图案转成字符串：每格按 row * 3 + column 记为一位数字，例如 L 形 0,3,6,7。
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    private void resetPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawn[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 高度不受限时按宽度取正方形
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    /**
     * 触点落在某格中心 70% 的范围内才算命中。
     */
    private int hitIndex(float pos, float offset, float square) {
        float hitSize = square * 0.7f;
        for (int i = 0; i < 3; i++) {
            float start = offset + i * square + (square - hitSize) / 2f;
            if (pos >= start && pos <= start + hitSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 命中一个未划过的格子时把它加入图案；跨过中间格（如 0 直接到 2）时中间格一并加入。
     */
    private Cell detectAndAddHit(float x, float y) {
        int row = hitIndex(y, getPaddingTop(), squareHeight);
        int column = hitIndex(x, getPaddingLeft(), squareWidth);
        if (row < 0 || column < 0 || drawn[row][column]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = row - last.row;
            int dColumn = column - last.column;
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int midRow = last.row + dRow / 2;
                int midColumn = last.column + dColumn / 2;
                if (!drawn[midRow][midColumn]) {
                    addCell(Cell.of(midRow, midColumn));
                }
            }
        }
        Cell cell = Cell.of(row, column);
        addCell(cell);
        return cell;
    }

    private void addCell(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                handleMove(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                if (patternInProgress) {
                    patternInProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (patternInProgress) {
                    patternInProgress = false;
                    resetPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        inProgressX = x;
        inProgressY = y;
        if (!patternInProgress && hitIndex(y, getPaddingTop(), squareHeight) >= 0
                && hitIndex(x, getPaddingLeft(), squareWidth) >= 0) {
            // 第一次命中格子才算手势开始
            patternInProgress = true;
            displayMode = DisplayMode.Correct;
            if (listener != null) {
                listener.onPatternStart();
            }
        }
        if (patternInProgress) {
            detectAndAddHit(x, y);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(squareWidth, squareHeight) * 0.3f;
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_SELECTED;

        circlePaint.setStrokeWidth(Math.max(2f, radius * 0.06f));
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                boolean active = showPath && drawn[i][j];
                circlePaint.setColor(active ? activeColor : COLOR_NORMAL);
                circlePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX(j), centerY(i), radius, circlePaint);
                if (active) {
                    circlePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(j), centerY(i), radius / 3f, circlePaint);
                }
            }
        }

        if (!showPath || pattern.isEmpty()) {
            return;
        }
        pathPaint.setColor(activeColor);
        pathPaint.setStrokeWidth(squareWidth * diameterFactor);
        path.rewind();
        for (int k = 0; k < pattern.size(); k++) {
            Cell cell = pattern.get(k);
            if (k == 0) {
                path.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                path.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        // 手指还在移动时，末端连到手指位置
        if (patternInProgress) {
            path.lineTo(inProgressX, inProgressY);
        }
        canvas.drawPath(path, pathPaint);
    }
}
