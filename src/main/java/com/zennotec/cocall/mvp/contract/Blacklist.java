/*
 * Pairs a blacklist presenter type with its view, which can show a loading state, a single
 * CaseRecord entry, or a list of string entries.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.chat.CaseRecord;

import java.util.List;

public class Blacklist {
    public interface BlacklistPresenter extends Presenter<BlacklistView> {}
    public interface BlacklistView extends BaseView {
        void showLoading();
        void showBlacklistEntry(CaseRecord entry);
        void showBlacklist(List<String> blacklist);
    }
}
