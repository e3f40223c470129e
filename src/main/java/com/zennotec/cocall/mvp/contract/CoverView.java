/*
 * Declares CoverView, a view type that adds no methods to BaseView.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;

public interface CoverView extends BaseView {
}
