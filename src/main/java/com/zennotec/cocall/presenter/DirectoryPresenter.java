/*
 * Lets the user browse external storage one directory at a time. loadRoot must run first: it
 * checks that external storage is mounted, records its absolute path in rootPath and shows its
 * sorted visible contents. openDirectory then lists any path and computes parentPath so the view
 * can offer up-navigation, with null at the root. listFiles is the shared helper that reads,
 * filters and sorts a directory.
 */
package com.zennotec.cocall.presenter;

import android.os.Environment;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.FileExport;
import com.zennotec.cocall.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DirectoryPresenter extends BasePresenter<FileExport.FileExportView>
        implements FileExport.FileExportPresenter {

    private ApiClient apiClient;
    /**
     * Set only by loadRoot; before that, openDirectory compares against null, which is never
     * equal, so parentPath is always computed.
     */
    private String rootPath;
    private String parentPath;
    private List<File> files;

    public DirectoryPresenter(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void loadRoot() {
        String status = Environment.getExternalStorageState();
        // When storage is not mounted the method returns after a toast, leaving rootPath, files
        // and the view unchanged.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showLongToast("sd卡不可用");
            return;
        }
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        files = listFiles(rootPath);
        view.showFiles(files);
    }

    public void openDirectory(String path) {
        // Exact string comparison: at the root parentPath becomes null so the view has nowhere
        // higher to go, but a root path written with a trailing slash is not recognised and gets a
        // parent.
        if (path.equals(rootPath))
            parentPath = null;
        else
            parentPath = new File(path).getParent();
        files = listFiles(path);
        view.showFilesWithPath(files, parentPath);
    }

    /**
     * 获取指定目录下的子目录和文件列表，返回结果已排序
     *
     * @param path 指定母文件夹path
     * @return 排序后的子文件集合
     */
    private List<File> listFiles(String path) {
        File[] children = new File(path).listFiles();
        // File.listFiles returns null when the path is not a readable directory or on an I/O
        // error, so an empty list is used instead.
        List<File> fileList = children == null ? new ArrayList<File>()
                : new ArrayList<File>(Arrays.asList(children));
        // 过滤隐藏文件
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            if (file.isHidden()) {
                fileList.remove(i);
                // Stepping i back after a removal keeps the next element, which shifted into slot
                // i, from being skipped.
                i--;
            }
        }
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Directories sort before files; within each group names compare case-sensitively,
                // so "B" comes before "a".
                if (lhs.isDirectory() && rhs.isFile())
                    return -1;
                else if (lhs.isFile() && rhs.isDirectory())
                    return 1;
                else
                    return lhs.getName().compareTo(rhs.getName());
            }
        });
        return fileList;
    }
}
