/*
 * Binds a user-row holder to its item view. The row container is stored as mViewChildItemLay and
 * given a debounced click listener that calls the holder's OnItemClick. Six more views then fill
 * the avatar, avatar frame, name, two text lines and checkbox fields. unbind nulls every field,
 * removes the listener, and throws if the binding was already cleared.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class CompanyListFrag$ContactsListAdapter$UserHolder_ViewBinding<T extends CompanyListFrag.ContactsListAdapter.UserHolder> implements
        Unbinder
{
    protected T target;

    /**
     * A second reference to the row container, held here so unbind can still detach the listener
     * after the holder's field has been nulled.
     */
    private View viewChildItemLay;

    @UiThread
    public CompanyListFrag$ContactsListAdapter$UserHolder_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // A missing id, or a view whose class does not match the declared type, makes the lookup
        // throw IllegalStateException during construction.
        view = Utils.findRequiredView(source, R.id.view_child_item_lay, "field 'mViewChildItemLay' and method 'OnItemClick'");
        target.mViewChildItemLay = view;
        viewChildItemLay = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnItemClick(v);
            }
        });
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
        target.mViewHead = Utils.findRequiredViewAsType(source, R.id.view_head, "field 'mViewHead'", FrameLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'mTvTelephone'", TextView.class);
        target.mTvMobilePhone = Utils.findRequiredViewAsType(source, R.id.tv_mobile_phone, "field 'mTvMobilePhone'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mViewChildItemLay = null;
        target.mIvHead = null;
        target.mViewHead = null;
        target.mTvName = null;
        target.mTvTelephone = null;
        target.mTvMobilePhone = null;
        target.mCheckBox = null;

        // The listener's anonymous class captures the holder, so removing it lets the holder be
        // released along with the binding.
        viewChildItemLay.setOnClickListener(null);
        viewChildItemLay = null;

        this.target = null;
    }
}
