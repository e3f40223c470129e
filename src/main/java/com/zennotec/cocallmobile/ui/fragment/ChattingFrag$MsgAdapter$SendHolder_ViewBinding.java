/*
 * Binds a sent-message row's views into a SendHolder and forwards clicks on the avatar frame and
 * the right-hand container to the holder's onClick. Unlike the received row, the chat content
 * layout gets no click listener here. unbind nulls the holder fields, detaches both listeners and
 * may run only once.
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

public class ChattingFrag$MsgAdapter$SendHolder_ViewBinding<T extends ChattingFrag.MsgAdapter.SendHolder> implements Unbinder {

  protected T target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View viewLayHeadImg;

  private View viewLayAllViewRight;

  /**
   * source must contain every id looked up. A missing view, or one of the wrong class, throws with
   * the field named in the message.
   */
  @UiThread
  public ChattingFrag$MsgAdapter$SendHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'mTvItemTime'", TextView.class);
    target.mLayItemTime = Utils.findRequiredViewAsType(source, R.id.lay_item_time, "field 'mLayItemTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_head_img, "field 'mLayHeadImg' and method 'onClick'");
    target.mLayHeadImg = Utils.castView(view, R.id.lay_head_img, "field 'mLayHeadImg'", FrameLayout.class);
    viewLayHeadImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'mIvHeadImg'", ImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mIvMsgState = Utils.findRequiredViewAsType(source, R.id.iv_msg_state, "field 'mIvMsgState'", ImageView.class);
    target.mLayChatContent = Utils.findRequiredViewAsType(source, R.id.lay_chat_content, "field 'mLayChatContent'", LinearLayout.class);
    // The view with id lay_all_view_right is stored in the holder field mLayAllViewLeft, so in
    // sent rows that field holds the right-hand container.
    view = Utils.findRequiredView(source, R.id.lay_all_view_right, "field 'mLayAllViewLeft' and method 'onClick'");
    target.mLayAllViewLeft = Utils.castView(view, R.id.lay_all_view_right, "field 'mLayAllViewLeft'", LinearLayout.class);
    viewLayAllViewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvItemTime = null;
    target.mLayItemTime = null;
    target.mLayHeadImg = null;
    target.mIvHeadImg = null;
    target.mTvGroupName = null;
    target.mIvMsgState = null;
    target.mLayChatContent = null;
    target.mLayAllViewLeft = null;

    viewLayHeadImg.setOnClickListener(null);
    viewLayHeadImg = null;
    viewLayAllViewRight.setOnClickListener(null);
    viewLayAllViewRight = null;

    this.target = null;
  }
}
