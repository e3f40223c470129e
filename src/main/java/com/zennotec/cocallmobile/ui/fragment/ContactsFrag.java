/*
 * Hosts the contacts tab. A company list and a recent-contact list share the view_content
 * container, with the company list shown first, and two tab buttons swap which one is visible and
 * restyle themselves. A refresh button reloads whichever list is visible. The search layout runs
 * through the TipCallback methods: onSelect opens it and sets searching, onDismiss resets it,
 * onInput opens the details screen for the entered id, and onBackPressed closes the search before
 * normal back handling.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.TagView;
import com.zennotec.cocall.presenter.NoticePresenter;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ContactDetailsAty;
import com.zennotec.cocallmobile.ui.activity.FavDisGroupAty;
import com.zennotec.cocallmobile.ui.view.SearchLayout;
import com.zennotec.cocallmobile.ui.view.TipCallback;

public class ContactsFrag extends ComponentHostBase<NoticePresenter> implements TagView,
        TipCallback {

    // 公司名单页
    private me.yokeyword.fragmentation.SupportFragment mCompanyListFrag;
    // 好友名单页
    private me.yokeyword.fragmentation.SupportFragment mRecentContactFrag;

    @BindView(R.id.view_company_list)
    LinearLayout mViewCompanyList;

    @BindView(R.id.view_friends_list)
    LinearLayout mViewFriendsList;

    @BindView(R.id.lay_search_key)
    SearchLayout mSearchLayout;

    @BindView(R.id.view_content)
    View mViewContent;

    /**
     * True while the search layout is open; canProceed reports it.
     */
    public boolean searching = false;

    public static ContactsFrag newInstance() {
        Bundle args = new Bundle();
        ContactsFrag fragment = new ContactsFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_contacts;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSearchLayout.setSearchViewControl(this);
        // 初始化公司名单页及最近名单页
        mCompanyListFrag = CompanyListFrag.newInstance(new Bundle());
        mRecentContactFrag = RecentContactFrag.newInstance(new Bundle());
        // Index 0 makes mCompanyListFrag the child shown at start; the other child is added
        // hidden.
        loadMultipleRootFragment(R.id.view_content, 0, mCompanyListFrag, mRecentContactFrag);
    }

    @OnClick({R.id.view_company_list, R.id.view_friends_list, R.id.view_contacts_update, R.id.view_fav_dis_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_company_list:
                // Each tab shows its own list and hides the other, then swaps the pressed and
                // normal backgrounds and the text colors so only one tab looks selected.
                showHideFragment(mCompanyListFrag, mRecentContactFrag);
                mViewCompanyList.setBackgroundResource(R.drawable.corner_style_tab_left_press);
                mViewFriendsList.setBackgroundResource(R.drawable.corner_style_tab_right_normal);
                ((TextView) mViewCompanyList.getChildAt(0)).setTextColor(Color.parseColor
                        ("#3eb8f1"));
                ((TextView) mViewFriendsList.getChildAt(0)).setTextColor(Color.parseColor
                        ("#ffffff"));
                break;
            case R.id.view_friends_list:
                showHideFragment(mRecentContactFrag, mCompanyListFrag);
                mViewCompanyList.setBackgroundResource(R.drawable.corner_style_tab_left_normal);
                mViewFriendsList.setBackgroundResource(R.drawable.corner_style_tab_right_press);
                ((TextView) mViewCompanyList.getChildAt(0)).setTextColor(Color.parseColor
                        ("#ffffff"));
                ((TextView) mViewFriendsList.getChildAt(0)).setTextColor(Color.parseColor
                        ("#3eb8f1"));
                break;
            case R.id.view_contacts_update:
                // Only the visible child reloads, and if neither is visible nothing happens. The
                // casts rely on the fields holding the types assigned in initData.
                if (mCompanyListFrag.isVisible()) {
                    ((CompanyListFrag) mCompanyListFrag).loadData();
                } else if (mRecentContactFrag.isVisible()) {
                    ((RecentContactFrag) mRecentContactFrag).showLoading();
                }
                break;
            case R.id.view_fav_dis_group:
                startActivity(new Intent(activity, FavDisGroupAty.class));
                break;
        }
    }

    @Override
    public void onSelect(int action) {
        this.searching = true;
        mSearchLayout.showWithAnimation(0, mViewContent, action);
    }

    @Override
    public void onDismiss() {
        mViewContent.requestFocus();
        mViewContent.scrollTo(0, 0);
        this.searching = false;
    }

    @Override
    public void onInput(String content) {
        Intent intent = new Intent(activity, ContactDetailsAty.class);
        Bundle bundle = new Bundle();
        // The content must be a decimal integer contact id, or parseInt throws
        // NumberFormatException. isShow true is the flag ContactDetailsFrag reads to show its chat
        // entry.
        bundle.putInt("id", Integer.parseInt(content));
        bundle.putBoolean("isShow", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Reuses the back logic to cancel the search once the details screen has been launched.
        onBackPressed();
    }

    @Override
    public boolean canProceed() {
        return this.searching;
    }

    @Override
    public boolean onBackPressed() {
        // While the search layout is visible, back is always consumed, but the cancel is skipped
        // during its animation, so a press then does nothing. Otherwise it returns false and the
        // host handles back.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            if (!mSearchLayout.animating) {
                mSearchLayout.clickCancel();
            }
            return true;
        } else {
            return false;
        }
    }
}
