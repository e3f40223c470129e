/*
 * Maps UploadTask objects to rows of the UPLOAD_TASK table, which has 20 columns keyed by a Long
 * row id in _id. The same ordering ties together the Properties ordinals, the createTable column
 * list, the 1-based bind indexes and the cursor offsets, so any column change has to touch all
 * four together. A task inserted with a null id gets its row id from SQLite, and
 * updateKeyAfterInsert stores it back on the object.
 */
package com.library.android.widget.upload.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The Long type argument is the key type used by getKey, readKey and updateKeyAfterInsert.
 */
public class UploadTaskDao extends AbstractDao<UploadTask, Long> {

    /**
     * Matches the table name created in createTable.
     */
    public static final String TABLENAME = "UPLOAD_TASK";

    /**
     * Properties of entity UploadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id alone has the key flag set and maps to the '_id' primary key; ordinals run from 0 to
         * 19 in column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        /**
         * Zip and Breakpoint are Integer fields in INTEGER columns, bound with bindLong.
         */
        public final static Property Zip = new Property(3, Integer.class, "zip", false, "ZIP");
        public final static Property Breakpoint = new Property(4, Integer.class, "breakpoint", false, "BREAKPOINT");
        public final static Property UploadParams = new Property(5, String.class, "uploadParams", false, "UPLOAD_PARAMS");
        public final static Property FileParamsKey = new Property(6, String.class, "fileParamsKey", false, "FILE_PARAMS_KEY");
        public final static Property UploadURL = new Property(7, String.class, "uploadURL", false, "UPLOAD_URL");
        public final static Property JsParams = new Property(8, String.class, "jsParams", false, "JS_PARAMS");
        public final static Property JsCallback = new Property(9, String.class, "jsCallback", false, "JS_CALLBACK");
        /**
         * Speed is the only floating-point field: a Float stored in a REAL column.
         */
        public final static Property Speed = new Property(10, Float.class, "speed", false, "SPEED");
        /**
         * Uploaded and Total are Long fields, read back with getLong, so values past the int range
         * are kept.
         */
        public final static Property Uploaded = new Property(11, Long.class, "uploaded", false, "UPLOADED");
        public final static Property Total = new Property(12, Long.class, "total", false, "TOTAL");
        public final static Property StartTime = new Property(13, String.class, "startTime", false, "START_TIME");
        public final static Property DoneTime = new Property(14, String.class, "doneTime", false, "DONE_TIME");
        /**
         * ListForSearch and Belong are plain text columns with no index created for them here.
         */
        public final static Property ListForSearch = new Property(15, String.class, "listForSearch", false, "LIST_FOR_SEARCH");
        public final static Property Belong = new Property(16, String.class, "belong", false, "BELONG");
        public final static Property Valid = new Property(17, Integer.class, "valid", false, "VALID");
        public final static Property CreatedTime = new Property(18, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(19, String.class, "updatedTime", false, "UPDATED_TIME");
    }

    /**
     * Constructed by UploadDaoSession with a cloned config.
     */
    public UploadTaskDao(DaoConfig config, UploadDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Static, so UploadDaoMaster.createAllTables calls it before any DAO instance exists; there it
     * runs before UploadFileDao.createTable.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS so an existing table is left alone; false makes SQLite report an
        // error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here sets every position used below; the trailing comments give the
        // matching ordinal.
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
        // Clearing first turns every field skipped below into SQL NULL rather than a leftover
        // binding from an earlier use of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so an insert lets SQLite pick the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            // Each bind index is the column position plus one: taskId at position 1 binds to index
            // 2.
            stmt.bindString(2, taskId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // Integer fields widen to long for bindLong and come back through getInt.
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

        Float speed = entity.getSpeed();
        if (speed != null) {
            // The Float widens exactly to double for bindDouble; readEntity narrows it back with
            // getFloat, which restores the same float value.
            stmt.bindDouble(11, speed);
        }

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
            // Index 20, the last, equals the table's column count.
            stmt.bindString(20, updatedTime);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(UploadTask entity, long rowId) {
        // Copies the new row id onto the object so its later update or delete uses the inserted
        // row; the value is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadTask entity) {
        // Returns null for a null entity, and also for one with no id set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key column sits at the start of this entity's columns, offset + 0; NULL gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected UploadTask readEntity(Cursor cursor, int offset) {
        // offset is the cursor position where this entity's 20 columns start. Constructor
        // arguments follow ordinals 0 to 19, and each NULL column passes null through the isNull
        // check.
        UploadTask entity = new UploadTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), //
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), //
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), //
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), //
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), //
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), //
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), //
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), //
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), //
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), //
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), //
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), //
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), //
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) //
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UploadTask entity, int offset) {
        // Overwrites every field of an existing object from the cursor, including the id, so a
        // NULL column clears the field instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setZip(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBreakpoint(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUploadParams(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileParamsKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJsParams(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJsCallback(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Uses the same float read as the constructor path, keeping both readEntity methods in
        // step for the speed column.
        entity.setSpeed(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setUploaded(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTotal(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setStartTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDoneTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setListForSearch(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBelong(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setValid(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setCreatedTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdatedTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true marks UploadTask objects as updatable in place for the base DAO.
        return true;
    }

}
