/*
 * Declares a presenter type that is parameterised by the CoverView interface.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.Presenter;

public interface Cover extends Presenter<CoverView> {
}
