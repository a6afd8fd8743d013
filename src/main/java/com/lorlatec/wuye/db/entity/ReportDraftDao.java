/*
 * Maps ReportDraft objects to rows of the REPORT_DRAFT table for greenDAO. DaoMaster calls the
 * static create and drop methods when the schema is built or rebuilt. The base DAO reads TABLENAME
 * and Properties to build its configuration. The overrides bind an entity to a prepared statement
 * and rebuild it from a cursor. Every column can hold NULL, so every field is null-checked when
 * bound and isNull-tested when read.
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
 * DAO for table "REPORT_DRAFT" (patrol report drafts), written in the form greenDAO's generator gives.
 */
public class ReportDraftDao extends AbstractDao<ReportDraft, Long> {

    /**
     * greenDAO's DaoConfig reads this field and the Properties class by reflection, so renaming
     * either one breaks the configuration.
     */
    public static final String TABLENAME = "REPORT_DRAFT";

    /**
     * Properties of entity ReportDraft.
     */
    public static class Properties {
        /**
         * A property with ordinal n reads from cursor offset+n and binds at index n+1; for example
         * SpotName, ordinal 6, binds at 7 and reads from offset+6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Long.class rather than long.class matches the nullable UID column and the boxed uid
         * field.
         */
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Eid = new Property(2, String.class, "eid", false, "EID");
        public final static Property ProjectId = new Property(3, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property SpotId = new Property(5, String.class, "spotId", false, "SPOT_ID");
        public final static Property SpotName = new Property(6, String.class, "spotName", false, "SPOT_NAME");
        public final static Property Location = new Property(7, String.class, "location", false, "LOCATION");
        public final static Property Responsible = new Property(8, String.class, "responsible", false, "RESPONSIBLE");
        public final static Property Lng = new Property(9, String.class, "lng", false, "LNG");
        public final static Property Lat = new Property(10, String.class, "lat", false, "LAT");
        public final static Property Desc = new Property(11, String.class, "desc", false, "DESC");
        public final static Property PicPaths = new Property(12, String.class, "picPaths", false, "PIC_PATHS");
        public final static Property CreateTime = new Property(13, String.class, "createTime", false, "CREATE_TIME");
    }

    public ReportDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as it is, even if its columns differ
        // from the ones below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the positions that bindValues and both readEntity methods
        // use; a column added in the middle shifts every later index.
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT_DRAFT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UID\" INTEGER," +
                "\"EID\" TEXT," +
                "\"PROJECT_ID\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"SPOT_ID\" TEXT," +
                "\"SPOT_NAME\" TEXT," +
                "\"LOCATION\" TEXT," +
                "\"RESPONSIBLE\" TEXT," +
                "\"LNG\" TEXT," +
                "\"LAT\" TEXT," +
                "\"DESC\" TEXT," +
                "\"PIC_PATHS\" TEXT," +
                "\"CREATE_TIME\" TEXT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error; DaoMaster's
        // upgrade path passes true.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_DRAFT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReportDraft entity) {
        // Clearing is needed because the prepared statement is shared between calls; a draft with
        // a null desc must bind NULL at 12, not the previous draft's text.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // Leaving index 1 unbound puts NULL into the AUTOINCREMENT key, so SQLite picks the id; a
        // set id is stored as given.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        Long uidValue = entity.getUid();
        // Unlike userId in the other DAOs, a null uid is allowed and leaves index 2 as NULL.
        if (uidValue != null) {
            stmt.bindLong(2, uidValue);
        }
        String eidValue = entity.getEid();
        if (eidValue != null) {
            stmt.bindString(3, eidValue);
        }
        String projectIdValue = entity.getProjectId();
        if (projectIdValue != null) {
            stmt.bindString(4, projectIdValue);
        }
        String typeValue = entity.getType();
        if (typeValue != null) {
            stmt.bindString(5, typeValue);
        }
        String spotIdValue = entity.getSpotId();
        if (spotIdValue != null) {
            stmt.bindString(6, spotIdValue);
        }
        String spotNameValue = entity.getSpotName();
        if (spotNameValue != null) {
            stmt.bindString(7, spotNameValue);
        }
        String locationValue = entity.getLocation();
        if (locationValue != null) {
            stmt.bindString(8, locationValue);
        }
        String responsibleValue = entity.getResponsible();
        if (responsibleValue != null) {
            stmt.bindString(9, responsibleValue);
        }
        // Longitude and latitude go to indices 10 and 11 as text, exactly as the strings were set.
        String lngValue = entity.getLng();
        if (lngValue != null) {
            stmt.bindString(10, lngValue);
        }
        String latValue = entity.getLat();
        if (latValue != null) {
            stmt.bindString(11, latValue);
        }
        String descValue = entity.getDesc();
        if (descValue != null) {
            stmt.bindString(12, descValue);
        }
        // Index 13 receives the paths string whole; this DAO neither splits nor joins it.
        String picPathsValue = entity.getPicPaths();
        if (picPathsValue != null) {
            stmt.bindString(13, picPathsValue);
        }
        String createTimeValue = entity.getCreateTime();
        if (createTimeValue != null) {
            stmt.bindString(14, createTimeValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReportDraft entity) {
        // Wraps the platform statement so both entry points share the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the draft's columns, so it is read at offset itself; a NULL cell
        // yields a null key, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ReportDraft readEntity(Cursor cursor, int offset) {
        // Every column, including UID, is tested with isNull first, because a primitive getLong or
        // getString result cannot express NULL the way the boxed fields can.
        return new ReportDraft(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    public void readEntity(Cursor cursor, ReportDraft entity, int offset) {
        // Refreshes an object already held in memory: each setter runs in column order, so every
        // field is replaced, including fields whose cells are now NULL.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpotId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpotName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResponsible(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLng(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLat(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDesc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPicPaths(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReportDraft entity, long rowId) {
        // The insert's row id becomes both the draft's id and the returned key; under
        // AUTOINCREMENT, if the largest id ever used is 7, the next draft gets 8, even when row 7
        // was deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReportDraft entity) {
        // Returns null both for a null entity and for a draft not yet inserted.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ReportDraft entity) {
        // The base DAO's save uses this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks drafts as updatable for the base DAO.
        return true;
    }
}
