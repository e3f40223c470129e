/*
 * Pairs an upload presenter type with a view that shows loading, errors, or a message with an int
 * code, and sets checked and visible states.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Upload {
    public interface UploadPresenter extends Presenter<UploadView> {}
    public interface UploadView extends BaseView {
        void showLoading();
        void showError(String error);
        void showMessageWithCode(String message, int code);
        void setChecked(boolean checked);
        void setVisible(boolean visible);
    }
}
