/*
 * Shows the files already picked for sending as a vertical list, with a count header and a send
 * button, and passes sends and row deletions on to other code. initData reads the session id,
 * type, path list and running size from the fragment arguments, then builds an adapter whose rows
 * read straight from that path list. A delete tap reports the row's path and byte count through
 * SelectionHelper instead of editing the list here. showFavorite stores the size SelectionHelper
 * returns, then refreshes the header and the rows. Both the back action and showLoading close the
 * hosting activity.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Favorite;
import com.zennotec.cocall.model.dto.LabeledCount;
import com.zennotec.cocall.presenter.ShareFilePresenter;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.util.FileIconMapper;
import com.zennotec.cocallmobile.util.FileSizeFormatter;
import com.zennotec.cocallmobile.util.SelectionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckedFileFrag extends ComponentHostBase<ShareFilePresenter>
    implements Favorite.FavoriteView {

  @BindView(R.id.tv_checked_count)
  TextView mTvCheckedCount;
  @BindView(R.id.rc_view_content)
  RecyclerView mRcViewContent;
  @BindView(R.id.tv_file_add)
  TextView mTvFileAdd;

  private String sid;

  private Integer type;

  /**
   * This is the backing list for both the header count and the adapter. The adapter reads this
   * field directly, so rows always reflect its current contents.
   */
  private ArrayList<String> checkedFilePaths;

  private FileListAdapter adapter;

  private int checkedFileSize;

  public static CheckedFileFrag newInstance(Bundle args) {
    CheckedFileFrag checkedFileFrag = new CheckedFileFrag();
    checkedFileFrag.setArguments(args);
    return checkedFileFrag;
  }

  @Override
  protected void initViews() {
    createComponent().inject(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frag_checked_file;
  }

  @Override
  protected void initData(Bundle bundle) {
    sid = getArguments().getString("sid");
    // getInt returns 0 when the key is absent, so type is never null after this line.
    // checked_file_path, however, must be present, or updateCheckedCount below fails on size().
    type = getArguments().getInt("type");
    checkedFilePaths = getArguments().getStringArrayList("checked_file_path");
    checkedFileSize = getArguments().getInt("checked_file_size");
    adapter = new FileListAdapter();
    final LinearLayoutManager layoutManager =
        new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
    mRcViewContent.setLayoutManager(layoutManager);
    mRcViewContent.setAdapter(adapter);
    updateCheckedCount();
  }

  public void updateCheckedCount() {
    int count = checkedFilePaths.size();
    // With three paths, the header reads 已选文件(3) and the button reads 发送(3). An empty list drops
    // the count from the button text.
    mTvCheckedCount.setText("已选文件(" + count + ")");
    if (count == 0) {
      mTvFileAdd.setText("发送");
    } else {
      mTvFileAdd.setText("发送(" + count + ")");
    }
  }

  @OnClick({ R.id.ll_back, R.id.ll_file_add })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_back:
        activity.finish();
        break;
      case R.id.ll_file_add:
        // An empty selection shows a toast and returns without calling the presenter.
        if (checkedFilePaths.size() == 0) {
          ToastUtils.showLongToast("请选择文件！");
          return;
        }
        presenter.sendFiles(sid, type, checkedFilePaths);
        break;
    }
  }

  @Override
  public void showLoading() {
    activity.finish();
  }

  @Override
  public void showFavorite(LabeledCount labeledCount) {
    checkedFileSize = SelectionHelper.updateSendButton(mTvFileAdd, labeledCount, checkedFilePaths, checkedFileSize);
    updateCheckedCount();
    // adapter exists only after initData has run, hence the null check before refreshing rows.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Renders one row per entry of the fragment's checkedFilePaths, reading each file's name, date
   * and size from disk at bind time.
   */
  class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> imageExtensions = new ArrayList<>();

    public FileListAdapter() {
      imageExtensions.add(".bmp");
      imageExtensions.add(".gif");
      imageExtensions.add(".jpeg");
      imageExtensions.add(".jpg");
      imageExtensions.add(".png");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      view = LayoutInflater.from(activity).inflate(R.layout.list_checked_file_item, parent, false);
      return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final FileHolder fileHolder = (FileHolder) holder;
      final String filePath = checkedFilePaths.get(position);
      File file = new File(filePath);
      String fileName = file.getName();
      Integer iconId = FileIconMapper.getIcon(fileName);
      fileHolder.mIvFileIcon.setImageResource(iconId);
      // Only the generic common_file icon gets an extension label, upper-cased. Every other icon
      // clears the label, because a recycled holder may still show the previous row's text.
      if (iconId.equals(R.drawable.common_file)) {
        String ext = FileIconMapper.getExtension(fileName);
        fileHolder.mTvExt.setText(ext.toUpperCase()); // make it capital
      } else {
        fileHolder.mTvExt.setText("");
      }
      fileHolder.mTvFileName.setText(file.getName());
      // For a missing file, File.lastModified and File.length both return 0, so the row formats 0
      // for both rather than failing.
      String modifyDate = DateUtils.formatDate(file.lastModified(), "yyyy/MM/dd");
      fileHolder.mTvFileDate.setText(modifyDate);

      String length = FileSizeFormatter.formatSize(file.length());
      fileHolder.mTvFileSize.setText(length);
      // The bind position is stored on the delete area so that FileHolder.onClick can look the
      // path up again.
      fileHolder.mLlDelete.setTag(position);
    }

    @Override
    public int getItemCount() {
      return checkedFilePaths.size();
    }

    /**
     * Returns FileInputStream.available() for the path, which for a freshly opened regular file is
     * its unread byte count. Any IOException, including a missing file, yields 0. The stream is
     * closed in finally, and close errors are ignored.
     */
    public int getAvailableBytes(String filePath) {
      File file = new File(filePath);
      int previewFileSize = 0;
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(file);
        previewFileSize = fis.available();
      } catch (IOException e) {
        System.out.println("IO出错！");
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException ignored) {
          }
        }
      }
      return previewFileSize;
    }

    class FileHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.ll_delete)
      LinearLayout mLlDelete;

      @BindView(R.id.iv_file_icon)
      ImageView mIvFileIcon;

      @BindView(R.id.tv_ext)
      TextView mTvExt;
      @BindView(R.id.tv_file_name)
      TextView mTvFileName;
      @BindView(R.id.tv_file_date)
      TextView mTvFileDate;
      @BindView(R.id.tv_file_size)
      TextView mTvFileSize;

      public FileHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      @OnClick({ R.id.ll_delete })
      public void onClick(View view) {
        // The tag holds the Integer set in onBindViewHolder; the cast unboxes it to index the path
        // list.
        int position = (int) view.getTag();
        String filePath = checkedFilePaths.get(position);
        int prevFileSize = getAvailableBytes(filePath);
        // The path is not removed from checkedFilePaths here; the selection change is only posted
        // along with its byte count.
        SelectionHelper.postSelectionEvent(1, filePath, prevFileSize);
      }
    }
  }
}
