package com.zennotec.cocall.presenter.contract;

import com.zennotec.cocall.mvp.contract.Refresh;

/**
 * The message list view as the fragments name it; the presenter is typed by Refresh.RefreshView.
 */
public class MessageListContract {
    public interface MessageListView extends Refresh.RefreshView {}
}
