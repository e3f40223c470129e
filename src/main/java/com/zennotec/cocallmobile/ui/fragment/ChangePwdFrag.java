/*
 * Lets the user change a password. The generated binder fills the three EditText fields. The OK
 * view trims all three entries and hands them to the injected presenter, and the back view closes
 * the host activity. The presenter reports back through the ZoomView callbacks, and here
 * showLoading only ends the screen.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Zoom.ZoomView;
import com.zennotec.cocall.presenter.ChangePasswordPresenter;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;

public class ChangePwdFrag extends ComponentHostBase<ChangePasswordPresenter> implements ZoomView
{
    @BindView(R.id.edit_pre_password)
    EditText mEditPrePassword;
    @BindView(R.id.edit_new_password)
    EditText mEditNewPassword;
    @BindView(R.id.edit_re_new_password)
    EditText mEditReNewPassword;

    public static ChangePwdFrag newInstance()
    {
        ChangePwdFrag frag = new ChangePwdFrag();
        return frag;
    }

    @Override
    protected void initViews() {
        // The presenter is dereferenced in onClick, so injection has to be done before the user
        // can tap OK.
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_change_password;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick({ R.id.view_back, R.id.view_ok })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_ok:
            // Leading and trailing spaces are dropped, so "  abc " reaches the presenter as "abc".
            // This fragment makes no check of its own, for example that the two new entries match.
            String oldPassword = mEditPrePassword.getText().toString().trim();
            String newPassword = mEditNewPassword.getText().toString().trim();
            String rePassword = mEditReNewPassword.getText().toString().trim();
            presenter.changePassword(oldPassword, newPassword, rePassword);
            break;

        case R.id.view_back:
            activity.finish();
            break;
        }
    }

    /**
     * Any call of this callback finishes the host activity; no loading indicator is ever shown.
     */
    @Override
    public void showLoading() {
        // 密码修改成功，直接退出
        activity.finish();
    }
}
