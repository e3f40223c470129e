/*
 * Upgrades the database schema one version at a time by loading a class named for each target
 * version and calling its upgradeTable method with the database.
 */
package com.library.android.widget.upload.db;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SchemaUpgrader {

    /**
     * 依次调用 GreenDaoUpgrade{版本号} 的 upgradeTable 方法，逐级升级表结构
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            while (oldVersion < newVersion) {
                // With oldVersion 1 and newVersion 3 this loads GreenDaoUpgrade2 and then
                // GreenDaoUpgrade3; if oldVersion is not below newVersion, nothing runs.
                int nextVersion = oldVersion + 1;
                String className = "com.library.android.widget.upload.db.GreenDaoUpgrade" + nextVersion;
                String methodName = "upgradeTable";
                Class<?> cls = Class.forName(className);
                // The step class needs a public no-argument constructor and a public
                // upgradeTable(SQLiteDatabase) method.
                Object obj = cls.newInstance();
                Method m = cls.getMethod(methodName, SQLiteDatabase.class);
                m.invoke(obj, db);
                oldVersion = nextVersion;
            }
        } catch (ClassNotFoundException e) {
            // Each failure is rethrown unchanged; an error raised inside upgradeTable arrives
            // wrapped in InvocationTargetException.
            throw e;
        } catch (InstantiationException e) {
            throw e;
        } catch (IllegalAccessException e) {
            throw e;
        } catch (NoSuchMethodException e) {
            throw e;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (InvocationTargetException e) {
            throw e;
        }
    }

}
