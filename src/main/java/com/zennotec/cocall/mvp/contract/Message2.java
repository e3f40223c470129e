/*
 * Pairs a message presenter type with a view that can show or hide loading, display a VersionInfo
 * reply, and display a message for a UserProfile.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.http.message.VersionInfo;

public class Message2 {
    public interface MessagePresenter extends Presenter<MessageView> {}
    public interface MessageView extends BaseView {
        void showLoading();
        void showReply(VersionInfo reply);
        void showMessage(UserProfile user);
        void hideLoading();
    }
}
