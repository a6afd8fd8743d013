package database;

import common.UserInfo;

import android.content.Context;

import com.lorlatec.wuye.db.entity.CacheDao;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.db.entity.DaoMaster;
import com.lorlatec.wuye.db.entity.DaoSession;
import com.lorlatec.wuye.db.entity.PushMessageRecord;
import com.lorlatec.wuye.db.entity.PushMessageRecordDao;
import com.lorlatec.wuye.db.entity.ReportedDao;
import com.lorlatec.wuye.db.entity.ReportedEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 数据库管理。Each user has a database of his own; while nobody is logged in none is open and the
 * DAO getters return null.
 */
public class DbManager {
    private static final DbManager INSTANCE = new DbManager();
    private static DaoMaster.DevOpenHelper helper;
    private static DaoSession daoSession;

    private DbManager() {
    }

    /**
     * Opens the database of the logged-in user, or closes the open one when nobody is logged in.
     */
    public static void initDatabase(Context context) {
        int userId = UserInfo.getInstance(context).getUserId();
        if (userId != 0) {
            initUserDb(context, userId);
        } else {
            close();
        }
    }

    public static void initUserDb(Context context, int userId) {
        close();
        helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "wuye_" + userId + ".db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    private static void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        daoSession = null;
    }

    /**
     * Opens the user's database first if none is open.
     */
    public static DbManager getInstance(Context context) {
        if (daoSession == null) {
            initDatabase(context);
        }
        return INSTANCE;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static CacheDao getCacheDao() {
        return daoSession == null ? null : daoSession.getCacheDao();
    }

    public static ReportedDao getReportedDao() {
        return daoSession == null ? null : daoSession.getReportedDao();
    }

    /**
     * The stored push messages.
     */
    public static PushMessageRecordDao getDao() {
        return daoSession == null ? null : daoSession.getPushMessageRecordDao();
    }

    public QueryBuilder<CacheEntity> queryCache() {
        return getCacheDao().queryBuilder();
    }

    public QueryBuilder<ReportedEntity> queryReported() {
        return getReportedDao().queryBuilder();
    }

    /**
     * The stored push messages, oldest first.
     */
    public List<PushMessageRecord> getRecords() {
        return getDao().queryBuilder().orderAsc(PushMessageRecordDao.Properties.Id).list();
    }

    /**
     * Messages not yet shown: a message's row is deleted once the user has dealt with it.
     */
    public long countUnread() {
        return getDao().count();
    }
}
