/*
 * Pairs a refresh presenter type with a view whose only callback asks it to refresh.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Refresh {
    public interface RefreshPresenter extends Presenter<RefreshView> {}
    public interface RefreshView extends BaseView {
        void refresh();
    }
}
