/*
 * Converts dp to whole pixels using the display density; the cast truncates, so 10 dp at density
 * 1.5 gives 15, and 1 dp at 2.625 gives 2.
 */
package com.library.android.widget.uri;

import android.content.Context;
import android.util.TypedValue;

/**
 * 转换工具类
 */
public class DensityUtils {

    private static float pixelValue = 0;

    public static int dpToPx(Context context, int dp) {
        pixelValue = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float) dp, context.getResources().getDisplayMetrics());
        return (int) pixelValue;
    }
}
