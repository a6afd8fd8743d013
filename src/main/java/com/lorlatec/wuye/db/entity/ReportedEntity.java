/*
 * Stores one saved draft as a greenDAO entity, one column per field, and adds no behaviour beyond
 * holding values. A draft is either built empty with the no-argument constructor and filled
 * through setters, or built in one step by the all-column constructor, and both paths end with the
 * same plain fields. No setter checks, trims, converts or ties one value to another, so prices,
 * counts, times, flags and list-like values all pass through as raw Strings. Only id, userId, the
 * three booleans and satisfaction are not Strings, and the primitive ones fall back to Java's zero
 * defaults when left unset.
 */
package com.lorlatec.wuye.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 上报草稿 (table REPORTED_ENTITY): what a report or rectification form held when it was saved
 * as a draft.
 */
@Entity
public class ReportedEntity implements Serializable {
    /**
     * Pinned so that Java serialization keeps accepting streams written before compatible field
     * changes, such as an added field; changing the number makes every older serialized draft fail
     * to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The row key: a null id marks a draft that has no row yet, and on insert SQLite picks the row
     * id, which greenDAO writes back through setId. Two drafts with the same id are the same row,
     * so under insertOrReplace one replaces the other.
     */
    @Id
    private Long id;
    /**
     * A primitive, so it is never null: a draft filled only through setters and never given a user
     * keeps 0, which can't be told apart from a real user id 0.
     */
    private long userId;
    /**
     * Prices, like dealNum and rateNum below, are kept as text and nothing here parses them, so
     * "12.5", "" and null all store without complaint; any sum or comparison must parse first.
     */
    private String actualPrice;
    private String address;
    /**
     * assistIds and assistNames are one String each; this class never splits or counts them,
     * nothing here keeps the two in step, and hasAssist further down is a separate boolean not
     * derived from either.
     */
    private String assistIds;
    private String assistNames;
    /**
     * The author columns (id, name, phone, authorSyid) are independent: setting authorId leaves
     * the name and phone of an earlier author in place until those are set too.
     */
    private String authorId;
    private String authorName;
    private String authorPhone;
    private String authorSyid;
    private String belongToArea;
    /**
     * buildId, buildName and buildSyid are three unlinked columns, and the same holds for the
     * category, coid and house groups below; whoever changes one member of a group must change the
     * others, or the draft shows a name that belongs to another id.
     */
    private String buildId;
    private String buildName;
    private String buildSyid;
    private String categoryId;
    private String categoryName;
    private String categorySyid;
    private String checkDetailId;
    private String coid;
    private String coidName;
    private String coidSyid;
    /**
     * complain is a free String beside isComplain, complainant and complainantDepart, and none of
     * them is checked against the others, so a draft can hold complainant text whatever isComplain
     * contains.
     */
    private String complain;
    private String complainant;
    private String complainantDepart;
    private String completeTimeText;
    private String cttId;
    /**
     * dataType, fileType, reportType, taskType, type, userType and the like hold whatever String
     * the caller gives; no set of allowed values exists in this class, so a typo is saved as is.
     */
    private String dataType;
    private String dealNum;
    private String defaultPrice;
    private String departId;
    /**
     * describe and description are two separate columns with no link; writing one leaves the other
     * unchanged, so a reader must use the same one the writer filled.
     */
    private String describe;
    private String description;
    private String dutyName;
    private String eid;
    private String endTime;
    /**
     * filePaths, photoPaths, thumbPaths and videoPaths each hold a single String that this class
     * neither splits nor checks; if the text names a file, nothing here confirms that the file
     * still exists.
     */
    private String filePaths;
    private String fileType;
    private String handleTime;
    private String houseId;
    private String houseName;
    private String houseSyid;
    private String hreceiverIds;
    private String hreceiverNames;
    /**
     * isCheck, isComplain and isHreceiver are Strings, not booleans: null, empty and any text are
     * all possible, so tests on them must compare text and handle null rather than assume two
     * states.
     */
    private String isCheck;
    private String isComplain;
    private String isHreceiver;
    private String marks;
    private String orderStyle;
    private String ownerName;
    private String ownerPhone;
    private String photoPaths;
    private String planString;
    private String questionClassify;
    private String rangeType;
    private String rateNum;
    private String receiverFlag;
    private String receiverId;
    private String reportId;
    private String reportTime;
    private String reportType;
    private String requireUpload;
    private String roomNumberText;
    private String sendTime;
    private String sender;
    private String standardId;
    private String standardName;
    /**
     * state and status are separate columns that nothing here keeps in agreement.
     */
    private String state;
    private String status;
    private String submitType;
    private String subscribeTime;
    private String taskId;
    private String taskPicSrc;
    private String taskType;
    private String taskUnique;
    private String taskVideoSrc;
    private String thumbPaths;
    private String title;
    private String type;
    private String uploadMode;
    private String userType;
    private String videoPaths;
    private String visitTimeText;
    /**
     * cacheCheck, hasAssist and pastDue start as false and, being primitives, can't record "not
     * set"; a draft that never touched them reads back as false.
     */
    private boolean cacheCheck;
    private boolean hasAssist;
    private boolean pastDue;
    /**
     * Defaults to 0 like userId, so 0 stands both for never set and for a real value of 0; a
     * caller needing the difference has to keep it elsewhere.
     */
    private int satisfaction;
    /** When the draft was last saved, in epoch seconds. */
    private String createTime;

    /**
     * Leaves the id and every String null and every primitive at zero or false, so a draft built
     * this way and saved at once is stored with userId 0.
     */
    public ReportedEntity() {
    }

    /**
     * Takes every column in field-declaration order; most parameters are Strings side by side, so
     * swapping two arguments still compiles and silently stores each value in the other's column.
     * Adding, removing or reordering a field means changing this signature and every call in step.
     * Arguments are stored as given, with no checks.
     */
    public ReportedEntity(Long id, long userId, String actualPrice, String address, String assistIds, String assistNames, String authorId, String authorName, String authorPhone, String authorSyid, String belongToArea, String buildId, String buildName, String buildSyid, String categoryId, String categoryName, String categorySyid, String checkDetailId, String coid, String coidName, String coidSyid, String complain, String complainant, String complainantDepart, String completeTimeText, String cttId, String dataType, String dealNum, String defaultPrice, String departId, String describe, String description, String dutyName, String eid, String endTime, String filePaths, String fileType, String handleTime, String houseId, String houseName, String houseSyid, String hreceiverIds, String hreceiverNames, String isCheck, String isComplain, String isHreceiver, String marks, String orderStyle, String ownerName, String ownerPhone, String photoPaths, String planString, String questionClassify, String rangeType, String rateNum, String receiverFlag, String receiverId, String reportId, String reportTime, String reportType, String requireUpload, String roomNumberText, String sendTime, String sender, String standardId, String standardName, String state, String status, String submitType, String subscribeTime, String taskId, String taskPicSrc, String taskType, String taskUnique, String taskVideoSrc, String thumbPaths, String title, String type, String uploadMode, String userType, String videoPaths, String visitTimeText, boolean cacheCheck, boolean hasAssist, boolean pastDue, int satisfaction, String createTime) {
        this.id = id;
        this.userId = userId;
        this.actualPrice = actualPrice;
        this.address = address;
        this.assistIds = assistIds;
        this.assistNames = assistNames;
        this.authorId = authorId;
        this.authorName = authorName;
        this.authorPhone = authorPhone;
        this.authorSyid = authorSyid;
        this.belongToArea = belongToArea;
        this.buildId = buildId;
        this.buildName = buildName;
        this.buildSyid = buildSyid;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categorySyid = categorySyid;
        this.checkDetailId = checkDetailId;
        this.coid = coid;
        this.coidName = coidName;
        this.coidSyid = coidSyid;
        this.complain = complain;
        this.complainant = complainant;
        this.complainantDepart = complainantDepart;
        this.completeTimeText = completeTimeText;
        this.cttId = cttId;
        this.dataType = dataType;
        this.dealNum = dealNum;
        this.defaultPrice = defaultPrice;
        this.departId = departId;
        this.describe = describe;
        this.description = description;
        this.dutyName = dutyName;
        this.eid = eid;
        this.endTime = endTime;
        this.filePaths = filePaths;
        this.fileType = fileType;
        this.handleTime = handleTime;
        this.houseId = houseId;
        this.houseName = houseName;
        this.houseSyid = houseSyid;
        this.hreceiverIds = hreceiverIds;
        this.hreceiverNames = hreceiverNames;
        this.isCheck = isCheck;
        this.isComplain = isComplain;
        this.isHreceiver = isHreceiver;
        this.marks = marks;
        this.orderStyle = orderStyle;
        this.ownerName = ownerName;
        this.ownerPhone = ownerPhone;
        this.photoPaths = photoPaths;
        this.planString = planString;
        this.questionClassify = questionClassify;
        this.rangeType = rangeType;
        this.rateNum = rateNum;
        this.receiverFlag = receiverFlag;
        this.receiverId = receiverId;
        this.reportId = reportId;
        this.reportTime = reportTime;
        this.reportType = reportType;
        this.requireUpload = requireUpload;
        this.roomNumberText = roomNumberText;
        this.sendTime = sendTime;
        this.sender = sender;
        this.standardId = standardId;
        this.standardName = standardName;
        this.state = state;
        this.status = status;
        this.submitType = submitType;
        this.subscribeTime = subscribeTime;
        this.taskId = taskId;
        this.taskPicSrc = taskPicSrc;
        this.taskType = taskType;
        this.taskUnique = taskUnique;
        this.taskVideoSrc = taskVideoSrc;
        this.thumbPaths = thumbPaths;
        this.title = title;
        this.type = type;
        this.uploadMode = uploadMode;
        this.userType = userType;
        this.videoPaths = videoPaths;
        this.visitTimeText = visitTimeText;
        this.cacheCheck = cacheCheck;
        this.hasAssist = hasAssist;
        this.pastDue = pastDue;
        this.satisfaction = satisfaction;
        this.createTime = createTime;
    }

    /**
     * Null until the draft has a row, which lets callers tell a new draft from a saved one.
     */
    public Long getId() {
        return id;
    }

    /**
     * Changing the key of a loaded draft makes later updates and deletes address the row with the
     * new key, leaving the old row behind.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Accepts any long, including 0 and negatives; nothing here ties it to a signed-in user.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Like every String getter here, returns null for a column that was never set rather than an
     * empty String, so callers must check for null before parsing.
     */
    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAssistIds() {
        return assistIds;
    }

    public void setAssistIds(String assistIds) {
        this.assistIds = assistIds;
    }

    public String getAssistNames() {
        return assistNames;
    }

    public void setAssistNames(String assistNames) {
        this.assistNames = assistNames;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorPhone() {
        return authorPhone;
    }

    public void setAuthorPhone(String authorPhone) {
        this.authorPhone = authorPhone;
    }

    public String getAuthorSyid() {
        return authorSyid;
    }

    public void setAuthorSyid(String authorSyid) {
        this.authorSyid = authorSyid;
    }

    public String getBelongToArea() {
        return belongToArea;
    }

    public void setBelongToArea(String belongToArea) {
        this.belongToArea = belongToArea;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getBuildSyid() {
        return buildSyid;
    }

    public void setBuildSyid(String buildSyid) {
        this.buildSyid = buildSyid;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategorySyid() {
        return categorySyid;
    }

    public void setCategorySyid(String categorySyid) {
        this.categorySyid = categorySyid;
    }

    public String getCheckDetailId() {
        return checkDetailId;
    }

    public void setCheckDetailId(String checkDetailId) {
        this.checkDetailId = checkDetailId;
    }

    public String getCoid() {
        return coid;
    }

    public void setCoid(String coid) {
        this.coid = coid;
    }

    public String getCoidName() {
        return coidName;
    }

    public void setCoidName(String coidName) {
        this.coidName = coidName;
    }

    public String getCoidSyid() {
        return coidSyid;
    }

    public void setCoidSyid(String coidSyid) {
        this.coidSyid = coidSyid;
    }

    public String getComplain() {
        return complain;
    }

    public void setComplain(String complain) {
        this.complain = complain;
    }

    public String getComplainant() {
        return complainant;
    }

    public void setComplainant(String complainant) {
        this.complainant = complainant;
    }

    public String getComplainantDepart() {
        return complainantDepart;
    }

    public void setComplainantDepart(String complainantDepart) {
        this.complainantDepart = complainantDepart;
    }

    public String getCompleteTimeText() {
        return completeTimeText;
    }

    public void setCompleteTimeText(String completeTimeText) {
        this.completeTimeText = completeTimeText;
    }

    public String getCttId() {
        return cttId;
    }

    public void setCttId(String cttId) {
        this.cttId = cttId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDealNum() {
        return dealNum;
    }

    public void setDealNum(String dealNum) {
        this.dealNum = dealNum;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getHouseSyid() {
        return houseSyid;
    }

    public void setHouseSyid(String houseSyid) {
        this.houseSyid = houseSyid;
    }

    public String getHreceiverIds() {
        return hreceiverIds;
    }

    public void setHreceiverIds(String hreceiverIds) {
        this.hreceiverIds = hreceiverIds;
    }

    public String getHreceiverNames() {
        return hreceiverNames;
    }

    public void setHreceiverNames(String hreceiverNames) {
        this.hreceiverNames = hreceiverNames;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getIsComplain() {
        return isComplain;
    }

    public void setIsComplain(String isComplain) {
        this.isComplain = isComplain;
    }

    public String getIsHreceiver() {
        return isHreceiver;
    }

    public void setIsHreceiver(String isHreceiver) {
        this.isHreceiver = isHreceiver;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getOrderStyle() {
        return orderStyle;
    }

    public void setOrderStyle(String orderStyle) {
        this.orderStyle = orderStyle;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getPhotoPaths() {
        return photoPaths;
    }

    public void setPhotoPaths(String photoPaths) {
        this.photoPaths = photoPaths;
    }

    public String getPlanString() {
        return planString;
    }

    public void setPlanString(String planString) {
        this.planString = planString;
    }

    public String getQuestionClassify() {
        return questionClassify;
    }

    public void setQuestionClassify(String questionClassify) {
        this.questionClassify = questionClassify;
    }

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public String getRateNum() {
        return rateNum;
    }

    public void setRateNum(String rateNum) {
        this.rateNum = rateNum;
    }

    public String getReceiverFlag() {
        return receiverFlag;
    }

    public void setReceiverFlag(String receiverFlag) {
        this.receiverFlag = receiverFlag;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getRequireUpload() {
        return requireUpload;
    }

    public void setRequireUpload(String requireUpload) {
        this.requireUpload = requireUpload;
    }

    public String getRoomNumberText() {
        return roomNumberText;
    }

    public void setRoomNumberText(String roomNumberText) {
        this.roomNumberText = roomNumberText;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskPicSrc() {
        return taskPicSrc;
    }

    public void setTaskPicSrc(String taskPicSrc) {
        this.taskPicSrc = taskPicSrc;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskUnique() {
        return taskUnique;
    }

    public void setTaskUnique(String taskUnique) {
        this.taskUnique = taskUnique;
    }

    public String getTaskVideoSrc() {
        return taskVideoSrc;
    }

    public void setTaskVideoSrc(String taskVideoSrc) {
        this.taskVideoSrc = taskVideoSrc;
    }

    public String getThumbPaths() {
        return thumbPaths;
    }

    public void setThumbPaths(String thumbPaths) {
        this.thumbPaths = thumbPaths;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(String uploadMode) {
        this.uploadMode = uploadMode;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(String videoPaths) {
        this.videoPaths = videoPaths;
    }

    public String getVisitTimeText() {
        return visitTimeText;
    }

    public void setVisitTimeText(String visitTimeText) {
        this.visitTimeText = visitTimeText;
    }

    /**
     * Named getCacheCheck while the other two booleans use the is- prefix; callers use these exact
     * names, so renaming one means changing every call.
     */
    public boolean getCacheCheck() {
        return cacheCheck;
    }

    public void setCacheCheck(boolean cacheCheck) {
        this.cacheCheck = cacheCheck;
    }

    /**
     * Not computed from assistIds: it returns only what setHasAssist or the constructor stored, so
     * the flag and the id list can disagree.
     */
    public boolean isHasAssist() {
        return hasAssist;
    }

    public void setHasAssist(boolean hasAssist) {
        this.hasAssist = hasAssist;
    }

    /**
     * Returns the stored flag; nothing here compares endTime or any other time with the clock, so
     * the value stays as it was saved.
     */
    public boolean isPastDue() {
        return pastDue;
    }

    public void setPastDue(boolean pastDue) {
        this.pastDue = pastDue;
    }

    public int getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(int satisfaction) {
        this.satisfaction = satisfaction;
    }

    /**
     * Returns the seconds as text, so any ordering on it compares strings, where "999" sorts after
     * "1000"; values of different lengths must be parsed to numbers before comparing.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Stored as given; nothing here fills it in on save, so a draft whose caller skips this keeps
     * null or its earlier time.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
