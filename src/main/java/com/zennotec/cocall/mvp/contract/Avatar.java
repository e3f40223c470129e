/*
 * Declares a presenter type that is parameterised by the AvatarView interface.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.Presenter;

public interface Avatar extends Presenter<AvatarView> {
}
