/*
 * Binds one row of the checked-file list. Five display views go into the row holder's fields, and
 * the delete area both fills mLlDelete and forwards its debounced clicks to the holder's onClick.
 * unbind nulls those six fields, removes the delete listener, and throws if called a second time.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class CheckedFileFrag$FileListAdapter$FileHolder_ViewBinding<T extends CheckedFileFrag.FileListAdapter.FileHolder> implements Unbinder {
  protected T target;

  private View viewLlDelete;

  @UiThread
  public CheckedFileFrag$FileListAdapter$FileHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A row layout without ll_delete, or with a view under that id that is not a LinearLayout,
    // throws here with the quoted description.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'mLlDelete' and method 'onClick'");
    target.mLlDelete = Utils.castView(view, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
    viewLlDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_file_icon, "field 'mIvFileIcon'", ImageView.class);
    target.mTvExt = Utils.findRequiredViewAsType(source, R.id.tv_ext, "field 'mTvExt'", TextView.class);
    target.mTvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTvFileName'", TextView.class);
    target.mTvFileDate = Utils.findRequiredViewAsType(source, R.id.tv_file_date, "field 'mTvFileDate'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlDelete = null;
    target.mIvFileIcon = null;
    target.mTvExt = null;
    target.mTvFileName = null;
    target.mTvFileDate = null;
    target.mTvFileSize = null;

    // viewLlDelete is still needed because mLlDelete was just set to null, and the listener must
    // be detached so it stops holding the holder.
    viewLlDelete.setOnClickListener(null);
    viewLlDelete = null;

    this.target = null;
  }
}
