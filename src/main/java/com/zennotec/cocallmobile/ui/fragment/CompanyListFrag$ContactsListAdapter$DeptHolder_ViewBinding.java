/*
 * Binds a department-row holder to its item view. The row container becomes both the holder's
 * mViewGroupLay field and the source of debounced clicks forwarded to OnItemClick, and three more
 * views fill the icon, name and count fields. unbind clears all four fields and the listener, and
 * throws if it is called twice.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class CompanyListFrag$ContactsListAdapter$DeptHolder_ViewBinding<T extends CompanyListFrag.ContactsListAdapter.DeptHolder> implements
        Unbinder
{
    protected T target;

    private View viewGroupLay;

    @UiThread
    public CompanyListFrag$ContactsListAdapter$DeptHolder_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // The same view serves as a field and as a click source, so it is looked up once and
        // stored both in the holder and in this binding.
        view = Utils.findRequiredView(source, R.id.view_group_lay, "field 'mViewGroupLay' and method 'OnItemClick'");
        target.mViewGroupLay = view;
        viewGroupLay = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnItemClick(v);
            }
        });
        target.mIvGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'mIvGroup'", ImageView.class);
        target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
        target.mTvIncludeCount = Utils.findRequiredViewAsType(source, R.id.tv_include_count, "field 'mTvIncludeCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mViewGroupLay = null;
        target.mIvGroup = null;
        target.mTvGroupName = null;
        target.mTvIncludeCount = null;

        // The holder's field is already null at this point, so the binding's own copy is what lets
        // the listener, and its captured reference to the holder, be detached.
        viewGroupLay.setOnClickListener(null);
        viewGroupLay = null;

        this.target = null;
    }
}
