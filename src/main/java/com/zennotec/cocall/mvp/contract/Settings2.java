/*
 * Pairs a settings presenter type with a view that can show a loading state or show a profile
 * given as a LabeledCount.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.dto.LabeledCount;

public class Settings2 {
    public interface SettingsPresenter extends Presenter<SettingsView> {}
    public interface SettingsView extends BaseView {
        void showLoading();
        void showProfile(LabeledCount profile);
    }
}
