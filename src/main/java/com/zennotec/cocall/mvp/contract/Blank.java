/*
 * Pairs a presenter type with a view interface that adds nothing to BaseView.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Blank {
    public interface BlankPresenter extends Presenter<BlankView> {}
    public interface BlankView extends BaseView {}
}
