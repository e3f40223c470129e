/*
 * Defines schema version 1 of the upload database with its two tables and registers their DAOs. It
 * creates sessions that share the master's database and DAO configs. Its open helpers build the
 * tables when the database is first created and route later version changes through
 * SchemaUpgrader.
 */
package com.library.android.widget.upload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.library.android.widget.log.LogUtils;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class UploadDaoMaster extends AbstractDaoMaster {

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UploadTaskDao.createTable(db, ifNotExists);
        UploadFileDao.createTable(db, ifNotExists);
    }

    public UploadDaoMaster(SQLiteDatabase db) {
        // The same version 1 is passed to SQLiteOpenHelper in BaseOpenHelper.
        super(db, 1);
        registerDaoClass(UploadTaskDao.class);
        registerDaoClass(UploadFileDao.class);
    }

    public UploadDaoSession newSession() {
        // Sessions default to a Session-wide identity scope.
        return new UploadDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public UploadDaoSession newSession(IdentityScopeType type) {
        return new UploadDaoSession(db, type, daoConfigMap);
    }

    public static abstract class BaseOpenHelper extends SQLiteOpenHelper {

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Passing false means the CREATE TABLE statements carry no IF NOT EXISTS clause.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends BaseOpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            try {
                // Runs only when the stored version is below the helper's version, so with version
                // 1 it stays idle until that number is raised.
                SchemaUpgrader.upgrade(db, oldVersion, newVersion);
            } catch (Exception e) {
                LogUtils.logException("UploadDB", e);
                // Rethrowing unchecked makes the call that opened the database fail after the
                // exception is logged.
                throw new RuntimeException(e);
            }
        }
    }

}
