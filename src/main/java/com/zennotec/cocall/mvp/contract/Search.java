/*
 * Pairs a search presenter type with a view that can show a loading state or a list of
 * SessionEnvelope results with a boolean clear flag.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.http.message.SessionEnvelope;

import java.util.List;

public class Search {
    public interface SearchPresenter extends Presenter<SearchView> {}
    public interface SearchView extends BaseView {
        void showLoading();
        void showResults(List<SessionEnvelope> results, boolean clear);
    }
}
