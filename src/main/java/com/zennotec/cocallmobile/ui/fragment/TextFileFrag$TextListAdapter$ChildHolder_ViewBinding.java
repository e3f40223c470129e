/*
 * Binds the child-row views of the text file list to a ChildHolder and sends clicks on the
 * checkbox frame and on the whole row to its onClick. The constructor looks up each view by id in
 * the inflated row. It throws if a view is missing or has the wrong type. It keeps the two
 * clickable views so that unbind can detach their listeners. unbind clears every bound field and
 * listener and can run only once; a second call throws IllegalStateException.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class TextFileFrag$TextListAdapter$ChildHolder_ViewBinding<T extends TextFileFrag.TextListAdapter.ChildHolder> implements Unbinder {
  protected T target;

  private View viewFlCheckBox;

  private View viewRlRootItem;

  @UiThread
  public TextFileFrag$TextListAdapter$ChildHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvChildIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_icon, "field 'mIvChildIcon'", ImageView.class);
    target.mTvChildTitle = Utils.findRequiredViewAsType(source, R.id.tv_child_title, "field 'mTvChildTitle'", TextView.class);
    target.mTvChildDate = Utils.findRequiredViewAsType(source, R.id.tv_child_date, "field 'mTvChildDate'", TextView.class);
    target.mTvChildSize = Utils.findRequiredViewAsType(source, R.id.tv_child_size, "field 'mTvChildSize'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    // findRequiredView is followed by castView here, not findRequiredViewAsType, because the plain
    // View is also needed to attach the click listener and to keep for unbind.
    view = Utils.findRequiredView(source, R.id.fl_checkbox, "field 'mFlCheckBox' and method 'onClick'");
    target.mFlCheckBox = Utils.castView(view, R.id.fl_checkbox, "field 'mFlCheckBox'", FrameLayout.class);
    viewFlCheckBox = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // does not toggle the checkbox twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_root_item, "field 'mRlRootItem' and method 'onClick'");
    target.mRlRootItem = Utils.castView(view, R.id.rl_root_item, "field 'mRlRootItem'", RelativeLayout.class);
    viewRlRootItem = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvChildIcon = null;
    target.mTvChildTitle = null;
    target.mTvChildDate = null;
    target.mTvChildSize = null;
    target.mCheckBox = null;
    target.mFlCheckBox = null;
    target.mRlRootItem = null;

    // The kept views are used because the holder fields are already nulled above; removing the
    // listeners drops their references to target.
    viewFlCheckBox.setOnClickListener(null);
    viewFlCheckBox = null;
    viewRlRootItem.setOnClickListener(null);
    viewRlRootItem = null;

    this.target = null;
  }
}
