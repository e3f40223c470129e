/*
 * Connects each view of a contact row to the matching field of a ChildViewHolder, and sends clicks
 * on the row layout to the holder's OnItemClick. The constructor looks up every view by id in the
 * row. A lookup fails if the view is missing or has the wrong type. unbind reverses this: it nulls
 * the same fields, removes the click listener and drops the target, so a second unbind throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class RecentContactFrag$ResultExpandListViewAdapter$ChildViewHolder_ViewBinding<T extends RecentContactFrag.ResultExpandListViewAdapter.ChildViewHolder> implements Unbinder {
    /**
     * The holder whose fields are filled in; it becomes null after unbind, and that null is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * Holds its own reference to the row layout, so unbind can still remove the click listener
     * after the holder's field has been nulled.
     */
    private View viewChildItemLay;

    @UiThread
    public RecentContactFrag$ResultExpandListViewAdapter$ChildViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
        target.mViewHead = Utils.findRequiredViewAsType(source, R.id.view_head, "field 'mViewHead'", FrameLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'mTvTelephone'", TextView.class);
        target.mTvMobilePhone = Utils.findRequiredViewAsType(source, R.id.tv_mobile_phone, "field 'mTvMobilePhone'", TextView.class);
        // The row layout is found as a plain view first and cast afterwards, because the same
        // reference serves both as the holder field and as the view that gets the click listener.
        viewChildItemLay = Utils.findRequiredView(source, R.id.view_child_item_lay, "field 'mViewChildItemLay' and method 'OnItemClick'");
        target.mViewChildItemLay = Utils.castView(viewChildItemLay, R.id.view_child_item_lay, "field 'mViewChildItemLay'", LinearLayout.class);
        ((View) viewChildItemLay).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The debouncing listener ignores taps that come in rapid succession, so a quick
                // double tap does not toggle the selection twice.
                target.OnItemClick(v);
            }
        });

        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
        // Bound as a plain View because the adapter only sets a click listener on it.
        target.mDelView = Utils.findRequiredView(source, R.id.btn_del, "field 'mDelView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Bindings can be cleared only once; calling unbind again throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvHead = null;
        target.mViewHead = null;
        target.mTvName = null;
        target.mTvTelephone = null;
        target.mTvMobilePhone = null;
        target.mViewChildItemLay = null;
        target.mCheckBox = null;
        target.mDelView = null;

        ((View) viewChildItemLay).setOnClickListener(null);
        // Removing the listener and dropping this reference stops this object from keeping the row
        // view alive.
        viewChildItemLay = null;

        this.target = null;
    }
}
