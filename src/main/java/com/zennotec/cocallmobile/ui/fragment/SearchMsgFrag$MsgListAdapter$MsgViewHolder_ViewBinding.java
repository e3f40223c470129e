/*
 * Wires a message row's views into the row holder. Each required child is found by id and stored
 * in the holder's fields. Clicks on the message container and on the delete button go to the
 * holder's onClick through debouncing listeners. The two clickable views are kept in fields so
 * unbind can detach their listeners after it nulls the holder's fields, and a second unbind
 * throws.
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

public class SearchMsgFrag$MsgListAdapter$MsgViewHolder_ViewBinding<T extends SearchMsgFrag.MsgListAdapter.MsgViewHolder> implements Unbinder {
  protected T target;

  private View msgContainerView;

  /**
   * The delete button has no holder field, so this reference is the only handle unbind has for
   * detaching its listener.
   */
  private View delButtonView;

  @UiThread
  public SearchMsgFrag$MsgListAdapter$MsgViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, and castView then checks that the
    // view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.lay_msg_container, "field 'mLayMsgContainer' and method 'onClick'");
    target.mLayMsgContainer = Utils.castView(view, R.id.lay_msg_container, "field 'mLayMsgContainer'", LinearLayout.class);
    msgContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'mIvHeadImg'", ImageView.class);
    target.mTvMsgRemind = Utils.findRequiredViewAsType(source, R.id.tv_msg_remind, "field 'mTvMsgRemind'", TextView.class);
    target.mLayMsgRemind = Utils.findRequiredViewAsType(source, R.id.lay_msg_remind, "field 'mLayMsgRemind'", LinearLayout.class);
    target.mTvMsgName = Utils.findRequiredViewAsType(source, R.id.tv_msg_name, "field 'mTvMsgName'", TextView.class);
    target.mTvMsgTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_time, "field 'mTvMsgTime'", TextView.class);
    target.mTvMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'mTvMsgContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_del, "method 'onClick'");
    delButtonView = view;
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
    // target is nulled before the fields, so a repeated call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayMsgContainer = null;
    target.mIvHeadImg = null;
    target.mTvMsgRemind = null;
    target.mLayMsgRemind = null;
    target.mTvMsgName = null;
    target.mTvMsgTime = null;
    target.mTvMsgContent = null;

    // Removing the listeners also drops the views' hold on the captured target, which the
    // anonymous listeners reference.
    msgContainerView.setOnClickListener(null);
    msgContainerView = null;
    delButtonView.setOnClickListener(null);
    delButtonView = null;
  }
}
