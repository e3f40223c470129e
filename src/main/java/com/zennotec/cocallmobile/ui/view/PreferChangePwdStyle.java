/*
 * Subclass of PreferAboutStyle that adds nothing of its own. It only forwards the three standard
 * Preference constructors, so it shows the same arrow.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 修改登录密码的设置行，样式同 PreferAboutStyle。
 */
public class PreferChangePwdStyle extends PreferAboutStyle {

    public PreferChangePwdStyle(Context context) {
        super(context);
    }

    public PreferChangePwdStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferChangePwdStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
