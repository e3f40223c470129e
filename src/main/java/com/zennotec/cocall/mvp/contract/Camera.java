/*
 * Pairs a camera presenter type with a view contract covering loading, a progress value with its
 * visibility, toasts, enabled and visible state, a running query, and reset.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Camera {
    public interface CameraPresenter extends Presenter<CameraView> {}
    public interface CameraView extends BaseView {
        void showLoading();
        void setProgress(int progress, boolean visible);
        void showToast(String cameraLabel);
        void setVisible(boolean visible);
        void setEnabled(boolean enabled);
        void hideLoading();
        boolean isRunning();
        void reset();
    }
}
