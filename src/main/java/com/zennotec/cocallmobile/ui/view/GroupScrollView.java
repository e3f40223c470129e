/*
 * Never scrolls by itself to bring a child's rectangle on screen, for example when a child takes
 * focus, because the required scroll delta is always reported as 0.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GroupScrollView extends ScrollView {
    public GroupScrollView(Context context) {
        super(context);
    }

    public GroupScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
