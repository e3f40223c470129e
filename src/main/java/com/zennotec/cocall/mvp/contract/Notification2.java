/*
 * Pairs a notification presenter type with a view that can show a loading state and set a boolean
 * notified state.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Notification2 {
    public interface NotificationPresenter extends Presenter<NotificationView> {}
    public interface NotificationView extends BaseView {
        void showLoading();
        void setNotified(boolean notified);
    }
}
