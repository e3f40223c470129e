/*
 * Pairs a group presenter type with a view offering loading and error states, a list of integer
 * groups with a clear flag, and member ids alongside a list of names.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

import java.util.ArrayList;
import java.util.List;

public class Group {
    public interface GroupPresenter extends Presenter<GroupView> {}
    public interface GroupView extends BaseView {
        void showLoading();
        void showError(String error);
        void showGroups(ArrayList<Integer> groups, boolean clear);
        void showGroupMembers(List<Integer> groupIds, List<String> names);
        void hideLoading();
    }
}
