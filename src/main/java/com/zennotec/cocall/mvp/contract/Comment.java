/*
 * Pairs a comment presenter type with a view that can show a loading state or a single
 * LabeledCount value.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.dto.LabeledCount;

public class Comment {
    public interface CommentPresenter extends Presenter<CommentView> {}
    public interface CommentView extends BaseView {
        void showLoading();
        void showComment(LabeledCount comment);
    }
}
