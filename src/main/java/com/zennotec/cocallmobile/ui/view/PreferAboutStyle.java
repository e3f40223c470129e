/*
 * Settings row whose onCreateView puts a grey "›" TextView into the standard widget frame and
 * makes the frame visible. Subclasses inherit the arrow unchanged.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 点击后进入下一页的设置行：标题右侧带一个 "›" 箭头。
 */
public class PreferAboutStyle extends Preference {

    public PreferAboutStyle(Context context) {
        super(context);
    }

    public PreferAboutStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferAboutStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        // The arrow is added only to an empty frame, so a widget layout already set on the
        // preference keeps its own content.
        if (widgetFrame != null && widgetFrame.getChildCount() == 0) {
            TextView arrow = new TextView(getContext());
            arrow.setText("›");
            arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            arrow.setTextColor(Color.parseColor("#999999"));
            widgetFrame.addView(arrow);
            // android.preference hides the widget frame when no widget layout is set, so it has to
            // be made visible again for the arrow to show.
            widgetFrame.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
