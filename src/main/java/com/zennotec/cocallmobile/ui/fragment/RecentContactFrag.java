/*
 * Shows the user's contacts in an expandable list, grouped, with a pinned header for the group at
 * the top. In browse mode a tap on a contact opens a chat. In choose mode each tap toggles a check
 * box and the presenter receives the updated selection. initData reads the mode and an id list
 * from the arguments, starts the presenter and asks it to sync contacts. The presenter answers
 * through showMembers. The adapter reads the groups field and the id lists straight from the
 * fragment, so it always reflects their current state. Deleting a group (after a confirm dialog)
 * or moving a contact goes back to the presenter by group name and user id.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.MemberList;
import com.zennotec.cocall.presenter.ContactGroupPresenter;
import com.zennotec.cocall.model.pojo.RecordBatch;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.ui.view.PinnedHeaderExpandableListView;
import com.zennotec.cocallmobile.ui.view.TipCallback;
import com.zennotec.cocallmobile.util.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人(最近联系人、所有联系人、分组)
 */
public class RecentContactFrag extends ComponentHostBase<ContactGroupPresenter> implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        MemberList.MemberListView, PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    @BindView(R.id.view_search)
    View mViewSearch;
    @BindView(R.id.view_expand_content)
    PinnedHeaderExpandableListView mViewExpandContent;
    private ResultExpandListViewAdapter adapter;

    /**
     * When true, rows show check boxes and a tap toggles the selection instead of opening a chat.
     */
    private boolean chooseMode;
    /**
     * Decides whether the "idList" argument fills selectedIds (true) or disabledIds (false).
     */
    private boolean chooseEnable;

    private List<RecordBatch> groups = new ArrayList<>();
    /**
     * Ids that are currently checked. OnItemClick changes this list in place and passes it to the
     * presenter.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Ids whose check box is shown but cannot be toggled.
     */
    private ArrayList<Integer> disabledIds = new ArrayList<>();
    private Integer currentUserId;

    public RecentContactFrag() {
    }

    /**
     * Keeps the caller's list itself, not a copy, so later taps in choose mode add ids to and
     * remove ids from that same list.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    /**
     * @return A new instance of fragment RecentContactFrag.
     */
    public static RecentContactFrag newInstance(Bundle bundle) {
        RecentContactFrag fragment = new RecentContactFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recent_contact;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
//此处为设置当前登录的用户ID,保证当前登录用户默认为选中并且不可编辑的
        currentUserId = AppPrefs.getCcUid();
        // The arguments bundle must be present; newInstance supplies it.
        Bundle bundle = getArguments();
        chooseMode = bundle.getBoolean("isChooseUser");
        chooseEnable = bundle.getBoolean("chooseEnable");
        // Example: with isChooseUser true, chooseEnable false and idList [5, 9], contacts 5 and 9
        // show a disabled check box and selectedIds starts empty.
        if (chooseMode) {
            if (chooseEnable)
                selectedIds = bundle.getIntegerArrayList("idList");
            else
                disabledIds = bundle.getIntegerArrayList("idList");
        }
        presenter.start();
        // Contacts come back asynchronously through showMembers; this method does not wait for
        // them.
        presenter.syncContacts();
    }

    @Override
    public void showMembers(List<RecordBatch> groups) {
        // The adapter reads this field on every bind, so it needs no copy of its own.
        this.groups = groups;
        // The adapter is created on the first result and reused for every later one.
        if (adapter == null) {
            adapter = new ResultExpandListViewAdapter();
            mViewExpandContent.setAdapter(adapter);
        }
        // A null or empty result still posts a refresh so stale rows go away. The list is then
        // hidden and its listeners detached, because updateHeader would index groups at a position
        // that no longer exists.
        if (this.groups == null || this.groups.isEmpty() || this.groups.size() == 0) {
            adapter.requestRefresh();
            mViewExpandContent.setVisibility(View.GONE);
            mViewExpandContent.setOnHeaderUpdateListener(null);
            mViewExpandContent.setOnChildClickListener(null);
            mViewExpandContent.setOnGroupClickListener(null);
            return;
        }
        mViewExpandContent.setVisibility(View.VISIBLE);
        // requestRefresh posts a message, so notifyDataSetChanged runs later on the handler's
        // looper, not right away.
        adapter.requestRefresh();

        // Example: with three groups, the adapter is told that group 0 is expanded and groups 1
        // and 2 are collapsed. The list view then actually expands group 0.
        for (int i = 0; i < this.groups.size(); i++) {
            if (i == 0)
                adapter.onGroupExpanded(i);//一开始展开第一个分组
            else
                adapter.onGroupCollapsed(i);
        }
        //一开始展开第一个分组
        mViewExpandContent.expandGroup(0);
        // Listeners are attached only once at least one group exists, because the header callback
        // reads groups by position.
        mViewExpandContent.setOnHeaderUpdateListener(this);
        mViewExpandContent.setOnChildClickListener(this);
        mViewExpandContent.setOnGroupClickListener(this);
    }

    @Override
    public void showLoading() {
        // Only redraws the rows from the current groups; no data is reloaded here.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Posts a refresh but leaves groups unchanged, so the rows are rebuilt from the current data.
     */
    public void clearAdapter() {
        if (adapter != null) {
            adapter.requestRefresh();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int lastGroupPosition, long id) {
        // Returning false lets the list perform its default expand or collapse.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int lastGroupPosition, int lastChildPosition, long id) {
        // Returning false leaves the click unconsumed. Contact taps are actually handled by the
        // row layout's own listener in ChildViewHolder.
        return false;
    }

    @Override
    public View createHeaderView() {
        // The pinned header inflates the same layout as a group row, so updateHeader finds the
        // same ids inside it.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_section_item, null, false);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void updateHeader(View headerView, int groupPosition) {
        ImageView ivMark = (ImageView) headerView.findViewById(R.id.iv_mark);
        // Uses the same arrow rule as getGroupView, so the pinned header matches the row it
        // covers.
        if (mViewExpandContent.isGroupExpanded(groupPosition)) {
            ivMark.setImageResource(R.drawable.arrow_down);
        } else {
            ivMark.setImageResource(R.drawable.arrow_up);
        }
        TextView tvGroupName = (TextView) headerView.findViewById(R.id.tv_group_name);
        final RecordBatch group = groups.get(groupPosition);
        final String groupName = group.getName();
        List<UserProfile> profiles = group.getMembers();
        // Null members count as zero. Example: a group named Friends with three members reads
        // "Friends(3)".
        int size = profiles == null ? 0 : profiles.size();
        tvGroupName.setText(adapter.getGroupName(groupPosition) + "(" + size + ")");

        View btnDel = headerView.findViewById(R.id.btn_del);
        // The header view is reused for whichever group is on top. That is why the listener is
        // cleared here and not just hidden. INVISIBLE keeps the space the button takes up.
        if (group.getType() == 0) {//未分组

            btnDel.setVisibility(View.INVISIBLE);
            btnDel.setOnClickListener(null);
        } else {
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemTipDialog dialog = new SystemTipDialog.Builder(activity, "yes_or_no")
                            .setTitle("删除分组")
                            .setContent("是否删除该分组？")
                            .setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The group name is captured when the header is updated, so
                                    // the dialog removes the group that was shown at that moment.
                                    presenter.removeGroup(groupName);
                                }
                            }).build();
                    dialog.show();
                }
            });
        }
    }

    @OnClick(R.id.view_search)
    public void searchOnClick() {
        // Hands the height of the search view's parent to the parent fragment. The parent fragment
        // must implement TipCallback, or the cast throws ClassCastException.
        int measuredHeight = ((View) mViewSearch.getParent()).getMeasuredHeight();
        ((TipCallback) getParentFragment()).onSelect(measuredHeight);
    }


    /**
     * Holds no data of its own. Counts, rows and check box states all come from the enclosing
     * fragment's groups and id lists.
     */
    class ResultExpandListViewAdapter extends BaseExpandableListAdapter {

        /**
         * Created with the no-argument constructor, so messages are handled on the looper of the
         * thread that built the adapter.
         */
        private Handler messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResultExpandListViewAdapter.this.notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };

        @Override
        public Object getChild(int i, int i1) {
            return getChildItem(i, i1);
        }

        @Override
        public Object getGroup(int i) {
            // The group object handed to the list is the group's name, not its RecordBatch.
            return getGroupName(i);
        }

        public void requestRefresh() {
            // Each call queues its own message, so several calls in a row lead to several
            // notifyDataSetChanged calls.
            messageHandler.sendMessage(new Message());
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose member list is null reports zero children, so it expands to nothing.
            return groups.get(groupPosition).getMembers() == null ? 0 : groups.get(groupPosition).getMembers().size();
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupViewHolder viewHolder;
            // A recycled row keeps its holder in the view tag, so views are inflated and looked up
            // only once per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_section_item, parent, false);
                viewHolder = new GroupViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            // Every field below is set again on each bind, because a recycled row may still carry
            // another group's text and listener.
            if (groups.size() != 0) {
                final RecordBatch group = groups.get(groupPosition);
                final String groupName = group.getName();
                int size = group.getMembers() == null ? 0 : group.getMembers().size();
                viewHolder.mTvGroupName.setText(groupName + "(" + size + ")");

                // Type 0 groups cannot be deleted. Their button is hidden and its listener
                // cleared, so a recycled row cannot delete the wrong group.
                if (group.getType() == 0) {//未分组

                    viewHolder.mBtnDel.setVisibility(View.INVISIBLE);
                    viewHolder.mBtnDel.setOnClickListener(null);
                } else {
                    viewHolder.mBtnDel.setVisibility(View.VISIBLE);
                    viewHolder.mBtnDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemTipDialog dialog = new SystemTipDialog.Builder(activity, "yes_or_no")
                                    .setTitle("删除分组")
                                    .setContent("是否删除该分组？")
                                    .setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            presenter.removeGroup(groupName);
                                        }
                                    }).build();
                            dialog.show();
                        }
                    });
                }
            }
            // Arrow down for an expanded group, up for a collapsed one.
            if (isExpanded) {
                viewHolder.mIvMark.setImageResource(R.drawable.arrow_down);
            } else {
                viewHolder.mIvMark.setImageResource(R.drawable.arrow_up);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final ChildViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_recent_contact_item, parent, false);
                viewHolder = new ChildViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }

            final RecordBatch batch = groups.get(groupPosition);
            final String groupName = batch.getName();
            List<UserProfile> profiles = batch.getMembers();
            // Because getChildrenCount reports zero for null members, a child row is only
            // requested when this list exists.
            if (profiles != null) {
                UserProfile entity = profiles.get(childPosition);
                String telephone = entity.getTelephone();
                // The user id serves the avatar, the selection and group moves.
                final int userId = entity.getId();
                viewHolder.mTvName.setText(entity.getName());
                viewHolder.mTvMobilePhone.setText(entity.getMobilePhone());

                // The profile is stored on the row layout, so OnItemClick can read it back from
                // the clicked view.
                viewHolder.mViewChildItemLay.setTag(entity);
                // Example: telephone "123" is shown as "[123]". An empty value clears the text, so
                // a recycled row does not keep an old number.
                if (StringUtils.isEmpty(telephone)) {
                    viewHolder.mTvTelephone.setText("");
                } else {
                    viewHolder.mTvTelephone.setText("[" + telephone + "]");
                }
                AvatarLoader.loadAvatar(RecentContactFrag.this, viewHolder.mIvHead, userId,
                        entity.getAvatar(), entity.getAvatarVersion());
                // The check box state is set on every bind because rows are recycled between
                // contacts.
                if (chooseMode) {
                    viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                    if (selectedIds.contains(userId)) {
                        viewHolder.mCheckBox.setChecked(true);
                    } else {
                        viewHolder.mCheckBox.setChecked(false);
                    }
                    //如果是当前登录人或者已经邀请进群的人则都不可编辑
                    if (currentUserId.equals(userId)) {
                        viewHolder.mCheckBox.setEnabled(false);
                    } else if (disabledIds.contains(userId)) {
                        viewHolder.mCheckBox.setEnabled(false);
                    } else {
                        viewHolder.mCheckBox.setEnabled(true);
                    }
                } else {
                    viewHolder.mCheckBox.setVisibility(View.GONE);
                }
                // For a type 0 group the group name passed is null. Example: a contact in an
                // ungrouped batch sends moveContactToGroup(null, id).
                viewHolder.mDelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupName2 = groupName;
                        if (batch.getType() == 0) {//未分组
                            groupName2 = null;
                        }
                        presenter.moveContactToGroup(groupName2, userId);
                    }
                });
            }
            return convertView;
        }

        public String getGroupName(int groupPosition) {
            return groups.get(groupPosition).getName();
        }

        public UserProfile getChildItem(int groupPosition, int childPosition) {
            // Unlike getChildrenCount, this assumes the group's member list is not null.
            return groups.get(groupPosition).getMembers().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are simply positions; hasStableIds below reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are marked selectable so that taps on child rows are delivered.
            return true;
        }

        class GroupViewHolder {
            @BindView(R.id.ll_group_item)
            LinearLayout mLlGroupItem;
            @BindView(R.id.iv_mark)
            ImageView mIvMark;
            @BindView(R.id.tv_group_name)
            TextView mTvGroupName;
            @BindView(R.id.btn_del)
            View mBtnDel;

            public GroupViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }


        class ChildViewHolder {
            @BindView(R.id.iv_head)
            ImageView mIvHead;
            @BindView(R.id.view_head)
            FrameLayout mViewHead;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.tv_telephone)
            TextView mTvTelephone;
            @BindView(R.id.tv_mobile_phone)
            TextView mTvMobilePhone;
            @BindView(R.id.view_child_item_lay)
            LinearLayout mViewChildItemLay;
            @BindView(R.id.checkbox)
            CheckBox mCheckBox;
            @BindView(R.id.btn_del)
            View mDelView;

            public ChildViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.view_child_item_lay)
            public void OnItemClick(View view) {
                // Reads back the profile that getChildView stored on the row layout.
                UserProfile entity = (UserProfile) view.getTag();
                // userId is kept as an Integer so that selectedIds.remove removes the value, not
                // the element at that index.
                Integer userId = entity.getId();
                if (chooseMode) {
                    // Taps on a disabled check box (the current user or an id in disabledIds)
                    // change nothing and notify nobody.
                    if (mCheckBox.isEnabled()) {
                        if (mCheckBox.isChecked()) {
                            mCheckBox.setChecked(false);
                            if (selectedIds.contains(userId)) {
                                selectedIds.remove(userId);
                            }
                        } else {
                            mCheckBox.setChecked(true);
                            if (!selectedIds.contains(userId))
                                selectedIds.add(userId);
                        }
                        // After each toggle the whole current selection is passed along, not just
                        // the one change.
                        presenter.postGroupEvent(entity.getId(), selectedIds);
                    }
                } else {
                    // Outside choose mode a tap opens a chat with the contact's id.
                    int communicateId = entity.getId();
                    // Opens the chat screen for this contact's id.
                    activity.startActivity(ChattingAty.createChatIntentById(activity, communicateId));
                }
            }
        }
    }
}
