/*
 * Shows the device's videos as a four-column grid of thumbnails with durations, where tapping a
 * thumbnail opens the video and tapping its check frame toggles selection. After injection,
 * initData reads the current selection from the fragment arguments and asks the presenter to load
 * thumbnails; the presenter answers through showVideos with parallel item and bitmap lists.
 * Selection state lives in checkedFilePaths and checkedFileSize, both read by the adapter, and is
 * redrawn on resume and whenever the fragment is shown again.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.VideoGallery;
import com.zennotec.cocall.presenter.VideoThumbnailPresenter;
import com.zennotec.cocall.model.file.VideoItem;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.util.SelectionHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoFileFrag extends ComponentHostBase<VideoThumbnailPresenter>
        implements VideoGallery.VideoGalleryView {

    @BindView(R.id.rc_view_content)
    RecyclerView mRcViewContent;
    private VideoListAdapter adapter;
    /**
     * Parallel to thumbnails: index i in both describes the same video, and both stay null until
     * the first showVideos call.
     */
    private List<VideoItem> videoItems;
    private List<Bitmap> thumbnails;
    /**
     * 已选中文件的路径
     */
    private ArrayList<String> checkedFilePaths;
    /**
     * Total size of the selected files, handed to SelectionHelper.toggleSelection on every check
     * toggle.
     */
    private int checkedFileSize;

    /**
     * args must be non-null and contain "checked_file_path", since initData reads it without a
     * null check and the adapter calls contains on it.
     */
    public static VideoFileFrag newInstance(Bundle args) {
        VideoFileFrag fragment = new VideoFileFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Fills presenter, which initData then uses.
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_video_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        checkedFilePaths = bundle.getStringArrayList("checked_file_path");
        // getInt yields 0 when the key is absent, so a missing size starts the running total at
        // zero.
        checkedFileSize = bundle.getInt("checked_file_size");

        presenter.loadVideoThumbnails(activity);
    }

    @Override
    public void showVideos(List<VideoItem> videoItems, List<Bitmap> thumbnails) {
        this.videoItems = videoItems;
        this.thumbnails = thumbnails;
        if (adapter == null) {
            adapter = new VideoListAdapter();
            // The adapter and layout manager are created once; later calls only refresh the
            // existing grid, because the adapter reads the fields just replaced.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
            mRcViewContent.setLayoutManager(layoutManager);
            mRcViewContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinding redraws the checkboxes from checkedFilePaths, which may have changed since
            // the last bind.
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

    class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View firstLevelView = View.inflate(activity,
                    R.layout.cell_file_video_item, null);
            return new VideoHolder(firstLevelView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final VideoHolder videoHolder = (VideoHolder) holder;
            // The item count comes from thumbnails, so videoItems must have at least as many
            // entries or get(position) throws.
            videoHolder.mIvVideoIcon.setImageBitmap(thumbnails.get(position));

            String durationText = DateUtils.formatDate(videoItems.get(position).getDuration(), "mm:ss");
            videoHolder.mTvDuration.setText(durationText);

            String filePath = videoItems.get(position).getPath();
            // Membership is tested by exact path string.
            if (checkedFilePaths.contains(filePath)) {
                videoHolder.mCheckBox.setChecked(true);
            } else {
                videoHolder.mCheckBox.setChecked(false);
            }

            // Tags are reset on every bind because holders are recycled; onClick reads them to
            // find the item at this position.
            videoHolder.mIvVideoIcon.setTag(position);
            videoHolder.mFlVideoCheck.setTag(position);
        }

        @Override
        public int getItemCount() {
            return thumbnails.size();
        }

        class VideoHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_video_icon)
            ImageView mIvVideoIcon;
            @BindView(R.id.checkbox)
            CheckBox mCheckBox;
            @BindView(R.id.tv_duration)
            TextView mTvDuration;
            @BindView(R.id.fl_video_check)
            FrameLayout mFlVideoCheck;

            public VideoHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.iv_video_icon, R.id.fl_video_check})
            public void onClick(View v) {
                // Unboxes the Integer tag set in onBindViewHolder.
                int position = (int) v.getTag();
                int viewId = v.getId();
                String filePath = videoItems.get(position).getPath();
                int fileSize = (int) videoItems.get(position).getSize();
                switch (viewId) {
                    case R.id.iv_video_icon:
                        String mimeType = videoItems.get(position).getMimeType();
                        FileUtils.openFile(activity, filePath, mimeType);
                        break;
                    case R.id.fl_video_check:
                        // checkedFileSize is an int passed by value, so toggleSelection cannot
                        // update the field; the change is recorded below only if membership
                        // actually flipped. Example: total 300 and fileSize 100, an unchecked path
                        // that gets added gives 400, a checked one that gets removed gives 200,
                        // and if the helper leaves the list unchanged the total stays 300.
                        boolean wasChecked = checkedFilePaths.contains(filePath);
                        SelectionHelper.toggleSelection(mCheckBox, checkedFilePaths, checkedFileSize, filePath, fileSize);
                        if (checkedFilePaths.contains(filePath) != wasChecked) {
                            checkedFileSize += wasChecked ? -fileSize : fileSize;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
