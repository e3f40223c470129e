package com.library.android.widget.upload.support;

import com.library.android.widget.upload.db.DatabaseHolder;
import com.library.android.widget.upload.db.UploadFile;
import com.library.android.widget.upload.db.UploadTask;

/**
 * 任务、文件保存、删除，类似DAO
 */
public class TaskStore {

    /**
     * All four methods go through the one session built in DatabaseHolder's static block, so the
     * first call here opens upload.db.
     */
    public static void saveTask(UploadTask task) {
        DatabaseHolder.getSession().getTaskDao().b(task);
    }

    public static void deleteTask(UploadTask task) {
        DatabaseHolder.getSession().getTaskDao().c(task);
    }

    public static void saveFile(UploadFile file) {
        DatabaseHolder.getSession().getFileDao().b(file);
    }

    public static void deleteFile(UploadFile file) {
        DatabaseHolder.getSession().getFileDao().c(file);
    }
}
