/*
 * Holds the attached view and a CompositeSubscription that is created on the first
 * addSubscription. detachView clears the view and unsubscribes everything added so far.
 */
package com.zennotec.cocall.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends BaseView> implements Presenter<T> {

    protected T view;
    protected CompositeSubscription subscriptions;

    protected void unsubscribe() {
        if (subscriptions != null) subscriptions.unsubscribe();
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        // An unsubscribed CompositeSubscription unsubscribes anything added to it later straight
        // away, so work added after detachView does not keep running.
        unsubscribe();
    }
}
