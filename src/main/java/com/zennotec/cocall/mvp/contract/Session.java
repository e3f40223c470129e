/*
 * Declares a presenter type that is parameterised by the SessionView interface.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.Presenter;

public interface Session extends Presenter<SessionView> {
}
