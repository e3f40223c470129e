/*
 * Settings row that shows caller-supplied text on its right. onCreateView puts a grey TextView
 * with id text1 into the widget frame. onBindView copies styledText into it each time the row is
 * bound, and setStyledText stores new text and asks for a rebind.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 标题右侧显示一段文字（可带颜色等样式）的设置行，文字由 setStyledText 设置。
 */
public class PreferTextStyle extends Preference {

    /**
     * Kept as a CharSequence so spans such as colours survive. Null shows nothing until text is
     * set.
     */
    private CharSequence styledText;

    public PreferTextStyle(Context context) {
        super(context);
    }

    public PreferTextStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferTextStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStyledText(CharSequence text) {
        this.styledText = text;
        // 通知列表重新绑定这一行
        notifyChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null && widgetFrame.getChildCount() == 0) {
            TextView textView = new TextView(getContext());
            // The id is how onBindView finds this view again when the row is bound.
            textView.setId(android.R.id.text1);
            textView.setTextColor(Color.parseColor("#999999"));
            widgetFrame.addView(textView);
            widgetFrame.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Null when the widget frame already had content at creation time, so no text view was
        // added.
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        if (textView != null) {
            textView.setText(styledText);
        }
    }
}
