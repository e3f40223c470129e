/*
 * Binds CheckFileFrag's views from an inflated layout and wires six clickable views to the
 * fragment's single onClick handler. The constructor looks up each view by id, puts typed
 * references into the fragment's fields, and keeps its own reference to every clickable view.
 * unbind later clears those same fields and detaches those same listeners. Construction must
 * happen on the UI thread, and unbind may run only once per binding.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

/**
 * The type parameter lets a subclass of CheckFileFrag reuse this binding. target holds the
 * fragment until unbind sets it to null, and that null is also how a second unbind is detected.
 */
public class CheckFileFrag_ViewBinding<T extends CheckFileFrag> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so unbind can still remove
   * their listeners after nulling those fields. iv_cancel has no fragment field at all, so
   * viewIvCancel is its only reference.
   */
  private View viewLlBack;

  private View viewLlTransmit;

  private View viewBtnOpenFile;

  private View viewBtnDownloadFile;

  private View viewBtnRestartDownload;

  private View viewIvCancel;

  @UiThread
  public CheckFileFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent from source, and castView fails the same way on a type mismatch. A layout lacking
    // any of these ids therefore fails here, not later with a null field.
    target.mTvTitleFileName = Utils.findRequiredViewAsType(source, R.id.tv_title_file_name, "field 'mTvTitleFileName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    viewLlBack = view;
    // DebouncingOnClickListener suppresses a click that arrives while an earlier debounced click
    // is still being handled, so rapid taps reach onClick once. Every listener here passes the
    // clicked View, which is the only thing that tells the six sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transmit, "field 'mLlTransmit' and method 'onClick'");
    target.mLlTransmit = Utils.castView(view, R.id.ll_transmit, "field 'mLlTransmit'", LinearLayout.class);
    viewLlTransmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_file_icon, "field 'mIvFileIcon'", ImageView.class);
    target.mTvFileExt = Utils.findRequiredViewAsType(source, R.id.tv_file_ext, "field 'mTvFileExt'", TextView.class);
    target.mTvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTvFileName'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_open_file, "field 'mBtnOpenFile' and method 'onClick'");
    target.mBtnOpenFile = Utils.castView(view, R.id.btn_open_file, "field 'mBtnOpenFile'", Button.class);
    viewBtnOpenFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_file, "field 'mBtnDownloadFile' and method 'onClick'");
    target.mBtnDownloadFile = Utils.castView(view, R.id.btn_download_file, "field 'mBtnDownloadFile'", Button.class);
    viewBtnDownloadFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_restart_download, "field 'mBtnRestartDownload' and method 'onClick'");
    target.mBtnRestartDownload = Utils.castView(view, R.id.btn_restart_download, "field 'mBtnRestartDownload'", Button.class);
    viewBtnRestartDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'mLlDownload'", LinearLayout.class);
    target.mLlBottomBtn = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn, "field 'mLlBottomBtn'", LinearLayout.class);
    target.mLlGropress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mLlGropress'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    viewIvCancel = view;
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
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitleFileName = null;
    target.mLlBack = null;
    target.mLlTransmit = null;
    target.mIvFileIcon = null;
    target.mTvFileExt = null;
    target.mTvFileName = null;
    target.mTvFileSize = null;
    target.mBtnOpenFile = null;
    target.mBtnDownloadFile = null;
    target.mBtnRestartDownload = null;
    target.mLlDownload = null;
    target.mLlBottomBtn = null;
    target.mLlGropress = null;
    target.mProgressBar = null;

    // Listeners are set to null before the references are dropped, so the views stop holding
    // anonymous listeners that capture the fragment.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewLlTransmit.setOnClickListener(null);
    viewLlTransmit = null;
    viewBtnOpenFile.setOnClickListener(null);
    viewBtnOpenFile = null;
    viewBtnDownloadFile.setOnClickListener(null);
    viewBtnDownloadFile = null;
    viewBtnRestartDownload.setOnClickListener(null);
    viewBtnRestartDownload = null;
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;

    // Clearing target last marks this binding as spent for the guard at the top.
    this.target = null;
  }
}
