/*
 * Binds the five views of a search-result row to the holder's fields, and clears them again. The
 * constructor looks up each view in the row by id and casts it. unbind nulls the same fields and
 * drops the holder, so a second unbind throws.
 */
package com.zennotec.cocallmobile.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class SearchViewLayout$RecyclerResultAdapter$SearchResultHolder_ViewBinding<T extends SearchViewLayout.RecyclerResultAdapter.SearchResultHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchViewLayout$RecyclerResultAdapter$SearchResultHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the row lacks this id or
    // holds a different view type there.
    target.mIvHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_head_pic, "field 'mIvHeadPic'", ImageView.class);
    target.mTvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'mTvContactName'", TextView.class);
    target.mTvContactPiny = Utils.findRequiredViewAsType(source, R.id.tv_contact_piny, "field 'mTvContactPiny'", TextView.class);
    target.mTvContactTel = Utils.findRequiredViewAsType(source, R.id.tv_contact_tel, "field 'mTvContactTel'", TextView.class);
    target.mTvDepartName = Utils.findRequiredViewAsType(source, R.id.tv_depart_name, "field 'mTvDepartName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The held target is the only record of whether the bindings are live, so a null here means
    // unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeadPic = null;
    target.mTvContactName = null;
    target.mTvContactPiny = null;
    target.mTvContactTel = null;
    target.mTvDepartName = null;

    this.target = null;
  }
}
