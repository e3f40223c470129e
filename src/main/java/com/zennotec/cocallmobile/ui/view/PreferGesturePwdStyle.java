/*
 * Subclass of PreferAboutStyle with no members beyond the three forwarded constructors. Its view
 * therefore gets the same right-hand arrow.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手势密码设置的设置行，样式同 PreferAboutStyle。
 */
public class PreferGesturePwdStyle extends PreferAboutStyle {

    public PreferGesturePwdStyle(Context context) {
        super(context);
    }

    public PreferGesturePwdStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferGesturePwdStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
