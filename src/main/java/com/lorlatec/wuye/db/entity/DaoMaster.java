/*
 * Binds four DAO classes to one greenDAO database at schema version 4. The constructor registers
 * each DAO class so the base class builds a shared configuration map, and every session is cut
 * from that map. The static create and drop helpers run each DAO's table statement in turn, and
 * DevOpenHelper calls them when the file is first created or its stored version differs.
 */
package com.lorlatec.wuye.db.entity;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Creates the tables and opens sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number in the database file; raising it, for example from 4 to
     * 5, makes DevOpenHelper drop and rebuild every table on the next open.
     */
    public static final int SCHEMA_VERSION = 4;

    public static void createAllTables(Database db, boolean ifNotExists) {
        CacheDao.createTable(db, ifNotExists);
        ReportedDao.createTable(db, ifNotExists);
        ReportDraftDao.createTable(db, ifNotExists);
        PushMessageRecordDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        CacheDao.dropTable(db, ifExists);
        ReportedDao.dropTable(db, ifExists);
        ReportDraftDao.dropTable(db, ifExists);
        PushMessageRecordDao.dropTable(db, ifExists);
    }

    /**
     * Every DAO must be registered here before newSession runs, because DaoSession looks each
     * class up in daoConfigMap and clones what it finds.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CacheDao.class);
        registerDaoClass(ReportedDao.class);
        registerDaoClass(ReportDraftDao.class);
        registerDaoClass(PushMessageRecordDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables when the schema version changes.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping with IF EXISTS first keeps a missing table from raising an error and lets
            // onCreate's plain CREATE TABLE succeed; the rows in all four tables are discarded on
            // any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
