/*
 * Pairs an album list presenter type, parameterised by its view, with a view whose only callback
 * displays a list of PhotoAlbum entries.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.file.PhotoAlbum;

import java.util.List;

public class AlbumList {
    public interface AlbumListPresenter extends Presenter<AlbumListView> {}
    public interface AlbumListView extends BaseView {
        void showAlbums(List<PhotoAlbum> albums);
    }
}
