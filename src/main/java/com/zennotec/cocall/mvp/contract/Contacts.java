/*
 * Pairs a contacts presenter type with a view that can show a loading state or a list of
 * UserSettings entries.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.chat.UserSettings;

import java.util.List;

public class Contacts {
    public interface ContactsPresenter extends Presenter<ContactsView> {}
    public interface ContactsView extends BaseView {
        void showLoading();
        void showContacts(List<UserSettings> contacts);
    }
}
