/*
 * Connects the search-result message fragment to its layout: it finds the title, back button,
 * message list and root view by id, stores them on the target, and forwards back-button clicks to
 * the target's onClick through a debouncing listener. unbind reverses every step and throws if it
 * is called again.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.ChatRecyclerView;

public class ShowSearchMsgFrag_ViewBinding<T extends ShowSearchMsgFrag> implements Unbinder {
  protected T target;

  private View backButtonView;

  @UiThread
  public ShowSearchMsgFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvChatTitle = Utils.findRequiredViewAsType(source, R.id.tv_chat_title, "field 'mTvChatTitle'", TextView.class);
    // Looked up as a plain View so the same reference can be cast into the field, kept for unbind
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", LinearLayout.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on, so onClick can tell which control fired.
        target.onClick(clicked);
      }
    });
    target.mViewMsgContainer = Utils.findRequiredViewAsType(source, R.id.view_msg_container, "field 'mViewMsgContainer'", ChatRecyclerView.class);
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'mViewRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvChatTitle = null;
    target.mBtnBack = null;
    target.mViewMsgContainer = null;
    target.mViewRoot = null;

    // Detached because the anonymous listener keeps a reference to the fragment.
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
