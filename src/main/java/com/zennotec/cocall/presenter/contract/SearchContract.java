package com.zennotec.cocall.presenter.contract;

import com.zennotec.cocall.mvp.contract.Search;

/**
 * The search view as the fragments name it; the presenter is typed by Search.SearchView.
 */
public class SearchContract {
    public interface SearchView extends Search.SearchView {}
}
