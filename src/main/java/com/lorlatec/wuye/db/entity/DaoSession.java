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
    private final DaoConfig trackMsgRecordDaoConfig;
    private final TrackMsgRecordDao trackMsgRecordDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        trackMsgRecordDaoConfig = daoConfigMap.get(TrackMsgRecordDao.class).clone();
        trackMsgRecordDaoConfig.initIdentityScope(type);
        trackMsgRecordDao = new TrackMsgRecordDao(trackMsgRecordDaoConfig, this);
        registerDao(TrackMsgRecord.class, trackMsgRecordDao);
    }

    public TrackMsgRecordDao getTrackMsgRecordDao() {
        return trackMsgRecordDao;
    }
}
