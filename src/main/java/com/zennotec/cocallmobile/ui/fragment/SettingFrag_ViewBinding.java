/*
 * Connects the settings fragment to its layout in the Butter Knife manner: the constructor finds
 * each required view in source by id, casts it to the field's type and stores it on the target,
 * and wires the personal-info and quit-account rows to the target's layoutOnClick. unbind undoes
 * all of this by nulling the fields, detaching both listeners and dropping the target. The
 * constructor runs on the UI thread, and source must contain every listed id. A second unbind
 * throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class SettingFrag_ViewBinding<T extends SettingFrag> implements Unbinder {
  protected T target;

  /**
   * Keeps the clicked row so unbind can detach its listener later; the field on the target is
   * nulled independently.
   */
  private View personalInfoView;

  private View quitAccountView;

  @UiThread
  public SettingFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvPersonalName = Utils.findRequiredViewAsType(source, R.id.tv_personal_name, "field 'mTvPersonalName'", TextView.class);
    target.mTvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'mTvTelephone'", TextView.class);
    target.mTvMobilePhone = Utils.findRequiredViewAsType(source, R.id.tv_mobile_phone, "field 'mTvMobilePhone'", TextView.class);
    // Found as a plain View first so the same reference can be cast into the field, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.view_personal_info, "field 'mViewPersonalInfo' and method 'layoutOnClick'");
    target.mViewPersonalInfo = Utils.castView(view, R.id.view_personal_info, "field 'mViewPersonalInfo'", LinearLayout.class);
    personalInfoView = view;
    // The debouncing listener drops rapid repeat clicks. Both rows call the same layoutOnClick, so
    // the target tells them apart by the clicked view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.layoutOnClick(clicked);
      }
    });
    target.mViewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mViewContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_quit_account, "field 'mViewQuitAccount' and method 'layoutOnClick'");
    target.mViewQuitAccount = Utils.castView(view, R.id.view_quit_account, "field 'mViewQuitAccount'", LinearLayout.class);
    quitAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.layoutOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so calling unbind twice fails here rather than on a null
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolbar = null;
    target.mIvHead = null;
    target.mTvPersonalName = null;
    target.mTvTelephone = null;
    target.mTvMobilePhone = null;
    target.mViewPersonalInfo = null;
    target.mViewContent = null;
    target.mViewQuitAccount = null;

    // The anonymous listeners capture target, so detaching them keeps the rows from holding on to
    // the fragment after unbinding.
    personalInfoView.setOnClickListener(null);
    personalInfoView = null;
    quitAccountView.setOnClickListener(null);
    quitAccountView = null;

    this.target = null;
  }
}
