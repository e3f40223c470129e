/*
 * Binds a VideoHolder's views: the constructor looks up the icon, checkbox, duration text and
 * check frame by id in source, stores them in the holder's fields, and routes clicks on the icon
 * and the check frame to the holder's single onClick; unbind undoes all of this and may run only
 * once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class VideoFileFrag$VideoListAdapter$VideoHolder_ViewBinding<T extends VideoFileFrag.VideoListAdapter.VideoHolder> implements Unbinder {
  protected T target;

  private View ivVideoIconView;

  private View flVideoCheckView;

  @UiThread
  public VideoFileFrag$VideoListAdapter$VideoHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the text names the field and method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_video_icon, "field 'mIvVideoIcon' and method 'onClick'");
    target.mIvVideoIcon = Utils.castView(view, R.id.iv_video_icon, "field 'mIvVideoIcon'", ImageView.class);
    ivVideoIconView = view;
    // The debouncing listener drops clicks arriving before the re-enable posted by the previous
    // click has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    // Shares onClick with the icon; the holder tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.fl_video_check, "field 'mFlVideoCheck' and method 'onClick'");
    target.mFlVideoCheck = Utils.castView(view, R.id.fl_video_check, "field 'mFlVideoCheck'", FrameLayout.class);
    flVideoCheckView = view;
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
    // target is nulled at the end, so a second unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvVideoIcon = null;
    target.mCheckBox = null;
    target.mTvDuration = null;
    target.mFlVideoCheck = null;

    // Listeners are removed so these views no longer call into the released holder.
    ivVideoIconView.setOnClickListener(null);
    ivVideoIconView = null;
    flVideoCheckView.setOnClickListener(null);
    flVideoCheckView = null;

    this.target = null;
  }
}
