/*
 * Finds the footer row's progress bar and text view by id and stores them in the footer holder's
 * fields. unbind nulls those fields once, and a second call throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class SearchMsgFrag$MsgListAdapter$FooterViewHolder_ViewBinding<T extends SearchMsgFrag.MsgListAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchMsgFrag$MsgListAdapter$FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from the inflated footer layout, so that
    // layout must contain both views.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.icon_progress, "field 'mProgress'", ProgressBar.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_load_msg, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mTextView = null;
  }
}
