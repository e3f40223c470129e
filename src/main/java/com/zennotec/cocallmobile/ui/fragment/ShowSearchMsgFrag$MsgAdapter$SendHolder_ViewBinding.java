/*
 * Binds the views of a sent-message row to the fields of a ShowSearchMsgFrag.MsgAdapter.SendHolder
 * and sends clicks on the head image, the content area and the lay_all_view_right container to the
 * holder's onClick. Each view is found by id under the row's root and cast to its field's widget
 * type. The three clickable views are kept so that unbind can detach their listeners. unbind
 * throws IllegalStateException if it is called after the bindings have already been cleared.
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

public class ShowSearchMsgFrag$MsgAdapter$SendHolder_ViewBinding<T extends ShowSearchMsgFrag.MsgAdapter.SendHolder> implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as finished.
   */
  protected T target;

  /**
   * Retained only so that unbind can remove this listener. The same applies to the next two
   * fields.
   */
  private View headImgView;

  private View chatContentView;

  private View allViewRightView;

  @UiThread
  public ShowSearchMsgFrag$MsgAdapter$SendHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'mTvItemTime'", TextView.class);
    target.mLayItemTime = Utils.findRequiredViewAsType(source, R.id.lay_item_time, "field 'mLayItemTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_head_img, "field 'mLayHeadImg' and method 'onClick'");
    target.mLayHeadImg = Utils.castView(view, R.id.lay_head_img, "field 'mLayHeadImg'", FrameLayout.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'mIvHeadImg'", ImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mIvMsgState = Utils.findRequiredViewAsType(source, R.id.iv_msg_state, "field 'mIvMsgState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_chat_content, "field 'mLayChatContent' and method 'onClick'");
    target.mLayChatContent = Utils.castView(view, R.id.lay_chat_content, "field 'mLayChatContent'", LinearLayout.class);
    chatContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view with id lay_all_view_right is stored in the holder field named mLayAllViewLeft, and
    // that field name is also used in the lookup description.
    view = Utils.findRequiredView(source, R.id.lay_all_view_right, "field 'mLayAllViewLeft' and method 'onClick'");
    target.mLayAllViewLeft = Utils.castView(view, R.id.lay_all_view_right, "field 'mLayAllViewLeft'", LinearLayout.class);
    allViewRightView = view;
    // The listener passes the click to the holder, which switches on the view id.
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
    // The target is read into a local before the null check, so clearing this.target at the end
    // does not affect the steps in between.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvItemTime = null;
    target.mLayItemTime = null;
    target.mLayHeadImg = null;
    target.mIvHeadImg = null;
    target.mTvGroupName = null;
    target.mIvMsgState = null;
    target.mLayChatContent = null;
    target.mLayAllViewLeft = null;

    // Detaching the listeners drops the views' hold on the listeners that capture target.
    headImgView.setOnClickListener(null);
    headImgView = null;
    chatContentView.setOnClickListener(null);
    chatContentView = null;
    allViewRightView.setOnClickListener(null);
    allViewRightView = null;

    this.target = null;
  }
}
