/*
 * Checks a password change form and, if every check passes, sends the old and new passwords
 * through the ApiClient. A failed check shows one long toast and stops, so each call shows at most
 * one message. The request goes through the RxUtil scheduler transformer. Its subscription is
 * added to the base presenter. A response shows a success toast and then calls the attached view.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Zoom.ZoomPresenter;
import com.zennotec.cocall.mvp.contract.Zoom.ZoomView;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;

import rx.functions.Action1;

public class ChangePasswordPresenter extends BasePresenter<ZoomView>
    implements ZoomPresenter {

  private ApiClient httpClient;

  public ChangePasswordPresenter(ApiClient httpClient) {
    this.httpClient = httpClient;
  }

  public void changePassword(String oldPassword, String password,
      String password2) {
    // The checks run in a fixed order and the first one that fails wins. For example, old "abc"
    // with new and confirm both "12345" fails the length rule before the match rules are reached.
    if (StringUtils.isEmpty(oldPassword)) {
      ToastUtils.showLongToast("原密码不能为空");
    } else if (StringUtils.isEmpty(password)) {
      ToastUtils.showLongToast("新密码不能为空");
    } else if (StringUtils.isEmpty(password2)) {
      ToastUtils.showLongToast("确认新密码不能为空");
    } else if (password.length() < 6) {
      ToastUtils.showLongToast("新密码至少6位");
    } else if (!password.equals(password2)) {
      ToastUtils.showLongToast("两次新密码不一致");
    } else if (oldPassword.equals(password)) {
      ToastUtils.showLongToast("不能与旧密码相同");
    } else {
      // Nothing is sent until all six checks pass.
      addSubscription(httpClient.changePassword(oldPassword, password)
          .compose(RxUtil.<String>applySchedulers())
          .subscribe(RxUtil.wrapAction(new Action1<String>() {
                @Override public void call(String s) {
                  onChanged(s);
                }

                public void onChanged(String response) {
                  ToastUtils.showLongToast("修改成功");
                  view.showLoading();
                }
              }
              )
          ));
    }
  }
}
