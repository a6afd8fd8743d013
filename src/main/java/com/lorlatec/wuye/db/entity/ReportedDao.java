/*
 * Maps ReportedEntity objects, each with 87 fields, to rows of the REPORTED_ENTITY table for
 * greenDAO. DaoMaster runs the static create and drop methods, and the base DAO builds its
 * configuration from TABLENAME and the Properties list. The overrides move an entity into a
 * prepared statement or back out of a cursor. Properties, the CREATE statement, bindValues, the
 * constructor call and the in-place readEntity all encode the same column order. A field with
 * ordinal n binds at n+1 and reads at offset+n, so all five must change together, and existing
 * databases get a new layout only after SCHEMA_VERSION in DaoMaster rises.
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
 * DAO for table "REPORTED_ENTITY" (report drafts), written in the form greenDAO's generator gives.
 */
public class ReportedDao extends AbstractDao<ReportedEntity, Long> {

    /**
     * DaoConfig looks up this static field and the nested Properties class by reflection when
     * DaoMaster registers the DAO, so both must keep these exact names.
     */
    public static final String TABLENAME = "REPORTED_ENTITY";

    /**
     * Properties of entity ReportedEntity.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 86 without gaps, and each must equal the column's position in the
         * CREATE statement; Id, ordinal 0, is the only property whose primary-key flag is true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks a primitive field that cannot be null; it pairs with USER_ID INTEGER
         * NOT NULL and with the unchecked bind at index 2.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * Every property from ordinal 2 through 81 is a String in a nullable TEXT column, 80 in
         * all, so each is null-checked on write and isNull-tested on read.
         */
        public final static Property ActualPrice = new Property(2, String.class, "actualPrice", false, "ACTUAL_PRICE");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property AssistIds = new Property(4, String.class, "assistIds", false, "ASSIST_IDS");
        public final static Property AssistNames = new Property(5, String.class, "assistNames", false, "ASSIST_NAMES");
        /**
         * The author properties 6 to 9 stay adjacent, as do the id, name and Syid trios for build
         * (11 to 13), category (14 to 16), coid (18 to 20) and house (38 to 40), so a group can be
         * found from its first ordinal.
         */
        public final static Property AuthorId = new Property(6, String.class, "authorId", false, "AUTHOR_ID");
        public final static Property AuthorName = new Property(7, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property AuthorPhone = new Property(8, String.class, "authorPhone", false, "AUTHOR_PHONE");
        public final static Property AuthorSyid = new Property(9, String.class, "authorSyid", false, "AUTHOR_SYID");
        public final static Property BelongToArea = new Property(10, String.class, "belongToArea", false, "BELONG_TO_AREA");
        public final static Property BuildId = new Property(11, String.class, "buildId", false, "BUILD_ID");
        public final static Property BuildName = new Property(12, String.class, "buildName", false, "BUILD_NAME");
        public final static Property BuildSyid = new Property(13, String.class, "buildSyid", false, "BUILD_SYID");
        public final static Property CategoryId = new Property(14, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(15, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property CategorySyid = new Property(16, String.class, "categorySyid", false, "CATEGORY_SYID");
        public final static Property CheckDetailId = new Property(17, String.class, "checkDetailId", false, "CHECK_DETAIL_ID");
        public final static Property Coid = new Property(18, String.class, "coid", false, "COID");
        public final static Property CoidName = new Property(19, String.class, "coidName", false, "COID_NAME");
        public final static Property CoidSyid = new Property(20, String.class, "coidSyid", false, "COID_SYID");
        public final static Property Complain = new Property(21, String.class, "complain", false, "COMPLAIN");
        public final static Property Complainant = new Property(22, String.class, "complainant", false, "COMPLAINANT");
        public final static Property ComplainantDepart = new Property(23, String.class, "complainantDepart", false, "COMPLAINANT_DEPART");
        /**
         * The time properties, such as CompleteTimeText, EndTime, HandleTime, ReportTime, SendTime
         * and SubscribeTime, are all String.class, so times are stored as whatever text was set
         * and compare as text in SQL.
         */
        public final static Property CompleteTimeText = new Property(24, String.class, "completeTimeText", false, "COMPLETE_TIME_TEXT");
        public final static Property CttId = new Property(25, String.class, "cttId", false, "CTT_ID");
        public final static Property DataType = new Property(26, String.class, "dataType", false, "DATA_TYPE");
        public final static Property DealNum = new Property(27, String.class, "dealNum", false, "DEAL_NUM");
        public final static Property DefaultPrice = new Property(28, String.class, "defaultPrice", false, "DEFAULT_PRICE");
        public final static Property DepartId = new Property(29, String.class, "departId", false, "DEPART_ID");
        public final static Property Describe = new Property(30, String.class, "describe", false, "DESCRIBE");
        /**
         * Describe (30) and Description (31) are separate properties with separate columns, so a
         * value set on one never appears in the other.
         */
        public final static Property Description = new Property(31, String.class, "description", false, "DESCRIPTION");
        public final static Property DutyName = new Property(32, String.class, "dutyName", false, "DUTY_NAME");
        public final static Property Eid = new Property(33, String.class, "eid", false, "EID");
        public final static Property EndTime = new Property(34, String.class, "endTime", false, "END_TIME");
        public final static Property FilePaths = new Property(35, String.class, "filePaths", false, "FILE_PATHS");
        public final static Property FileType = new Property(36, String.class, "fileType", false, "FILE_TYPE");
        public final static Property HandleTime = new Property(37, String.class, "handleTime", false, "HANDLE_TIME");
        public final static Property HouseId = new Property(38, String.class, "houseId", false, "HOUSE_ID");
        public final static Property HouseName = new Property(39, String.class, "houseName", false, "HOUSE_NAME");
        public final static Property HouseSyid = new Property(40, String.class, "houseSyid", false, "HOUSE_SYID");
        public final static Property HreceiverIds = new Property(41, String.class, "hreceiverIds", false, "HRECEIVER_IDS");
        public final static Property HreceiverNames = new Property(42, String.class, "hreceiverNames", false, "HRECEIVER_NAMES");
        public final static Property IsCheck = new Property(43, String.class, "isCheck", false, "IS_CHECK");
        public final static Property IsComplain = new Property(44, String.class, "isComplain", false, "IS_COMPLAIN");
        public final static Property IsHreceiver = new Property(45, String.class, "isHreceiver", false, "IS_HRECEIVER");
        public final static Property Marks = new Property(46, String.class, "marks", false, "MARKS");
        public final static Property OrderStyle = new Property(47, String.class, "orderStyle", false, "ORDER_STYLE");
        public final static Property OwnerName = new Property(48, String.class, "ownerName", false, "OWNER_NAME");
        public final static Property OwnerPhone = new Property(49, String.class, "ownerPhone", false, "OWNER_PHONE");
        public final static Property PhotoPaths = new Property(50, String.class, "photoPaths", false, "PHOTO_PATHS");
        public final static Property PlanString = new Property(51, String.class, "planString", false, "PLAN_STRING");
        public final static Property QuestionClassify = new Property(52, String.class, "questionClassify", false, "QUESTION_CLASSIFY");
        public final static Property RangeType = new Property(53, String.class, "rangeType", false, "RANGE_TYPE");
        public final static Property RateNum = new Property(54, String.class, "rateNum", false, "RATE_NUM");
        public final static Property ReceiverFlag = new Property(55, String.class, "receiverFlag", false, "RECEIVER_FLAG");
        public final static Property ReceiverId = new Property(56, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property ReportId = new Property(57, String.class, "reportId", false, "REPORT_ID");
        public final static Property ReportTime = new Property(58, String.class, "reportTime", false, "REPORT_TIME");
        public final static Property ReportType = new Property(59, String.class, "reportType", false, "REPORT_TYPE");
        public final static Property RequireUpload = new Property(60, String.class, "requireUpload", false, "REQUIRE_UPLOAD");
        public final static Property RoomNumberText = new Property(61, String.class, "roomNumberText", false, "ROOM_NUMBER_TEXT");
        public final static Property SendTime = new Property(62, String.class, "sendTime", false, "SEND_TIME");
        public final static Property Sender = new Property(63, String.class, "sender", false, "SENDER");
        public final static Property StandardId = new Property(64, String.class, "standardId", false, "STANDARD_ID");
        public final static Property StandardName = new Property(65, String.class, "standardName", false, "STANDARD_NAME");
        public final static Property State = new Property(66, String.class, "state", false, "STATE");
        public final static Property Status = new Property(67, String.class, "status", false, "STATUS");
        public final static Property SubmitType = new Property(68, String.class, "submitType", false, "SUBMIT_TYPE");
        public final static Property SubscribeTime = new Property(69, String.class, "subscribeTime", false, "SUBSCRIBE_TIME");
        public final static Property TaskId = new Property(70, String.class, "taskId", false, "TASK_ID");
        public final static Property TaskPicSrc = new Property(71, String.class, "taskPicSrc", false, "TASK_PIC_SRC");
        public final static Property TaskType = new Property(72, String.class, "taskType", false, "TASK_TYPE");
        public final static Property TaskUnique = new Property(73, String.class, "taskUnique", false, "TASK_UNIQUE");
        public final static Property TaskVideoSrc = new Property(74, String.class, "taskVideoSrc", false, "TASK_VIDEO_SRC");
        public final static Property ThumbPaths = new Property(75, String.class, "thumbPaths", false, "THUMB_PATHS");
        public final static Property Title = new Property(76, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(77, String.class, "type", false, "TYPE");
        public final static Property UploadMode = new Property(78, String.class, "uploadMode", false, "UPLOAD_MODE");
        public final static Property UserType = new Property(79, String.class, "userType", false, "USER_TYPE");
        public final static Property VideoPaths = new Property(80, String.class, "videoPaths", false, "VIDEO_PATHS");
        public final static Property VisitTimeText = new Property(81, String.class, "visitTimeText", false, "VISIT_TIME_TEXT");
        /**
         * The last five ordinals break the String run: three booleans at 82 to 84, an int at 85,
         * and CreateTime, a String again, at 86.
         */
        public final static Property CacheCheck = new Property(82, boolean.class, "cacheCheck", false, "CACHE_CHECK");
        public final static Property HasAssist = new Property(83, boolean.class, "hasAssist", false, "HAS_ASSIST");
        public final static Property PastDue = new Property(84, boolean.class, "pastDue", false, "PAST_DUE");
        /**
         * int.class with a NOT NULL column; getInt reads it back, which covers the full int range.
         */
        public final static Property Satisfaction = new Property(85, int.class, "satisfaction", false, "SATISFACTION");
        /**
         * CreateTime comes after the primitive columns, so its ordinal is 86; a new property
         * placed before it would push its bind index past 87 and its cursor offset past offset+86.
         */
        public final static Property CreateTime = new Property(86, String.class, "createTime", false, "CREATE_TIME");
    }

    /**
     * The DaoConfig passed in already carries the session's identity scope, which DaoSession sets
     * before this constructor runs.
     */
    public ReportedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * DaoMaster.createAllTables calls this; with ifNotExists false a second call fails because the
     * table exists, and with true an existing table is left untouched, even one with older
     * columns.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each identifier is wrapped in double quotes so SQLite reads it as a name; the column
        // list must stay in Properties order, since every index in this class depends on it.
        db.execSQL("CREATE TABLE " + constraint + "\"REPORTED_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" INTEGER NOT NULL," +
                "\"ACTUAL_PRICE\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"ASSIST_IDS\" TEXT," +
                "\"ASSIST_NAMES\" TEXT," +
                "\"AUTHOR_ID\" TEXT," +
                "\"AUTHOR_NAME\" TEXT," +
                "\"AUTHOR_PHONE\" TEXT," +
                "\"AUTHOR_SYID\" TEXT," +
                "\"BELONG_TO_AREA\" TEXT," +
                "\"BUILD_ID\" TEXT," +
                "\"BUILD_NAME\" TEXT," +
                "\"BUILD_SYID\" TEXT," +
                "\"CATEGORY_ID\" TEXT," +
                "\"CATEGORY_NAME\" TEXT," +
                "\"CATEGORY_SYID\" TEXT," +
                "\"CHECK_DETAIL_ID\" TEXT," +
                "\"COID\" TEXT," +
                "\"COID_NAME\" TEXT," +
                "\"COID_SYID\" TEXT," +
                "\"COMPLAIN\" TEXT," +
                "\"COMPLAINANT\" TEXT," +
                "\"COMPLAINANT_DEPART\" TEXT," +
                "\"COMPLETE_TIME_TEXT\" TEXT," +
                "\"CTT_ID\" TEXT," +
                "\"DATA_TYPE\" TEXT," +
                "\"DEAL_NUM\" TEXT," +
                "\"DEFAULT_PRICE\" TEXT," +
                "\"DEPART_ID\" TEXT," +
                "\"DESCRIBE\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"DUTY_NAME\" TEXT," +
                "\"EID\" TEXT," +
                "\"END_TIME\" TEXT," +
                "\"FILE_PATHS\" TEXT," +
                "\"FILE_TYPE\" TEXT," +
                "\"HANDLE_TIME\" TEXT," +
                "\"HOUSE_ID\" TEXT," +
                "\"HOUSE_NAME\" TEXT," +
                "\"HOUSE_SYID\" TEXT," +
                "\"HRECEIVER_IDS\" TEXT," +
                "\"HRECEIVER_NAMES\" TEXT," +
                "\"IS_CHECK\" TEXT," +
                "\"IS_COMPLAIN\" TEXT," +
                "\"IS_HRECEIVER\" TEXT," +
                "\"MARKS\" TEXT," +
                "\"ORDER_STYLE\" TEXT," +
                "\"OWNER_NAME\" TEXT," +
                "\"OWNER_PHONE\" TEXT," +
                "\"PHOTO_PATHS\" TEXT," +
                "\"PLAN_STRING\" TEXT," +
                "\"QUESTION_CLASSIFY\" TEXT," +
                "\"RANGE_TYPE\" TEXT," +
                "\"RATE_NUM\" TEXT," +
                "\"RECEIVER_FLAG\" TEXT," +
                "\"RECEIVER_ID\" TEXT," +
                "\"REPORT_ID\" TEXT," +
                "\"REPORT_TIME\" TEXT," +
                "\"REPORT_TYPE\" TEXT," +
                "\"REQUIRE_UPLOAD\" TEXT," +
                "\"ROOM_NUMBER_TEXT\" TEXT," +
                "\"SEND_TIME\" TEXT," +
                "\"SENDER\" TEXT," +
                "\"STANDARD_ID\" TEXT," +
                "\"STANDARD_NAME\" TEXT," +
                "\"STATE\" TEXT," +
                "\"STATUS\" TEXT," +
                "\"SUBMIT_TYPE\" TEXT," +
                "\"SUBSCRIBE_TIME\" TEXT," +
                "\"TASK_ID\" TEXT," +
                "\"TASK_PIC_SRC\" TEXT," +
                "\"TASK_TYPE\" TEXT," +
                "\"TASK_UNIQUE\" TEXT," +
                "\"TASK_VIDEO_SRC\" TEXT," +
                "\"THUMB_PATHS\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"UPLOAD_MODE\" TEXT," +
                "\"USER_TYPE\" TEXT," +
                "\"VIDEO_PATHS\" TEXT," +
                "\"VISIT_TIME_TEXT\" TEXT," +
                "\"CACHE_CHECK\" INTEGER NOT NULL," +
                "\"HAS_ASSIST\" INTEGER NOT NULL," +
                "\"PAST_DUE\" INTEGER NOT NULL," +
                "\"SATISFACTION\" INTEGER NOT NULL," +
                "\"CREATE_TIME\" TEXT );");
    }

    /**
     * Dropping removes every stored row; DaoMaster's upgrade path passes ifExists true, so a
     * missing table raises no error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORTED_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReportedEntity entity) {
        // Required because the compiled statement is reused: if a second entity has a null title
        // after a first entity with a title, index 77 would otherwise still carry the first
        // entity's text.
        stmt.clearBindings();
        // A null id leaves index 1 unbound, and the NULL that reaches the AUTOINCREMENT key makes
        // SQLite assign the next row id; a non-null id is written as given.
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        // Bound unconditionally at index 2 because userId is a primitive long, which always has a
        // value for the NOT NULL column.
        stmt.bindLong(2, entity.getUserId());
        // From here on, each String follows one pattern: the getter's value is read once into a
        // local and bound at ordinal plus one only when it is non-null, and clearBindings leaves
        // NULL otherwise; ActualPrice, ordinal 2, is the first, at index 3.
        String actualPriceValue = entity.getActualPrice();
        if (actualPriceValue != null) {
            stmt.bindString(3, actualPriceValue);
        }
        String addressValue = entity.getAddress();
        if (addressValue != null) {
            stmt.bindString(4, addressValue);
        }
        // assistIds and assistNames go to 5 and 6 as plain strings; the boolean hasAssist at index
        // 84 is bound on its own, and nothing here derives one from the other.
        String assistIdsValue = entity.getAssistIds();
        if (assistIdsValue != null) {
            stmt.bindString(5, assistIdsValue);
        }
        String assistNamesValue = entity.getAssistNames();
        if (assistNamesValue != null) {
            stmt.bindString(6, assistNamesValue);
        }
        // The four author values go to consecutive indices 7 to 10, matching ordinals 6 to 9 and
        // cursor offsets offset+6 to offset+9.
        String authorIdValue = entity.getAuthorId();
        if (authorIdValue != null) {
            stmt.bindString(7, authorIdValue);
        }
        String authorNameValue = entity.getAuthorName();
        if (authorNameValue != null) {
            stmt.bindString(8, authorNameValue);
        }
        String authorPhoneValue = entity.getAuthorPhone();
        if (authorPhoneValue != null) {
            stmt.bindString(9, authorPhoneValue);
        }
        String authorSyidValue = entity.getAuthorSyid();
        if (authorSyidValue != null) {
            stmt.bindString(10, authorSyidValue);
        }
        String belongToAreaValue = entity.getBelongToArea();
        if (belongToAreaValue != null) {
            stmt.bindString(11, belongToAreaValue);
        }
        // Build values take indices 12 to 14 and category values 15 to 17, each trio in id, name,
        // Syid order.
        String buildIdValue = entity.getBuildId();
        if (buildIdValue != null) {
            stmt.bindString(12, buildIdValue);
        }
        String buildNameValue = entity.getBuildName();
        if (buildNameValue != null) {
            stmt.bindString(13, buildNameValue);
        }
        String buildSyidValue = entity.getBuildSyid();
        if (buildSyidValue != null) {
            stmt.bindString(14, buildSyidValue);
        }
        String categoryIdValue = entity.getCategoryId();
        if (categoryIdValue != null) {
            stmt.bindString(15, categoryIdValue);
        }
        String categoryNameValue = entity.getCategoryName();
        if (categoryNameValue != null) {
            stmt.bindString(16, categoryNameValue);
        }
        String categorySyidValue = entity.getCategorySyid();
        if (categorySyidValue != null) {
            stmt.bindString(17, categorySyidValue);
        }
        String checkDetailIdValue = entity.getCheckDetailId();
        if (checkDetailIdValue != null) {
            stmt.bindString(18, checkDetailIdValue);
        }
        // Coid, CoidName and CoidSyid bind at 19, 20 and 21, in the same id, name, Syid order as
        // the build and category groups.
        String coidValue = entity.getCoid();
        if (coidValue != null) {
            stmt.bindString(19, coidValue);
        }
        String coidNameValue = entity.getCoidName();
        if (coidNameValue != null) {
            stmt.bindString(20, coidNameValue);
        }
        String coidSyidValue = entity.getCoidSyid();
        if (coidSyidValue != null) {
            stmt.bindString(21, coidSyidValue);
        }
        // Complain, Complainant and ComplainantDepart bind at 22, 23 and 24, and each stays NULL
        // when its getter returns null.
        String complainValue = entity.getComplain();
        if (complainValue != null) {
            stmt.bindString(22, complainValue);
        }
        String complainantValue = entity.getComplainant();
        if (complainantValue != null) {
            stmt.bindString(23, complainantValue);
        }
        String complainantDepartValue = entity.getComplainantDepart();
        if (complainantDepartValue != null) {
            stmt.bindString(24, complainantDepartValue);
        }
        // completeTimeText binds at 25, and the other time strings follow at endTime 35,
        // handleTime 38, reportTime 59, sendTime 63, subscribeTime 70, visitTimeText 82 and
        // createTime 87, all as raw text with no date formatting.
        String completeTimeTextValue = entity.getCompleteTimeText();
        if (completeTimeTextValue != null) {
            stmt.bindString(25, completeTimeTextValue);
        }
        String cttIdValue = entity.getCttId();
        if (cttIdValue != null) {
            stmt.bindString(26, cttIdValue);
        }
        String dataTypeValue = entity.getDataType();
        if (dataTypeValue != null) {
            stmt.bindString(27, dataTypeValue);
        }
        // actualPrice (3), dealNum (28), defaultPrice (29) and rateNum (55) are Strings, so each
        // is stored as TEXT exactly as set, and SQL comparisons on these columns compare text,
        // where "10" sorts before "9".
        String dealNumValue = entity.getDealNum();
        if (dealNumValue != null) {
            stmt.bindString(28, dealNumValue);
        }
        String defaultPriceValue = entity.getDefaultPrice();
        if (defaultPriceValue != null) {
            stmt.bindString(29, defaultPriceValue);
        }
        String departIdValue = entity.getDepartId();
        if (departIdValue != null) {
            stmt.bindString(30, departIdValue);
        }
        // describe binds at 31 and description at 32; since both are Strings, swapping the two
        // lines would store each value in the other's column without any error.
        String describeValue = entity.getDescribe();
        if (describeValue != null) {
            stmt.bindString(31, describeValue);
        }
        String descriptionValue = entity.getDescription();
        if (descriptionValue != null) {
            stmt.bindString(32, descriptionValue);
        }
        String dutyNameValue = entity.getDutyName();
        if (dutyNameValue != null) {
            stmt.bindString(33, dutyNameValue);
        }
        // eid is at index 34 here, while the draft table binds its eid at 3; each DAO numbers only
        // its own columns.
        String eidValue = entity.getEid();
        if (eidValue != null) {
            stmt.bindString(34, eidValue);
        }
        String endTimeValue = entity.getEndTime();
        if (endTimeValue != null) {
            stmt.bindString(35, endTimeValue);
        }
        // The file, photo, thumb and video paths (indices 36, 51, 76 and 81) are each bound whole
        // as one string, with no splitting.
        String filePathsValue = entity.getFilePaths();
        if (filePathsValue != null) {
            stmt.bindString(36, filePathsValue);
        }
        String fileTypeValue = entity.getFileType();
        if (fileTypeValue != null) {
            stmt.bindString(37, fileTypeValue);
        }
        String handleTimeValue = entity.getHandleTime();
        if (handleTimeValue != null) {
            stmt.bindString(38, handleTimeValue);
        }
        // houseId, houseName and houseSyid at 39 to 41 form the last id, name, Syid trio;
        // roomNumberText at 62 is a separate column bound much later.
        String houseIdValue = entity.getHouseId();
        if (houseIdValue != null) {
            stmt.bindString(39, houseIdValue);
        }
        String houseNameValue = entity.getHouseName();
        if (houseNameValue != null) {
            stmt.bindString(40, houseNameValue);
        }
        String houseSyidValue = entity.getHouseSyid();
        if (houseSyidValue != null) {
            stmt.bindString(41, houseSyidValue);
        }
        // HreceiverIds and HreceiverNames bind at 42 and 43 as two independent columns.
        String hreceiverIdsValue = entity.getHreceiverIds();
        if (hreceiverIdsValue != null) {
            stmt.bindString(42, hreceiverIdsValue);
        }
        String hreceiverNamesValue = entity.getHreceiverNames();
        if (hreceiverNamesValue != null) {
            stmt.bindString(43, hreceiverNamesValue);
        }
        // IsCheck, IsComplain and IsHreceiver are Strings, not booleans, so they are stored as
        // TEXT at 44 to 46 with whatever text was set; only CacheCheck, HasAssist and PastDue
        // later use the 1/0 form.
        String isCheckValue = entity.getIsCheck();
        if (isCheckValue != null) {
            stmt.bindString(44, isCheckValue);
        }
        String isComplainValue = entity.getIsComplain();
        if (isComplainValue != null) {
            stmt.bindString(45, isComplainValue);
        }
        String isHreceiverValue = entity.getIsHreceiver();
        if (isHreceiverValue != null) {
            stmt.bindString(46, isHreceiverValue);
        }
        String marksValue = entity.getMarks();
        if (marksValue != null) {
            stmt.bindString(47, marksValue);
        }
        String orderStyleValue = entity.getOrderStyle();
        if (orderStyleValue != null) {
            stmt.bindString(48, orderStyleValue);
        }
        // ownerName and ownerPhone go to 49 and 50; like the author phone at 9, phone numbers are
        // kept as text, so leading zeros or a plus sign survive.
        String ownerNameValue = entity.getOwnerName();
        if (ownerNameValue != null) {
            stmt.bindString(49, ownerNameValue);
        }
        String ownerPhoneValue = entity.getOwnerPhone();
        if (ownerPhoneValue != null) {
            stmt.bindString(50, ownerPhoneValue);
        }
        String photoPathsValue = entity.getPhotoPaths();
        if (photoPathsValue != null) {
            stmt.bindString(51, photoPathsValue);
        }
        String planStringValue = entity.getPlanString();
        if (planStringValue != null) {
            stmt.bindString(52, planStringValue);
        }
        String questionClassifyValue = entity.getQuestionClassify();
        if (questionClassifyValue != null) {
            stmt.bindString(53, questionClassifyValue);
        }
        String rangeTypeValue = entity.getRangeType();
        if (rangeTypeValue != null) {
            stmt.bindString(54, rangeTypeValue);
        }
        String rateNumValue = entity.getRateNum();
        if (rateNumValue != null) {
            stmt.bindString(55, rateNumValue);
        }
        String receiverFlagValue = entity.getReceiverFlag();
        if (receiverFlagValue != null) {
            stmt.bindString(56, receiverFlagValue);
        }
        // receiverFlag (56) and receiverId (57) are bound apart from the hreceiver columns at 42,
        // 43 and 46.
        String receiverIdValue = entity.getReceiverId();
        if (receiverIdValue != null) {
            stmt.bindString(57, receiverIdValue);
        }
        // The report fields take 58 to 60; index 58 holds reportId, which is an ordinary TEXT
        // column and not the table's key.
        String reportIdValue = entity.getReportId();
        if (reportIdValue != null) {
            stmt.bindString(58, reportIdValue);
        }
        String reportTimeValue = entity.getReportTime();
        if (reportTimeValue != null) {
            stmt.bindString(59, reportTimeValue);
        }
        String reportTypeValue = entity.getReportType();
        if (reportTypeValue != null) {
            stmt.bindString(60, reportTypeValue);
        }
        // requireUpload (61), submitType (69) and uploadMode (79) are Strings kept as TEXT, and
        // none of them changes how this DAO binds or reads a row.
        String requireUploadValue = entity.getRequireUpload();
        if (requireUploadValue != null) {
            stmt.bindString(61, requireUploadValue);
        }
        String roomNumberTextValue = entity.getRoomNumberText();
        if (roomNumberTextValue != null) {
            stmt.bindString(62, roomNumberTextValue);
        }
        String sendTimeValue = entity.getSendTime();
        if (sendTimeValue != null) {
            stmt.bindString(63, sendTimeValue);
        }
        String senderValue = entity.getSender();
        if (senderValue != null) {
            stmt.bindString(64, senderValue);
        }
        // standardId and standardName go to 65 and 66 as a pair, with no Syid column, unlike the
        // author, build, category, coid and house groups.
        String standardIdValue = entity.getStandardId();
        if (standardIdValue != null) {
            stmt.bindString(65, standardIdValue);
        }
        String standardNameValue = entity.getStandardName();
        if (standardNameValue != null) {
            stmt.bindString(66, standardNameValue);
        }
        // state (67) and status (68) are two distinct columns, each bound under its own null
        // check.
        String stateValue = entity.getState();
        if (stateValue != null) {
            stmt.bindString(67, stateValue);
        }
        String statusValue = entity.getStatus();
        if (statusValue != null) {
            stmt.bindString(68, statusValue);
        }
        String submitTypeValue = entity.getSubmitType();
        if (submitTypeValue != null) {
            stmt.bindString(69, submitTypeValue);
        }
        String subscribeTimeValue = entity.getSubscribeTime();
        if (subscribeTimeValue != null) {
            stmt.bindString(70, subscribeTimeValue);
        }
        // The task fields fill 71 to 75 in Properties order: id, pic src, type, unique, video src.
        String taskIdValue = entity.getTaskId();
        if (taskIdValue != null) {
            stmt.bindString(71, taskIdValue);
        }
        String taskPicSrcValue = entity.getTaskPicSrc();
        if (taskPicSrcValue != null) {
            stmt.bindString(72, taskPicSrcValue);
        }
        String taskTypeValue = entity.getTaskType();
        if (taskTypeValue != null) {
            stmt.bindString(73, taskTypeValue);
        }
        String taskUniqueValue = entity.getTaskUnique();
        if (taskUniqueValue != null) {
            stmt.bindString(74, taskUniqueValue);
        }
        String taskVideoSrcValue = entity.getTaskVideoSrc();
        if (taskVideoSrcValue != null) {
            stmt.bindString(75, taskVideoSrcValue);
        }
        // thumbPaths at 76 sits between taskVideoSrc (75) and title (77) only because of
        // Properties order; the path columns are not grouped together.
        String thumbPathsValue = entity.getThumbPaths();
        if (thumbPathsValue != null) {
            stmt.bindString(76, thumbPathsValue);
        }
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(77, titleValue);
        }
        // type at 78 is separate from dataType (27), fileType (37), orderStyle (48), rangeType
        // (54), reportType (60), taskType (73) and userType (80), and each has its own column.
        String typeValue = entity.getType();
        if (typeValue != null) {
            stmt.bindString(78, typeValue);
        }
        String uploadModeValue = entity.getUploadMode();
        if (uploadModeValue != null) {
            stmt.bindString(79, uploadModeValue);
        }
        String userTypeValue = entity.getUserType();
        if (userTypeValue != null) {
            stmt.bindString(80, userTypeValue);
        }
        String videoPathsValue = entity.getVideoPaths();
        if (videoPathsValue != null) {
            stmt.bindString(81, videoPathsValue);
        }
        // visitTimeText, ordinal 81, is the last nullable String before the primitive block, so
        // its bind index 82 ends the run that began at 3.
        String visitTimeTextValue = entity.getVisitTimeText();
        if (visitTimeTextValue != null) {
            stmt.bindString(82, visitTimeTextValue);
        }
        // The booleans are stored as 1 or 0 in INTEGER NOT NULL columns and are always bound,
        // since a primitive cannot be null; a cacheCheck of true writes 1 at index 83.
        stmt.bindLong(83, entity.getCacheCheck() ? 1L : 0L);
        // Only the getter names differ from the line above (isHasAssist, isPastDue against
        // getCacheCheck); each writes 1 for true and 0 for false, at 84 and 85.
        stmt.bindLong(84, entity.isHasAssist() ? 1L : 0L);
        stmt.bindLong(85, entity.isPastDue() ? 1L : 0L);
        // satisfaction is an int bound as a long at 86; bindLong widens it, so a value of 5 is
        // stored as the integer 5.
        stmt.bindLong(86, entity.getSatisfaction());
        // createTime is bound last, at 87, because its ordinal is 86; the index follows the
        // ordinal, not the field type.
        String createTimeValue = entity.getCreateTime();
        if (createTimeValue != null) {
            stmt.bindString(87, createTimeValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReportedEntity entity) {
        // Adapts the framework SQLiteStatement to greenDAO's DatabaseStatement, so both statement
        // types go through one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the table's first, so it is read at offset exactly; for a NULL cell
        // the check returns a null key instead of a number.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ReportedEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row by passing 87 values to the ReportedEntity constructor
        // in its parameter order, which is the column order. Nullable Strings go through isNull,
        // so a NULL cell becomes null; USER_ID is read straight with getLong, the three flags with
        // getShort compared to 0, and SATISFACTION with getInt. With offset 10, for instance,
        // createTime would come from cursor column 96.
        return new ReportedEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getLong(offset + 1),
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
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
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
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38),
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39),
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40),
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41),
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42),
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43),
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44),
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45),
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46),
                cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47),
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48),
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49),
                cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50),
                cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51),
                cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52),
                cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53),
                cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54),
                cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55),
                cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56),
                cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57),
                cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58),
                cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59),
                cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60),
                cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61),
                cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62),
                cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63),
                cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64),
                cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65),
                cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66),
                cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67),
                cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68),
                cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69),
                cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70),
                cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71),
                cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72),
                cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73),
                cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74),
                cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75),
                cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76),
                cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77),
                cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78),
                cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79),
                cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80),
                cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81),
                cursor.getShort(offset + 82) != 0,
                cursor.getShort(offset + 83) != 0,
                cursor.getShort(offset + 84) != 0,
                cursor.getInt(offset + 85),
                cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86));
    }

    @Override
    public void readEntity(Cursor cursor, ReportedEntity entity, int offset) {
        // Rewrites an existing object instead of making a new one, as when greenDAO refreshes an
        // entity from its row; every field is overwritten, so values changed in memory but not
        // saved are replaced by the stored ones.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // Read without an isNull test, matching the NOT NULL USER_ID column.
        entity.setUserId(cursor.getLong(offset + 1));
        // Offsets 2 to 81 repeat one rule: a NULL cell gives null, otherwise the stored text;
        // offset+2 fills actualPrice and offset+81 fills visitTimeText.
        entity.setActualPrice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAssistIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAssistNames(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The author fields come back from offset+6 to offset+9 in id, name, phone, Syid order,
        // the same order in which they were bound at 7 to 10.
        entity.setAuthorId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAuthorName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAuthorPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAuthorSyid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBelongToArea(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBuildId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBuildName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBuildSyid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCategoryId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCategoryName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCategorySyid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCheckDetailId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCoid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCoidName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCoidSyid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setComplain(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setComplainant(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setComplainantDepart(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCompleteTimeText(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCttId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDataType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDealNum(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDefaultPrice(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDepartId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDescribe(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDescription(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDutyName(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // offset+33 feeds setEid; each offset is one below the bind index for the same field in
        // bindValues, where eid went to 34.
        entity.setEid(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setEndTime(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setFilePaths(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFileType(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setHandleTime(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // houseId, houseName and houseSyid return from offsets 38 to 40, one below their bind
        // indices 39 to 41.
        entity.setHouseId(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setHouseName(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setHouseSyid(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setHreceiverIds(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setHreceiverNames(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // The IsCheck, IsComplain and IsHreceiver strings come back from offsets 43 to 45 as text
        // and are never turned into booleans.
        entity.setIsCheck(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setIsComplain(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setIsHreceiver(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setMarks(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setOrderStyle(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setOwnerName(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setOwnerPhone(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // photoPaths at offset+50 mirrors bind index 51; because every column in this range is
        // TEXT, a shift here alone would load another column's text into the field with no error.
        entity.setPhotoPaths(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setPlanString(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setQuestionClassify(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setRangeType(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setRateNum(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        // receiverFlag and receiverId return from offsets 55 and 56 and reportId from 57, and none
        // of them is treated as a key.
        entity.setReceiverFlag(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setReceiverId(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setReportId(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setReportTime(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setReportType(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setRequireUpload(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setRoomNumberText(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setSendTime(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setSender(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setStandardId(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setStandardName(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        // state reads from offset+66 and status from offset+67; reading them in the other order
        // would swap the two fields without any error.
        entity.setState(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setStatus(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setSubmitType(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setSubscribeTime(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        // The task fields return from offsets 70 to 74, and taskPicSrc and taskVideoSrc are plain
        // text like the path columns.
        entity.setTaskId(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setTaskPicSrc(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setTaskType(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setTaskUnique(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setTaskVideoSrc(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setThumbPaths(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setTitle(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        // type at offset+77 is read right after title at offset+76, matching bind indices 78 and
        // 77.
        entity.setType(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setUploadMode(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setUserType(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setVideoPaths(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setVisitTimeText(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false; these
        // columns are NOT NULL, so the reads skip isNull.
        entity.setCacheCheck(cursor.getShort(offset + 82) != 0);
        entity.setHasAssist(cursor.getShort(offset + 83) != 0);
        entity.setPastDue(cursor.getShort(offset + 84) != 0);
        // getInt on offset+85 restores satisfaction, and a value written from an int comes back
        // unchanged.
        entity.setSatisfaction(cursor.getInt(offset + 85));
        // createTime is read last, at offset+86, the 87th column of this table's block.
        entity.setCreateTime(cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReportedEntity entity, long rowId) {
        // After an insert, the SQLite row id is copied into the entity so that a later update or
        // delete can find the row; under AUTOINCREMENT, if the highest id ever used is 41, the
        // next insert receives 42 even if row 41 was deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReportedEntity entity) {
        // Returns null for a null entity and for one never inserted, so callers can test either
        // case with one check.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ReportedEntity entity) {
        // Requires a non-null entity; a null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as updatable for the base DAO, as in the other DAOs
        // here.
        return true;
    }
}
