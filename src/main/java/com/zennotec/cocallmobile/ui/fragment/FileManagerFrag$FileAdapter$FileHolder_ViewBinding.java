/*
 * Binds one file row. The constructor finds the row layout, the icon and four text views in the
 * inflated item, assigns them to the holder's fields, and forwards debounced taps on the row
 * layout to the holder's onClick together with the tapped view. unbind sets every bound field to
 * null and detaches the listener. It throws IllegalStateException if the binding was already
 * cleared, so each instance can unbind only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class FileManagerFrag$FileAdapter$FileHolder_ViewBinding<T extends FileManagerFrag.FileAdapter.FileHolder> implements Unbinder {
  protected T target;

  /**
   * The only view that gets a listener; it is kept here because the holder's field is set to null
   * before the listener is removed.
   */
  private View rlFileItemView;

  @UiThread
  public FileManagerFrag$FileAdapter$FileHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and uses this text to name the field and
    // method in its message.
    view = Utils.findRequiredView(source, R.id.rl_file_item, "field 'mRlFileItem' and method 'onClick'");
    target.mRlFileItem = Utils.castView(view, R.id.rl_file_item, "field 'mRlFileItem'", RelativeLayout.class);
    rlFileItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the view on so that the holder's switch on its id reaches the row case.
        target.onClick(v);
      }
    });
    target.mIvFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_file_icon, "field 'mIvFileIcon'", ImageView.class);
    target.mTvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTvFileName'", TextView.class);
    target.mTvFileTime = Utils.findRequiredViewAsType(source, R.id.tv_file_time, "field 'mTvFileTime'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    target.mTvFileAim = Utils.findRequiredViewAsType(source, R.id.tv_file_aim, "field 'mTvFileAim'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlFileItem = null;
    target.mIvFileIcon = null;
    target.mTvFileName = null;
    target.mTvFileTime = null;
    target.mTvFileSize = null;
    target.mTvFileAim = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    rlFileItemView.setOnClickListener(null);
    rlFileItemView = null;

    this.target = null;
  }
}
