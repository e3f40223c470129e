/*
 * Shows the settings screen: a toolbar, a header with the user's name, phone, department and
 * avatar, and a child fragment holding the setting preferences. showMessage fills the header, and
 * each return to view calls presenter.showLocalRecord. An update check reports through
 * showLoading, hideLoading and showReply. Tapping the header opens the user's info page by uid,
 * and the quit row asks for confirmation before the presenter logs out.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Message2;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.http.message.VersionInfo;
import com.zennotec.cocall.presenter.VersionPresenter2;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.UserInfoAty;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.ui.dialog.WaitingDialog;
import com.zennotec.cocallmobile.ui.view.VersionDialog;
import com.zennotec.cocallmobile.util.AvatarLoader;

public class SettingFrag extends ComponentHostBase<VersionPresenter2> implements Message2.MessageView {

  public static SettingFrag newInstance() {
    return new SettingFrag();
  }

  @BindView(R.id.tool_bar)
  Toolbar mToolbar;
  @BindView(R.id.view_personal_info)
  LinearLayout mViewPersonalInfo;
  @BindView(R.id.view_quit_account)
  LinearLayout mViewQuitAccount;
  @BindView(R.id.tv_mobile_phone)
  TextView mTvMobilePhone;
  @BindView(R.id.tv_telephone)
  TextView mTvTelephone;
  @BindView(R.id.tv_personal_name)
  TextView mTvPersonalName;
  @BindView(R.id.view_content)
  LinearLayout mViewContent;
  @BindView(R.id.iv_head)
  ImageView mIvHead;

  private Integer uid;
  private WaitingDialog waitDialog = null;

  @Override
  protected void initViews() {
    createComponent().inject(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frag_setting;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    TextView tvTitle = ButterKnife.findById(mToolbar, R.id.tb_title);
    tvTitle.setText(getString(R.string.nav_setting));
    presenter.initVersion();

    // The child fragment is added only on first creation. After recreation the fragment manager
    // restores it, and replacing it again would rebuild it.
    if (savedInstanceState == null) {
      getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.view_content, new SettingDetailPrefFrag())
        .commit();
    }
  }

  @Override
  public void showMessage(UserProfile profile) {
    if ( profile != null) {
      String userName = profile.getName();
      String userTelephone = profile.getPhone();
      String workUnit = profile.getDepartment();
      // uid is remembered for layoutOnClick, which opens the info page for this profile.
      uid = profile.getId();
      mTvPersonalName.setText(userName);
      if (StringUtils.isNotEmpty(userTelephone)) {
        // A non-empty phone is shown in brackets, so 12345 becomes "[12345]"; otherwise the text
        // is cleared.
        mTvTelephone.setText("[" + userTelephone + "]");
      } else {
        mTvTelephone.setText("");
      }
      // The department, not a phone number, goes into this view, and null becomes an empty string.
      mTvMobilePhone.setText(workUnit == null ? "" : workUnit);
      AvatarLoader.loadAvatar(this, mIvHead, uid, profile.getType(), profile.getUserId());
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Coming back into view asks the presenter to show its local record again; being hidden does
    // nothing.
    if (!hidden) presenter.showLocalRecord();
  }

  @Override
  public void showLoading() {
    showWaitDialog(null);
  }

  public void showWaitDialog(String message) {
    // The dialog is created once with the version-check text and then reused. A non-null message
    // replaces that text, while showLoading passes null and changes nothing.
    if (waitDialog == null) waitDialog = new WaitingDialog(activity, R.style.WaitDialogStyle, getString(R.string.prompt_check_version));
    if (message != null) waitDialog.setInfo(message);
    waitDialog.show();
  }

  @Override
  public void hideLoading() {
    // The null check covers a hide that comes before any dialog was ever shown.
    if (waitDialog != null) waitDialog.dismiss();
  }

  @Override
  public void showReply(VersionInfo msg) {
    // A null reply, or a server version code not above the local one, shows the up-to-date dialog.
    // For example, server 12 against local 12 shows it, while 13 against 12 shows the update
    // dialog.
    if (msg == null || msg.getVersionCode() <= ServerUtils.getVersionCode()) {
      new VersionDialog(context, VersionDialog.TYPE_LATEST, null).show();
    } else {
      // The update dialog receives the release notes, the version name prefixed with V and the
      // size as text, plus the presenter's API service.
      String[] content = {msg.getContent(), "V" + msg.getVersionName(), String.valueOf(msg.getSize())};
      new VersionDialog(context, VersionDialog.TYPE_UPDATE, content, true, presenter.getApiService()).show();
    }
  }


  @OnClick({R.id.view_personal_info, R.id.view_quit_account})
  public void layoutOnClick(View v) {
    switch (v.getId()) {
      case R.id.view_personal_info:
        // Until showMessage has run with a profile, the signed-in user's id stands in: the
        // profile is looked up by it.
        if (uid == null) uid = AppPrefs.getCcUid();
        Intent goToPerInfo = new Intent(activity, UserInfoAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        goToPerInfo.putExtras(bundle);
        activity.startActivity(goToPerInfo);
        break;
      case R.id.view_quit_account:
        new SystemTipDialog.Builder(activity, "yes_or_no")
          .setTitle("退出当前账号")
          .setContent("退出会清空你现在的所有记录，确认退出？")
          .setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              presenter.logout();
            }
          }).build().show();
        break;
      default:
        break;
    }
  }
}
