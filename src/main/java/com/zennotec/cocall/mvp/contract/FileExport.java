/*
 * Pairs a file export presenter type with a view that shows a list of java.io.File objects, either
 * alone or with a path string.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

import java.io.File;
import java.util.List;

public class FileExport {
    public interface FileExportPresenter extends Presenter<FileExportView> {}
    public interface FileExportView extends BaseView {
        void showFiles(List<File> files);
        void showFilesWithPath(List<File> files, String filePath);
    }
}
