/*
 * Picks people for a discussion group in one of three modes read from the "type" argument:
 * creating a group, adding to an existing group, or choosing members for a schedule. initData
 * seeds the already-selected ids, and showGroups builds a company-list child and a recent-contacts
 * child in one frame. The presenter reports checked people back through showGroupMembers, which
 * refreshes both children and the horizontal strip of chosen names. The start button then sends
 * the ids to a presenter call that depends on the mode. A waiting dialog covers the long calls,
 * and its cancel hook reaches back into the presenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.presenter.GroupMemberPresenter;
import com.zennotec.cocall.mvp.contract.Group;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;
import com.zennotec.cocallmobile.ui.dialog.WaitingDialog;
import com.zennotec.cocallmobile.ui.view.SearchLayout;
import com.zennotec.cocallmobile.ui.view.TipCallback;

import java.util.ArrayList;
import java.util.List;

public class AddDisGroupFrag extends ComponentHostBase<GroupMemberPresenter> implements Group.GroupView, TipCallback {

    @BindView(R.id.view_company_list)
    LinearLayout mViewCompanyList;
    @BindView(R.id.view_friends_list)
    LinearLayout mViewFriendsList;
    @BindView(R.id.frame_content)
    FrameLayout mFrameContent;
    @BindView(R.id.lay_check_list)
    LinearLayout mLayCheckList;
    @BindView(R.id.btn_start_dis)
    Button mBtnStartDis;
    @BindView(R.id.lay_check_dis_group)
    LinearLayout mLayCheckDisGroup;
    @BindView(R.id.lay_search_key)
    SearchLayout mSearchLayout;

    /**
     * Both children exist only after showGroups has run. Tab clicks and showGroupMembers
     * dereference them, so they depend on that order.
     */
    private CompanyListFrag companyListFrag;
    private RecentContactFrag recentContactFrag;

    /**
     * Set only by showGroupMembers. It stays null until the presenter reports a selection, and the
     * start button checks for that.
     */
    private List<Integer> checkedUserIds;
    /**
     * Replaced by the list passed to showGroups. onInput and the minimum-size check in onClick
     * read it.
     */
    private List<Integer> selectedUserIds = new ArrayList<>();
    /**
     * True while the search overlay is open, and returned by canProceed.
     */
    private boolean searching;
    private String chatType;

    //需要显示正在加载DIALOG
    private WaitingDialog waitDialog;

    /**
     * The bundle must carry a "type" string, because initData calls equals on it and would throw
     * on null.
     */
    public static AddDisGroupFrag newInstance(Bundle args) {
        AddDisGroupFrag frag = new AddDisGroupFrag();
        frag.setArguments(args);

        return frag;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_add_dis_group;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSearchLayout.setSearchViewControl(this);

        Bundle args = getArguments();
        chatType = args.getString("type");

        ArrayList<Integer> selectedIds = new ArrayList<>();
        // The current user's id is always the first pre-selected id in create mode.
        selectedIds.add(AppPrefs.getCcUid());

        if (chatType.equals("type_create_group")) {// 创建时选择了一个id
            // getInt gives 0 when "uid" is absent, so a missing uid just leaves the current user
            // alone in the list.
            int uid = args.getInt("uid");
            if (uid != 0) {
                selectedIds.add(uid);
            }
            showGroups(selectedIds, false);
        }
        else if (chatType.equals("type_add_to_group")) {// 添加到群
            String groupId = args.getString("groupId");
            if (groupId != null) {
                // The member list arrives later from the presenter, so this mode builds no child
                // lists here.
                presenter.loadGroupMembers(groupId);
            }
        }
        else if (chatType.equals("type_create_schedule")) {
            // No "idList" argument means no child lists are built in schedule mode.
            ArrayList<Integer> idList = args.getIntegerArrayList("idList");
            if (idList != null) {
                showGroups(idList, true);
            }
        }
    }

    @Override
    public void showGroups(ArrayList<Integer> userIds, boolean chooseEnable) {
        // Keeps the caller's list itself. The copy below goes into the child arguments, so the
        // children never share this list.
        selectedUserIds = userIds;
        ArrayList<Integer> selectedIds = new ArrayList<>();
        for (Integer id : userIds) {
            selectedIds.add(id);
        }

        Bundle args2 = new Bundle();
        args2.putBoolean("isChooseUser", true);
        args2.putBoolean("chooseEnable", chooseEnable);
        args2.putIntegerArrayList("idList", selectedIds);// 已选的人员
        // Only schedule mode asks the presenter to load names for the given ids up front. Create
        // mode passes false and starts with an empty strip.
        if (chooseEnable) {
            presenter.setMemberIdsAndLoadNames(selectedIds);
        }

        companyListFrag = CompanyListFrag.newInstance(args2);
        recentContactFrag = RecentContactFrag.newInstance(args2);

        // Both children get the same arguments, and 0 is passed as the start position.
        loadMultipleRootFragment(R.id.frame_content, 0, companyListFrag, recentContactFrag);

        // The strip starts with the empty placeholder until the first selection arrives.
        addEmptyPlaceholder();
    }

    @Override
    public void showGroupMembers(final List<Integer> checkedUserIds, List<String> names) {
        // companyListFrag and recentContactFrag must already exist, so this callback must not come
        // before showGroups.
        this.checkedUserIds = checkedUserIds;

        int memberCount = names.size();

        companyListFrag.setSelectedIds(checkedUserIds);
        recentContactFrag.setSelectedIds(checkedUserIds);
        companyListFrag.refreshAdapter();
        // The company list is refreshed with the new ids, while the recent list is cleared rather
        // than refreshed.
        recentContactFrag.clearAdapter();

        // The strip is rebuilt from scratch each time, so any earlier placeholder or names are
        // dropped.
        mLayCheckList.removeAllViews();

        if (memberCount != 0 && names != null) {
            for (int i = 0; i < memberCount; i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_add_group, null);
                String userName = names.get(i);
                TextView tvName = (TextView) view.findViewById(R.id.tv_user_name);
                tvName.setText(userName);

                mLayCheckList.addView(view);
            }

            // Three names give a button label with "(3)" after the start text.
            mBtnStartDis.setText("开始(" + memberCount + ")");

            // 加完成员后，把滚动条自动滚至最右
            mLayCheckList.post(new Runnable() {
                @Override
                public void run() {
                    HorizontalScrollView scrollView = (HorizontalScrollView) mLayCheckList.getParent();
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        } else {
            // An empty name list puts back the placeholder and the plain button label.
            addEmptyPlaceholder();
        }
    }

    public void showWaitDialog(String msg) {
        // Each call makes a new dialog and replaces the field. showLoading dismisses only the
        // latest one.
        waitDialog = new WaitingDialog(activity, R.style.WaitDialogStyle, msg);
        waitDialog.setCallback(new WaitingDialog.WaitingCallback() {
            @Override
            public void onCancel() {
                // Cancelling calls the presenter's cancel for create or add mode. Schedule mode
                // never opens this dialog.
                if (chatType.equals("type_create_group")) {
                    presenter.cancelAddMembers();
                }
                else if (chatType.equals("type_add_to_group")) {
                    presenter.cancelRemoveMembers();
                }
            }
        });

        waitDialog.show();
    }

    @Override
    public void showError(String groupId) {
        // Dismisses the waiting dialog before opening the chat for groupId and closing this
        // screen.
        showLoading();

        Intent intent = ChattingAty.createChatIntentByGroupId(activity, groupId);// 跳转
        startActivity(intent);
        activity.finish();
    }

    @Override
    public void showLoading() {
        // Safe to call when no dialog is open, and nulling the field makes a repeat call a no-op.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void hideLoading() {
        // Closes the host activity rather than changing any view.
        activity.finish();// 结束当前页面
    }

    // 加入一个默认的占位底图
    private void addEmptyPlaceholder() {
        // Reuses the name item layout, hiding the name and the chosen-user block and showing only
        // the empty image.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_add_group, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_user_name);
        tv.setVisibility(View.GONE);
        View iv = view.findViewById(R.id.iv_no_user);
        iv.setVisibility(View.VISIBLE);
        View layChoseUser = view.findViewById(R.id.lay_chose_user);
        layChoseUser.setVisibility(View.GONE);
        mLayCheckList.addView(view);
        mBtnStartDis.setText("开始");
    }

    @Override
    public void onSelect(int viewY) {
        // Setting searching makes canProceed return true while the overlay is open.
        searching = true;
        // The overlay animates over the content frame, starting from the tapped view's y position.
        mSearchLayout.showWithAnimation(0, mFrameContent, viewY);
    }

    @Override
    public void onDismiss() {
        // Moves focus back to the content and resets its scroll after the search overlay closes.
        mFrameContent.requestFocus();
        mFrameContent.scrollTo(0, 0);
        searching = false;
    }

    @Override
    public void onInput(String keyword) {
        // The keyword must parse as an int, or parseInt throws NumberFormatException. An id
        // already in selectedUserIds only shows a toast and is not sent to the presenter.
        if (!selectedUserIds.contains(Integer.parseInt(keyword))) {// 判断是否已存在
            presenter.addMemberLocally(Integer.parseInt(keyword));
        }
        else {
            ToastUtils.showLongToast("此人已在讨论组中");
        }
    }

    @Override
    public boolean canProceed() {
        return searching;
    }

    @OnClick({ R.id.iv_back, R.id.view_company_list, R.id.view_friends_list, R.id.btn_start_dis })
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.view_company_list:
                // The first argument is shown and the second hidden. The tab backgrounds and label
                // colors are then swapped to match.
                showHideFragment(companyListFrag, recentContactFrag);
                mViewCompanyList.setBackgroundResource(R.drawable.corner_style_tab_left_press);
                mViewFriendsList.setBackgroundResource(R.drawable.corner_style_tab_right_normal);
                ((TextView) mViewCompanyList.getChildAt(0)).setTextColor(Color.parseColor("#3eb8f1"));
                ((TextView) mViewFriendsList.getChildAt(0)).setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.view_friends_list:
                showHideFragment(recentContactFrag, companyListFrag);
                mViewCompanyList.setBackgroundResource(R.drawable.corner_style_tab_left_normal);
                mViewFriendsList.setBackgroundResource(R.drawable.corner_style_tab_right_press);
                ((TextView) mViewCompanyList.getChildAt(0)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) mViewFriendsList.getChildAt(0)).setTextColor(Color.parseColor("#3eb8f1"));
                break;
            case R.id.btn_start_dis:// 用于最后完成操作
                // Nothing is sent until at least one person is checked.
                if (checkedUserIds == null || checkedUserIds.size() == 0) {
                    ToastUtils.showLongToast("请选择需要添加的人员");
                    return;
                }

                switch (chatType) {
                    case "type_create_group":
                        // 总人数不能小于3个人
                        if (selectedUserIds.size() + checkedUserIds.size() < 3) {
                            ToastUtils.showLongToast("讨论组人数不能小于3");
                            return;
                        }

                        showWaitDialog("正在创建讨论组...");
                        // Copies selectedUserIds so adding the checked ids does not change the
                        // fragment's own list.
                        List<Integer> users = new ArrayList<>(selectedUserIds);
                        users.addAll(checkedUserIds);

                        presenter.addGroupMembers(users);
                        break;
                    case "type_add_to_group":
                        showWaitDialog("正在添加人员...");
                        // In add mode, the checked ids go to presenter.removeGroupMembers.
                        presenter.removeGroupMembers(checkedUserIds);
                        break;
                    case "type_create_schedule":
                        // Schedule mode shows no waiting dialog and just hands the checked ids to
                        // the presenter.
                        presenter.notifyMembersChanged(checkedUserIds);
                        break;
                }

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the list held in selectedUserIds, which is the same list passed to showGroups.
        selectedUserIds.clear();
    }

    @Override
    public boolean onBackPressed() {
        // While the search overlay is visible, back is always consumed. It cancels the search only
        // when no animation is running, so a press during the animation is swallowed.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            if (!mSearchLayout.animating) {
                mSearchLayout.clickCancel();
            }
            return true;
        }

        // Returning false lets the host handle back normally.
        return false;
    }
}
