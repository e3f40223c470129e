/*
 * Pairs a validation presenter type with a view that can show a loading state and reports a
 * boolean validity.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Validation {
    public interface ValidationPresenter extends Presenter<ValidationView> {}
    public interface ValidationView extends BaseView {
        void showLoading();
        boolean isValid();
    }
}
