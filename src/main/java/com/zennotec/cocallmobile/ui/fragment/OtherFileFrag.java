/*
 * Browses the file system through a DirectoryPresenter. It lists files and folders, lets the user
 * tick files to select them, opens a file when its row is tapped, and steps into a folder when its
 * row is tapped. initData restores the selected paths and their total size from the arguments and
 * asks for the root listing. showFiles installs the adapter on that first result.
 * showFilesWithPath delivers later listings: it swaps the list and stores the path that a back
 * press will reopen. Folders show a folder icon and no checkbox, while files get an icon chosen
 * from their name. All holders share the fragment's files, checkedFilePaths and checkedFileSize.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.presenter.DirectoryPresenter;
import com.zennotec.cocall.mvp.contract.FileExport;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocall.util.MimeTypes;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.util.FileIconMapper;
import com.zennotec.cocallmobile.util.SelectionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OtherFileFrag extends ComponentHostBase<DirectoryPresenter> implements FileExport.FileExportView {

    @BindView(R.id.rc_view_content)
    RecyclerView mRcViewContent;
    private List<File> files;
    private OtherFileAdapter adapter;
    private ArrayList<String> checkedFilePaths;
    private int checkedFileSize;
    /**
     * Null until showFilesWithPath sets it. While it is null, onBackPressed returns false and
     * leaves the back press to the host.
     */
    private String currentPath;

    public static OtherFileFrag newInstance(Bundle bundle) {
        OtherFileFrag fragment = new OtherFileFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_other_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkedFilePaths = getArguments().getStringArrayList("checked_file_path");
        // Missing from the arguments, this reads as 0, so the running total starts from nothing.
        checkedFileSize = getArguments().getInt("checked_file_size");
        presenter.loadRoot();
    }

    @Override
    public void showFiles(List<File> result) {
        this.files = result;
        if (adapter == null) {
            adapter = new OtherFileAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            mRcViewContent.setLayoutManager(layoutManager);
            mRcViewContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFilesWithPath(List<File> result, String path) {
        // A listing that arrives before the adapter exists is dropped, including its path.
        if (adapter != null) {
            this.files = result;
            this.currentPath = path;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Consumes the back press by opening the stored path, if there is one
    @Override
    public boolean onBackPressed() {
        if (currentPath != null) {
            presenter.openDirectory(currentPath);
            return true;
        }
        return false;
    }

    class OtherFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_file_other_item, parent, false);
            return new FileHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileHolder fileHolder = (FileHolder) holder;
            fileHolder.mTvFileName.setText(files.get(position).getName());
            fileHolder.mRlFileItem.setTag(position);
            if (files.get(position).isDirectory()) {
                // Folders cannot be selected, so their checkbox frame is hidden and its tag is
                // never set.
                fileHolder.mFlCheckbox.setVisibility(View.GONE);
                fileHolder.mIvFileIcon.setImageResource(R.mipmap.folder);
                fileHolder.mTvFileExt.setText("");
            } else {
                String filePath = files.get(position).getAbsolutePath();
                String fileName = files.get(position).getName();
                Integer ic = FileIconMapper.getIcon(fileName);
                fileHolder.mIvFileIcon.setImageResource(ic);
                // ic is boxed, so equals compares the resource values. The extension text is
                // shown, upper-cased, only when the generic icon is used, because a type-specific
                // icon already identifies the file.
                if (ic.equals(R.drawable.common_file)) {
                    String ext = FileIconMapper.getExtension(fileName);
                    fileHolder.mTvFileExt.setText(ext.toUpperCase());
                } else {
                    fileHolder.mTvFileExt.setText("");
                }
                // Made visible again because a recycled holder may last have shown a folder.
                fileHolder.mFlCheckbox.setVisibility(View.VISIBLE);
                // Set both ways so a recycled holder does not keep another row's tick.
                if (checkedFilePaths.contains(filePath)) {
                    fileHolder.mCheckbox.setChecked(true);
                } else {
                    fileHolder.mCheckbox.setChecked(false);
                }
                fileHolder.mFlCheckbox.setTag(position);
            }
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class FileHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_file_icon)
            ImageView mIvFileIcon;
            @BindView(R.id.tv_file_ext)
            TextView mTvFileExt;
            @BindView(R.id.tv_file_name)
            TextView mTvFileName;
            @BindView(R.id.checkbox)
            CheckBox mCheckbox;
            @BindView(R.id.fl_checkbox)
            FrameLayout mFlCheckbox;
            @BindView(R.id.rl_file_item)
            RelativeLayout mRlFileItem;

            public FileHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick({R.id.rl_file_item, R.id.fl_checkbox})
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                int id = view.getId();
                String filePath = files.get(position).getAbsolutePath();
                // The size is read from disk at click time, so it can differ from the size when
                // the file was listed.
                int fileSize = (int) new File(filePath).length();
                switch (id) {
                    case R.id.fl_checkbox:
                        boolean wasChecked = checkedFilePaths.contains(filePath);
                        // The helper receives checkedFileSize by value and cannot update the
                        // field; the adjustment follows below.
                        SelectionHelper.toggleSelection(mCheckbox, checkedFilePaths, checkedFileSize, filePath, fileSize);
                        // The total changes only if the path's membership actually flipped. Adding
                        // a 2048-byte file raises it by 2048, and removing the file lowers it by
                        // 2048.
                        if (checkedFilePaths.contains(filePath) != wasChecked) {
                            checkedFileSize += wasChecked ? -fileSize : fileSize;
                        }
                        break;
                    case R.id.rl_file_item:
                        if (files.get(position).isDirectory()) {
                            // The presenter loads the folder, and its new listing arrives later
                            // through a callback rather than here.
                            presenter.openDirectory(filePath);
                        } else {
                            // 打开该文件
                            String fileName = files.get(position).getName();
                            int number = fileName.lastIndexOf(".");
                            // A dot is required that is neither missing nor last. For "song.mp3",
                            // the dot is at index 4 of length 8 and 4 < 7, so ".mp3" (dot
                            // included) is looked up. For "readme" or "notes.", the check fails
                            // and a toast is shown instead.
                            if (number != -1 && number < fileName.length() - 1) {
                                // 得到文件后缀名
                                String fileExt = fileName.substring(number).toLowerCase();
                                // 得到文件的mime type
                                String mimeType = MimeTypes.getMimeType(fileExt);
                                FileUtils.openFile(context, filePath, mimeType);
                            } else {
                                Toast.makeText(getActivity(), "无法打开该文件", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        }
    }
}
