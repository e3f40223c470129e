/*
 * Binds RecommendFrag's title, back button, QR-code container and download-URL text from an
 * inflated layout, and routes clicks on the back view to target.onClick(). The constructor fills
 * the target's fields, and unbind() later nulls them and detaches the click listener. unbind() may
 * run only once per binding. Butter Knife's Utils lookups throw IllegalStateException when a
 * required id is absent from source or its view has the wrong type.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class RecommendFrag_ViewBinding<T extends RecommendFrag> implements Unbinder {
  protected T target;

  /**
   * Keeps the back view so unbind() can remove its listener after the target's field has been
   * nulled.
   */
  private View viewBack;

  @UiThread
  public RecommendFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_back, "field 'mViewBack' and method 'onClick'");
    target.mViewBack = Utils.castView(view, R.id.view_back, "field 'mViewBack'", LinearLayout.class);
    viewBack = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mViewQrCode = Utils.findRequiredViewAsType(source, R.id.view_qr_code, "field 'mViewQrCode'", FrameLayout.class);
    target.mTvDownloadUrl = Utils.findRequiredViewAsType(source, R.id.tv_download_url, "field 'mTvDownloadUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mViewBack = null;
    target.mViewQrCode = null;
    target.mTvDownloadUrl = null;

    // Detaching the listener drops the anonymous class's reference to the target, so the fragment
    // is not held through the view.
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
