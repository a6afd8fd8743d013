package com.lorlatec.wuye.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRACK_MSG_RECORD", written in the form greenDAO's generator gives.
 */
public class TrackMsgRecordDao extends AbstractDao<TrackMsgRecord, Long> {

    public static final String TABLENAME = "TRACK_MSG_RECORD";

    /**
     * Properties of entity TrackMsgRecord.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Info = new Property(1, String.class, "info", false, "INFO");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
    }

    public TrackMsgRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_MSG_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"INFO\" TEXT," +
                "\"USER_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK_MSG_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrackMsgRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(2, info);
        }
        stmt.bindLong(3, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrackMsgRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TrackMsgRecord readEntity(Cursor cursor, int offset) {
        return new TrackMsgRecord(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, TrackMsgRecord entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TrackMsgRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrackMsgRecord entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(TrackMsgRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
