/*
 * Connects the views of a group header row (arrow, name, delete button and row layout) to the
 * fields of a GroupViewHolder, failing if any id is missing or has the wrong type. unbind nulls
 * those fields and the target.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class RecentContactFrag$ResultExpandListViewAdapter$GroupViewHolder_ViewBinding<T extends RecentContactFrag.ResultExpandListViewAdapter.GroupViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RecentContactFrag$ResultExpandListViewAdapter$GroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvMark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'mIvMark'", ImageView.class);
        target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
        // The delete button only needs its visibility and click listener set, so a plain View is
        // enough.
        target.mBtnDel = Utils.findRequiredView(source, R.id.btn_del, "field 'mBtnDel'");
        target.mLlGroupItem = Utils.findRequiredViewAsType(source, R.id.ll_group_item, "field 'mLlGroupItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run; a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvMark = null;
        target.mTvGroupName = null;
        target.mBtnDel = null;
        target.mLlGroupItem = null;

        this.target = null;
    }
}
