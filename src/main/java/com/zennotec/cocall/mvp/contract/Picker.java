/*
 * Declares Picker, a view type adding no methods to BaseView; ConnectionPresenter is parameterised
 * by it.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;

public interface Picker extends BaseView {

}
