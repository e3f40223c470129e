/*
 * Binds the image-send fragment's checkbox, size label, send button and preview image to its
 * fields by id. Taps on the send button and the back image go to its onClick through debouncing
 * listeners. unbind nulls the fields, detaches both listeners and clears target, so a second call
 * throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class SendImgFrag_ViewBinding<T extends SendImgFrag> implements Unbinder {
  protected T target;

  private View sendImgView;

  /**
   * The back image has no fragment field, so this reference is the only way unbind can reach it to
   * remove its listener.
   */
  private View backView;

  @UiThread
  public SendImgFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCheckboxOriginal = Utils.findRequiredViewAsType(source, R.id.checkbox_original, "field 'mCheckboxOriginal'", CheckBox.class);
    target.mTvOriginalSize = Utils.findRequiredViewAsType(source, R.id.tv_original_size, "field 'mTvOriginalSize'", TextView.class);
    // A single lookup supplies both the Button field and the click target, and castView fails if
    // the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_send_img, "field 'mBtSendImg' and method 'onClick'");
    target.mBtSendImg = Utils.castView(view, R.id.btn_send_img, "field 'mBtSendImg'", Button.class);
    sendImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImageContent = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'mImageContent'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backView = view;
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
    this.target = null;

    target.mCheckboxOriginal = null;
    target.mTvOriginalSize = null;
    target.mBtSendImg = null;
    target.mImageContent = null;

    // These views were kept separately from the fragment's fields, so they stay reachable here
    // after those fields are nulled.
    sendImgView.setOnClickListener(null);
    sendImgView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
