package com.library.android.widget.upload.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps UploadTask to the UPLOAD_TASK table, keyed by the Long row id stored in _id.
 */
public class UploadTaskDao extends AbstractDao<UploadTask, Long> {

    public UploadTaskDao(DaoConfig config, UploadDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Column n in the comment list binds at index n+1 in bindValues. Adding or reordering a column
     * means changing both.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'UPLOAD_TASK' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TASK_ID' TEXT," + // 1: taskId
                "'STATUS' INTEGER," + // 2: status
                "'ZIP' INTEGER," + // 3: zip
                "'BREAKPOINT' INTEGER," + // 4: breakpoint
                "'UPLOAD_PARAMS' TEXT," + // 5: uploadParams
                "'FILE_PARAMS_KEY' TEXT," + // 6: fileParamsKey
                "'UPLOAD_URL' TEXT," + // 7: uploadURL
                "'JS_PARAMS' TEXT," + // 8: jsParams
                "'JS_CALLBACK' TEXT," + // 9: jsCallback
                "'SPEED' REAL," + // 10: speed
                "'UPLOADED' INTEGER," + // 11: uploaded
                "'TOTAL' INTEGER," + // 12: total
                "'START_TIME' TEXT," + // 13: startTime
                "'DONE_TIME' TEXT," + // 14: doneTime
                "'LIST_FOR_SEARCH' TEXT," + // 15: listForSearch
                "'BELONG' TEXT," + // 16: belong
                "'VALID' INTEGER," + // 17: valid
                "'CREATED_TIME' TEXT," + // 18: createdTime
                "'UPDATED_TIME' TEXT);"); // 19: updatedTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadTask entity) {
        // The statement is reused, and null fields skip their bind. Clearing first keeps those
        // columns NULL instead of holding the previous task's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }

        Integer zip = entity.getZip();
        if (zip != null) {
            stmt.bindLong(4, zip);
        }

        Integer breakpoint = entity.getBreakpoint();
        if (breakpoint != null) {
            stmt.bindLong(5, breakpoint);
        }

        String uploadParams = entity.getUploadParams();
        if (uploadParams != null) {
            stmt.bindString(6, uploadParams);
        }

        String fileParamsKey = entity.getFileParamsKey();
        if (fileParamsKey != null) {
            stmt.bindString(7, fileParamsKey);
        }

        String uploadURL = entity.getUploadURL();
        if (uploadURL != null) {
            stmt.bindString(8, uploadURL);
        }

        String jsParams = entity.getJsParams();
        if (jsParams != null) {
            stmt.bindString(9, jsParams);
        }

        String jsCallback = entity.getJsCallback();
        if (jsCallback != null) {
            stmt.bindString(10, jsCallback);
        }

        // speed is a Float stored in a REAL column. bindDouble widens it, so 0.1f is stored as
        // 0.10000000149011612.
        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(11, speed);
        }

        // uploaded and total are Longs and bind whole into INTEGER columns.
        Long uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(12, uploaded);
        }

        Long total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(13, total);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(14, startTime);
        }

        String doneTime = entity.getDoneTime();
        if (doneTime != null) {
            stmt.bindString(15, doneTime);
        }

        String listForSearch = entity.getListForSearch();
        if (listForSearch != null) {
            stmt.bindString(16, listForSearch);
        }

        String belong = entity.getBelong();
        if (belong != null) {
            stmt.bindString(17, belong);
        }

        Integer valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(18, valid);
        }

        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(19, createdTime);
        }

        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(20, updatedTime);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(UploadTask entity, long rowId) {
        // Writes the SQLite rowid back so the task carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadTask entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

}
