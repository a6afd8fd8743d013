/*
 * Maps PushMessageRecord objects to rows of one SQLite table for greenDAO. DaoMaster calls the
 * static create and drop methods, and the nested Properties give the base DAO each field's ordinal
 * and column. The overrides bind an entity to a prepared statement and rebuild entities from a
 * cursor. A property's ordinal, its place in the CREATE statement, its bind index minus one and
 * its cursor offset must all agree.
 */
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
 * DAO for table "PUSH_MESSAGE_RECORD" (push messages), written in the form greenDAO's generator gives.
 */
public class PushMessageRecordDao extends AbstractDao<PushMessageRecord, Long> {

    /**
     * greenDAO's DaoConfig reads this static field and the Properties class by reflection, so both
     * names must stay as they are.
     */
    public static final String TABLENAME = "PUSH_MESSAGE_RECORD";

    /**
     * Properties of entity PushMessageRecord.
     */
    public static class Properties {
        /**
         * The true flag marks this as the key property; ordinal 0 lines up with bind index 1 and
         * cursor offset+0, just as Tag, ordinal 3, binds at 4 and reads at offset+3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property Info = new Property(2, String.class, "info", false, "INFO");
        public final static Property Tag = new Property(3, String.class, "tag", false, "TAG");
        public final static Property TagId = new Property(4, String.class, "tagId", false, "TAG_ID");
        public final static Property Message = new Property(5, String.class, "message", false, "MESSAGE");
    }

    public PushMessageRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a second call into a no-op instead of an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" INTEGER NOT NULL," +
                "\"INFO\" TEXT," +
                "\"TAG\" TEXT," +
                "\"TAG_ID\" TEXT," +
                "\"MESSAGE\" TEXT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMessageRecord entity) {
        // The statement is reused across entities, so clearing first makes every field skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the next row id on insert;
        // AUTOINCREMENT keeps the ids of deleted rows from coming back.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        // userId is primitive and its column is NOT NULL, so it is bound without a null check.
        stmt.bindLong(2, entity.getUserId());
        String infoValue = entity.getInfo();
        if (infoValue != null) {
            stmt.bindString(3, infoValue);
        }
        String tagValue = entity.getTag();
        if (tagValue != null) {
            stmt.bindString(4, tagValue);
        }
        String tagIdValue = entity.getTagId();
        if (tagIdValue != null) {
            stmt.bindString(5, tagIdValue);
        }
        String messageValue = entity.getMessage();
        if (messageValue != null) {
            stmt.bindString(6, messageValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMessageRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin, so every read adds the
        // property's ordinal to it.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PushMessageRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order; a NULL TEXT cell becomes a null String, while
        // USER_ID is read directly because the table forbids NULL there.
        return new PushMessageRecord(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, PushMessageRecord entity, int offset) {
        // Overwrites every field of an existing object in place, in the same column order as the
        // constructor path above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTagId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(PushMessageRecord entity, long rowId) {
        // Runs after an insert: a record inserted with a null id into an empty table gets row id
        // 1, which is written back into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMessageRecord entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(PushMessageRecord entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
