/*
 * Opens the writable upload.db database once, when the class is first used, and hands every caller
 * the same DAO session.
 */
package com.library.android.widget.upload.db;

import android.database.sqlite.SQLiteDatabase;

import com.library.android.widget.basic.applicattion.WidgetApplication;

public class DatabaseHolder {

    private static UploadDaoSession session;

    static {
        // Needs the application context to be available before the first access to this class.
        UploadDaoMaster.DevOpenHelper helper = new UploadDaoMaster.DevOpenHelper(WidgetApplication.getAppContext(), "upload.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        UploadDaoMaster master = new UploadDaoMaster(db);
        session = master.newSession();
    }

    public static UploadDaoSession getSession() {
        return session;
    }
}
