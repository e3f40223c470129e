/*
 * Pairs a member list presenter type with a view that can show a loading state or a list of
 * RecordBatch members.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.pojo.RecordBatch;

import java.util.List;

public class MemberList {
    public interface MemberListPresenter extends Presenter<MemberListView> {}
    public interface MemberListView extends BaseView {
        void showLoading();
        void showMembers(List<RecordBatch> members);
    }
}
