/*
 * Pairs a favorite presenter type with a view that can show a loading state or a single
 * LabeledCount value.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.dto.LabeledCount;

public class Favorite {
    public interface FavoritePresenter extends Presenter<FavoriteView> {}
    public interface FavoriteView extends BaseView {
        void showLoading();
        void showFavorite(LabeledCount favorite);
    }
}
