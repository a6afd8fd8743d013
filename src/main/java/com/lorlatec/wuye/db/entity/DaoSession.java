/*
 * Creates one DAO per table for a session. Each DAO gets its own copy of the master's shared table
 * configuration, set to the identity scope the caller chose. Each DAO is then registered under its
 * entity class, so the base session can route generic calls such as insert or load to it.
 */
package com.lorlatec.wuye.db.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one open database.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig cacheDaoConfig;
    private final DaoConfig reportedDaoConfig;
    private final DaoConfig reportDraftDaoConfig;
    private final DaoConfig pushMessageRecordDaoConfig;
    private final CacheDao cacheDao;
    private final ReportedDao reportedDao;
    private final PushMessageRecordDao pushMessageRecordDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope private to this session; without it, sessions would set
        // up and share one cache of loaded entities.
        cacheDaoConfig = daoConfigMap.get(CacheDao.class).clone();
        cacheDaoConfig.initIdentityScope(type);
        cacheDao = new CacheDao(cacheDaoConfig, this);
        registerDao(CacheEntity.class, cacheDao);
        reportedDaoConfig = daoConfigMap.get(ReportedDao.class).clone();
        reportedDaoConfig.initIdentityScope(type);
        reportedDao = new ReportedDao(reportedDaoConfig, this);
        registerDao(ReportedEntity.class, reportedDao);
        reportDraftDaoConfig = daoConfigMap.get(ReportDraftDao.class).clone();
        reportDraftDaoConfig.initIdentityScope(type);
        // No field or getter holds this DAO; callers reach it through the base session's lookup by
        // ReportDraft.class.
        registerDao(ReportDraft.class, new ReportDraftDao(reportDraftDaoConfig, this));
        pushMessageRecordDaoConfig = daoConfigMap.get(PushMessageRecordDao.class).clone();
        pushMessageRecordDaoConfig.initIdentityScope(type);
        pushMessageRecordDao = new PushMessageRecordDao(pushMessageRecordDaoConfig, this);
        registerDao(PushMessageRecord.class, pushMessageRecordDao);
    }

    public CacheDao getCacheDao() {
        return cacheDao;
    }

    public ReportedDao getReportedDao() {
        return reportedDao;
    }

    public PushMessageRecordDao getPushMessageRecordDao() {
        return pushMessageRecordDao;
    }
}
