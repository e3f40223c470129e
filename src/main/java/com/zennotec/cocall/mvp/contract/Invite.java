/*
 * Pairs an invite presenter type with a view that reports an invite outcome as a UserProfile plus
 * an error string, and lists invite targets.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.chat.UserProfile;

import java.util.List;

public class Invite {
    public interface InvitePresenter extends Presenter<InviteView> {}
    public interface InviteView extends BaseView {
        void showInviteResult(UserProfile invitee, String error);
        void showInvitees(List<String> inviteTargets);
    }
}
