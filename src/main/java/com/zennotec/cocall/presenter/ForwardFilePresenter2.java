/*
 * Uploads a list of file paths through the injected FileTransferManager and announces the send on
 * the default EventBus. It also listens on that bus for LabeledCount and StringListHolder events
 * to update the attached CommentView. Registration follows attachView and detachView. sendFiles
 * posts a StringListHolder, and this class subscribes to that type. So a send made while the
 * presenter is registered comes back to its own onSendFile on the main thread.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.dto.LabeledCount;
import com.zennotec.cocall.model.dto.StringListHolder;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.mvp.contract.Comment;
import com.zennotec.cocall.mvp.contract.Comment.CommentView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForwardFilePresenter2 extends BasePresenter<CommentView>
    implements Comment.CommentPresenter {

  FileTransferManager fileModel;
  private ApiClient httpClient;

  public ForwardFilePresenter2(ApiClient httpClient) {
    this.httpClient = httpClient;
  }

  @Override public void attachView(CommentView view) {
    super.attachView(view);
    EventBus.getDefault().register(this);
  }

  @Override public void detachView() {
    super.detachView();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCheckedFile(LabeledCount clazz) {
    // Passes the LabeledCount to the view unchanged.
    view.showComment(clazz);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSendFile(StringListHolder protocol) {
    // The event's contents are not read here, so any StringListHolder posted on the bus triggers
    // this.
    view.showLoading();
  }

  /**
   * uploadFiles is called before the event is posted, so subscribers hear of the send only after
   * uploadFiles returns.
   */
  public void sendFiles(String groupId, Integer sourceType, ArrayList<String> filePaths) {
    fileModel.uploadFiles(groupId,sourceType, filePaths);

    StringListHolder wrapper = new StringListHolder();
    wrapper.setNames(filePaths);
    EventBus.getDefault().post(wrapper);
  }
}
