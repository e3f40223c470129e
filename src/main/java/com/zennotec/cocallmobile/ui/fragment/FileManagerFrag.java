/*
 * Loads the list once, in initData. The adapter is attached first over an empty list, and then the
 * presenter's loadFiles result replaces the outer files field, which the adapter reads on every
 * call. Each bound row and each tap finds its file details through fileOf, which picks one segment
 * out of a chat record. The name shown comes from that segment's image URL, the size from its alt
 * text parsed as a long, and the time from the record's timestamp.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocall.mvp.contract.HeaderView;
import com.zennotec.cocall.presenter.HttpPresenter;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.CheckFileAty;
import com.zennotec.cocallmobile.util.FileIconMapper;
import com.zennotec.cocallmobile.util.FileSizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the files of one chat (arguments "sid" and "type") with a back button. A row tap opens
 * CheckFileAty for that file.
 */
public class FileManagerFrag extends ComponentHostBase<HttpPresenter> implements HeaderView {

    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.rcl_view_content)
    RecyclerView mRclViewContent;
    private FileAdapter fileAdapter;
    /**
     * Starts empty, so getItemCount returns 0 before loading and whenever no arguments were set.
     */
    private List<ChatRecord> files = new ArrayList<>();

    /**
     * The bundle becomes the fragment arguments.
     */
    public static FileManagerFrag newInstance(Bundle bundle) {
        FileManagerFrag fragment = new FileManagerFrag();
        // Arguments survive when the fragment is recreated, while constructor parameters would
        // not, so the bundle is stored here.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_file_manager;
    }

    @Override
    protected void initData(Bundle intentArg) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
        mRclViewContent.setLayoutManager(linearLayoutManager);
        // The adapter keeps no list of its own and reads files, so assigning a new list below and
        // notifying is enough.
        fileAdapter = new FileAdapter();
        mRclViewContent.setAdapter(fileAdapter);
        Bundle args = getArguments();
        // Without arguments nothing is loaded and the list stays empty.
        if (args != null) {
            // Bundle.getInt returns 0 when "type" is absent.
            files = presenter.loadFiles(args.getString("sid"), args.getInt("type"));
            fileAdapter.notifyDataSetChanged();
        }
    }

    /** The file segment of a file message. */
    private static ChatRecord.TextSegment fileOf(ChatRecord record) {
        // Scans the segments in order and returns the first one whose kind is 5; null means the
        // record has no such segment.
        for (ChatRecord.TextSegment segment : record.getSegments()) {
            if (segment.getKind() == 5) {
                return segment;
            }
        }
        return null;
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        // Only the back layout is bound to this handler, and the default branch ignores any other
        // id.
        switch (view.getId()) {
            case R.id.ll_back:
                activity.finish();
                break;
            default:
                break;
        }
    }

    class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.list_file_item, parent, false);
            return new FileHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileHolder fileHolder = (FileHolder) holder;
            ChatRecord.TextSegment file = fileOf(files.get(position));
            // A record without a file segment gets an empty name and size, and the icon is still
            // chosen from that empty name.
            String name = file == null ? "" : file.getImageUrl();
            fileHolder.mIvFileIcon.setImageResource(FileIconMapper.getIcon(name));
            fileHolder.mTvFileName.setText(name);
            // The time comes from the record's own timestamp, formatted with year, month, day,
            // hour and minute.
            fileHolder.mTvFileTime.setText(DateUtils.formatDate(files.get(position).getTs(), "yyyy-MM-dd HH:mm"));
            fileHolder.mTvFileSize.setText(file == null ? "" : FileSizeFormatter.formatSize(Long.parseLong(file.getAltText())));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class FileHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.rl_file_item)
            RelativeLayout mRlFileItem;
            @BindView(R.id.iv_file_icon)
            ImageView mIvFileIcon;
            @BindView(R.id.tv_file_name)
            TextView mTvFileName;
            @BindView(R.id.tv_file_time)
            TextView mTvFileTime;
            @BindView(R.id.tv_file_size)
            TextView mTvFileSize;
            @BindView(R.id.tv_file_aim)
            TextView mTvFileAim;

            public FileHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick({R.id.rl_file_item})
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_file_item:
                        // getAdapterPosition gives the item's current position, not the position
                        // captured when the row was bound.
                        ChatRecord record = files.get(getAdapterPosition());
                        ChatRecord.TextSegment file = fileOf(record);
                        // Tapping a row that has no file segment does nothing.
                        if (file != null) {
                            // Passes the segment's text, its image URL, its alt text parsed as a
                            // long, and the whole record.
                            startActivity(CheckFileAty.newIntent(activity, file.getText().toString(), file.getImageUrl(),
                                    Long.parseLong(file.getAltText()), record));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
