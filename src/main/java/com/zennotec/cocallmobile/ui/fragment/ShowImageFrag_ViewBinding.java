/*
 * Connects the image viewer fragment to its layout: it stores the pager and the save button on the
 * target, and routes save-button clicks to downLoadImage through a debouncing listener. unbind
 * nulls both fields, detaches that listener and drops the target. A second call throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.ShowImgViewPager;

public class ShowImageFrag_ViewBinding<T extends ShowImageFrag> implements Unbinder {
  protected T target;

  private View saveImageView;

  @UiThread
  public ShowImageFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewPicContent = Utils.findRequiredViewAsType(source, R.id.view_pic_content, "field 'mViewPicContent'", ShowImgViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_save_img, "field 'mIvSaveImg' and method 'downLoadImage'");
    target.mIvSaveImg = Utils.castView(view, R.id.iv_save_img, "field 'mIvSaveImg'", ImageView.class);
    // Kept separately so unbind can still reach the button after the target's field is nulled.
    saveImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.downLoadImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mViewPicContent = null;
    target.mIvSaveImg = null;

    // The listener captures the fragment, so it is removed to let the fragment be released.
    saveImageView.setOnClickListener(null);
    saveImageView = null;

    this.target = null;
  }
}
