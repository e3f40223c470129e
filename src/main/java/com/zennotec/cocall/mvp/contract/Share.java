/*
 * Pairs a share presenter type with a view whose only callback shows a UserProfile together with a
 * list of string share targets.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.chat.UserProfile;

import java.util.List;

public class Share {
    public interface SharePresenter extends Presenter<ShareView> {}
    public interface ShareView extends BaseView {
        void showShareTargets(UserProfile share, List<String> shareTargets);
    }
}
