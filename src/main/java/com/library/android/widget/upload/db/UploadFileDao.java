/*
 * Maps UploadFile objects to rows of the UPLOAD_FILE table, which has 21 columns keyed by a Long
 * row id. Property ordinals, the column order in createTable, the 1-based bind indexes in
 * bindValues and the cursor offsets in both readEntity methods all follow the same sequence. A
 * column added or moved must change all four in step. Inserts leave a null id unbound so SQLite
 * assigns the row id, which updateKeyAfterInsert then writes back to the entity.
 */
package com.library.android.widget.upload.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Keyed by the Long _id column; the second type argument is the key type returned by getKey and
 * readKey.
 */
public class UploadFileDao extends AbstractDao<UploadFile, Long> {

    /**
     * Matches the table name written in createTable.
     */
    public static final String TABLENAME = "UPLOAD_FILE";

    /**
     * Properties of entity UploadFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the key, matching the '_id' INTEGER PRIMARY KEY column; its
         * ordinal 0 is also its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * For example, TaskId has ordinal 1, column position 1, bind index 2 and cursor offset
         * offset + 1.
         */
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property FileId = new Property(2, String.class, "fileId", false, "FILE_ID");
        /**
         * STATUS, TYPE, PART, PART_ORDER, PART_AMOUNT and VALID are Integer fields stored in
         * INTEGER columns.
         */
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
        public final static Property Response = new Property(4, String.class, "response", false, "RESPONSE");
        public final static Property UploadParams = new Property(5, String.class, "uploadParams", false, "UPLOAD_PARAMS");
        public final static Property FileParamsKey = new Property(6, String.class, "fileParamsKey", false, "FILE_PARAMS_KEY");
        public final static Property UploadURL = new Property(7, String.class, "uploadURL", false, "UPLOAD_URL");
        public final static Property JsParams = new Property(8, String.class, "jsParams", false, "JS_PARAMS");
        public final static Property JsCallback = new Property(9, String.class, "jsCallback", false, "JS_CALLBACK");
        public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
        public final static Property LocalPath = new Property(11, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * FileSize is the only Long field besides Id, so it alone among the data columns is read
         * back with getLong.
         */
        public final static Property FileSize = new Property(12, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property StartTime = new Property(13, String.class, "startTime", false, "START_TIME");
        public final static Property DoneTime = new Property(14, String.class, "doneTime", false, "DONE_TIME");
        public final static Property Part = new Property(15, Integer.class, "part", false, "PART");
        public final static Property PartOrder = new Property(16, Integer.class, "partOrder", false, "PART_ORDER");
        public final static Property PartAmount = new Property(17, Integer.class, "partAmount", false, "PART_AMOUNT");
        public final static Property Valid = new Property(18, Integer.class, "valid", false, "VALID");
        public final static Property CreatedTime = new Property(19, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(20, String.class, "updatedTime", false, "UPDATED_TIME");
    }

    public UploadFileDao(DaoConfig config, UploadDaoSession daoSession) {
        // Called by UploadDaoSession with a config cloned from the master's map.
        super(config, daoSession);
    }

    /**
     * Static, so UploadDaoMaster.createAllTables can call it on a raw database before any session
     * exists.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, SQLite reports an error on an existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the positions that bindValues and readEntity use; the trailing
        // comments give each column's ordinal.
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
        // Clearing first makes every null field skipped below go in as SQL NULL rather than
        // whatever an earlier bind left on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so on insert the INTEGER PRIMARY KEY column gets a new row id
        // from SQLite.
        if (id != null) {
            // Bind indexes are 1-based, one above the column position: id at position 0 binds to
            // index 1.
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            // Strings bind with bindString; an empty string is not null and is stored as text,
            // unlike a null, which stays NULL.
            stmt.bindString(2, taskId);
        }

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // Integer values widen to long for bindLong; readEntity narrows them back with getInt.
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

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            // FILE_SIZE is bound and read as a full long, so sizes above the int range survive the
            // round trip.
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
            // The last bind index, 21, equals the number of columns.
            stmt.bindString(21, updatedTime);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(UploadFile entity, long rowId) {
        // Writes the generated row id back so later update or delete calls on this same object
        // target the inserted row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadFile entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, hence offset + 0; a null _id gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected UploadFile readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 21 columns begin in the cursor row, 0 for a plain query.
        // Each NULL column becomes a null field through the isNull check, and the constructor
        // arguments follow ordinal order 0 to 20.
        UploadFile entity = new UploadFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), //
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), //
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), //
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), //
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), //
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), //
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), //
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), //
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), //
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), //
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), //
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), //
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), //
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), //
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) //
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UploadFile entity, int offset) {
        // Refills an existing object in place from the same column layout and sets every field,
        // including the id, so NULL columns clear fields rather than keep old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setResponse(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadParams(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileParamsKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJsParams(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJsCallback(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLocalPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileSize(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setStartTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDoneTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPart(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setPartOrder(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setPartAmount(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setValid(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCreatedTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // The last column is at offset + 20, so this entity spans 21 cursor columns starting at
        // offset.
        entity.setUpdatedTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base DAO that UploadFile objects can be updated in place.
        return true;
    }

}
