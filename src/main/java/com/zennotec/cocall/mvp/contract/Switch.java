/*
 * Pairs a switch presenter type with a view that shows loading, sets and reports a switch state,
 * shows or hides an empty state, and refreshes.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Switch {
    public interface SwitchPresenter extends Presenter<SwitchView> {}
    public interface SwitchView extends BaseView {
        void showLoading();
        void setSwitchState(boolean on);
        void showEmpty();
        void hideEmpty();
        boolean isSwitchOn();
        void refresh();
    }
}
