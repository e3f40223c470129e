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
        DatabaseHolder.getSession().getTaskDao().insertOrReplace(task);
    }

    /**
     * Writes the task's changed fields back to its row (callers change status or progress first).
     */
    public static void deleteTask(UploadTask task) {
        DatabaseHolder.getSession().getTaskDao().update(task);
    }

    public static void saveFile(UploadFile file) {
        DatabaseHolder.getSession().getFileDao().insertOrReplace(file);
    }

    /**
     * Writes the file's changed fields back to its row.
     */
    public static void deleteFile(UploadFile file) {
        DatabaseHolder.getSession().getFileDao().update(file);
    }
}
