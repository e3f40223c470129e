/*
 * Pairs a ranking presenter type with a view that shows ParamItem lists, either as a page with an
 * index and size or with a boolean clear flag.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.pojo.ParamItem;

import java.util.List;

public class Ranking {
    public interface RankingPresenter extends Presenter<RankingView> {}
    public interface RankingView extends BaseView {
        void showRankingPage(List<ParamItem> rankings, Integer pageIndex, Integer pageSize);
        void showRanking(List<ParamItem> info, boolean clear);
    }
}
