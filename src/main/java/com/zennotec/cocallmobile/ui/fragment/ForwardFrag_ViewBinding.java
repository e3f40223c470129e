/*
 * Connects ForwardFrag's fields to its layout. The constructor finds each required view, assigns
 * it, and sends clicks on the search bar and the back icon to onClick through debounced listeners.
 * unbind nulls the fields and detaches those listeners.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.SearchLayout;

public class ForwardFrag_ViewBinding<T extends ForwardFrag> implements Unbinder {
  /**
   * Non-null until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * The click source views are kept so that unbind can remove their listeners.
   */
  private View viewLaySearchContact;

  private View viewIvBack;

  @UiThread
  public ForwardFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and its message names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.lay_search_contact, "field 'mLaySearchContact' and method 'onClick'");
    target.mLaySearchContact = Utils.castView(view, R.id.lay_search_contact, "field 'mLaySearchContact'", LinearLayout.class);
    viewLaySearchContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mListMessage = Utils.findRequiredViewAsType(source, R.id.list_message, "field 'mListMessage'", RecyclerView.class);
    target.mViewContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mViewContent'", LinearLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.lay_search_frame, "field 'mSearchLayout'", SearchLayout.class);
    // The back icon has no fragment field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    // A second unbind throws here instead of reaching listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLaySearchContact = null;
    target.mListMessage = null;
    target.mViewContent = null;
    target.mSearchLayout = null;

    viewLaySearchContact.setOnClickListener(null);
    viewLaySearchContact = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
