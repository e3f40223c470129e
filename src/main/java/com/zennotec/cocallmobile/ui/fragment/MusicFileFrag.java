/*
 * Lists music files supplied by a FileListPresenter, lets the user tick files to select them, and
 * opens a file when its row is tapped. initData reads the already selected paths from the
 * arguments and asks the presenter to load. The presenter answers through showFiles, which
 * installs the adapter on the first result and only refreshes it after that. The adapter and its
 * holders read the fragment's musicFiles, checkedFilePaths and checkedFileSize directly, so every
 * row's checkbox reflects that one shared selection state.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.model.file.FileInfo;
import com.zennotec.cocall.presenter.FileListPresenter;
import com.zennotec.cocall.mvp.contract.FileList;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.util.FileSizeFormatter;
import com.zennotec.cocallmobile.util.SelectionHelper;

import java.util.ArrayList;
import java.util.List;

public class MusicFileFrag extends ComponentHostBase<FileListPresenter> implements FileList.FileListView {

    @BindView(R.id.rc_view_content)
    RecyclerView mRcViewContent;
    /**
     * Stays null until the first showFiles call. The adapter is attached only there, so
     * getItemCount never runs before it is set.
     */
    private List<FileInfo> musicFiles;
    private MusicListAdapter adapter;
    /**
     * Must be present in the arguments under "checked_file_path", because binding and clicking
     * both call contains on it.
     */
    private ArrayList<String> checkedFilePaths;
    /**
     * Running total of the selected files' sizes. It starts at 0 here and changes only in
     * MusicHolder.onClick.
     */
    private int checkedFileSize;

    public static MusicFileFrag newInstance(Bundle bundle) {
        MusicFileFrag fragment = new MusicFileFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The presenter is injected here, and initData uses it, so this must run before initData.
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_music_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkedFilePaths = getArguments().getStringArrayList("checked_file_path");
        presenter.loadFiles(this.context);
    }


    @Override
    public void showFiles(List<FileInfo> result) {
        this.musicFiles = result;
        // The first result creates the adapter and layout manager. Later results reuse the adapter
        // and only notify it, since musicFiles now points at the new list.
        if (adapter == null) {
            adapter = new MusicListAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            mRcViewContent.setLayoutManager(layoutManager);
            mRcViewContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebound on resume so their checkboxes match checkedFilePaths, which the holders
        // change in place.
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

    class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_file_music_item, parent, false);
            return new MusicHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MusicHolder musicHolder = (MusicHolder) holder;
            musicHolder.mTvMusicName.setText(musicFiles.get(position).getPath());
            // The stored time is in seconds. The 1000L factor makes the product a long, so
            // 1,600,000,000 becomes 1,600,000,000,000 ms without overflowing an int.
            String musicDate = DateUtils.formatDate(musicFiles.get(position).getLastModified() * 1000L, "yyyy/MM/dd");
            musicHolder.mTvMusicDate.setText(musicDate);
            String fileSize = FileSizeFormatter.formatSize(musicFiles.get(position).getSize());
            musicHolder.mTvMusicSize.setText(fileSize);
            musicHolder.mRlMusicItem.setTag(position);
            String filePath = musicFiles.get(position).getPath();
            // The checkbox is set both ways because holders are recycled, and a reused holder
            // would otherwise keep the previous row's tick.
            if (checkedFilePaths.contains(filePath)) {
                musicHolder.mCheckBox.setChecked(true);
            } else {
                musicHolder.mCheckBox.setChecked(false);
            }
            // The bind-time position is stored in the tag, so the shared onClick can find which
            // file was tapped.
            musicHolder.mFlCheckbox.setTag(position);
            musicHolder.mRlMusicItem.setTag(position);
        }

        @Override
        public int getItemCount() {
            return musicFiles.size();
        }

        class MusicHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.rl_music_item)
            RelativeLayout mRlMusicItem;

            @BindView(R.id.tv_music_name)
            TextView mTvMusicName;

            @BindView(R.id.tv_music_date)
            TextView mTvMusicDate;

            @BindView(R.id.tv_music_size)
            TextView mTvMusicSize;

            @BindView(R.id.checkbox)
            CheckBox mCheckBox;

            @BindView(R.id.fl_checkbox)
            FrameLayout mFlCheckbox;

            public MusicHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick({R.id.rl_music_item, R.id.fl_checkbox})
            public void onClick(View view) {
                // The tag holds the position from the last bind, which indexes musicFiles.
                int position = (Integer) view.getTag();
                int id = view.getId();
                String filePath = musicFiles.get(position).getPath();
                int fileSize = (int) musicFiles.get(position).getSize();
                switch (id) {
                    case R.id.fl_checkbox:
                        boolean wasChecked = checkedFilePaths.contains(filePath);
                        // checkedFileSize is passed by value, so the helper cannot update the
                        // field; the total is adjusted just below.
                        SelectionHelper.toggleSelection(mCheckBox, checkedFilePaths, checkedFileSize, filePath, fileSize);
                        // The total changes only if the list membership actually flipped. For
                        // example, selecting an unchecked file of 4096 bytes adds 4096,
                        // deselecting it subtracts 4096, and no change leaves the total as it was.
                        if (checkedFilePaths.contains(filePath) != wasChecked) {
                            checkedFileSize += wasChecked ? -fileSize : fileSize;
                        }
                        break;
                    case R.id.rl_music_item:
                        // 打开该文件
                        FileUtils.openFile(context, filePath, musicFiles.get(position).getMimeType());
                        break;
                }
            }
        }
    }
}
