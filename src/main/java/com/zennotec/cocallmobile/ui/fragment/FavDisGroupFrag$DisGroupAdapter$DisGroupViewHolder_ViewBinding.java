/*
 * Wires one row of the group list to its holder. The constructor finds the row layout and three
 * text views inside the item view, stores them in the holder's fields, and sends taps on the row
 * layout to the holder's onClick. unbind undoes all of this in one step and can run only once for
 * each binding.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class FavDisGroupFrag$DisGroupAdapter$DisGroupViewHolder_ViewBinding<T extends FavDisGroupFrag.DisGroupAdapter.DisGroupViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the holder's own field has been set to
   * null.
   */
  private View layFavGroupView;

  @UiThread
  public FavDisGroupFrag$DisGroupAdapter$DisGroupViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method in the error thrown when the id is
    // missing from the row layout.
    view = Utils.findRequiredView(source, R.id.lay_fav_group, "field 'mLayFavGroup' and method 'onClick'");
    target.mLayFavGroup = Utils.castView(view, R.id.lay_fav_group, "field 'mLayFavGroup'", RelativeLayout.class);
    layFavGroupView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has finished
    // handling the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvDisGroupName = Utils.findRequiredViewAsType(source, R.id.tv_dis_group_name, "field 'mTvDisGroupName'", TextView.class);
    target.mTvMsgCreator = Utils.findRequiredViewAsType(source, R.id.tv_msg_creator, "field 'mTvMsgCreator'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here before it reaches the listener view, which the first call already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayFavGroup = null;
    target.mTvDisGroupName = null;
    target.mTvMsgCreator = null;
    target.mTvCreateTime = null;

    layFavGroupView.setOnClickListener(null);
    layFavGroupView = null;

    this.target = null;
  }
}
