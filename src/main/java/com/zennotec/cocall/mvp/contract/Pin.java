/*
 * Pairs a pin presenter type with a view it can read text from and set a maximum length and
 * editability on.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Pin {
    public interface PinPresenter extends Presenter<PinView> {}
    public interface PinView extends BaseView {
        String getText();
        void setMaxLength(int maxLength);
        void setEditable(boolean editable);
    }
}
