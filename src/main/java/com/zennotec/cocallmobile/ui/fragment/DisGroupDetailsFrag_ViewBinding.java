/*
 * Binds the fragment's views. The constructor looks up each view by id in source and stores it in
 * the fragment's field. For five clickable views it also attaches a listener that forwards to the
 * fragment's onClick, which branches on the view id. Those five views are kept here as well,
 * because lay_back has no fragment field, so that unbind can detach every listener. unbind clears
 * the fragment fields and the listeners, and it can run only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.GroupGridView;
import com.zennotec.cocallmobile.ui.view.GroupScrollView;
import com.zennotec.cocallmobile.ui.view.SwitchButton;

public class DisGroupDetailsFrag_ViewBinding<T extends DisGroupDetailsFrag> implements Unbinder {
  protected T target;

  /**
   * The five view fields exist only so that unbind can clear their click listeners.
   */
  private View viewFileManager;

  private View viewEnsureGroupName;

  private View viewQuitDisGroup;

  private View viewGroupName;

  private View viewBack;

  @UiThread
  public DisGroupDetailsFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // is of another type.
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mEditGroupName = Utils.findRequiredViewAsType(source, R.id.edit_group_name, "field 'mEditGroupName'", EditText.class);
    target.mTvInputTap = Utils.findRequiredViewAsType(source, R.id.tv_input_tap, "field 'mTvInputTap'", TextView.class);
    target.mTvDisGroupMember = Utils.findRequiredViewAsType(source, R.id.tv_dis_group_member, "field 'mTvDisGroupMember'", TextView.class);
    target.mViewMemberShow = Utils.findRequiredViewAsType(source, R.id.view_member_show, "field 'mViewMemberShow'", GroupGridView.class);
    // A view that is both a field and a click target is found untyped, cast to its field type,
    // then kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_file_manager, "field 'mLlFileManager' and method 'onClick'");
    target.mLlFileManager = Utils.castView(view, R.id.ll_file_manager, "field 'mLlFileManager'", LinearLayout.class);
    viewFileManager = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBtnFavSwitch = Utils.findRequiredViewAsType(source, R.id.btn_collect_dis_group, "field 'mBtnFavSwitch'", SwitchButton.class);
    target.mBtnReceiveSwitch = Utils.findRequiredViewAsType(source, R.id.btn_avoid_trouble, "field 'mBtnReceiveSwitch'", SwitchButton.class);
    target.mIvEditGroupName = Utils.findRequiredViewAsType(source, R.id.iv_edit_groupName, "field 'mIvEditGroupName'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_ensure_groupName, "field 'mIvEnsureGroupName' and method 'onClick'");
    target.mIvEnsureGroupName = Utils.castView(view, R.id.iv_ensure_groupName, "field 'mIvEnsureGroupName'", ImageView.class);
    viewEnsureGroupName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvDeleteContactOk = Utils.findRequiredViewAsType(source, R.id.iv_delete_contact_ok, "field 'mIvDeleteContactOk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_quit_dis_group, "field 'mLayQuitDisGroup' and method 'onClick'");
    target.mLayQuitDisGroup = Utils.castView(view, R.id.lay_quit_dis_group, "field 'mLayQuitDisGroup'", LinearLayout.class);
    viewQuitDisGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_group_name, "field 'mLayGroupName' and method 'onClick'");
    target.mLayGroupName = Utils.castView(view, R.id.lay_group_name, "field 'mLayGroupName'", LinearLayout.class);
    viewGroupName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewScrollBar = Utils.findRequiredViewAsType(source, R.id.view_scroll_bar, "field 'mViewScrollBar'", GroupScrollView.class);
    // The back button is only a click target with no fragment field, so viewBack is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.lay_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvGroupName = null;
    target.mEditGroupName = null;
    target.mTvInputTap = null;
    target.mTvDisGroupMember = null;
    target.mViewMemberShow = null;
    target.mLlFileManager = null;
    target.mBtnFavSwitch = null;
    target.mBtnReceiveSwitch = null;
    target.mIvEditGroupName = null;
    target.mIvEnsureGroupName = null;
    target.mIvDeleteContactOk = null;
    target.mLayQuitDisGroup = null;
    target.mLayGroupName = null;
    target.mViewScrollBar = null;

    // Removing the listeners means the views no longer call into the fragment after unbind.
    viewFileManager.setOnClickListener(null);
    viewFileManager = null;
    viewEnsureGroupName.setOnClickListener(null);
    viewEnsureGroupName = null;
    viewQuitDisGroup.setOnClickListener(null);
    viewQuitDisGroup = null;
    viewGroupName.setOnClickListener(null);
    viewGroupName = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Clearing target makes any later unbind throw.
    this.target = null;
  }
}
