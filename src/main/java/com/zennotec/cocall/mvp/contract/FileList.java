/*
 * Pairs a presenter type with a view that displays a list of FileInfo items; the view adds only
 * that method.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.file.FileInfo;

import java.util.List;

public class FileList {
    public interface FileListPresenter extends Presenter<FileListView> {}
    public interface FileListView extends BaseView {
        void showFiles(List<FileInfo> files);
    }
}
