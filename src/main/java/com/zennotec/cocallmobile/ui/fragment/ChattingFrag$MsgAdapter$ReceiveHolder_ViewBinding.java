/*
 * Binds the views of a received-message row into a ReceiveHolder and sends clicks on three of them
 * to the holder's onClick. unbind undoes this. The constructor looks up each view by id under the
 * row's view. It throws, naming the field, if a view is missing or has the wrong class. References
 * to the three clickable views are kept so unbind can detach their listeners before it drops the
 * target. Each binding may be unbound only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class ChattingFrag$MsgAdapter$ReceiveHolder_ViewBinding<T extends ChattingFrag.MsgAdapter.ReceiveHolder> implements Unbinder {

  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The clickable views are kept only so unbind can clear their click listeners.
   */
  private View viewLayHeadImg;

  private View viewLayChatContent;

  private View viewLayAllViewLeft;

  /**
   * Attaches listeners to views, so it runs on the UI thread. source is the row's root view, and
   * every lookup must succeed.
   */
  @UiThread
  public ChattingFrag$MsgAdapter$ReceiveHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'mTvItemTime'", TextView.class);
    target.mLayItemTime = Utils.findRequiredViewAsType(source, R.id.lay_item_time, "field 'mLayItemTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_head_img, "field 'mLayHeadImg' and method 'onClick'");
    target.mLayHeadImg = Utils.castView(view, R.id.lay_head_img, "field 'mLayHeadImg'", FrameLayout.class);
    viewLayHeadImg = view;
    // The debouncing listener ignores a quick repeat click, so one tap reaches target.onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'mIvHeadImg'", ImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_chat_content, "field 'mLayChatContent' and method 'onClick'");
    target.mLayChatContent = Utils.castView(view, R.id.lay_chat_content, "field 'mLayChatContent'", LinearLayout.class);
    viewLayChatContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_all_view_left, "field 'mLayAllViewLeft' and method 'onClick'");
    target.mLayAllViewLeft = Utils.castView(view, R.id.lay_all_view_left, "field 'mLayAllViewLeft'", LinearLayout.class);
    viewLayAllViewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvMsgState = Utils.findRequiredViewAsType(source, R.id.iv_msg_state, "field 'mIvMsgState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvItemTime = null;
    target.mLayItemTime = null;
    target.mLayHeadImg = null;
    target.mIvHeadImg = null;
    target.mTvGroupName = null;
    target.mLayChatContent = null;
    target.mLayAllViewLeft = null;
    target.mIvMsgState = null;

    // Detaching the listeners leaves the row views with no reference to the holder.
    viewLayHeadImg.setOnClickListener(null);
    viewLayHeadImg = null;
    viewLayChatContent.setOnClickListener(null);
    viewLayChatContent = null;
    viewLayAllViewLeft.setOnClickListener(null);
    viewLayAllViewLeft = null;

    this.target = null;
  }
}
