/*
 * Binds the views of one FileHolder row and routes its clicks back to the holder. The constructor
 * looks up the icon, extension label, name, checkbox, checkbox frame and row by id and stores them
 * on the holder. It then puts click listeners on the checkbox frame and on the row, and both call
 * the holder's onClick. unbind clears the fields, removes both listeners and drops the target, so
 * a second call throws IllegalStateException.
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

public class OtherFileFrag$OtherFileAdapter$FileHolder_ViewBinding<T extends OtherFileFrag.OtherFileAdapter.FileHolder> implements Unbinder {
  protected T target;

  private View viewFlCheckbox;

  /**
   * Kept so unbind can remove this view's listener after the holder fields are cleared.
   */
  private View viewRlFileItem;

  @UiThread
  public OtherFileFrag$OtherFileAdapter$FileHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_file_icon, "field 'mIvFileIcon'", ImageView.class);
    target.mTvFileExt = Utils.findRequiredViewAsType(source, R.id.tv_file_ext, "field 'mTvFileExt'", TextView.class);
    target.mTvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTvFileName'", TextView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    // A layout without fl_checkbox makes findRequiredView throw here, when the holder is created.
    view = Utils.findRequiredView(source, R.id.fl_checkbox, "field 'mFlCheckbox' and method 'onClick'");
    target.mFlCheckbox = Utils.castView(view, R.id.fl_checkbox, "field 'mFlCheckbox'", FrameLayout.class);
    viewFlCheckbox = view;
    // The debouncing listener drops a second tap that arrives while the first is still being
    // handled, so one fast double tap cannot toggle or open twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_file_item, "field 'mRlFileItem' and method 'onClick'");
    target.mRlFileItem = Utils.castView(view, R.id.rl_file_item, "field 'mRlFileItem'", RelativeLayout.class);
    viewRlFileItem = view;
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvFileIcon = null;
    target.mTvFileExt = null;
    target.mTvFileName = null;
    target.mCheckbox = null;
    target.mFlCheckbox = null;
    target.mRlFileItem = null;

    // Listeners are removed before the references are dropped, so the views stop holding closures
    // over the holder.
    viewFlCheckbox.setOnClickListener(null);
    viewFlCheckbox = null;
    viewRlFileItem.setOnClickListener(null);
    viewRlFileItem = null;

    this.target = null;
  }
}
