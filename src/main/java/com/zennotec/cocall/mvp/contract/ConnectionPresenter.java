/*
 * Declares a presenter type that is parameterised by the Picker view interface rather than a
 * matching view.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.Presenter;

public interface ConnectionPresenter extends Presenter<Picker> {
}
