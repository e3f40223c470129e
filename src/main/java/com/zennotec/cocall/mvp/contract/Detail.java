/*
 * Pairs a detail presenter type with a view that can show a loading state or one LabeledCount
 * value.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.dto.LabeledCount;

public class Detail {
    public interface DetailPresenter extends Presenter<DetailView> {}
    public interface DetailView extends BaseView {
        void showLoading();
        void showDetail(LabeledCount detail);
    }
}
