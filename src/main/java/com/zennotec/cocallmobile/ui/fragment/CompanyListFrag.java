/*
 * Shows a browsable organisation tree in a RecyclerView, with a breadcrumb bar above it, and can
 * let the user tick people. The presenter owns the tree. initData reads the arguments, sets up the
 * list and breadcrumb, then calls init and loadRoot. The presenter answers through showRankingPage
 * with the current level's rows and a scroll position, and through showRanking with the breadcrumb
 * items. Tapping a group row pushes it into the presenter, tapping a breadcrumb pops to that
 * level, and Back pops one level; in choose mode user rows carry a checkbox backed by selectedIds.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.pojo.ParamItem;
import com.zennotec.cocall.presenter.SelectUnitPresenter;
import com.zennotec.cocall.mvp.contract.RankingView;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ContactDetailsAty;
import com.zennotec.cocallmobile.ui.view.OrganNavBar;
import com.zennotec.cocallmobile.ui.view.TipCallback;
import com.zennotec.cocallmobile.util.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class CompanyListFrag extends ComponentHostBase<SelectUnitPresenter> implements RankingView
{
    @BindView(R.id.ll_nav_content)
    LinearLayout mLlNavContent;
    @BindView(R.id.recycler_content)
    RecyclerView mRecyclerContent;
    @BindView(R.id.view_search)
    View mViewSearch;
    /**
     * Rows of the level now shown; showRankingPage replaces the whole list, and every adapter
     * callback reads it by position.
     */
    private List<ParamItem> contacts = new ArrayList<>();
    private ContactsListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private OrganNavBar navBar;
    /**
     * Set by any finger drag over the list and by row taps; in choose mode onBackPressed does not
     * pop until it is true.
     */
    private boolean scrolled;
    private boolean chooseUser = false;;
    /**
     * Ids whose checkboxes are disabled in choose mode; filled from the idList argument only when
     * chooseEnable is false.
     */
    private ArrayList<Integer> excludedIds = new ArrayList<>();
    /**
     * Ids currently ticked. The list is filled from idList when chooseEnable is true, edited in
     * place by user-row taps, and passed to the presenter after each change.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private Integer myId;
    private boolean chooseEnable;

    /**
     * Stores the given list reference as is, so later row taps add to and remove from the caller's
     * list object.
     */
    public void
    setSelectedIds(List<Integer> selectedIds)
    {
        this.selectedIds = selectedIds;
    }

    public static CompanyListFrag newInstance(Bundle args)
    {
        CompanyListFrag fragment = new CompanyListFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews()
    {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frag_company_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // myId is compared with each user row's id so the signed-in user's checkbox stays
        // disabled.
        myId = AppPrefs.getCcUid();
        Bundle bundle = getArguments();
        // The same idList argument holds ids to preselect when chooseEnable is true and ids to
        // lock out when it is false; outside choose mode it is not read.
        chooseUser = bundle.getBoolean("isChooseUser");
        chooseEnable = bundle.getBoolean("chooseEnable");
        if(chooseUser )
        {
            if(chooseEnable)
                selectedIds = bundle.getIntegerArrayList("idList");
            else
                excludedIds = bundle.getIntegerArrayList("idList");
        }
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerContent.setLayoutManager(layoutManager);
        // Returning false leaves the event to the RecyclerView, so scrolling still works; the
        // listener only records that a drag happened.
        mRecyclerContent.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                    scrolled = true;
                return false;
            }
        });
        navBar = new OrganNavBar(activity);
        navBar.setOnNavItemClick(new OrganNavBar.OnNavItemClickListener()
        {
            @Override
            public void onNavItemClick(View view, int position)
            {
                presenter.popToLevel(position);
            }
        });
        mLlNavContent.addView(navBar);
        // No adapter is set here; the first showRankingPage call creates it, so refreshAdapter
        // does nothing before data arrives.
        presenter.init();
        presenter.loadRoot();
    }

    @Override
    public void showRankingPage(List<ParamItem> contacts, Integer nextId, Integer offset)
    {
        this.contacts = contacts;
        //判断是否第一次加载
        if (adapter == null)
        {
            adapter = new ContactsListAdapter();
            mRecyclerContent.setAdapter(adapter);
        }
        // nextId is a row position and offset a pixel distance from the list's top edge; for
        // example 12 and -40 show row 12 with its top 40 px above the list.
        layoutManager.scrollToPositionWithOffset(nextId, offset);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRanking(List<ParamItem> navRoot, boolean isChildren)
    {
        navBar.setNavItems(navRoot);
    }

    public void loadData()
    {
        presenter.refresh();
    }

    /**
     * Rebinds every visible row against the current contacts, selectedIds and excludedIds; nothing
     * happens until showRankingPage has created the adapter.
     */
    public void refreshAdapter()
    {
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Each row's view type is its weight, so the same number picks both the holder layout and the
     * bind branch.
     */
    class ContactsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder holder;
            // 4161 is a user row, every other type is a group row
            if (viewType != 4161)
            {
                View groupView = LayoutInflater.from(activity).inflate(R.layout.list_contacts_group_item, parent, false);
                holder = new DeptHolder(groupView);
            }
            else
            {
                View childView = LayoutInflater.from(activity).inflate(R.layout.list_contacts_item, parent, false);
                holder = new UserHolder(childView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            if (holder != null)
            {
                ParamItem paramItem = contacts.get(position);
                int weight = getItemViewType(position);
                // 4129: organisation, 4145: department, 4161: user
                switch (weight)
                {
                    case 4129://单位
                        DeptHolder organHolder = (DeptHolder) holder;
                        organHolder.mTvGroupName.setText(paramItem.getValue());
                        // The position is stored as the tag so DeptHolder.OnItemClick can fetch
                        // the same ParamItem from contacts.
                        organHolder.mViewGroupLay.setTag(Integer.valueOf(position));
                        organHolder.mIvGroup.setImageResource(R.mipmap.ic_organ_corp);
                        break;
                    case 4145:
                        DeptHolder deptHolder = (DeptHolder) holder;
                        deptHolder.mTvGroupName.setText(paramItem.getValue());
                        // The count is turned into text by concatenation, so a count of 7 shows as
                        // "7".
                        Integer children = presenter.countUnits(paramItem);
                        deptHolder.mTvIncludeCount.setText(children + "");
                        deptHolder.mViewGroupLay.setTag(Integer.valueOf(position));
                        break;
                    case 4161:
                        UserHolder userHolder = (UserHolder) holder;
                        UserProfile item = (UserProfile)paramItem.getPayload();
                        // The user's ccUid is their id; avatar, selection and exclusion all use it.
                        int ccUid = item.getId();
                        AvatarLoader.loadAvatar(CompanyListFrag.this, userHolder.mIvHead, ccUid, item.getType(), item.getUserId());
                        userHolder.mTvName.setText(item.getName());
                        // The whole profile is stored as the tag, so UserHolder.OnItemClick gets
                        // the id without going back to contacts.
                        userHolder.mViewChildItemLay.setTag(item);
                        // An empty phone clears the line rather than leaving text from a recycled
                        // row; any other phone is bracketed, so 1234 shows as [1234].
                        if(StringUtils.isEmpty(item.getPhone()))
                            userHolder.mTvTelephone.setText("");
                        else
                            userHolder.mTvTelephone.setText("["+item.getPhone()+"]");
                        userHolder.mTvMobilePhone.setText(item.getDepartment());
                        if(chooseUser)
                        {
                            userHolder.mCheckBox.setVisibility(View.VISIBLE);
                            // The checked state is set in both branches because holders are
                            // recycled and would otherwise keep a previous user's tick.
                            if(selectedIds.contains(ccUid))
                                userHolder.mCheckBox.setChecked(true);
                            else
                                userHolder.mCheckBox.setChecked(false);
                            // The signed-in user and excluded ids get a disabled box, and
                            // OnItemClick skips toggling when the box is disabled, so these rows
                            // cannot be selected.
                            if(myId.equals(ccUid))
                                userHolder.mCheckBox.setEnabled(false);
                            else if(excludedIds.contains(ccUid)) {
                                userHolder.mCheckBox.setEnabled(false);
                            }
                            else
                                userHolder.mCheckBox.setEnabled(true);
                        }
                        else
                            userHolder.mCheckBox.setVisibility(View.GONE);
                        break;
                }
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            // The ParamItem's weight is returned directly as the view type, so a new row kind
            // needs matching branches in onCreateViewHolder and onBindViewHolder.
            ParamItem item = contacts.get(position);
            int some = item.getWeight();
            return some;
        }

        @Override
        public int getItemCount()
        {
            return contacts.size();
        }

        class DeptHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.view_group_lay)
            View mViewGroupLay;
            @BindView(R.id.iv_group)
            ImageView mIvGroup;
            @BindView(R.id.tv_group_name)
            TextView mTvGroupName;
            @BindView(R.id.tv_include_count)
            TextView mTvIncludeCount;

            public DeptHolder(View itemView)
            {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.view_group_lay)
            public void OnItemClick(View view)
            {
                // Counts as movement, so Back in choose mode then pops levels.
                scrolled = true;
                // Saves the first visible row and its top edge, giving the presenter the current
                // level's scroll spot; row 12 with 40 px hidden gives saveId 12 and offset -40.
                int saveId = layoutManager.findFirstVisibleItemPosition();
                View firstView = layoutManager.getChildAt(0);
                int offset = firstView.getTop();
                int position = (int) view.getTag();
                presenter.pushItem(contacts.get(position), saveId, offset);
            }
        }

        class UserHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.view_child_item_lay)
            View mViewChildItemLay;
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
            @BindView(R.id.checkbox)
            CheckBox mCheckBox;

            public UserHolder(View itemView)
            {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.view_child_item_lay)
            public void OnItemClick(View view)
            {
                UserProfile profile = (UserProfile) view.getTag();
                Integer childId = profile.getId();
                // In choose mode a tap toggles the checkbox and the id in selectedIds; outside it,
                // a tap opens the contact's details.
                if(chooseUser)
                {
                    scrolled = true;
                    // A disabled box, set for self or an excluded id, makes the tap do nothing,
                    // and nothing is reported to the presenter.
                    if(mCheckBox.isEnabled()) {
                        if(mCheckBox.isChecked())
                        {
                            mCheckBox.setChecked(false);
                            // childId is a boxed Integer, so remove deletes that value rather than
                            // the element at that index; the contains checks keep duplicates out
                            // of the list.
                            if(selectedIds.contains(childId)) {
                                selectedIds.remove(childId);
                            }
                        }
                        else {
                            mCheckBox.setChecked(true);
                            if(!selectedIds.contains(childId)) {
                                selectedIds.add(childId);
                            }
                        }
                        // The presenter gets the toggled id and the whole updated list after every
                        // change.
                        presenter.postSelection(Integer.valueOf(profile.getId()),selectedIds);
                    }
                }
                else {
                    Integer ccUid = profile.getId();
                    //是自己的话需要先判断AppConstants.enabled
                    if (!AppPrefs.getCcUid().equals(ccUid) || AppConstants.enabled)
                    {
                        Intent intent = new Intent(activity, ContactDetailsAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", ccUid);
                        bundle.putBoolean("isShow", true);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }

    @OnClick(R.id.view_search)
    public void searchOnClick()
    {
        // Passes the measured height of the search view's parent to the parent fragment, which
        // must implement TipCallback or the cast throws ClassCastException.
        int searchBarY = ((View) mViewSearch.getParent()).getMeasuredHeight();
        ((TipCallback) getParentFragment()).onSelect(searchBarY);
    }

    /**
     * Returns false without popping when the parent TipCallback can proceed, or in choose mode
     * before any drag or tap. Otherwise it pops one breadcrumb level, has the presenter go back,
     * refreshes the list, and returns whether a level was popped; at the root it returns false.
     */
    @Override
    public boolean onBackPressed()
    {
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof TipCallback && ((TipCallback) parentFragment).canProceed())
            return false;
        if(chooseUser && (!scrolled))
            return false;
        boolean popped = navBar.popLevel();
        if(popped)
        {
            presenter.goBack();
            adapter.notifyDataSetChanged();
        }
        return popped;
    }
}
