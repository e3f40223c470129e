/*
 * Binds the views of one MusicHolder row and routes its clicks back to the holder. The constructor
 * looks up each view in the row by id, stores it on the holder's fields, and puts click listeners
 * on the checkbox frame and on the whole row that both call the holder's onClick. unbind reverses
 * this: it clears the fields, removes both listeners and drops the target. It can run only once,
 * because a second call finds no target and throws IllegalStateException.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class MusicFileFrag$MusicListAdapter$MusicHolder_ViewBinding<T extends MusicFileFrag.MusicListAdapter.MusicHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can reach this view and remove its listener after the holder's fields are
   * cleared.
   */
  private View viewFlCheckbox;

  private View viewRlMusicItem;

  @UiThread
  public MusicFileFrag$MusicListAdapter$MusicHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
    target.mTvMusicDate = Utils.findRequiredViewAsType(source, R.id.tv_music_date, "field 'mTvMusicDate'", TextView.class);
    target.mTvMusicSize = Utils.findRequiredViewAsType(source, R.id.tv_music_size, "field 'mTvMusicSize'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    // findRequiredView throws if the id is not in the row layout, so a layout without fl_checkbox
    // fails here rather than later in onBindViewHolder.
    view = Utils.findRequiredView(source, R.id.fl_checkbox, "field 'mFlCheckbox' and method 'onClick'");
    target.mFlCheckbox = Utils.castView(view, R.id.fl_checkbox, "field 'mFlCheckbox'", FrameLayout.class);
    viewFlCheckbox = view;
    // The debouncing listener ignores a second tap that arrives while the first is still being
    // handled, so one quick double tap cannot toggle a selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_music_item, "field 'mRlMusicItem' and method 'onClick'");
    target.mRlMusicItem = Utils.castView(view, R.id.rl_music_item, "field 'mRlMusicItem'", RelativeLayout.class);
    viewRlMusicItem = view;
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
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of calling
    // setOnClickListener on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMusicName = null;
    target.mTvMusicDate = null;
    target.mTvMusicSize = null;
    target.mCheckBox = null;
    target.mFlCheckbox = null;
    target.mRlMusicItem = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a
    // closure over the holder.
    viewFlCheckbox.setOnClickListener(null);
    viewFlCheckbox = null;
    viewRlMusicItem.setOnClickListener(null);
    viewRlMusicItem = null;

    this.target = null;
  }
}
