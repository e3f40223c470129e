/*
 * Shows the photos of one album in a four-column grid and lets the user pick files to send. The
 * session id, type, album, checked paths and checked size arrive in the fragment arguments and are
 * read in initData. The adapter and holders read the checked-path list to draw each cell's
 * checkbox, and onResume rebinds every cell so the checkboxes are redrawn when the user returns
 * from other screens. Tapping a photo's check frame toggles its selection through SelectionHelper,
 * tapping the image opens PhotoItemAty at that position, and the send button hands the checked
 * paths to the presenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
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

import com.zennotec.cocall.model.dto.LabeledCount;
import com.zennotec.cocall.model.file.PhotoAlbum;
import com.zennotec.cocall.model.file.PhotoItem;
import com.zennotec.cocall.mvp.contract.Detail.DetailView;
import com.zennotec.cocall.presenter.SendFilePresenter;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.CheckedFileAty;
import com.zennotec.cocallmobile.ui.activity.PhotoItemAty;
import com.zennotec.cocallmobile.util.AvatarLoader;
import com.zennotec.cocallmobile.util.SelectionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册照片列表片段
 */
public class PhotoAlbumFrag extends ComponentHostBase<SendFilePresenter> implements DetailView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rc_view_content)
    RecyclerView mRcViewContent;
    @BindView(R.id.tv_file_add)
    TextView mTvFileAdd;

    /**
     * Running total taken from the arguments and replaced by the value showDetail gets back from
     * SelectionHelper.updateSendButton; it is passed on to CheckedFileAty and PhotoItemAty.
     */
    private int checkedSize;
    private PhotoAlbum album;
    private List<PhotoItem> photoItems;
    /**
     * Paths chosen for sending; a cell shows as checked when its photo's path is in this list, and
     * sending is refused while the list is empty.
     */
    private ArrayList<String> checkedPaths;

    private String sid;
    private Integer type;
    private PhotoListAdapter adapter;

    public static PhotoAlbumFrag newInstance(Bundle args) {
        PhotoAlbumFrag fragment = new PhotoAlbumFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Injects dependencies, including the presenter that the send button uses.
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_photo_album;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        sid = arguments.getString("sid");
        // getInt returns 0 when the key is absent, and the result is boxed into the Integer field.
        type = arguments.getInt("type");
        album = arguments.getParcelable("photo_album");
        // This list must be present, because it is dereferenced just below and on every bind with
        // no null check.
        checkedPaths = arguments.getStringArrayList("checked_file_path");
        checkedSize = arguments.getInt("checked_file_size");

        photoItems = album.getPhotos();

        String albumlName = album.getAlbumName();
        mTvTitle.setText(albumlName);
        // For example, three checked paths label the button 发送(3), and none gives plain 发送.
        int count = checkedPaths.size();
        if (count == 0) {
            mTvFileAdd.setText("发送");
        } else {
            mTvFileAdd.setText("发送" + "(" + count + ")");
        }
        adapter = new PhotoListAdapter();
        // Four columns, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
        mRcViewContent.setLayoutManager(layoutManager);
        mRcViewContent.setAdapter(adapter);
    }

    @OnClick({R.id.ll_back, R.id.ll_cancel, R.id.ll_check_select, R.id.ll_file_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
            // Back and cancel both just close the host activity without sending anything.
            case R.id.ll_cancel:
                activity.finish();
                break;
            case R.id.ll_check_select:
                startActivity(CheckedFileAty.newIntent(activity, sid, type, checkedPaths, checkedSize));
                break;
            case R.id.ll_file_add:
                // An empty selection shows a toast and returns before the presenter is called.
                if (checkedPaths.size() == 0) {
                    ToastUtils.showLongToast("请选择文件！");
                    return;
                }
                presenter.sendFiles(sid, type, checkedPaths);
                break;
        }
    }

    @Override
    public void showDetail(LabeledCount labeledCount) {
        // The helper rewrites the send button from labeledCount and returns the new checked size,
        // which replaces the stored one.
        checkedSize = SelectionHelper.updateSendButton(mTvFileAdd, labeledCount, checkedPaths, checkedSize);
    }

    @Override
    public void showLoading() {
        // Closes the host activity when this view is asked to show loading.
        activity.finish();
    }

    /**
     * Grid adapter over photoItems. Each cell's two frames carry the cell's position as a tag, so
     * the holder's click handler can find its PhotoItem.
     */
    class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the cell layout's root layout params are not
            // resolved against the grid.
            View view = View.inflate(activity, R.layout.cell_file_photo_item, null);
            PhotoHolder holder = new PhotoHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            String path = photoItems.get(position).getPath();
            AvatarLoader.loadLocalFile(PhotoAlbumFrag.this,photoHolder.mIvPhotoIcon,path);
            // The checked state is set on every bind, in both directions, because a recycled
            // holder still shows the previous photo's state.
            if (checkedPaths.contains(path)) {
                photoHolder.mCheckbox.setChecked(true);
            } else {
                photoHolder.mCheckbox.setChecked(false);
            }
            // The tags must be refreshed on each bind, because onClick reads them as the item
            // index.
            photoHolder.mFlPhotoCheck.setTag(position);
            photoHolder.mFlPhotoIcon.setTag(position);
        }

        @Override
        public int getItemCount() {
            return photoItems.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_photo_icon)
            ImageView mIvPhotoIcon;
            @BindView(R.id.checkbox)
            CheckBox mCheckbox;
            @BindView(R.id.fl_photo_check)
            FrameLayout mFlPhotoCheck;
            @BindView(R.id.fl_photo_icon)
            FrameLayout mFlPhotoIcon;

            public PhotoHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick({R.id.fl_photo_check, R.id.fl_photo_icon})
            public void onClick(View view) {
                // The tag is the boxed int set in onBindViewHolder; for example, the third cell's
                // frames carry 2, which selects photoItems.get(2).
                int position = (int) view.getTag();
                String path = photoItems.get(position).getPath();
                int size = (int) photoItems.get(position).getSize();
                switch (view.getId()) {
                    case R.id.fl_photo_check:
                        // Delegates toggling to SelectionHelper, passing the checked list and this
                        // cell's checkbox.
                        SelectionHelper.toggleSelection(mCheckbox, checkedPaths, checkedSize, path, size);
                        break;
                    case R.id.fl_photo_icon:
                        // Opens the single-photo view with the same session, selection state and
                        // album, plus the tapped index as selected_pos.
                        Intent intent = new Intent(activity, PhotoItemAty.class);
                        Bundle args = new Bundle();
                        args.putString("sid", sid);
                        args.putInt("type", type);
                        args.putStringArrayList("checked_file_path", checkedPaths);
                        args.putInt("checked_file_size", checkedSize);
                        args.putParcelable("photo_album", album);
                        args.putInt("selected_pos", position);
                        intent.putExtras(args);
                        startActivity(intent);
                        break;

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until initData runs; after that, every cell is rebound so the
        // checkboxes reflect selections changed on screens opened from here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
