/*
 * Wires one session row's views into MsgViewHolder, and routes clicks on both the row container
 * and the delete button to the holder's single onClick, which tells them apart by view id. Each
 * lookup throws when the inflated layout lacks the id, and the quoted text names the field or
 * method so the failure can be traced. unbind clears the holder's fields and detaches both
 * listeners, and the binding cannot be used after that.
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

/**
 * 消息列表条目的视图绑定
 */
public class MessageFrag$MsgListAdapter$MsgViewHolder_ViewBinding<T extends MessageFrag.MsgListAdapter.MsgViewHolder> implements Unbinder {
  /**
   * Cleared by unbind; a null target is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the holder's field for this view is nulled
   * separately.
   */
  private View viewLayMsgContainer;

  /**
   * The delete button has no field in the holder, so this reference is the only way unbind can
   * reach it.
   */
  private View viewBtnDel;

  @UiThread
  public MessageFrag$MsgListAdapter$MsgViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the row layout has no lay_msg_container.
    view = Utils.findRequiredView(source, R.id.lay_msg_container, "field 'mLayMsgContainer' and method 'onClick'");
    // The cast checks the view's type, so changing the layout's view class without changing the
    // field type fails here at bind time.
    target.mLayMsgContainer = Utils.castView(view, R.id.lay_msg_container, "field 'mLayMsgContainer'", LinearLayout.class);
    viewLayMsgContainer = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap does not open a chat
    // twice.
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
    // Bound for its click only; the description names just the method because no field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.btn_del, "method 'onClick'");
    viewBtnDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayMsgContainer = null;
    target.mIvHeadImg = null;
    target.mTvMsgRemind = null;
    target.mLayMsgRemind = null;
    target.mTvMsgName = null;
    target.mTvMsgTime = null;
    target.mTvMsgContent = null;

    // Removing the listeners stops the row views from keeping the holder reachable through the
    // anonymous click listeners.
    viewLayMsgContainer.setOnClickListener(null);
    viewLayMsgContainer = null;
    viewBtnDel.setOnClickListener(null);
    viewBtnDel = null;

    this.target = null;
  }
}
