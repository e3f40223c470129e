/*
 * Connects a photo grid cell's views to its PhotoHolder. The constructor looks up the icon, the
 * checkbox and two frame layouts in the inflated cell and stores them in the holder's fields.
 * Clicks on both frames go to the holder's single onClick, which tells them apart by view id. The
 * frame views are also kept here so unbind can detach their listeners; unbind must run at most
 * once, after the constructor, and it leaves the holder's view fields null.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class PhotoAlbumFrag$PhotoListAdapter$PhotoHolder_ViewBinding<T extends PhotoAlbumFrag.PhotoListAdapter.PhotoHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  private View flPhotoCheckView;

  private View flPhotoIconView;

  @UiThread
  public PhotoAlbumFrag$PhotoListAdapter$PhotoHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source and quotes the given description
    // in the error, so a layout missing one of these views fails when the holder is created.
    target.mIvPhotoIcon = Utils.findRequiredViewAsType(source, R.id.iv_photo_icon, "field 'mIvPhotoIcon'", ImageView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    // The frame is looked up once as a plain View and then cast, so the same reference can both
    // fill the field and receive the click listener.
    view = Utils.findRequiredView(source, R.id.fl_photo_check, "field 'mFlPhotoCheck' and method 'onClick'");
    target.mFlPhotoCheck = Utils.castView(view, R.id.fl_photo_check, "field 'mFlPhotoCheck'", FrameLayout.class);
    flPhotoCheckView = view;
    // ButterKnife's debouncing listener, so a quick double tap reaches the holder's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_photo_icon, "field 'mFlPhotoIcon' and method 'onClick'");
    target.mFlPhotoIcon = Utils.castView(view, R.id.fl_photo_icon, "field 'mFlPhotoIcon'", FrameLayout.class);
    flPhotoIconView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvPhotoIcon = null;
    target.mCheckbox = null;
    target.mFlPhotoCheck = null;
    target.mFlPhotoIcon = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // holder through the anonymous listener.
    flPhotoCheckView.setOnClickListener(null);
    flPhotoCheckView = null;
    flPhotoIconView.setOnClickListener(null);
    flPhotoIconView = null;

    this.target = null;
  }
}
