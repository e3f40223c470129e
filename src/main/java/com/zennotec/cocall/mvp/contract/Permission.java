/*
 * Pairs a permission presenter type with a view that sets a permission by text resource id with a
 * boolean, and lists permission strings.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Permission {
    public interface PermissionPresenter extends Presenter<PermissionView> {}
    public interface PermissionView extends BaseView {
        void setPermission(int textRes, boolean b);
        void showPermissions(String[] permissions);
    }
}
