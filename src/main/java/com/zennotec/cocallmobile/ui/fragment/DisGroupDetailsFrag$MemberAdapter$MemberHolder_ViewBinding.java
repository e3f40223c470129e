/*
 * Wires one member grid cell to its MemberHolder. The constructor looks up five child views of the
 * inflated cell by id and stores them in the holder's fields, and it routes clicks on the cell
 * layout to gridLayOnClick. The layout view is also kept here so that unbind can detach its
 * listener. unbind then empties the holder fields and can run only once.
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

public class DisGroupDetailsFrag$MemberAdapter$MemberHolder_ViewBinding<T extends DisGroupDetailsFrag.MemberAdapter.MemberHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from the cell layout.
   */
  private View viewLayDisGroupMember;

  @UiThread
  public DisGroupDetailsFrag$MemberAdapter$MemberHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with this quoted description when the cell has no view with this id, so a broken
    // layout shows up at bind time and not as a null field later.
    view = Utils.findRequiredView(source, R.id.lay_dis_group_member, "field 'mLayDisGroupMember' and method 'gridLayOnClick'");
    target.mLayDisGroupMember = view;
    viewLayDisGroupMember = view;
    // The debouncing listener drops rapid repeat taps before they reach gridLayOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gridLayOnClick(v);
      }
    });
    target.mIvHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_head_pic, "field 'mIvHeadPic'", ImageView.class);
    target.mIvCreator = Utils.findRequiredViewAsType(source, R.id.iv_creator, "field 'mIvCreator'", ImageView.class);
    target.mIvDelMember = Utils.findRequiredViewAsType(source, R.id.iv_del_member, "field 'mIvDelMember'", ImageView.class);
    target.mTvHeadPicName = Utils.findRequiredViewAsType(source, R.id.tv_head_pic_name, "field 'mTvHeadPicName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayDisGroupMember = null;
    target.mIvHeadPic = null;
    target.mIvCreator = null;
    target.mIvDelMember = null;
    target.mTvHeadPicName = null;

    viewLayDisGroupMember.setOnClickListener(null);
    viewLayDisGroupMember = null;

    this.target = null;
  }
}
