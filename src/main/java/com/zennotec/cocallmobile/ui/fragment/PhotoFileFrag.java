/*
 * Lists the device's photo albums so the user can pick one to browse. initData reads the session
 * id, type, checked paths and checked size from the arguments, then asks the presenter to load
 * albums. The presenter answers through showAlbums, which sets up the list on the first delivery
 * and refreshes it afterwards. Each row shows the album's first photo as its cover along with its
 * name and path, and tapping a row opens PhotoAlbumAty with the session data, the checked paths
 * and that album.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.model.file.PhotoAlbum;
import com.zennotec.cocall.mvp.contract.AlbumList.AlbumListView;
import com.zennotec.cocall.presenter.AlbumPresenter;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.PhotoAlbumAty;
import com.zennotec.cocallmobile.util.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件列表片段
 */

public class PhotoFileFrag extends ComponentHostBase<AlbumPresenter> implements AlbumListView {

    @BindView(R.id.rc_view_content)
    RecyclerView mRcViewContent;

    /**
     * Null until showAlbums runs; the adapter is only created there, after this is assigned, so it
     * never reads a null list.
     */
    private List<PhotoAlbum> albums;
    private AlbumListAdapter adapter;

    private String sid;
    private Integer type;
    private ArrayList<String> checkedPaths;
    private int checkedSize;

    public static PhotoFileFrag newInstance(Bundle args) {
        PhotoFileFrag fragment = new PhotoFileFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_photo_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        sid = arguments.getString("sid");
        type = arguments.getInt("type");
        checkedPaths = arguments.getStringArrayList("checked_file_path");
        checkedSize = arguments.getInt("checked_file_size");
        // The album list arrives later through showAlbums.
        presenter.loadAlbums(activity);
    }

    @Override
    public void showAlbums(List<PhotoAlbum> albums) {
        this.albums = albums;
        // The adapter and layout manager are attached on the first delivery only; later deliveries
        // just replace albums and refresh the rows.
        if (adapter == null) {
            adapter = new AlbumListAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            mRcViewContent.setLayoutManager(layoutManager);
            mRcViewContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the row gets layout params suited to
            // the list.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_file_album_item, parent, false);
            AlbumHolder holder = new AlbumHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlbumHolder albumHolder = (AlbumHolder) holder;
            // Each album must hold at least one photo, because the first photo's path is used as
            // the cover image.
            String path = albums.get(position).getPhotos().get(0).getPath();
            AvatarLoader.loadLocalFile(PhotoFileFrag.this, albumHolder.mIvAlbumIcon, path);
            albumHolder.mTvAlbumTitle.setText(albums.get(position).getAlbumName());
            albumHolder.mTvAlbumCount.setText(albums.get(position).getAlbumPath());
            // onClick uses this position tag to pick the album.
            albumHolder.mRlAlbumItem.setTag(position);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        class AlbumHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_album_icon)
            ImageView mIvAlbumIcon;
            @BindView(R.id.tv_album_title)
            TextView mTvAlbumTitle;
            @BindView(R.id.tv_album_count)
            TextView mTvAlbumCount;
            @BindView(R.id.rl_album_item)
            RelativeLayout mRlAlbumItem;

            public AlbumHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.rl_album_item)
            public void onClick(View view) {
                // Reads the tag set in onBindViewHolder, for example 0 for the first row, to find
                // the tapped album.
                int position = (int) view.getTag();
                PhotoAlbum album = albums.get(position);
                Intent intent = new Intent(activity, PhotoAlbumAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", sid);
                // type is an Integer and is unboxed here; initData always assigns it from getInt,
                // so it is non-null once initData has run.
                bundle.putInt("type", type);
                bundle.putStringArrayList("checked_file_path", checkedPaths);
                bundle.putParcelable("photo_album", album);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

}
