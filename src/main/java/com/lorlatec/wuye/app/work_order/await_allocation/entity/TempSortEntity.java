/*
 * Holds five screening values as plain strings: task source, category id, replace flag, range type
 * and sort order. There are no defaults and no checks, so each field stays null until its setter
 * runs, and any text is accepted.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.entity;

public class TempSortEntity {
    private String taskFrom;
    private String categoryId;
    private String isReplace;
    private String rangeType;

    private String sort;

    public String getCategoryId() {
        return categoryId;
    }

    public String getIsReplace() {
        return isReplace;
    }

    public String getRangeType() {
        return rangeType;
    }

    public String getSort() {
        return sort;
    }

    public String getTaskFrom() {
        return taskFrom;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTaskFrom(String taskFrom) {
        this.taskFrom = taskFrom;
    }
}
