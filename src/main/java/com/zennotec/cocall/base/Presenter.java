/*
 * Contract for attaching a view to a presenter and later releasing it.
 */
package com.zennotec.cocall.base;

public interface Presenter<T extends BaseView> {
    void attachView(T view);
    void detachView();
}
