/*
 * Pairs a zoom presenter type with a view whose only callback shows a loading state.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Zoom {
    public interface ZoomPresenter extends Presenter<ZoomView> {}
    public interface ZoomView extends BaseView {
        void showLoading();
    }
}
