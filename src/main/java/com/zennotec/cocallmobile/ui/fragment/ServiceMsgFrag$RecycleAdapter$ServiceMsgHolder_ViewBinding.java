/*
 * Looks up the four views of one message card inside the card's item view and stores them in the
 * holder's fields, so onBindViewHolder can fill them without searching again. unbind releases
 * them.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class ServiceMsgFrag$RecycleAdapter$ServiceMsgHolder_ViewBinding<T extends ServiceMsgFrag.RecycleAdapter.ServiceMsgHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceMsgFrag$RecycleAdapter$ServiceMsgHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the field, if the layout lacks that id or the view found
    // has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'mTvMsgContent'", TextView.class);
    target.mViewCard = Utils.findRequiredViewAsType(source, R.id.view_card, "field 'mViewCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvMsgContent = null;
    target.mViewCard = null;

    this.target = null;
  }
}
