/*
 * Binds the four views of a system-message row into a SystemHolder. No listeners are attached, so
 * unbind only nulls the holder fields and the target.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class ChattingFrag$MsgAdapter$SystemHolder_ViewBinding<T extends ChattingFrag.MsgAdapter.SystemHolder> implements Unbinder {

  protected T target;

  /**
   * Each lookup must find a view of the given class under source, or it throws naming the field.
   */
  @UiThread
  public ChattingFrag$MsgAdapter$SystemHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'mTvItemTime'", TextView.class);
    target.mLayItemTime = Utils.findRequiredViewAsType(source, R.id.lay_item_time, "field 'mLayItemTime'", LinearLayout.class);
    target.mLayItemContent = Utils.findRequiredViewAsType(source, R.id.lay_item_content, "field 'mLayItemContent'", LinearLayout.class);
    target.mTvItemContent = Utils.findRequiredViewAsType(source, R.id.tv_item_content, "field 'mTvItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvItemTime = null;
    target.mLayItemTime = null;
    target.mLayItemContent = null;
    target.mTvItemContent = null;

    this.target = null;
  }
}
