/*
 * Pairs a presenter type with a view that displays a list of FileFolder items; the view adds only
 * that method.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.file.FileFolder;

import java.util.List;

public class FileGrid {
    public interface FileGridPresenter extends Presenter<FileGridView> {}
    public interface FileGridView extends BaseView {
        void showFiles(List<FileFolder> files);
    }
}
