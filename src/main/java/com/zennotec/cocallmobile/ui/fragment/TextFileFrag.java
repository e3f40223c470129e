/*
 * Shows text files in an expandable list grouped by folder, lets the user tick files to select
 * them, and opens a file when its row is tapped. The starting selection, a list of paths and a
 * total size, comes from the fragment arguments. initData asks the presenter to load files, and
 * the presenter later calls showFiles. showFiles stores the groups, creates or refreshes the
 * adapter and attaches the list listeners. The adapter and the pinned header both read the shared
 * fileGroups list, and the checkbox handler changes checkedFilePaths and checkedFileSize in place.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.model.file.FileFolder;
import com.zennotec.cocall.model.file.UploadFile2;
import com.zennotec.cocall.presenter.FilePresenter;
import com.zennotec.cocall.mvp.contract.FileGrid;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.view.PinnedHeaderExpandableListView;
import com.zennotec.cocallmobile.util.FileIconMapper;
import com.zennotec.cocallmobile.util.FileSizeFormatter;
import com.zennotec.cocallmobile.util.SelectionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextFileFrag extends ComponentHostBase<FilePresenter> implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, FileGrid.FileGridView, PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    @BindView(R.id.lv_text_content)
    PinnedHeaderExpandableListView mLvTextContent;
    private List<FileFolder> fileGroups;

    /**
     * These are the keys of the Bundle that getChildView puts as a tag on the clickable child
     * views. ChildHolder.onClick reads them back to find the tapped file.
     */
    private final String groupPosKey = "group_pos";
    private final String childPosKey = "child_pos";
    private TextListAdapter adapter;
    /**
     * Paths of the selected files, taken from the arguments and changed in place by checkbox
     * clicks. getChildView checks each row's path against this list.
     */
    private ArrayList<String> checkedFilePaths;
    /**
     * Running total of the selected files' sizes. It starts from the arguments, is 0 if the key is
     * absent, and changes with each checkbox toggle.
     */
    private int checkedFileSize;

    public TextFileFrag() {
    }

    public static TextFileFrag newInstance(Bundle bundle) {
        TextFileFrag fragment = new TextFileFrag();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_text_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        checkedFilePaths = bundle.getStringArrayList("checked_file_path");
        checkedFileSize = bundle.getInt("checked_file_size");
        // The file groups arrive later through the view callback.
        presenter.loadFiles(this.activity);
    }


    @Override
    public void showFiles(List<FileFolder> fileGroups) {
        this.fileGroups = fileGroups;
        // With no groups, the list is hidden and its listeners are removed. updateHeader indexes
        // into fileGroups and would fail on an empty list.
        if (fileGroups == null || fileGroups.size() == 0) {
            mLvTextContent.setVisibility(View.GONE);
            mLvTextContent.setOnHeaderUpdateListener(null);
            mLvTextContent.setOnChildClickListener(null);
            mLvTextContent.setOnGroupClickListener(null);
        } else {
            mLvTextContent.setVisibility(View.VISIBLE);
            // The first call creates the adapter. Later calls keep it and post a refresh, because
            // the adapter reads fileGroups directly and only needs to redraw.
            if (adapter == null) {
                adapter = new TextListAdapter();
                mLvTextContent.setAdapter(adapter);
            } else {
                adapter.refresh();
                // The adapter's expand and collapse callbacks are called with group 0 as expanded
                // and every other group as collapsed. The list's own expansion is set by
                // expandGroup(0) below.
                for (int i = 0; i < fileGroups.size(); i++) {
                    if (i == 0) {
                        adapter.onGroupExpanded(i);
                    } else {
                        adapter.onGroupCollapsed(i);
                    }
                }
            }
            // Group 0 exists here because this branch runs only when there is at least one group.
            mLvTextContent.expandGroup(0);
            mLvTextContent.setOnHeaderUpdateListener(this);
            mLvTextContent.setOnChildClickListener(this);
            mLvTextContent.setOnGroupClickListener(this);
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public View createHeaderView() {
        // The pinned header uses the group-row layout so that it looks like a group row. It is
        // inflated without a parent, so its layout params are set here: full width, content
        // height.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.cell_file_text_group_item, null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(lp);
        return headerView;
    }

    @Override
    public void updateHeader(View headerView, int groupPosition) {
        ImageView mIvGroupIcon = (ImageView) headerView.findViewById(R.id.iv_group_icon);
        // The icon rule is the same as in getGroupView: arrow_down when expanded, arrow_up when
        // collapsed.
        if (mLvTextContent.isGroupExpanded(groupPosition)) {
            mIvGroupIcon.setImageResource(R.drawable.arrow_down);
        } else {
            mIvGroupIcon.setImageResource(R.drawable.arrow_up);
        }
        TextView mTvGroupTitle = (TextView) headerView.findViewById(R.id.tv_group_title);
        TextView mTvGroupCount = (TextView) headerView.findViewById(R.id.tv_group_count);
        String groupTitle = fileGroups.get(groupPosition).getName();
        List<UploadFile2> items = fileGroups.get(groupPosition).getItems();
        // A group with a null items list shows a count of 0 in the header.
        int groupCiunt = items == null ? 0 : items.size();
        mTvGroupTitle.setText(groupTitle);
        mTvGroupCount.setText(groupCiunt + "");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every visible row on resume redraws the checkbox states from checkedFilePaths
        // and reads each file's size from disk again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The rows are rebound only when the fragment becomes visible, not when it is hidden.
        if (!hidden && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Exposes fileGroups as the groups and each group's items as its children. Every method reads
     * the fragment's current fileGroups, so replacing that list and notifying the adapter is
     * enough to show new data.
     */
    class TextListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return fileGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group's items list must be non-null, or this call and getGroupView will throw.
            return fileGroups.get(groupPosition).getItems().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return fileGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return fileGroups.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            // Row views are recycled. A new view gets a holder stored as its tag, and a reused
            // view gets its holder back. Every field is rewritten after that.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.cell_file_text_group_item, parent, false);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            if (isExpanded) {
                holder.mIvGroupIcon.setImageResource(R.drawable.arrow_down);
            } else {
                holder.mIvGroupIcon.setImageResource(R.drawable.arrow_up);
            }
            holder.mTvGroupTitle.setText(fileGroups.get(groupPosition).getName());
            holder.mTvGroupCount.setText(fileGroups.get(groupPosition).getItems().size() + "");
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.cell_file_text_child_item, parent, false);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            UploadFile2 uploadFile = fileGroups.get(groupPosition).getItems().get(childPosition);
            int resourceID = FileIconMapper.getIcon(uploadFile.getName());
            holder.mIvChildIcon.setImageResource(resourceID);
            holder.mTvChildTitle.setText(uploadFile.getName());
            String formateDate = DateUtils.formatDate(uploadFile.getTotalBytes() * 1000L, "yyyy/MM/dd");
            holder.mTvChildDate.setText(formateDate);

            // The size shown comes from the file on disk, not from the model. File.length()
            // returns 0 if the file does not exist.
            File file = new File(uploadFile.getPath());
            long size = file.length();
            String formateSize = FileSizeFormatter.formatSize(size);
            holder.mTvChildSize.setText(formateSize);

            String path = uploadFile.getPath();
            // Both states are set because a recycled view still has the previous row's checkbox
            // state.
            if (checkedFilePaths.contains(path)) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }

            // The positions are stored on both clickable views, because this holder may later show
            // a different row. The tag is replaced on every bind, so it always matches the row
            // last bound.
            Bundle bundle = new Bundle();
            bundle.putInt(groupPosKey, groupPosition);
            bundle.putInt(childPosKey, childPosition);

            holder.mFlCheckBox.setTag(bundle);
            holder.mRlRootItem.setTag(bundle);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Handler() attaches to the looper of the thread that creates the adapter. refresh
         * therefore queues the redraw on that thread instead of running it right away.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                TextListAdapter.this.notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };

        public void refresh() {
            handler.sendMessage(new Message());
        }

        /**
         * Holds one child row's views. ButterKnife binds its fields and its two click targets when
         * it is created.
         */
        class ChildHolder {
            @BindView(R.id.iv_child_icon)
            ImageView mIvChildIcon;
            @BindView(R.id.tv_child_title)
            TextView mTvChildTitle;
            @BindView(R.id.tv_child_date)
            TextView mTvChildDate;
            @BindView(R.id.tv_child_size)
            TextView mTvChildSize;
            @BindView(R.id.checkbox)
            CheckBox mCheckBox;
            @BindView(R.id.fl_checkbox)
            FrameLayout mFlCheckBox;
            @BindView(R.id.rl_root_item)
            RelativeLayout mRlRootItem;

            public ChildHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }

            /**
             * checkbox/整个item的点击事件
             *
             * @param view
             */
            @OnClick({R.id.fl_checkbox, R.id.rl_root_item})
            public void onClick(View view) {
                int id = view.getId();
                Bundle bundle = (Bundle) view.getTag();
                int groupPosition = bundle.getInt(groupPosKey);
                int childPosition = bundle.getInt(childPosKey);
                // The path and size are looked up in fileGroups using the positions from the tag,
                // so they belong to the row last bound to this view.
                String filePath = fileGroups.get(groupPosition).getItems().get(childPosition).getPath();
                int checkedFileSize = (int) fileGroups.get(groupPosition).getItems().get(childPosition).getUploadedBytes();
                switch (id) {
                    case R.id.fl_checkbox:
                        // toggleSelection receives checkedFileSize as an int by value and cannot
                        // change the field. The total is therefore adjusted here, and only when
                        // the path's membership actually changed. For example, ticking an
                        // unselected 2048-byte file adds 2048 to the total; unticking it takes
                        // 2048 away.
                        boolean wasChecked = TextFileFrag.this.checkedFilePaths.contains(filePath);
                        SelectionHelper.toggleSelection(mCheckBox, TextFileFrag.this.checkedFilePaths, TextFileFrag.this.checkedFileSize, filePath, checkedFileSize);
                        if (TextFileFrag.this.checkedFilePaths.contains(filePath) != wasChecked) {
                            TextFileFrag.this.checkedFileSize += wasChecked ? -checkedFileSize : checkedFileSize;
                        }
                        break;
                    case R.id.rl_root_item:
                        String url = fileGroups.get(groupPosition).getItems().get(childPosition).getUrl();
                        // The file is opened with both its local path and its URL.
                        FileUtils.openFile(TextFileFrag.this.activity, filePath, url);
                        break;
                }
            }
        }

        /**
         * Holds one group row's icon, title and count views, bound by ButterKnife when it is
         * created.
         */
        class GroupHolder {
            @BindView(R.id.iv_group_icon)
            ImageView mIvGroupIcon;
            @BindView(R.id.tv_group_title)
            TextView mTvGroupTitle;
            @BindView(R.id.tv_group_count)
            TextView mTvGroupCount;

            public GroupHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }

    }

}
