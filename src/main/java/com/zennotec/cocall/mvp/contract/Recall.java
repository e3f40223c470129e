/*
 * Pairs a recall presenter type with a view whose only callback shows a recalled UserProfile.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.chat.UserProfile;

public class Recall {
    public interface RecallPresenter extends Presenter<RecallView> {}
    public interface RecallView extends BaseView {
        void showRecalled(UserProfile user);
    }
}
