/*
 * A greenDAO entity that stores one row of the CACHE_ENTITY table as plain fields, each with a
 * getter and setter and no logic of its own. Rows are created either empty and filled through
 * setters, or all at once through the full constructor. Equality and hashing use only the primary
 * key, so rows are matched by identity in the database and not by content. Because the class is
 * Serializable, a whole row, including detailJson, travels wherever Java serialization is used.
 */
package com.lorlatec.wuye.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 离线缓存条目 (table CACHE_ENTITY): one cached request of a module (type "1" my tasks .. "7"
 * verification): the request to send again (url, requestCode, the parameters as JSON in cacheKey,
 * or in params where cacheKey is only a lookup key), its state (cacheStatus "1" waiting, "2" cached,
 * "3" failed), the reply kept for offline use (detailJson) and the folder its media were saved to
 * (cachePath, ending in "/"), plus what the cache lists show. Group rows (group true) only hold a
 * heading; their items name them in parentKey.
 */
@Entity
public class CacheEntity implements Serializable {
    /**
     * Fixing the version means Java checks serialized rows against this value instead of a value
     * computed from the fields, so adding fields keeps older serialized rows readable as long as
     * it stays 1.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The primary key is null until the row is inserted, after which greenDAO fills it in; equals
     * and hashCode below both depend on whether it is set yet.
     */
    @Id
    private Long id;
    /**
     * This is a boxed Long, so a row whose userId was never set holds null rather than 0.
     */
    private Long userId;
    /**
     * Module codes are strings, so compare them with equals("1") and not with ==.
     */
    private String type;
    private String taskId;
    private String cacheKey;
    private String params;
    private String url;
    /**
     * As a primitive, requestCode defaults to 0 when a row is built with the empty constructor and
     * never set.
     */
    private int requestCode;
    /**
     * Status codes are also strings; a row that has not yet been given a status holds null, which
     * matches none of "1", "2" or "3".
     */
    private String cacheStatus;
    private String detailJson;
    /**
     * Since the path ends in "/", file names are appended directly, e.g. "/x/cache/" + "a.jpg"
     * gives "/x/cache/a.jpg" with no separator to add.
     */
    private String cachePath;
    private String cacheMode;
    /**
     * Being primitive, group is false by default, so any row not explicitly marked is treated as
     * an item.
     */
    private boolean group;
    private String groupKey;
    /**
     * An item finds its heading by string match, when its parentKey equals some group row's
     * groupKey; a mistyped or null key leaves the item without a heading.
     */
    private String parentKey;
    private String taskType;
    /**
     * Like rate below, taskKind is an int and reads 0 when unset, while the neighbouring String
     * fields read null.
     */
    private int taskKind;
    private String description;
    private String des;
    private String title;
    private String icon;
    private String rateType;
    private int rate;
    private String dealNum;
    private String startTime;
    private String endTime;
    private String createTime;
    private String status;
    private String cateName;
    private String parentCateName;
    private String categoryName;
    private String houseName;
    private String hreceiverStatus;
    private String isExpires;
    private String isHreceiver;
    private String isOvertime;
    private String isReplace;
    private String orderState;
    /**
     * Note that pastDue is a real boolean, whereas isExpires, isOvertime, isReplace and
     * isHreceiver are strings holding whatever value was stored.
     */
    private boolean pastDue;
    private String rangeType;
    private String receiverId;
    private String sender;
    private String sendtime;
    private String tabType;
    private String taskFrom;
    private String flag;
    private String detailId;

    /**
     * An empty row, to be filled through setters and then inserted, is built here; every field
     * starts null, 0 or false.
     */
    public CacheEntity() {
    }

    /**
     * Every column is taken in field order. Most parameters are Strings, so swapping two of them
     * still compiles and silently stores values in the wrong columns; keep the argument order in
     * step with the field order whenever a field is added or moved.
     */
    public CacheEntity(Long id, Long userId, String type, String taskId, String cacheKey, String params, String url, int requestCode, String cacheStatus, String detailJson, String cachePath, String cacheMode, boolean group, String groupKey, String parentKey, String taskType, int taskKind, String description, String des, String title, String icon, String rateType, int rate, String dealNum, String startTime, String endTime, String createTime, String status, String cateName, String parentCateName, String categoryName, String houseName, String hreceiverStatus, String isExpires, String isHreceiver, String isOvertime, String isReplace, String orderState, boolean pastDue, String rangeType, String receiverId, String sender, String sendtime, String tabType, String taskFrom, String flag, String detailId) {
        // A null id here marks a row not yet stored.
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.taskId = taskId;
        this.cacheKey = cacheKey;
        this.params = params;
        this.url = url;
        this.requestCode = requestCode;
        this.cacheStatus = cacheStatus;
        this.detailJson = detailJson;
        this.cachePath = cachePath;
        this.cacheMode = cacheMode;
        this.group = group;
        this.groupKey = groupKey;
        this.parentKey = parentKey;
        this.taskType = taskType;
        this.taskKind = taskKind;
        this.description = description;
        this.des = des;
        this.title = title;
        this.icon = icon;
        this.rateType = rateType;
        this.rate = rate;
        this.dealNum = dealNum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.status = status;
        this.cateName = cateName;
        this.parentCateName = parentCateName;
        this.categoryName = categoryName;
        this.houseName = houseName;
        this.hreceiverStatus = hreceiverStatus;
        this.isExpires = isExpires;
        this.isHreceiver = isHreceiver;
        this.isOvertime = isOvertime;
        this.isReplace = isReplace;
        this.orderState = orderState;
        this.pastDue = pastDue;
        this.rangeType = rangeType;
        this.receiverId = receiverId;
        this.sender = sender;
        this.sendtime = sendtime;
        this.tabType = tabType;
        this.taskFrom = taskFrom;
        this.flag = flag;
        this.detailId = detailId;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changing the id also changes hashCode, so a row must not be re-keyed while it sits in a
     * HashSet or is a HashMap key, or it can no longer be found there.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(String cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public String getDetailJson() {
        return detailJson;
    }

    public void setDetailJson(String detailJson) {
        this.detailJson = detailJson;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(String cacheMode) {
        this.cacheMode = cacheMode;
    }

    public boolean isGroup() {
        return group;
    }

    /**
     * Set this to true only on heading rows; items keep the default false and point at their
     * heading through parentKey.
     */
    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getTaskKind() {
        return taskKind;
    }

    public void setTaskKind(int taskKind) {
        this.taskKind = taskKind;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getDealNum() {
        return dealNum;
    }

    public void setDealNum(String dealNum) {
        this.dealNum = dealNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getParentCateName() {
        return parentCateName;
    }

    public void setParentCateName(String parentCateName) {
        this.parentCateName = parentCateName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getHreceiverStatus() {
        return hreceiverStatus;
    }

    public void setHreceiverStatus(String hreceiverStatus) {
        this.hreceiverStatus = hreceiverStatus;
    }

    public String getIsExpires() {
        return isExpires;
    }

    public void setIsExpires(String isExpires) {
        this.isExpires = isExpires;
    }

    public String getIsHreceiver() {
        return isHreceiver;
    }

    public void setIsHreceiver(String isHreceiver) {
        this.isHreceiver = isHreceiver;
    }

    public String getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public String getIsReplace() {
        return isReplace;
    }

    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public boolean isPastDue() {
        return pastDue;
    }

    public void setPastDue(boolean pastDue) {
        this.pastDue = pastDue;
    }

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public String getTaskFrom() {
        return taskFrom;
    }

    public void setTaskFrom(String taskFrom) {
        this.taskFrom = taskFrom;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    /**
     * Rows are the same when they have the same key, so a row read again from the database is
     * found in a list of rows read earlier.
     */
    @Override
    public boolean equals(Object o) {
        // This check is the only way an unsaved row (id null) can equal anything, namely itself.
        if (this == o) {
            return true;
        }
        // With a null id the result is false even against another unsaved row with identical
        // fields, so two fresh rows built from the same data are never merged; instanceof also
        // rejects null and admits subclasses.
        if (!(o instanceof CacheEntity) || id == null) {
            return false;
        }
        // Ids are compared with Long.equals, not ==, because boxed Longs outside the cached range
        // are distinct objects, e.g. two boxed 1000L values are not == but are equal here.
        return id.equals(((CacheEntity) o).id);
    }

    @Override
    public int hashCode() {
        // The identity hash for a null id agrees with equals, which then matches only the same
        // object. Once insert assigns an id, say 42, the hash switches to
        // Long.valueOf(42).hashCode(), so a row put in a hash set before insert must be removed
        // and re-added after it.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

}
