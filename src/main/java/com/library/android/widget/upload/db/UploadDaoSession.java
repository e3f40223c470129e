/*
 * Builds a DAO session holding one DAO per upload table, each with its own identity scope of the
 * given type.
 */
package com.library.android.widget.upload.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class UploadDaoSession extends AbstractDaoSession {

    private final DaoConfig taskConfig;
    private final DaoConfig fileConfig;

    private final UploadTaskDao taskDao;
    private final UploadFileDao fileDao;

    public UploadDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope set up here on this session's copy and leaves the
        // master's shared config map untouched for later sessions.
        taskConfig = daoConfigMap.get(UploadTaskDao.class).clone();
        taskConfig.initIdentityScope(type);
        fileConfig = daoConfigMap.get(UploadFileDao.class).clone();
        fileConfig.initIdentityScope(type);
        taskDao = new UploadTaskDao(taskConfig, this);
        fileDao = new UploadFileDao(fileConfig, this);
        // Registering by entity class lets the base session's generic entity methods find the
        // matching DAO.
        registerDao(UploadTask.class, taskDao);
        registerDao(UploadFile.class, fileDao);
    }

    public UploadTaskDao getTaskDao() {
        return taskDao;
    }

    public UploadFileDao getFileDao() {
        return fileDao;
    }

}
