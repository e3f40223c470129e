/*
 * Starts file downloads through the injected FileTransferManager and reflects KeyedCount events on
 * the attached PinView. The presenter registers on the default EventBus in attachView and
 * unregisters in detachView, so it receives events only between those calls. downloadFile and the
 * event handler both use view, so attachView must run first. fileModel is package-visible so that
 * the members injector can set it after construction.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.dto.FileAttachment;
import com.zennotec.cocall.model.dto.KeyedCount;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.mvp.contract.Pin.PinPresenter;
import com.zennotec.cocall.mvp.contract.Pin.PinView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDownloadPresenter extends BasePresenter<PinView>
    implements PinPresenter {

  FileTransferManager fileModel;
  private ApiClient httpClient;

  public FileDownloadPresenter(ApiClient httpClient) {
    this.httpClient = httpClient;
  }

  @Override
  public void attachView(PinView view) {
    super.attachView(view);
    EventBus.getDefault().register(this);
  }

  @Override
  public void detachView() {
    super.detachView();
    EventBus.getDefault().unregister(this);
  }

  public void downloadFile(String shareUrl, File outputFile,
      long fileSize) {
    // An existing file is deleted so the download starts from nothing. A missing file instead gets
    // its parent directories created.
    if (outputFile.exists()) {
      outputFile.delete();
    } else {
      outputFile.getParentFile().mkdirs();
    }
    // The view is reset to zero and made non-editable before the transfer is started.
    view.setMaxLength(0);
    view.setEditable(false);
    fileModel.downloadToFile(shareUrl,outputFile, fileSize);
  }

  /**
   * Posts one FileAttachment built from the URL and file to every EventBus subscriber of that
   * type.
   */
  public void postFileEvent(String url, File file) {
    EventBus.getDefault().post(FileAttachment.create(url, file));
  }

  /**
   * ThreadMode.MAIN makes EventBus deliver this on the Android main thread, so the view can be
   * touched directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFileDownloadProgressEvent(KeyedCount event) {
    String url = event.getKey();
    // An event is applied only when its key equals the view's current text. A key matching the
    // shown URL updates the view, and any other key is ignored.
    if (view.getText().equals(url)) {
      view.setMaxLength(event.getCount());
    }
  }

}
