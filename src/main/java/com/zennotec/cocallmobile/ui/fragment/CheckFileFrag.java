/*
 * Shows one file from a chat message and lets the user download, open, re-download or forward it.
 * initData reads the file id, name, size and ChatRecord from the arguments, clears the file's
 * notification and fills in the name, size and icon. It also fixes localPath and localFile, which
 * every click handler then reuses. Downloads and cancellation go to the injected presenter, which
 * reports back through the PinView callbacks. setMaxLength drives the progress bar and panels,
 * setEditable toggles the open and forward controls, and getText supplies the file id.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Pin.PinView;
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocall.presenter.FileDownloadPresenter;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocall.util.MimeTypes;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ForwardAty;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.util.FileIconMapper;
import com.zennotec.cocallmobile.util.FileSizeFormatter;

import java.io.File;
import java.net.URI;

public class CheckFileFrag extends ComponentHostBase<FileDownloadPresenter> implements PinView
{
    @BindView(R.id.iv_file_icon)
    ImageView mIvFileIcon;
    @BindView(R.id.tv_title_file_name)
    TextView  mTvTitleFileName;
    @BindView(R.id.tv_file_name)
    TextView  mTvFileName;
    @BindView(R.id.tv_file_size)
    TextView  mTvFileSize;
    @BindView(R.id.tv_file_ext)
    TextView  mTvFileExt;
    @BindView(R.id.progressbar)
    ProgressBar        mProgressBar;
    @BindView(R.id.ll_progress)
    LinearLayout       mLlGropress;
    @BindView(R.id.ll_download)
    LinearLayout       mLlDownload;
    @BindView(R.id.ll_bottom_btn)
    LinearLayout       mLlBottomBtn;
    @BindView(R.id.ll_transmit)
    LinearLayout       mLlTransmit;
    @BindView(R.id.btn_restart_download)
    Button             mBtnRestartDownload;
    @BindView(R.id.btn_open_file)
    Button             mBtnOpenFile;
    @BindView(R.id.btn_download_file)
    Button             mBtnDownloadFile;
    @BindView(R.id.ll_back)
    LinearLayout       mLlBack;

    /** 文件对应的本地存储路径 */
    private String      localPath;
    /** 文件对应的本地存储file */
    private File        localFile;
    /**
     * Set once from the arguments in initData. fileId is either a file: URI of a local copy or an
     * id the file must be downloaded by.
     */
    private String      fileId;
    private long        fileSize;
    private String      fileName;
    private ChatRecord  chatRecord;

    /**
     * The bundle must carry fileId, fileName, fileSize and fileChatRecord, because initData reads
     * all four.
     */
    public static CheckFileFrag newInstance(Bundle bundle)
    {
        CheckFileFrag frag = new CheckFileFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_check_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        fileId = bundle.getString("fileId");
        fileName = bundle.getString("fileName");
        fileSize = bundle.getLong("fileSize");
        chatRecord = bundle.getParcelable("fileChatRecord");

        // 清除通知
        NotificationHelper.clearNotification(NotificationHelper.fileTag(fileId));

        mTvTitleFileName.setText(fileName);
        mTvFileName.setText(fileName);

        String sFileSize = FileSizeFormatter.formatSize(fileSize);
        mTvFileSize.setText(sFileSize);

        // 设置文件图标
        if (StringUtils.isNotEmpty(fileName)) {
            // The extension is shown as text only when the mapper returns the generic common_file
            // icon, upper-cased so "abc" reads "ABC". Specific icons get an empty label.
            Integer resId = FileIconMapper.getPreviewIcon(fileName);
            mIvFileIcon.setImageResource(resId);
            if (resId.equals(R.drawable.common_file)) {
                String ext = FileIconMapper.getExtension(fileName);
                mTvFileExt.setText(ext.toUpperCase());
            } else {
                mTvFileExt.setText("");
            }
        } else {
            mIvFileIcon.setImageResource(R.drawable.common_file);
            mTvFileExt.setText("");
        }

        // 设置文件的下载和打开状态
        URI uri = URI.create(fileId);
        if ("file".equals(uri.getScheme())) {
            localPath = uri.getPath();
            mBtnDownloadFile.setVisibility(View.GONE);
            mBtnRestartDownload.setVisibility(View.GONE);
        } else {
            // baseName keeps only the last path segment, so a name like "docs/a.pdf" is stored as
            // FILE_DIR + "a.pdf".
            localPath = FileUtils.FILE_DIR + baseName(fileName);
            mBtnDownloadFile.setVisibility(View.VISIBLE);
            mBtnRestartDownload.setVisibility(View.VISIBLE);
        }
        localFile = new File(localPath);
        // Existence on disk alone decides the panels: an existing file shows open and forward,
        // otherwise the download panel is shown.
        if (localFile.exists()) {
            mLlDownload.setVisibility(View.GONE);
            mLlBottomBtn.setVisibility(View.VISIBLE);
            mLlTransmit.setVisibility(View.VISIBLE);
        } else {
            mLlDownload.setVisibility(View.VISIBLE);
            mLlBottomBtn.setVisibility(View.GONE);
            mLlTransmit.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for null, otherwise the part after the last path separator.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    @OnClick({ R.id.ll_back, R.id.btn_download_file, R.id.btn_open_file, R.id.btn_restart_download, R.id.ll_transmit, R.id.iv_cancel })
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
        case R.id.ll_back:
            activity.finish();
            break;

        // 取消下载
        case R.id.iv_cancel:
            //取消正在下载的文件
            presenter.postFileEvent(fileId,localFile);
            // The panels are switched back at once rather than after the presenter's next progress
            // report.
            mLlGropress.setVisibility(View.GONE);
            mLlDownload.setVisibility(View.VISIBLE);
            break;

        // 下载文件
        case R.id.btn_download_file:
            // Only hides the download panel. The progress row appears when the presenter calls
            // setMaxLength with a value from 0 to 99.
            mLlDownload.setVisibility(View.GONE);
            presenter.downloadFile(fileId, localFile, fileSize);
            break;

        // 打开文件
        case R.id.btn_open_file:
            // A file missing at open time disables the open button and hides forwarding. Nothing
            // in this class enables the button again.
            if (!localFile.exists()) {
                ToastUtils.showLongToast("文件不存在");
                mBtnOpenFile.setEnabled(false);
                // 文件不完整时，不能转发
                mLlTransmit.setVisibility(View.GONE);
                return;
            }
            int index = fileName.lastIndexOf(".");
            // Rejects names with no dot or ending in one. "a.pdf" gives index 1 and passes ".pdf",
            // dot included and lower-cased, to MimeTypes, while "a." and "readme" are refused.
            if (index == -1 || index >= fileName.length() - 1) {
                Toast.makeText(getActivity(), "无法打开该文件", Toast.LENGTH_SHORT).show();
                return;
            }
            String mimeType = MimeTypes.getMimeType(fileName.substring(index).toLowerCase());
            FileUtils.openFile(activity, localPath, mimeType);
            break;

        // 重新下载
        case R.id.btn_restart_download:
            // The download restarts only on confirmation. The progress row is shown at once, and
            // the same localFile is passed again.
            new SystemTipDialog.Builder(activity,"yes_or_no")
                        .setTitle("文件已存在")
                        .setContent("文件已存在，是否重新下载并覆盖？")
                        .setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLlGropress.setVisibility(View.VISIBLE);
                                presenter.downloadFile(fileId, localFile, fileSize);
                            }
                        })
                        .build()
                        .show();
            break;

        // 转发
        case R.id.ll_transmit:
            Intent intent = new Intent(activity, ForwardAty.class);
            Bundle fwBundle = new Bundle();
            // The ChatRecord travels as a Parcelable under "resend_msg". The class loader is set
            // so the extras can be unparcelled into ChatRecord.
            fwBundle.putParcelable("resend_msg", chatRecord);
            intent.putExtras(fwBundle);
            intent.setExtrasClassLoader(ChatRecord.class.getClassLoader());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.dialog_slide_top_in, 0);

        default:
            break;
        }
    }

    @Override
    public void setMaxLength(int maxLength) {
        // The value is treated as a percentage. From 0 to 99, for example 42, the progress row
        // shows and the buttons hide. At 100, above 100 or below 0, the progress row hides and the
        // open and forward controls show.
        mProgressBar.setProgress(maxLength);//设置下载进度
        if (maxLength < 100 && maxLength >= 0) {
            mLlGropress.setVisibility(View.VISIBLE);
            mLlBottomBtn.setVisibility(View.GONE);
            mLlTransmit.setVisibility(View.GONE);
        } else {
            mLlGropress.setVisibility(View.GONE);
            mLlBottomBtn.setVisibility(View.VISIBLE);
            mLlTransmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEditable(boolean isEditable) {
        // The bottom buttons and forwarding are always shown or hidden together.
        if(isEditable){
            mLlBottomBtn.setVisibility(View.VISIBLE);
            mLlTransmit.setVisibility(View.VISIBLE);
        }else{
            mLlBottomBtn.setVisibility(View.GONE);
            mLlTransmit.setVisibility(View.GONE);
        }
    }

    @Override
    public String getText() {
        // Gives the presenter the id this screen was opened with.
        return fileId;
    }
}
