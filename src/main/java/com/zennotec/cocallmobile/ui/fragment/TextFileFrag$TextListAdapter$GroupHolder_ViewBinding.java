/*
 * Binds the group-row icon, title and count views of the text file list to a GroupHolder and
 * throws if any id is missing or has the wrong type. unbind nulls the three fields and throws
 * IllegalStateException on a second call.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class TextFileFrag$TextListAdapter$GroupHolder_ViewBinding<T extends TextFileFrag.TextListAdapter.GroupHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TextFileFrag$TextListAdapter$GroupHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvGroupIcon = Utils.findRequiredViewAsType(source, R.id.iv_group_icon, "field 'mIvGroupIcon'", ImageView.class);
    target.mTvGroupTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'mTvGroupTitle'", TextView.class);
    target.mTvGroupCount = Utils.findRequiredViewAsType(source, R.id.tv_group_count, "field 'mTvGroupCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvGroupIcon = null;
    target.mTvGroupTitle = null;
    target.mTvGroupCount = null;

    this.target = null;
  }
}
