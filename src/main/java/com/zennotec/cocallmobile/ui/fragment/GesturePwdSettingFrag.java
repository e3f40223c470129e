/*
 * Hosts the gesture-lock settings screen, which has an on/off switch and a row for changing the
 * existing pattern. The switch and the row follow AppPrefs.isGesturePwdEnabled, which
 * updateSwitchState reads on every onResume and whenever execute is called back. Turning the
 * switch on opens SetGesturePwdAty. Turning it off, or tapping the change row, first opens a
 * VerifyPwdDialog. Because each refresh re-reads the stored preference, a switch change that the
 * user backs out of is undone the next time the screen resumes.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.BannerView;
import com.zennotec.cocall.presenter.HomePresenter;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.SetGesturePwdAty;
import com.zennotec.cocallmobile.ui.view.ActionCallback;
import com.zennotec.cocallmobile.ui.view.SwitchButton;
import com.zennotec.cocallmobile.ui.view.VerifyPwdDialog;

/**
 * 手势锁设置
 *
 */
public class GesturePwdSettingFrag extends ComponentHostBase<HomePresenter> implements BannerView, ActionCallback {

    @BindView(R.id.view_back)
    LinearLayout mViewBack;
    @BindView(R.id.switchBt_select)
    SwitchButton mSwitchBtSelect;
    @BindView(R.id.view_modify_gesture_pwd)
    LinearLayout mViewModifyGesturePwd;

    public static GesturePwdSettingFrag newInstance() {
        return new GesturePwdSettingFrag();
    }

    @Override
    protected void initViews() {
        this.createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_gesture_pwd_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSwitchBtSelect.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                // Only the thumb image changes here; the preference is not written. The switch is
                // brought back in line with the stored value by onResume when the user returns
                // from SetGesturePwdAty.
                if (checkState) {
                    mSwitchBtSelect.setImageResources(R.mipmap.setting_on_switch_new, R.mipmap.setting_off_switch_new,
                            R.mipmap.setting_cricle_on_switch);

                    Intent intent = new Intent(activity, SetGesturePwdAty.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                } else {
                    mSwitchBtSelect.setImageResources(R.mipmap.setting_on_switch_new, R.mipmap.setting_off_switch_new,
                            R.mipmap.setting_cricle_off_switch);
                    //进入密码校验界面
                    VerifyPwdDialog verifyPwdDialog = new VerifyPwdDialog(activity, GesturePwdSettingFrag.this,
                            R.style.CustomDialogStyle, 1, presenter.getApiService(), GesturePwdSettingFrag.this);
                    verifyPwdDialog.show();
                }
            }
        });
    }

    @OnClick({R.id.view_back, R.id.view_modify_gesture_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                activity.finish();
                break;
            // The change row uses mode 2 and the shorter constructor without the trailing
            // argument.
            case R.id.view_modify_gesture_pwd:
                //弹出密码校验对话框
                VerifyPwdDialog verifyPwdDialog = new VerifyPwdDialog(activity, this, R.style.CustomDialogStyle,
                        2, presenter.getApiService());
                verifyPwdDialog.show();
                break;
        }
    }

    /**
     * 回调后刷新开关状态
     */
    @Override
    public void execute() {
        updateSwitchState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This re-syncs the switch each time the screen comes back, for example after
        // SetGesturePwdAty closes.
        updateSwitchState();
    }

    /**
     * The stored preference alone decides the state. For example, true gives the on thumb, a
     * VISIBLE change row and setChecked(true, true); false gives the off thumb, a GONE row and
     * setChecked(false, true). Images are set before setChecked.
     */
    private void updateSwitchState() {
        boolean checked = AppPrefs.isGesturePwdEnabled();
        if (checked) {
            mSwitchBtSelect.setImageResources(R.mipmap.setting_on_switch_new, R.mipmap.setting_off_switch_new,
                    R.mipmap.setting_cricle_on_switch);
            mViewModifyGesturePwd.setVisibility(View.VISIBLE);
        } else {
            mSwitchBtSelect.setImageResources(R.mipmap.setting_on_switch_new, R.mipmap.setting_off_switch_new,
                    R.mipmap.setting_cricle_off_switch);
            mViewModifyGesturePwd.setVisibility(View.GONE);
        }
        mSwitchBtSelect.setChecked(checked, true);
    }
}
