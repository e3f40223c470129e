package com.library.android.widget.upload.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps UploadFile to the UPLOAD_FILE table, keyed by the Long row id stored in _id.
 */
public class UploadFileDao extends AbstractDao<UploadFile, Long> {

    public UploadFileDao(DaoConfig config, UploadDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Column order must match bindValues. Column n in the comment list binds at index n+1, so
     * adding a column means changing both.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'UPLOAD_FILE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TASK_ID' TEXT," + // 1: taskId
                "'FILE_ID' TEXT," + // 2: fileId
                "'STATUS' INTEGER," + // 3: status
                "'RESPONSE' TEXT," + // 4: response
                "'UPLOAD_PARAMS' TEXT," + // 5: uploadParams
                "'FILE_PARAMS_KEY' TEXT," + // 6: fileParamsKey
                "'UPLOAD_URL' TEXT," + // 7: uploadURL
                "'JS_PARAMS' TEXT," + // 8: jsParams
                "'JS_CALLBACK' TEXT," + // 9: jsCallback
                "'TYPE' INTEGER," + // 10: type
                "'LOCAL_PATH' TEXT," + // 11: localPath
                "'FILE_SIZE' INTEGER," + // 12: fileSize
                "'START_TIME' TEXT," + // 13: startTime
                "'DONE_TIME' TEXT," + // 14: doneTime
                "'PART' INTEGER," + // 15: part
                "'PART_ORDER' INTEGER," + // 16: partOrder
                "'PART_AMOUNT' INTEGER," + // 17: partAmount
                "'VALID' INTEGER," + // 18: valid
                "'CREATED_TIME' TEXT," + // 19: createdTime
                "'UPDATED_TIME' TEXT);"); // 20: updatedTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadFile entity) {
        // The statement is reused, and a null field skips its bind. Clearing first keeps that
        // column NULL instead of holding the previous entity's value.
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

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }

        // Integer fields bind through bindLong and widen to long. Null leaves the column NULL, not
        // 0.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }

        String response = entity.getResponse();
        if (response != null) {
            stmt.bindString(5, response);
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

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(12, localPath);
        }

        // fileSize is a Long stored in an INTEGER column, so sizes beyond the int range are kept
        // whole.
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(13, fileSize);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(14, startTime);
        }

        String doneTime = entity.getDoneTime();
        if (doneTime != null) {
            stmt.bindString(15, doneTime);
        }

        Integer part = entity.getPart();
        if (part != null) {
            stmt.bindLong(16, part);
        }

        Integer partOrder = entity.getPartOrder();
        if (partOrder != null) {
            stmt.bindLong(17, partOrder);
        }

        Integer partAmount = entity.getPartAmount();
        if (partAmount != null) {
            stmt.bindLong(18, partAmount);
        }

        Integer valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(19, valid);
        }

        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(20, createdTime);
        }

        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(21, updatedTime);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(UploadFile entity, long rowId) {
        // Writes the SQLite rowid back so the entity carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadFile entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

}
