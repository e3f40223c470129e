/*
 * Shows a breadcrumb of ParamItem values as one horizontally scrolling row of labels. setNavItems
 * copies the given list and popLevel drops its last entry, and each then calls rebuild, which
 * recreates every label from navItems. Every level except the last gets a click handler that
 * reports its index through the registered listener. The last level is drawn darker and has no
 * handler. After each rebuild the row scrolls to its right end.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.cocall.model.pojo.ParamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构导航条：把各级单位/部门名排成一行 "A > B > C"，点某一级回调它的位置，最后一级为当前级。
 */
public class OrganNavBar extends HorizontalScrollView {

    public interface OnNavItemClickListener {
        void onNavItemClick(View view, int position);
    }

    /**
     * The single child of this HorizontalScrollView; every label and separator is added here, not
     * to the scroll view itself.
     */
    private final LinearLayout container;
    // 持有副本，调用方之后改动自己的列表不会影响这里
    private final List<ParamItem> navItems = new ArrayList<>();
    private OnNavItemClickListener listener;

    public OrganNavBar(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The listener is read when a click happens, so it can be set before or after setNavItems.
     */
    public void setOnNavItemClick(OnNavItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null clears the bar and leaves an empty row.
     */
    public void setNavItems(List<ParamItem> items) {
        navItems.clear();
        if (items != null) {
            navItems.addAll(items);
        }
        rebuild();
    }

    /**
     * 退回上一级。只剩根级时不动并返回 false。
     */
    public boolean popLevel() {
        // Example: with levels [A, B] this removes B, rebuilds and returns true. With [A] or an
        // empty list it returns false and nothing is rebuilt.
        if (navItems.size() <= 1) {
            return false;
        }
        navItems.remove(navItems.size() - 1);
        rebuild();
        return true;
    }

    private void rebuild() {
        container.removeAllViews();
        // 8dp converted to pixels for the current screen density, used as padding on every label.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        for (int i = 0; i < navItems.size(); i++) {
            // A ">" separator goes before every label except the first, so n levels produce n-1
            // arrows.
            if (i > 0) {
                TextView arrow = new TextView(getContext());
                arrow.setText(">");
                arrow.setTextColor(Color.parseColor("#999999"));
                container.addView(arrow);
            }
            // A per-iteration copy of i, so each click handler reports its own level and not the
            // final loop value.
            final int position = i;
            boolean last = i == navItems.size() - 1;
            TextView tv = new TextView(getContext());
            tv.setText(navItems.get(i).getValue());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(last ? Color.parseColor("#333333") : Color.parseColor("#3eb8f1"));
            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
            // The current (last) level is left without a click handler, so tapping it does
            // nothing.
            if (!last) {
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onNavItemClick(v, position);
                        }
                    }
                });
            }
            container.addView(tv);
        }
        // 保持最后一级可见
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
