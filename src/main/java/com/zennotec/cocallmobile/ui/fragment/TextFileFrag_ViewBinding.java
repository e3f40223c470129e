/*
 * Binds the pinned-header expandable list in the fragment's layout to mLvTextContent. It throws if
 * the id is missing or the view is another type. unbind clears the field and can run only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.PinnedHeaderExpandableListView;

public class TextFileFrag_ViewBinding<T extends TextFileFrag> implements Unbinder {
  protected T target;

  @UiThread
  public TextFileFrag_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvTextContent = Utils.findRequiredViewAsType(source, R.id.lv_text_content, "field 'mLvTextContent'", PinnedHeaderExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvTextContent = null;

    this.target = null;
  }
}
