/*
 * Maps CacheEntity objects to the 47-column CACHE_ENTITY table for greenDAO's AbstractDao, which
 * calls these methods whenever it inserts, updates, loads or refreshes rows. Properties gives each
 * column its ordinal, Java type, field name and column name. createTable declares the columns in
 * that same order. bindValues writes them to 1-based statement parameters in that order, and both
 * readEntity methods read them back from 0-based cursor positions. Because the four places share
 * one order, moving or adding a column in only one of them shifts every later value into the wrong
 * field. The row id is the key, and it is copied onto the entity after an insert.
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
 * DAO for table "CACHE_ENTITY" (offline cache queue), written in the form greenDAO's generator gives.
 */
public class CacheDao extends AbstractDao<CacheEntity, Long> {

    /**
     * The same name is written out again inside the SQL strings of createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "CACHE_ENTITY";

    /**
     * Properties of entity CacheEntity.
     */
    public static class Properties {
        /**
         * An ordinal is the column's place in the row: the column with ordinal n is bound to
         * parameter n + 1 and read at cursor offset + n. The true flag marks _id as the primary
         * key and the key this DAO reads with readKey and getKey.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A boxed Long, so the column may hold NULL; an entity whose userId is null is stored as
         * NULL and read back as null.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "TASK_ID");
        public final static Property CacheKey = new Property(4, String.class, "cacheKey", false, "CACHE_KEY");
        public final static Property Params = new Property(5, String.class, "params", false, "PARAMS");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        /**
         * A primitive int, so the column is declared NOT NULL, bound on every write, and read
         * without a null check.
         */
        public final static Property RequestCode = new Property(7, int.class, "requestCode", false, "REQUEST_CODE");
        public final static Property CacheStatus = new Property(8, String.class, "cacheStatus", false, "CACHE_STATUS");
        public final static Property DetailJson = new Property(9, String.class, "detailJson", false, "DETAIL_JSON");
        public final static Property CachePath = new Property(10, String.class, "cachePath", false, "CACHE_PATH");
        public final static Property CacheMode = new Property(11, String.class, "cacheMode", false, "CACHE_MODE");
        /**
         * A boolean kept in an INTEGER column as 1 or 0. GROUP is an SQL keyword; the double
         * quotes around every column name in createTable let SQLite take it as a plain column
         * name.
         */
        public final static Property Group = new Property(12, boolean.class, "group", false, "GROUP");
        public final static Property GroupKey = new Property(13, String.class, "groupKey", false, "GROUP_KEY");
        public final static Property ParentKey = new Property(14, String.class, "parentKey", false, "PARENT_KEY");
        public final static Property TaskType = new Property(15, String.class, "taskType", false, "TASK_TYPE");
        /**
         * TaskKind and Rate below are primitive ints like RequestCode: NOT NULL in the table and
         * always bound.
         */
        public final static Property TaskKind = new Property(16, int.class, "taskKind", false, "TASK_KIND");
        public final static Property Description = new Property(17, String.class, "description", false, "DESCRIPTION");
        public final static Property Des = new Property(18, String.class, "des", false, "DES");
        public final static Property Title = new Property(19, String.class, "title", false, "TITLE");
        public final static Property Icon = new Property(20, String.class, "icon", false, "ICON");
        public final static Property RateType = new Property(21, String.class, "rateType", false, "RATE_TYPE");
        public final static Property Rate = new Property(22, int.class, "rate", false, "RATE");
        public final static Property DealNum = new Property(23, String.class, "dealNum", false, "DEAL_NUM");
        public final static Property StartTime = new Property(24, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(25, String.class, "endTime", false, "END_TIME");
        public final static Property CreateTime = new Property(26, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(27, String.class, "status", false, "STATUS");
        public final static Property CateName = new Property(28, String.class, "cateName", false, "CATE_NAME");
        public final static Property ParentCateName = new Property(29, String.class, "parentCateName", false, "PARENT_CATE_NAME");
        public final static Property CategoryName = new Property(30, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property HouseName = new Property(31, String.class, "houseName", false, "HOUSE_NAME");
        public final static Property HreceiverStatus = new Property(32, String.class, "hreceiverStatus", false, "HRECEIVER_STATUS");
        public final static Property IsExpires = new Property(33, String.class, "isExpires", false, "IS_EXPIRES");
        public final static Property IsHreceiver = new Property(34, String.class, "isHreceiver", false, "IS_HRECEIVER");
        public final static Property IsOvertime = new Property(35, String.class, "isOvertime", false, "IS_OVERTIME");
        public final static Property IsReplace = new Property(36, String.class, "isReplace", false, "IS_REPLACE");
        public final static Property OrderState = new Property(37, String.class, "orderState", false, "ORDER_STATE");
        /**
         * A second boolean column, stored and read the same way as Group: 1 for true, 0 for false.
         */
        public final static Property PastDue = new Property(38, boolean.class, "pastDue", false, "PAST_DUE");
        public final static Property RangeType = new Property(39, String.class, "rangeType", false, "RANGE_TYPE");
        public final static Property ReceiverId = new Property(40, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property Sender = new Property(41, String.class, "sender", false, "SENDER");
        public final static Property Sendtime = new Property(42, String.class, "sendtime", false, "SENDTIME");
        public final static Property TabType = new Property(43, String.class, "tabType", false, "TAB_TYPE");
        public final static Property TaskFrom = new Property(44, String.class, "taskFrom", false, "TASK_FROM");
        public final static Property Flag = new Property(45, String.class, "flag", false, "FLAG");
        /**
         * The last column, ordinal 46. It is parameter 47 in bindValues and offset + 46 in
         * readEntity.
         */
        public final static Property DetailId = new Property(46, String.class, "detailId", false, "DETAIL_ID");
    }

    /**
     * AbstractDao keeps the config, which carries this table's properties and statements, and the
     * session this DAO belongs to.
     */
    public CacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the call does nothing when the table already exists. With false, it
     * fails with an SQLite error in that case. Because of AUTOINCREMENT on _id, ids of deleted
     * rows are not handed out again. Each primitive field gets a NOT NULL column, matching the
     * values bindValues always binds for them.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "CACHE_ENTITY" (...), and false gives
        // CREATE TABLE "CACHE_ENTITY" (...).
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns must stay in Properties ordinal order, because rows are read back by
        // position and not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" INTEGER," +
                "\"TYPE\" TEXT," +
                "\"TASK_ID\" TEXT," +
                "\"CACHE_KEY\" TEXT," +
                "\"PARAMS\" TEXT," +
                "\"URL\" TEXT," +
                "\"REQUEST_CODE\" INTEGER NOT NULL," +
                "\"CACHE_STATUS\" TEXT," +
                "\"DETAIL_JSON\" TEXT," +
                "\"CACHE_PATH\" TEXT," +
                "\"CACHE_MODE\" TEXT," +
                "\"GROUP\" INTEGER NOT NULL," +
                "\"GROUP_KEY\" TEXT," +
                "\"PARENT_KEY\" TEXT," +
                "\"TASK_TYPE\" TEXT," +
                "\"TASK_KIND\" INTEGER NOT NULL," +
                "\"DESCRIPTION\" TEXT," +
                "\"DES\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"ICON\" TEXT," +
                "\"RATE_TYPE\" TEXT," +
                "\"RATE\" INTEGER NOT NULL," +
                "\"DEAL_NUM\" TEXT," +
                "\"START_TIME\" TEXT," +
                "\"END_TIME\" TEXT," +
                "\"CREATE_TIME\" TEXT," +
                "\"STATUS\" TEXT," +
                "\"CATE_NAME\" TEXT," +
                "\"PARENT_CATE_NAME\" TEXT," +
                "\"CATEGORY_NAME\" TEXT," +
                "\"HOUSE_NAME\" TEXT," +
                "\"HRECEIVER_STATUS\" TEXT," +
                "\"IS_EXPIRES\" TEXT," +
                "\"IS_HRECEIVER\" TEXT," +
                "\"IS_OVERTIME\" TEXT," +
                "\"IS_REPLACE\" TEXT," +
                "\"ORDER_STATE\" TEXT," +
                "\"PAST_DUE\" INTEGER NOT NULL," +
                "\"RANGE_TYPE\" TEXT," +
                "\"RECEIVER_ID\" TEXT," +
                "\"SENDER\" TEXT," +
                "\"SENDTIME\" TEXT," +
                "\"TAB_TYPE\" TEXT," +
                "\"TASK_FROM\" TEXT," +
                "\"FLAG\" TEXT," +
                "\"DETAIL_ID\" TEXT );");
    }

    /**
     * With ifExists false and no such table, the statement fails with an SQLite error. With true,
     * it does nothing in that case.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheEntity entity) {
        // The statement is reused from one entity to the next, and a null field leaves its
        // parameter unbound. Without clearing, that parameter would keep the value of the entity
        // bound before. After clearing, it is written as NULL.
        stmt.clearBindings();
        // A new entity has a null id, so parameter 1 stays NULL and SQLite picks the next id on
        // insert. A stored entity binds its own id.
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        // Each nullable field binds only when set, so a null Java value becomes NULL in its
        // column.
        Long userIdValue = entity.getUserId();
        if (userIdValue != null) {
            stmt.bindLong(2, userIdValue);
        }
        String typeValue = entity.getType();
        if (typeValue != null) {
            stmt.bindString(3, typeValue);
        }
        String taskIdValue = entity.getTaskId();
        if (taskIdValue != null) {
            stmt.bindString(4, taskIdValue);
        }
        String cacheKeyValue = entity.getCacheKey();
        if (cacheKeyValue != null) {
            stmt.bindString(5, cacheKeyValue);
        }
        String paramsValue = entity.getParams();
        if (paramsValue != null) {
            stmt.bindString(6, paramsValue);
        }
        String urlValue = entity.getUrl();
        if (urlValue != null) {
            stmt.bindString(7, urlValue);
        }
        // Parameter 8 is ordinal 7 plus one. A primitive is always bound, so 0 is stored as 0 and
        // not as NULL.
        stmt.bindLong(8, entity.getRequestCode());
        String cacheStatusValue = entity.getCacheStatus();
        if (cacheStatusValue != null) {
            stmt.bindString(9, cacheStatusValue);
        }
        String detailJsonValue = entity.getDetailJson();
        if (detailJsonValue != null) {
            stmt.bindString(10, detailJsonValue);
        }
        String cachePathValue = entity.getCachePath();
        if (cachePathValue != null) {
            stmt.bindString(11, cachePathValue);
        }
        String cacheModeValue = entity.getCacheMode();
        if (cacheModeValue != null) {
            stmt.bindString(12, cacheModeValue);
        }
        // true is stored as 1 and false as 0. readEntity turns any value other than 0 back into
        // true.
        stmt.bindLong(13, entity.isGroup() ? 1L : 0L);
        String groupKeyValue = entity.getGroupKey();
        if (groupKeyValue != null) {
            stmt.bindString(14, groupKeyValue);
        }
        String parentKeyValue = entity.getParentKey();
        if (parentKeyValue != null) {
            stmt.bindString(15, parentKeyValue);
        }
        String taskTypeValue = entity.getTaskType();
        if (taskTypeValue != null) {
            stmt.bindString(16, taskTypeValue);
        }
        // Parameter 17 holds taskKind, ordinal 16. Like requestCode, it is always bound.
        stmt.bindLong(17, entity.getTaskKind());
        String descriptionValue = entity.getDescription();
        if (descriptionValue != null) {
            stmt.bindString(18, descriptionValue);
        }
        String desValue = entity.getDes();
        if (desValue != null) {
            stmt.bindString(19, desValue);
        }
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(20, titleValue);
        }
        String iconValue = entity.getIcon();
        if (iconValue != null) {
            stmt.bindString(21, iconValue);
        }
        String rateTypeValue = entity.getRateType();
        if (rateTypeValue != null) {
            stmt.bindString(22, rateTypeValue);
        }
        // Parameter 23 holds rate, ordinal 22, bound even when it is 0.
        stmt.bindLong(23, entity.getRate());
        String dealNumValue = entity.getDealNum();
        if (dealNumValue != null) {
            stmt.bindString(24, dealNumValue);
        }
        String startTimeValue = entity.getStartTime();
        if (startTimeValue != null) {
            stmt.bindString(25, startTimeValue);
        }
        String endTimeValue = entity.getEndTime();
        if (endTimeValue != null) {
            stmt.bindString(26, endTimeValue);
        }
        String createTimeValue = entity.getCreateTime();
        if (createTimeValue != null) {
            stmt.bindString(27, createTimeValue);
        }
        String statusValue = entity.getStatus();
        if (statusValue != null) {
            stmt.bindString(28, statusValue);
        }
        String cateNameValue = entity.getCateName();
        if (cateNameValue != null) {
            stmt.bindString(29, cateNameValue);
        }
        String parentCateNameValue = entity.getParentCateName();
        if (parentCateNameValue != null) {
            stmt.bindString(30, parentCateNameValue);
        }
        String categoryNameValue = entity.getCategoryName();
        if (categoryNameValue != null) {
            stmt.bindString(31, categoryNameValue);
        }
        String houseNameValue = entity.getHouseName();
        if (houseNameValue != null) {
            stmt.bindString(32, houseNameValue);
        }
        String hreceiverStatusValue = entity.getHreceiverStatus();
        if (hreceiverStatusValue != null) {
            stmt.bindString(33, hreceiverStatusValue);
        }
        String isExpiresValue = entity.getIsExpires();
        if (isExpiresValue != null) {
            stmt.bindString(34, isExpiresValue);
        }
        String isHreceiverValue = entity.getIsHreceiver();
        if (isHreceiverValue != null) {
            stmt.bindString(35, isHreceiverValue);
        }
        String isOvertimeValue = entity.getIsOvertime();
        if (isOvertimeValue != null) {
            stmt.bindString(36, isOvertimeValue);
        }
        String isReplaceValue = entity.getIsReplace();
        if (isReplaceValue != null) {
            stmt.bindString(37, isReplaceValue);
        }
        String orderStateValue = entity.getOrderState();
        if (orderStateValue != null) {
            stmt.bindString(38, orderStateValue);
        }
        // Parameter 39 holds pastDue, ordinal 38, stored as 1 or 0 like group.
        stmt.bindLong(39, entity.isPastDue() ? 1L : 0L);
        String rangeTypeValue = entity.getRangeType();
        if (rangeTypeValue != null) {
            stmt.bindString(40, rangeTypeValue);
        }
        String receiverIdValue = entity.getReceiverId();
        if (receiverIdValue != null) {
            stmt.bindString(41, receiverIdValue);
        }
        String senderValue = entity.getSender();
        if (senderValue != null) {
            stmt.bindString(42, senderValue);
        }
        String sendtimeValue = entity.getSendtime();
        if (sendtimeValue != null) {
            stmt.bindString(43, sendtimeValue);
        }
        String tabTypeValue = entity.getTabType();
        if (tabTypeValue != null) {
            stmt.bindString(44, tabTypeValue);
        }
        String taskFromValue = entity.getTaskFrom();
        if (taskFromValue != null) {
            stmt.bindString(45, taskFromValue);
        }
        String flagValue = entity.getFlag();
        if (flagValue != null) {
            stmt.bindString(46, flagValue);
        }
        String detailIdValue = entity.getDetailId();
        if (detailIdValue != null) {
            // Parameter 47 is the last one. A new column would go after it, with matching changes
            // in Properties, createTable and both readEntity methods.
            stmt.bindString(47, detailIdValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheEntity entity) {
        // Wraps the platform statement so this path uses the same binding code as the one above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor; it is not 0 when the
        // cursor also holds other columns before them. The id is the first of these columns.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CacheEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow ordinal order, with column n at offset + n. With offset
        // 0, for example, requestCode is read at 7, group at 12 and detailId at 46. Boxed and
        // String columns are checked for NULL first, so they come back as null. Primitive columns
        // are NOT NULL and are read directly.
        return new CacheEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.getShort(offset + 12) != 0,
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.getInt(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
                cursor.getInt(offset + 22),
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29),
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30),
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31),
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32),
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34),
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35),
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36),
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37),
                cursor.getShort(offset + 38) != 0,
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39),
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40),
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41),
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42),
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43),
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44),
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45),
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
    }

    @Override
    public void readEntity(Cursor cursor, CacheEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same order as the
        // constructor call above, instead of creating a new object.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCacheKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParams(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getInt without a null check, since REQUEST_CODE is NOT NULL.
        entity.setRequestCode(cursor.getInt(offset + 7));
        entity.setCacheStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDetailJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCachePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCacheMode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // 1 reads as true and 0 as false, the reverse of the 1L/0L bound in bindValues.
        entity.setGroup(cursor.getShort(offset + 12) != 0);
        entity.setGroupKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setParentKey(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTaskType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTaskKind(cursor.getInt(offset + 16));
        entity.setDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTitle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIcon(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRateType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRate(cursor.getInt(offset + 22));
        entity.setDealNum(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setStartTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEndTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCreateTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStatus(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCateName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setParentCateName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCategoryName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHouseName(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setHreceiverStatus(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIsExpires(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setIsHreceiver(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIsOvertime(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setIsReplace(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setOrderState(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Reads pastDue at offset + 38 the same way: any value other than 0 is true.
        entity.setPastDue(cursor.getShort(offset + 38) != 0);
        entity.setRangeType(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setReceiverId(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setSender(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSendtime(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setTabType(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setTaskFrom(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setFlag(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // offset + 46 is the last column of the entity. Reading further would run into the columns
        // that follow it in the cursor, if there are any.
        entity.setDetailId(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
    }

    @Override
    protected final Long updateKeyAfterInsert(CacheEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the rowId SQLite returns is the new _id. For
        // example, the first insert into an empty table gives 1, and that value is stored on the
        // entity so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CacheEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(CacheEntity entity) {
        // Needs a non-null entity. An entity that was never inserted has a null id and reports
        // false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to write an entity's fields back over its existing row
        // with an update.
        return true;
    }
}
