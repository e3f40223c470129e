/*
 * Drives the login screen. It collects username, password, server address and port, then hands
 * them to LoginPresenter.login. The presenter answers through the Upload.UploadView callbacks:
 * setChecked shows or dismisses a waiting dialog, showError writes into that dialog,
 * showMessageWithCode fills the server fields, and showLoading moves on to MainFrag. initData asks
 * the presenter to restore the session and refills the last username from AppPrefs.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Upload;
import com.zennotec.cocall.presenter.LoginPresenter;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.dialog.WaitingDialog;
import com.zennotec.cocallmobile.util.ConnectionTipHelper;

/**
 * 登录界面
 *
 */
public class LoginFrag extends ComponentHostBase<LoginPresenter> implements Upload.UploadView {

    @BindView(R.id.edit_username)
    EditText mEditUsername;
    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @BindView(R.id.edit_server_address)
    EditText mEditServerAddress;
    @BindView(R.id.edit_net_port)
    EditText mEditNetPort;
    @BindView(R.id.lay_server_address)
    LinearLayout mLayServerAddress;
    @BindView(R.id.lay_login_all_view)
    LinearLayout mLayLoginAllView;

    /**
     * The dialog is created on the first setChecked(true) and reused after that. Until then it is
     * null, which is why showError and setChecked(false) check for null.
     */
    private WaitingDialog waitDialog;

    public static LoginFrag newInstance() {
        return new LoginFrag();
    }

    @Override
    protected void initViews() {
        this.createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.restoreSession();
        //恢复用户名
        mEditUsername.setText(AppPrefs.getCcUsername());
        //软键盘完成按钮，执行登录
        mEditPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;

                // A keyboard action counts as a login request when its id equals R.id.lay_login or
                // is IME_NULL, which is what the Enter key sends. For any other action the method
                // returns false and the default handling runs.
                if (actionId == R.id.lay_login || actionId == EditorInfo.IME_NULL) {
                    login();
                    ret = true;
                }
                return ret;
            }
        });
    }

    @OnClick(R.id.lay_login)
    void login() {
        String username = mEditUsername.getText().toString();
        String password = mEditPassword.getText().toString();
        String server = mEditServerAddress.getText().toString();
        String portStr = mEditNetPort.getText().toString();

        // Only an empty or non-numeric port is rejected here. Username, password and server are
        // passed on as typed, even when empty.
        if (StringUtils.isEmpty(portStr)) {
            ToastUtils.showLongToast("请填写端口号");
        } else {
            int port;
            try {
                // For example, "8080" becomes 8080 and is sent on. "80a" throws, shows the same
                // toast as an empty field, and returns without calling the presenter.
                port = Integer.parseInt(portStr);
            } catch (NumberFormatException e) {
                ToastUtils.showLongToast("请填写端口号");
                return;
            }
            presenter.login(username, password, server, port);
        }
    }

    @OnClick(R.id.tv_set_server)
    public void setServer(View view) {
        // isShown is also false when an ancestor is hidden, so the toggle follows what is actually
        // on screen, not only this layout's own visibility flag.
        if (mLayServerAddress.isShown()) {
            mLayServerAddress.setVisibility(View.GONE);
        } else {
            mLayServerAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            if (waitDialog == null) {
                waitDialog = new WaitingDialog(activity, R.style.WaitDialogStyle, "正在登录...");
            }
            waitDialog.show();
            // The callback is set again on every show. Cancelling the dialog aborts the running
            // login through presenter.cancelLogin.
            waitDialog.setCallback(new WaitingDialog.WaitingCallback() {
                @Override
                public void onCancel() {
                    presenter.cancelLogin();
                }
            });
        } else {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        }
    }

    @Override
    public void showError(String msg) {
        if (waitDialog != null) {
            waitDialog.setInfo(msg);
        }
    }

    @Override
    public void showMessageWithCode(String message, int code) {
        // The message is used as the server address and the code as the port. An empty address
        // opens the server block so the user can fill it in.
        mEditServerAddress.setText(message);
        mEditNetPort.setText(String.valueOf(code));

        if (StringUtils.isEmpty(message)) {
            mLayServerAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // startWithPop opens MainFrag and removes this fragment from the stack, so going back from
        // the main screen does not return to login.
        startWithPop(MainFrag.newInstance());
    }

    @Override
    public void setVisible(boolean active) {
        // Passes the presenter's flag to ConnectionTipHelper, which decides whether to show a
        // connection tip.
        ConnectionTipHelper.showTipIfNeeded(activity, active);
    }
}
