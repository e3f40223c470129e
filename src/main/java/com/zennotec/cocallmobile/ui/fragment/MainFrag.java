/*
 * Builds the main screen from five child tab fragments held in tabFragments, a RadioGroup that
 * switches between them, and a badge spot for each tab. currentTab indexes both tabFragments and
 * rgNav's children, survives state saving, and decides which tab is shown first. On each resume it
 * may ask VersionPresenter for a version check and may show an APN connection tip, depending on
 * timestamps in AppPrefs. initData also starts CoCallService. The presenter reports back through
 * Permission.PermissionView: setPermission toggles badges and showPermissions opens a dialog.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.mvp.contract.Permission;
import com.zennotec.cocall.presenter.VersionPresenter;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.ResourceConfig;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.service.CoCallService;
import com.zennotec.cocallmobile.ui.view.SystemTipDialog;
import com.zennotec.cocallmobile.util.ConnectionTipHelper;

import java.util.List;

/**
 * 主界面
 *
 */
public class MainFrag extends ComponentHostBase<VersionPresenter> implements RadioGroup.OnCheckedChangeListener,
        Permission.PermissionView {

    @BindView(R.id.rg_nav)
    RadioGroup rgNav;
    @BindView(R.id.iv_msg_spot)
    ImageView ivMsgSpot;
    @BindView(R.id.iv_contacts_spot)
    ImageView ivContactsSpot;
    @BindView(R.id.iv_schedule_spot)
    ImageView ivScheduleSpot;
    @BindView(R.id.iv_app_spot)
    ImageView ivAppSpot;
    @BindView(R.id.iv_setting_spot)
    ImageView ivSettingSpot;

    /**
     * Slot order is fixed: 0 messages, 1 contacts, 2 schedule, 3 apps, 4 settings. It must match
     * the restore loop in initData, the order of rgNav's children used by getChildAt, and the type
     * numbers in setPermission.
     */
    private me.yokeyword.fragmentation.SupportFragment[] tabFragments = new me.yokeyword.fragmentation.SupportFragment[5];
    /**
     * Index of the visible tab, starting from ResourceConfig.getDefaultTab(). onCheckedChanged
     * uses it to know which fragment to hide.
     */
    private int currentTab = ResourceConfig.getDefaultTab();

    public static MainFrag newInstance() {
        return new MainFrag();
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_main;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "TAB_INDEX" and read back in onViewStateRestored, so the same tab stays
        // current after the fragment is recreated.
        outState.putInt("TAB_INDEX", currentTab);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On a fresh start there is no bundle, so the default tab is kept.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("TAB_INDEX");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断版本有新版本或者每隔一天检查一次
        boolean hasUpdate = AppPrefs.isNotifyHasNewVersion();
        Long tsVersionCheck = AppPrefs.getTsVersionCheck();
        // The check runs when an update was flagged, when no check time is stored, or when at
        // least 86,400,000 ms (one day) have passed. For example, a check stored 23 hours ago with
        // no flag is skipped.
        if (hasUpdate || (tsVersionCheck == null ||
                System.currentTimeMillis() - tsVersionCheck >= 1000 * 60 * 60 * 24)) {
            presenter.checkVersion();

            //有新版本时清除通知
            if (hasUpdate) {
                // The flag is cleared and its notification removed only after a check has been
                // started, so the next resume falls back to the timestamp rule.
                AppPrefs.setNotifyHasNewVersion(false);
                NotificationHelper.clearNotification(AppConstants.newVersionUpdateAction);
            }
        }

        //距上次apn检测超过5分钟时再次检查
        Long tsApnCheck = AppPrefs.getTsApnCheck();
        // Unlike the version check, a missing APN timestamp means the helper is not called at all.
        // It is called only when a stored time is at least 300,000 ms (five minutes) old.
        if (tsApnCheck != null && System.currentTimeMillis() - tsApnCheck >= 1000 * 60 * 5) {
            //展示APN检测通知
            ConnectionTipHelper.showTipIfNeeded(activity, AppPrefs.isApnEnable());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.hasLocalRecords();

        //初始化、恢复fragment
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // When the child manager already holds fragments, they are matched back to slots by type
        // instead of being created again (the support library returns an empty list, not null).
        if (fragments != null && !fragments.isEmpty()) {
            // Restored children are matched by type, so their order in the list does not matter;
            // types not listed are ignored.
            for (Fragment fragment : fragments) {
                if (fragment instanceof MessageFrag) {
                    tabFragments[0] = (MessageFrag) fragment;
                } else if (fragment instanceof ContactsFrag) {
                    tabFragments[1] = (ContactsFrag) fragment;
                } else if (fragment instanceof ScheduleFrag) {
                    tabFragments[2] = (ScheduleFrag) fragment;
                } else if (fragment instanceof AppFrag) {
                    tabFragments[3] = (AppFrag) fragment;
                } else if (fragment instanceof SettingFrag) {
                    tabFragments[4] = (SettingFrag) fragment;
                }
            }
        } else {
            // On a fresh start all five fragments are created and loaded into fl_content, with the
            // fragment at currentTab shown.
            tabFragments[0] = MessageFrag.newInstance();
            tabFragments[1] = ContactsFrag.newInstance();
            tabFragments[2] = ScheduleFrag.newInstance();
            tabFragments[3] = AppFrag.newInstance(new Bundle());
            tabFragments[4] = SettingFrag.newInstance();
            loadMultipleRootFragment(R.id.fl_content, currentTab, tabFragments[0], tabFragments[1], tabFragments[2],
                    tabFragments[3], tabFragments[4]);
            // This click checks the radio button before the listener is attached on the next line.
            // It therefore only syncs the nav bar and does not call showHideFragment.
            rgNav.getChildAt(currentTab).performClick();
        }
        // The listener is attached after the initial selection; from here on, each tap reaches
        // onCheckedChanged.
        rgNav.setOnCheckedChangeListener(this);

        //启动CoCallService
        Intent i = new Intent(activity, CoCallService.class);
        // The service is started on every initData run, whether fresh or restored.
        activity.startService(i);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            switch (checkedId) {
                case R.id.rb_nav_msg:
                    showHideFragment(tabFragments[0], tabFragments[currentTab]);
                    currentTab = 0;
                    break;
                case R.id.rb_nav_contact:
                    showHideFragment(tabFragments[1], tabFragments[currentTab]);
                    currentTab = 1;
                    break;
                case R.id.rb_nav_schedule:
                    showHideFragment(tabFragments[2], tabFragments[currentTab]);
                    currentTab = 2;
                    break;
                case R.id.rb_nav_app:
                    showHideFragment(tabFragments[3], tabFragments[currentTab]);
                    currentTab = 3;
                    break;
                case R.id.rb_nav_setting:
                    showHideFragment(tabFragments[4], tabFragments[currentTab]);
                    currentTab = 4;
                    break;
                default:
                    Logger.e("unknown checkedId: {}", checkedId);
            }
        } catch (Exception e) {
            Logger.e(e, "切换页签出错");
        }
    }

    @Override
    public void setPermission(int type, boolean checked) {
        switch (type) {
            case 0:
                ivMsgSpot.setVisibility(checked ? View.VISIBLE : View.GONE);
                break;
            case 1:
                ivContactsSpot.setVisibility(checked ? View.VISIBLE : View.GONE);
                break;
            case 2:
                ivScheduleSpot.setVisibility(checked ? View.VISIBLE : View.GONE);
                break;
            case 3:
                ivAppSpot.setVisibility(checked ? View.VISIBLE : View.GONE);
                break;
            case 4:
                ivSettingSpot.setVisibility(checked ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void showPermissions(String[] permissions) {
        // Opens a SystemTipDialog of TYPE_UPDATE built from the permissions and the presenter's
        // API service.
        SystemTipDialog dialog = new SystemTipDialog(context, SystemTipDialog.TYPE_UPDATE, permissions,
                true, presenter.getApiService());
        dialog.show();
    }
}
