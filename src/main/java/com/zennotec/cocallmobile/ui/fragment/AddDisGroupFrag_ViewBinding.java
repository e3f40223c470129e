/*
 * Binds AddDisGroupFrag's view fields to the inflated layout and routes clicks from the two tab
 * headers, the start button and the back icon into the fragment's single onClick. The fragment
 * tells them apart by view id. unbind clears the fields and every listener and may be called only
 * once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.SearchLayout;

public class AddDisGroupFrag_ViewBinding<T extends AddDisGroupFrag> implements Unbinder {

    protected T target;
    /**
     * These four views are held only so unbind can remove the listeners set on them.
     */
    private View viewCompanyList;
    private View viewFriendsList;
    private View viewStartDis;
    private View viewBack;

    @UiThread
    public AddDisGroupFrag_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description text names both the field and the method so that a missing view gives a
        // clear error.
        view = Utils.findRequiredView(source, R.id.view_company_list, "field 'mViewCompanyList' and method 'onClick'");
        target.mViewCompanyList = Utils.castView(view, R.id.view_company_list, "field 'mViewCompanyList'", LinearLayout.class);
        viewCompanyList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_friends_list, "field 'mViewFriendsList' and method 'onClick'");
        target.mViewFriendsList = Utils.castView(view, R.id.view_friends_list, "field 'mViewFriendsList'", LinearLayout.class);
        viewFriendsList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The content frame and the strip of names get fields but no click listener.
        target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
        target.mLayCheckList = Utils.findRequiredViewAsType(source, R.id.lay_check_list, "field 'mLayCheckList'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_start_dis, "field 'mBtnStartDis' and method 'onClick'");
        target.mBtnStartDis = Utils.castView(view, R.id.btn_start_dis, "field 'mBtnStartDis'", Button.class);
        viewStartDis = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLayCheckDisGroup = Utils.findRequiredViewAsType(source, R.id.lay_check_dis_group, "field 'mLayCheckDisGroup'", LinearLayout.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.lay_search_key, "field 'mSearchLayout'", SearchLayout.class);
        // The back icon has no field, so the fragment reaches it only through onClick.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because target was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewCompanyList = null;
        target.mViewFriendsList = null;
        target.mFrameContent = null;
        target.mLayCheckList = null;
        target.mBtnStartDis = null;
        target.mLayCheckDisGroup = null;
        target.mSearchLayout = null;

        // Each listener holds the fragment, so detaching all four releases it from the views.
        viewCompanyList.setOnClickListener(null);
        viewCompanyList = null;
        viewFriendsList.setOnClickListener(null);
        viewFriendsList = null;
        viewStartDis.setOnClickListener(null);
        viewStartDis = null;
        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
