/*
 * Connects the search fragment to its layout. The back button, search box, clear icon, waiting
 * image and results list are found by id and stored in the fragment's fields. Back and clear taps
 * go through debouncing listeners to the fragment's onClick. unbind nulls those fields, detaches
 * both listeners and clears target, so a second unbind throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class SearchMsgFrag_ViewBinding<T extends SearchMsgFrag> implements Unbinder {
  protected T target;

  /**
   * The back and clear views are held here so unbind can still remove their listeners after it has
   * nulled the fragment's fields.
   */
  private View backView;

  private View delSearchTextView;

  @UiThread
  public SearchMsgFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time with the field named in the message, rather than leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'mLayBack' and method 'onClick'");
    target.mLayBack = Utils.castView(view, R.id.lay_back, "field 'mLayBack'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditSearchContent = Utils.findRequiredViewAsType(source, R.id.edit_search_content, "field 'mEditSearchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del_search_text, "field 'mIvDelSearchText' and method 'onClick'");
    target.mIvDelSearchText = Utils.castView(view, R.id.iv_del_search_text, "field 'mIvDelSearchText'", ImageView.class);
    delSearchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvWaiting = Utils.findRequiredViewAsType(source, R.id.iv_waiting, "field 'mIvWaiting'", ImageView.class);
    target.mListSearchMsg = Utils.findRequiredViewAsType(source, R.id.list_search_msg, "field 'mListSearchMsg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared before anything else so a repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayBack = null;
    target.mEditSearchContent = null;
    target.mIvDelSearchText = null;
    target.mIvWaiting = null;
    target.mListSearchMsg = null;

    backView.setOnClickListener(null);
    backView = null;
    delSearchTextView.setOnClickListener(null);
    delSearchTextView = null;
  }
}
