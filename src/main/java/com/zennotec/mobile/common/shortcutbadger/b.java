/*
 * Clears the app icon's badge by setting its count to zero.
 */
package com.zennotec.mobile.common.shortcutbadger;

import android.content.Context;

/**
 * 清除桌面图标的角标
 */
public class b {

    public static boolean a(Context context) {
        return BadgeHelper.updateCount(context, 0);
    }
}
